/*
 * Plain JUnit checks of the helpers behind form fields and list rows, run without Robolectric.
 * They cover mobile-number validation, splitting a push edition string, turning server timestamps
 * into dates and hour labels, and the relative age shown for recent items.
 */
package cn.ixnolin.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.ixnolin.school.util.DateUtils;
import cn.ixnolin.school.util.TextUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The text and time rules that the forms and rows rest on. */
public class RulesTest {

    @Test
    public void mobileNumbersAreElevenDigitsStartingOneThreeToNine() {
        assertTrue(com.fenrovik.library.util.TextUtils.isMobile("13800000000"));
        assertTrue(com.fenrovik.library.util.TextUtils.isMobile("19912345678"));
        // A second digit of 2 fails, as do 10 or 12 digits, a letter, and null, which returns
        // false rather than throwing.
        assertFalse(com.fenrovik.library.util.TextUtils.isMobile("12800000000"));
        assertFalse(com.fenrovik.library.util.TextUtils.isMobile("1380000000"));
        assertFalse(com.fenrovik.library.util.TextUtils.isMobile("138000000001"));
        assertFalse(com.fenrovik.library.util.TextUtils.isMobile("1380000000a"));
        assertFalse(com.fenrovik.library.util.TextUtils.isMobile(null));
    }

    @Test
    public void pushEditionsSplitWithoutEmptyPieces() {
        // Leading and doubled separators give empty pieces that are dropped, so ':1::3:5' yields
        // exactly three values.
        assertArrayEquals(new String[]{"1", "3", "5"}, TextUtils.divideStringByChar(":1::3:5", ":"));
        assertArrayEquals(new String[]{"2"}, TextUtils.divideStringByChar("2", ":"));
    }

    @Test
    public void serverTimesBecomeDatesAndHourRanges() {
        assertEquals("2016-05-03", DateUtils.toYyyyMMdd("2016-05-03 14:00:00"));
        // Null becomes an empty string, and text that does not parse as a server time comes back
        // unchanged.
        assertEquals("", DateUtils.toYyyyMMdd(null));
        assertEquals("未选择", DateUtils.toYyyyMMdd("未选择"));
        assertEquals("16:00", DateUtils.addHourStr("2016-05-03 14:00:00", 2));
        // Adding hours wraps past midnight: 23:00 plus 2 is 01:00.
        assertEquals("01:00", DateUtils.addHourStr("2016-05-03 23:00:00", 2));
        // M prints the month without padding, so May becomes 5 while dd keeps 03.
        assertEquals("5-03 14:00", DateUtils.format("M-dd HH:mm", "2016-05-03 14:00:00"));
    }

    @Test
    public void timeAgoCountsMinutesHoursAndDaysThenShowsTheDate() {
        assertEquals("刚刚", DateUtils.toTimeAgo(null, ago(0)));
        assertEquals("5分钟前", DateUtils.toTimeAgo(null, ago(5 * 60)));
        // The extra 60 seconds keep the age clearly past the whole-hour or whole-day mark being
        // tested.
        assertEquals("3小时前", DateUtils.toTimeAgo(null, ago(3 * 3600 + 60)));
        assertEquals("2天前", DateUtils.toTimeAgo(null, ago(2 * 86400 + 60)));
        // An old timestamp is past the day range and is shown as its date.
        assertEquals("2016-05-03", DateUtils.toTimeAgo(null, "2016-05-03 14:00:00"));
    }

    /**
     * Formats the moment that lies the given number of seconds before now in the server format, so
     * toTimeAgo sees a known age.
     */
    private static String ago(long seconds) {
        return new SimpleDateFormat(DateUtils.SERVER_FORMAT, Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - seconds * 1000));
    }
}

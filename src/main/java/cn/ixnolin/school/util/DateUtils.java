package cn.ixnolin.school.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times ("yyyy-MM-dd HH:mm:ss"; "yyyy-MM-dd HH:mm" and "yyyy-MM-dd" are
 * read too) for display. Text that is not such a time is shown as it is.
 */
public class DateUtils {

    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String[] PATTERNS = {SERVER_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Null or unreadable text gives null.
     */
    public static Date parse(String time) {
        if (TextUtils.isEmpty(time)) return null;
        String text = time.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * "2016-05-03 14:00:00" gives "2016-05-03"; null gives "", unreadable text is returned as is.
     */
    public static String toYyyyMMdd(String time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * The time of day of time plus hours, as "HH:mm": ("2016-05-03 14:00:00", 2) gives "16:00",
     * ("2016-05-03 23:00:00", 2) gives "01:00". Unreadable time gives "".
     */
    public static String addHourStr(String time, int hours) {
        Date date = parse(time);
        if (date == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 刚刚 under a minute (or in the future), N分钟前, N小时前, N天前 under 30 days, else the date
     * "yyyy-MM-dd". Null gives "", unreadable text is returned as is.
     */
    public static String toTimeAgo(Context context, String time) {
        if (time == null) return "";
        Date date = parse(time);
        if (date == null) return time;
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return (diff / MINUTE) + "分钟前";
        } else if (diff < DAY) {
            return (diff / HOUR) + "小时前";
        } else if (diff < 30 * DAY) {
            return (diff / DAY) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Formats a server time with pattern, e.g. ("M-dd HH:mm", "2016-05-03 14:00:00") gives
     * "5-03 14:00". Null gives "", unreadable text is returned as is.
     */
    public static String format(String pattern, String time) {
        if (time == null) return "";
        Date date = parse(time);
        if (date == null) return time;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}

/*
 * Walks the bookings flow from the order list. It searches by student name, opens a booking's
 * detail, rejects a time change with no hours given, changes the time through the date dialog and
 * hour wheel, and cancels. Each change is checked both in the server's orders table and in the
 * order list, which must update while the detail screen is still open. The order list is opened
 * directly through open() rather than through the manage tab.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.answerYes;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.open;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.text;
import static cn.ixnolin.school.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.ui.OrderDetailActivity;
import cn.ixnolin.school.ui.OrderManageActivity;
import cn.ixnolin.school.ui.SearchOrderActivity;
import cn.ixnolin.school.ui.widget.WheelView.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * Bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void bookingsListSearchDetailCancelAndChangeTime() {
        OrderManageActivity orders = open(OrderManageActivity.class, null);
        // The server holds six bookings, all shown on the first load.
        TestSupport.waitFor(() -> orders.getItemCount() == 6);

        menu(orders, R.id.action_search);
        SearchOrderActivity search = TestSupport.next(orders, SearchOrderActivity.class);
        type(search, R.id.keyword, "黄敏");
        search.findViewById(R.id.search_btn).performClick();
        View found = rowWith(search.getRecyclerView(), R.id.student_name, "黄敏");
        assertEquals("罗志明", ((TextView) found.findViewById(R.id.teacher_name)).getText().toString());
        // Exactly one match, so the search filters rather than listing every booking.
        assertEquals(1, search.getItemCount());

        rowWith(orders.getRecyclerView(), R.id.student_name, "周杰").performClick();
        OrderDetailActivity detail = TestSupport.next(orders, OrderDetailActivity.class);
        assertEquals("D20240006", text(detail, R.id.order_no));
        assertEquals("待确认", text(detail, R.id.status));

        type(detail, R.id.order_quantity, "");
        detail.findViewById(R.id.order_change_time).performClick();
        // An empty hour count is refused with a field error before any date dialog opens.
        assertEquals("请输入学时数", TestSupport.error(detail, R.id.order_quantity));

        // change time: quantity 3, a day five days on, 16 o'clock
        LocalDate day = LocalDate.now().plusDays(5);
        type(detail, R.id.order_quantity, "3");
        detail.findViewById(R.id.order_change_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the LocalDate month is lowered by one; June (6) is
        // passed as 5.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the date click, which shows the hour
        // sheet that is read next.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((WheelView) sheet.findViewById(R.id.hour)).setCurrentItem(16);
        sheet.findViewById(R.id.ok).performClick();

        // Quantity 3 starting at 16:00 ends at 19:00, one hour for each unit of quantity.
        TestSupport.waitFor(() -> "16:00 - 19:00".equals(text(detail, R.id.learning_time)));
        // LocalDate prints as yyyy-MM-dd, so book_time is that day followed by 16:00:00.
        assertEquals(day + " 16:00:00", row("orders", "id", 6).getString("book_time"));
        assertEquals(3, row("orders", "id", 6).getIntValue("quantity"));
        rowWith(orders.getRecyclerView(), R.id.learning_date, day + " 16:00 - 19:00");

        // cancel
        detail.findViewById(R.id.order_cancel).performClick();
        // Cancel asks for confirmation first, and answerYes accepts it.
        answerYes();
        TestSupport.waitFor(detail::isFinishing);
        // The server row's status becomes 6, and the list row's status text must then change as
        // well.
        assertEquals(6, row("orders", "id", 6).getIntValue("status"));
        TestSupport.waitFor(() -> "已取消".equals(((TextView) rowWith(orders.getRecyclerView(), R.id.student_name, "周杰")
                .findViewById(R.id.status)).getText().toString()));
    }
}

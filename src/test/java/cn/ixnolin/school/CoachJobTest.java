/*
 * Exercises the coaches module opened through openModule: the list with its call button, search,
 * the detail with modify and delete, the add form, and the record and comment lists reached from
 * the detail. Saves follow one pattern. The first save runs under serverError for the teachers
 * table and the form must stay open. The save is then repeated, and it must finish the form and
 * write the teachers row. Lists fill asynchronously, so counts are awaited with waitFor before
 * their rows are used.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixnolin.school.ui.AddingCoachActivity;
import cn.ixnolin.school.ui.CoachDetailActivity;
import cn.ixnolin.school.ui.CoachManageActivity;
import cn.ixnolin.school.ui.ModifyCoachActivity;
import cn.ixnolin.school.ui.RecordListActivity;
import cn.ixnolin.school.ui.SearchCoachActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The coaches module, reached from the manage tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CoachJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    // ---- jobs ----

    @Test
    public void listCoachesAndCallOne() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        // Three seeded coaches are listed before a row is used.
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        rowWith(list.getRecyclerView(), R.id.coach_name, "何美玲").findViewById(R.id.phone_call).performClick();

        // The call button asks first; the confirmation text carries the coach's number, and
        // accepting it starts ACTION_CALL with a tel: URI for the same number.
        assertEquals("拨打电话:13500000002", answerYes());
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13500000002", call.getDataString());
    }

    @Test
    public void searchCoaches() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        menu(list, R.id.action_search);
        SearchCoachActivity search = TestSupport.next(list, SearchCoachActivity.class);
        // A name prefix matches exactly one coach.
        type(search, R.id.keyword, "罗志");
        search.findViewById(R.id.search_btn).performClick();

        TestSupport.waitFor(() -> search.getItemCount() == 1);
        rowWith(search.getRecyclerView(), R.id.coach_name, "罗志明");
    }

    @Test
    public void coachDetailModifyAndDelete() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.coach_name, "郑国强").performClick();
        CoachDetailActivity detail = TestSupport.next(list, CoachDetailActivity.class);
        assertEquals("13500000001", text(detail, R.id.mobile));
        assertEquals("天河训练场", text(detail, R.id.train_field));

        menu(detail, R.id.action_modify);
        // peek leaves the intent queued for next() and keeps a copy for returnResult to answer.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ModifyCoachActivity modify = TestSupport.next(detail, ModifyCoachActivity.class);
        assertEquals("zhengguoqiang", text(modify, R.id.wechat));
        type(modify, R.id.wechat, "zgq2024");
        // The failed save on the teachers table must leave the modify form open.
        serverError(1, () -> menu(modify, R.id.action_ok), "teachers");
        assertFalse(modify.isFinishing());
        menu(modify, R.id.action_ok);
        // returnResult hands the modify screen's result to the detail, which is why the detail
        // then shows the new WeChat id.
        returnResult(detail, request, modify);

        assertEquals("zgq2024", row("teachers", "id", 1).getString("wechat"));
        assertEquals("zgq2024", text(detail, R.id.wechat));

        // Unlike the car delete, no confirmation is accepted here before the detail finishes.
        menu(detail, R.id.action_delete);
        TestSupport.waitFor(detail::isFinishing);
        assertEquals(null, row("teachers", "id", 1));
        // Three coaches minus the deleted one.
        TestSupport.waitFor(() -> list.getItemCount() == 2);
    }

    @Test
    public void coachFormsOpenThroughServerErrors() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.coach_name, "郑国强").performClick();
        CoachDetailActivity detail = TestSupport.next(list, CoachDetailActivity.class);
        menu(detail, R.id.action_modify);
        // The modify form's start needs fields, branches and cars, and the add form's start needs
        // only fields and branches; with all of them failing, next() must still return each form.
        serverError(3, () -> TestSupport.next(detail, ModifyCoachActivity.class), "fields", "branches", "cars");
        menu(list, R.id.action_add);
        serverError(2, () -> TestSupport.next(list, AddingCoachActivity.class), "fields", "branches");
    }

    @Test
    public void coachTeachingRecordsAndComments() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.coach_name, "郑国强").performClick();
        CoachDetailActivity detail = TestSupport.next(list, CoachDetailActivity.class);

        detail.findViewById(R.id.teach_record).performClick();
        RecordListActivity records = TestSupport.next(detail, RecordListActivity.class);
        // The teaching records come back as three rows, each naming this coach.
        TestSupport.waitFor(() -> records.getItemCount() == 3);
        rowWith(records.getRecyclerView(), R.id.teacher_name, "郑国强");

        detail.findViewById(R.id.student_comment).performClick();
        // The same RecordListActivity serves both lists; the button that started it decides which
        // list it shows.
        RecordListActivity comments = TestSupport.next(detail, RecordListActivity.class);
        TestSupport.waitFor(() -> comments.getItemCount() == 2);
        // The comment list includes a header row whose count text matches the two items awaited.
        rowWith(comments.getRecyclerView(), R.id.header_count, "评价列表(2)");
        rowWith(comments.getRecyclerView(), R.id.content, "很有耐心，推荐");
    }

    @Test
    public void addCoach() {
        CoachManageActivity list = openModule("教练管理", CoachManageActivity.class);
        TestSupport.waitFor(() -> list.getItemCount() == 3);
        menu(list, R.id.action_add);
        AddingCoachActivity add = TestSupport.next(list, AddingCoachActivity.class);
        TestSupport.settle();

        type(add, R.id.name, "钱多多");
        // Only the name is filled, so the save stops at the mobile field's error and the form
        // stays open.
        menu(add, R.id.action_ok);
        assertEquals("请输入手机号", error(add, R.id.mobile));
        assertFalse(add.isFinishing());

        type(add, R.id.mobile, "13500000009");
        type(add, R.id.id_card, "440101198505053333");
        type(add, R.id.address, "广州市天河区天河路9号");
        type(add, R.id.car_number, "粤A99999");
        type(add, R.id.bank_name, "中国银行");
        type(add, R.id.card_no, "6216000000000009");
        type(add, R.id.wechat, "qianduoduo");
        // pick takes a row label for list pickers and a view id for option pickers; in the saved
        // row this field becomes field 2 and the c2 option becomes exam_type 3.
        pick(add, R.id.field_layout, "白云训练场");
        pick(add, R.id.exam_type_layout, R.id.c2);
        pick(add, R.id.teach_subject_layout, R.id.subject_3);
        pick(add, R.id.school_layout, "海珠校区");
        serverError(1, () -> menu(add, R.id.action_ok), "teachers");
        assertFalse(add.isFinishing());
        menu(add, R.id.action_ok);

        TestSupport.waitFor(add::isFinishing);
        // The new teacher row is found by name because its id is not asserted.
        JSONObject coach = row("teachers", "name", "钱多多");
        assertEquals("钱多多", coach.getString("name"));
        assertEquals(2, coach.getIntValue("field"));
        assertEquals(3, coach.getIntValue("exam_type"));
        // Three seeded coaches plus the new one.
        TestSupport.waitFor(() -> list.getItemCount() == 4);
        assertTrue(rowWith(list.getRecyclerView(), R.id.coach_name, "钱多多").isShown());
    }
}

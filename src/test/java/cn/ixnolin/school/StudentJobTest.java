/*
 * Drives the students module through the manage tab against the test server. It covers listing and
 * calling a student, searching by phone, and the detail screen with its edit, score entry and
 * delete. It also opens the forms while their lookups fail and adds a student. openStudent gives
 * tests a loaded detail screen by student name. An edit made in the modify form reaches the detail
 * screen through returnResult, and each result is checked both in the students table and on
 * screen.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.answerYes;
import static cn.ixnolin.school.TestSupport.error;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.openModule;
import static cn.ixnolin.school.TestSupport.pick;
import static cn.ixnolin.school.TestSupport.returnResult;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.serverError;
import static cn.ixnolin.school.TestSupport.text;
import static cn.ixnolin.school.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import cn.ixnolin.school.ui.AddingStudentActivity;
import cn.ixnolin.school.ui.ModifyStudentActivity;
import cn.ixnolin.school.ui.SearchStudentActivity;
import cn.ixnolin.school.ui.StudentDetailActivity;
import cn.ixnolin.school.ui.StudentManageActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The students module, reached from the manage tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Opens the students module and the detail of the student with this name, loaded. */
    static StudentDetailActivity openStudent(String name) {
        StudentManageActivity list = openModule("学员管理", StudentManageActivity.class);
        rowWith(list.getRecyclerView(), R.id.student_name, name).performClick();
        StudentDetailActivity detail = TestSupport.next(list, StudentDetailActivity.class);
        TestSupport.settle();
        return detail;
    }

    @Test
    public void listStudentsAndCallOne() {
        StudentManageActivity list = openModule("学员管理", StudentManageActivity.class);
        // The first page of the list holds 10 students.
        TestSupport.waitFor(() -> list.getItemCount() == 10);
        rowWith(list.getRecyclerView(), R.id.student_name, "马超").findViewById(R.id.phone_call).performClick();

        // answerYes returns the confirmation text, which must show the number; accepting it starts
        // ACTION_CALL with a tel: URI for that number.
        assertEquals("拨打电话:13700000013", answerYes());
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000013", call.getDataString());
    }

    @Test
    public void searchStudents() {
        StudentManageActivity list = openModule("学员管理", StudentManageActivity.class);
        menu(list, R.id.action_search);
        SearchStudentActivity search = TestSupport.next(list, SearchStudentActivity.class);
        type(search, R.id.keyword, "13700000002");
        search.findViewById(R.id.search_btn).performClick();

        // Searching by a full phone number must match exactly one student.
        TestSupport.waitFor(() -> search.getItemCount() == 1);
        rowWith(search.getRecyclerView(), R.id.student_name, "李娜").performClick();
        StudentDetailActivity detail = TestSupport.next(search, StudentDetailActivity.class);
        assertEquals("李娜", text(detail, R.id.student_name));
    }

    @Test
    public void studentDetailModifyScoresAndDelete() {
        StudentDetailActivity detail = openStudent("张伟");
        // The detail fields are filled from the server row for this student.
        assertEquals("科目一", text(detail, R.id.current_status));
        assertEquals("24学时", text(detail, R.id.plan_two));
        assertEquals("C1普通班", text(detail, R.id.class_type));

        menu(detail, R.id.action_modify);
        // The request is peeked, leaving it queued, because it is needed later to hand the modify
        // result back to the detail screen.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ModifyStudentActivity modify = TestSupport.next(detail, ModifyStudentActivity.class);
        type(modify, R.id.address, "广州市天河区天河北路66号");
        // The first save is forced to fail on the students request, so the form must stay open.
        serverError(1, () -> menu(modify, R.id.action_ok), "students");
        assertFalse(modify.isFinishing());
        menu(modify, R.id.action_ok);
        // Hands the modify screen's result to the detail screen, which must then show the new
        // address.
        returnResult(detail, request, modify);
        assertEquals("广州市天河区天河北路66号", row("students", "id", 1).getString("address"));
        assertEquals("广州市天河区天河北路66号", text(detail, R.id.address));

        type(detail, R.id.exam_one, "92");
        detail.findViewById(R.id.score_save).performClick();
        // With only the first exam filled, save stops at the empty fourth-exam field.
        assertEquals("请输入科目四成绩", error(detail, R.id.exam_four));
        type(detail, R.id.exam_four, "88");
        detail.findViewById(R.id.score_save).performClick();
        // Saving is asynchronous, so the wait lasts until the fourth score appears with its 分
        // suffix.
        TestSupport.waitFor(() -> "88分".equals(text(detail, R.id.score_four)));
        assertEquals("92分", text(detail, R.id.score_one));
        // Scores are stored in the student's nested userexam object.
        assertEquals(92, row("students", "id", 1).getJSONObject("userexam").getIntValue("exam_one"));

        menu(detail, R.id.action_delete);
        // No confirmation is answered here before the detail screen finishes and the row is gone.
        TestSupport.waitFor(detail::isFinishing);
        assertNull(row("students", "id", 1));
    }

    @Test
    public void studentFormsOpenThroughServerErrors() {
        StudentManageActivity list = openModule("学员管理", StudentManageActivity.class);
        TestSupport.waitFor(() -> list.getItemCount() == 10);
        menu(list, R.id.action_add);
        // Both forms load branches, products and shops, so each is opened through three forced
        // failures and must still appear.
        serverError(3, () -> TestSupport.next(list, AddingStudentActivity.class), "branches", "products", "shops");
        rowWith(list.getRecyclerView(), R.id.student_name, "张伟").performClick();
        StudentDetailActivity detail = TestSupport.next(list, StudentDetailActivity.class);
        TestSupport.settle();
        menu(detail, R.id.action_modify);
        serverError(3, () -> TestSupport.next(detail, ModifyStudentActivity.class), "branches", "products", "shops");
    }

    @Test
    public void addStudent() {
        StudentManageActivity list = openModule("学员管理", StudentManageActivity.class);
        TestSupport.waitFor(() -> list.getItemCount() == 10);
        menu(list, R.id.action_add);
        AddingStudentActivity add = TestSupport.next(list, AddingStudentActivity.class);
        TestSupport.settle();

        menu(add, R.id.action_ok);
        // An empty form is stopped at the name field and the screen stays open.
        assertEquals("请输入姓名", error(add, R.id.name));
        assertFalse(add.isFinishing());

        type(add, R.id.name, "郭晓");
        type(add, R.id.mobile, "13700000020");
        type(add, R.id.id_card, "440101199909099999");
        type(add, R.id.address, "广州市番禺区市桥路3号");
        add.findViewById(R.id.time_layout).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(add, R.id.gender_layout, R.id.female);
        pick(add, R.id.store_layout, "江南西门店");
        pick(add, R.id.class_layout, "C2自动挡班");
        pick(add, R.id.school_layout, "白云校区");
        serverError(1, () -> menu(add, R.id.action_ok), "students");
        assertFalse(add.isFinishing());
        menu(add, R.id.action_ok);

        TestSupport.waitFor(add::isFinishing);
        JSONObject student = row("students", "name", "郭晓");
        // The chosen store is stored as shop 2, the class as product 3, and the female option as
        // sex 0.
        assertEquals(2, student.getIntValue("shop"));
        assertEquals(3, student.getIntValue("product"));
        assertEquals(0, student.getIntValue("sex"));
        rowWith(list.getRecyclerView(), R.id.student_name, "郭晓");
    }
}

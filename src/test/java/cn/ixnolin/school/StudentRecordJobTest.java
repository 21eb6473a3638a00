/*
 * Drives a student's record screens from end to end against the in-memory server. Each test opens
 * a student's detail through openStudent, taps one record button to reach a RecordListActivity and
 * waits for the seeded rows. For pays and exams it then adds a row through the form and checks
 * both the list and the server table. The add forms are started for a result, so the test keeps
 * the request intent and hands the child's result back with returnResult.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.error;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.pick;
import static cn.ixnolin.school.TestSupport.returnResult;
import static cn.ixnolin.school.TestSupport.row;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.serverError;
import static cn.ixnolin.school.TestSupport.type;
import static cn.ixnolin.school.StudentJobTest.openStudent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.ixnolin.school.ui.AddingExamRecordActivity;
import cn.ixnolin.school.ui.AddingPayRecordActivity;
import cn.ixnolin.school.ui.RecordListActivity;
import cn.ixnolin.school.ui.StudentDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A student's pay records, exams, comments and learning records.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentRecordJobTest {

    /**
     * server() drops the data, cookie and event subscribers left by an earlier test, so every test
     * starts from the seed and counts such as 2 pays hold.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * The click starts the list screen from the detail, and next() takes that started intent, so
     * one detail screen can open several lists in turn, as commentsAndLearningRecords does.
     */
    private static RecordListActivity open(StudentDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        return TestSupport.next(detail, RecordListActivity.class);
    }

    @Test
    public void payRecordsListAddDelete() {
        RecordListActivity pays = open(openStudent("张伟"), R.id.pay_record);
        TestSupport.waitFor(() -> pays.getItemCount() == 2);
        rowWith(pays.getRecyclerView(), R.id.pay_info, "首期学费");

        menu(pays, R.id.action_add);
        // The request is only peeked, because next() below consumes the started intent and
        // returnResult needs this same intent to route the result back to the list.
        Intent request = shadowOf(pays).peekNextStartedActivityForResult().intent;
        AddingPayRecordActivity add = TestSupport.next(pays, AddingPayRecordActivity.class);
        type(add, R.id.record_explain, "补考费");
        add.findViewById(R.id.record_add).performClick();
        // A blank amount is caught by the form before any request is sent, so the form stays open
        // with the error on the field.
        assertEquals("请输入缴费金额", error(add, R.id.record_amount));
        type(add, R.id.record_amount, "300");
        // The first submit gets HTTP 500 and a toast; the form must stay open so that the retry
        // below goes through.
        serverError(1, () -> add.findViewById(R.id.record_add).performClick(), "pays");
        assertFalse(add.isFinishing());
        add.findViewById(R.id.record_add).performClick();
        returnResult(pays, request, add);

        TestSupport.waitFor(() -> pays.getItemCount() == 3);
        assertNotNull(row("pays", "explain", "补考费"));
        // Long-pressing the new 300 row deletes it; the count falling back to 2 and the missing
        // server row confirm that.
        rowWith(pays.getRecyclerView(), R.id.pay_count, "300元").performLongClick();
        TestSupport.waitFor(() -> pays.getItemCount() == 2);
        assertNull(row("pays", "explain", "补考费"));
    }

    @Test
    public void examsListAndAdd() {
        RecordListActivity exams = open(openStudent("刘洋"), R.id.exam_record);
        TestSupport.waitFor(() -> exams.getItemCount() == 2);
        rowWith(exams.getRecyclerView(), R.id.status, "挂科");

        menu(exams, R.id.action_add);
        Intent request = shadowOf(exams).peekNextStartedActivityForResult().intent;
        AddingExamRecordActivity add = TestSupport.next(exams, AddingExamRecordActivity.class);
        // Lets the form finish loading its subject list from the levels table before a subject is
        // picked.
        TestSupport.settle();
        pick(add, R.id.subject_layout, "科目三");
        pick(add, R.id.result_layout, R.id.pass);
        serverError(1, () -> add.findViewById(R.id.record_add).performClick(), "exams");
        assertFalse(add.isFinishing());
        add.findViewById(R.id.record_add).performClick();
        returnResult(exams, request, add);

        TestSupport.waitFor(() -> exams.getItemCount() == 3);
        rowWith(exams.getRecyclerView(), R.id.subject, "科目三");
        // The picked subject is stored on the new exam row as a level id, and the test expects 12
        // there.
        assertNotNull(row("exams", "level", 12));
    }

    @Test
    public void examFormOpensThroughServerErrors() {
        RecordListActivity exams = open(openStudent("刘洋"), R.id.exam_record);
        TestSupport.waitFor(() -> exams.getItemCount() == 2);
        menu(exams, R.id.action_add);
        // Failing the levels read while the form is built must still open the form and toast the
        // 500 once.
        serverError(1, () -> TestSupport.next(exams, AddingExamRecordActivity.class), "levels");
    }

    @Test
    public void commentsAndLearningRecords() {
        StudentDetailActivity detail = openStudent("张伟");
        RecordListActivity comments = open(detail, R.id.comment_record);
        TestSupport.waitFor(() -> comments.getItemCount() == 1);
        rowWith(comments.getRecyclerView(), R.id.content, "郑教练讲解很清楚");

        RecordListActivity learning = open(detail, R.id.learning_record);
        TestSupport.waitFor(() -> learning.getItemCount() == 2);
        rowWith(learning.getRecyclerView(), R.id.train_field, "天河训练场");
    }
}

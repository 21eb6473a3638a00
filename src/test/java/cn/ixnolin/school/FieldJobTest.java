/*
 * Covers training fields and exam records. unfold finds a field's row by name and taps it to open
 * its detail panel. From that panel the tests check the coach count, the map navigation intent,
 * and the links to the field's students, coaches and cars. started reads the next started intent
 * and checks its target class. The add test checks validation before the save, and the exam test
 * checks one failed record's name and subject.
 */
package cn.ixnolin.school;

import static cn.ixnolin.school.TestSupport.error;
import static cn.ixnolin.school.TestSupport.menu;
import static cn.ixnolin.school.TestSupport.open;
import static cn.ixnolin.school.TestSupport.rowWith;
import static cn.ixnolin.school.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.ui.AddingTrainFieldActivity;
import cn.ixnolin.school.ui.CarManageActivity;
import cn.ixnolin.school.ui.CoachManageActivity;
import cn.ixnolin.school.ui.ExamManageActivity;
import cn.ixnolin.school.ui.StudentManageActivity;
import cn.ixnolin.school.ui.TrainFieldManageActivity;
import cn.ixnolin.school.ui.fragment.CarAllFragment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Training fields and exam records.
 */
@RunWith(RobolectricTestRunner.class)
public class FieldJobTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** Opens the training fields and unfolds the row of this field. */
    private static View unfold(TrainFieldManageActivity fields, String name) {
        View row = rowWith(fields.getRecyclerView(), R.id.field_name, name);
        row.findViewById(R.id.field_item).performClick();
        // One tap must make the detail panel visible; later lookups inside the panel rely on it.
        assertEquals(View.VISIBLE, row.findViewById(R.id.field_detail).getVisibility());
        return row;
    }

    private static Intent started(TrainFieldManageActivity from, Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the intent
        // started by the click just before it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void listUnfoldAndNavigate() {
        TrainFieldManageActivity fields = open(TrainFieldManageActivity.class, null);
        TestSupport.waitFor(() -> fields.getItemCount() == 2);
        View row = unfold(fields, "天河训练场");
        // The unfolded panel shows two coaches for this field.
        assertEquals("2位教练", ((TextView) row.findViewById(R.id.teacher_count)).getText().toString());

        row.findViewById(R.id.navigation_btn).performClick();
        Intent map = shadowOf(fields).getNextStartedActivity();
        // The navigation button targets a map app by package and puts the field's coordinates in
        // the data URI.
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("location=23.1535,113.3612"));
    }

    @Test
    public void aFieldsStudentsCoachesAndCars() {
        TrainFieldManageActivity fields = open(TrainFieldManageActivity.class, null);
        View row = unfold(fields, "白云训练场");

        row.findViewById(R.id.student_model).performClick();
        // The student and coach links pass field id 2 as an extra; the car link is followed into
        // the screen itself.
        assertEquals(2, started(fields, StudentManageActivity.class).getIntExtra("extra_field_id", -1));
        row.findViewById(R.id.teacher_model).performClick();
        assertEquals(2, started(fields, CoachManageActivity.class).getIntExtra("extra_field_id", -1));
        row.findViewById(R.id.car_model).performClick();
        CarManageActivity cars = TestSupport.next(fields, CarManageActivity.class);

        CarAllFragment all = TestSupport.page(cars, CarAllFragment.class);
        rowWith(all.getRecyclerView(), R.id.number, "粤B45678");
        rowWith(all.getRecyclerView(), R.id.number, "粤A23456");
        // Only the two cars at this field are listed, of the four seeded cars.
        assertEquals(2, all.getItemCount());
    }

    @Test
    public void addTrainingField() {
        TrainFieldManageActivity fields = open(TrainFieldManageActivity.class, null);
        TestSupport.waitFor(() -> fields.getItemCount() == 2);
        menu(fields, R.id.action_add);
        AddingTrainFieldActivity add = TestSupport.next(fields, AddingTrainFieldActivity.class);

        type(add, R.id.field_name, "番禺训练场");
        menu(add, R.id.action_ok);
        // A name alone is not enough; the save stops at the address field's error.
        assertEquals("请输入训练场地址", error(add, R.id.field_address));

        type(add, R.id.field_address, "广州市番禺区市桥路1号");
        type(add, R.id.longitude, "113.3640");
        type(add, R.id.latitude, "22.9380");
        menu(add, R.id.action_ok);

        TestSupport.waitFor(add::isFinishing);
        JSONObject field = TestSupport.row("fields", "id", 3);
        assertEquals("番禺训练场", field.getString("name"));
        // The latitude is stored as text exactly as typed, trailing zero included.
        assertEquals("22.9380", field.getString("latitude"));
        // Two seeded fields plus the new one, which got id 3.
        TestSupport.waitFor(() -> fields.getItemCount() == 3);
    }

    @Test
    public void examRecords() {
        ExamManageActivity exams = open(ExamManageActivity.class, null);
        TestSupport.waitFor(() -> exams.getItemCount() == 4);
        // The row whose status reads 挂科 is the one failed exam, and its name and subject are
        // checked.
        View failed = rowWith(exams.getRecyclerView(), R.id.status, "挂科");
        assertEquals("刘洋", ((TextView) failed.findViewById(R.id.name)).getText().toString());
        assertEquals("科目二", ((TextView) failed.findViewById(R.id.subject)).getText().toString());
    }
}

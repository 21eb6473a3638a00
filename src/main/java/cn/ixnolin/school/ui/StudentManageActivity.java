package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.StudentListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.StudentViewHolder;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 学员管理: all students, or the students of one training field when started with extra_field_id.
 */
public class StudentManageActivity extends PageListActivity<StudentViewHolder, Student>
        implements ContactClickListener, OnListItemClickListener {

    /**
     * -1 lists every student of the school.
     */
    private int mFieldId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manage);
        setTitle("学员管理");

        mFieldId = getIntent().getIntExtra("extra_field_id", -1);

        EventBus.getDefault().register(this);

        initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ActivityUtils.startActivity(this, SearchStudentActivity.class);
        } else if (item.getItemId() == R.id.action_add) {
            ActivityUtils.startActivity(this, AddingStudentActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<Student>>> onCreateCall(int page) {
        return mFieldId == -1 ?
                API.students(page) :
                API.field_students(mFieldId, page);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_student_manage_item, parent, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this, this);
    }

    @Override
    public void OnContactClick(String number) {
        ContactCall.ask(this, "是否联系学员？", number);
    }

    @Override
    public void OnListItemClick(int position) {
        final Student student = getItemsSource().get(position);
        ActivityUtils.startActivity(this, StudentDetailActivity.class, new HashMap<String, Object>() {
            {
                put("extra_student_detail", student.toJSONString());
            }
        });
    }

    @Subscribe
    public void onEvent(StudentListChangeEvent event) {
        onRefresh();
    }
}

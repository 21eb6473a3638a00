package cn.ixnolin.school.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Student;
import cn.ixnolin.school.ui.base.SearchListActivity;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.StudentViewHolder;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * 搜索学员界面, by name or mobile (student_search).
 */
public class SearchStudentActivity extends SearchListActivity<StudentViewHolder, Student>
        implements ContactClickListener, OnListItemClickListener {

    public SearchStudentActivity() {
        super(null, "请输入要搜索的关键字");
    }

    @Override
    protected Call<Result<ArrayList<Student>>> onCreateCall(String keyword) {
        return API.student_search(keyword);
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_student_manage_item, viewGroup, false);
        return new StudentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int i) {
        holder.bind(getItemsSource().get(i), this, this);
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
}

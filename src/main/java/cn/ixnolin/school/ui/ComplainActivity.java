package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Complain;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.ComplainViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 投诉列表
 */
public class ComplainActivity extends PageListActivity<ComplainViewHolder, Complain> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        initList();
    }

    @Override
    protected Call<Result<ArrayList<Complain>>> onCreateCall(int page) {
        return API.complains(page);
    }

    @Override
    public ComplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_complain_item, parent, false);
        return new ComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplainViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position));
    }
}

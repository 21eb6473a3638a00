package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Comment;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.CommentViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 评价列表
 */
public class CommentManageActivity extends PageListActivity<CommentViewHolder, Comment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_manage);

        initList();
    }

    @Override
    protected Call<Result<ArrayList<Comment>>> onCreateCall(int page) {
        return API.comments(page);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position));
    }
}

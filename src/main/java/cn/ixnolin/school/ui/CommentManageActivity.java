package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Comment;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.CommentViewHolder;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * 评价列表
 */
public class CommentManageActivity extends ListActivity<CommentViewHolder, Comment, Result<ArrayList<Comment>>> {

    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_manage);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<Comment>> onLoadInBackground() throws Exception {
        int page = isLoadMore() ? (currentPage + 1) : 1;
        Call<Result<ArrayList<Comment>>> call = API.comments(page);
        Result<ArrayList<Comment>> results = null;
        try {
            results = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Comment>> data) {
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                currentPage = 1;
            } else if (data.getData().size() > 0) {
                currentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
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

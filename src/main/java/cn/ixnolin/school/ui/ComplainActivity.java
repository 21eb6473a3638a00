package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Complain;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.ComplainViewHolder;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * 投诉列表
 */
public class ComplainActivity extends ListActivity<ComplainViewHolder, Complain, Result<ArrayList<Complain>>> {

    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<Complain>> onLoadInBackground() throws Exception {
        int page = isLoadMore() ? (currentPage + 1) : 1;
        Call<Result<ArrayList<Complain>>> call = API.complains(page);
        Result<ArrayList<Complain>> results = null;
        try {
            results = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Complain>> data) {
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
    public ComplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_complain_item, parent, false);
        return new ComplainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ComplainViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position));
    }
}

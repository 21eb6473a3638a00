/*
 * Shows exams in a paged pull-to-refresh list with dividers and logs each load along with its JSON
 * result. A refresh requests page 1 and replaces the items, while a load-more requests currentPage
 * + 1 and appends.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Exam;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.ExamViewHolder;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;

import retrofit2.Call;

public class ExamManageActivity extends ListActivity<ExamViewHolder, Exam, Result<ArrayList<Exam>>> {

    public static final String TAG = ExamManageActivity.class.getSimpleName();

    /**
     * Last page appended to the list; it only moves forward when a load-more page contains at
     * least one exam.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_manage);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        setMode(PullToRefreshMode.BOTH);

        initLoader();
    }

    @Override
    public Result<ArrayList<Exam>> onLoadInBackground() throws Exception {
        Log.e(TAG, ">>>onLoadInBackground");
        // Example: currentPage 2 gives page 3 on load-more and page 1 on refresh.
        int page = isLoadMore() ?
                (currentPage + 1) :
                1;
        Call<Result<ArrayList<Exam>>> call = API.exams(page);
        // Blocks on the call; a non-2xx response yields a null body, which the null check in
        // onLoadComplete absorbs.
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Exam>> data) {
        Log.e(TAG, ">>>onLoadComplete");
        Log.e(TAG, ">>>" + JSON.toJSONString(data));
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                currentPage = 1;
            } else if (data.getData().size() > 0) {
                currentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        // Runs whatever the outcome, so a failed or empty load still redraws the list and stops
        // the refresh indicator.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
    }

    @Override
    public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_exam_manage_item, parent, false);
        return new ExamViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(ExamViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position));
    }
}

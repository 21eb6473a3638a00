/*
 * Shows feedback entries in a paged pull-to-refresh list with dividers and logs each result as
 * JSON. A refresh loads page 1 and replaces the list, while a load-more loads the next page and
 * appends it, with currentPage tracking the last page merged.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.FeedBack;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.FeedBackViewHolder;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;

import retrofit2.Call;

public class FeedbackActivity extends ListActivity<FeedBackViewHolder, FeedBack, Result<ArrayList<FeedBack>>> {

    public static final String TAG = FeedbackActivity.class.getSimpleName();

    /**
     * Starts at 1 to match the page a refresh fetches.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_manage);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Lowers the spinner's end offset by 24dp in pixels; at density 3.0 that is 72px.
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<FeedBack>> onLoadInBackground() throws Exception {
        // Example: with currentPage 1, a load-more requests page 2 and a refresh requests page 1.
        int page = isLoadMore() ?
                (currentPage + 1) :
                1;
        Call<Result<ArrayList<FeedBack>>> call = API.feedbacks(page);
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<FeedBack>> data) {
        Log.e(TAG, ">>>onLoadComplete");
        Log.e(TAG, ">>>" + JSON.toJSONString(data));
        // Nothing is merged when the body is null or reports failure; the adapter update below
        // still runs.
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                currentPage = 1;
            } else {
                // Moves forward after any successful load-more, including one that returned no
                // entries.
                currentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        getAdapter().notifyDataSetChanged();
        // Ends the pull indicator on every completion path, success or not.
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
    }

    @Override
    public FeedBackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_feedback_manage_item, parent, false);
        FeedBackViewHolder feedBackViewHolder = new FeedBackViewHolder(view);
        return feedBackViewHolder;
    }

    @Override
    public void onBindViewHolder(FeedBackViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position));
    }
}

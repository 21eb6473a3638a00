package cn.ixnolin.school.ui.base;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * A list loaded page by page, as ExamManageActivity does: a refresh loads page 1 again, a
 * load-more the page after the last one that brought items.
 */
public abstract class PageListActivity<VH extends RecyclerView.ViewHolder, Item>
        extends ListActivity<VH, Item, Result<ArrayList<Item>>> {

    private int mCurrentPage = 1;

    /**
     * Worker thread. The call fetching the given page (from 1).
     */
    protected abstract Call<Result<ArrayList<Item>>> onCreateCall(int page);

    /**
     * The usual list setup (divider, refresh circle 24dp down, pull both ways), then the first load.
     */
    protected void initList() {
        initList(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    protected void initList(RecyclerView.ItemDecoration divider) {
        getRecyclerView().addItemDecoration(divider);
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<Item>> onLoadInBackground() throws Exception {
        Call<Result<ArrayList<Item>>> call = onCreateCall(isLoadMore() ? (mCurrentPage + 1) : 1);
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Item>> data) {
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                mCurrentPage = 1;
            } else if (data.getData().size() > 0) {
                mCurrentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
    }
}

package cn.ixnolin.school.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrovik.library.ui.OnLoadMoreListener;
import com.fenrovik.library.widget.PullToRefreshLayout;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.List;

/**
 * A fragment showing one list (layout: PullToRefreshLayout {@code pull_to_refresh} around the
 * RecyclerView {@code list}, optional {@code empty} TextView and {@code loading} view).
 * <p>
 * initLoader()/onRefresh() start a refresh load, scrolling to the last item (or
 * {@link #onLoadMore()}) a load-more: onLoadInBackground runs on a worker thread, then
 * onLoadComplete (or onLoadError) on the UI thread. Outcomes after the view is destroyed or the
 * fragment detached are dropped. Subclasses inflate the layout in onCreateView and call
 * super.onViewCreated.
 */
public abstract class ListFragment<VH extends RecyclerView.ViewHolder, Item, Data> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private final ListController<VH, Item, Data> mController = new ListController<>(
            new ListController.Host<VH, Data>() {
                @Override
                public Data onLoadInBackground() throws Exception {
                    return ListFragment.this.onLoadInBackground();
                }

                @Override
                public void onLoadComplete(Data data) {
                    ListFragment.this.onLoadComplete(data);
                }

                @Override
                public void onLoadError(Exception e) {
                    ListFragment.this.onLoadError(e);
                }

                @Override
                public void onLoadStart() {
                    ListFragment.this.onLoadStart();
                }

                @Override
                public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                    return ListFragment.this.onCreateViewHolder(parent, viewType);
                }

                @Override
                public void onBindViewHolder(VH holder, int position) {
                    ListFragment.this.onBindViewHolder(holder, position);
                }

                @Override
                public int getItemViewType(int position) {
                    return ListFragment.this.getItemViewType(position);
                }

                @Override
                public int getItemCount() {
                    return ListFragment.this.getItemCount();
                }

                @Override
                public void onRefresh() {
                    ListFragment.this.onRefresh();
                }

                @Override
                public void onLoadMore() {
                    ListFragment.this.onLoadMore();
                }

                @Override
                public boolean isAlive() {
                    return isAdded() && getView() != null;
                }
            });

    /**
     * Finds the base views in the fragment's view; subclasses call super first.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mController.attachViews(view);
    }

    @Override
    public void onDestroyView() {
        mController.detachViews();
        super.onDestroyView();
    }

    // ---- loading ----

    /**
     * Worker thread. Returns the data for {@link #onLoadComplete}; a throw goes to
     * {@link #onLoadError}.
     */
    public abstract Data onLoadInBackground() throws Exception;

    /**
     * UI thread; data may be null.
     */
    public abstract void onLoadComplete(Data data);

    /**
     * UI thread, when onLoadInBackground threw.
     */
    public void onLoadError(Exception exception) {
        onRefreshComplete();
    }

    /**
     * UI thread, as each load starts.
     */
    public void onLoadStart() {
    }

    /**
     * Starts a refresh load (isLoadMore() false); a running load's outcome is dropped.
     */
    public void initLoader() {
        mController.startLoad(false);
    }

    @Override
    public void onRefresh() {
        mController.startLoad(false);
    }

    /**
     * Starts a load-more (isLoadMore() true) when the mode is BOTH or PULL_FROM_END and no load
     * is running. The list's scroll listener calls it on reaching the last item.
     */
    @Override
    public void onLoadMore() {
        mController.startLoad(true);
    }

    /**
     * Whether the current load is a load-more; stable until onLoadComplete returns.
     */
    public boolean isLoadMore() {
        return mController.isLoadMore();
    }

    public void onRefreshComplete() {
        mController.onRefreshComplete();
    }

    public void setMode(PullToRefreshMode mode) {
        mController.setMode(mode);
    }

    // ---- list ----

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public int getItemViewType(int position) {
        return 0;
    }

    public int getItemCount() {
        return getItemsSource().size();
    }

    /**
     * The adapter's list; it may hold nulls.
     */
    public List<Item> getItemsSource() {
        return mController.getItems();
    }

    public RecyclerView.Adapter<VH> getAdapter() {
        return mController.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mController.getRecyclerView();
    }

    public PullToRefreshLayout getPullToRefreshLayout() {
        return mController.getPullToRefreshLayout();
    }

    public void setEmptyText(String text) {
        mController.setEmptyText(text);
    }

    public void setEmptyShow(boolean show) {
        mController.setEmptyShow(show);
    }

    public void setLoadingShow(boolean show) {
        mController.setLoadingShow(show);
    }
}

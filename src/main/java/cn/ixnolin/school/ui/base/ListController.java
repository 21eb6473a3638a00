package cn.ixnolin.school.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixnolin.school.R;

import com.fenrovik.library.widget.PullToRefreshLayout;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The list machinery shared by {@link ListActivity} and {@link ListFragment}: the adapter and
 * its items, the base views (pull_to_refresh, list, optional empty and loading), the pull mode,
 * and the loads (onLoadInBackground on a worker thread, the outcome on the main looper).
 */
final class ListController<VH extends RecyclerView.ViewHolder, Item, Data> {

    /**
     * What the owning screen supplies.
     */
    interface Host<VH, Data> {
        Data onLoadInBackground() throws Exception;

        void onLoadComplete(Data data);

        void onLoadError(Exception e);

        void onLoadStart();

        VH onCreateViewHolder(ViewGroup parent, int viewType);

        void onBindViewHolder(VH holder, int position);

        int getItemViewType(int position);

        int getItemCount();

        void onRefresh();

        void onLoadMore();

        /**
         * False once results must no longer be delivered (activity destroyed, fragment view gone).
         */
        boolean isAlive();
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "list-loader-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Host<VH, Data> mHost;
    private final List<Item> mItems = new ArrayList<>();
    private final Adapter mAdapter = new Adapter();

    private RecyclerView mRecyclerView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private TextView mEmpty;
    private View mLoading;

    private PullToRefreshMode mMode = PullToRefreshMode.BOTH;

    /**
     * Main-thread state: the number of the newest load, and whether it is still running.
     */
    private int mGeneration;
    private boolean mRunning;
    private volatile boolean mLoadMore;

    ListController(Host<VH, Data> host) {
        mHost = host;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                hideEmptyWhenFilled();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                hideEmptyWhenFilled();
            }
        });
    }

    // ---- views ----

    /**
     * Finds the base views under root and sets the list up. Views that are missing stay null.
     */
    void attachViews(View root) {
        mPullToRefreshLayout = root.findViewById(R.id.pull_to_refresh);
        mRecyclerView = root.findViewById(R.id.list);
        View empty = root.findViewById(R.id.empty);
        mEmpty = empty instanceof TextView ? (TextView) empty : null;
        mLoading = root.findViewById(R.id.loading);

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext(),
                    LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                /**
                 * Also called with dy 0 after a layout that changes the rows shown, so a list
                 * too short to scroll loads its next page too; an empty page changes no row.
                 */
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy >= 0 && isAtLastItem(recyclerView)) {
                        mHost.onLoadMore();
                    }
                }
            });
        }
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mHost.onRefresh();
                }
            });
        }
        setMode(mMode);
    }

    /**
     * Forgets the views and drops the delivery of any running load.
     */
    void detachViews() {
        mRecyclerView = null;
        mPullToRefreshLayout = null;
        mEmpty = null;
        mLoading = null;
        cancel();
    }

    private boolean isAtLastItem(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int count = mAdapter.getItemCount();
        return lm instanceof LinearLayoutManager && count > 0
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() == count - 1;
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    PullToRefreshLayout getPullToRefreshLayout() {
        return mPullToRefreshLayout;
    }

    RecyclerView.Adapter<VH> getAdapter() {
        return mAdapter;
    }

    List<Item> getItems() {
        return mItems;
    }

    void setMode(PullToRefreshMode mode) {
        mMode = mode == null ? PullToRefreshMode.DISABLED : mode;
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setEnabled(mMode == PullToRefreshMode.PULL_FROM_START
                    || mMode == PullToRefreshMode.BOTH);
        }
    }

    void onRefreshComplete() {
        if (mPullToRefreshLayout != null) {
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    void setEmptyText(String text) {
        if (mEmpty != null) {
            mEmpty.setText(text);
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    void setEmptyShow(boolean show) {
        if (mEmpty != null) {
            mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    void setLoadingShow(boolean show) {
        if (mLoading != null) {
            mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void hideEmptyWhenFilled() {
        if (mEmpty != null && mAdapter.getItemCount() > 0) {
            mEmpty.setVisibility(View.GONE);
        }
    }

    // ---- loads ----

    boolean isLoadMore() {
        return mLoadMore;
    }

    /**
     * A refresh load always starts (a running load's outcome is then dropped); a load-more
     * starts only when the mode allows it and no load is running.
     */
    void startLoad(boolean loadMore) {
        if (!mHost.isAlive()) {
            return;
        }
        if (loadMore && (mRunning || !(mMode == PullToRefreshMode.BOTH
                || mMode == PullToRefreshMode.PULL_FROM_END))) {
            return;
        }
        final int generation = ++mGeneration;
        mRunning = true;
        mLoadMore = loadMore;
        mHost.onLoadStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Data data = null;
                Exception error = null;
                try {
                    data = mHost.onLoadInBackground();
                } catch (Exception e) {
                    error = e;
                } catch (Throwable t) {
                    error = new RuntimeException(t);
                }
                final Data result = data;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(generation, result, failure);
                    }
                });
            }
        });
    }

    private void deliver(int generation, Data data, Exception error) {
        if (generation != mGeneration || !mHost.isAlive()) {
            return;
        }
        mRunning = false;
        if (error != null) {
            mHost.onLoadError(error);
        } else {
            mHost.onLoadComplete(data);
        }
    }

    /**
     * Drops the outcome of the running load, if any.
     */
    void cancel() {
        mGeneration++;
        mRunning = false;
    }

    // ---- adapter ----

    private class Adapter extends RecyclerView.Adapter<VH> {

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return mHost.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            mHost.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return mHost.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return mHost.getItemCount();
        }
    }
}

/*
 * Searches orders by a keyword and lists the matches, with the same search flow as the coach
 * search: the first search calls initLoader, later ones call onRefresh, and isFirstLoad flips only
 * on a non-null reply. onLoadInBackground blocks on the Retrofit call, and onLoadComplete merges
 * the reply into the inherited items list. Any edit clears the list and shows the start page
 * again. The activity subscribes to EventBus between onCreate and onDestroy, so a CancelOrderEvent
 * reloads the current results. Tapping a row opens the order detail screen.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CancelOrderEvent;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OrderViewHolder;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 搜索订单界面
 */
public class SearchOrderActivity extends ListActivity<OrderViewHolder, Order, Result<ArrayList<Order>>>
        implements TextView.OnEditorActionListener, TextWatcher, OnListItemClickListener {

    public static final String TAG = SearchOrderActivity.class.getSimpleName();
    @ViewById(R.id.keyword)
    private EditText mKeyWord;

    @ViewById(R.id.search_btn)
    private ImageButton mSearch;

    @ViewById(R.id.toolbar)
    private Toolbar mToolbar;

    @ViewById(R.id.start_page)
    private FrameLayout mStartPage;

    @ViewById(R.id.search_hint)
    private TextView mSearchHint;

    /**
     * Page counter kept by onLoadComplete: reset to 1 on a fresh search, and raised by one only
     * when a load-more reply has rows.
     */
    private int currentPage = 1;
    /**
     * While true, a search goes through initLoader; after the first non-null reply it goes through
     * onRefresh.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);

        setSupportActionBar(mToolbar); //支持ActionBar
        overridePendingTransition(0, 0);//去除动画
        // Registers for EventBus events; the matching unregister in onDestroy stops events from
        // reaching a destroyed activity.
        EventBus.getDefault().register(this);

        getRecyclerView().addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.recycle_view_divider));

        // Moves the refresh spinner down by 24dp converted to pixels, e.g. 72 px at a density of
        // 3.0.
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mKeyWord.setOnEditorActionListener(this);
        mKeyWord.addTextChangedListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty keyword the user is only warned and the keyboard hidden; no
                // request is sent.
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(SearchOrderActivity.this, "请输入要搜索的关键字");
                    Keyboard.hideSoftInput(SearchOrderActivity.this);
                } else {
                    if (isFirstLoad) {
                        initLoader();
                    } else {
                        onRefresh();
                    }
                }
            }
        });


        Keyboard.showSoftInput(mKeyWord);

        // Refresh starts only from a pull at the top of the list.
        setMode(PullToRefreshMode.PULL_FROM_START);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Result<ArrayList<Order>> onLoadInBackground() throws Exception {
        Log.e(TAG, ">>>onLoadInBackground");
        // The keyword is read when the load runs, not when it was queued.
        String keyword = mKeyWord.getText().toString();
        int page = 1;
        if (isLoadMore()) {
            page = currentPage + 1;
        }

        // execute() blocks on the network until the reply arrives; body() is null for a non-2xx
        // response, which onLoadComplete treats as no data.
        Call<Result<ArrayList<Order>>> call = API.order_search(keyword);
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Order>> data) {
        Log.e(TAG, ">>>onLoadComplete");
        // The start page and loading view are hidden on every reply, null or not.
        mStartPage.setVisibility(View.GONE);
        setLoadingShow(false);

        Log.e(TAG, JSON.toJSONString(data));

        // A null reply keeps the old rows and leaves isFirstLoad true if no search has succeeded
        // yet.
        if (null != data) {
            isFirstLoad = false;

            if (data.isSuccess()) {
                // A fresh search clears the list and resets currentPage to 1; a load-more appends
                // and advances the page only when rows came back, e.g. from 3 to 4.
                if (!isLoadMore()) {
                    getItemsSource().clear();
                    currentPage = 1;
                } else {
                    if (data.getData().size() > 0) {
                        currentPage++;
                    }
                }

                getItemsSource().addAll(data.getData());
                // If nothing is left after the merge, the user is told there are no results and an
                // empty-state text is set.
                if (getItemsSource().size() == 0) {

                    // The keyboard is hidden 50 ms later through a Handler on the current thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Keyboard.hideSoftInput(SearchOrderActivity.this.mKeyWord);
                        }

                    }, 50);

                    Toaster.showShort(this, "没有找到相关信息");
                    setEmptyText("没有找到相关信息");
                }
            }
        }
        // Runs whether or not the reply was usable, so the list redraws and the refresh indicator
        // stops.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        // The base class handles the error first; then the error is shown and the loading view is
        // hidden.
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
        setLoadingShow(false);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_order_manage_item, viewGroup, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder orderViewHolder, int i) {
        // Only the row-click listener is passed, so taps reach OnListItemClick.
        orderViewHolder.bind(getItemsSource().get(i), this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; any other action returns false and gets
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                Keyboard.hideSoftInput(this); //隐藏键盘

                if (isFirstLoad) {
                    initLoader();
                } else {
                    onRefresh();
                }
            } else {
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(this, "请输入要搜索的关键字");
                    // Consumes the search action once the empty-keyword warning is shown.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit clears the results and shows the start page with the loading view until the
        // next search.
        getItemsSource().clear();
        getAdapter().notifyDataSetChanged();

        setLoadingShow(true);
        setEmptyShow(false);

        mStartPage.setVisibility(View.VISIBLE);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void OnListItemClick(int position) {
        // The position refers to the same items list the adapter binds from.
        final Order order = getItemsSource().get(position);

        ActivityUtils.startActivity(this, OrderDetailActivity.class, new HashMap<String, Object>() {
            {
                // The order is passed as a JSON string under the key extra_order_detail, which the
                // detail screen has to read by that same key.
                put("extra_order_detail", order.toJSONString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the exit animation too, matching the unanimated entry in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed to onBackPressed, so it closes the screen the same way
        // the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With the default thread mode, EventBus calls this on the thread that posted the event; each
     * CancelOrderEvent triggers onRefresh, which reloads with the current keyword.
     */
    @Subscribe
    public void onEvent(CancelOrderEvent event) {
        Log.e(TAG, ">>>CancelOrderEvent");
        onRefresh();
    }

}

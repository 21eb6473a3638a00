package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CancelOrderEvent;
import cn.ixnolin.school.event.OrderChangeTimeEvent;
import cn.ixnolin.school.model.Order;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OrderViewHolder;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 预约管理
 */
public class OrderManageActivity extends PageListActivity<OrderViewHolder, Order> implements OnListItemClickListener {

    public static final String TAG = OrderManageActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manage);
        EventBus.getDefault().register(this);

        initList(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.recycle_view_divider));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ActivityUtils.startActivity(this, SearchOrderActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<Order>>> onCreateCall(int page) {
        return API.orders(page);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_order_manage_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnListItemClick(int position) {
        final Order order = getItemsSource().get(position);
        ActivityUtils.startActivity(this, OrderDetailActivity.class, new HashMap<String, Object>() {
            {
                put("extra_order_detail", order.toJSONString());
            }
        });
    }

    @Subscribe
    public void onEvent(CancelOrderEvent event) {
        Log.e(TAG, ">>>CancelOrderEvent");
        onRefresh();
    }

    @Subscribe
    public void onEvent(OrderChangeTimeEvent event) {
        Log.e(TAG, ">>>OrderChangeTimeEvent");
        onRefresh();
    }
}

package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.PushListChangeEvent;
import cn.ixnolin.school.model.Push;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.PushViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 推送管理
 */
public class PushManageActivity extends ListActivity<PushViewHolder, Push, Result<ArrayList<Push>>>
        implements OnListItemClickListener, OnLongItemClickListener, PushViewHolder.OnResendPushListener {

    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_manage);
        EventBus.getDefault().register(this);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            ActivityUtils.startActivity(this, AddingPushActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Result<ArrayList<Push>> onLoadInBackground() throws Exception {
        int page = isLoadMore() ? (currentPage + 1) : 1;
        Call<Result<ArrayList<Push>>> call = API.pushes(page);
        Result<ArrayList<Push>> results = null;
        try {
            results = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Push>> data) {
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
    public PushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_push_manage_item, parent, false);
        PushViewHolder holder = new PushViewHolder(view);
        ManageDelete.onLongPress(view.findViewById(R.id.push_item), holder, this, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(PushViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this, this);
    }

    @Override
    public void OnListItemClick(int position) {
        final Push push = getItemsSource().get(position);
        ActivityUtils.startActivity(this, ModifyPushActivity.class, new HashMap<String, Object>() {
            {
                put("extra_push_detail_modify", push.toJSONString());
            }
        });
    }

    @Override
    public void OnLongItemClick(Object object) {
        ManageDelete.confirm(this, API.delete_push(((Push) object).getId()));
    }

    /**
     * Sends the push again; the list reloads so the row shows the new reach.
     */
    @Override
    public void OnResendPushClick(int id) {
        API.push_send(id).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    Toaster.showShort(PushManageActivity.this, "推送成功");
                    onRefresh();
                } else {
                    Toaster.showShort(PushManageActivity.this, "推送失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(PushManageActivity.this, t);
            }
        });
    }

    @Subscribe
    public void onEvent(PushListChangeEvent event) {
        onRefresh();
    }
}

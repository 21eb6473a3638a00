package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.PushListChangeEvent;
import cn.ixnolin.school.model.Push;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.PushViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.Toaster;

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
public class PushManageActivity extends PageListActivity<PushViewHolder, Push>
        implements OnListItemClickListener, OnLongItemClickListener, PushViewHolder.OnResendPushListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_manage);
        EventBus.getDefault().register(this);

        initList();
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
    protected Call<Result<ArrayList<Push>>> onCreateCall(int page) {
        return API.pushes(page);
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

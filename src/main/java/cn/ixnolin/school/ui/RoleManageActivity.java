package cn.ixnolin.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.RoleChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Role;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.RoleViewHolder;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 员工职务：each role opens the list of its members.
 */
public class RoleManageActivity extends PageListActivity<RoleViewHolder, Role>
        implements RoleViewHolder.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_manage);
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
            startActivityForResult(new Intent(this, AddingRoleActivity.class), Constants.ADDING_ROLE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<Role>>> onCreateCall(int page) {
        return API.roles(page);
    }

    @Override
    public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_role_manage_item, parent, false);
        return new RoleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnItemClick(final Role role) {
        ActivityUtils.startActivity(this, RoleEntityActivity.class, new HashMap<String, Object>() {
            {
                put("extra_role_title", role.getName());
                put("extra_role_id", role.getId());
            }
        });
    }

    @Subscribe
    public void onEvent(RoleChangeEvent event) {
        onRefresh();
    }
}

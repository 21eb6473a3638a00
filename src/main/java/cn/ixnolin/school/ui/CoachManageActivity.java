package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CoachListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Teacher;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.ContactClickListener;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.CoachViewHolder;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 教练管理: all coaches, or the coaches of one training field when started with extra_field_id.
 */
public class CoachManageActivity extends PageListActivity<CoachViewHolder, Teacher>
        implements ContactClickListener, OnListItemClickListener {

    /**
     * -1 lists every coach of the school.
     */
    private int mFieldId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_manage);
        setTitle("教练管理");

        mFieldId = getIntent().getIntExtra("extra_field_id", -1);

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
        getMenuInflater().inflate(R.menu.menu_search, menu);
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ActivityUtils.startActivity(this, SearchCoachActivity.class);
        } else if (item.getItemId() == R.id.action_add) {
            ActivityUtils.startActivity(this, AddingCoachActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<Teacher>>> onCreateCall(int page) {
        return mFieldId == -1 ?
                API.teachers(page) :
                API.field_teachers(mFieldId, page);
    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_coach_manage_item, parent, false);
        return new CoachViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CoachViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this, this);
    }

    @Override
    public void OnContactClick(String number) {
        ContactCall.ask(this, "是否联系教练？", number);
    }

    @Override
    public void OnListItemClick(int position) {
        final Teacher teacher = getItemsSource().get(position);
        ActivityUtils.startActivity(this, CoachDetailActivity.class, new HashMap<String, Object>() {
            {
                put("extra_coach_detail", teacher.toJSONString());
            }
        });
    }

    @Subscribe
    public void onEvent(CoachListChangeEvent event) {
        onRefresh();
    }
}

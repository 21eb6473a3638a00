package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.RoleEntity;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.RoleEntityViewHolder;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

/**
 * The members of one role (extra_role_id), titled by extra_role_title.
 */
public class RoleEntityActivity extends ListActivity<RoleEntityViewHolder, RoleEntity, Result<ArrayList<RoleEntity>>>
        implements RoleEntityViewHolder.OnDeleteRoleListener {

    private int roleId;
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_entity);
        setTitle(getIntent().getStringExtra("extra_role_title"));
        roleId = getIntent().getIntExtra("extra_role_id", -1);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<RoleEntity>> onLoadInBackground() throws Exception {
        int page = isLoadMore() ? (currentPage + 1) : 1;
        Call<Result<ArrayList<RoleEntity>>> call = API.roles_entity(roleId, page);
        Result<ArrayList<RoleEntity>> results = null;
        try {
            results = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<RoleEntity>> data) {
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
    public RoleEntityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_role_entity_item, parent, false);
        return new RoleEntityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RoleEntityViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnDeleteClick(int userId) {
        ManageDelete.send(this, API.roles_delete(userId));
    }
}

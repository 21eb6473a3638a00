package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.RoleEntity;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.RoleEntityViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The members of one role (extra_role_id), titled by extra_role_title.
 */
public class RoleEntityActivity extends PageListActivity<RoleEntityViewHolder, RoleEntity>
        implements RoleEntityViewHolder.OnDeleteRoleListener {

    private int roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_entity);
        setTitle(getIntent().getStringExtra("extra_role_title"));
        roleId = getIntent().getIntExtra("extra_role_id", -1);

        initList();
    }

    @Override
    protected Call<Result<ArrayList<RoleEntity>>> onCreateCall(int page) {
        return API.roles_entity(roleId, page);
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

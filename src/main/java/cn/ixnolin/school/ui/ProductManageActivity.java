package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.ProductListChangeEvent;
import cn.ixnolin.school.model.Product;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.ProductViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 班别管理
 */
public class ProductManageActivity extends PageListActivity<ProductViewHolder, Product>
        implements OnListItemClickListener, OnLongItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_manage);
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
            ActivityUtils.startActivity(this, AddingProductActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<Product>>> onCreateCall(int page) {
        return API.products(page);
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_product_manage_item, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        ManageDelete.onLongPress(view.findViewById(R.id.product_item), holder, this, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnListItemClick(int position) {
        final Product product = getItemsSource().get(position);
        ActivityUtils.startActivity(this, ModifyProductActivity.class, new HashMap<String, Object>() {
            {
                put("extra_product_detail_modify", product.toJSONString());
            }
        });
    }

    @Override
    public void OnLongItemClick(Object object) {
        ManageDelete.confirm(this, API.delete_product(((Product) object).getId()));
    }

    @Subscribe
    public void onEvent(ProductListChangeEvent event) {
        onRefresh();
    }
}

package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.NewsListChangeEvent;
import cn.ixnolin.school.model.News;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.PageListActivity;
import cn.ixnolin.school.ui.vh.NewsViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.vh.OnLongItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 新闻管理
 */
public class NewsManageActivity extends PageListActivity<NewsViewHolder, News>
        implements OnListItemClickListener, OnLongItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_manage);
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
            ActivityUtils.startActivity(this, AddingNewsActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Call<Result<ArrayList<News>>> onCreateCall(int page) {
        return API.news(page);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_news_manage_item, parent, false);
        NewsViewHolder holder = new NewsViewHolder(view);
        ManageDelete.onLongPress(view.findViewById(R.id.news_item), holder, this, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnListItemClick(int position) {
        final News news = getItemsSource().get(position);
        ActivityUtils.startActivity(this, ModifyNewsActivity.class, new HashMap<String, Object>() {
            {
                put("extra_news_detail_modify", news.toJSONString());
            }
        });
    }

    @Override
    public void OnLongItemClick(Object object) {
        ManageDelete.confirm(this, API.delete_news(((News) object).getId()));
    }

    @Subscribe
    public void onEvent(NewsListChangeEvent event) {
        onRefresh();
    }
}

/*
 * Lists tweets page by page in a pull-to-refresh list and lets the user preview their images or
 * delete them. A refresh fetches page 1 and replaces the items, while a load-more fetches the page
 * after currentPage and appends it. currentPage is only updated once a successful Result arrives
 * in onLoadComplete. Deleting asks for confirmation in a dialog, calls the delete API
 * asynchronously and reloads the list on success. A TweetCommentChangeEvent posted on the default
 * EventBus also triggers a reload.
 */
package cn.ixnolin.school.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.TweetCommentChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Tweet;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.ImageClickListener;
import cn.ixnolin.school.ui.vh.TweetViewHolder;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.ui.widget.photoview.ImagePagerActivity;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunityManageActivity extends ListActivity<TweetViewHolder, Tweet, Result<ArrayList<Tweet>>> implements ImageClickListener, TweetViewHolder.OnDeleteTweetListener {

    public static final String TAG = CommunityManageActivity.class.getSimpleName();

    /**
     * Highest page merged into the list so far; it starts at 1, the page a refresh always fetches.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_manage);

        // Registered here and unregistered in onDestroy, so comment-change events reach this
        // screen only while it exists; without the unregister the destroyed activity would stay on
        // the default bus.
        EventBus.getDefault().register(this);

        getRecyclerView().addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.recycle_view_divider));

        // Moves the refresh spinner's end position down by 24dp, converted to pixels and truncated
        // by the int cast, e.g. 48px at density 2.0.
        getPullToRefreshLayout().setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // Allows both refresh and load-more, the two cases isLoadMore() tells apart below.
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TweetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_community_manage_item, parent, false);
        TweetViewHolder viewHolder = new TweetViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TweetViewHolder holder, int position) {
        // The activity is passed twice, once for each listener interface it implements: image
        // clicks and tweet deletion.
        holder.bind(getItemsSource().get(position), this, this);
    }

    @Override
    public Result<ArrayList<Tweet>> onLoadInBackground() throws Exception {
        // Example: with currentPage 3, load-more asks for page 4 while a refresh asks for page 1;
        // currentPage itself is not changed until onLoadComplete.
        int page = isLoadMore() ?
                (currentPage + 1) :
                1;
        Call<Result<ArrayList<Tweet>>> call = API.tweets(page);
        // Blocks on the HTTP call; for a non-2xx status Retrofit's body() is null, which the null
        // check in onLoadComplete treats as no data.
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Tweet>> data) {
        // A null or unsuccessful Result leaves the items and currentPage untouched, but the
        // adapter is still notified and the refresh indicator still stopped.
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                currentPage = 1;
            } else {
                // Advances after every successful load-more, even when the returned page holds no
                // tweets.
                currentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
    }

    @Override
    public void ImagePreviewClick(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The extra keys are plain strings, so they must match the keys the viewer reads; position
        // is the index of the image to open first within urls.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("is_file", false);
        startActivity(intent);
    }

    /**
     * 监听动态评论变化，刷新列表触发onLoadComplete()方法刷新界面
     */
    @Subscribe
    public void onEvent(TweetCommentChangeEvent event) {
        //刷新列表
        onRefresh();
    }

    @Override
    public void OnDeleteClick(final Tweet tweet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除动态");
        builder.setMessage("确定要删除该动态？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Enqueued rather than executed, so the UI thread is not blocked; the tweet
                // parameter is final so this inner callback can capture its id.
                Call<Result> call = API.delete_tweet(tweet.getId());
                call.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // Only the HTTP status is checked here; the Result body's own success flag
                        // is not read. On success onRefresh reloads the list from page 1, so the
                        // deleted tweet drops out.
                        if (response.isSuccessful()) {
                            Toaster.showShort(CommunityManageActivity.this, "删除成功");
                            onRefresh();
                        } else {
                            Toaster.showShort(CommunityManageActivity.this, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        ErrorUtils.show(CommunityManageActivity.this, t);
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}

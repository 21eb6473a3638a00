/*
 * Shows a single tweet followed by its paged comments. The tweet is parsed from the "extra_tweet"
 * string extra. Index 0 of the item source holds a null placeholder that getItemViewType maps to
 * the content row, which is bound from mTweet, and every later position holds a comment. A refresh
 * rebuilds the list with the placeholder first, and a load-more appends to it. Deleting a comment
 * or the whole tweet calls the API asynchronously and, on success, posts TweetCommentChangeEvent.
 * A deleted comment triggers a reload, and a deleted tweet closes the screen.
 */
package cn.ixnolin.school.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.TweetCommentChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.Tweet;
import cn.ixnolin.school.model.TweetComment;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.ImageClickListener;
import cn.ixnolin.school.ui.vh.TweetCommentViewHolder;
import cn.ixnolin.school.ui.widget.photoview.ImagePagerActivity;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 动态详情
 */
public class TweetDetailActivity extends ListActivity<TweetCommentViewHolder, TweetComment, Result<ArrayList<TweetComment>>> implements ImageClickListener,
        TweetCommentViewHolder.DeleteCommentListener {
    /**
     * Parsed once in onCreate. Its id is used to load comments and for both delete calls, and it
     * is shown in row 0.
     */
    private Tweet mTweet;
    private int   currentPage = 1;

    /**
     * Row 0 uses this type for the tweet itself, and every other row uses the comment type.
     */
    public static int VIEW_TYPE_CONTENT = 0;
    public static int VIEW_TYPE_COMMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweet_detail);
        mTweet = Tweet.parseObject(getIntent().getStringExtra("extra_tweet"));

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete menu appears only when a tweet was parsed; returning false means no options
        // menu is shown.
        if (mTweet != null) {
            getMenuInflater().inflate(R.menu.menu_delete_tweet, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_delete) {
            deleteTweet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Result<ArrayList<TweetComment>> onLoadInBackground() throws Exception {
        // Page choice works the same way as in the training-field list: a refresh asks for page 1,
        // and a load-more asks for currentPage + 1.
        int page = 1;
        if (isLoadMore()) {
            page = currentPage + 1;
        }
        Call<Result<ArrayList<TweetComment>>> tweetCommentCall = API.tweet_comment(mTweet.getId(), page);
        return tweetCommentCall.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<TweetComment>> data) {
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                // The null placeholder shifts comments by one, so the first comment sits at
                // position 1. onBindViewHolder never reads item 0.
                getItemsSource().add(0, null);
                currentPage = 1;
            } else {
                // Advances on any successful load-more, whether or not it returned comments.
                currentPage += 1;
            }
            getItemsSource().addAll(data.getData());
        }
        // The adapter is notified and the refresh indicator ends even when the load failed or had
        // no body.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(this, exception);
    }

	@Override
	public TweetCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The content row reuses the community list item layout with a white background, and
		// comment rows use the comment item layout.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_TYPE_CONTENT ? R.layout.activity_community_manage_item : R.layout.activity_tweet_comment_list_item, parent, false);
		if (viewType == VIEW_TYPE_CONTENT) {
			convertView.setBackgroundResource(android.R.color.white);
		}
		return new TweetCommentViewHolder(convertView);
	}

	@Override
	public void onBindViewHolder(TweetCommentViewHolder holder, int position) {
		if (getItemViewType(position) == VIEW_TYPE_CONTENT) {
			holder.bindContent(mTweet, this, this);
		} else {
			// The position passed here counts the placeholder, so it is one higher than the
			// comment's index in the server data.
			holder.bindComment(position, getItemsSource().get(position), this);
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? VIEW_TYPE_CONTENT : VIEW_TYPE_COMMENT;
	}

    @Override
    public void ImagePreviewClick(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The chosen index and the full URL list go to the image pager as extras.
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        intent.putExtra("is_file", false);
        startActivity(intent);
    }

    @Override
    public void DeleteCommentClick(int comment_id) {
        Call<Result> call = API.delete_comment(mTweet.getId(), comment_id);
        // enqueue sends the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so touching the UI here is allowed.
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // On success, the change event is posted so other screens can react, and the
                // comment list reloads from page 1.
                if (response.body() != null && response.body().isSuccess()) {
                    Toaster.showShort(TweetDetailActivity.this, "删除成功");
                    EventBus.getDefault().post(new TweetCommentChangeEvent());
                    onRefresh();
                } else {
                    Toaster.showShort(TweetDetailActivity.this, "删除失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(TweetDetailActivity.this, t);
            }
        });
    }

    /**
     * Nothing is sent until the user confirms with the positive button.
     */
    public void deleteTweet() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除动态");
        builder.setMessage("确定要删除该动态？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Call<Result> resultCall = API.delete_tweet(mTweet.getId());
                resultCall.enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        // The HTTP status is checked before the body is read. A deleted tweet
                        // finishes this screen instead of refreshing it.
                        if (response.isSuccessful() && response.body().isSuccess()) {
                            Toaster.showShort(TweetDetailActivity.this, "删除成功");
                            EventBus.getDefault().post(new TweetCommentChangeEvent());
                            finish();
                        } else {
                            Toaster.showShort(TweetDetailActivity.this, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        ErrorUtils.show(TweetDetailActivity.this, t);
                    }
                });
            }
        });
        // Cancelling only closes the dialog, and no request is made.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

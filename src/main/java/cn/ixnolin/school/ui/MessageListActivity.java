/*
 * Shows a paged list of messages from API.messages_hot, with pull-to-refresh set to BOTH so the
 * list can be refreshed or extended. onLoadInBackground picks the page: page 1 for a refresh, or
 * the page after currentPage for a load-more. onLoadComplete then either replaces or appends the
 * items and advances currentPage. Tapping a row opens BrowserActivity with that message's URL and
 * tag.
 */
package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.MessageModel;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.MessageViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class MessageListActivity extends ListActivity<MessageViewHolder, MessageModel,Result<ArrayList<MessageModel>>> implements OnListItemClickListener {
    public static final String TAG = MessageListActivity.class.getSimpleName();
    /**
     * Last page merged into the list. It only moves forward in onLoadComplete after a successful
     * load-more, so a failed load-more asks for the same page again. For example, after page 1 a
     * load-more requests page 2, and currentPage becomes 2 only once that page arrives.
     */
    private int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        getRecyclerView().addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                R.drawable.recycle_view_divider_home));
        // The refresh spinner's end offset is 24dp converted to pixels for this screen, for
        // example 72px at density 3.
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }
    @Override
    public Result<ArrayList<MessageModel>> onLoadInBackground() throws Exception {
        // currentPage itself is not touched here; it changes only once the result is accepted in
        // onLoadComplete.
        int page = isLoadMore() ? currentPage+1 : 1;
        Call<Result<ArrayList<MessageModel>>> resultCall = API.messages_hot(page);
        // A network IOException goes to onLoadError; a reply without a body gives a null
        // result, which onLoadComplete treats as no new data.
        return resultCall.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<MessageModel>> data) {
        Log.e(TAG,">>>onLoadComplete");
        Log.e(TAG,">>>"+ JSON.toJSONString(data));
        // On a null or unsuccessful result the existing items stay as they are. The adapter is
        // still notified and onRefreshComplete is still called, so the refresh indicator stops
        // either way.
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                // A refresh restarts paging, so the next load-more asks for page 2.
                currentPage = 1;
            } else {
                currentPage++;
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
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_home_new_message_item,
                parent, false);
        return new MessageViewHolder(currentView);
    }
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Passing this as the listener routes row taps to OnListItemClick with the row's position.
        holder.bind(getItemsSource().get(position), this);
    }
    @Override
    public void OnListItemClick(int position) {
        MessageModel messageModel = getItemsSource().get(position);
        // The extras map is an anonymous HashMap subclass filled in its instance initializer,
        // holding the URL and the tag for BrowserActivity.
        ActivityUtils.startActivity(this, BrowserActivity.class, new HashMap<String, Object>() {
            {
                put("extra_url", messageModel.getUrl());
                put("extra_browser", messageModel.getTag());
            }
        });
    }
}

/*
 * Shows a paged, pull-to-refresh list of training fields loaded from the API, and opens related
 * screens for each row. A refresh replaces the list and resets the page counter to 1, and a
 * load-more appends the next page. The record map keeps one open-or-closed flag per row position,
 * which is passed to each view holder when it binds. onClickMenu lets at most one row be open at a
 * time. The activity registers with EventBus in onCreate and unregisters in onDestroy, and while
 * registered any FieldListChangeEvent reloads the list from page 1.
 */
package cn.ixnolin.school.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.FieldListChangeEvent;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.model.TrainField;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.TrainFieldViewHolder;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Description :训场
 */
public class TrainFieldManageActivity extends ListActivity<TrainFieldViewHolder, TrainField, Result<ArrayList<TrainField>>> implements TrainFieldViewHolder.OnTrainFieldClickListener {
    public static final String TAG = TrainFieldManageActivity.class.getSimpleName();
    /**
     * Last page that added items. A refresh sets it to 1, and a load-more adds one only when the
     * returned page is not empty.
     */
    private int                                currentPage = 1;
    /**
     * Maps each list position to whether that row's menu is shown open. It is filled with
     * contiguous keys from 0, one per item, and every new entry starts as false.
     */
    private HashMap<Integer, Boolean> record      = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_field_manage);
        // Must be paired with the unregister in onDestroy, or the bus would keep a reference to
        // this activity after it is gone.
        EventBus.getDefault().register(this);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Converts 24dp to pixels for this screen's density before offsetting the refresh spinner;
        // at a density of 3.0 that is 72 px.
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setMode(PullToRefreshMode.BOTH);
        initLoader();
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
            ActivityUtils.startActivity(this,AddingTrainFieldActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        Log.e(TAG, ">>>onLoadStart");
    }

    @Override
    public Result<ArrayList<TrainField>> onLoadInBackground() throws Exception {
        Log.e(TAG, ">>>onLoadInBackground");
        // A refresh always asks for page 1. Load-more asks for the page after currentPage, which
        // only advances in onLoadComplete once a non-empty page has arrived.
        int page = 1;
        if (isLoadMore()) {
            page = currentPage + 1;
        }
        Call<Result<ArrayList<TrainField>>> trainfieldCall = API.train_fields(page);
        // execute() blocks, which is fine here because this callback runs off the main thread.
        // Retrofit's body() is null for an unsuccessful HTTP response, and onLoadComplete treats
        // that as no change.
        return trainfieldCall.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<TrainField>> data) {
        Log.e(TAG, ">>>onLoadComplete");
        // A null result (no body) or an unsuccessful one leaves the list untouched. The adapter
        // is still notified and the refresh indicator still ends.
        if (data != null && data.isSuccess()) {
            if (!isLoadMore()) {
                getItemsSource().clear();
                currentPage = 1;
                // After a refresh, record is rebuilt with one false entry per item, so no row
                // stays open across a reload.
                getItemsSource().addAll(data.getData());
                record.clear();
                for (int i = 0; i < getItemCount(); i++) {
                    record.put(i, false);
                }
            } else if (data.getData().size() > 0) {
                // An empty page falls through both branches, so currentPage stays the same and the
                // next load-more asks for that page again.
                currentPage += 1;
                getItemsSource().addAll(data.getData());
                // Starting at record.size() keeps the flags of existing rows. With 20 old rows and
                // 10 new ones, keys 20 to 29 are set to false.
                for (int i = record.size(); i < getItemCount(); i++) {
                    record.put(i, false);
                }
            }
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
    public TrainFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_train_field_manage_item, parent, false);
        return new TrainFieldViewHolder(currentView);
    }

    @Override
    public void onBindViewHolder(TrainFieldViewHolder holder, int position) {
        // record.get returns the Boolean stored for this position, and onLoadComplete stores one
        // for every item.
        holder.bind(getItemsSource().get(position), this, record.get(position));
    }

    @Override
    public void onClickDistance(String name, String longitude, String latitude, String address) {
        try {
            // Tries to open a marker in a map app through an intent URI, with latitude before
            // longitude and with the name and address URI-encoded.
            Intent intent = Intent.getIntent("intent://map/marker?location="+latitude+","+longitude+"&title="+Uri.encode(name)+"&content="+Uri.encode(address)+"&src=ExampleCo|ExampleApp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            String url = "http://api.map.baidu.com/marker?location="+latitude+","+longitude+"&title="+Uri.encode(name)+"&content="+Uri.encode(address)+"&output=html&src=ExampleCo|ExampleApp";
            Log.e("TRAIN",url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    public void onClickStudent(final int fieldId) {
        // The double-brace HashMap is an anonymous subclass whose initializer puts the field id
        // under "extra_field_id". The coach and car handlers pass it under the same key.
        ActivityUtils.startActivity(this, StudentManageActivity.class, new HashMap<String, Object>() {
            {
                put("extra_field_id", fieldId);
            }
        });
    }

    @Override
    public void onClickTeacher(final int fieldId) {
        ActivityUtils.startActivity(this, CoachManageActivity.class, new HashMap<String, Object>() {
            {
                put("extra_field_id", fieldId);
            }
        });
    }

    @Override
    public void onClickCar(final int fieldId) {
        ActivityUtils.startActivity(this, CarManageActivity.class, new HashMap<String, Object>() {
            {
                put("extra_field_id", fieldId);
            }
        });
    }

    @Override
    public void onClickMenu(int position, boolean isclicked) {
        // Every row is closed first, and only then is the clicked row set, so at most one row is
        // open. For example, clicking row 2 open clears all the flags and then stores 2 as true;
        // passing false leaves every row closed.
        resetLayout();
        record.put(position, isclicked);
        getAdapter().notifyDataSetChanged();
    }

	private void resetLayout(){
		// Walking from 0 to size minus 1 covers every key, because record's keys are always filled
		// contiguously from 0.
		for(int i= 0;i < record.size();i++){
			record.put(i, false);
		}
	}
    
    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event, and
     * onRefresh reloads from page 1.
     */
    @Subscribe
    public void onEvent(FieldListChangeEvent event) {
        Log.e(TAG, ">>>FieldListChangeEvent");
        onRefresh();
    }
}

/*
 * Shows a paged, pull-to-refresh list of cars: all cars, or only one field's cars when the
 * fragment was created with a field id. onLoadInBackground makes a blocking request for one page,
 * and onLoadComplete merges that page into the items source. The two methods share currentPage,
 * which holds the last page merged. Tapping a row opens CarDetailActivity with the car serialized
 * to JSON. The row's open/close control sends a toggle request and reloads the list whenever a
 * reply arrives, and the options menu opens car search.
 */
package cn.ixnolin.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.CarDetailActivity;
import cn.ixnolin.school.ui.SearchCarActivity;
import cn.ixnolin.school.ui.base.ListFragment;
import cn.ixnolin.school.ui.vh.CarAllViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarAllFragment extends ListFragment<CarAllViewHolder, Car, Result<ArrayList<Car>>> implements OnListItemClickListener, CarAllViewHolder.OnCarOpenAndCloseListener {

    public static final String TAG = CarAllFragment.class.getSimpleName();

    /**
     * No arguments bundle is set, so getArguments() stays null and onLoadInBackground falls back
     * to fieldId -1, which selects the all-cars endpoint.
     */
    public static CarAllFragment newInstance() {

        CarAllFragment fragment = new CarAllFragment();
        return fragment;
    }

    /**
     * Lists only the cars of one training field (field_cars instead of cars).
     */
    public static CarAllFragment newInstance(int fieldId) {
        CarAllFragment fragment = new CarAllFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onLoadInBackground, where -1 is the "no field" value,
        // so passing -1 here gives the same list as newInstance().
        args.putInt("extra_field_id", fieldId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * After a refresh this is 1. It goes up by one only when a load-more page arrives
     * successfully, so a failed load-more asks for the same next page again.
     */
    private int currentPage = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is never called and the search action doesn't
        // appear.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_all, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Moves the refresh spinner's end position 24dp down. applyDimension converts dp to
        // pixels, so at density 3.0 the offset is 72 px.
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // BOTH lets the loader run either as a refresh or as a load-more, and isLoadMore() tells
        // the two apart in the page arithmetic below.
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            ActivityUtils.startActivity(getActivity(), SearchCarActivity.class);
        }
        // The search item also falls through to super, so super's return value decides whether the
        // click counts as handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Result<ArrayList<Car>> onLoadInBackground() throws Exception {
        // A refresh always asks for page 1. A load-more asks for the page after the last merged
        // one, so currentPage 3 requests page 4.
        int page = isLoadMore() ? currentPage + 1 : 1;
        // -1 covers both cases: no arguments at all, or arguments without the field key.
        int fieldId = getArguments() != null ? getArguments().getInt("extra_field_id", -1) : -1;
        Call<Result<ArrayList<Car>>> call = fieldId == -1 ? API.cars(page) : API.field_cars(fieldId, page);
        // An IOException goes to onLoadError. A reply without a body gives null, which
        // onLoadComplete treats like an unsuccessful result: the list stays as it was.
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Car>> data) {
        Log.e(TAG, ">>>onLoadComplete" + JSON.toJSONString(data));

        // A null or unsuccessful result leaves both the items and currentPage unchanged.
        if (data != null && data.isSuccess()) {
            //分页
            if (!isLoadMore()) {
                // A refresh replaces the whole list and restarts paging, so stale pages can't stay
                // behind the new first page.
                getItemsSource().clear();
                currentPage = 1;
            } else {
                // currentPage advances only here, after the page has actually been merged, which
                // keeps it in step with the page number computed in onLoadInBackground.
                ++currentPage;
            }

            getItemsSource().addAll(data.getData());

        }

        // This runs whatever the result, so the loading indicator is always cleared.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception e) {
        // The base class handles the failure first, then the error is shown to the user.
        super.onLoadError(e);
        ErrorUtils.show(getContext(), e);
    }

    @Override
    public CarAllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_car_all_item, parent, false);
        return new CarAllViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarAllViewHolder holder, int position) {
        // The fragment serves as both the row click listener and the open/close listener for every
        // row.
        holder.bind(getItemsSource().get(position), this, this);
    }

    @Override
    public void OnListItemClick(int position) {
        final Car car = getItemsSource().get(position);
        // The detail screen receives a serialized JSON string of the car under extra_car_detail,
        // not the list's object itself.
        ActivityUtils.startActivity(getActivity(), CarDetailActivity.class, new HashMap<String, Object>(){{
            put("extra_car_detail", car.toJSONString());
        }});
    }

    @Override
    public void OnCarOpenAndCloseClick(int carId) {
        Call<Result> call = API.car_OandC(carId);
        call.enqueue(new Callback<Result>() {

            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Any HTTP reply, even one without a body, reloads the list so it shows the car's
                // new state; only a transport failure skips the reload.
                onRefresh();
                if (response.body() != null) {
                    Toaster.showShort(getActivity(), response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                ErrorUtils.show(getActivity() ,t);
            }
        });

    }
}

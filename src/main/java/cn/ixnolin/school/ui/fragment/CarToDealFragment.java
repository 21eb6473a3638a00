/*
 * Shows a paged, pull-to-refresh list of cars from the cars_deal endpoint, which is always called
 * with 1 as its first argument. onLoadInBackground fetches one page with a blocking call, and
 * onLoadComplete merges it into the items source. The two share currentPage, the last page merged:
 * a refresh replaces the list starting from page 1, and a load-more appends the next page. Tapping
 * a row opens CarDetailActivity with that car serialized to JSON.
 */
package cn.ixnolin.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.CarDetailActivity;
import cn.ixnolin.school.ui.base.ListFragment;
import cn.ixnolin.school.ui.vh.CarToDealViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.ui.widget.RecycleViewDivider;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.alibaba.fastjson.JSON;
import com.fenrovik.library.widget.PullToRefreshMode;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

public class CarToDealFragment extends ListFragment<CarToDealViewHolder, Car, Result<ArrayList<Car>>> implements OnListItemClickListener {

    public static final String TAG = CarToDealFragment.class.getSimpleName();


    public static CarToDealFragment newInstance() {

        CarToDealFragment fragment = new CarToDealFragment();
        return fragment;
    }

    /**
     * This is 1 after a refresh and goes up by one only after a successful load-more, so a failed
     * load-more asks for the same page again.
     */
    private int currentPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_todeal, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.recycle_view_divider));
        // Puts the refresh spinner 24dp lower, converted to pixels for the screen density (72 px
        // at density 3.0).
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // BOTH lets loads run as either a refresh or a load-more, and isLoadMore() tells them
        // apart below.
        setMode(PullToRefreshMode.BOTH);
        initLoader();
    }

    @Override
    public Result<ArrayList<Car>> onLoadInBackground() throws Exception {
        // A refresh always requests page 1; a load-more requests currentPage + 1, so after two
        // pages it asks for page 3.
        int page = isLoadMore() ? currentPage + 1 : 1;
        // The first argument stays 1 for every request; only the page number changes between
        // loads.
        Call<Result<ArrayList<Car>>> call = API.cars_deal(1, page);
        // An IOException goes to onLoadError. A reply without a body yields null; onLoadComplete
        // then leaves the list unchanged and only stops the refresh indicator.
        return call.execute().body();
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Car>> data) {
        Log.e(TAG, ">>>onLoadComplete" + JSON.toJSONString(data));

        // A null or failed result changes neither the items nor currentPage.
        if (data != null && data.isSuccess()) {
            //分页
            if (!isLoadMore()) {
                // A refresh drops all earlier pages before the new first page is added.
                getItemsSource().clear();
                currentPage = 1;
            } else {
                // currentPage advances only once the page has been received, which keeps it in
                // step with the page computed in onLoadInBackground.
                ++currentPage;
            }

            getItemsSource().addAll(data.getData());

        }

        // This runs on every outcome, so the refresh indicator always stops.
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        super.onLoadError(exception);
        ErrorUtils.show(getContext(), exception);
    }

    @Override
    public CarToDealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_car_todeal_item, parent, false);
        return new CarToDealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarToDealViewHolder holder, int position) {
        // Rows get only the click listener; this list has no open/close handler, unlike
        // CarAllFragment.
        holder.bind(getItemsSource().get(position), this);
    }

    @Override
    public void OnListItemClick(int position) {


        // The car is passed to the detail screen as a JSON string under extra_car_detail.
        final Car car = getItemsSource().get(position);
        ActivityUtils.startActivity(getActivity(), CarDetailActivity.class, new HashMap<String, Object>(){{
            put("extra_car_detail", car.toJSONString());
        }});

    }
}

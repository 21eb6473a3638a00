package cn.ixnolin.school.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.SearchListActivity;
import cn.ixnolin.school.ui.vh.CarToDealViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * 搜索车辆界面 (by plate number)
 */
public class SearchCarActivity extends SearchListActivity<CarToDealViewHolder, Car>
        implements OnListItemClickListener {

    public SearchCarActivity() {
        super("请输入车牌号", "请输入要搜索的车牌号");
    }

    @Override
    protected Call<Result<ArrayList<Car>>> onCreateCall(String keyword) {
        // PULL_FROM_START: every load is a fresh search of the first page.
        return API.car_search(keyword, 1);
    }

    @Override
    public CarToDealViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_car_todeal_item, viewGroup, false);
        return new CarToDealViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CarToDealViewHolder holder, int i) {
        holder.bind(getItemsSource().get(i), this);
    }

    @Override
    public void OnListItemClick(int position) {
        final Car car = getItemsSource().get(position);
        ActivityUtils.startActivity(this, CarDetailActivity.class, new HashMap<String, Object>() {
            {
                put("extra_car_detail", car.toJSONString());
            }
        });
    }
}

package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.Car;
import cn.ixnolin.school.model.Result;
import cn.ixnolin.school.ui.base.ListActivity;
import cn.ixnolin.school.ui.vh.CarToDealViewHolder;
import cn.ixnolin.school.ui.vh.OnListItemClickListener;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ErrorUtils;

import com.fenrovik.library.bind.ViewById;
import com.fenrovik.library.util.Keyboard;
import com.fenrovik.library.util.TextUtils;
import com.fenrovik.library.widget.DividerItemDecoration;
import com.fenrovik.library.widget.PullToRefreshMode;
import com.fenrovik.library.widget.Toaster;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

/**
 * 搜索车辆界面 (by plate number)
 */
public class SearchCarActivity extends ListActivity<CarToDealViewHolder, Car, Result<ArrayList<Car>>>
        implements TextView.OnEditorActionListener, TextWatcher, OnListItemClickListener {

    public static final String TAG = SearchCarActivity.class.getSimpleName();
    @ViewById(R.id.keyword)
    private EditText mKeyWord;

    @ViewById(R.id.search_btn)
    private ImageButton mSearch;

    @ViewById(R.id.toolbar)
    private Toolbar mToolbar;

    @ViewById(R.id.start_page)
    private FrameLayout mStartPage;

    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search);

        setSupportActionBar(mToolbar);
        overridePendingTransition(0, 0);

        getRecyclerView().addItemDecoration(new DividerItemDecoration(this, 1));
        getPullToRefreshLayout().setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        mKeyWord.setHint("请输入车牌号");
        mKeyWord.setOnEditorActionListener(this);
        mKeyWord.addTextChangedListener(this);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mKeyWord.getText().toString())) {
                    Toaster.showShort(SearchCarActivity.this, "请输入要搜索的车牌号");
                    Keyboard.hideSoftInput(SearchCarActivity.this);
                } else {
                    search();
                }
            }
        });

        Keyboard.showSoftInput(mKeyWord);

        setMode(PullToRefreshMode.PULL_FROM_START);
    }

    private void search() {
        if (isFirstLoad) {
            initLoader();
        } else {
            onRefresh();
        }
    }

    @Override
    public Result<ArrayList<Car>> onLoadInBackground() throws Exception {
        Log.e(TAG, ">>>onLoadInBackground");
        String number = mKeyWord.getText().toString();

        Result<ArrayList<Car>> rs = null;
        // PULL_FROM_START: every load is a fresh search of the first page.
        Call<Result<ArrayList<Car>>> call = API.car_search(number, 1);
        try {
            rs = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }

    @Override
    public void onLoadComplete(Result<ArrayList<Car>> data) {
        mStartPage.setVisibility(View.GONE);
        setLoadingShow(false);

        if (null != data) {
            isFirstLoad = false;

            if (data.isSuccess()) {
                getItemsSource().clear();
                getItemsSource().addAll(data.getData());
                if (getItemsSource().size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Keyboard.hideSoftInput(SearchCarActivity.this.mKeyWord);
                        }
                    }, 50);

                    Toaster.showShort(this, "没有找到相关信息");
                    setEmptyText("没有找到相关信息");
                }
            }
        }
        getAdapter().notifyDataSetChanged();
        onRefreshComplete();
    }

    @Override
    public void onLoadError(Exception exception) {
        ErrorUtils.show(this, exception);
        setLoadingShow(false);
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
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                Keyboard.hideSoftInput(this);
                search();
            } else {
                Toaster.showShort(this, "请输入要搜索的车牌号");
                return true;
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        getItemsSource().clear();
        getAdapter().notifyDataSetChanged();

        setLoadingShow(true);
        setEmptyShow(false);

        mStartPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {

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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}

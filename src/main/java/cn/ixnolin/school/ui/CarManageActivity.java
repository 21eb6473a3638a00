package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import cn.ixnolin.school.R;
import cn.ixnolin.school.event.CarListChangeEvent;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.base.ListFragment;
import cn.ixnolin.school.ui.fragment.CarAllFragment;
import cn.ixnolin.school.ui.fragment.CarToDealFragment;
import cn.ixnolin.school.util.ActivityUtils;

import com.fenrovik.library.bind.ViewById;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 车辆管理: 全部车辆 / 待处理. Started with extra_field_id, the first page lists that field's cars.
 */
public class CarManageActivity extends BaseActivity {

    public static final String TAG = CarManageActivity.class.getSimpleName();

    private static final String[] TITLES = {"全部车辆", "待处理"};

    @ViewById(R.id.tabs)
    private TabLayout mTabs;

    @ViewById(R.id.pager)
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_manage);

        final int fieldId = getIntent().getIntExtra("extra_field_id", -1);

        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return CarToDealFragment.newInstance();
                }
                return fieldId == -1 ? CarAllFragment.newInstance() : CarAllFragment.newInstance(fieldId);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        mTabs.setupWithViewPager(mPager);

        EventBus.getDefault().register(this);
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
            ActivityUtils.startActivity(this, AddingCarActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(CarListChangeEvent event) {
        Log.e(TAG, ">>>CarListChangeEvent");
        // The pages the pager has created (also those it restored after a recreation).
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ((ListFragment) fragment).onRefresh();
        }
    }
}

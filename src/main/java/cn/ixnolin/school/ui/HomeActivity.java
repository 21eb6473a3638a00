package cn.ixnolin.school.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.ui.base.BaseActivity;
import cn.ixnolin.school.ui.fragment.HomeTabHomeFragment;
import cn.ixnolin.school.ui.fragment.HomeTabManageFragment;
import cn.ixnolin.school.ui.fragment.HomeTabMeFragment;
import cn.ixnolin.school.util.ActivityUtils;

import com.fenrovik.library.bind.ViewById;

/**
 * 主界面: 首页 / 管理 / 我的 三个标签
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = HomeActivity.class.getSimpleName();

    @ViewById(R.id.tab_home)
    private TextView mTabHome;

    @ViewById(R.id.tab_manage)
    private TextView mTabManage;

    @ViewById(R.id.tab_me)
    private TextView mTabMe;

    private HomeTabHomeFragment mHomeFragment;
    private Fragment[] mFragments;
    private TextView[] mTabs;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        if (savedInstanceState == null) {
            mFragments = new Fragment[]{HomeTabHomeFragment.newInstance(), new HomeTabManageFragment(), HomeTabMeFragment.newInstance()};
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : mFragments) {
                transaction.add(R.id.container, fragment).hide(fragment);
            }
            transaction.commitNow();
        } else {
            // 重建时 FragmentManager 已按添加顺序恢复了三个标签页
            mFragments = getSupportFragmentManager().getFragments().toArray(new Fragment[0]);
        }
        mHomeFragment = (HomeTabHomeFragment) mFragments[0];
        mTabs = new TextView[]{mTabHome, mTabManage, mTabMe};

        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        if (index == mCurrent) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.primaryBlue : android.R.color.darker_gray));
        }
        transaction.commit();
        mCurrent = index;
    }

    @Override
    public void onBackPressed() {
        // 先收起首页的热门消息; 它在首次加载成功前还没有 BottomSheetBehavior
        if (mCurrent == 0) {
            try {
                if (mHomeFragment.getSheetState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mHomeFragment.setSheetState(BottomSheetBehavior.STATE_COLLAPSED);
                    return;
                }
            } catch (NullPointerException e) {
                // 消息列表尚未加载
            }
        }
        ActivityUtils.appExit(this);
    }
}

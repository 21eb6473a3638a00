/*
 * A full-screen pager over a list of image paths passed in by intent. Each page is an
 * ImageDetailFragment built from one path plus the avatar and file flags. Unless the avatar flag
 * is set, a text indicator shows the page as position plus one over the total. In file mode a
 * delete button removes the current path and returns the shorter list as the activity result.
 * pagerPosition tracks the current page: it is set from the intent, updated on each page change
 * and restored after recreation.
 */
package cn.ixnolin.school.ui.widget.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.ui.base.BaseActivity;

import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IS_FILE = "is_file";
	public static final String IMAGE_USER_AVATAR = "image_user_avatar";
	
	private static final String STATE_POSITION = "STATE_POSITION";
    private HackyViewPager mPager;
    private int pagerPosition;
    private boolean isUserAvatar;
    private LinearLayout mDeleteImage;
    private TextView indicator;
    private boolean isFile;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_image_detail_page);

        // With no index in the intent, the pager opens at the first page.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        isUserAvatar = getIntent().getBooleanExtra(IMAGE_USER_AVATAR, false);
        isFile = getIntent().getBooleanExtra(EXTRA_IS_FILE, false);

        mPager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls, isUserAvatar, isFile);
        mPager.setAdapter(mAdapter); 
        
        //设置指示器
        indicator = (TextView) findViewById(R.id.indicator);
        if(!isUserAvatar){
        	
        	// Always shows page 1 at first. If setCurrentItem below moves to a later page,
        	// onPageSelected rewrites the text.
        	CharSequence text = getString(R.string.public_viewpager_indicator, 1, mPager.getAdapter().getCount());
        	indicator.setText(text);
        }else{
        	
        	indicator.setVisibility(View.GONE);
        }
        
        // 删除图片
        mDeleteImage = (LinearLayout) findViewById(R.id.delete);
		mDeleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
                // Valid indexes run only up to urls.size() - 1. This stops remove from being
                // called with an index equal to the size, for example position 0 on an empty list.
                if(pagerPosition == urls.size()) return;
				
				// urls is the same list the adapter holds, so the caller gets the list with the
				// item removed. The activity then closes instead of refreshing the pager.
				urls.remove(pagerPosition);
				
				Intent intent = new Intent();
				intent.putExtra(EXTRA_IMAGE_URLS, urls);
				
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});

        mDeleteImage.setVisibility(isFile ? View.VISIBLE : View.GONE);
        
        //更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				pagerPosition = position;
				CharSequence text = getString(R.string.public_viewpager_indicator, position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
        
        // A saved position overrides the intent index, so after recreation the user stays on the
        // page they were viewing.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's own current item, which matches pagerPosition once onPageSelected has
        // run.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter lets pages that are off screen have their fragments destroyed,
     * keeping only their saved state.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<String> fileList;  
        private boolean isUserAvatar;
        private boolean isFile;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList, boolean isUserAvatar, boolean isFile) {
            super(fm);
            this.fileList = fileList;
            this.isUserAvatar = isUserAvatar;
            this.isFile = isFile;
        }

        @Override
        public int getCount() {
            // A missing list gives an empty pager instead of a NullPointerException.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url, isUserAvatar, isFile);
        }

    }

    @Override
    public void onBackPressed() {
        // Passing 0, 0 turns off the transition animation when back closes the activity.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }
}

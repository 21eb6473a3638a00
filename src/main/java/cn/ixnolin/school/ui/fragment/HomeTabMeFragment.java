/*
 * Profile tab: shows the current user's avatar and name, and sends taps on three rows to settings,
 * a help page in BrowserActivity, or the about screen. onViewCreated looks up the views, sets this
 * fragment as their shared click listener and fills the header from User.getCurrentUser. onClick
 * then chooses the target screen by the tapped view's id.
 */
package cn.ixnolin.school.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixnolin.school.R;
import cn.ixnolin.school.model.User;
import cn.ixnolin.school.ui.AboutActivity;
import cn.ixnolin.school.ui.BrowserActivity;
import cn.ixnolin.school.ui.SettingActivity;
import cn.ixnolin.school.ui.base.BaseFragment;
import cn.ixnolin.school.util.ActivityUtils;
import cn.ixnolin.school.util.ViewUtils;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

public class HomeTabMeFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = HomeTabMeFragment.class.getSimpleName();

    public static HomeTabMeFragment newInstance() {

        HomeTabMeFragment fragment = new HomeTabMeFragment();
        return fragment;
    }

    private RoundedImageView mAvatar;
    private TextView mSchoolName;
    private LinearLayout mSettingLayout;
    private LinearLayout mHelpLayout;
    private LinearLayout mAboutLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_me, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mAvatar = (RoundedImageView) view.findViewById(R.id.avatar);
        mSchoolName = (TextView) view.findViewById(R.id.school_name);
        mSettingLayout = (LinearLayout) view.findViewById(R.id.setting);
        mHelpLayout = (LinearLayout) view.findViewById(R.id.help);
        mAboutLayout = (LinearLayout) view.findViewById(R.id.about);
        mSettingLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mHelpLayout.setOnClickListener(this);
        // With no current user, the avatar and name keep whatever the layout shows.
        User user = User.getCurrentUser();
        if (user != null) {
            // The avatar is loaded from the user's logo value into the rounded image view.
            ViewUtils.setAvatarURI(getActivity(), user.getLogo(), mAvatar);
            mSchoolName.setText(user.getName());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the three rows registered above send clicks here; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.setting:
                ActivityUtils.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.help:
                // The help page opens in BrowserActivity with a fixed title and a fixed URL,
                // passed under the same extra keys the home tab uses for message rows.
                ActivityUtils.startActivity(getActivity(), BrowserActivity.class, new HashMap<String, Object>(){{
                    put("extra_browser", "帮助");
                    put("extra_url", "http://school-app.example/question");
                }});
                break;
            case R.id.about:
                ActivityUtils.startActivity(getActivity(), AboutActivity.class);
                break;
        }
    }
}

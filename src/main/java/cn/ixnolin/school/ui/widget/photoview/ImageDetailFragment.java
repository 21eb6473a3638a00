/*
 * Shows one picture per page. newInstance packs the url and two flags into the fragment's
 * arguments. onCreateView builds a full-size ImageView on black with no layout file. onViewCreated
 * reads the arguments back and hands the url to ViewUtils, which loads the image into that view.
 */
package cn.ixnolin.school.ui.widget.photoview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixnolin.school.util.ViewUtils;

/**
 * One page of ImagePagerActivity: a single image filling the page. url is a web address, or a
 * local file path when isFile; an empty avatar url shows the default photo.
 */
public class ImageDetailFragment extends Fragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onViewCreated, which reads them.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_IS_USER_AVATAR = "is_user_avatar";
    private static final String ARG_IS_FILE = "is_file";

    private ImageView mImageView;

    /**
     * The values travel as arguments, so a fragment recreated by the system still finds them.
     */
    public static ImageDetailFragment newInstance(String url, boolean isUserAvatar, boolean isFile) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_IS_USER_AVATAR, isUserAvatar);
        args.putBoolean(ARG_IS_FILE, isFile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageView = new ImageView(inflater.getContext());
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_CENTER keeps the aspect ratio and shows the whole image inside the page.
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setBackgroundColor(Color.BLACK);
        return mImageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is loaded and the page stays black.
        if (args == null) return;
        String url = args.getString(ARG_URL);
        boolean isUserAvatar = args.getBoolean(ARG_IS_USER_AVATAR);
        boolean isFile = args.getBoolean(ARG_IS_FILE);

        if (isFile && url != null && !url.startsWith("file://")) {
            url = "file://" + url;
        }
        // The avatar route shows the default photo for an empty url instead of loading.
        if (isUserAvatar) {
            ViewUtils.setAvatarURI(getActivity(), url, mImageView);
        } else {
            ViewUtils.setImageURI(getActivity(), url, mImageView);
        }
    }
}

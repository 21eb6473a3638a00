package cn.ixnolin.school.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.ixnolin.school.R;

public class ViewUtils {

    /**
     * Shows the error on the view and moves the focus there.
     */
    public static void setError(TextView view, String error) {
        if (view == null) return;
        view.setError(error);
        view.requestFocus();
    }

    /**
     * Loads the image at url (http://, https:// or file://) into the view with Universal Image
     * Loader, using the options AppContext configured.
     */
    public static void setImageURI(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        imageLoader.displayImage(url, imageView);
    }

    /**
     * As setImageURI; a null or empty url shows the default photo.
     */
    public static void setAvatarURI(Context context, String url, ImageView imageView) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.default_photo);
        } else {
            setImageURI(context, url, imageView);
        }
    }
}

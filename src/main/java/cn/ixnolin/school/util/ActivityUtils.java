package cn.ixnolin.school.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import cn.ixnolin.school.R;

public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    /**
     * String values go in as String extras, Integer values as int extras.
     */
    public static void startActivity(Activity activity, Class<?> cls, HashMap<String, Object> extras) {
        if (activity == null) return;
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), ((Integer) value).intValue());
                }
            }
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /**
     * Opens the home screen and closes the current one (the login screen), so Back leaves the
     * app from home.
     */
    public static void goHome(Activity activity, Class<?> cls) {
        if (activity == null) return;
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /**
     * Leaves the app: finishes the given activity (an Android app ends by closing its screens,
     * not by killing its process). Other contexts are left alone.
     */
    public static void appExit(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}

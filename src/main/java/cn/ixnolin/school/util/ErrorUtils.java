/*
 * Helpers that turn failed Retrofit responses and exceptions into short toast messages.
 * isSuccessful shows the HTTP status code when a response is not successful. The exception
 * overloads take the localized message and pass it to the string overload, which skips a null
 * context or an empty message.
 */
package cn.ixnolin.school.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.fenrovik.library.util.TextUtils;

import cn.ixnolin.school.R;

import retrofit2.Response;

public class ErrorUtils {

    public static boolean isSuccessful(Context context, Response response) {
        if(response != null) {
            if (!response.isSuccessful()) {
                show(context, context.getString(R.string.http_status_code_error, response.code()));

                return false;
            }else {
                return true;
            }
        }

        // A null response counts as a failure but shows no toast.
        return false;
    }

    /**
     * Java chooses this overload over the Throwable one whenever the argument's static type is
     * Exception.
     */
    public static void show(Context context, Exception e) {
        if (e != null) {
            String msg = e.getLocalizedMessage();
            // String.valueOf writes a null message to the log as "null".
            Log.e("ErrorUtils", String.valueOf(msg));

            show(context, msg);
        }
    }

    public static void show(Context context, Throwable e) {
        if (e != null) {
            // Unlike the Exception overload, this prints the full stack trace and does not log the
            // message.
            e.printStackTrace();
            String msg = e.getLocalizedMessage();

            show(context, msg);
        }
    }

    public static void show(Context context, String msg) {
        if(context == null) return;
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

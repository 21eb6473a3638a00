package com.fenrovik.library.widget;

import android.content.Context;
import android.widget.Toast;

public class Toaster {

    /**
     * A short toast; a null context or an empty message shows nothing.
     */
    public static void showShort(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) return;
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Holds a constant DEBUG flag set to true, and initialize hands the given Context to
 * PreferenceUtils.
 */
package com.fenrovik.library;

import android.content.Context;

import com.fenrovik.library.util.PreferenceUtils;

public class KCFrame {

    public static final boolean DEBUG = true;

    public static void initialize(Context context) {
        PreferenceUtils.initialize(context);
    }
}

/*
 * Every getter and setter goes through getPreferences, which opens the preferences file from
 * sContext on each call. That context is the only shared state, and it is set once by initialize.
 */
package com.fenrovik.library.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's default SharedPreferences. initialize(Context) must run first (the
 * application does it); before that, getters return their defaults and puts are dropped.
 */
public class PreferenceUtils {

    private static Context sContext;

    /**
     * The application context is kept where there is one, so the static field does not hold the
     * caller itself. A null context is stored as null.
     */
    public static void initialize(Context context) {
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    private static SharedPreferences getPreferences() {
        // Before initialize there is no file, so callers fall back to their defaults.
        if (sContext == null) return null;
        // The file PreferenceManager.getDefaultSharedPreferences uses.
        return sContext.getSharedPreferences(sContext.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        // The default also comes back when the key has never been stored.
        return preferences == null ? defValue : preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // apply saves to disk in the background but updates memory at once, so a following
            // getString sees the value.
            preferences.edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences == null ? defValue : preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}

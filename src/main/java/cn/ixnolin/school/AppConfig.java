/*
 * Static settings over the inherited preference store: the username and school number persist as
 * preferences, the password stays only in memory, and a first-start flag is kept for each app
 * version.
 */
package cn.ixnolin.school;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenrovik.library.util.PreferenceUtils;


public class AppConfig extends PreferenceUtils {

    public static final boolean UM_ANALYTICS = true;

    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // A failed lookup yields an empty PackageInfo whose versionCode is 0, so callers never
        // receive null.
        if (pi == null)
            pi = new PackageInfo();
        return pi;
    }

    public static boolean isFirstStart() {
        String key = String.format("first_start_ver_%d", getPackageInfo().versionCode);
        // Reads the flag and then writes false, so only the first call for a given version code
        // returns true; a versionCode of 2 uses key first_start_ver_2.
        boolean isFirstStart = getBoolean(key, true);
        putBoolean(key, false);
        return isFirstStart;
    }

    public static String getUsername() {
        return getString("username", "");
    }

    public static void setUsername(String username) {
        putString("username", username);
    }

    /** Kept for this run only, so no password is written to the preferences. */
    private static String sPassword = "";

    public static String getPassword() {
        return sPassword;
    }

    public static void setPassword(String password) {
        sPassword = password;
        // drops the plain password that earlier versions stored
        putString("password", null);
    }

    public static String getSchoolNum() {
        return getString("school_num", "");
    }

    public static void setSchoolNum(String schoolNum) {
        putString("school_num", schoolNum);
    }

}

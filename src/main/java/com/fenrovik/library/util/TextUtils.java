package com.fenrovik.library.util;

import java.util.regex.Pattern;

/**
 * Stand-alone text checks (android.text.TextUtils cannot be extended).
 */
public class TextUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits, "1" then 3-9, e.g. 13800000000.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}

package cn.ixnolin.school.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null gives "".
     */
    public static String md5(String str) {
        if (str == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Splits s at every occurrence of ch (taken literally) and drops empty pieces, so ":1::3"
     * gives {"1", "3"}. A null or empty s gives an empty array.
     */
    public static String[] divideStringByChar(String s, String ch) {
        List<String> pieces = new ArrayList<String>();
        if (!isEmpty(s)) {
            if (isEmpty(ch)) {
                pieces.add(s);
            } else {
                int start = 0;
                int index;
                while ((index = s.indexOf(ch, start)) != -1) {
                    if (index > start) pieces.add(s.substring(start, index));
                    start = index + ch.length();
                }
                if (start < s.length()) pieces.add(s.substring(start));
            }
        }
        return pieces.toArray(new String[pieces.size()]);
    }
}

/*
 * Subclasses Android's DateUtils without additions, so its static helpers stay reachable through
 * this name.
 */
package com.fenrovik.library.util;

public class DateUtils extends android.text.format.DateUtils {

}

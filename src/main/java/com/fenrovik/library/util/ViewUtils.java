/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenrovik.library.util;

public class ViewUtils {

}

package com.fenrovik.library.widget;

import android.content.Context;

/**
 * The support library's divider (the theme's android:listDivider) between list rows;
 * orientation 1 = VERTICAL, 0 = HORIZONTAL.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

/*
 * Extends SwipeRefreshLayout and adds no behavior of its own; all refresh handling comes from the
 * parent.
 */
package com.fenrovik.library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class PullToRefreshLayout extends SwipeRefreshLayout {

    /**
     * This Context plus AttributeSet constructor is the signature Android's layout inflater calls,
     * so the view can be declared in XML.
     */
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

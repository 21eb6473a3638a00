/*
 * Declares one callback, onLoadMore, which takes no arguments and returns nothing.
 */
package com.fenrovik.library.ui;

public interface OnLoadMoreListener {
    void onLoadMore();
}

/*
 * Lists four constants with no fields or behavior attached to them.
 */
package com.fenrovik.library.widget;

public enum PullToRefreshMode {

    DISABLED,

    PULL_FROM_START,

    PULL_FROM_END,

    BOTH;

}

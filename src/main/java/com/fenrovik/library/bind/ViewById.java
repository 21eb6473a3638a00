package com.fenrovik.library.bind;

import android.support.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to hold the view with the given id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewById {
    /**
     * The view id, defaulting to 0; runtime retention lets reflection read it while the app runs.
     */
    @IdRes
    int value() default 0;
}

package com.fenrovik.library.bind;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills the {@link ViewById} fields of an object with views found under a root view.
 */
public class ViewBinder {

    private static final String TAG = "ViewBinder";

    private ViewBinder() {
    }

    /**
     * Binds every {@link ViewById} field of target's class and its superclasses, up to and
     * including {@code stop}. Each field gets {@code root.findViewById(id)}, so a missing id
     * (or a view of another type) leaves the field null.
     */
    public static void bind(Object target, View root, Class<?> stop) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class;
             cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                ViewById annotation = field.getAnnotation(ViewById.class);
                if (annotation == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = root.findViewById(annotation.value());
                if (view != null && !field.getType().isInstance(view)) {
                    Log.w(TAG, "view " + view.getClass().getName() + " does not fit "
                            + cls.getName() + "." + field.getName());
                    view = null;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException | RuntimeException e) {
                    Log.w(TAG, "cannot bind " + cls.getName() + "." + field.getName(), e);
                }
            }
            if (cls == stop) {
                break;
            }
        }
    }
}

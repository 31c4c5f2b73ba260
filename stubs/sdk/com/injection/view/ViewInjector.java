// Own replacement for the unpublished view-injection library (no artifact is served): fills the
// @InjectView fields of a fragment/holder, including inherited ones, with root.findViewById(id).
package com.injection.view;

import android.view.View;

import com.injection.view.annotation.field.InjectView;

import java.lang.reflect.Field;

public final class ViewInjector {

    private ViewInjector() {
    }

    public static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.id());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}

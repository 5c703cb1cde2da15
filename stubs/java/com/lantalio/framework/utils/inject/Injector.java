/* Stand-in for the maker's framework class com.lantalio.framework.utils.inject.Injector: sets the @From fields of an object by findViewById. */
package com.lantalio.framework.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

public class Injector {
    private Injector() {
    }

    /**
     * Sets the @From fields of target from its own views: an Activity's content, a support
     * Fragment's getView(), a View's children, a Dialog's content.
     */
    public static void inject(Object target) {
        if (target instanceof Activity) {
            final Activity activity = (Activity) target;
            injectFields(target, new Finder() {
                @Override
                public View find(int id) {
                    return activity.findViewById(id);
                }
            });
        } else if (target instanceof android.support.v4.app.Fragment) {
            inject(target, ((android.support.v4.app.Fragment) target).getView(), false);
        } else if (target instanceof View) {
            inject(target, (View) target, false);
        } else if (target instanceof Dialog) {
            final Dialog dialog = (Dialog) target;
            injectFields(target, new Finder() {
                @Override
                public View find(int id) {
                    return dialog.findViewById(id);
                }
            });
        } else {
            throw new IllegalArgumentException("cannot inject views into " + target);
        }
    }

    /**
     * Sets the @From fields of target from the views under root (all null when root is null).
     * The flag is accepted for the callers' sake and changes nothing here.
     */
    public static void inject(Object target, final View root, boolean flag) {
        injectFields(target, new Finder() {
            @Override
            public View find(int id) {
                return root == null ? null : root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    /** Every @From field of the target's class and its superclasses up to the platform's classes. */
    private static void injectFields(Object target, Finder finder) {
        for (Class<?> c = target.getClass(); c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                From from = field.getAnnotation(From.class);
                if (from == null) {
                    continue;
                }
                View view = finder.find(from.value());
                if (view != null && !field.getType().isInstance(view)) {
                    throw new IllegalStateException("view for " + c.getName() + "." + field.getName()
                            + " is a " + view.getClass().getName() + ", not a " + field.getType().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot set " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isPlatform(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}

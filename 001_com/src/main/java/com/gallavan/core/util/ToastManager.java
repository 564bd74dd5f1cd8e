package com.gallavan.core.util;

import com.gallavan.core.view.GWDToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's toasts that are showing, so that a new one can clear the others.
 */
public class ToastManager {

    private static final ToastManager instance = new ToastManager();
    private final List<GWDToast> toasts = new ArrayList<>();

    public static ToastManager shared() {
        return instance;
    }

    public void add(GWDToast toast) {
        toasts.add(toast);
    }

    public void remove(GWDToast toast) {
        toasts.remove(toast);
    }

    /** Hides every toast that is showing. */
    public void clearAll() {
        for (GWDToast toast : new ArrayList<>(toasts)) {
            toast.hide();
        }
        toasts.clear();
    }

    /** Lets go of the toasts when the home screen closes: they are hidden and forgotten. */
    public void recycle() {
        clearAll();
    }
}

/*
 * Wraps WindowManager add and remove calls so that failures are logged and reported as false
 * instead of thrown. The remove methods first check that the view is attached, so removing a
 * detached view does nothing. Each method returns true only when the underlying call completes.
 */
package com.gallavan.core.util;

import android.view.View;
import android.view.WindowManager;

public final class WindowManagerCompat {

    private WindowManagerCompat() {

    }

    public static boolean isViewAttached(View view) {
        if (view == null) {
            return false;
        }
        return view.isAttachedToWindow();
    }

    public static boolean addViewSafely(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        if (windowManager == null || view == null || params == null) {
            return false;
        }
        try {
            windowManager.addView(view, params);
            return true;
        } catch (IllegalStateException | IllegalArgumentException | WindowManager.BadTokenException e) {
            GWDLoger.e("WindowManagerCompat", e);
            return false;
        }
    }

    public static boolean removeViewImmediateSafely(WindowManager windowManager, View view) {
        // A view that is not attached returns false without calling the window manager at all.
        if (windowManager == null || view == null || !isViewAttached(view)) {
            return false;
        }
        try {
            // removeViewImmediate tears the view down synchronously, whereas removeViewSafely
            // below uses the ordinary removeView.
            windowManager.removeViewImmediate(view);
            return true;
        } catch (IllegalStateException | IllegalArgumentException e) {
            GWDLoger.e("WindowManagerCompat", e);
            return false;
        }
    }

    public static boolean removeViewSafely(WindowManager windowManager, View view) {
        if (windowManager == null || view == null || !isViewAttached(view)) {
            return false;
        }
        try {
            windowManager.removeView(view);
            return true;
        } catch (IllegalStateException | IllegalArgumentException e) {
            GWDLoger.e("WindowManagerCompat", e);
            return false;
        }
    }
}

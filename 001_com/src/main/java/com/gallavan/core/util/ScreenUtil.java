package com.gallavan.core.util;

import android.content.Context;

import com.gallavan.core.AppManager;

/**
 * Screen measures: dp to pixels and the status bar height.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * A dimension of the app's resources in pixels.
     */
    public static int getDimenPx(int resId) {
        return AppManager.shared().sharedContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * The system's status_bar_height dimension, or 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

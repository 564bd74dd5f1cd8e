package com.gallavan.core.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** How far a screen's top bar sits below the window's top: the status bar's height. */
    public static int getTopOffset() {
        return getStatusBarHeight();
    }
}

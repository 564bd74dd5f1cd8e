package com.chengfenmiao.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.gyf.immersionbar.ImmersionBar;

/**
 * The status bar of the app's screens: drawn over the content, with dark or light icons.
 */
public class StatusBarUtil {

    /** Lets the content run under a transparent status bar and sets the colour of its icons. */
    public static void isDarkFont(Activity activity, boolean darkFont) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(darkFont).init();
    }

    /** Whether content starts under the status bar, so that views must keep clear of it. */
    public static boolean needMarginTop() {
        return true;
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ImmersionBar.hasNavigationBar(activity) ? dimen(activity, "navigation_bar_height") : 0;
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

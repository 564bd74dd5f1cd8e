package com.gallavan.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.gallavan.core.AppManager;

/**
 * Sizes, colours and strings for laying out views. The forms without a context use the application's.
 */
public class LayoutUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The pixel size of a dimension resource. */
    public static int dpToPx(int dimenRes) {
        return AppManager.shared().sharedContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int statusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int statusBarHeight() {
        return statusBarHeight(AppManager.shared().sharedContext());
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float screenDensity() {
        return AppManager.shared().sharedContext().getResources().getDisplayMetrics().density;
    }

    /** The height of the navigation bar below the app's window, 0 when there is none. */
    public static int getVirtualBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        if (real.heightPixels <= usable.heightPixels) {
            return 0;
        }
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** {width, height} of the view once measured with no constraint. */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** {x, y} of the view on the screen. */
    public static int[] viewOfScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int color(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static String string(int stringRes) {
        return AppManager.shared().sharedContext().getString(stringRes);
    }

    /** Text colours of a tab: the selected colour when selected, else the default one. */
    public static ColorStateList getTabTextColor(Context context, int defaultColorRes, int selectedColorRes) {
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{color(context, selectedColorRes), color(context, defaultColorRes)});
    }
}

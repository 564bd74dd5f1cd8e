package com.gallavan.app.floatball.utils.permissions;

import android.content.Context;

/**
 * The overlay permission on this ROM: checked through its app-op, requested on its settings page.
 */
public class OppoUtils extends BaseRomUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return checkOverlayOp(context);
    }

    public static void applyOppoPermission(Context context, OnRomApplyCallback callback) {
        applyOverlay(context, callback);
    }
}

package com.gallavan.app.floatball.utils.permissions;

import android.content.Context;

/**
 * The overlay permission on this ROM: checked through its app-op, requested on its settings page.
 */
public class HuaweiUtils extends BaseRomUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        return checkOverlayOp(context);
    }

    public static void applyPermission(Context context, OnRomApplyCallback callback) {
        applyOverlay(context, callback);
    }
}

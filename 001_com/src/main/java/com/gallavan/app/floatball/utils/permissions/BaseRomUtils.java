package com.gallavan.app.floatball.utils.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

/**
 * The overlay permission as the ROM helpers check and request it: the system's app-op for drawing
 * over other apps, and its settings page for this app.
 */
public class BaseRomUtils {

    public interface OnRomApplyCallback {
        /** result 0: the intent opens the page that grants the permission; anything else: no such page. */
        void onApplyCallback(Intent intent, int result);
    }

    protected static boolean checkOverlayOp(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return Settings.canDrawOverlays(context);
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED || (mode == AppOpsManager.MODE_DEFAULT && Settings.canDrawOverlays(context));
    }

    protected static void applyOverlay(Context context, OnRomApplyCallback callback) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean found = intent.resolveActivity(context.getPackageManager()) != null;
        callback.onApplyCallback(intent, found ? 0 : 1);
    }
}

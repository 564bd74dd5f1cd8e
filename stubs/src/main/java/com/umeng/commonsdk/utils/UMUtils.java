/* Stand-in: Umeng common SDK (the served 9.8.9 has classes this host's JVM refuses to load). */
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class UMUtils {

    /** Whether this is the app's main process (its name is the package name). */
    public static boolean isMainProgress(Context context) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process == null || process.equals(context.getPackageName());
    }
}

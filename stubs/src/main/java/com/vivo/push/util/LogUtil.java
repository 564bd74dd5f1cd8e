/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). Logs to the platform log. */
package com.vivo.push.util;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        log("VivoPush", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

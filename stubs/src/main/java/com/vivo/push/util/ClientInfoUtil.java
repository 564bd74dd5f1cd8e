/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). This device and system, as sent with a request. */
package com.vivo.push.util;

import android.os.Build;

public class ClientInfoUtil {
    public static String getInfo() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT;
    }
}

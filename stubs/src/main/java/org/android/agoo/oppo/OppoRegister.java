/* Stand-in: Umeng vendor push channel for OPPO (org.android.agoo.oppo; not served by any registry).
 * The channel hands the OPPO system push token to Umeng; this host has no OPPO push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "no OPPO push service on this device: vendor channel off");
    }
}

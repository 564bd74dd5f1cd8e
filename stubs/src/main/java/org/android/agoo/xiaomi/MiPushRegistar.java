/* Stand-in: Umeng vendor push channel for Xiaomi (org.android.agoo.xiaomi; not served by any registry).
 * The channel hands the Xiaomi system push token to Umeng; this host has no Xiaomi push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "no Xiaomi push service on this device: vendor channel off");
    }
}

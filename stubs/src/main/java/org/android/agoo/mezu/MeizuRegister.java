/* Stand-in: Umeng vendor push channel for Meizu (org.android.agoo.mezu; not served by any registry).
 * The channel hands the Meizu system push token to Umeng; this host has no Meizu push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "no Meizu push service on this device: vendor channel off");
    }
}

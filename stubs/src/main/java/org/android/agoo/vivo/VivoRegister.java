/* Stand-in: Umeng vendor push channel for vivo (org.android.agoo.vivo; not served by any registry).
 * The channel hands the vivo system push token to Umeng; this host has no vivo push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "no vivo push service on this device: vendor channel off");
    }
}

/* Stand-in: Umeng vendor push channel for Honor (org.android.agoo.honor; not served by any registry).
 * The channel hands the Honor system push token to Umeng; this host has no Honor push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.honor;

import android.content.Context;
import android.util.Log;

public class HonorRegister {
    public static void register(Context context) {
        Log.i("HonorRegister", "no Honor push service on this device: vendor channel off");
    }
}

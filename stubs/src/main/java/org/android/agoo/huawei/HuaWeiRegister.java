/* Stand-in: Umeng vendor push channel for Huawei (org.android.agoo.huawei; not served by any registry).
 * The channel hands the Huawei system push token to Umeng; this host has no Huawei push service, so
 * the channel stays off and pushes come through the Umeng channel (com.umeng.message) alone. */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "no Huawei push service on this device: vendor channel off");
    }
}

/* Stand-in: Umeng vendor push channel for Meizu, its receiver (not served by any registry). Meizu's push
 * service reports the registration with action com.meizu.flyme.push.intent.REGISTER.FEEDBACK and the
 * push id in extra "push_id"; onRegister gets it. No Meizu push service runs on this host. */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {

    public MeizuPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.meizu.flyme.push.intent.REGISTER.FEEDBACK".equals(intent.getAction())) {
            onRegister(context, intent.getStringExtra("push_id"));
        }
    }

    public void onRegister(Context context, String pushId) {
        Log.i("MeizuPushReceiver", "registered: " + pushId);
    }
}

/* Stand-in: Umeng push SDK vendor-channel click helper (not served by any registry). A vendor channel
 * opens the app's activity with the message JSON in the intent extra "body"; that message is tracked
 * and handed to onMessage. An intent without one is ignored. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {

    public UmengNotifyClick() {
    }

    public abstract void onMessage(UMessage msg);

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra("body");
        if (body == null) {
            return;
        }
        try {
            UMessage msg = new UMessage(new JSONObject(body));
            UTrack.getInstance().trackMsgClick(msg);
            onMessage(msg);
        } catch (JSONException e) {
            Log.w("UmengNotifyClick", "not a push message: " + body);
        }
    }
}

/* Stand-in: Umeng push SDK statistics (not served by any registry). Shows and clicks would go to
 * Umeng's statistics server, which this build has not; they are only logged. */
package com.umeng.message;

import android.app.Notification;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance() {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
        Log.d("UTrack", "click: " + msg.title);
    }

    public void trackMsgShow(UMessage msg, Notification notification) {
        Log.d("UTrack", "show: " + msg.title);
    }
}

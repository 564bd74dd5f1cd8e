/* Stand-in: Umeng push SDK message handler (not served by any registry). It shows a notification
 * message on the default push channel and leaves custom messages to the app's override. */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    static final String ACTION_DISMISS = "com.umeng.message.action.DISMISS";

    public UmengMessageHandler() {
    }

    /** Dispatch by display type, as the channel does for each push. */
    void handle(Context context, UMessage msg) {
        if ("notification".equals(msg.display_type)) {
            dealWithNotificationMessage(context, msg);
        } else if ("custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        }
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        context.getSystemService(NotificationManager.class).notify((int) SystemClock.elapsedRealtime(), notification);
        UTrack.getInstance().trackMsgShow(msg, notification);
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context, UPushNotificationChannel.getDefaultMode(context).getId())
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .setDeleteIntent(getDismissPendingIntent(context, msg))
                .build();
    }

    /** Custom messages are the app's to handle. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** Tells the push SDK that the message's notification was swiped away. */
    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        String body = msg.getRaw().toString();
        Intent intent = new Intent(ACTION_DISMISS).setPackage(context.getPackageName()).putExtra("body", body);
        return PendingIntent.getBroadcast(context, body.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

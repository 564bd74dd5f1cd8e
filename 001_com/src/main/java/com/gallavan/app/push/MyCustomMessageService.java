/*
 * Receives push payloads as a JSON string in the intent's body extra, builds a UMessage from it
 * and branches on display_type. Notification messages are posted as system notifications. Tapping
 * one opens MyCustomNotificationClickActivity with the raw message, and dismissing one uses the
 * push library's own dismiss intent. Custom messages are only logged, and other display types are
 * ignored. Any parse or display error is caught and printed, so a bad payload is simply dropped.
 */
package com.gallavan.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyCustomMessageService extends UmengMessageService {
    private static final String TAG = "MyCustomMessageService";
    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "onMessage");
        try {
            String message = intent.getStringExtra("body");
            // A missing or malformed body ends up in the catch block below.
            JSONObject jsonObject = new JSONObject(message);
            UMessage msg = new UMessage(jsonObject);
            if ("notification".equals(msg.display_type)) {
                handleNotificationMessage(msg);
            } else if ("custom".equals(msg.display_type)) {
                handleCustomMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleCustomMessage(UMessage msg) {
        Log.i(TAG, "handleCustomMessage: " + msg.getRaw().toString());
    }

    private void handleNotificationMessage(UMessage msg) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O onward a notification must name a channel, so the push library's default
        // channel id is used. Older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultMode = UPushNotificationChannel.getDefaultMode(this);
            builder = new Notification.Builder(this, defaultMode.getId());
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(com.wg.module_core.R.mipmap.app_icon)
                .setAutoCancel(true);
        Notification notification = builder.getNotification();
        PendingIntent clickPendingIntent = getClickPendingIntent(this, msg);
        notification.deleteIntent = getDismissPendingIntent(this, msg);
        notification.contentIntent = clickPendingIntent;
        // The id comes from elapsed realtime, so each notification normally gets its own id rather
        // than replacing an earlier one.
        notificationManager.notify((int)SystemClock.elapsedRealtime(), notification);
        // Reports the display to the push library's tracking, passing the notification that was
        // just posted.
        UTrack.getInstance().trackMsgShow(msg, notification);
    }

    public PendingIntent getClickPendingIntent(Context context, UMessage msg) {
        Intent notificationClickIntent = new Intent(context, MyCustomNotificationClickActivity.class);
        notificationClickIntent.setPackage(context.getPackageName());
        notificationClickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationClickIntent.putExtra("body", msg.getRaw().toString()); // 携带的数据通过intent传递过去
        // Using the current time as the request code gives each PendingIntent its own identity.
        // FLAG_CANCEL_CURRENT replaces any matching intent so the newest body extra is delivered.
        // FLAG_IMMUTABLE is required when targeting Android S and later.
        return PendingIntent.getActivity(context, (int)System.currentTimeMillis(), notificationClickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
        // Delegates to a new UmengMessageHandler, so dismissals follow the library's default
        // handling.
        return new UmengMessageHandler().getDismissPendingIntent(context, msg);
    }

}

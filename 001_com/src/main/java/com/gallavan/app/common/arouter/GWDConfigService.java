/*
 * Implements the router's config provider by reaching into app-wide pieces. clearAppClip looks up
 * the Application through AppManager and clears its clip. pushNotification posts a system
 * notification through a NotificationManager that is created lazily and then kept. The postcard
 * accessors hold one Card from a setPostcard call until a later getPostcard call. init does
 * nothing, and getTaskBannerData returns null.
 */
package com.gallavan.app.common.arouter;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.gallavan.app.GallaVan;
import com.gallavan.core.AppManager;
import com.gallavan.router.config.IGWDConfigProvider;
import com.wg.module_core.R;
import com.dalrarix.router.model.Card;

public class GWDConfigService implements IGWDConfigProvider {

    private Card postcard;

    @Override
    public void init() {

    }

    @Override
    public void clearAppClip() {
        // AppManager supplies the process-wide Application, so this works without a Context
        // argument.
        Application application1 = AppManager.shared().getApplication();
        // Clears the clip only when the application is a GallaVan; otherwise nothing happens.
        if (application1 != null && application1 instanceof GallaVan) {
            ((GallaVan) application1).clearClip();
        }
    }

    @Override
    public void pushNotification(Context context, String title, String text) {
        // The manager and channel are set up once, on the first call, from that call's context.
        // Later calls reuse them, so the channel is created at most once per instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Below that, the builder's priority and defaults
            // decide how the notification alerts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8之上添加通道
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "购物党",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.app_icon))
                .setSmallIcon(R.mipmap.app_icon)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title)
                .setSummaryText(title)
                .bigText(text);
        builder.setStyle(bigTextStyle);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is OR-ed into the built flags, so the notification is dismissed when
        // tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        // The id is fixed at 1, so each new notification replaces the one still showing instead of
        // stacking.
        notificationManager.notify(1, notification);
    }

    @Override
    public void setPostcard(Card card) {
        postcard = card;
    }

    @Override
    public String getTaskBannerData() {
        return null;
    }

    @Override
    public Card getPostcard() {
        return postcard;
    }

    /**
     * Assigned lazily in pushNotification and null until the first notification is posted.
     */
    private NotificationManager notificationManager;
    private static final String CHANNEL_ID = "SuperTest";

}

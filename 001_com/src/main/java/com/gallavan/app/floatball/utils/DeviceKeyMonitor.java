/*
 * Turns the system's close-dialogs broadcast into home and recent-apps callbacks. A receiver is
 * registered as soon as the monitor is built and stays live until unregister(), which the owner
 * must call once it is done; a second call does nothing.
 */
package com.gallavan.app.floatball.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Tells its listener when the home or the recent-apps key is pressed, from the broadcast the
 * system sends when it closes its dialogs, until unregister() is called.
 */
public class DeviceKeyMonitor {

    public interface OnKeyListener {
        void onHomeClick();

        void onRecentClick();
    }

    private final Context context;
    private BroadcastReceiver receiver;

    public DeviceKeyMonitor(Context context, OnKeyListener listener) {
        // The application context keeps the registration from holding on to a short-lived
        // component, and unregister() uses the same context.
        this.context = context.getApplicationContext();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the two reasons below call the listener; any other reason, or none, is
                // ignored.
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    listener.onHomeClick();
                } else if ("recentapps".equals(reason)) {
                    listener.onRecentClick();
                }
            }
        };
        ContextCompat.registerReceiver(this.context, receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS),
                ContextCompat.RECEIVER_EXPORTED);
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

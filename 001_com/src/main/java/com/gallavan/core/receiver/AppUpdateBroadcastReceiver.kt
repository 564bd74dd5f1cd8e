/*
 * Forwards each received intent unchanged to the LiveEventBus app-update channel, even a null one,
 * so observers of that key receive it.
 */
package com.gallavan.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeremyliao.liveeventbus.LiveEventBus

class AppUpdateBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        LiveEventBus.get<Intent?>("com.gallavan.core.eventbus.EventCode:App:APPUpdateEventKey").post(intent)
    }

}

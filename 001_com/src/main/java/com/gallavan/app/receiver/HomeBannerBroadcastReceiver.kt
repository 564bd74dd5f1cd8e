/*
 * Relays every broadcast it receives onto an app-wide LiveEventBus channel for home banner
 * changes.
 */
package com.gallavan.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jeremyliao.liveeventbus.LiveEventBus

class HomeBannerBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The payload is an empty string, so subscribers react to the event itself.
        LiveEventBus.get<String>("com.gallavan.core.eventbus.EventCode:Main:Home:HOME_BANNER_CAHNGED_EVENT_KEY").post("")
    }
}

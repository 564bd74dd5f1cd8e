/*
 * Relays a share result flag from a broadcast to LiveEventBus.
 */
package com.gallavan.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeremyliao.liveeventbus.LiveEventBus

class ShareResultBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing extra both post false, so observers always get a value.
        val state = intent?.getBooleanExtra("_share_response_result", false) ?: false
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:WXShareResultStateEventKey").post(state)
    }

}

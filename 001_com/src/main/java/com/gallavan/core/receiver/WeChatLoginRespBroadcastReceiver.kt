package com.gallavan.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.jeremyliao.liveeventbus.LiveEventBus

class WeChatLoginRespBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Hands the code WeChat returned for a sign-in to the screens waiting for it.
        val code = intent?.getStringExtra("WeChatCode")
        LiveEventBus.get<String>("com.gallavan.core.eventbus.EventCode:App:WXLoginCodeEventKey").post(code)
    }

}

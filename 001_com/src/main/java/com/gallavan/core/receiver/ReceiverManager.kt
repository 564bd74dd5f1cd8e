/*
 * Registers and unregisters broadcast receivers for one action, ignoring null receivers and
 * swallowing any exception so that callers never see a failure.
 */
package com.gallavan.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

object ReceiverManager {

    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, action: String) {
        if (receiver != null) {
            try {
                // From API 26 the receiver is registered as not exported, so only this app's
                // broadcasts reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
                } else {
                    context.registerReceiver(receiver, IntentFilter(action))
                }
            } catch (e: Exception) {

            }
        }
    }

    @JvmStatic
    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver?) {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, and that is caught
                // below.
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {

            }
        }
    }

}

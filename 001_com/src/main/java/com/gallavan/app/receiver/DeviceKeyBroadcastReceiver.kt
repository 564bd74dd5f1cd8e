/*
 * Registers as a broadcast receiver but does nothing with any broadcast, since onReceive is empty.
 */
package com.gallavan.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DeviceKeyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}

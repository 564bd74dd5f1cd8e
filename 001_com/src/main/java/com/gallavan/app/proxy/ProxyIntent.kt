/*
 * Intents that ProxyViewModel takes, which carry the activity and a possibly null launch intent.
 */
package com.gallavan.app.proxy

import android.app.Activity
import android.content.Intent
import com.gallavan.core.mvi.IIntent

interface ProxyIntent: IIntent {
    data class InitIntentDatas(val activity: Activity, val _intent: Intent?): ProxyIntent
}

/*
 * Logs an analytics event and sends it to up to two IUMengProvider services that GoRouter looks up
 * by path, one under china and one under google. Each service receives sCode as the event id and a
 * one-entry map from cCode to zName.
 */
package com.gallavan.core.common

import android.content.Context
import android.util.Log
import com.gallavan.core.router.IUMengProvider
import com.dalrarix.router.GoRouter

object UMengCodePush {
    private const val TAG = "UMengCodePush"

    @JvmStatic
    fun pushEvent(context: Context?, event: Event?) {
        // A null event returns before anything is logged.
        event ?: return
        Log.d(TAG, "MobclickAgent pushEvent: --------------------该事件统计开始--------------------------")
        val map = HashMap<String, String>()
        map[event.cCode] = event.zName
        Log.d(TAG, "MobclickAgent pushEvent: $event")
        Log.d(TAG, "MobclickAgent pushEvent: Map is :")
        for ( (key, value) in map) {
            Log.d(TAG, "MobclickAgent pushEvent: key=$key,value=$value")
        }
        Log.d(TAG, "MobclickAgent pushEvent UploadMessage: ${event.uploadMessage()}")
        Log.d(TAG, "MobclickAgent pushEvent: --------------------该事件统计结束--------------------------")

        // With a null context the event is only logged, and a service lookup that returns null
        // skips that send.
        context?.let {
            val iService = GoRouter.getInstance().getService(IUMengProvider::class.java, "/umeng/provider/china")
            iService?.onEventObject(context, event.sCode, map)

            val serviceGlobal = GoRouter.getInstance().getService(IUMengProvider::class.java, "/umeng/provider/google")
            serviceGlobal?.onEventObject(it, event.sCode, map)
        }
    }
}

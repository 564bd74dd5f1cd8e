/*
 * Forwards the app's analytics and consent calls to the Umeng SDK. UMConfigure is set up with the
 * push app key and the channel from ChannelUtil, and MobclickAgent records events, page spans and
 * activity sessions. preInit and initUMeng pass the same key and channel. submitPolicyGrantResult
 * hands the user's consent answer to UMConfigure.
 */
package com.app.gallavan.umeng

import android.app.Activity
import android.app.Application
import android.content.Context
import com.gallavan.core.push.PushConstants
import com.gallavan.core.router.IUMengProvider
import com.gallavan.core.util.ChannelUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.commonsdk.utils.UMUtils

/**
 * The Umeng module of the China build: analytics and the push SDK's common part, started with the
 * app's key and channel. Registered with the router as "/umeng/provider/china".
 */
class UMengProvider : IUMengProvider {

    /**
     * Does nothing; the SDK is set up through preInit and initUMeng.
     */
    override fun init() {
    }

    override fun preInit(context: Context) {
        UMConfigure.preInit(context, PushConstants.APP_KEY, ChannelUtil.getChannel())
    }

    override fun initUMeng(context: Context) {
        UMConfigure.init(context, PushConstants.APP_KEY, ChannelUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET)
    }

    override fun submitPolicyGrantResult(context: Context, agree: Boolean) {
        UMConfigure.submitPolicyGrantResult(context, agree)
    }

    override fun onEvent(context: Context, code: String, params: Map<String, String>) {
        MobclickAgent.onEvent(context, code, params)
    }

    override fun onEvent(context: Context, code: String) {
        MobclickAgent.onEvent(context, code)
    }

    override fun onEventObject(context: Context, code: String, map: Map<String, Any>) {
        MobclickAgent.onEventObject(context, code, map)
    }

    override fun onAppStart(context: Context) {
    }

    /**
     * MobclickAgent pairs onPageStart and onPageEnd by tag, so both calls must pass the same
     * string.
     */
    override fun onPageStart(tag: String) {
        MobclickAgent.onPageStart(tag)
    }

    override fun onPageEnd(tag: String) {
        MobclickAgent.onPageEnd(tag)
    }

    override fun onResume(activity: Activity) {
        MobclickAgent.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        MobclickAgent.onPause(activity)
    }

    override fun isMainProgress(application: Application): Boolean = UMUtils.isMainProgress(application)

    /**
     * A null result becomes an empty list and null entries are dropped, so callers always get a
     * list, possibly an empty one.
     */
    override fun testDeviceInfo(context: Context): ArrayList<String> =
        ArrayList(UMConfigure.getTestDeviceInfo(context)?.filterNotNull().orEmpty())

    override fun getOaidOrDeviceId(context: Context, callback: (oaidOrDeviceId: String) -> Unit) {
        // A null OAID reaches the callback as an empty string, so the callback never receives
        // null.
        UMConfigure.getOaid(context) { oaid -> callback(oaid ?: "") }
    }
}

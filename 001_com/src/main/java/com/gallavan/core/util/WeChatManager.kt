package com.gallavan.core.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.gallavan.core.ConfigManager
import com.gallavan.core.util.images.ImageDownloader
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * WeChat: sign-in, sharing (scene 0 a chat, else the timeline), mini programs, customer service and
 * the scanner. WeChat answers through the app's broadcasts.
 */
object WeChatManager {

    private fun api(context: Context): IWXAPI {
        val appId = ConfigManager.shared().getWXAppId()
        return WXAPIFactory.createWXAPI(context, appId, true).also { it.registerApp(appId) }
    }

    @JvmStatic
    fun installedWXApp(context: Context?): Boolean = context != null && api(context).isWXAppInstalled

    @JvmStatic
    fun auth(context: Context, scope: String?, state: String?) {
        val req = SendAuth.Req()
        req.scope = scope
        req.state = state
        api(context).sendReq(req)
    }

    private fun send(context: Context, message: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req()
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        req.scene = if (scene == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
        api(context).sendReq(req)
    }

    /** Shares a picture file. */
    @JvmStatic
    fun share(context: Context, imagePath: String, scene: Int) {
        val bitmap = BitmapFactory.decodeFile(imagePath) ?: return
        val message = WXMediaMessage(WXImageObject(bitmap))
        message.thumbData = GWDBMP.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 100, 100, true), true)
        send(context, message, scene)
    }

    /** Shares a web page, with the picture at imageUrl as its thumbnail once it is fetched. */
    @JvmStatic
    fun share(context: Context, title: String?, text: String?, targetUrl: String?, imageUrl: String?, scene: Int) {
        if (imageUrl.isNullOrEmpty()) {
            share(context, title, text, null as ByteArray?, targetUrl, scene)
            return
        }
        Observable.fromCallable { ImageDownloader.download(imageUrl) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bytes -> share(context, title, text, bytes, targetUrl, scene) },
                { share(context, title, text, null as ByteArray?, targetUrl, scene) })
    }

    /** Shares a web page with a thumbnail given as bytes. */
    @JvmStatic
    fun share(context: Context, title: String?, text: String?, image: ByteArray?, targetUrl: String?, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject().apply { webpageUrl = targetUrl })
        message.title = title
        message.description = text
        if (image != null) {
            val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
            if (bitmap != null) message.thumbData = GWDBMP.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 100, 100, true), true)
        }
        send(context, message, scene)
    }

    /** Opens the app's customer service chat in WeChat. */
    @JvmStatic
    fun onlineService(activity: Activity) {
        val req = WXOpenCustomerServiceChat.Req()
        req.corpId = "YOUR_WX_CORP_ID"
        req.url = "YOUR_WX_CUSTOMER_SERVICE_URL"
        api(activity).sendReq(req)
    }

    /** Opens a mini program page; false when WeChat is missing. */
    @JvmStatic
    fun openXCX(context: Context, appId: String?, path: String?): Boolean {
        val api = api(context)
        if (!api.isWXAppInstalled) return false
        val req = WXLaunchMiniProgram.Req()
        req.userName = appId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        return api.sendReq(req)
    }

    /** Opens WeChat's scanner; false when WeChat is missing. */
    @JvmStatic
    fun openQRScan(activity: Activity): Boolean {
        if (!installedWXApp(activity)) return false
        return try {
            activity.startActivity(Intent().setComponent(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"))
                .putExtra("LauncherUI.From.Scaner.Shortcut", true).setAction("android.intent.action.VIEW")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: Exception) {
            false
        }
    }
}

/*
 * Shares a title, link, description and image to QQ, WeChat or Weibo from any activity that
 * extends this one, and shows the result in a toast. Each share method first checks that the
 * target app is installed. It then records the platform in sharePlatform and hands a request to
 * that platform's SDK. The WeChat and Weibo methods first resolve a thumbnail as JPEG bytes
 * through loadThumbnailThen. Results come back through onActivityResult for QQ and Weibo, or
 * through a broadcast receiver that is registered in onCreate and unregistered in onDestroy; a
 * successful result clears sharePlatform.
 */
package com.gallavan.core.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gallavan.core.ConfigManager
import com.gallavan.core.AuthConstants.AuthPlatform
import com.gallavan.core.util.TextFormatUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.util.images.ImageDownloader
import com.gallavan.core.view.GWDToast
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wg.module_core.R
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError as ShareError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

abstract class BaseSchemeActivity<VB : ViewBinding> : BaseActivity<VB>() {
    /**
     * Selects which SDK onActivityResult forwards results to. It is set only after the
     * app-installed check passes and cleared only on a success result, so after a failure or
     * cancel it keeps pointing at the last platform.
     */
    private var sharePlatform: AuthPlatform? = null

    /**
     * Thumbnail downloads still running; disposed in onDestroy.
     */
    private val thumbnailDisposables = CompositeDisposable()

    /**
     * Created on first use, so the WeChat SDK is built and the app registered only when a WeChat
     * share is actually sent.
     */
    private val wxApi: IWXAPI by lazy {
        return@lazy WXAPIFactory.createWXAPI(
            this@BaseSchemeActivity,
            ConfigManager.shared().wxAppId,
            true
        ).apply {
            registerApp(ConfigManager.shared().wxAppId)
        }
    }

    /**
     * Built and registered lazily. The isWBAppInstalled check in shareToWeibo is the first access,
     * so registration happens even when that check then stops the share.
     */
    private val wbApi: IWBAPI by lazy {
        return@lazy WBAPIFactory.createWBAPI(this@BaseSchemeActivity).apply {
            registerApp(
                this@BaseSchemeActivity,
                AuthInfo(
                    this@BaseSchemeActivity,
                    "YOUR_WEIBO_APP_KEY",
                    "http://www.shopping.example/labs/open/weibo_robot/callback.php",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
                )
            )
        }
    }

    /**
     * Used both for the QQ installed check and for sending the share; created on first access.
     */
    private val qqApi: Tencent by lazy { return@lazy Tencent.createInstance("YOUR_QQ_APP_ID", this) }

    /**
     * 分享结果广播接收器
     */
    private val shareReceiver by lazy { return@lazy ShareResultReceiver(this) }

    /**
     * 清空分享环境
     */
    protected open fun clearShareState() {
        // Runs from the QQ, Weibo and broadcast success paths. After this, onActivityResult
        // forwards nothing until the next share call sets a platform.
        this@BaseSchemeActivity.sharePlatform = null
    }

    /**
     * 将图片压缩为JPEG字节
     */
    private fun compressBitmapToJpeg(bitmap: Bitmap): ByteArray {
        // The stream lives only in memory, so the close in the try block cannot lose data, and
        // toByteArray still works after close.
        val output = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality. The byte size then depends only on the bitmap's
        // dimensions and content, which is why the fallback path scales to 100 by 100 first.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        try {
            output.flush()
            output.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return output.toByteArray()
    }

    /**
     * 加载分享缩略图
     */
    private fun loadThumbnailThen(logoUrl: String?, callback: (ByteArray?) -> Unit) {
        // An empty or null URL falls back to the app logo URL from resources, so Glide and
        // ImageDownloader always get a URL.
        val logoUrlTemp = if (TextUtils.isEmpty(logoUrl)) getString(R.string.share_app_logo_url) else logoUrl
        // On a load error Glide passes this local logo drawable to onLoadFailed; the code below
        // decodes the same resource again instead of using that drawable.
        val options: RequestOptions = RequestOptions().error(R.mipmap.share_app_logo)
        Glide.with(this@BaseSchemeActivity)
            .asBitmap()
            .apply(options)
            .load(logoUrlTemp)
            .into(object : SimpleTarget<Bitmap>() {
                // Glide's decoded bitmap is not used here. Success only triggers a second fetch of
                // the same URL as raw bytes through ImageDownloader, on the IO scheduler, with the
                // result delivered on the main thread.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        // Adding to the composite lets onDestroy cancel a pending download, so the
                        // callback is not run on a destroyed activity. Once the composite is
                        // disposed, RxJava disposes any later add at once.
                        thumbnailDisposables.add(Observable.create<ByteArray> { emitter ->
                            emitter.onNext(ImageDownloader.download(logoUrlTemp))
                        }
                            .subscribeOn(
                                Schedulers.io()
                            )
                            .observeOn(
                                AndroidSchedulers.mainThread()
                            )
                            .subscribe(
                                {  callback(it)},
                                {
                                    // Any download error becomes a null thumbnail, and the callers
                                    // still send the share without one.
                                    callback(null)
                                }
                            ))
                    } catch (e: Exception) {
                        callback(null)
                    }

                }

                // Fallback path: it decodes the bundled logo, scales it to 100 by 100 and
                // compresses it to JPEG bytes. If decoding returns null, the non-null assertion
                // throws and the catch passes null to the callback.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    try {
                        // 图片加载失败时使用本地logo资源
                        val recycledImage = BitmapFactory.decodeResource(
                            resources,
                            R.mipmap.share_app_logo
                        )

                        // 缩放图片到 100*100
                        val thumbBmp = Bitmap.createScaledBitmap(recycledImage!!, 100, 100, true)
                        // Each path ends in the callback only if the Rx stream emits or fails. A
                        // stream disposed in onDestroy never calls it.
                        val bitmapData: ByteArray = this@BaseSchemeActivity.compressBitmapToJpeg(thumbBmp)
                        callback(bitmapData)
                    } catch (e: Exception) {
                        callback(null)
                    }
                }
            })
    }

    /**
     * 分享QQ
     */
    protected open fun shareToQq(
        title: String?,
        targetUrl: String?,
        imageUrl: String?,
        summary: String?
    ) {
        // Shows a toast and returns without touching sharePlatform, so a missing app leaves any
        // earlier platform state in place.
        if (!qqApi.isQQInstalled(this@BaseSchemeActivity)) {
            GWDToast.make(this@BaseSchemeActivity, 0, R.mipmap.tip_cannot, getString(R.string.qq_not_install))
                .show();
            return
        }

        // Must be set before shareToQQ launches the QQ app, because onActivityResult checks it
        // when control comes back.
        this@BaseSchemeActivity.sharePlatform = AuthPlatform.QQ

        // 标题
        val finalTitle =
            if (TextUtils.isEmpty(title)) getString(R.string.share_product_prefix) else title

        val bundle = Bundle()
        // An empty image URL falls back to the app logo URL, the same default loadThumbnailThen
        // uses.
        bundle.putInt("req_type", 1)
        bundle.putString("title", finalTitle)
        bundle.putString(
            "imageUrl",
            if (TextUtils.isEmpty(imageUrl)) getString(R.string.share_app_logo_url) else imageUrl
        )
        bundle.putString("targetUrl", targetUrl)
        bundle.putString("summary", summary)

        // The listener passed here and the one built in onActivityResult are separate instances
        // that act the same way.
        qqApi.shareToQQ(
            this@BaseSchemeActivity,
            bundle,
            QqShareListener(this)
        )
    }

    /**
     * 分享微信
     */
    protected open fun shareWebpageToWx(
        title: String?,
        webpageUrl: String?,
        thumbUrl: String?,
        description: String?,
        scene: Int
    ) {
        // 检查微信是否安装
        if (!WeChatManager.installedWXApp(this@BaseSchemeActivity)) {
            // The check uses WeChatManager rather than wxApi, so a missing WeChat app returns
            // before the lazy API is created or registered.
            GWDToast.make(this@BaseSchemeActivity, 0, R.mipmap.tip_cannot, getString(R.string.wechat_not_install))
                    .show();
            return
        }
        val finalTitle =
            if (TextUtils.isEmpty(title)) getString(R.string.share_product_prefix) else title

        // onActivityResult has no WeChat branch, so in this class only the broadcast receiver can
        // clear this value.
        this@BaseSchemeActivity.sharePlatform = AuthPlatform.WX

        // WXWebpageObject
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl

        // WXMediaMessage
        val mediaMessage = WXMediaMessage(webpageObject)
        mediaMessage.title = finalTitle
        mediaMessage.description = description; // 描述

        // 微信分享图片
        loadThumbnailThen(thumbUrl) { thumbData ->
            if (thumbData != null) {
                // A null thumbnail leaves thumbData unset and the message is still sent.
                mediaMessage.thumbData = thumbData
            }

            // SendMessageToWX
            val request = SendMessageToWX.Req()
            request.transaction = "_price_history_query_share"
            request.message = mediaMessage
            // Scene 0 sends to a chat session; every other value, negative ones included, sends to
            // the timeline.
            when (scene) {
                0 -> request.scene = SendMessageToWX.Req.WXSceneSession; // 分享到聊天界面
                else -> request.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈
            }

            // Runs asynchronously after the thumbnail resolves, so it may run well after this
            // method has returned, or not at all if the activity is destroyed first.
            wxApi.sendReq(request)
        }
    }

    /**
     * 微博分享
     */
    protected open fun shareToWeibo(title: String, linkUrl: String?, imageUrl: String?, subDesc: String) {
        // This first access to wbApi runs its lazy initializer, which registers the app with the
        // Weibo SDK.
        if (!this@BaseSchemeActivity.wbApi.isWBAppInstalled()) {
            GWDToast.make(this@BaseSchemeActivity, 0, R.mipmap.tip_cannot,  getString(R.string.weibo_not_install))
                    .show();
            return
        }
        // 标题
        val finalTitle =
            if (TextUtils.isEmpty(title)) getString(R.string.share_product_prefix) else title

        // Set before the thumbnail load so that a result arriving in onActivityResult is routed to
        // the Weibo SDK.
        this@BaseSchemeActivity.sharePlatform = AuthPlatform.WEIBO

        // WeiboMultiMessage
        val weiboMessage = WeiboMultiMessage()

        // TextObject
        val textObject = TextObject()
        // The link is passed through TextFormatUtil.format and attached straight after subDesc,
        // with no separator between them.
        textObject.text = "#比价助手# $finalTitle $subDesc${TextFormatUtil.format(linkUrl)}（分享自@比价助手）"
        weiboMessage.textObject = textObject

        val imageObject = ImageObject()
        loadThumbnailThen(imageUrl) { imageData ->
            if (imageData != null) {
                imageObject.imageData = imageData
            }
            // The image object is always attached. When the thumbnail is null it carries no image
            // data.
            weiboMessage.imageObject = imageObject
            // 发送微博分享消息
            wbApi.shareMessage(this@BaseSchemeActivity, weiboMessage, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // QQ
        if (sharePlatform == AuthPlatform.QQ) {
            // A new QQ listener is built for each result. It keeps only a weak reference to this
            // activity.
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                QqShareListener(this@BaseSchemeActivity)
            )
        }

        // WEIBO
        if (sharePlatform == AuthPlatform.WEIBO) {
            // Both Weibo calls get the same result data, one for the share callback and one for
            // authorization.
            wbApi.doResultIntent(data, WeiboShareCallback(this@BaseSchemeActivity))
            wbApi.authorizeCallback(this, requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered once per onCreate. The matching unregister in onDestroy keeps registrations
        // balanced across recreation.
        super.onCreate(savedInstanceState)
        // 注册广播
        registerReceiver(shareReceiver, IntentFilter("_share_action_response"))
    }


    /**
     * Unregistering first stops broadcasts from arriving while teardown runs. Disposing then
     * cancels pending thumbnail downloads, so their share callbacks never run.
     */
    override fun onDestroy() {
        // 注销分享广播
        unregisterReceiver(this@BaseSchemeActivity.shareReceiver)
        // Dispose is final, and later loadThumbnailThen calls on this instance never reach their
        // callback.
        thumbnailDisposables.dispose()
        super.onDestroy()
    }


    /**
     * QQ分享回调
     */
    private class QqShareListener(
        activity: BaseSchemeActivity<*>
    ) : IUiListener {
        /**
         * The weak reference lets the SDK hold this listener without keeping a finished activity
         * alive. Once the activity is collected, every callback does nothing.
         */
        private val activityRef: WeakReference<BaseSchemeActivity<*>> = WeakReference(activity)

        override fun onCancel() = Unit

        override fun onError(error: ShareError?) = Unit

        /**
         * Success requires a JSONObject that has "ret" equal to 0. Any other JSONObject shows the
         * failure toast, while a null or non-JSON response shows nothing.
         */
        override fun onComplete(response: Any?) {
            activityRef.get()?.also { activity ->
                response?.let { response ->
                    if (response is JSONObject) {
                        try {
                            // ret == 0 代表分享成功
                            if (response.has("ret") && response.getInt("ret") == 0) {
                                GWDToast.make(activityRef.get(), 0, R.mipmap.tip_done, activity.getString(R.string.share_success))
                                        .show();
                                // Only the success branch clears the platform; failure keeps QQ
                                // routing in place.
                                activity.clearShareState()
                            } else {
                                GWDToast.make(activityRef.get(), 0, R.mipmap.tip_warning, activity.getString(R.string.share_failure))
                                        .show();
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * 微博分享回调
     */
    private class WeiboShareCallback(
        activity: BaseSchemeActivity<*>
    ) : WbShareCallback {
        private val activityRef: WeakReference<BaseSchemeActivity<*>> = WeakReference(activity)

        /** 分享发生错误  */
        override fun onError(error: UiError?) {
            // Errors and cancels show the same failure toast and leave sharePlatform set.
            activityRef.get()?.also { activity ->
                GWDToast.make(activity, 0, R.mipmap.tip_warning, activity.getString(R.string.share_failure))
                        .show();
            }
        }

        /** 用户取消了微博分享  */
        override fun onCancel() {
            // A cancel is reported with the failure message, the same as an error.
            activityRef.get()?.also { activity ->
                GWDToast.make(activity, 0, R.mipmap.tip_warning, activity.getString(R.string.share_failure))
                        .show();
            }
        }

        /** 分享成功完成时的回调  */
        override fun onComplete() {
            activityRef.get()?.also { activity ->
                GWDToast.make(activity, 0, R.mipmap.tip_done, activity.getString(R.string.share_success))
                        .show();
                // Clearing here stops later onActivityResult calls from reaching the Weibo SDK.
                activity.clearShareState()
            }
        }
    }


    /**
     * 分享结果广播回调
     */
    private class ShareResultReceiver(
        activity: BaseSchemeActivity<*>
    ) : BroadcastReceiver() {
        private val activityRef: WeakReference<BaseSchemeActivity<*>> = WeakReference(activity)

        /**
         * Missing extras or a null intent read as false, so they show the failure toast.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            activityRef.get()?.also { activity ->
                val success = intent?.getBooleanExtra("_share_response_result", false) ?: false
                // Success clears sharePlatform whichever platform was set, WeChat included.
                if (success) {
                    GWDToast.make(activity, 0, R.mipmap.tip_done, activity.getString(R.string.share_success))
                            .show();
                    activity.clearShareState()
                } else {
                    GWDToast.make(activity, 0, R.mipmap.tip_warning, activity.getString(R.string.share_failure))
                            .show();
                }
            }
        }
    }


}

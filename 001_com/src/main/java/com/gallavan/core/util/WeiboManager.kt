package com.gallavan.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import com.gallavan.core.util.images.ImageDownloader
import com.sina.weibo.sdk.api.ImageObject
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Weibo sign-in and sharing for one screen: register first, then auth or share; the answer comes
 * back through onActivityResult.
 */
class WeiboManager {

    private var api: IWBAPI? = null

    fun register(context: Context) {
        val authInfo = AuthInfo(context, "YOUR_WEIBO_APP_KEY",
            "http://www.pricecompare.example/labs/open/weibo_robot/callback.php", "email")
        api = WBAPIFactory.createWBAPI(context).also { it.registerApp(context, authInfo) }
    }

    fun installWBApp(context: Context): Boolean = api?.isWBAppInstalled ?: false

    /** Signs in: callback(ok, uid, errorCode, errorMessage). */
    fun auth(activity: Activity, callback: (Boolean, String?, Int?, String?) -> Unit) {
        api?.authorize(activity, object : WbAuthListener {
            override fun onComplete(token: Oauth2AccessToken) {
                if (token.isSessionValid) callback(true, token.uid, null, null)
                else callback(false, null, -1, "")
            }

            override fun onError(error: UiError) {
                callback(false, null, error.errorCode, error.errorMessage)
            }

            override fun onCancel() {
                callback(false, null, -1, "")
            }
        })
    }

    /** Shares a picture file. */
    fun share(activity: Activity, imagePath: String) {
        val message = WeiboMultiMessage()
        message.imageObject = ImageObject().apply { setImageData(BitmapFactory.decodeFile(imagePath)) }
        api?.shareMessage(activity, message, false)
    }

    /** Shares a text with its link, and the picture at imageUrl once it is fetched. */
    fun share(activity: Activity, text: String?, title: String?, targetUrl: String?, imageUrl: String?) {
        val message = WeiboMultiMessage()
        message.textObject = TextObject().apply { this.text = text.orEmpty() + TextFormatUtil.format(targetUrl); this.title = title }
        if (imageUrl.isNullOrEmpty()) {
            api?.shareMessage(activity, message, false)
            return
        }
        Observable.fromCallable { ImageDownloader.download(imageUrl) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bytes ->
                message.imageObject = ImageObject().apply { imageData = bytes }
                api?.shareMessage(activity, message, false)
            }, { api?.shareMessage(activity, message, false) })
    }

    /** Shares a text with its link and a picture given as bytes. */
    fun share(activity: Activity, text: String?, title: String?, image: ByteArray?, targetUrl: String?) {
        val message = WeiboMultiMessage()
        message.textObject = TextObject().apply { this.text = text.orEmpty() + TextFormatUtil.format(targetUrl); this.title = title }
        if (image != null) message.imageObject = ImageObject().apply { imageData = image }
        api?.shareMessage(activity, message, false)
    }

    /** Hands Weibo's answer to a share (callback(success)) and to a sign-in. */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?, callback: (Boolean) -> Unit) {
        api?.doResultIntent(data, object : WbShareCallback {
            override fun onComplete() = callback(true)
            override fun onError(error: UiError) = callback(false)
            override fun onCancel() = callback(false)
        })
        api?.authorizeCallback(activity, requestCode, resultCode, data)
    }
}

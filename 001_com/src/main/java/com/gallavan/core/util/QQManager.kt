/*
 * Wraps the Tencent QQ SDK for authorized login and sharing, turning its IUiListener results into
 * Kotlin callbacks. Each call builds a Tencent instance through registerApp instead of keeping
 * one. Login and share start the SDK flow from an activity. The host activity must forward its
 * onActivityResult to the matching result method here, which wraps the given callback in a new
 * listener so the SDK can deliver the result to it. Sharing first checks that SSO login is
 * supported and otherwise shows a not-installed toast.
 */
package com.gallavan.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.gallavan.core.view.GWDToast
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.wg.module_core.R

import org.json.JSONException
import org.json.JSONObject

object QQManager{

    private fun registerApp(context: Context): Tencent {
        return Tencent.createInstance("YOUR_QQ_APP_ID", context)
    }

    @JvmStatic
    fun installedQQApp(context: Activity): Boolean {
        // Uses SSO-login support as the test for whether the QQ app is usable.
        return registerApp(context).isSupportSSOLogin(context)
    }

    /**
     * 授权登录
     */
    @JvmStatic
    fun login(activity: Activity, scope: String, callback: ((isSuccess: Boolean, token: String?, id: String?) -> Unit)? = null) {
        // Marks permission as granted in the SDK before each login or share call.
        Tencent.setIsPermissionGranted(true);
        registerApp(activity).login(activity, scope, LoginUIListener(callback = callback))
    }

    /**
     * 授权登录结果
     */
    @JvmStatic
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ((isSuccess: Boolean, token: String?, id: String?) -> Unit)? = null) {
        // A listener is created fresh for this call, so the callback passed here receives the
        // login result carried back to the activity.
        Tencent.onActivityResultData(requestCode, resultCode, data, LoginUIListener(callback = callback))
    }

    /**
     * 分享
     */
    @JvmStatic
    fun share(context: Activity, titleText: String?, shareUrl: String?, image: String?, subDesc: String?, callback: (result: Boolean) -> Unit) {
        if (installedQQApp(context)) {
            Tencent.setIsPermissionGranted(true)
            // An empty or null title falls back to a string resource; the image URL below does the
            // same with the app logo resource.
            val shareTitle = if (TextUtils.isEmpty(titleText)) context.getString(R.string.share_product_prefix) else titleText
            val params = Bundle()
            params.putInt("req_type", 1);
            params.putString("title", shareTitle);
            val shareImage = if (TextUtils.isEmpty(image)) context.getString(R.string.share_app_logo_url) else image
            params.putString("imageUrl", shareImage)
            params.putString("targetUrl", shareUrl)
            params.putString("summary", subDesc)
            // ShareListener reports the outcome; results routed back through the activity arrive
            // via shareOnActivityResult.
            registerApp(context).shareToQQ(context, params, ShareListener(callback))
        } else {
            //提示未安装QQ
            GWDToast.make(context, 0, R.mipmap.tip_cannot, context.getString(R.string.qq_not_install)).show()
        }
    }

    /**
     * 分享图片
     */
    @JvmStatic
    fun shareOnlyImageFile(context: Activity, imageFilePath: String, callback: (result: Boolean) -> Unit) {
        if (installedQQApp(context)) {
            Tencent.setIsPermissionGranted(true)
            val params = Bundle()
            // Unlike share, only req_type 5 and a local image path are sent, with no title, link
            // or summary.
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imageFilePath)
            registerApp(context).shareToQQ(context, params, ShareListener(callback))
        } else {
            //提示未安装QQ
            GWDToast.make(context, 0, R.mipmap.tip_cannot, context.getString(R.string.qq_not_install)).show()
        }
    }

    /**
     * 分享结果
     */
    @JvmStatic
    fun shareOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: (result: Boolean) -> Unit) {
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareListener(callback))
    }

    /**
     * Success is reported only when ret is 0 and both access_token and openid are present. A
     * missing field throws JSONException and reports failure. A JSON result with a missing or
     * nonzero ret reports failure. A non-JSON result invokes no callback at all.
     */
    private class LoginUIListener(private val callback: ((isSuccess: Boolean, token: String?, id: String?) -> Unit)? = null): IUiListener {
        override fun onComplete(response: Any?) {
            if (response is JSONObject) {
                try {
                    if (response.has("ret") && response.getInt("ret") == 0) {
                        val token = response.getString("access_token")
                        val id = response.getString("openid")
                        callback?.invoke(true, token, id)
                    } else {
                        callback?.invoke(false, null, null)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    callback?.invoke(false, null, null)
                }
            }
        }

        override fun onError(error: UiError?) {
            callback?.invoke(false, null, null)
        }

        override fun onCancel() {
            callback?.invoke(false, null, null)
        }

        /**
         * Warnings are ignored and no callback fires.
         */
        override fun onWarning(code: Int) {

        }
    }

    private class ShareListener(private val callback: (Boolean) -> Unit): IUiListener {
        override fun onComplete(response: Any?) {
            // A null response, or one whose text is {}, ends here without invoking the callback,
            // so the caller may get no result.
            if (response == null || "{}" == response.toString()) {
                return
            }
            // A non-null response that is not a JSONObject also produces no callback.
            if (response is JSONObject) {
                try {
                    // A missing ret becomes -1 and counts as failure; for example {"ret":0}
                    // reports true and {"ret":1} reports false.
                    val ret = if (response.has("ret")) response.getInt("ret") else -1
                    if (0 == ret) {
                        callback.invoke(true)
                    } else {
                        // 操作失败
                        callback.invoke(false)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace();
                    // 操作失败
                    callback.invoke(false)
                }
            }
        }

        override fun onError(error: UiError?) {
            callback.invoke(false)
        }

        override fun onCancel() {
            callback.invoke(false)
        }

        override fun onWarning(code: Int) {
            // Only logs the warning code; the callback is not invoked.
            Log.d("TAG", "onWarning: ${code.toString()}")
        }
    }
}

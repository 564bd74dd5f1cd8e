/*
 * Holds a Gson-deserialized link target whose fields can't be set from outside the class, and
 * works out from live app state whether its deeplink or WeChat mini program can be opened.
 */
package com.gallavan.price.protection.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.gallavan.core.AppManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.util.WeChatManager

class WorthCenter {

    var name: String? = null
        private set
    var url: String? = null
        private set
    @SerializedName("site_id")
    var siteId: Int? = null
        private set
    @SerializedName("wx_app_id")
    var wxAppId: String? = null
        private set
    @SerializedName("wx_path")
    var wxPath: String? = null
        private set
    var deeplink: String? = null
        private set

    /**
     * Recomputed on each read: a null or empty deeplink gives false without asking the router;
     * otherwise the router checks it against the current top activity.
     */
    val canOpenDeeplink : Boolean get() {
       return if (!TextUtils.isEmpty(deeplink)) UrlRouterManager.canOpen(AppManager.shared().topActivity, deeplink) else false
    }

    // A WeChat mini program can be opened only with both app id and path set and WeChat installed
    val canOpenXCX: Boolean
        get() = if (!TextUtils.isEmpty(wxAppId) && !TextUtils.isEmpty(wxPath)) WeChatManager.installedWXApp(AppManager.shared().sharedContext()) else false

}

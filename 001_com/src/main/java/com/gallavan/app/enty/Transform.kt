/*
 * Holds the targets a link can be opened with: a web link, a deeplink, an auth url, a pid and an
 * MPUrl path with its app id.
 */
package com.gallavan.app.enty

class Transform {
    var link: String? = null

    var deeplink: String? = null

    var authUrl: String? = null

    var mpUrl: MPUrl? = null
    
    var pid: String? = null

    /**
     * authUrl and pid are not checked, so a Transform that holds only those counts as empty.
     */
    fun isEmpty(): Boolean {
        return  (link == null && deeplink == null && mpUrl == null)
    }

    class MPUrl {
        var path: String? = null
        var appId: String? = null

    }

    fun getMPUrlPath(): String? {
        return mpUrl?.path
    }

    fun getMPUrlAppId():String?{
        return mpUrl?.appId

    }
}

/*
 * Holds one buying-site entry and builds its link for a search word from a fixed URL or a format
 * template.
 */
package com.gallavan.core.model

import java.net.URLEncoder

data class BuySiteData(
    val siteId: Int,
    var title: String,
    val iconUrl: String?,
    val url: String?,
    val deeplink: String?,
    val url_android: String?,
) {
    var siteName: String? = null

    fun getLink(word: String): String? {
        if (this.url_android === null) {
            return this.url ?: this.deeplink
        }
        var encodeWord = word
        // If encoding fails, the raw word fills the template.
        try {
            encodeWord = URLEncoder.encode(word, "utf-8")
        } catch (e: Exception) {

        }

        val url = String.format(this.url_android, encodeWord)
        return url
    }
}

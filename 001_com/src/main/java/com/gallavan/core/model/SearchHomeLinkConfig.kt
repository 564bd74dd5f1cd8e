/*
 * Config entry for one buying site, filled from JSON; its setters are private, and toData maps it
 * to BuySiteData.
 */
package com.gallavan.core.model

class SearchHomeLinkConfig {

    var site_id: Int? = null
        private set
    var site_name: String? = null
        private set
    var site_icon: String? = null
        private set
    var title: String? = null
        private set
    var url: String? = null
        private set
    var deeplink: String? = null
        private set
    var url_android: String? = null
        private set


    fun toData(): BuySiteData? {

        if (url == null && deeplink == null && url_android == null) {
            return null
        }

        // site_id!! throws if the JSON has no site_id, while a missing title becomes an empty
        // string.
        val data = BuySiteData(site_id!!, title ?: "", site_icon, url, deeplink, url_android)
        data.siteName = site_name

        return data
    }

}

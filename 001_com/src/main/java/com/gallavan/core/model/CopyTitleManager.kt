/*
 * Reads the search home link JSON from ConfigManager, parses it with Gson into
 * SearchHomeLinkConfig items, and converts each to BuySiteData, dropping items that toData
 * rejects.
 */
package com.gallavan.core.model

import com.google.gson.reflect.TypeToken
import com.gallavan.core.ConfigManager
import com.gallavan.core.util.gson.GsonManager

/**
 * 复制标题管理
 */
object CopyTitleManager {

    fun getCopyTitleData(): ArrayList<BuySiteData>? {
        val json = ConfigManager.shared().searchHomeLinkConfig
        if (json.isNullOrEmpty()) {
            return null
        }

        val items: ArrayList<SearchHomeLinkConfig>? = GsonManager.gson.fromJson(
            json,
            object : TypeToken<ArrayList<SearchHomeLinkConfig?>?>() {
            }.type
        )

        // Returns null rather than an empty list when the JSON is blank or parses to no items.
        if (items.isNullOrEmpty()) {
            return null
        }

        val data = ArrayList<BuySiteData>()

        items.forEach {
            val buySiteData = it.toData()
            if (buySiteData != null) {
                data.add(buySiteData)
            }
        }

        return data
    }
}

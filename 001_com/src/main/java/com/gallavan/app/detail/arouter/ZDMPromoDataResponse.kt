/*
 * Holds a parsed promo detail response and maps it to a ZDMPromo. The outer object returns null
 * when detail is missing. Otherwise ZDMPromoResponse copies a subset of its fields onto a new
 * ZDMPromo and builds the Market and the update time from several fields. Every property has a
 * private setter, so outside code can only read them.
 */
package com.gallavan.app.detail.arouter

import android.text.TextUtils
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.util.DateUtils

class ZDMPromoDataResponse {

    var detail: ZDMPromoResponse? = null
        private set

    fun toZDMPromo(): ZDMPromo? {
        return detail?.toZDMPromo()
    }

    /**
     * Mirrors the detail payload with snake_case names. Fields such as prices, counts, image sets
     * and usp are held here but not copied by toZDMPromo.
     */
    class ZDMPromoResponse {
        var _sp: String? = null
            private set
        var append_content: String? = null
            private set
        var append_content_new: String? = null
            private set
        var brand: String? = null
            private set
        var category: String? = null
            private set
        var category_id: String? = null
            private set
        var dp_id: String? = null
            private set
        var etag: String? = null
            private set
        var img_sets: ArrayList<String>? = null
            private set
        var img_url: String? = null
            private set
        var keyword: String? = null
            private set
        var order_img: ArrayList<String>? = null
            private set
        var org_price: Double? = null
            private set
        var original_url: String? = null
            private set
        var pinfo: String? = null
            private set
        var pinfo_short: String? = null
            private set
        var pretle: String? = null
            private set
        var price: Double? = null
            private set
        var price_desc: String? = null
            private set
        var price_info: String? = null
            private set
        var price_info_clean: String? = null
            private set
        var ptype: Int? = null
            private set
        var puzzle: Int? = null
            private set
        var reduce: Double? = null
            private set
        var review_cnt: Long? = null
            private set
        var review_str: String? = null
            private set
        var sale_cnt: Long? = null
            private set
        var sales_str: String? = null
            private set
        var share_url: String? = null
            private set
        var shop_name: String? = null
            private set
        var site_icon: String? = null
            private set
        var site_id: Int? = null
            private set
        var site_name: String? = null
            private set
        var stock: String? = null
            private set
        var title: String? = null
            private set
        var type: String? = null
            private set
        var update_time: String? = null
            private set
        var url: String? = null
            private set
        var usp: ArrayList<String>? = null
            private set

        /**
         * Always returns a promo, even when every field is null. dp_id goes to the constructor,
         * and the other fields are plain copies except market and updateTime.
         */
        fun toZDMPromo(): ZDMPromo {
            val promo = ZDMPromo(dp_id)
            promo.title = title
            val siteId = site_id
            // Market is built only when site_id is present, so a null site_id leaves promo.market
            // unset even if site_name or site_icon exist.
            if (siteId != null) {
                val market = Market(siteId)
                market.siteName = site_name
                market.iconUrl = site_icon
                market.pretle = pretle
                promo.market = market
            }
            promo.url = url
            promo.imageUrl = img_url
            promo.appendContent = append_content
            promo.pinfoShort = pinfo_short
            promo.pinfo = pinfo
            promo.appendContentNew = append_content_new
            // updateTime stays unset when update_time is null or empty, or when DateUtils cannot
            // parse it and returns null.
            if (!TextUtils.isEmpty(update_time)) {
                val date = DateUtils.dateFromString(update_time)
                // The parsed date's time value is stored, not the original string.
                promo.updateTime = date?.time
            }
            return promo
        }
    }
}

/*
 * Holds the fields of a product detail query and copies them into one of three product types. Each
 * converter returns null without a dp_id. Otherwise it builds the product from dp_id, sets the
 * share URL, falling back to url, and adds a Market only when site_id is set. The three methods
 * run the same steps and differ only in the type they build.
 */
package com.gallavan.app.proxy

import android.text.TextUtils
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.app.enty.ZDMProduct

class DetailQueryParam {
    var dp_id: String? = null
    var share_url: String? = null
    var url: String? = null
    var img: String? = null
    var title: String? = null
    var price: Double? = null
    var site_id: Int? = null
    var site_name: String? = null
    var site_icon: String? = null

    fun toProduct(): QWProduct? {
        // TextUtils.isEmpty treats null and "" alike, so dp_id = "" also returns null.
        if (TextUtils.isEmpty(this.dp_id)) return null
        val product = QWProduct(this.dp_id)
        // The elvis falls back only on null: share_url = null with url = "u" gives "u", but
        // share_url = "" is kept as it is.
        product.setShareUrl(share_url?: url)
        product.setUrl(url)
        product.setImageUrl(img)
        product.setTitle(title)
        product.setPrice(price)
        // When site_id is null, no Market is set, and site_name and site_icon are dropped.
        site_id?.run {
            product.setMarket(Market(site_id).apply {
                setSiteName(site_name)
                setIconUrl(site_icon)
            })
        }
        return product
    }

    /**
     * Same steps as toProduct, but builds a ZDMProduct.
     */
    fun toZDMProduct(): ZDMProduct? {
        if (TextUtils.isEmpty(this.dp_id)) return null
        val product = ZDMProduct(this.dp_id)
        product.setShareUrl(share_url?: url)
        product.setUrl(url)
        product.setImageUrl(img)
        product.setTitle(title)
        product.setPrice(price)
        site_id?.run {
            product.setMarket(Market(site_id).apply {
                setSiteName(site_name)
                setIconUrl(site_icon)
            })
        }
        return product
    }

    /**
     * Same steps as toProduct, but builds a TaoCouponProduct.
     */
    fun toTaoCouponProduct(): TaoCouponProduct? {
        if (TextUtils.isEmpty(this.dp_id)) return null
        val product = TaoCouponProduct(this.dp_id)
        product.setShareUrl(share_url?: url)
        product.setUrl(url)
        product.setImageUrl(img)
        product.setTitle(title)
        product.setPrice(price)
        site_id?.run {
            product.setMarket(Market(site_id).apply {
                setSiteName(site_name)
                setIconUrl(site_icon)
            })
        }
        return product
    }

}

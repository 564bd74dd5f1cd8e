/*
 * Holds display data for a URL product's info section and decides whether the plain price and SKU
 * rows should show.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Product
import com.gallavan.core.model.FilterItem

data class UrlProductInfoUIState(
    val product: Product? = null,
    val imageUrl: String? = null,
    val title: String? = null,
    val price: Double? = null,
    val market: Market? = null,
    val showSameImage: Boolean = false,
    val desc: String? = null,

    val skus: List<FilterItem>? = null,

    val skuName: String? = null,
) {
    /**
     * True only when promoPlans is null or empty and both coupon and rebate are null; a null
     * product yields true through these same null checks.
     */
    fun showPrice(): Boolean {
        return product?.promoPlans.isNullOrEmpty() &&
                product?.coupon == null &&
                product?.rebate == null
    }

    /**
     * An empty list counts as absent, so showSku is false for both null and empty lists.
     */
    fun showSku(): Boolean {
        return !skus.isNullOrEmpty()
    }

    fun hasPriceAndSku(): Boolean {
        return showPrice() && showSku()
    }
}

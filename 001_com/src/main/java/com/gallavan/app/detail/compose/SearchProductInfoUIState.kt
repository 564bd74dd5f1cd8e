/*
 * Holds the data that the product info view renders, such as images, prices, coupon, rebate and
 * SKU options.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.MCouponPrice
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Rebate
import com.gallavan.core.model.FilterItem

/**
 * Every field defaults to null or false, so an empty state exists before loading. The three prices
 * are separate nullable values, so each may be absent on its own.
 */
data class SearchProductInfoUIState(
    val product: QWProduct? = null,
    val imageUrls: List<String>? = null,
    val showSameImage: Boolean = false,
    val isWorth: Boolean = false,
    val market: Market? = null,
    val promoPrice: Double? = null,
    val orgPrice: Double? = null,
    val afterPrice: Double? = null,
    val MCouponPrice: MCouponPrice? = null,
    val coupon: Coupon? = null,
    val rebate: Rebate? = null,
    val skus: List<FilterItem>? = null,
    val skuName: String? = null,
)

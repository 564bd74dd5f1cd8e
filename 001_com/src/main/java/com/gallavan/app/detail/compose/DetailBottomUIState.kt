/*
 * Immutable state for the detail bottom area, holding products, a collect price and display flags.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct

/**
 * Every field has a default, so an empty instance is valid and buyText starts as a fixed label.
 */
data class DetailBottomUIState(
    val product: Product? = null,
    val lowerProduct: QWProduct? = null,
    val lowestProduct: QWProduct? = null,
    val sameProduct: Product? = null,
    val similarProduct: Product? = null,
    val collectPrice: Double? = null,
    val isCollected: Boolean = false,
    val sameImage: Boolean = false,
    val buyText: String? = "去购买"
)

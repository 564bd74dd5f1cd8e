/*
 * Holds a promotion's price, original price and info; every field defaults to null.
 */
package com.gallavan.app.detail.compose

data class PricePromotionUiState(
    val price: Double? = null,
    val originalPrice: Double? = null,
    val info: String? = null
)

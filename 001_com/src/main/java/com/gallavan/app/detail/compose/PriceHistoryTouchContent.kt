package com.gallavan.app.detail.compose

/**
 * Built by the price chart for its touch popup. pagePrice is nullable, so a touched day may have no page price.
 */
data class PriceHistoryTouchContent(
    val date: String,
    val pageLabel: String,
    val pagePrice: Double?,
    val single: PricePromotionUiState?,
    val multiple: PricePromotionUiState?,
    val currencySymbol: String
)

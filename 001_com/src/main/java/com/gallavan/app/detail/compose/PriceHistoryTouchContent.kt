package com.gallavan.app.detail.compose

/**
 * Private to this file. pagePrice is nullable, so a touched day may have no page price.
 */
private data class PriceHistoryTouchContent(
    val date: String,
    val pageLabel: String,
    val pagePrice: Double?,
    val single: PricePromotionUiState?,
    val multiple: PricePromotionUiState?,
    val currencySymbol: String
)

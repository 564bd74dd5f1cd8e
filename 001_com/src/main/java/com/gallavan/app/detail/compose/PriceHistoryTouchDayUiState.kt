/*
 * Pairs a day's optional single and multiple promotions; both default to null.
 */
package com.gallavan.app.detail.compose

data class PriceHistoryTouchDayUiState(
    val single: PricePromotionUiState? = null,
    val multiple: PricePromotionUiState? = null
)

/*
 * Holds one price tag's label, date and price, each stored as a String.
 */
package com.gallavan.app.detail.compose

data class PriceHistoryPriceTagUiState(
    val label: String,
    val date: String,
    val price: String
)

/*
 * Bundles the detail action groups, each with a default instance; the share handler stays null
 * unless it is supplied.
 */
package com.gallavan.app.detail.compose

data class UrlDetailActions(
    val commonActions: DetailCommonActions = DetailCommonActions(),
    val priceHistoryActions: PriceHistoryActions = PriceHistoryActions(),
    val onClickShare: (() -> Unit)? = null
)

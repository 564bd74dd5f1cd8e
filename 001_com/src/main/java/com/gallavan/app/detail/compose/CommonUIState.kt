/*
 * Holds one immutable snapshot of the product detail screen's state. Every field has a default, so
 * CommonUIState() starts in PageState.Loading with no product.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Product

data class CommonUIState(
    val product: Product? = null,
    val promoPrice: PromoPriceUiState = PromoPriceUiState(),
    val priceHistories: PriceHistoriesUIState = PriceHistoriesUIState(),
    val state: PageState = PageState.Loading,
    val circleLoading: Boolean = false,
    val intentUrl: String? = null,
    val intentId: String? = null,
    val bottomState: DetailBottomUIState = DetailBottomUIState(),
)

/*
 * Combines the URL product screen's sub-states, each defaulting to a fresh empty instance; sames
 * and similars share SameSimilarsUIState.
 */
package com.gallavan.app.detail.compose

data class UrlProductUIState(
    val common: CommonUIState = CommonUIState(),
    val content: UrlProductContentUIState = UrlProductContentUIState(),
    val sames: SameSimilarsUIState = SameSimilarsUIState(),
    val similars: SameSimilarsUIState = SameSimilarsUIState(),
    val realPrice: RealPriceUIState = RealPriceUIState(),
)

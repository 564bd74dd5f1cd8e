package com.gallavan.app.detail.activity

/**
 * Just calls requestProductData and suspends until it finishes.
 */
suspend fun SearchProductDetailActivity.requestSearchProductInfoFirst() {
    requestProductData()
}

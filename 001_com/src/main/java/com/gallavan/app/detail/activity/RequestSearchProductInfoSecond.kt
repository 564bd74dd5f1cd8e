package com.gallavan.app.detail.activity

/**
 * Hands the work to requestProductData, which must run inside a coroutine.
 */
suspend fun SearchProductDetailActivity.requestSearchProductInfoSecond() {
    requestProductData()
}

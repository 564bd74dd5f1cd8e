package com.gallavan.app.detail.activity

/**
 * Suspends while requestProductData runs on the activity, so call it from a coroutine.
 */
suspend fun SearchProductDetailActivity.onCreateRequestProductData() {
    requestProductData()
}

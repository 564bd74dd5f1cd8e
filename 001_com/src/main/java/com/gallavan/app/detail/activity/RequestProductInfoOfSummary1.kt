/*
 * Requests product data for the summary by calling requestProductData alone.
 */
package com.gallavan.app.detail.activity

internal fun FollowProductDetailActivity.requestProductInfoOfSummary1() {
    requestProductData()
}

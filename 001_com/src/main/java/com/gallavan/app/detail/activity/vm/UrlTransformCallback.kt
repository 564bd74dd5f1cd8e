/*
 * Handles the outcome of a product URL transform. The helper sees the raw result and error first.
 * The optional callback then receives exactly one URL string.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.provider.ProductUrlTransformHelper
import com.gallavan.app.provider.ProductUrlTransformProvider
import network.NetworkError

class UrlTransformCallback(
    private val callback: ((String) -> Unit)?,
    private val product: Product
) : ProductUrlTransformProvider.TransformCallback {
    override fun onTransformed(result: ProductUrlTransformProvider.NetworkResult?, error: NetworkError?) {
        // The helper runs before the callback, so it sees the result even when callback is null.
        ProductUrlTransformHelper.onTransformed(this, result, error)
        // On failure, or without a transformed link, the product's own url is used
        if (error != null) {
            callback?.invoke(product.url)
        } else {
            callback?.invoke(result?.link ?: product.url)
        }
    }
}

/*
 * Turns a product info lookup into one of two outcomes: onError with the exception and any network
 * result, or onSuccess with the product. The shortLink argument is not used.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.provider.ProductInfoProvider
import com.gallavan.core.exception.DataException

class ProductInfoCallback: ProductInfoProvider.GetCallback {

    private var onError: ((Exception, ProductInfoProvider.NetworkResult?) -> Unit)
    private var onSuccess: ((UrlProduct, ProductInfoProvider.NetworkResult) -> Unit)

    constructor(onError: (Exception, ProductInfoProvider.NetworkResult?) -> Unit, onSuccess: ((UrlProduct, ProductInfoProvider.NetworkResult) -> Unit)) {
        this.onError = onError
        this.onSuccess = onSuccess
    }

    override fun onGetDone(
        product: UrlProduct?, shortLink: ProductInfoProvider.ShortLink?, networkResult: ProductInfoProvider.NetworkResult?, e: java.lang.Exception?) {
        if (e != null) {
            onError(e, networkResult)
            return
        }
        if (product != null) {
            // A non-null product must come with a non-null networkResult, or the !! throws.
            onSuccess(product, networkResult!!)
            return
        }
        // Having neither an exception nor a product is treated as a data error.
        onError(DataException(), networkResult)
    }

}

/*
 * Fills a QWProduct's description pages from an introduction lookup and returns the same instance
 * through onSuccess. On an exception only onError runs, and nothing runs if onError is null. A
 * null result passes the product on unchanged.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.ProductIntroductionProvider

class ProductDescCallback: ProductIntroductionProvider.OnIntroductionCallBack {

    private var onError: ((Exception) -> Unit)? = null
    private var onSuccess: ((QWProduct) -> Unit) = {}
    private var product: QWProduct

    constructor(onError: ((Exception) -> Unit)?,
                onSuccess: (QWProduct) -> Unit,
                product: QWProduct) {
        this.onError = onError
        this.onSuccess = onSuccess
        this.product = product
    }

    override fun onIhntroductionGetDone(result: ProductIntroductionProvider.Result?, e: Exception?) {
        if (e != null) {
            onError?.let { it(e) }
            return
        }
        result?.let {
            product.setDescPages(result.toImagePages())
        }
        onSuccess(product)
    }
}

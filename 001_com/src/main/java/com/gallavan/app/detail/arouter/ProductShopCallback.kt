/*
 * Fills a QWProduct's shop and image urls from an introduction lookup and returns the same
 * instance through onSuccess. An exception goes only to onError and is dropped if onError is null.
 * A null result leaves the product unchanged.
 */
package com.gallavan.app.detail.arouter

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.ProductIntroductionProvider

class ProductShopCallback: ProductIntroductionProvider.OnIntroductionCallBack {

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
            //异常处理
            onError?.let { it(e) }
            return
        }
        result?.let {
            product.setShop(it.toShop())
            product.setImageUrls(it.toImageUrls())
        }
        onSuccess(product)
    }


}

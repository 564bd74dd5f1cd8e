/*
 * Reacts to an exception by requesting the price trend for the stored product. It then publishes a
 * (type, index, product) triple to positionProduct and clears loading. The incoming error itself
 * is not used.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider

class ProductRefreshLoader(
    private val provider: IProductDetailProvider,
    private val product: QWProduct,
    private val from: String,
    private val scene: String,
    private val viewModel: ProductViewModelNew,
    private val type: Int,
    private val index: Int
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        // On error the stored product is published unchanged. A successful result must be a
        // QWProduct, or the cast throws before loading is cleared.
        provider.requestListDialogPriceTrend(null, product, scene, onFinished = { newProduct ->
            viewModel.positionProduct.value =
                Triple(type, index, newProduct as QWProduct)
            viewModel.loading.value = false
        }, onError = {
            viewModel.positionProduct.value = Triple(type, index, product)
            viewModel.loading.value = false
        })
    }
}

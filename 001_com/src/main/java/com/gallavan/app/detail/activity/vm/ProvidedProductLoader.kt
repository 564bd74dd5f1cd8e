package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider

/**
 * Publishes a product's reloaded detail, tagged with type and index, to selectionLiveData.
 */
class ProvidedProductLoader(
    private val provider: IProductDetailProvider,
    private val scene: String,
    private val viewModel: ProductViewModelNew,
    private val type: Int,
    private val index: Int,
    private val product: QWProduct
) : (Product) -> Unit {
    /**
     * Results must be QWProduct or the cast throws; loading clears after selection either way.
     */
    override fun invoke(loaded: Product) {
        // On failure the original product is published instead
        provider.requestListDialogPriceTrend(null, loaded, scene, onFinished = { newProduct ->
            viewModel.positionProduct.value =
                Triple(type, index, newProduct as QWProduct)
            viewModel.loading.value = false
        }, onError = {
            viewModel.positionProduct.value = Triple(type, index, product)
            viewModel.loading.value = false
        })
    }
}

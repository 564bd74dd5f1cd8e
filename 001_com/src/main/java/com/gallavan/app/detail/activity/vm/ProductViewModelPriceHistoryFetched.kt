/*
 * Ends a price-history fetch: it publishes the product, runs the shared finish step, then clears
 * URL loading.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product

import kotlinx.coroutines.flow.update

/**
 * 价格历史请求完成后的收尾：更新 LiveData、关闭 loading。
 */
internal fun ProductViewModel.onPriceHistoryFetched(product: Product) {
    priceHistoryLiveData.value = product
    onNetLoadFinished(product)
    _commonUIState.update { it.copy(urlLoading = false) }
}

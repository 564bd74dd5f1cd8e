/*
 * Ends a price-history load and also sets the same-image switch from the product and tracks empty
 * history.
 */
package com.gallavan.app.detail.activity.vm

import android.text.TextUtils

import com.gallavan.app.enty.Product

import kotlinx.coroutines.flow.update

/**
 * 价格历史加载完成：更新 LiveData、搜索图开关、空数据态、关闭 loading。
 */
internal fun ProductViewModel.onPriceHistoryLoaded(product: Product) {
    _bottomUIState.update { it.copy(sameImage = product.isSearchImageSwitch()) }
    priceHistoryLiveData.value = product
    onNetLoadFinished(product)
    // If the history is null or empty, it stores EmptyData and sends the empty page. The page is
    // flagged when both the title and the image are empty.
    if (product.priceHistorys.isNullOrEmpty()) {
        emptyData = EmptyData(product.id, product.url)
        sendUIState { DetailUIState.CopyTitleEmptyPageState(TextUtils.isEmpty(product.title) && TextUtils.isEmpty(product.imageUrl), product = product, emptyData = emptyData) }
    } else {
        emptyData = null
    }
    _commonUIState.update { it.copy(urlLoading = false) }
}

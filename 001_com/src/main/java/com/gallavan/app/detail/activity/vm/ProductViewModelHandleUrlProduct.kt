/*
 * Loads details for a product resolved from a URL. It gives the product to the bottom bar and
 * publishes an HJXBProduct copy, then loads coupons before the price history.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.HJXBProduct
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.util.gson.GsonManager

import kotlinx.coroutines.flow.update

/**
 * 由 [com.gallavan.app.enty.UrlProduct] 生成 [HJXBProduct]：更新底部状态与商品信息，再请求优惠券与价格历史。
 */
internal fun ProductViewModel.handleUrlProduct(url: UrlProduct, product: Product) {
    _bottomUIState.update { it.copy(product = product) }
    // Gson serializes the object and parses it back, so only fields whose JSON names match carry
    // over.
    val hjxbProduct = GsonManager.getGson()
        .fromJson(GsonManager.getGson().toJson(url), HJXBProduct::class.java)
    _productInfoLiveData.value = hjxbProduct
    requestCouponAndPromo(hjxbProduct) {
        requestPriceHistory(hjxbProduct, isRefresh = false)
    }
}

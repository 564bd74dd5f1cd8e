/*
 * Copies a price history lookup onto a Product, then reports the outcome through onSuccess or
 * onError. The loaded flag and the exception are stored before branching, so the product shows the
 * outcome even when onError is null. A null result still reaches onSuccess with the product
 * unchanged.
 */
package com.gallavan.app.detail.arouter

import android.text.TextUtils
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.ProductPriceHistoryProvider

class PriceHistoryCallback: ProductPriceHistoryProvider.GetCallback {

    var product: Product
    //失败回调
    var onError: ((Exception) -> Unit)? = null
    //成功回调
    var onSuccess: ((Product) -> Unit)
    //是否需要更新Promo
    var updatePromos: Boolean = true

    constructor(product: Product,
                onError: ((Exception) -> Unit)?,
                onSuccess: ((Product) -> Unit),
                updatePromos: Boolean) {
        this.product = product
        this.onError = onError
        this.onSuccess = onSuccess
        this.updatePromos = updatePromos
    }

    override fun onGetPriceHistoryDone(
        result: ProductPriceHistoryProvider.NetworkResult?,
        e: Exception?
    ) {
        product.isPriceHistoriesLoaded = true
        product.priceHistoryException = e
        if (e != null) {
            onError?.let { it(e) }
            return
        }
        result?.let {
            product.isAiAnalysis = it.isAiAnalysis()
            val amazonOuter = it.amazon_outer
            if (amazonOuter != null) {
                val amazon = Product.Amazon()
                if (amazonOuter.price != null) {
                    // Raw prices in this result are divided by 100, here and for current_price
                    // below. For example, 12900 becomes 129.
                    amazon.price = amazonOuter.price / 100
                }
                amazon.link = amazonOuter.link
                product.amazon = amazon
            }
            product.isSearchImageProity = it._SearchImageProity ?: false
            product.setSearchImageSwitch(it._SearchImageSwitch)
            product.setPriceProtected(it._PriceProtected)
            product.setMultiPromo(it.isMultiPromo)
            // current_price fills originalPrice only when it is positive and no price is set yet,
            // so a price already set, such as by InTimePromosCallback, is kept.
            if (it.current_price != null && it.current_price!! > 0 && product.originalPrice == null) {
                it.current_price?.let { price ->
                    product.originalPrice = price / 100
                }
            }
            product.setPriceAnalysis(it.toAnalysis())
            product.setPriceTrend(it.toPriceTrend())
            // The shared trend config is updated only when both a trend and its text exist.
            if (it.toPriceTrend() != null && !TextUtils.isEmpty(it.trend_text)) {
                PriceTrendManager.shared().updatePriceTrendConfig(it.toPriceTrend().value(), it.trend_text);
            }
            product.setIndexOfPriceHistoryShowDefault(it.indexDefault)
            product.setPriceHistorys(it.toPriceHistorys())
            product.setPromoHistories(it.toPromoHistories())
            product.setPromoPriceHistories(it.toPromoPriceHistories())
            // When updatePromos is false, the product's recommend promo is left as it was.
            if (updatePromos) {
                product.setRecommend(it.promo_info)
                val promo_info_detail = it.promo_info_detail
            }
        }
        onSuccess(product)
    }
}

/*
 * Records the result of a live promo lookup on a Product, then hands the product to onFinished.
 * The loaded flag is set first, and onFinished runs on every path, including failure and a null
 * result. Fields change only where the result carries a value.
 */
package com.gallavan.app.detail.arouter

import android.text.TextUtils
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.ProductPromoProvider

class InTimePromosCallback: ProductPromoProvider.Callback {

    var product: Product
    var onFinished: ((Product) -> Unit) = {}

    constructor(product: Product, onFinished: ((Product) -> Unit)) {
        this.product = product
        this.onFinished = onFinished
    }

    override fun onPromoInfoGetDone(result: ProductPromoProvider.Result?, e: Exception?) {
        product.isInTimePromoLoaded = true
        if (e != null) {
            onFinished(product)
            return
        }
        result?.let {
            it.toPromoInfo()?.let { promoInfo ->
                product.recommend = promoInfo
            }
            val onLinePromos = it.toPromoInfos()
            if (onLinePromos?.isNotEmpty() == true) {
                product.currentPromoInfos = onLinePromos
            }
            result.originPrice?.let { priceValue ->
                product.originalPrice = priceValue
            }
            // The returned coupon becomes eCoupon when the product has no coupon, when its coupon
            // has a null or non-positive price, or when its coupon has a non-empty url. For
            // example, a coupon priced 5 with no url leaves eCoupon as it was.
            result.toCoupon()?.let { coupon ->
                if (product.coupon == null) {
                    //商品没有优惠券
                    product.eCoupon = coupon
                } else if (product.coupon != null
                    && (product.coupon.price == null || product.coupon.price <= 0 || !TextUtils.isEmpty(product.coupon.url))) {
                    //商品有优惠券，但没有金额或者有电子券地址
                    product.eCoupon = coupon
                }
            }
            product.currentPromotionType = result.promotionType
            product.promotionPrice = result.promo_info?.current_price
        }
        onFinished(product)
    }

}

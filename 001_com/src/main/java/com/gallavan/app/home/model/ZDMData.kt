/*
 * Holds the data for one feed entry. Each isXType flag is derived from whether its field is set,
 * so a caller can branch on the flags to choose how to show the entry.
 */
package com.gallavan.app.home.model

import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.core.model.FilterItem

class ZDMData {

    var product: ZDMProduct? = null

    var promo: ZDMPromo? = null

    var taoCouponProductList: ArrayList<TaoCouponProduct>? = null

    var lowestProductList: ArrayList<QWProduct>? = null

    var preferWord: FilterItem? = null

    var label: FilterItem? = null

    val isZDMProductType: Boolean get() = product != null

    val isPromoType: Boolean get() = promo != null

    /**
     * An empty list counts the same as null, so a row with no coupon products is not reported as
     * this type.
     */
    val isTaoCouponProductListType: Boolean get() = taoCouponProductList?.isNotEmpty() == true

    val isLowestProductListType: Boolean get() = lowestProductList?.isNotEmpty() == true

    val isPreferWordType: Boolean get() = preferWord != null

    val isLabelType: Boolean get() = label != null

}

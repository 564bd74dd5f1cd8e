/*
 * Checks a product's similar items for rebates and reports at most one JD event and one TaoBao or
 * TMall event per call.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.enty.UrlProduct
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush

/**
 * 上报相似产品中返利产品情况
 */
private suspend fun reportSameRebateEvents(urlProduct: UrlProduct, activity: UrlProductDetailActivity) {
    val sames = urlProduct.sames
    var hasJd = false
    var hasTaoBao = false
    for (same in sames) {
        // Items with neither a coupon rebate nor their own rebate are skipped.
        if (same.coupon?.rebate == null && same.rebate == null) {
            continue
        }
        // isJD is tested first, so an item matching both counts only as JD.
        if (same.market != null && same.market.isJD) {
            hasJd = true
        } else if (same.market != null && same.market.isTaoBaoOrTMall) {
            hasTaoBao = true
        }
    }
    if (hasJd) {
        UMengCodePush.pushEvent(
            activity,
            Event.URL_PRODUCT_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_JD
        )
    }

    if (hasTaoBao) {
        UMengCodePush.pushEvent(
            activity,
            Event.URL_PRODUCT_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_TB
        )
    }
}

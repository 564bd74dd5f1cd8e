/*
 * Scans a product's same-product list and pushes at most one JD event and one isTaoBaoOrTMall
 * event, each only when some item in that market carries a rebate.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.enty.QWProduct
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush

internal fun FollowProductDetailActivity.showSameProductRebateEvents(product: QWProduct) {
    val sames: List<QWProduct> = product.sames

    var jdRebate = false
    var tbRebate = false
    for (item in sames) {
        // An item has a rebate when its coupon's rebate or its own rebate is non-null.
        var hasRebate = false
        item.coupon?.let { coupon ->
            if (coupon.rebate != null) {
                hasRebate = true
            }
        }
        item.rebate?.let {
            hasRebate = true
        }

        if (hasRebate) {
            // JD is checked first, so an item matching both counts only toward JD; other markets
            // are skipped.
            if (item.market?.isJD == true) {
                jdRebate = true
            } else if (item.market?.isTaoBaoOrTMall == true) {
                tbRebate = true
            }
        }
    }

    if (jdRebate) {
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_JD)
    }

    if (tbRebate) {
        UMengCodePush.pushEvent(this, Event.COLLECT_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_TB)
    }
}

/*
 * Bundles the scroll and click callbacks of the product info view into one value, so composables
 * can receive them as a single parameter. Rebate clicks are grouped in their own RebateActions
 * object instead of loose lambdas.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan

data class SearchInfoActions(
    // 滚动大图
    val onScrollImage:(String, Int) -> Unit,
    // 点击大图
    val onClickImages: (List<String>, String, Int) -> Unit,
    // 点击一致性
    val onClickSameImage: () -> Unit,
    // 点击促销信息
    val onClickItemPromo: (PromoInfo) -> Unit,
    // 点击领券
    val onClickCoupon: (Coupon) -> Unit,
    // 回馈点击事件
    val rebateActions: RebateActions,
    // 好物评测
    val onClickWorthLabel: () -> Unit,
    // 点击优惠标签查看详情
    val onClickFavorableLabel: (PromoPlan) -> Unit,
    // 点击规格
    val onClickSkuContent: (() -> Unit)? = null,
    // 点击标题
    val onClickProductTitle: (() -> Unit)? = null,
) {
    companion object {
        /**
         * The no-op instance for previews or unbound screens: all required callbacks ignore their
         * arguments, rebate handling falls back to RebateActions.DEFAULT, and the two optional SKU
         * and title callbacks stay null, so callers must check them before invoking.
         */
        val DEFAULT = SearchInfoActions(
            onScrollImage = { _, _ -> },
            onClickImages = { _, _, _ -> },
            onClickSameImage = {},
            onClickItemPromo = { _ -> },
            onClickCoupon = { _ -> },
            rebateActions = RebateActions.DEFAULT,
            onClickWorthLabel = {},
            onClickFavorableLabel = { _ -> },
        )
    }
}

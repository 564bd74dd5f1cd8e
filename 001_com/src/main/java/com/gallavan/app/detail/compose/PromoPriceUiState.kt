/*
 * Holds the promotion, coupon and rebate pricing for a product page. isEmpty decides whether the
 * right-side offer area has anything to show.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Coupon
import com.gallavan.app.enty.MCouponPrice
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.Rebate

/**
 * 优惠价值UI状态
 *
 */
data class PromoPriceUiState(
    val siteId: String? = null,
    /** 促销后 到手价 */
    val promotionPrice: Double? = null,
    /** 券后到手价 */
    val afterCouponPrice: Double? = null,
    /** 展示页面的价格 */
    val pagePrice: Double? = null,
    /** 是否价保 */
    val isPriceProtected: Boolean = false,
    /** 组合卡券 券后价格 */
    val promoPlans: List<PromoPlan>? = null,
    /** 叠加优惠信息*/
    val promos: List<PromoInfo>? = null,
    /** 优惠卷 */
    val coupon: Coupon? = null,
    /** 返利 */
    val rebate: Rebate? = null,
    val mCouponPrice: MCouponPrice? = null
) {

    // 右侧优惠 是否为空
    fun isEmpty(): Boolean {
        // Any non-empty promoPlans counts as content. Otherwise only coupon and rebate are
        // checked, so promos or prices alone still give true.
        return if (promoPlans.isNullOrEmpty()) {
            // 没有 优惠方案
            coupon == null && rebate == null
        } else {
            // 有优惠方案
            false
        }
    }
}

/*
 * Turns the coupon view's pull-down callback into a plain click lambda and ignores the coupon it
 * is passed.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.enty.Coupon
import com.gallavan.core.view.CouponView

internal class CouponClickCallback(
    private val onClickCoupon: () -> Unit
) : CouponView.Callback {
    override fun pullDownCoupon(coupon: Coupon?) {
        onClickCoupon()
    }
}

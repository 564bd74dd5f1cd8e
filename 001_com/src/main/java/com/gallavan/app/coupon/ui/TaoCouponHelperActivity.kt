/*
 * Shows the helper screen from its view binding and moves the action bar below the status bar by
 * setting the bar's top margin to the status bar height.
 */
package com.gallavan.app.coupon.ui

import androidx.constraintlayout.widget.ConstraintLayout

import com.gallavan.app.coupon.databinding.CouponActivityHelperBinding
import com.gallavan.core.ui.BaseActivity

class TaoCouponHelperActivity : BaseActivity<CouponActivityHelperBinding>() {

    override fun createViewBinding(): CouponActivityHelperBinding {
        return CouponActivityHelperBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The cast requires the action bar to sit in a ConstraintLayout.
        viewBinding.actionBar.layoutParams =
            (viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = statusBarHeight
            }
    }
}

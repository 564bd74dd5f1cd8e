/*
 * Shows a single Coupon in an inflated layout and reports clicks on its button through Callback.
 * Assigning coupon runs reload, which first hides the value, label, detail and limit views. It
 * then shows those that fit: a value pair, else a price, else the detail text. It also sets the
 * pre-use time label and the rebate views. A null coupon leaves every view as it was.
 */
package com.gallavan.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.gallavan.app.enty.Coupon
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.wg.module_core.R
import com.wg.module_core.databinding.CommonCouponViewBinding

class CouponView : ConstraintLayout {


    var callback:Callback?=null


    /**
     * Bound lazily to this view, so it must first be used after the inflate call in the
     * constructor has added the layout's children; the click listener below is that first use.
     */
    private val viewBinding: CommonCouponViewBinding by lazy {
        CommonCouponViewBinding.bind(this)
    }


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ConstraintLayout.inflate(context, R.layout.common_coupon_view, this)

        viewBinding.couponButton.setOnClickListener {
            // Passes the coupon that is current at click time, which may be null if none was ever
            // set.
            callback?.pullDownCoupon(coupon)
        }
    }

    var coupon: Coupon? = null
        set(value) {
            field = value
            reload()
        }

    private fun reload() {
        coupon?.let { coupon ->
            viewBinding.tvCouponValue.visibility = View.GONE
            viewBinding.tvCouponValueLabel.visibility = View.GONE
            viewBinding.tvCouponDetail.visibility = View.GONE
            viewBinding.tvCouponLimit.visibility = View.GONE

            coupon.value?.let { value ->
                viewBinding.tvCouponValue.text = GWDHelper.formatPriceNum(value.second)
                viewBinding.tvCouponValue.visibility = View.VISIBLE
                viewBinding.tvCouponValueLabel.visibility = View.VISIBLE
                viewBinding.tvCouponValueLabel.text = value.first + "优惠券"

                // The minimum-spend text appears only for a limitPrice above zero; null or 0
                // leaves it hidden.
                if (coupon.limitPrice != null && coupon.limitPrice > 0) {
                    val couponPrice = GWDHelper.formatPriceNum(coupon.limitPrice)
                    viewBinding.tvCouponLimit.text = "（满$couponPrice" + "元可用" + "）"
                    viewBinding.tvCouponLimit.visibility = View.VISIBLE
                }
            } ?: run {
                if (coupon.hasCouponPrice()) {
                    viewBinding.tvCouponValue.text = GWDHelper.formatPriceNum(coupon.price)
                    viewBinding.tvCouponValue.visibility = View.VISIBLE
                    viewBinding.tvCouponValueLabel.visibility = View.VISIBLE
                    viewBinding.tvCouponValueLabel.text = "元" + "优惠券"

                    if (coupon.limitPrice != null && coupon.limitPrice > 0) {
                        val couponPrice = GWDHelper.formatPriceNum(coupon.limitPrice)
                        viewBinding.tvCouponLimit.text = "（满$couponPrice" + "元可用" + "）"
                        viewBinding.tvCouponLimit.visibility = View.VISIBLE
                    }
                } else {
                    viewBinding.tvCouponDetail.text = coupon.detail
                    viewBinding.tvCouponDetail.visibility = View.VISIBLE
                }
            }

            // 渲染预热标签
            if (coupon.isPreUse) {
                viewBinding.preText.visibility = VISIBLE
                // If startTime does not parse to a date, the label is still made visible but its
                // text is not updated.
                DateUtils.dateFromString(coupon.startTime)?.let { date ->
                    val time = date.time
                    viewBinding.preText.text = (DateUtils.dateFormat(time, "MM/dd HH:mm") + "可用")
                }
            } else {
                viewBinding.preText.visibility = GONE
            }

            // Both rebate views are shown or hidden together, driven only by whether rebate is
            // null.
            viewBinding.couponOfRebateIvBackground.visibility = if (coupon.rebate != null) VISIBLE else GONE
            viewBinding.tvCouponOfRebateValue.visibility = if (coupon.rebate != null) VISIBLE else GONE

            coupon.rebate?.let { rebate ->
                viewBinding.tvCouponOfRebateValue.text = "再送\n" + GWDHelper.formatPriceNum(rebate.price) + "元红包"
            }
        }
    }

    interface Callback {
        fun pullDownCoupon(coupon:Coupon?)
    }

}

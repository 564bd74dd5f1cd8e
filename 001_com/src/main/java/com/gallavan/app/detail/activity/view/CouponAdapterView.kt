/*
 * Displays one coupon as a ConstraintLayout whose views are filled from the coupon property each
 * time it is assigned. The init block inflates the layout first, and only then touches the lazily
 * bound views, so the binding finds the inflated children. Rendering chooses the value text from
 * the discount pair, then the amount, then the description, and adds a start-time notice when one
 * exists. Button clicks are passed to the callback with the current coupon.
 */
package com.gallavan.app.detail.activity.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterCouponViewBinding
import com.gallavan.app.enty.Coupon
import com.gallavan.core.util.DateUtil
import com.gallavan.core.util.PriceFormatter

class CouponAdapterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, so bind(this) runs only after init has inflated the layout into this view.
     */
    private val viewBinding = lazy {
        DetailAdapterCouponViewBinding.bind(this)
    }
    private val binding: DetailAdapterCouponViewBinding
        get() {
            return viewBinding.value
        }

    var callback: Callback? = null

    var coupon: Coupon? = null
        set(value) {
            field = value
            render()
        }

    init {
        inflate(context, R.layout.detail_adapter_coupon_view, this)
        binding.couponButton.setOnClickListener { notifyCouponClick(it) }
    }

    private fun notifyCouponClick(view: View) {
        // Passes null if no coupon has been assigned yet.
        callback?.onCouponClick(this.coupon)
    }

    @SuppressLint("SetTextI18n")
    private fun render() {
        // With a null coupon the views keep whatever they showed before.
        val coupon = this.coupon ?: return

        // 初始化
        binding.couponValue.visibility = View.GONE
        binding.couponValueLabel.visibility = View.GONE
        binding.couponDetail.visibility = View.GONE

        // 显示优惠内容
        val textDiscount = coupon.getDiscountPair()
        // The discount pair wins over the amount: first becomes the label prefix and second the
        // formatted value.
        if (textDiscount != null) {
            binding.couponValue.text = PriceFormatter.format(textDiscount.second)
            binding.couponValue.visibility = View.VISIBLE

            binding.couponValueLabel.visibility = View.VISIBLE
            binding.couponValueLabel.text = "${textDiscount.first}优惠券"
        } else {
            val amount = coupon.amount
            if (coupon.hasAmount()) {
                binding.couponValue.text = PriceFormatter.format(amount)
                binding.couponValue.visibility = View.VISIBLE

                binding.couponValueLabel.visibility = View.VISIBLE
                binding.couponValueLabel.text = "元优惠券"
            } else {
                binding.couponDetail.text = coupon.description
                binding.couponDetail.visibility = View.VISIBLE
            }
        }

        // 预热提醒
        if (coupon.hasStartTime()) {
            binding.preText.visibility = View.VISIBLE
            val startAt = DateUtil.dateFromString(coupon.startTime)
            // If parsing fails, preText stays visible with its previous text.
            if (startAt != null) {
                val time = startAt.time
                binding.preText.text = "${DateUtil.format(time, "MM月dd日 HH:mm")}开始"
            }
        } else {
            binding.preText.visibility = View.GONE
        }
    }

    interface Callback {
        fun onCouponClick(coupon: Coupon?)
    }
}

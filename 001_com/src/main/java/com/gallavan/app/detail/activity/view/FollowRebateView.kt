/*
 * Displays a rebate amount for a tracked item inside a ConstraintLayout. The init block inflates
 * detail_follow_rebate_view into this view. Assigning rebate shows the formatted price, while
 * clearing it hides the whole view. Taps on viewRebateLink are forwarded to callback.
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailFollowRebateViewBinding
import com.gallavan.app.enty.Rebate
import com.gallavan.core.util.GWDHelper

/**
 * 追踪中商品返利文案显示
 */
class FollowRebateView  (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    interface Callback {
        fun onClickRebate()
    }

    // view binding
    private val viewBinding by lazy {
        // bind(this) needs the inflated children to exist already, and being lazy it first runs in
        // init, after View.inflate has attached them.
        DetailFollowRebateViewBinding.bind(this)
    }

    // 点击回调
    var callback: Callback? = null

    // 返利
    var rebate: Rebate? = null
        set(value) {
            field = value
            // Every assignment, including one to the same value, re-renders the view.
            reload()
        }

    init {
        View.inflate(context, R.layout.detail_follow_rebate_view, this)

        viewBinding.viewRebateLink.setOnClickListener {
            callback?.onClickRebate()
        }
    }

    // 重载
    private fun reload() {
        if (rebate != null) {
            // The price goes through GWDHelper.formatPriceNum. A null rebate never reaches this
            // line because that branch hides the view instead.
            viewBinding.rebateValue.text = GWDHelper.formatPriceNum(rebate?.price)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}

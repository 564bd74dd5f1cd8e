/*
 * A custom ConstraintLayout that shows a rebate's current amount, an optional start time and,
 * depending on login state and the rebate's state1, an upgrade hint with one action button.
 * Assigning either rebate or showUpdateMsg reruns reload, which rebuilds every visibility, text
 * and click listener from the current values. User actions and the resolved upgrade state are
 * passed to the host through Callback. The layout must already be inflated into this view, which
 * every constructor does, before the lazy binding is first read.
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterRebateViewBinding
import com.gallavan.app.enty.Rebate
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.GWDLoger
import com.gallavan.router.user.IUserService
import com.dalrarix.router.GoRouter

class RebateAdapterView: ConstraintLayout {
    private val TAG = "RebateAdapterView"

    interface Callback {
        fun onClickLinkRebate()
        fun onClickProductRebate()
        fun onRebateStateClick(state: Int)
        fun onClickRebateBtn(type: Int)
        fun onRebateStateGetDone(state: Int)
    }

    /**
     * The lazy bind only finds child views because each constructor inflates the layout into this
     * view before reload can run.
     */
    private val viewBinding by lazy {
        DetailAdapterRebateViewBinding.bind(this)
    }

    var callback: Callback? = null

    // 是否显示红包升级提示
    var showUpdateMsg: Boolean = true
        set(value) {
            field = value
            reload()
        }

    var rebate: Rebate? = null
        set(value) {
            field = value
            reload()
        }

    private fun reload() {
        // With no rebate nothing is touched, so the views keep whatever the previous rebate left
        // in them.
        val rebate = this.rebate ?: return
        // All three hint views are reset to visible because the branches below only ever hide
        // them; without this reset, a rebate that once hid them would keep them hidden for the
        // next one.
        viewBinding.bottomViewBackground.visibility = View.VISIBLE
        viewBinding.tvRebateUpdateLog.visibility = View.VISIBLE
        viewBinding.tvRebateUpdate.visibility = View.VISIBLE

        if (rebate.isPreUse()) { // 没开始使用
            val tvText = viewBinding.preText
            tvText.visibility = View.VISIBLE
            val date = DateUtils.dateFromString(rebate.startTime)
            // If startTime does not parse, preText is shown but keeps its earlier text.
            if (date != null) {
                tvText.text = DateUtils.dateFormat(
                    date.time, "MM月dd日 HH:mm"
                ) + "开始"
            }
        } else {
            viewBinding.preText.visibility = View.GONE
        }
        // Stays empty whenever the hint is hidden, so the text set near the end clears any old
        // hint.
        var rebateLog = ""
        if (showUpdateMsg) {
            val iService = GoRouter.getInstance().getService(IUserService::class.java)
            // A missing service, or one that is not an IUserService, is handled the same as being
            // logged out.
            val userService: IUserService? = if (iService is IUserService) {
                iService as IUserService
            } else {
                null
            }
            if (userService != null && userService.hasLogin()) { // 已登录
                // Default listener for logged-in users; states 1, 2 (with points), 3 and 4 replace
                // it, while state 0 and state 2 without points keep it on a hidden view.
                viewBinding.tvRebateUpdate.setOnClickListener {
                    rebate.isUsePoint = true
                    callback?.onClickProductRebate()
                }
                // A state1 outside 0 to 4 leaves the three views visible with an empty hint and
                // the default listener.
                when (rebate.state1) {
                    0 -> {
                        viewBinding.bottomViewBackground.visibility = View.GONE
                        viewBinding.tvRebateUpdateLog.visibility = View.GONE
                        viewBinding.tvRebateUpdate.visibility = View.GONE
                    }
                    1 -> {
                        // The target is beforeEx plus currentPrice, for example 2 and 5 give 7
                        // before formatPriceNum formats it.
                        rebateLog =
                            "红包升级：积分可升级红包至 ${GWDHelper.formatPriceNum(GWDHelper.add(rebate.beforeEx, rebate.currentPrice))}元"
                        viewBinding.tvRebateUpdate.text = "升级"
                        viewBinding.tvRebateUpdate.setOnClickListener {
                            rebate.isUsePoint = true
                            rebate.urlState = 0
                            callback?.onClickProductRebate()
                            callback?.onRebateStateClick(3)
                        }
                        // This runs inside reload, so every rebind reports the state to the
                        // callback again.
                        callback?.onRebateStateGetDone(1)
                    }
                    2 -> {
                        val userPoint =
                            ((GoRouter.getInstance().getService(IUserService::class.java) as? IUserService)?.userPoint ?: 0)
                        // A missing service counts as 0 points, which hides the hint.
                        if (userPoint <= 0) {
                            viewBinding.bottomViewBackground.visibility = View.GONE
                            viewBinding.tvRebateUpdateLog.visibility = View.GONE
                            viewBinding.tvRebateUpdate.visibility = View.GONE
                        } else {
                            // Here the target uses expand rather than beforeEx, for example expand
                            // 3 with currentPrice 5 gives 8.
                            rebateLog = "红包升级：积分可升级红包至 ${GWDHelper.formatPriceNum(GWDHelper.add(rebate.expand, rebate.currentPrice))}元"
                            viewBinding.tvRebateUpdate.text = "去领积分"
                            viewBinding.tvRebateUpdate.setOnClickListener {
                                callback?.onClickRebateBtn(0)
                                callback?.onRebateStateClick(2)
                            }
                            callback?.onRebateStateGetDone(2)
                        }
                    }
                    3 -> {
                        rebateLog =
                            "红包升级：积分可升级红包至 ${GWDHelper.formatPriceNum(GWDHelper.add(rebate.distance(), rebate.currentPrice))}元"
                        viewBinding.tvRebateUpdate.text = "升级"
                        viewBinding.tvRebateUpdate.setOnClickListener {
                            rebate.isUsePoint = true
                            rebate.urlState = 0
                            callback?.onClickProductRebate()
                            callback?.onRebateStateClick(3)
                        }
                        callback?.onRebateStateGetDone(3)
                    }
                    4 -> {
                        // Only the button is hidden; the background and the maximum-reached hint
                        // stay visible.
                        viewBinding.tvRebateUpdate.visibility = View.GONE
                        viewBinding.tvRebateUpdate.setOnClickListener {

                        }
                        callback?.onRebateStateGetDone(4)
                        rebateLog = "红包升级：已升级至账户最高金额"
                    }
                }
            } else {
                // Logged-out users see the hint only when expand is positive; the amount still
                // uses distance().
                if (rebate.expand > 0) { // 未登录
                    GWDLoger.d(TAG, "bindView: 未登录，最多额外兑换---，去领积分，登录")
                    rebateLog = "红包升级：积分可升级红包至 ${GWDHelper.formatPriceNum(GWDHelper.add(rebate.distance(), rebate.currentPrice))}元"
                    viewBinding.tvRebateUpdate.text = "去领积分"
                    viewBinding.tvRebateUpdate.setOnClickListener {
                        callback?.onClickRebateBtn(0)
                    }
                } else {
                    viewBinding.bottomViewBackground.visibility = View.GONE
                    viewBinding.tvRebateUpdateLog.visibility = View.GONE
                    viewBinding.tvRebateUpdate.visibility = View.GONE
                }
            }
        } else {
            viewBinding.bottomViewBackground.visibility = View.GONE
            viewBinding.tvRebateUpdateLog.visibility = View.GONE
            viewBinding.tvRebateUpdate.visibility = View.GONE
        }
        // Set on every reload whatever the upgrade branch, so the link action is always available
        // once a rebate is bound.
        viewBinding.rebateButton.setOnClickListener {
            callback?.onClickLinkRebate()
        }
        viewBinding.tvRebateUpdateLog.setText(rebateLog)
        viewBinding.tvRebateValue.text = GWDHelper.formatPriceNum(rebate.currentPrice)
    }

    /**
     * Both shorter constructors delegate to the three-argument one, so the layout is inflated on
     * every creation path.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.detail_adapter_rebate_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}

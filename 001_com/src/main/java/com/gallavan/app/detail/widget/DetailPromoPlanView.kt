/*
 * Renders a list of promo plans as a price bar with a formula line, plus two stacked rows of tabs:
 * a plain row and a highlighted row that shows only the chosen plan. Assigning dataSources or
 * tapping a tab changes selectIndex or calls reload, which clears every dynamic view and rebuilds
 * it for the current plan and notifies callback. The static layout lives in CalculatorView, which
 * is built once in the constructor and reads leftViewBg and dividerIconRes from the outer view
 * during its own init.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.gallavan.app.detail.R
import com.gallavan.app.enty.Formula
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.PriceTextView

import java.lang.ref.WeakReference

class DetailPromoPlanView : ConstraintLayout {
    /**
     * Called from reload after each rebuild of a non-empty list, so it fires on dataSources
     * assignment as well as on tab taps, with the current index, that plan's promoLists and the
     * plan.
     */
    interface Callback {
        fun onSelectItemPromoPlan(index: Int, list: MutableList<PromoInfo>, promoPlan: PromoPlan)
    }

    var callback: Callback? = null

    /**
     * An out-of-range selectIndex is reset to 0, whose setter reloads, so each assignment reloads
     * exactly once; e.g. selectIndex 2 with a new list of size 2 resets to 0, and a null or empty
     * list also goes through selectIndex = 0.
     */
    var dataSources: List<PromoPlan>? = null
        set(value) {
            field = value
            if (selectIndex >= (value?.size ?: 0)) selectIndex = 0 else reload()
        }

    /**
     * The setter reloads on every assignment, even when the value is unchanged, so tapping the
     * already selected plan still rebuilds and calls back.
     */
    private var selectIndex = 0
        set(value) {
            field = value
            reload()
        }

    /**
     * Assigned in the constructor before anything can call reload or the two resource setters
     * below, which all dereference it.
     */
    private val calculatorView: CalculatorView
    /**
     * The initial value is read by CalculatorView's init through its weak reference; later
     * assignments are pushed straight to leftView.
     */
    var leftViewBg: Int = R.drawable.detail_promo_plan_view_left_background
        set(value) {
            field = value
            calculatorView.leftView.setBackgroundResource(field)
        }
    /**
     * Same pattern as leftViewBg, applied to ivIcon.
     */
    var dividerIconRes: Int = R.drawable.detail_promo_plan_view_icon1
        set(value) {
            field = value
            calculatorView.ivIcon.setImageResource(field)
        }
    /**
     * Used as the symbol for setPrice in reload; set in the constructor, so it is initialised
     * before dataSources can be assigned.
     */
    lateinit var sym: String

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        calculatorView =  CalculatorView(this, context)
        // PARENT_ID constraints on all four sides with MATCH_CONSTRAINT width make the calculator
        // span this view's full width.
        addView(calculatorView, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
            this.startToStart = LayoutParams.PARENT_ID
            this.endToEnd = LayoutParams.PARENT_ID
            this.topToTop = LayoutParams.PARENT_ID
            this.bottomToBottom = LayoutParams.PARENT_ID
        })
        sym = GWDHelper.rmbSymbol();
    }

    //刷新优惠信息
    private fun reload() {
        // Everything dynamic is cleared first so a null or empty list leaves blank text and no
        // tabs.
        calculatorView.tvFormula.text = ""
        calculatorView.tvTotalPrice.setText("")
        calculatorView.tabLayout.removeAllViews()
        calculatorView.selectTabLayout.removeAllViews()
        // Both rows share one rule: they are shown only when there are at least two plans; with 0
        // or 1 plan both are GONE.
        calculatorView.tabLayout.visibility = if ((dataSources?.size ?: 0) <= 1) View.GONE else View.VISIBLE
        calculatorView.selectTabLayout.visibility = if ((dataSources?.size ?: 0) > 1) View.VISIBLE else View.GONE;

        if (dataSources == null || dataSources?.isEmpty() == true) return

        val dataSources = dataSources ?: return
        // In range here because the dataSources setter resets out-of-range indexes and tab clicks
        // only assign existing indexes.
        val promoPlan = dataSources[selectIndex]
        //计算器显示优惠信息
        //显示最终价格和字符串
        calculatorView.tvTotalPrice.setPrice(sym, promoPlan.currentPrice)
        calculatorView.tvTotalPriceLabel.text = promoPlan.type
        // Entry 0 of formulas is skipped; entry 1 is padded with spaces and later entries are
        // prefixed with their orgDesc label when it is non-null. E.g. data "x", then label "L"
        // with data "5", gives " x L5". Each cast throws if an entry is not a Formula.
        val sb = StringBuffer()
        for (index in 1 until promoPlan.formulas.size) {
            if (index == 1) {
                sb.append(" " + (promoPlan.formulas[index] as Formula).data + " ");
            } else {
                if ((promoPlan.formulas[index] as Formula).orgDesc?.label == null) {
                    sb.append((promoPlan.formulas[index] as Formula).data)
                } else {
                    sb.append((promoPlan.formulas[index] as Formula).orgDesc?.label + (promoPlan.formulas[index] as Formula).data)
                }
            }
        }
        calculatorView.tvFormula.text = sb.toString()

        // Invoked before the tabs are built, so the callback runs while both tab rows are still
        // empty.
        callback?.onSelectItemPromoPlan(selectIndex, promoPlan.promoLists, promoPlan)

        //显示tablayout
        for (i in dataSources.size - 1 downTo 0) {
            val tabTextView = GWDTextView(context)
            // Ids are offsets from a base resource id so the divider of plan i+1 can be found by
            // arithmetic when constraining tab i.
            tabTextView.id = R.id.tab + i;
            tabTextView.setBackgroundResource(R.drawable.detail_promo_plan_view_tab_default_icon)
            tabTextView.gravity = Gravity.CENTER
            tabTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tabTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)
                    .toFloat()
            )
            tabTextView.setTextColor(Color.parseColor("#BBBBBB"))
            tabTextView.text = dataSources[i].planText
            // Only the plain row gets listeners; setting selectIndex triggers a full reload that
            // recreates both rows.
            tabTextView.setOnClickListener {
                selectIndex = i
            }

            // A 1x1 anchor sitting qb_px_10 to the right of this tab's start; the previous tab
            // ends at it, so neighbouring tabs overlap by that margin.
            val dividerView = View(context)
            dividerView.id = R.id.divider + i;
            calculatorView.tabLayout.addView(
                dividerView,
                LayoutParams(1, 1).apply {
                    this.startToStart = tabTextView.id
                    this.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10)
                }
            )
            // INVISIBLE rather than GONE keeps the selected tab's space, so the chain and the
            // highlighted copy above it stay aligned.
            if (i != selectIndex) tabTextView.visibility = View.VISIBLE else tabTextView.visibility = View.INVISIBLE
            calculatorView.tabLayout.addView(
                tabTextView,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // With three plans, plan 2 is pinned to the parent's end, plan 1 ends at
                    // divider id base+2 and plan 0 at base+1.
                    if (i == dataSources.size - 1) {
                        this.endToEnd = LayoutParams.PARENT_ID
                    } else {
                        this.endToStart = R.id.divider + i + 1
                    }
                    this.bottomToBottom = LayoutParams.PARENT_ID
                })


            //另外一个tabLayout（选中的）
            //显示选择的tablayout
            val buildSelectTabTextView = GWDTextView(context)
            // The extra 99 keeps highlighted-row ids apart from plain-row ids built with the same
            // base.
            buildSelectTabTextView.id = R.id.tab + i + 99;
            buildSelectTabTextView.setBackgroundResource(R.drawable.detail_promo_plan_view_tab_selected_icon)
            buildSelectTabTextView.gravity = Gravity.CENTER
            buildSelectTabTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                buildSelectTabTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                    .toFloat()
            )
            buildSelectTabTextView.setTextColor(Color.parseColor("#FF5782"))
            buildSelectTabTextView.setTypeface(Typeface.DEFAULT_BOLD)
            buildSelectTabTextView.text = dataSources[i].planText

            val selectDividerView = View(context)
            selectDividerView.id = R.id.divider + i + 99;
            // The inverse of the plain row: only the selected plan's tab is visible, while the
            // others keep their space so it lands over the hidden plain tab.
            if (i != selectIndex) buildSelectTabTextView.visibility =
                View.INVISIBLE else buildSelectTabTextView.visibility = View.VISIBLE

            calculatorView.selectTabLayout.addView(
                selectDividerView,
                LayoutParams(1, 1).apply {
                    this.startToStart = buildSelectTabTextView.id
                    // A wider offset than the plain row's qb_px_10, so highlighted tabs overlap
                    // their neighbours by qb_px_15.
                    this.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15)
                }
            )
            calculatorView.selectTabLayout.addView(
                buildSelectTabTextView,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    if (i == dataSources.size - 1) {
                        this.endToEnd = LayoutParams.PARENT_ID
                    } else {
                        // Written as base + 99 + i + 1 so it equals the next plan's highlighted
                        // divider id; for i = 0 it is divider + 100, the id set for i = 1.
                        this.endToStart = R.id.divider + 99 + i + 1
                    }
                    this.bottomToBottom = LayoutParams.PARENT_ID
                })
        }
    }

    /**
     * Builds the static price bar once; reload only replaces texts and the children of the two tab
     * layouts.
     */
    private class CalculatorView(planView: DetailPromoPlanView, context: Context) : ConstraintLayout(context) {
        private val weakReference = WeakReference(planView)
        val tvFormula: TextView = GWDTextView(context)
        val tvTotalPrice: PriceTextView = PriceTextView(context)
        val tabLayout = ConstraintLayout(context)
        val selectTabLayout = ConstraintLayout(context)
        val leftView = View(context)
        val ivIcon = AppCompatImageView(context)
        val tvTotalPriceLabel = GWDTextView(context)

        init {
            tabLayout.id = R.id.tab_layout;
            selectTabLayout.id = R.id.tab_layout + 99;
            // 0 is the value of LayoutParams.PARENT_ID, so the plain tab row sits at the top end
            // of the calculator.
            addView(tabLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.topToTop = 0
                this.endToEnd = 0
                this.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
            })
            tvTotalPrice.setTextColor(Color.WHITE)
            tvTotalPrice.setTypeface(Typeface.DEFAULT_BOLD)
            tvTotalPrice.setSymTextSize(tvTotalPrice.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14))
            tvTotalPrice.setIntegerTextSize(tvTotalPrice.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_22))
            tvTotalPrice.setDecimalsTextSize(tvTotalPrice.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14))
            tvTotalPrice.id = R.id.price_text_view

            leftView.id = R.id.left_view
            // The outer view's initialisers have already run, so its default leftViewBg is
            // available while the outer constructor is still building this view.
            leftView.setBackgroundResource(weakReference.get()?.leftViewBg!!)
            // Width runs from the parent start to the price's end, so the left background grows
            // with the label and price; when tabLayout is GONE, goneTopMargin drops the qb_px_13p5
            // gap to 0 so the bar moves to the top.
            addView(leftView, LayoutParams(0, 0).apply {
                this.startToStart = 0
                this.topToTop = tabLayout.id
                this.bottomToBottom = LayoutParams.PARENT_ID
                this.endToEnd = tvTotalPrice.id
                this.topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13p5)
                this.goneTopMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_0)
            })

            tvTotalPriceLabel.id = R.id.label
            tvTotalPriceLabel.text = "到手价"
            tvTotalPriceLabel.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)
                    .toFloat()
            )
            tvTotalPriceLabel.setTextColor(Color.WHITE)
            addView(tvTotalPriceLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.startToStart = 0
                this.topToTop = leftView.id
                this.bottomToBottom = leftView.id
                this.topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                this.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6)
            })

            // Vertically centred on leftView and placed right after the label; its end is the edge
            // that leftView, rightView and ivIcon attach to.
            addView(tvTotalPrice, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                this.startToEnd = tvTotalPriceLabel.id
                this.leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                this.bottomToBottom = leftView.id;
                this.bottomMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1)
                this.topToTop = leftView.id
            })

            // Fills from the price's end to the parent's end with the same height as leftView.
            val rightView = View(context)
            rightView.setBackgroundResource(R.drawable.detail_promo_plan_view_right_background)
            rightView.id = R.id.right_view
            addView(rightView, LayoutParams(0, 0).apply {
                this.startToEnd = tvTotalPrice.id
                this.endToEnd = LayoutParams.PARENT_ID
                this.topToTop = leftView.id
                this.bottomToBottom = leftView.id
            })


            ivIcon.id = R.id.icon
            // Height 0 between leftView's top and bottom with FIT_XY stretches the icon to the
            // bar's height.
            ivIcon.setImageResource(weakReference.get()?.dividerIconRes!!)
            ivIcon.scaleType = ImageView.ScaleType.FIT_XY
            addView(ivIcon, LayoutParams(LayoutParams.WRAP_CONTENT, 0).apply {
                this.startToEnd = tvTotalPrice.id
                this.topToTop = leftView.id
                this.bottomToBottom = leftView.id
            })

            //公式描述
            val hScrollView = HorizontalScrollView(context)
            hScrollView.isHorizontalScrollBarEnabled = false
            addView(hScrollView, LayoutParams(0, 0).apply {
                this.startToEnd = ivIcon.id
                this.endToEnd = LayoutParams.PARENT_ID
                this.topToTop = leftView.id
                this.bottomToBottom = leftView.id
                this.rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6)
            })
            val linearLayout = LinearLayout(context)
            hScrollView.addView(linearLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            tvFormula.maxLines = 1
            tvFormula.setTextColor(Color.parseColor("#FF5783"))
            tvFormula.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                tvFormula.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
            )
            tvFormula.isHorizontalScrollBarEnabled = true
            tvFormula.isVerticalScrollBarEnabled = false
            tvFormula.movementMethod = ScrollingMovementMethod.getInstance();
            linearLayout.addView(tvFormula, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                this.gravity = Gravity.CENTER_VERTICAL
            })

            //选中tab区域底部的参照线
            val tabBottomView = View(context)
            tabBottomView.id = R.id.tab_bottom_view
            addView(tabBottomView, LayoutParams(
                LayoutParams.MATCH_CONSTRAINT,
                resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1)
            ).apply {
                topToTop = rightView.id
                topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1)
                startToStart = tabLayout.id
                endToEnd = tabLayout.id
            })

            //：选择的toabLayout
            addView(selectTabLayout, LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_CONSTRAINT
            ).apply {
                // Stretches from tabLayout's top to tabBottomView's top, so highlighted tabs,
                // which are bottom-aligned inside it, reach 1px past the top edge of the price
                // bar.
                startToStart = tabLayout.id
                endToEnd = tabLayout.id
                topToTop = tabLayout.id
                bottomToTop = tabBottomView.id
            })
        }
    }
}

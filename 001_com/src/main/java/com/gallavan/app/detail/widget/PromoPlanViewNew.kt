/*
 * Renders a row of selectable promotion-plan tabs above a background image with a formula text
 * line, and reports which plan is shown through a Callback. Assigning dataSources triggers
 * reload(), which rebuilds the tabs from selectedIndex and passes the chosen plan to
 * setCalculatorText(). setCalculatorText() records currentPromoPlan, fills the text view and
 * notifies the callback. Clicking a tab changes selectedIndex and calls reload() again, so every
 * selection change rebuilds all tabs. Because the callback fires during reload(), assign callback
 * before dataSources or the first notification is lost.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.GWDTextView

class PromoPlanViewNew : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr:Int):super(context, attrs,defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs,0)

    constructor(context: Context):this(context, null)

    /**
     * Receives the index, that plan's promoLists and the plan itself whenever reload() settles on
     * a plan, including the single-plan case that has no formulas.
     */
    interface Callback {

        fun onSelectItemPromoPlan(index: Int, list: List<PromoInfo>?, promoPlan: PromoPlan?)
    }
    private val planLayout: ConstraintLayout
    private val calculatorTextView: GWDTextView
    private val ivBackground: AppCompatImageView
    /// 数据源
    var dataSources: List<PromoPlan>? = null
        set(value) {
            field = value
            // Runs on every assignment, even an equal list, so the tabs are torn down and rebuilt
            // and the callback fires again.
            reload()
        }

    /**
     * Setting this alone redraws nothing; it is read at the next reload(), which resets it to 0 if
     * it falls outside the new list's indices.
     */
    var selectedIndex = 0

    /**
     * Only setCalculatorText() writes this, so when a single plan has no formulas it keeps
     * whatever plan was recorded before.
     */
    var currentPromoPlan: PromoPlan? = null
        private set

    var callback: Callback? = null
    init {

        planLayout = ConstraintLayout(context)
        planLayout.id = R.id.detail_promo_plan_layout

        calculatorTextView = GWDTextView(context)
        calculatorTextView.id = R.id.calculator_view
        calculatorTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            calculatorTextView.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
        )
        calculatorTextView.setTextColor(calculatorTextView.resources.getColor(R.color.detail_promo_calculator_text_color))

        ivBackground = AppCompatImageView(context)
        ivBackground.id = R.id.iv_background
        ivBackground.setImageResource(R.mipmap.detail_promo_calculator_background)
        // The tab strip hugs the top-right corner, and the tabs inside it are laid out from the
        // right edge leftward.
        addView(planLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        })

        addView(ivBackground,
            LayoutParams(LayoutParams.MATCH_CONSTRAINT,LayoutParams.MATCH_CONSTRAINT).apply {
                // Width spans the parent and height follows the ratio: a 327px-wide view gets a
                // 38px-tall background.
                dimensionRatio = "327:38"
                topToTop = LayoutParams.PARENT_ID
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            })

        addView(calculatorTextView,
            LayoutParams(LayoutParams.MATCH_CONSTRAINT,LayoutParams.WRAP_CONTENT).apply {
                // Constrained to the background's edges, so the formula text is drawn over the
                // image rather than below it.
                topToTop = ivBackground.id
                startToStart =  ivBackground.id
                endToEnd =  ivBackground.id
                topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
                leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
                rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
            }
        )
    }

    /**
     * Exposes the formula view so callers can restyle it or read its text.
     */
    fun getCalculatorTextView() = calculatorTextView
    /// 先移除所有tab，然后再根据数据源重新加载
    private fun reload() {

        // Clears old tabs and dividers first, so a rebuild never stacks them on top of the
        // previous set.
        planLayout.removeAllViews()
        dataSources?.takeIf { dataSources?.isNotEmpty()==true }?.let {
            ///如果方案列表只有一组
            if (it.size == 1) {

                /// 隐藏促销计算标签
                planLayout.visibility = View.GONE
                /// 获取公式
                val formulas = it[0].formulas
                // A lone plan with no formulas has nothing to show, so the whole view is hidden
                // but the callback still reports plan 0.
                if (formulas.isNullOrEmpty()) {

                    ivBackground.visibility = View.GONE
                    calculatorTextView.visibility = View.GONE
                    visibility = View.GONE
                    /// 回调方案信息
                    callback?.onSelectItemPromoPlan(
                        0,
                        list = it[0].promoLists,
                        promoPlan = it[0]
                    )
                } else {

                    /// 显示促销计算信息
                    visibility = View.VISIBLE
                    ivBackground.visibility = View.VISIBLE
                    calculatorTextView.visibility = View.VISIBLE
                    /// 设置公式信息
                    setCalculatorText(it[0], 0)
                }

            } else {


                /// 显示促销计算标签
                visibility = View.VISIBLE
                planLayout.visibility = View.VISIBLE
                ivBackground.visibility = View.VISIBLE
                calculatorTextView.visibility = View.VISIBLE

                // Example: selectedIndex 3 with a two-plan list falls back to 0 before any tab is
                // marked selected.
                if (selectedIndex !in it.indices) selectedIndex = 0

                /// 从后往前添加
                for (i in it.size -1 downTo  0) {

                    val itemTabLayout = ItemTabLayout(context)
                    // Tab ids are offsets from a base id, so tab i can be located by the divider
                    // constraints below.
                    itemTabLayout.id = R.id.detail_calculator_tab + i
                    // Each listener captures its own i; clicking the already selected tab is
                    // ignored, and any other tab rebuilds the whole strip through reload().
                    itemTabLayout.setOnClickListener { _ ->

                        /// 如果前后点击是同一个项
                        if (i == selectedIndex) return@setOnClickListener

                        /// 设置选中状态
                        selectedIndex  = i

                        /// 重新加载数据
                        reload()
                    }

                    /// 设置标题
                    itemTabLayout.tvTitle.text = it[i].planText
                    /// 设置标签选中状态
                    itemTabLayout.isSelected = i == selectedIndex
                    /// 设置计算公式文本信息
                    if (i == selectedIndex) setCalculatorText(it[i], i)

                    planLayout.addView(itemTabLayout,
                        LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {

                            // The last tab is pinned to the strip's right edge, and every earlier
                            // tab ends at the start of the divider after it. With three plans: tab
                            // 2 is at the edge, divider 2 sits at tab 2's start, tab 1 ends there,
                            // divider 1 sits at tab 1's start, and tab 0 ends there.
                            if (i == it.size -1) {
                                endToEnd = LayoutParams.PARENT_ID
                            } else {
                                endToStart = R.id.divider + (i + 1)
                            }

                            topToTop = LayoutParams.PARENT_ID
                        })

                    // Tab 0 has no tab to its left, so it gets no divider. The divider is a 1x1
                    // view whose left margin sets the gap between neighbouring tabs.
                    if (i > 0) {
                        planLayout.addView(
                            View(context).apply {
                                this.id = R.id.divider + i
                            },
                            LayoutParams(1, 1).apply {
                                startToStart = itemTabLayout.id
                                leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_3p5)
                                topToTop = LayoutParams.PARENT_ID
                            })
                    }
                }
            }
        } ?:run {

            // A null or empty list hides the view without calling back, and it leaves the text
            // view's old contents in place.
            visibility = View.GONE
            planLayout.visibility = View.GONE
        }
    }

    private fun setCalculatorText(promoPlan: PromoPlan, index: Int) {

        /// 记录当前promoPlan
        currentPromoPlan = promoPlan

        val stringBuffer = StringBuffer()

        promoPlan.formulas?.let {

            // Formula entries are appended from index 2 onward, with nothing between them. Each
            // entry is prefixed by its orgDesc label when that label is non-null.
            for (i in 2 until it.size) {
                if (i ==  1) {
                    stringBuffer.append(" " + it[i].data + " ")
                } else {
                    if (it[i].orgDesc?.label != null) {
                        stringBuffer.append(it[i].orgDesc?.label + it[i].data)
                    } else {
                        stringBuffer.append(it[i].data)
                    }
                }
            }
        }

        // The text is replaced on every call, so an entry list too short to reach the loop leaves
        // the view empty.
        calculatorTextView.text = stringBuffer.toString()

        /// 回调索引
        callback?.onSelectItemPromoPlan(index, list = promoPlan.promoLists, promoPlan = promoPlan)
    }

    /**
     * A single tab made of a background image, a centred title and a short underline. Its selected
     * state is passed down to all three children.
     */
    private class ItemTabLayout: ConstraintLayout {

        private val ivBackground: AppCompatImageView
        val tvTitle: GWDTextView
        private val lineView: View
        constructor(context: Context):super(context){

            ivBackground = AppCompatImageView(context).also {

                it.setImageResource(R.drawable.detail_promo_plan_tab_background_drawable)
            }

            tvTitle = GWDTextView(context).also {

                it.id = R.id.title
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat())
                it.setTextColor(LayoutUtils.getTabTextColor(context, R.color.detail_promo_plan_tab_text_default_color, R.color.detail_promo_plan_tab_text_selected_color))
            }

            lineView = View(context).also {

                it.setBackgroundResource(R.drawable.detail_promo_plan_tab_divider)
            }

            addView(ivBackground, LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                bottomToBottom = LayoutParams.PARENT_ID
            })

            addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
                leftMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)
                rightMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)
            })

            addView(lineView, LayoutParams( resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14),resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)).apply {
                startToStart = LayoutParams.PARENT_ID
                endToEnd = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                topMargin = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_18)
            })

            // The underline starts hidden and only setSelected(true) shows it.
            lineView.visibility = GONE
        }

        /**
         * Passes the state to the background and title so their selector resources switch. The
         * underline is shown only while selected.
         */
        override fun setSelected(selected: Boolean) {
            super.setSelected(selected)

            ivBackground.isSelected = selected
            tvTitle.isSelected = selected
            lineView.visibility = if (selected)  View.VISIBLE else View.GONE
        }

        /**
         * The selected state is read from the background image, which setSelected keeps in step
         * with the tab.
         */
        override fun isSelected(): Boolean {
            return ivBackground.isSelected

        }
    }


}

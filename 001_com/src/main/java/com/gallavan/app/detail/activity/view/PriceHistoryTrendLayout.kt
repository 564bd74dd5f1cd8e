/*
 * Hosts a price-history chart view and translates its events into a smaller Callback for the
 * screen that owns this layout. Setting product, showPromoFlag, showPriceLayout or isZDM calls
 * reload(). reload() rebuilds the chart's data rows, pushes the display options to the chart, and
 * selects the product's default history index. Setting lowestSameProduct calls update(), which
 * works out one of the three tip states, reports it, and wires the tag click to match. Because
 * update() dereferences product with !!, product must be assigned before lowestSameProduct.
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailPriceHistoryTrendLayoutBinding
import com.gallavan.app.enty.PriceTrend
import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper

class PriceHistoryTrendLayout: ConstraintLayout {

    /**
     * Tip states passed to Callback.onTipStateGetDone and checked by the viewTag click handler set
     * up in update().
     */
    companion object {
        // tip state
        val STATE_OF_ANALYSIS_TIP = 0
        val STATE_OF_SHOW_LOWEST = 1
        val STATE_OF_IMAGE_SAME = 2
    }

    private lateinit var viewBinding: DetailPriceHistoryTrendLayoutBinding

    /**
     * Exposes the bound chart so callers can drive it directly. It is assigned in the constructor
     * right after binding.
     */
    val priceChartDetailView: PriceChartDetailView
    var product: Product? = null
        set(value) {
            field = value
            // reload
            reload()
        }

    var lowestSameProduct: Product? = null
        set(value) {
            field = value
            update()
        }
    /**
     * Unlike the other flags, this one only updates the chart's expand icon and does not trigger a
     * rebuild.
     */
    var showExpandIcon: Boolean = true
        set(value) {
            field = value
            viewBinding.priceChartView.setShowExpand(this.showExpandIcon)
        }
    var showPromoFlag: Boolean = true
        set(value) {
            field = value
            reload()
        }
    var showPriceLayout: Boolean = true
        set(value) {
            field = value
            reload()
        }
    var isZDM: Boolean = false
        set(value) {
            field = value
            reload()
        }

    var callback: Callback? = null

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.detail_price_history_trend_layout, this)
        viewBinding = DetailPriceHistoryTrendLayoutBinding.bind(this)
        priceChartDetailView = viewBinding.priceChartView

    }

    /**
     * Returns early while product is null, so the display flags can be set in any order before the
     * product arrives. The chart listener is registered again on every reload.
     */
    private fun reload() {
        if (product == null) {
            return
        }
        viewBinding.priceChartView.setCallBack(object: PriceChartDetailView.Callback {
            // Both the expand action and the trend-analysis action are forwarded as
            // onExpandChartLineView(true, index).
            override fun onExpandLineChart(index: Int) {
                callback?.onExpandChartLineView(true, index)
            }

            override fun onInfoTrendAnalysis(index: Int) {
                callback?.onExpandChartLineView(true, index)
            }

            override fun onSelectedIndex(index: Int) {
                callback?.onPriceHistoryViewSelectedIndex(index)
                // setDefaultIndex clears canSetSelectedIndex while it moves the selection. If the
                // chart reports that move back here, the user's remembered selectIndex is not
                // overwritten by the default index.
                if (canSetSelectedIndex) {
                    selectIndex = index
                }
            }

            override fun onLineChartViewTouch(isBeing: Boolean) {
                callback?.onPriceHistoryViewTouch(isBeing)
            }

            override fun onPriceTrendChanged(trend: PriceTrend?, priceRate: String?) {
            }

            override fun onChartViewChangedTouch(isChanged: Boolean) {
                callback?.onPriceHistoryViewClickChanged(isChanged)
            }

            override fun onPromoPriceDataDisplay(select: Boolean) {
                callback?.onPriceHistoryViewPromoPriceDataDisplay(select)
            }

            override fun onLineChartTouchAction(action: Int) {
                callback?.onPriceHistoryTouchAction(action)
            }

            override fun onClickPriceLayout() {
                callback?.onClickPriceTagLayout()
            }

            override fun onClickFollowTag() {
                callback?.onClickFollowTag()
            }

            override fun onAnalyzeLayoutClickAI() {
                super.onAnalyzeLayoutClickAI()
                callback?.onClickAIAnalyzeLayout()
            }

            override fun onAnalyzeLayoutClickImageSame() {
                super.onAnalyzeLayoutClickImageSame()
                callback?.onClickSameImageTab()
            }

            override fun onAnalyzeLayoutClickSameList(productBean: Product?) {
                super.onAnalyzeLayoutClickSameList(productBean)
                callback?.onClickLowestSameTab(productBean)
            }
        })
        // Builds one Data row per price history and pairs it with the promo history at the same
        // position. For example, with 3 histories and 2 promo histories, rows 0 and 1 get a promo
        // entry and row 2 gets null. The promo list, the analysis and the trend are shared across
        // rows.
        val list = ArrayList<PriceChartDetailView.Data>(product!!.priceHistorys.size)
        for (index in 0 until product!!.priceHistorys.size) {
            val history = product!!.priceHistorys[index]
            val promoHistory = if (product!!.promoPriceHistories.isNullOrEmpty() || index >= product!!.promoPriceHistories.size) {
                null
            } else {
                product!!.promoPriceHistories[index]
            }
            list.add(PriceChartDetailView.Data(history, promoHistory, product!!.promoHistories, product!!.priceAnalysis, history.trend))
        }
        // Options are pushed before setDataSource and reloadData so the redraw uses them. The
        // default selection is applied last, after the data exists, and throws if
        // indexOfPriceHistoryShowDefault is null.
        viewBinding.priceChartView.setShowPromoPriceFlag(showPromoFlag)
        viewBinding.priceChartView.setShowPirceLayout(showPriceLayout)
        viewBinding.priceChartView.setCurrentSymbol(GWDHelper.getSymbol(product?.siteId))
        viewBinding.priceChartView.setMarket(product?.market)
        viewBinding.priceChartView.setZDMProduct(isZDM)
        viewBinding.priceChartView.setDataSource(list)
        viewBinding.priceChartView.reloadData()
        viewBinding.priceChartView.setSelectedIndex(product?.indexOfPriceHistoryShowDefault!!)
    }

    private var canSetSelectedIndex = true
    /**
     * Moves the chart to the product's default index without recording it in selectIndex. It does
     * nothing when no product is set.
     */
    fun setDefaultIndex() {
        if (product != null) {
            canSetSelectedIndex = false
            viewBinding.priceChartView.setSelectedIndex(product?.indexOfPriceHistoryShowDefault!!)
            canSetSelectedIndex = true
        }
    }

    private var selectIndex = -1
    /**
     * Restores the last index the user selected. Before any selection, this is -1.
     */
    fun resetSelectedIndex() {
        canSetSelectedIndex = true
        viewBinding.priceChartView.setSelectedIndex(selectIndex)
    }

    /**
     * Throws if product is null. The state starts as the analysis tip and becomes SHOW_LOWEST or
     * IMAGE_SAME only when priceAnalysis exists and showDefaultTip is false. A same-lowest product
     * takes priority over the image-search switch.
     */
    fun update() {
        viewBinding.priceChartView.initAnalyzeAndAILayout(product, lowestSameProduct)
        // state get
        var state = STATE_OF_ANALYSIS_TIP
        if (product!!.priceAnalysis != null && !product!!.priceAnalysis.showDefaultTip) {
            if (lowestSameProduct != null) {
                state = STATE_OF_SHOW_LOWEST
                if (lowestSameProduct!!.isPro || lowestSameProduct!!.isSelf || !lowestSameProduct!!.marketPretle.isNullOrEmpty()) {
                    // ignore
                }
            } else if (product!!.isSearchImageSwitch) {
                state = STATE_OF_IMAGE_SAME
            } else {
                val data = viewBinding.priceChartView.getAnalysisTipOfIndex(product!!.indexOfPriceHistoryShowDefault)
                if (TextUtils.isEmpty(data)) {
                    state = STATE_OF_ANALYSIS_TIP
                }
            }
        } else {
            val tip = viewBinding.priceChartView.getAnalysisTipOfIndex(product!!.indexOfPriceHistoryShowDefault)
            if (!TextUtils.isEmpty(tip)) {
                state = STATE_OF_ANALYSIS_TIP
            }
        }
        callback?.onTipStateGetDone(state)
        // click event
        viewBinding.viewTag.setOnClickListener {
            callback?.run {
                if (state == STATE_OF_ANALYSIS_TIP) {
                    onExpandChartLineView(true, viewBinding.priceChartView.selectedIndex)
                } else if (state == STATE_OF_SHOW_LOWEST && lowestSameProduct != null) {
                    onClickLowestSameTab(lowestSameProduct!!)
                } else if (state == STATE_OF_IMAGE_SAME) {
                    onClickSameImageTab()
                }
            }
        }
    }

    interface Callback {
        fun onExpandChartLineView(isPriceAnalyze: Boolean, historyIndex: Int)
        fun onTipStateGetDone(state: Int)
        fun onClickAIAnalyzeLayout()
        fun onClickPriceTagLayout() {}
        fun onClickFollowTag()
        fun onClickSameImageTab() {}
        fun onClickLowestSameTab(story: Product?) {}

        // 折线图触摸点位变动
        fun onPriceHistoryViewSelectedIndex(selectedIndex: Int)

        // 折线图滑动事件
        fun onPriceHistoryViewTouch(isBeing: Boolean)

        // 折线图点位变动
        fun onPriceHistoryViewClickChanged(isChanged: Boolean)

        fun onPriceHistoryViewPromoPriceDataDisplay(select: Boolean)

        fun onPriceHistoryTouchAction(action: Int)
    }
}

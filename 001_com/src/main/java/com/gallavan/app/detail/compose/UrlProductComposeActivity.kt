/*
 * Shows the detail screen for a product opened from a URL. loadIntent either hands a parceled
 * Product to the view model or asks it to fetch one using the url and dp_id extras. ComposeContent
 * collects the view model's state and passes it, with the action holders, to UrlProductScreen.
 * Tapping a price period builds chart data from the current product and opens a horizontal chart
 * view, which is created on first use. Back press and onDestroy close that chart only if it has
 * been created and is showing.
 */
package com.gallavan.app.detail.compose

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.chart.CommonPriceChartLineView
import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView

class UrlProductComposeActivity:SameSimilarDetailComposeActivity() {

    private val viewModel by viewModels<UrlProductComposeViewModel>()

    /**
     * 懒加载展开价格趋势页，关闭回调里 dismiss。
     */
    private val horizontalPriceHistoryViewDelegate = lazy {
        PirceHistoryLineChartHorizontalView(this).apply {
            setCallBack(object : PirceHistoryLineChartHorizontalView.CallBack {
                override fun closeChartView() {
                    dismiss()
                }
            })
        }
    }
    private val horizontalPriceHistoryView: PirceHistoryLineChartHorizontalView
        by horizontalPriceHistoryViewDelegate

    /**
     * Both values are read from the intent on every access and are null when the extra is absent.
     */
    private val url: String?
        get(){
            return intent?.getStringExtra("url")
        }

    private val id: String?
        get(){
            return intent?.getStringExtra("dp_id")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @Composable
    override fun ComposeContent(statusBarHeightPx: Int){
        val state = viewModel.uiState.collectAsStateWithLifecycle()
        // Keyed on the activity, so the same action holder is reused across recompositions.
        val onBack = remember(this) { DetailCommonActions(::finish) }

        // 点击价格周期时，按该周期打开展开的价格趋势页
        val priceHistoryActions = remember(state, this) {
            PriceHistoryActions(
                onExpand = { selectedIndex ->
                    val period = state.value.common.priceHistories.periods
                        .getOrNull(selectedIndex)?.period
                    val product = state.value.common.product
                    if (product != null) {
                        showExpandedPriceHistory(product, selectedIndex, period)
                    }
                },
            )
        }

        // Unlike the other action holders, this one is built again on every recomposition.
        val urlActions = UrlDetailActions(commonActions = onBack, priceHistoryActions = priceHistoryActions)
        val sameSimilars = remember(this) {
            SamesActions(
                onClickItemSort = { parent, sort ->
                    viewModel.sortSames(parent = parent, sort = sort)
                },
            )
        }

        UrlProductScreen(statusBarHeightPx, state.value, urlActions, sameSimilars)
    }

    /**
     * A parceled Product is used as is, with no lookup. Otherwise the product is requested by url
     * and dp_id, and either of these may be null.
     */
    override fun loadIntent(){
        val product = intent?.getParcelableExtra<Product>("product")
        if(product != null){
            viewModel.setProduct(product)
        }else{
            viewModel.requestProductInfo(url, id)
        }
    }

    /**
     * 打开展开大图价格趋势页。
     *
     * - datas 用 product.priceHistorys；
     * - selectedIndex 优先按 selectedPeriod 定位，找不到时用入参。
     */
    private fun showExpandedPriceHistory(product: Product, selectedIndex: Int, selectedPeriod: Int?) {
        // With a null or empty history list, the method returns and no chart opens.
        val priceHistories = product.priceHistorys.orEmpty()
        if (priceHistories.isEmpty()) return
        val promoHistories = product.promoPriceHistories ?: emptyList()
        // Each history is paired with the promo history at the same position, or null when the
        // promo list is shorter. When the entry has no trend of its own, the product-level trend
        // is used.
        val historyWrappers = priceHistories.mapIndexed { index, ph ->
            PirceHistoryLineChartHorizontalView.Data(
                ph,
                promoHistories.getOrNull(index),
                product.promoHistories,
                product.priceAnalysis,
                ph.trend ?: product.priceTrend,
            )
        }
        horizontalPriceHistoryView.setCurrentSymbol(GWDHelper.getSymbol(product.siteId))
        horizontalPriceHistoryView.setDataSource(historyWrappers)
        horizontalPriceHistoryView.setMarket(product.market)
        horizontalPriceHistoryView.setAnalysis(true)
        horizontalPriceHistoryView.setShowTrendLine(true)
        horizontalPriceHistoryView.reloadData()

        // Example: history periods [30, 90, 180], selectedPeriod 90 and selectedIndex 0 give index
        // 1. If selectedPeriod is 365, nothing matches, so selectedIndex is kept, and a value of 5
        // is clamped to 2. The earlier empty check keeps this range non-empty.
        val resolvedIndex = if (selectedPeriod != null) {
            val matched = priceHistories.indexOfFirst { it.period == selectedPeriod }
            if (matched >= 0) matched else selectedIndex
        } else {
            selectedIndex
        }.coerceIn(historyWrappers.indices)
        horizontalPriceHistoryView.setSelectedIndex(resolvedIndex)
        horizontalPriceHistoryView.show(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While the chart is open, back closes the chart instead of leaving the activity.
        if (horizontalPriceHistoryViewDelegate.isInitialized() &&
            horizontalPriceHistoryView.isShowing
        ) {
            horizontalPriceHistoryView.dismiss()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Closes a chart that is still showing before the activity is torn down.
        if (horizontalPriceHistoryViewDelegate.isInitialized() &&
            horizontalPriceHistoryView.isShowing) {
            horizontalPriceHistoryView.dismiss()
        }
        super.onDestroy()
    }
}

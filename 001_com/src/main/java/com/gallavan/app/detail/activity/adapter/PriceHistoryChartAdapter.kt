/*
 * Builds a single-row section for a vlayout delegate adapter. The row shows a product's
 * price-history chart together with its revealed prices, and while loading it shows a Compose
 * placeholder row instead. The adapter holds the shared state: product, loading flag, radar index
 * and a reset flag. Its setters call notifyDataSetChanged, and ItemViewHolder reads that state
 * through a weak reference when it binds, forwarding events from the chart view and from
 * RevealedChildAdapter to the adapter's Callback. start() runs a main-thread ticker that rotates
 * radar entries into TextViews captured by bindView, so bindView must run first for the rotation
 * to become visible, and clear() stops the ticker.
 */
package com.gallavan.app.detail.activity.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.activity.view.PriceChartDetailView2
import com.gallavan.app.detail.databinding.DetailAdapterPriceHistoryChartBinding
import com.gallavan.app.enty.PriceTrend
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import com.wg.module_core.R

import java.lang.ref.WeakReference
import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PriceHistoryChartAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /// 回调
    var callback: Callback? = null

    /// 加载中
    var isLoading: Boolean = false
        set(value) {
            // Toggling loading changes both getItemViewType and getItemCount, so the whole section
            // is refreshed.
            field = value
            notifyDataSetChanged()
        }

    /**
     * The running radar rotation started by start(); it is replaced on every start() and cancelled
     * by clear().
     */
    private var jobOfRadarRecycler: Job? = null

    /// 设置商品
    var product: Product? = null
        set(value) {
            // A new product restarts the radar rotation at its first entry (-1 means nothing has
            // been shown yet) and sets reset, so the next bind hands the product to the child
            // adapter.
            field = value
            selectRadarIndex = -1
            reset = true
            this.notifyDataSetChanged()
        }

    /// 是否显示
    var show: Boolean = false
        set(value) {
            // Only triggers a refresh; getItemCount and bindView do not read this flag.
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * The section has at most one row, so the type depends on the loading flag alone and not on
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoading) {
            LOADING
        } else {
            PRICE_HISTORY
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LOADING) {
            // The layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            val compose = ComposeView(parent.context)
            compose.layoutParams = ViewGroup.LayoutParams(-1, -2)
            compose.setContent {
                // 加载中
                priceHistoryOccupySpaceLambda()
            }
            // An anonymous holder is used here; onBindViewHolder's safe cast skips it, so the
            // placeholder is never bound.
            object : RecyclerView.ViewHolder(compose) {}
        } else {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(com.gallavan.app.detail.R.layout.detail_adapter_price_history_chart, parent, false)
            // The holder receives the adapter so it can read product, callback and the radar state
            // at bind time.
            ItemViewHolder(this, itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bindView()
    }

    /**
     * Returns 1 while loading, 0 when the product is null or hasPriceHistories() is not true, and
     * 1 otherwise.
     */
    override fun getItemCount(): Int {
        // 加载中
        if (isLoading) {
            return 1
        }
        // 没有历史价格时不显示
        if (product?.hasPriceHistories() != true) {
            return 0
        }
        return 1
    }

    /**
     * The index of the radar entry currently displayed; -1 means no tick has run since the last
     * product change.
     */
    var selectRadarIndex = -1
    /**
     * These are captured by bindView so the ticker in start() can update the bound row without
     * rebinding it.
     */
    internal var tvItemRadarDate: TextView? = null
    internal var tvItemRadarDesc: TextView? = null

    //取消点击
    fun cancelTouch(cancelTouch: Boolean) {
        if (cancelTouch) {
            // Does nothing if no ItemViewHolder has been created yet or if the chart view has been
            // collected.
            priceChartDetailView.get()?.clearTouchView()
        }
    }

    fun start() {
        // 雷达轮播
        if (product?.radars.isNullOrEmpty()) {
            return
        }
        // Cancelling first keeps repeated start() calls from running two tickers that would each
        // advance the index.
        jobOfRadarRecycler?.cancel()
        // The scope is not tied to any lifecycle, so the coroutine runs until clear() or another
        // start() cancels it.
        jobOfRadarRecycler = CoroutineScope(Dispatchers.Main).launch {
            createTimerFlow().collect {
                // The product is re-read on every tick, so a product swapped in by the setter
                // takes effect without restarting.
                val radars = product?.radars
                if (radars.isNullOrEmpty()) return@collect
                // The index wraps around; with 3 radars it goes -1→0, 0→1, 1→2, 2→0. An index left
                // beyond a shorter new list also falls back to 0 through the >= check.
                if (selectRadarIndex < 0) {
                    selectRadarIndex = 0
                } else {
                    if (selectRadarIndex >= radars.size - 1) {
                        selectRadarIndex = 0
                    } else {
                        selectRadarIndex++
                    }
                }
                val revealed = radars[selectRadarIndex]
                tvItemRadarDate?.text = revealed.timeOfString
                tvItemRadarDesc?.text = revealed.tip
            }
        }
    }

    /**
     * Emits once immediately, then again every 2000 ms forever; the flow never completes and ends
     * only when its collector is cancelled.
     */
    private fun createTimerFlow(): Flow<Unit> = flow {
        emit(Unit)
        while (true) {
            delay(2 * 1000)
            emit(Unit)
        }
    }

    fun clear() {
        // Only stops the rotation; selectRadarIndex keeps its value, so a later start() continues
        // from the next entry.
        jobOfRadarRecycler?.cancel()
    }

    /**
     * Set by the product setter and consumed by the first bindView afterwards.
     */
    private var reset = true
    /**
     * Points at the chart view of the most recently constructed ItemViewHolder; set in its
     * constructor.
     */
    private var priceChartDetailView: WeakReference<PriceChartDetailView2> = WeakReference(null)

    /**
     * Only onClickPriceTagLayout has a default body, so implementers must override every other
     * method.
     */
    interface Callback {
        /// 价格折线图：展开
        /// - Parameters:
        ///   - index: 选中坐标
        fun onExpandChartLineView(analysis: Boolean, index: Int)

        /// 历史价格图片主动触摸回调
        /// - Parameter touch: 是否触摸
        fun onPriceHistoryViewTouch(touch: Boolean)

        /// 历史价格图片被动触摸回调
        /// - Parameter isChanged: 是否被动触摸
        fun onPriceHistoryViewClickChanged(isChanged: Boolean)

        /// 选中促销价时显示促销数据
        /// - Parameter select: 选中促销参数
        fun onPriceHistoryViewPromoPriceDataDisplay(select: Boolean)

        /// 价格图像选中点坐标
        /// - Parameter index: 选中坐标
        fun onPriceHistoryViewSelectedIndex(index: Int)

        /// 历史价格图片主动触摸回调
        /// - Parameter action: 触摸事件
        fun onPriceHistoryTouchAction(action: Int)

        /// 点击真实购买价
        fun onClickItemRevealed(item: Revealed, index: Int)

        /// 点击编辑真实购买价
        fun onClickItemRevealedEditPrice(revealed: Revealed)

        /// 点击雷达图
        fun onClickLeiDaLayout()


        /// 点击添加图片
        fun onClickAddPicture()

        /// 显示更多
        fun onClickMoreRevealeds()

        /// 点击关注
        fun onClickFollowTag()

        /// 点击空屏幕截图
        fun onClickEmptyScreenShotButton()

        /// 点击标签
        fun onClickPriceTagLayout() {}
    }

    /**
     * Holds the adapter only weakly, so a holder that outlives the adapter stops forwarding events
     * and binding.
     */
    class ItemViewHolder : RecyclerView.ViewHolder {

        /// 弱持有
        private val weakReference: WeakReference<PriceHistoryChartAdapter>

        /// 视图绑定
        val viewBinding = DetailAdapterPriceHistoryChartBinding.bind(itemView)

        /**
         * Each holder owns its child adapter; bindView attaches it to childRecyclerView on the
         * first bind only.
         */
        private val childAdapter = RevealedChildAdapter()

        constructor(adapter: PriceHistoryChartAdapter, itemView: View) : super(itemView) {
            weakReference = WeakReference(adapter)
            // Each new holder overwrites this reference, so cancelTouch always targets the latest
            // chart view.
            adapter.priceChartDetailView = WeakReference(viewBinding.priceChartDetailView)
            // Child events are forwarded to the adapter's Callback; a click on a locked item is
            // routed to onClickAddPicture.
            childAdapter.callback = object : RevealedChildAdapter.Callback {
                override fun onClickItemRevealed(revealed: Revealed, position: Int) {
                    weakReference.get()?.callback?.onClickItemRevealed(
                        revealed,
                        position
                    )
                }

                override fun onClickItemRevealedLock(revealed: Revealed) {
                    weakReference.get()?.callback?.onClickAddPicture()
                }

                override fun onClickItemRevealedEditPrice(revealed: Revealed) {
                    weakReference.get()?.callback?.onClickItemRevealedEditPrice(revealed)
                }
            }
            viewBinding.childRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bindView() {
            // If the adapter has been collected or the product is null, nothing is bound and the
            // views keep their previous content.
            weakReference.get()?.run {
                product?.run {
                    // The chart callback is replaced on every bind; each override forwards through
                    // the adapter's current callback.
                    viewBinding.priceChartDetailView.setCallBack(object :
                        PriceChartDetailView2.Callback {
                        override fun onLineChartViewTouch(touch: Boolean) {
                            callback?.onPriceHistoryViewTouch(touch)
                        }

                        override fun onChartViewChangedTouch(isChanged: Boolean) {
                            callback?.onPriceHistoryViewClickChanged(isChanged)
                        }

                        override fun onPromoPriceDataDisplay(select: Boolean) {
                            callback?.onPriceHistoryViewPromoPriceDataDisplay(select)
                        }

                        override fun onExpandLineChart(index: Int) {
                            callback?.onExpandChartLineView(true, index)
                        }

                        // Trend analysis reports the same event as an expand, always with analysis
                        // set to true.
                        override fun onInfoTrendAnalysis(index: Int) {
                            callback?.onExpandChartLineView(true, index)
                        }

                        override fun onSelectedIndex(index: Int) {
                            callback?.onPriceHistoryViewSelectedIndex(index)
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

                        override fun onPriceTrendChanged(trend: PriceTrend?, label: String?) {
                            viewBinding.tvTrend.text = label
                            // A null or unlisted trend leaves whatever icon was set before
                            // unchanged.
                            when (trend) {
                                PriceTrend.UP -> {
                                    viewBinding.ivTrend.setImageResource(R.mipmap.icon_price_up)
                                }

                                PriceTrend.DOWN -> {
                                    viewBinding.ivTrend.setImageResource(R.mipmap.icon_price_down)
                                }

                                PriceTrend.LOWEST -> {
                                    viewBinding.ivTrend.setImageResource(R.mipmap.icon_price_lowest)
                                }

                                PriceTrend.NOCHANGE -> {
                                    viewBinding.ivTrend.setImageResource(R.mipmap.icon_price_no_change)
                                }

                                else -> {}
                            }
                        }

                        override fun onUpdatePriceAnalysis(tip: String?) {
                            // The tip is hidden when null or empty; the plain text is set first
                            // and then replaced by a styled copy if a percentage is found.
                            viewBinding.tvAnalysisTip.visibility =
                                if ((tip ?: "").isNotEmpty()) View.VISIBLE else View.GONE
                            viewBinding.tvAnalysisTip.text = tip
                            // Finds the first percentage in the tip. For example, "0.5%" first
                            // fails "0" then "%", and then matches the third branch "0.5" followed
                            // by "%".
                            val p = Pattern.compile("([0-9]\\d*|([1-9]\\d*.\\d*|0.\\d*[1-9]\\d*))%")
                            val m = p.matcher(tip ?: "")
                            if (m.find()) {
                                val percent = m.group()
                                // The range is taken from the first occurrence of the matched
                                // text. For example, with a match "12%" starting at 3, the spans
                                // cover 3 to 6.
                                val startIndex = (tip ?: "").indexOf(percent)
                                val endIndex = startIndex + percent.length
                                viewBinding.tvAnalysisTip.text = SpannableString(
                                    tip ?: ""
                                ).apply {
                                    // Three spans (colour, bold and size) share the same range, so
                                    // only the percentage is styled.
                                    setSpan(
                                        ForegroundColorSpan(Color.parseColor("#00B3BE")),
                                        startIndex,
                                        endIndex,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    setSpan(
                                        StyleSpan(Typeface.BOLD),
                                        startIndex,
                                        endIndex,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    setSpan(
                                        AbsoluteSizeSpan(
                                            itemView.resources.getDimensionPixelSize(
                                                R.dimen.qb_px_12
                                            )
                                        ),
                                        startIndex,
                                        endIndex,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                    })

                    // Builds one Data per price-history entry and pairs each with the promo entry
                    // at the same index, or null. With 5 histories and 3 promos, indices 3 and 4
                    // get null. The !! operators throw if priceHistorys is null.
                    viewBinding.priceChartDetailView.setDataSource(product!!.priceHistorys!!.indices.map { it ->
                        val history = product!!.priceHistorys!![it]
                        val historyPromo =
                            if (product!!.promoPriceHistories?.isNotEmpty() == true && it < product!!.promoPriceHistories!!.size) product!!.promoPriceHistories!![it] else null

                        return@map PriceChartDetailView2.Data(
                            history,
                            historyPromo,
                            product!!.promoHistories,
                            product!!.priceAnalysis,
                            history.trend
                        )
                    })

                    // The chart's data is set first and reloaded before the default selection is
                    // applied.
                    viewBinding.priceChartDetailView.reloadData()

                    // Selects the product's default point after every bind.
                    viewBinding.priceChartDetailView.setSelectedIndex(product!!.indexOfPriceHistoryShowDefault)
                }

                product?.run {
                    // The child adapter is attached only once, so later binds do not reset the
                    // child list's adapter.
                    if (viewBinding.childRecyclerView.adapter == null) {
                        viewBinding.childRecyclerView.adapter = childAdapter
                    }
                    // The product reaches the child adapter only on the first bind after a product
                    // change, so refreshes from isLoading or show don't reassign it.
                    if (reset) {
                        childAdapter.product = this
                        reset = false
                    }

                    val countRevealeds = this.revealedCount
                    // The count row is hidden when the count is 0 or negative.
                    viewBinding.countLayout.isVisible = countRevealeds > 0
                    // Bold and size spans cover only the digits; a count of 12 gives the range 0
                    // to 2.
                    viewBinding.tvCount.text = SpannableString("${countRevealeds}条真实购买价").apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, "$countRevealeds".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(
                            AbsoluteSizeSpan(viewBinding.root.resources.getDimensionPixelSize(R.dimen.qb_px_11)),
                            0,
                            "$countRevealeds".length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    viewBinding.countLayout.setOnClickListener {
                        // A click on the count row has an effect only when the revealed prices are
                        // locked.
                        if (isRevealedLocked()) {
                            weakReference.get()?.callback?.onClickAddPicture()
                        }
                    }

                    viewBinding.leidaLayout.setOnClickListener {
                        weakReference.get()?.callback?.onClickLeiDaLayout()
                    }
                    // The radar row is always hidden here, although its click listener is still
                    // attached.
                    viewBinding.leidaLayout.isVisible = false

                    //雷达图
                    weakReference.get()?.let {
                        // The ticker started by start() writes into these views, so the most
                        // recently bound holder receives the rotation.
                        it.tvItemRadarDate = viewBinding.tvItemRadarDate
                        it.tvItemRadarDesc = viewBinding.tvItemRadarDesc
                        if (!this.radars.isNullOrEmpty()) {
                            // Before any tick, this shows the first radar, which is the same entry
                            // the first tick of start() selects.
                            if (it.selectRadarIndex < 0) {
                                viewBinding.tvItemRadarDate.text = this.radars!![0].timeOfString
                                viewBinding.tvItemRadarDesc.text = this.radars!![0].tip
                            } else {
                                viewBinding.tvItemRadarDate.text =
                                    this.radars!![it.selectRadarIndex].timeOfString
                                viewBinding.tvItemRadarDesc.text =
                                    this.radars!![it.selectRadarIndex].tip
                            }
                        }
                    }

                    // With revealed prices there are three states. When locked, an upload prompt
                    // shows the count. When unlocked with more than maxRevealedCount, the More
                    // button shows. Otherwise, neither is shown.
                    if (!this.allRevealeds.isNullOrEmpty()) {
                        viewBinding.tvHeaderSubText.visibility = View.VISIBLE
                        viewBinding.emptyLayout.visibility = View.GONE
                        if (isRevealedLocked()) {
                            viewBinding.tvMore.visibility = View.GONE
                            viewBinding.tvUploadImage.visibility = View.VISIBLE
                            viewBinding.tvUploadImage.text = "上传价格截图，解锁${countRevealeds}条真实购买价"
                        } else {
                            if (allRevealeds!!.size > maxRevealedCount) {
                                viewBinding.tvMore.visibility = View.VISIBLE
                                viewBinding.tvUploadImage.visibility = View.GONE
                            } else {
                                viewBinding.tvUploadImage.visibility = View.GONE
                                viewBinding.tvMore.visibility = View.GONE
                            }
                        }
                    } else {
                        // With no revealed prices, the empty layout and its screenshot button are
                        // shown instead of the header, More and upload views.
                        viewBinding.tvHeaderSubText.visibility = View.GONE
                        viewBinding.tvUploadImage.visibility = View.GONE
                        viewBinding.tvMore.visibility = View.GONE
                        viewBinding.emptyLayout.visibility = View.VISIBLE
                        viewBinding.tvScreenshot.setOnClickListener {
                            weakReference.get()?.callback?.onClickEmptyScreenShotButton()
                        }
                        // A null market leaves the site name empty inside the button text.
                        viewBinding.tvScreenshot.text = "去${market?.siteNameOfTM2Taobao ?: ""}APP截图"
                    }

                    // These listeners are attached on every bind, whether or not the views are
                    // visible.
                    viewBinding.tvMore.setOnClickListener { weakReference.get()?.callback?.onClickMoreRevealeds() }
                    viewBinding.tvUploadImage.setOnClickListener { weakReference.get()?.callback?.onClickAddPicture() }
                    viewBinding.tvUploadImage.setUnderLine(true)
                }
            }
        }
    }

    /**
     * These are the view types returned by getItemViewType; the placeholder row uses LOADING and
     * the chart row uses PRICE_HISTORY.
     */
    companion object {
        /// 加载
        private const val LOADING = 9901

        /// 历史价格
        private const val PRICE_HISTORY = 9902
    }
}

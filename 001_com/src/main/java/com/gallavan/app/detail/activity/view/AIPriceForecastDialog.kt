/*
 * Shows a full-screen dialog that runs an animated "analysing" state while an AI price analysis is
 * pending, then builds the result from a JSON array of typed blocks. show() resets the dialog to
 * loading and starts two coroutines: one animates the progress text, and the other reveals a
 * refresh button after a configured delay. setContent() cancels both coroutines, adds title, P1
 * and P2 blocks to contentLayout, and uses the type 5 block to pick the bottom buttons and whether
 * the same-category lower-price list appears. isSuccessed makes the success callbacks fire at most
 * once per show(), and the close, blank-area and back paths report false when no success arrived
 * first. setProductList() has to be called before setContent() for the lower-price list to be
 * used.
 */
package com.gallavan.app.detail.activity.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.gallavan.app.detail.databinding.DetailAdapterSameItemOfOtherBinding
import com.gallavan.app.detail.databinding.DetailDialogAiPriceForecastBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.wg.module_core.R

import java.lang.ref.WeakReference

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray

/**
 * Uses the shared gallavan_dialog_style theme, and onCreate stretches the window to match the
 * parent in both directions.
 */
class AIPriceForecastDialog(context: Context) : Dialog(context, R.style.gallavan_dialog_style) {

    /**
     * The binding is inflated lazily on first access. show() and setContent() use it too, so
     * calling them before onCreate inflates it early and onCreate then reuses the same views.
     */
    internal val viewBinding: DetailDialogAiPriceForecastBinding by lazy { DetailDialogAiPriceForecastBinding.inflate(layoutInflater) }
    /**
     * The adapter holds this dialog only through a weak reference. Item clicks reach the callback
     * only while the dialog is still reachable.
     */
    private val productAdapter = ProductListAdapter(this)
    private val TAG = "AIPriceForecastDialog"

    /**
     * Drives the typewriter and cycling-dots text. It is cancelled before a restart in show(), and
     * again in setContent() and dismiss().
     */
    private var textProgressJob: Job? = null

    /**
     * Delays the appearance of the refresh button. It is restarted by show() and by a refresh tap,
     * and cancelled by setContent() and dismiss().
     */
    private var refreshButtonShowJob: Job? = null

    /// 结果是否成功，并停止 loading
    private var isSuccessed = false

    /// 是否在加载解析中
    internal var isLoading = false
    /**
     * Set by both setProduct() and setContent(). It is read for the reminder label and for the
     * price-trend block.
     */
    private var product: Product? = null
    /**
     * Stored by setProductList() and read only when a type 5 block carries code 2. Null and empty
     * are treated alike.
     */
    private var sameLowerList: ArrayList<Product>? = null
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A no-op click handler makes the container consume taps itself, so they are not handled
        // by the views behind it.
        viewBinding.container.setOnClickListener {}
        // The blank area and the close icon both go through onDismiss(), so closing before a
        // result reports onStateChanged(false).
        viewBinding.topBlankView.setOnClickListener {
            onDismiss()
        }
        viewBinding.ivClose.setOnClickListener {
            onDismiss()
        }
        // The scroll area is capped at about 81.16% of the screen height minus qb_px_66. On a 2000
        // px screen where qb_px_66 resolves to 66 px, that is (2000 × 0.81157637).toInt() = 1623,
        // minus 66, giving 1557 px. The cast throws if the parent is not a ConstraintLayout.
        viewBinding.nestedScrollView.layoutParams = viewBinding.nestedScrollView.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
            matchConstraintMaxHeight = (LayoutUtils.screenHeight(context) * 0.81157637f).toInt() - context.resources.getDimensionPixelSize(R.dimen.qb_px_66)
        }
        viewBinding.loadingLayout.layoutParams = viewBinding.loadingLayout.layoutParams.apply {
            this as ConstraintLayout.LayoutParams
        }
        // Dividers go only between the result blocks that setContent() adds, not before the first
        // or after the last.
        viewBinding.contentLayout.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        viewBinding.contentLayout.dividerDrawable = ContextCompat.getDrawable(context, com.gallavan.app.detail.R.drawable.detail_dialog_ai_price_forecast_ll_divider)

        viewBinding.lowerRecyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.lowerRecyclerView.adapter = productAdapter

        viewBinding.tvBuy.setOnClickListener {
            callback?.onClickBuy()
        }
        viewBinding.tvCollect.setOnClickListener {
            callback?.onClickCollect()
        }
        // A tap hides the button and restarts its timer, so it reappears after the same delay if
        // no result has arrived. Nothing else is re-requested here.
        viewBinding.refreshLayout.setOnClickListener {
            viewBinding.refreshLayout.visibility = View.GONE
            startRefreshShowTimeJob()
        }
    }

    /**
     * Each call puts the dialog back into the loading state, so the same instance can be shown
     * again for a new analysis.
     */
    override fun show() {
        super.show()
        // Clearing the flag lets the next setContent() fire the one-time state callbacks again.
        isSuccessed = false
        isLoading = true
        viewBinding.resultLayout.visibility = View.GONE
        viewBinding.loadingLayout.visibility = View.VISIBLE
        viewBinding.bottomLayout.visibility = View.GONE
        // The lower-price list is hidden only here. setContent() makes it visible but never hides
        // it again.
        viewBinding.lowerProductLayout.visibility = View.GONE
        viewBinding.refreshLayout.visibility = View.GONE
        // 开始loading 效果
        Glide.with(context).asGif().load(com.gallavan.app.detail.R.drawable.detail_ai_forecast_loading).into(viewBinding.ivAiLoading)
        val text = "价格数据上传...\nAI智能分析中...\n正在整理结果..."
        val totalDuration = 5000L
        // The text has 30 characters (9 + 1 + 10 + 1 + 9), so the interval is 5000 / 30 = 166 ms
        // by integer division. The loop below runs 31 steps, from an empty prefix to the full
        // text, which takes about 5.1 s.
        val interval = totalDuration / text.length
        // 使用 CoroutineScope 和 launch 来处理异步操作
        textProgressJob?.cancel()
        textProgressJob = CoroutineScope(Dispatchers.Main).launch {
            // 文字渐显
            for (index in 0..text.length) {
                withContext(Dispatchers.Main) {
                    viewBinding.tvAiParseProgress.text = text.substring(0, index)
                }
                delay(interval)
            }
            // 循环效果
            val content = "价格数据上传...\nAI智能分析中...\n正在整理结果"
            // The last line drops its own dots so that the suffix below can supply one to three of
            // them.
            val loopInterval = 600L
            var index = 1
            // This keeps cycling until setContent() clears isLoading or the job is cancelled. With
            // index starting at 1 the suffixes go ".", "..", "...", "." and so on, with 600 ms
            // between each.
            while (isLoading) {
                withContext(Dispatchers.Main) {
                    val suffix = when (index % 3) {
                        1 -> {
                            "."
                        }
                        2 -> {
                            ".."
                        }
                        else -> {
                            "..."
                        }
                    }
                    viewBinding.tvAiParseProgress.text = content + suffix
                    index++
                }
                delay(loopInterval)
            }
        }
        // 如果一直解析不动，就显示出重新开始按钮
        startRefreshShowTimeJob()
    }

    /**
     * Cancelling first ensures only one pending reveal exists. A configured time of zero or less
     * means the refresh button is never shown by this timer.
     */
    private fun startRefreshShowTimeJob() {
        refreshButtonShowJob?.cancel()
        val refreshTime = ConfigManager.shared().getAIPriceParseRefreshButtonShowTime()
        if (refreshTime > 0) {
            refreshButtonShowJob = CoroutineScope(Dispatchers.Main).launch {
                // The configured value is passed straight to delay(), so it is read as
                // milliseconds.
                delay(refreshTime)
                // The gradient is applied just before the button becomes visible, so it is
                // measured against the label text that tvRefresh holds at that moment.
                setTextGradient(viewBinding.tvRefresh, Color.parseColor("#FF50BDFE"), Color.parseColor("#FF8680FB"))
                viewBinding.refreshLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The horizontal extent is the measured width of the text held when this is called, so
     * changing the text later leaves the gradient sized for the old text. The end point also drops
     * by textSize on the y axis, which tilts the gradient slightly. CLAMP keeps the end colours
     * beyond that span.
     */
    internal fun setTextGradient(textView: TextView, startColor: Int, endColor: Int) {
        val text = textView.text.toString()
        val textPaint = textView.paint
        val width = textPaint.measureText(text)
        val shader = LinearGradient(0F, 0F, width, textView.textSize, startColor, endColor, Shader.TileMode.CLAMP)
        // The shader is set on the TextView's own paint, so it stays until something replaces it.
        textPaint.shader = shader
        // 需要刷新 TextView，否则渐变不会生效
        textView.invalidate()
    }

    /**
     * The label refreshes only while the dialog is showing. Otherwise the stored product is used
     * at the next code 2 block.
     */
    fun setProduct(product: Product) {
        this.product = product
        collectState()
    }

    private fun collectState() {
        if (isShowing) {
            // A null product, or a null isCollected value, gives the "not yet reminded" label.
            viewBinding.tvCollect.text = if (product?.isCollected == true) "已设提醒" else "降价提醒"
        }
    }

    /**
     * Parses data as a JSON array of blocks and renders them in array order. If the text is not a
     * JSON array, or a block throws while being read, the exception is printed and any blocks
     * already added stay in place. Clearing isLoading also ends the dots loop, in addition to the
     * cancel call.
     */
    fun setContent(product: Product?, data: String?) {
        this.product = product
        isLoading = false
        textProgressJob?.cancel()
        refreshButtonShowJob?.cancel()
        // The bottom bar starts hidden and is shown only by a type 5 block with code 1 or 2.
        viewBinding.bottomLayout.visibility = View.GONE
        // Earlier blocks are removed so that repeated calls replace the result rather than append
        // to it.
        viewBinding.contentLayout.removeAllViews()
        viewBinding.resultLayout.visibility = View.VISIBLE
        viewBinding.loadingLayout.visibility = View.GONE
        try {
            val jsonArray = JSONArray(data)
            val size = jsonArray.length()
            for (index in 0 until size) {
                // type 1-标题说明 2-P1 3-P2 5-底部按钮 6-价格趋势
                val info = jsonArray.getJSONObject(index)
                // A missing type becomes -1, and that, together with any value not handled below
                // such as 4, is skipped.
                val type = info.optInt("type", -1)
                when (type) {
                    // The header and description become one styled TextView with 16-unit side
                    // margins. The same margins are used for P1 and P2.
                    1 -> {
                        // 表头和描述
                        val view = TitleContentView(context)
                        view.setContent(info.optString("header", ""), info.optString("desc", ""))
                        viewBinding.contentLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            leftMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                            rightMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                        })
                    }
                    2 -> {
                        // P1
                        val view = P1ContentView(context)
                        // The middle line comes from the key "tle", and missing keys give empty
                        // strings.
                        view.setContent(info.optString("header", ""), info.optString("tle", ""), info.optString("desc", ""))
                        viewBinding.contentLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            leftMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                            rightMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                        })
                    }
                    3 -> {
                        // P2
                        val view = P2ContentView(context)
                        view.setContent(info.optString("header", ""), info.optString("tle", ""), info.optString("desc", ""))
                        viewBinding.contentLayout.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            leftMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                            rightMargin = context.resources.getDimensionPixelSize(R.dimen.qb_px_16)
                        })
                    }
                    5 -> {
                        /// 底部按钮展现逻辑
                        val code = info.optInt("code", -1)
                        val msg = info.optString("msg", "")
                        Log.d(TAG, "setContent: $code,$msg")
                        when (code) {
                            1 -> {
                                // 只展示购买按钮
                                viewBinding.bottomLayout.visibility = View.VISIBLE
                                viewBinding.tvCollect.visibility = View.GONE
                                viewBinding.tvBuy.visibility = View.VISIBLE
                                // The onStateShow callbacks fire only before the first success in
                                // this show(), so a second type 5 block or a second setContent()
                                // does not repeat them.
                                if (!isSuccessed) {
                                    callback?.onStateShowBuy()
                                }
                            }
                            2 -> {
                                // 展示“同类有更低价”，推荐列表
                                val list = sameLowerList
                                if (list.isNullOrEmpty()) {
                                    viewBinding.bottomLayout.visibility = View.VISIBLE
                                    viewBinding.lowerProductLayout.visibility = View.GONE
                                    // 显示降价提醒
                                    viewBinding.tvCollect.visibility = View.VISIBLE
                                    viewBinding.tvBuy.visibility = View.VISIBLE
                                    collectState()
                                    if (!isSuccessed) {
                                        callback?.onStateShowCollect()
                                    }
                                } else {
                                    viewBinding.lowerProductLayout.visibility = View.VISIBLE
                                    // The adapter setter refreshes the list itself, and at most
                                    // five rows are displayed.
                                    productAdapter.list = list
                                    viewBinding.tvCollect.visibility = View.VISIBLE
                                    viewBinding.tvBuy.visibility = View.VISIBLE
                                    viewBinding.bottomLayout.visibility = View.VISIBLE
                                    if (!isSuccessed) {
                                        callback?.onStateShowSameLowers()
                                    }
                                }
                            }
                            else -> {}
                        }
                        // Success is recorded only while the dialog is showing. A result that
                        // arrives after dismissal fires the onStateShow callback but never
                        // onStateChanged(true).
                        if (!isSuccessed && isShowing) {
                            isSuccessed = true
                            callback?.onStateChanged(isSuccessed)
                        }
                    }
                    6 -> {
                        /// 价格趋势
                        if (product?.hasPriceHistories() == true) {
                            // Only the first price-history entry supplies the period label.
                            val tipPeriod = product!!.priceHistorys[0].tipPeriod
                            val tipText = info.optString("msg", "")
                            // The trend row appears only when both the period and the block's msg
                            // are non-empty.
                            if (tipPeriod.isNullOrEmpty() || tipText.isNullOrEmpty()) {
                                viewBinding.priceTrendLayout.visibility = View.GONE
                            } else {
                                viewBinding.priceTrendLayout.visibility = View.VISIBLE
                                viewBinding.tvTipPeriod.text = tipPeriod
                                viewBinding.tvPriceTrend.text = tipText
                            }
                        }
                    }
                    else -> {}
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Dismisses first, then reports false only if no result had succeeded during this show().
     */
    fun onDismiss() {
        dismiss()
        if (!isSuccessed) {
            callback?.onStateChanged(isSuccessed)
        }
    }

    /**
     * Cancelling both jobs stops the coroutines from touching the views after the dialog closes,
     * and this applies to every dismissal path.
     */
    override fun dismiss() {
        super.dismiss()
        textProgressJob?.cancel()
        refreshButtonShowJob?.cancel()
    }

    /**
     * Back handling goes through the base class, which cancels the dialog, then reports false
     * under the same rule as onDismiss().
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!isSuccessed) {
            callback?.onStateChanged(isSuccessed)
        }
    }

    /**
     * Only stores the list, which takes effect at the next code 2 block in setContent().
     */
    fun setProductList(data: ArrayList<Product>?) {
        sameLowerList = data
    }

    /**
     * Renders header and desc as one string, with the header styled. For header "AB" and desc "cd"
     * the text is "ABcd", and the bold, 15-unit size and title colour spans cover indexes 0 to 2.
     * A null desc leaves just the header.
     */
    private class TitleContentView(context: Context) : GWDTextView(context) {

        fun setContent(header: String, desc: String?) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_14).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_desc_text_color))
            // Base size and colour apply to the whole string, and the spans below override them
            // for the header part only.
            val text = SpannableString(header + (desc ?: ""))
            text.setSpan(StyleSpan(Typeface.BOLD), 0, header.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.qb_px_15).toFloat().toInt()), 0, header.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_title_text_color)), 0, header.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(text)
        }
    }

    /**
     * Shows the header above a background view, with the sub and desc texts laid over that
     * background. The background stretches from below the header down to the parent's bottom, and
     * desc is also tied to that bottom with a 12-unit margin, so the block's height follows the
     * desc text.
     */
    private class P2ContentView(context: Context) : ConstraintLayout(context) {
        private val tvHeader: GWDTextView = GWDTextView(context).apply {
            // These ids are set because the constraints below refer to them. tvDesc has none
            // because nothing is constrained to it.
            id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p2_header
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_15).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_title_text_color))
            typeface = Typeface.DEFAULT_BOLD
        }
        private val tvSub: GWDTextView = GWDTextView(context).apply {
            id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p2_sub
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_15).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_p2_sub_text_color))
            typeface = Typeface.DEFAULT_BOLD
        }

        private val tvDesc: GWDTextView = GWDTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_14).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_p1p2_desc_text_color))
        }

        init {
            addView(tvHeader, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            })
            val vContent = View(context).apply {
                id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p2_background
                setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_dialog_ai_price_forecast_p2_content_background)
            }
            // MATCH_CONSTRAINT in both directions makes the background take its size purely from
            // its start, end, top and bottom constraints.
            addView(vContent, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = tvHeader.id
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_10)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })
            addView(tvSub, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = vContent.id
                endToEnd = vContent.id
                leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                topToTop = vContent.id
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_10)
            })
            addView(tvDesc, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = vContent.id
                endToEnd = vContent.id
                topToBottom = tvSub.id
                leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_7)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
            })
        }

        /**
         * Null sub or desc values clear the corresponding line.
         */
        fun setContent(header: String, sub: String?, desc: String?) {
            tvHeader.text = header
            tvSub.text = sub
            tvDesc.text = desc
        }
    }

    /**
     * Uses the same layout as P2ContentView but a different background drawable and sub-text
     * colour. Its views carry their own ids, so each block's constraints resolve within itself.
     */
    private class P1ContentView(context: Context) : ConstraintLayout(context) {
        private val tvHeader: GWDTextView = GWDTextView(context).apply {
            id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p1_header
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_15).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_title_text_color))
            typeface = Typeface.DEFAULT_BOLD
        }
        private val tvSub: GWDTextView = GWDTextView(context).apply {
            id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p1_sub
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_15).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_p1_sub_text_color))
            typeface = Typeface.DEFAULT_BOLD
        }

        private val tvDesc: GWDTextView = GWDTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.qb_px_14).toFloat())
            setTextColor(ContextCompat.getColor(context, com.gallavan.app.detail.R.color.detail_ai_price_forecast_p1p2_desc_text_color))
        }

        init {
            addView(tvHeader, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            })
            val vContent = View(context).apply {
                id = com.gallavan.app.detail.R.id.detail_ai_price_forecast_dialog_p1_background
                setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_dialog_ai_price_forecast_p1_content_background)
            }
            addView(vContent, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = tvHeader.id
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_10)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            })
            addView(tvSub, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = vContent.id
                leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                endToEnd = vContent.id
                rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                topToTop = vContent.id
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_10)
            })
            addView(tvDesc, LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                startToStart = vContent.id
                endToEnd = vContent.id
                topToBottom = tvSub.id
                leftMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                rightMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
                topMargin = resources.getDimensionPixelSize(R.dimen.qb_px_7)
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = resources.getDimensionPixelSize(R.dimen.qb_px_12)
            })
        }

        /**
         * Null sub or desc values clear the corresponding line.
         */
        fun setContent(header: String, sub: String?, desc: String?) {
            tvHeader.text = header
            tvSub.text = sub
            tvDesc.text = desc
        }
    }

    /**
     * Lists the same-category lower-price products. Each row reads its product from this adapter's
     * list at bind time, so changing the list is enough for the next bind to pick it up.
     */
    private class ProductListAdapter(dialog: AIPriceForecastDialog) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference = WeakReference(dialog)
        /**
         * Every assignment triggers a full refresh, even when the same list is assigned again.
         */
        var list: ArrayList<Product>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(com.gallavan.app.detail.R.layout.detail_adapter_same_item_of_other, parent, false)
            return ProductViewHolder(this, view)
        }

        override fun getItemCount(): Int {
            // The row count is capped at five. For example, 8 products give 5 rows, and a null
            // list gives 0.
            return min(list?.size ?: 0, 5)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ProductViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Keeps the adapter only weakly and looks the product up again at each bind rather than
         * storing it.
         */
        private class ProductViewHolder(adapter: ProductListAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = DetailAdapterSameItemOfOtherBinding.bind(itemView)

            fun bindView(position: Int) {
                // Binding stops if the adapter is gone or its list is null.
                val product = weakReference.get()?.list?.get(position) ?: return

                val price = product.minPriceOfList
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), price)

                viewBinding.ivMarketIcon.text = product.market?.suffix
                viewBinding.tvMarketName.text = product.market?.shopName
                // Only a QWProduct supplies the sale or review text.
                if (product is QWProduct) {
                    viewBinding.tvDesc.text = product.saleOrReviewCount
                }

                viewBinding.sameRebateTagView.rebate = product.rebate

                // The bet icon is loaded through Fresco, and the view is resized from both
                // intermediate and final image info, so it fits the image's aspect ratio as soon
                // as any frame arrives.
                if (product is QWProduct) {
                    if (!TextUtils.isEmpty(product.betIcon)) {
                        val controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(product.betIcon)).setControllerListener(
                            object : BaseControllerListener<ImageInfo>() {
                                override fun onFinalImageSet(
                                    id: String?, imageInfo: ImageInfo?,
                                    anim: Animatable?
                                ) {
                                    updateViewSize(imageInfo)
                                }

                                override fun onIntermediateImageSet(
                                    id: String?, imageInfo: ImageInfo?
                                ) {
                                    updateViewSize(imageInfo)
                                }
                            }).build()
                        viewBinding.ivBettag.controller = controller
                        viewBinding.ivBettag.visibility = View.VISIBLE
                    } else {
                        viewBinding.ivBettag.visibility = View.GONE
                    }
                }

                // The promo list is copied into a fresh list for each bind, so the flow layout
                // never shares the product's own list.
                val promoInfos = java.util.ArrayList<PromoInfo>()
                if (product.listWithCouponAndPromoInfos != null
                    && !product.listWithCouponAndPromoInfos.isEmpty()) {
                    promoInfos.addAll(product.listWithCouponAndPromoInfos)
                }
                val promoAdapter = PromoAdapter(promoInfos)
                viewBinding.promoFlowLayout.setAdapter(promoAdapter)
                viewBinding.promoFlowLayout.visibility =
                    if (promoAdapter.itemCount == 0) View.GONE else View.VISIBLE

                // The divider is hidden only on the last item of the full list, not on the last
                // visible row. With 8 products, position 4 is the fifth and final row shown, but 4
                // ≠ 7, so its divider stays visible.
                viewBinding.bottomDivider.visibility = if (position != (weakReference.get()?.list?.size ?: 0) - 1) View.VISIBLE else View.GONE
                viewBinding.root.setOnClickListener {
                    // The click walks weakly from the holder to the adapter, then to the dialog
                    // and its callback, and does nothing if any link is gone.
                    weakReference.get()?.weakReference?.get()?.callback?.onClickItemLowerProduct(product)
                }
            }

            /**
             * Sets the width to the image's pixel width and lets the height follow from the ratio.
             * A 60×20 image gives width 60 and ratio "60:20", so the height becomes 20. A null
             * info leaves the view unchanged.
             */
            fun updateViewSize(imageInfo: ImageInfo?) {
                if (imageInfo == null) {
                    return
                }
                viewBinding.ivBettag.layoutParams = viewBinding.ivBettag.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    width = imageInfo.width
                    height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    dimensionRatio = "${imageInfo.width}:${imageInfo.height}"
                }
            }

            /**
             * Builds a one-line text chip for each promo. The chip is given the tv_title id so
             * that bindDataToView can find it through holder.setText.
             */
            private class PromoAdapter(promos: ArrayList<PromoInfo>) : FlowLayoutAdapter<PromoInfo>(promos) {

                override fun getItemLayout(view: View, index: Int, promo: PromoInfo?): View {
                    val tvPromo = GWDTextView(view.context)
                    tvPromo.id = com.gallavan.app.detail.R.id.tv_title
                    tvPromo.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        AppManager.shared().getTopActivity().resources.getDimensionPixelSize(R.dimen.qb_px_11)
                            .toFloat()
                    )
                    tvPromo.setTextColor(
                        AppManager.shared().getTopActivity().resources.getColor(com.gallavan.app.detail.R.color.detail_adapter_item_promo_text_color)
                    )
                    tvPromo.setBackgroundResource(com.gallavan.app.detail.R.drawable.detail_promo_plan_item_click_promo_background)
                    tvPromo.setPadding(
                        tvPromo.resources.getDimensionPixelSize(R.dimen.qb_px_4),
                        tvPromo.resources.getDimensionPixelSize(R.dimen.qb_px_2),
                        tvPromo.resources.getDimensionPixelSize(R.dimen.qb_px_4),
                        tvPromo.resources.getDimensionPixelSize(R.dimen.qb_px_2)
                    )
                    tvPromo.maxLines = 1
                    return tvPromo
                }

                override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, index: Int, promo: PromoInfo?) {
                    holder.setText(com.gallavan.app.detail.R.id.tv_title, promo?.text)
                }

                /**
                 * Promo chips do nothing when tapped.
                 */
                override fun onItemClick(index: Int, promo: PromoInfo?) {}
            }
        }
    }

    /**
     * Returns this so that the call can be chained after construction.
     */
    fun setCallback(listener: Callback): AIPriceForecastDialog {
        callback = listener
        return this
    }

    /**
     * Within a show(), each onStateShow method fires at most once and only before success.
     * onStateChanged(true) then follows only if the dialog is showing, and onStateChanged(false)
     * comes from close, blank-area or back actions taken before success.
     */
    interface Callback {
        /**
         * 点击了底部购买按钮
         */
        public fun onClickBuy()

        /**
         * 点击了底部降价提醒按钮
         */
        public fun onClickCollect()

        /**
         * 点击了同类低价商品
         */
        public fun onClickItemLowerProduct(product: Product)

        /**
         * 当前弹窗，状态展示变化
         */
        public fun onStateChanged(isSuccessed: Boolean)

        /**
         * These fire respectively when the lower-price list is shown, when only the buy button is
         * shown, and when buy plus reminder are shown because no lower-price list was available.
         */
        public fun onStateShowSameLowers()
        public fun onStateShowBuy()
        public fun onStateShowCollect()
    }
}

/*
 * A bottom action bar for the product detail page: it shows a buy button, one of two collect
 * (follow) buttons, an optional share button and an embedded DetailBottomButton, with a
 * placeholder layout shown while loading. XML attributes read once in the constructor fix which
 * parts are visible and the collect button's weight. setProduct stores the product and calls
 * reload, which picks the buy label from the coupon, market and rebate data and the collect label
 * from stateOfCollect. Clicks and the same/similar product data are passed on through the Callback
 * and to DetailBottomButton.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailBottomLayoutBinding
import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.RegexUtil

/**
 * 详情页用户操作布局
 */
class DetailBottomLayout : ConstraintLayout {

    /**
     * Bound in the constructor right after inflation; every view access in this class goes through
     * it.
     */
    private val viewBinding: DetailBottomLayoutBinding

    /**
     * These four flags come from XML attributes and are only set in the constructor, so later
     * changes to the layout need a new instance.
     */
    private var showSameTag: Boolean = true
    private var showShareButton: Boolean = false
    private var isCollectDetail: Boolean = false
    private var isZDMDetail: Boolean = false
    /**
     * Read by the click listeners when a click happens, so a later setProduct changes what the
     * callbacks receive.
     */
    private var product: Product? = null

    /**
     * These hold the last values passed to the setters below, which also forward them to
     * DetailBottomButton.
     */
    private var sameProduct: Product? = null
    private var similarProduct: Product? = null
    private var sameLowestProduct: Product? = null
    private var sameLowerProduct: Product? = null
    private var callback: Callback? = null

    /**
     * When true, the placeholder layout is shown and the product layout is hidden; when false, the
     * reverse.
     */
    var isLoading: Boolean = true
        set(value) {
            field = value
            viewBinding.detailBottomLayoutOfProduct.visibility = if (isLoading) View.GONE else View.VISIBLE
            viewBinding.detailBottomLayoutPlaceholder.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

    /**
     * All user actions leave through this interface; while no callback is set, clicks do nothing.
     */
    interface Callback {
        fun onClickShare()
        fun onClickBuy(product: Product?)
        fun onClickToggleCollection(product: Product?)
        fun onClickItemButton(type: Int)
        fun onShowSameImage(show: Boolean)
    }

    /**
     * Delegates with null attrs, so every styleable flag takes its default value.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating into this view must happen before bind, which looks up the inflated children.
        inflate(context, R.layout.detail_bottom_layout, this)
        viewBinding = DetailBottomLayoutBinding.bind(this)

        // The flags must be read before the array is recycled; the defaults are sameTag true and
        // the other three false.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DetailBottomLayout)
        showSameTag = array.getBoolean(R.styleable.DetailBottomLayout_dbl_show_sameTag, true)
        showShareButton = array.getBoolean(R.styleable.DetailBottomLayout_dbl_show_share_button, false)
        isCollectDetail = array.getBoolean(R.styleable.DetailBottomLayout_dbl_is_collect_detail, false)
        isZDMDetail = array.getBoolean(R.styleable.DetailBottomLayout_dbl_is_zdm_detail, false)
        array.recycle()
        //设置是否默认加载
        isLoading = false
        // Runs after isLoading is set to false, so the product layout is already visible.
        viewBinding.detailBottomButton.visibility = if (showSameTag) VISIBLE else GONE
        // Share shows only when enabled and this is not the collect-detail variant.
        viewBinding.detailBottomShare.visibility = if (showShareButton && !isCollectDetail) VISIBLE else GONE

        // The placeholder copies the same-tag visibility, but its share slot stays hidden whatever
        // the flags are.
        viewBinding.detailBottomLayoutPlaceholderButton.visibility = if (showSameTag) VISIBLE else GONE
        viewBinding.detailBottomLayoutPlaceholderShare.visibility = GONE

        // Exactly one of the two collect views is visible; isCollectDetail decides which one.
        viewBinding.detailBottomLayoutCollectTv.visibility = if (isCollectDetail) GONE else VISIBLE
        viewBinding.detailBottomLayoutCollectTv2.visibility = if (isCollectDetail) VISIBLE else GONE

        // The cast needs the collect view's parent to be a LinearLayout; otherwise it throws
        // ClassCastException.
        val collectParams = viewBinding.detailBottomLayoutCollectTv.layoutParams as LinearLayout.LayoutParams
        collectParams.weight = if (isZDMDetail) 124f else 102f
        viewBinding.detailBottomLayoutCollectTv.layoutParams = collectParams
        // 占位视图沿用收藏按钮的布局参数
        val placeholderParams = viewBinding.detailBottomLayoutCollectTv.layoutParams as LinearLayout.LayoutParams
        // The params object read here is the one just assigned to the collect view, so the
        // placeholder shares that instance and the same weight of 124 or 102.
        placeholderParams.weight = if (isZDMDetail) 124f else 102f
        viewBinding.detailBottomLayoutPlaceholderCollect.layoutParams = placeholderParams

        // The listeners below only forward to callback, passing the product that is current at
        // click time.
        viewBinding.detailBottomShare.setOnClickListener {
            callback?.onClickShare()
        }

        viewBinding.detailBottomLayoutBuyTv.setOnClickListener {
            callback?.onClickBuy(product)
        }

        viewBinding.detailBottomLayoutCollectTv.setOnClickListener {
            callback?.onClickToggleCollection(product)
        }

        viewBinding.detailBottomLayoutCollectTv2.setOnClickListener {
            callback?.onClickToggleCollection(product)
        }

        // Passes DetailBottomButton's events straight through to the outer callback.
        viewBinding.detailBottomButton.callback = object : DetailBottomButton.Callback {
            override fun onClickItemButton(type: Int) {
                callback?.onClickItemButton(type)
            }
            override fun onShowSameImage(show: Boolean) {
                callback?.onShowSameImage(show)
            }
        }
    }

    /**
     * Returns the first collect view, the one visible when isCollectDetail is false.
     */
    fun getCollectView(): View {
        return viewBinding.detailBottomLayoutCollectTv
    }

    fun getProduct(): Product? {
        return product
    }

    /**
     * 设置商品
     */
    fun setProduct(product: Product?) {
        this.product = product
        // A null product makes reload reset both collect labels to the default text.
        reload()
    }

    /**
     * Refreshes the buy and collect labels from product; the visibility flags are not re-read.
     */
    private fun reload() {
        product?.let {
            // A coupon counts only when its url is non-empty; an empty url falls through to the
            // rebate check.
            if (it.coupon != null && !it.coupon!!.url.isNullOrEmpty()) {
                // For JD markets the coupon label needs a whitelisted url; other markets always
                // get the coupon label. For example, a JD coupon with a url that is not
                // whitelisted shows the plain buy text.
                if (null != it.market && it.market!!.isJD) {
                    if (RegexUtil.isCouponUrlWhite(it.coupon!!.url)) {
                        viewBinding.detailBottomLayoutBuyTv.text = context.getString(R.string.detail_buy_with_coupon)
                    } else {
                        viewBinding.detailBottomLayoutBuyTv.text = context.getString(R.string.detail_buy)
                    }
                } else {
                    viewBinding.detailBottomLayoutBuyTv.text = context.getString(R.string.detail_buy_with_coupon)
                }
            } else {
                // Without a usable coupon, a rebate picks the rebate label; otherwise the plain
                // buy text is shown.
                if (it.rebate != null) {
                    viewBinding.detailBottomLayoutBuyTv.text = context.getString(R.string.detail_buy_with_rebate)
                } else {
                    viewBinding.detailBottomLayoutBuyTv.text = context.getString(R.string.detail_buy)
                }
            }

            // Stores the raw state on the view so other code can read it back from getCollectView.
            viewBinding.detailBottomLayoutCollectTv.tag = product?.stateOfCollect
            // A null state falls to the else branch and shows the default text.
            when (product?.stateOfCollect) {
                0 -> {
                    // A product that just went from state 1 to 0 shows the no-more-followed text,
                    // but only in the collect-detail variant.
                    if (it.oldStateOfCollect == 1 && isCollectDetail) {
                        viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_no_more_followed)
                        viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_no_more_followed)
                        viewBinding.detailBottomButton.visibility = if (isCollectDetail) VISIBLE else GONE
                    } else {
                        viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_default)
                        viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_default)
                    }
                }
                1 -> {
                    val notify = it.notify
                    val threshold = notify?.threshold
                    // With no notify threshold, the first view falls back to the plain followed
                    // text.
                    threshold?.let { floatValue ->
                        val symbol = GWDHelper.getSymbol(it.siteId)
                        val price = GWDHelper.formatPriceNum(floatValue)
                        // The span offsets depend on this fixed prefix: 0 to 4 is the
                        // four-character first line, 4 to 9 is the newline plus the five
                        // characters up to the colon, then comes the symbol and then the price.
                        // For a one-character symbol, the symbol spans 9 to 10 and the price runs
                        // from 10 to the end.
                        val bSpan = SpannableString("已设提醒\n提醒价:$symbol${price}")
                        bSpan.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        bSpan.setSpan(StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        bSpan.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        bSpan.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)), 9, 9+symbol.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        bSpan.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)), 9+symbol.length, bSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        viewBinding.detailBottomLayoutCollectTv.text = bSpan
                    } ?: kotlin.run {
                        viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_followed)
                    }

                    // The second collect view never shows the price, only the followed text.
                    viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_followed)
                }
                2 -> {
                    viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_no_more_followed)
                    viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_no_more_followed)
                    // The embedded button is shown in the collect-detail variant and hidden
                    // otherwise.
                    viewBinding.detailBottomButton.visibility = if (isCollectDetail) VISIBLE else GONE
                }
                3 -> {
                    viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_followed)
                    viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_followed)
                }
                else -> {
                    viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_default)
                    viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_default)
                }
            }
        } ?: kotlin.run {
            // Reached when product is null; the buy label keeps whatever text it had before.
            viewBinding.detailBottomLayoutCollectTv.text = context.getString(R.string.detail_bottom_follow_text_of_default)
            viewBinding.detailBottomLayoutCollectTv2.text = context.getString(R.string.detail_bottom_follow_text_of_default)
        }
    }

    fun getCallback(): Callback? {
        return callback
    }

    /**
     * 设置监听回调
     */
    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * 显示
     */
    fun show() {
        // Changes only this bar's visibility; the child visibility chosen in the constructor stays
        // as it was.
        visibility = VISIBLE
    }

    /**
     * 隐藏
     */
    fun hide() {
        // GONE also removes the bar from layout, so it takes up no space.
        visibility = GONE
    }


    /**
     * 设置相似+同款信息
     * @param sameProduct 同款
     * @param similarProduct 相似
     */
    fun setSameSimilarProduct(sameProduct: Product?, similarProduct: Product?) {
        this.sameProduct = sameProduct
        this.similarProduct = similarProduct
        // DetailBottomButton receives both values together, either of which may be null.
        viewBinding.detailBottomButton.setSameSimilarProduct(sameProduct, similarProduct)
    }

    /**
     * 设置同款最低价
     * @param sameLowestProduct 最低价
     */
    fun setSameLowestProduct(sameLowestProduct: Product?) {
        this.sameLowestProduct = sameLowestProduct
        // Passes on the value just stored, so the stored copy and the button's data match.
        viewBinding.detailBottomButton.setSameLowestProduct(this.sameLowestProduct)
    }

    /**
     * 设置同款更低价
     * @param sameLowerProduct 更低价
     */
    fun setSameLowerProduct(sameLowerProduct: Product?) {
        this.sameLowerProduct = sameLowerProduct
        viewBinding.detailBottomButton.setSameLowerProduct(this.sameLowerProduct)
    }

    fun reset() {
        // Resets only the embedded button; product, callback and the stored products stay as they
        // were.
        viewBinding.detailBottomButton.reset()
    }

    fun reloadButton() {
        // Redraws only the embedded button; the labels in this view are refreshed only by
        // setProduct.
        viewBinding.detailBottomButton.reload()
    }
}

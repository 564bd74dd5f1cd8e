/*
 * Shows the detail screen for a point-redeemable product on top of the shared product-detail
 * activity. setProduct keeps the product only when it is a QWProduct. reloadDetail clears the
 * info, price-history and shop-description adapters, refills them and asks the view model for
 * price history and description, while later callbacks and observers push the product back into
 * the info adapter. onBuyTextChanged sets the bottom button text and currentAction together, and
 * buyProduct reads currentAction to pick its analytics event before starting the rebate link flow
 * or finishing with RESULT_OK. onProductNetLoadFinished turns coupon, rebate, promo-plan and
 * price-trend data into an upload log record.
 */
package com.gallavan.app.detail.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalrarix.router.GoRouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.PointProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityPointProductDetailLayoutBinding
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.user.IUserService
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.lang.ref.WeakReference

import com.chengfenmiao.common.util.StatusBarUtil

// 积分详情页路由
@Route(path = "/detail/ui/pointPoduct/new")
class PointProductDetailActivityNew : ProductDetailBaseActivity<DetailActivityPointProductDetailLayoutBinding>() {

    /**
     * The list, refresh layout, login bar and menu views all come from the inflated binding, so
     * each getter is only valid after createViewBinding has run.
     */
    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout

    /**
     * Re-reads the binding on each access, so onBuyTextChanged and buyProduct always work on the
     * same bottom button.
     */
    val buyButton: TextView
        get() = viewBinding.buy

    private val viewModel by lazy { ViewModelProvider(this).get(ProductViewModel::class.java) }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout = viewBinding.detailBottomLoginLayout

    // 商品信息适配器
    private val infoAdapter by lazy {
        PointProductInfoAdapter().apply {
            setCallback(ProductInfoListener(this@PointProductDetailActivityNew))
        }
    }

    private val shopDescAdapter by lazy { ShopDescAdapter() }

    override fun getMenuOfActionBar(): View = viewBinding.menuIcon

    /**
     * This getter, tipView and shareView return null on every access.
     */
    val favoriteView: View?
        get() = null

    val tipView: View?
        get() = null

    val shareView: View?
        get() = null

    // 负责处理详情页面的 ViewModel
    override fun getProductViewModel(): ProductViewModel = viewModel

    /**
     * Set only through setProduct and null whenever the current product is not a QWProduct; the
     * button text, logging, image clicks and adapters all read it.
     */
    private var pointProduct: QWProduct? = null

    /**
     * The clear runs first, so a null pointProduct leaves every section empty rather than showing
     * the previous product. Only price history and description are requested here; the same,
     * similar, coupon and promo-plan flags are simply marked as loaded.
     */
    private fun reloadDetail() {
        // 清空后重新赋值
        infoAdapter.setProduct(null)
        priceHistoryAdapter.reset()
        shopDescAdapter.setImagePages(null)
        pointProduct?.run {
            infoAdapter.setProduct(this)
            this.isSamesLoaded = true
            this.isSimilarsLoaded = true
            this.isCouponLoaded = true
            this.isPromoPlanLoaded = true
            viewModel.requestPriceHistory(this)
            viewModel.requestDesc(this)
        }
    }

    /**
     * Values for currentAction: 0 means show the discounted price, 1 means claim a rebate URL, and
     * 2 means get points.
     */
    private val actionPrice = 0
    private val actionClaim = 1
    private val actionGetPoints = 2
    /**
     * The adapters are added in the order info, price history, shop description, divider, and they
     * are registered before reloadDetail fills them.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(shopDescAdapter)
        addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))
        reloadDetail()
    }

    /**
     * Looked up again on every call; a missing service or one of another type counts as logged
     * out.
     */
    private fun isUserLoggedIn(): Boolean {
        return (GoRouter.getInstance().getService(IUserService::class.java) as? IUserService)?.hasLogin() ?: false
    }

    private fun isPointsEnabled(): Boolean {
        return (GoRouter.getInstance().getService(IUserService::class.java) as? IUserService)?.hasUserPoints() ?: false
    }

    /**
     * True only for a non-null point price strictly above zero, so 0.0 and null both count as no
     * rebate.
     */
    private fun hasPointRebate(): Boolean {
        val pointPrice = pointProduct?.rebate?.pointPrice
        return pointPrice != null && pointPrice > 0.0
    }

    private fun hasClaimableRebate(): Boolean {
        return !TextUtils.isEmpty(pointProduct?.rebate?.url)
    }

    /**
     * Written only by onBuyTextChanged and read by buyProduct; it stays actionPrice until the
     * first text update.
     */
    private var currentAction = actionPrice
    /**
     * 更新抵扣按钮信息
     */
    override fun onBuyTextChanged() {
        super.onBuyTextChanged()
        // Without login or enabled points the price is never shown: a rebate URL gives the claim
        // text, otherwise the get-points text.
        if (!isPointsEnabled() || !isUserLoggedIn()) {
            if (hasClaimableRebate()) {
                buyButton.text = "立即领取"
                currentAction = actionClaim
            } else {
                buyButton.text = "获取积分"
                currentAction = actionGetPoints
            }
            return
        }

        val pointPrice = pointProduct?.rebate?.pointPrice

        // For a logged-in user with points, a claim URL wins over any point price.
        if (!TextUtils.isEmpty(pointProduct?.rebate?.url)) {
            buyButton.text = "立即领取"
            currentAction = actionClaim
            return
        }
        if (!hasPointRebate()) {
            buyButton.text = "获取积分"
            currentAction = actionGetPoints
            return
        }

        // The point price is subtracted only when both values are positive and the list price is
        // larger, e.g. 100 and 30 give 70, while 20 and 30 leave 20. product is asserted non-null
        // here.
        var price = product!!.listPrice
        if (price != null && price > 0 && pointPrice != null && pointPrice > 0) {
            if (price > pointPrice) {
                price = PriceFormatter.subtract(price, pointPrice)
            }
        }

        // A null formatted price becomes an empty string, so the text is then just the two spaces
        // and the label.
        val priceText = PriceFormatter.format(product!!.siteId, price) ?: ""
        // Format: "<price>  立即抵扣"
        val text = "%s  ${"立即抵扣"}".format(priceText)

        val currencyText = PriceFormatter.currencySymbol(product!!.siteId)
        // symbolStart is the currency symbol's index in the text when the price contains it,
        // otherwise 0.
        val symbolStart = if (!TextUtils.isEmpty(priceText) && !TextUtils.isEmpty(currencyText) && priceText.contains(currencyText)) {
            text.indexOf(currencyText)
        } else 0

        val priceStart = if (!TextUtils.isEmpty(priceText)) {
            text.indexOf(priceText) + symbolStart
        } else 0

        // The whole text first gets the 14 size; the symbol and price spans set after it take
        // precedence in their own ranges.
        val result = SpannableString(text)
        result.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)),
            0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (symbolStart >= 0) {
            result.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)),
                symbolStart, currencyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (priceStart >= 0) {
            result.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_25)),
                symbolStart + currencyText.length, priceText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The label after the price is drawn by PointPriceSpan at the 14 size with a negative
        // offset, which lifts it above the shared baseline because canvas y grows downward.
        val dp14 = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)
        val dp2 = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2).toFloat()
        val span = PointPriceSpan(dp14, -dp2)
        result.setSpan(span, priceText.length, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Text and action are updated together so a later tap logs the event that matches what was
        // shown.
        buyButton.text = result
        currentAction = actionPrice
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCostRebateSuccess(url: String) {
        super.onCostRebateSuccess(url)
        infoAdapter.notifyDataSetChanged()
    }

    /**
     * The base class handles coupons and promos first, then the info section is rebound to the
     * point product.
     */
    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        infoAdapter.setProduct(pointProduct)
    }

    /**
     * The event comes from currentAction, but the next step checks login, points and point price
     * again, so the link flow starts only when all three hold and every other case finishes with
     * RESULT_OK.
     */
    override fun buyProduct() {
        if (currentAction == actionPrice) {
            UMengUtil.getInstance(this).commit("2600020")
        } else if (currentAction == actionClaim) {
            UMengUtil.getInstance(this).commit("2600021")
        } else if (currentAction == actionGetPoints) {
            UMengUtil.getInstance(this).commit("2600022")
        }

        if (isPointsEnabled() && isUserLoggedIn()) {
            if (hasPointRebate()) {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(this).onClickLinkRebate()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        // Nothing is logged unless the current product is a QWProduct; the original price falls
        // back to the current price.
        val product = pointProduct ?: return

        // 抓取原价信息
        val originPrice = product.originalPrice ?: product.price

        // 获取优惠券信息
        val couponPrice = product.coupon?.price

        // 获取返利信息
        val rebatePrice = product.rebate?.price

        // 抓取直降和比价信息
        var reducePrice: Double? = null
        var priceBeat: Double? = null
        var hasPromoItems = false

        val promoPlans = product.promoPlans
        val hasPromoPlans = promoPlans != null && promoPlans.isNotEmpty()
        // The first plan supplies reducePrice and the second priceBeat. Any plan, including later
        // ones, with a non-empty promo list sets hasPromoItems, e.g. three plans where only the
        // third has items still give true. In the coupon fallback, an original price of 99 with a
        // 10 coupon gives 89.
        if (hasPromoPlans) {
            for (index in promoPlans!!.indices) {
                when (index) {
                    0 -> reducePrice = promoPlans[index].currentPrice
                    1 -> priceBeat = promoPlans[index].currentPrice
                }
                val items = promoPlans[index].promoLists
                if (!items.isNullOrEmpty()) {
                    hasPromoItems = true
                }
            }
        } else if (couponPrice != null && couponPrice > 0 && product.originalPrice != null && product.originalPrice!! > 0) {
            // 没有直降数据时，用原价减去优惠券金额
            reducePrice = product.originalPrice!! - couponPrice
        }

        // The label is looked up by the trend key in the manager's map and is null when the
        // product has no trend.
        val trendLabel = if (product.priceTrend != null) {
            PriceTrendManager.shared().getPriceTrendLabel(product.priceTrend)
                .get(product.priceTrend) as String?
        } else null
        // The default period name is used only when the history list is non-empty and the index is
        // below its size.
        val defIndex = product.indexOfPriceHistoryShowDefault
        // 取出默认展示的价格历史时间
        val priceHistoryValue = if (product.priceHistorys != null && product.priceHistorys.isNotEmpty()
            && defIndex < product.priceHistorys.size) {
            product.priceHistorys[defIndex].periodName
        } else null

        // 日志数据录入，没有促销方案时额外标记
        val builder = UploadLogViewModel.Builder(GROUP, product.id, product.from)
            .setMarketId(product.market?.id)
            .setPrice(originPrice)
            .setPriceTrend(trendLabel, priceHistoryValue)
            .setCouponShow(couponPrice)
            .setRebateShow(rebatePrice)
            .setPromoPrice(reducePrice, priceBeat, hasPromoItems)
        // Plans that are null or empty add the extra empty-plan mark before the record is built.
        if (!hasPromoPlans) builder.setPromoPlanIsEmpty()
        builder.build()

    }

    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
        infoAdapter.setProduct(pointProduct)
    }

    /**
     * After the base reload, the adapters are cleared and refilled for the current point product.
     */
    override fun reloadNetData(url: String?) {
        super.reloadNetData(url)
        reloadDetail()
    }

    /**
     * A product of any other type makes this call itself with null, so the base class also
     * receives null and pointProduct is cleared.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product != null) {
            if (product is QWProduct) {
                pointProduct = product
            } else {
                setProduct(null)
            }
        } else pointProduct = null
    }

    // ProductViewModel 监听商品刷新事件
    override fun viewModelObserve() {
        // Each description result rebinds the info section with the emitted value and reloads the
        // image pages from pointProduct.
        super.viewModelObserve()
        val data = viewModel.productDescLiveData
        data.observe(this) {
            infoAdapter.setProduct(it)
            shopDescAdapter.setImagePages(pointProduct?.descPages)
        }
    }

    // 商品信息列表事件监听
    private class ProductInfoListener(activity: PointProductDetailActivityNew): PointProductInfoAdapter.Callback {

        val activityRef = WeakReference(activity)

        /**
         * Unlike buyProduct, the event here follows the adapter's result code rather than
         * currentAction.
         */
        override fun onClickToCostRebate(result: Int) {
            val activity = activityRef.get() ?: return
            // The buy flow without buyProduct's own event, as the event for this result follows.
            if (activity.isPointsEnabled() && activity.isUserLoggedIn() && activity.hasPointRebate()) {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(activity).onClickLinkRebate()
            } else {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            // -1 logs the get-points event and finishes with
            // RESULT_OK, any other non-zero value logs the claim event, and 0 logs the price
            // event.
            if (result == -1) {
                UMengUtil.getInstance(activity).commit("2600022")
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            } else if (result != 0) {
                UMengUtil.getInstance(activity).commit("2600021")
            } else {
                UMengUtil.getInstance(activity).commit("2600020")
            }
        }

        /**
         * Opens the large-image screen at the tapped position with the "rebate" source; nothing
         * happens without a point product.
         */
        override fun onClickItemImage(position: Int) {
            val activity = activityRef.get() ?: return
            activity.pointProduct?.let { BigImageActivity.start(activity, it, "rebate", activity._fromPage, position) }
        }

        override fun onClickImageSameSwitch() {
            activityRef.get()?.onClickImageSameSwitch(null)
        }

        /**
         * Tapping the title goes through buyProduct, so it logs an event and applies the same
         * checks as the buy button.
         */
        override fun onClickProductTitle() {
            activityRef.get()?.buyProduct()
        }

    }

    /**
     * Sets dark status-bar icons and routes taps on the share layout to the base share handler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.shareLayout.setOnClickListener {
            onShareButtonClick()
        }
    }

    /**
     * The params are cast to ConstraintLayout params, and reassigning them makes the app bar apply
     * the new top margin.
     */
    override fun marginTopHeight(margin: Int) {
        super.marginTopHeight(margin)
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = margin
        }
    }

    override fun createViewBinding(): DetailActivityPointProductDetailLayoutBinding {
        return DetailActivityPointProductDetailLayoutBinding.inflate(layoutInflater)
    }

    /**
     * The price is always reported as shown, yet this getter and subPriceView return no view.
     */
    fun shouldShowPrice() = true

    fun priceView(): TextView? = null

    fun subPriceView(): TextView? = null

    /**
     * Draws its range at a fixed font size with a baseline shift. getSize measures with that same
     * size, so the layout reserves the width actually drawn, while the line height still comes
     * from the surrounding text.
     */
    private class PointPriceSpan(private val fontSize: Int, private var baselineOffset: Float) : ReplacementSpan() {
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // The text is drawn at the x given by the layout, on baseline y moved by
            // baselineOffset.
            val s = text.subSequence(start, end)
            val textPaint = createTextPaint(paint)
            textPaint.fontMetricsInt
            // Draw on the baseline shifted by baselineOffset
            canvas.drawText(s.toString(), x, y + baselineOffset, textPaint)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fontMetricsInt: Paint.FontMetricsInt?
        ): Int {
            val s = text.subSequence(start, end)
            return createTextPaint(paint).measureText(s.toString()).toInt()
        }

        /**
         * Copies the incoming paint so color and typeface carry over; only the size changes, and
         * the paint used for the rest of the line stays untouched.
         */
        private fun createTextPaint(paint: Paint): TextPaint {
            return TextPaint(paint).apply {
                textSize = fontSize.toFloat()
            }
        }
    }
}

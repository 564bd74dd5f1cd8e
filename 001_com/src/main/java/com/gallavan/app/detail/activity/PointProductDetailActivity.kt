/*
 * Shows a points-rebate product detail page on top of ProductDetailBaseActivity. It supplies the
 * base class with its views and a list built from info, price-history, revealed, banner,
 * description and divider adapters. The base activity drives loading and calls the overridden
 * hooks. setProduct keeps only QWProduct instances in qwProduct, which those hooks push into
 * infoAdapter and descAdapter. onBuyTextChanged picks one of three buy states from login, user
 * points and rebate data, labels the buy button and stores the state in buyState. buyProduct and
 * the info adapter callback then log analytics and either start the rebate link flow or finish
 * with RESULT_OK.
 */
package com.gallavan.app.detail.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.app.detail.activity.adapter.PointProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityPointProductDetailLayoutBinding
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.Banner
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.user.IUserService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallavan.core.router.UrlRouterManager
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

class PointProductDetailActivity : ProductDetailBaseActivity<DetailActivityPointProductDetailLayoutBinding>() {

    /**
     * Holds the state last chosen by onBuyTextChanged; its initial 0 equals DUIHUAN, so a click
     * before any label update is logged as the deduction state.
     */
    private var buyState: Int = 0
    private var qwProduct: QWProduct? = null
    /**
     * Buy states: LINGQU when a rebate url exists, HUOQU when points must be obtained first,
     * DUIHUAN (0) when the point price can be deducted. The values must stay distinct because
     * buyProduct compares buyState against each in turn.
     */
    private val LINGQU = 1
    private val HUOQU = 2
    private var DUIHUAN = 0

    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }
    /**
     * The callback holds the activity only through a WeakReference, so the adapter does not keep a
     * finished activity alive.
     */
    private val infoAdapter: PointProductInfoAdapter by lazy {
        val adapter = PointProductInfoAdapter()
        adapter.setCallback(WeakInfoAdapterCallback(this))
        adapter
    }
    private val descAdapter: ShopDescAdapter by lazy {
        ShopDescAdapter()
    }

    private val bannerAdapter: DetailBannerAdapter by lazy {
        val adapter = DetailBannerAdapter()
        adapter.callback = object : DetailBannerAdapter.Callback {
            override fun onClickItemBanner(banner: Banner) {
                banner.url?.let {
                    // A null or empty url makes the click do nothing; this return leaves
                    // onClickItemBanner.
                    if (it.isEmpty()) return
                    UrlRouterManager.getInstance().openUrl(this@PointProductDetailActivity, it)
                }
            }
        }
        adapter
    }

    override fun getProductViewModel(): ProductViewModel? {
        return viewModel
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getMenuOfActionBar(): View? {
        return viewBinding.menuIcon
    }

    override fun getRevealedImageLoadLayout(): ViewGroup {
        return viewBinding.revealedImageViewGroup
    }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    override fun onBuyTextChanged() {
        super.onBuyTextChanged()
        // A logged-in user with points sees the claim label if a url exists, the get-points label
        // if pointPrice is missing or not positive, and otherwise the price-with-deduction label.
        // Everyone else gets claim or get-points depending on the url alone.
        if (hasLogined() && hasPoint()) {
            val url = qwProduct?.rebate?.url
            if (!TextUtils.isEmpty(url)) {
                viewBinding.buy.text = "立即领取"
                buyState = LINGQU
                return
            }
            if (!hasRebatePrice()) {
                viewBinding.buy.text = "获取积分"
                buyState = HUOQU
                return
            }
            val ribatePrice = qwProduct?.rebate?.pointPrice
            var listPrice = product!!.getListPrice()
            // Deducts the point price only when both prices are positive and the list price is
            // larger, e.g. list 30 and pointPrice 5 show 25; otherwise the full list price is
            // shown.
            if (listPrice != null && listPrice > 0 && ribatePrice != null && ribatePrice > 0 && listPrice > ribatePrice) {
                listPrice = GWDHelper.subtract(listPrice, ribatePrice)
            }
            val price = GWDHelper.getPrice(product!!.getSiteId(), listPrice)
            // A null formatted price becomes empty, leaving the label with just the two spaces and
            // the deduction text.
            val priceStr = price ?: ""
            val buyString = String.format("%s  立即抵扣", priceStr)
            val symbol = GWDHelper.getSymbol(product!!.getSiteId())
            var start1 = 0
            var start2 = 0
            var symbolLength = 0
            if (!TextUtils.isEmpty(priceStr)) {
                // start1 is where the currency symbol sits in buyString. Since priceStr begins
                // buyString, indexOf(priceStr) is 0 and start2 equals start1. With no symbol
                // found, start1 stays 0 and symbolLength stays 0.
                if (!TextUtils.isEmpty(symbol) && priceStr.contains(symbol as String)) {
                    start1 = buyString.indexOf(symbol)
                    symbolLength = symbol.length
                }
                start2 = start1 + buyString.indexOf(priceStr)
            }
            val buySpan = SpannableString(buyString)
            buySpan.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14)), 0, buyString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (start1 >= 0 && symbolLength > 0) {
                buySpan.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)), start1, start1 + symbolLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // A leading symbol makes the large span cover the digits after it; a symbol further in
            // ends the span before the symbol. Example with symbol ¥ and priceStr ¥12.50:
            // buyString has length 12, the qb_px_12 span covers [0,1), the qb_px_25 span covers
            // [1,6) and the bottom span covers [6,12).
            val priceStart = if (start1 == 0) symbolLength else 0
            val priceEnd = if (start1 == 0) priceStr.length else start1
            // For an empty price priceEnd is 0, so no large span is set.
            if (start2 >= 0 && priceEnd > priceStart) {
                buySpan.setSpan(AbsoluteSizeSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_25)), priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Everything after the price, the two spaces included, is drawn by VerticalBottomSpan
            // at the qb_px_14 size and raised by the qb_px_2 size, since the offset passed is
            // negative.
            buySpan.setSpan(VerticalBottomSpan(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_14),
                    (-resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)).toFloat()), priceStr.length, buyString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            viewBinding.buy.text = buySpan
            buyState = DUIHUAN
            return
        }

        if (hasUrl()) {
            viewBinding.buy.text = "立即领取"
            buyState = LINGQU
            return
        }
        viewBinding.buy.text = "获取积分"
        buyState = HUOQU

    }

    /**
     * True when the rebate url is neither null nor empty; a null qwProduct or rebate gives false.
     */
    private fun hasUrl(): Boolean {
        val url = qwProduct?.rebate?.url
        return !TextUtils.isEmpty(url)
    }

    /**
     * False when qwProduct, rebate or pointPrice is null, or when pointPrice is zero or negative.
     */
    private fun hasRebatePrice(): Boolean {
        val ribatePrice = qwProduct?.rebate?.pointPrice ?: return false
        return ribatePrice > 0
    }

    /**
     * Looks up the user service through GoRouter; a missing service, or one not implementing
     * IUserService, counts as having no points.
     */
    private fun hasPoint(): Boolean {
        val userService = GoRouter.getInstance().getService(IUserService::class.java)
        return (userService as? IUserService)?.hasUserPoints() ?: false
    }

    override fun createViewBinding(): DetailActivityPointProductDetailLayoutBinding {
        return DetailActivityPointProductDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.shareLayout.setOnClickListener { onShareButtonClick() }
        // onClickBuyText runs before buyProduct, so its effects happen ahead of the analytics and
        // the exit or rebate flow.
        viewBinding.buy.setOnClickListener {
            onClickBuyText()
            buyProduct()
        }
    }

    override fun marginTopHeight(height: Int) {
        super.marginTopHeight(height)

        // Reassigning layoutParams, rather than only mutating them, is what makes the view request
        // a new layout with the new top margin.
        val appBarLayout = viewBinding.appBar
        val linearParam = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        linearParam.topMargin = height
        appBarLayout.layoutParams = linearParam
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // infoAdapter gets the emitted product, while the description pages are read from the
        // stored qwProduct field.
        this.viewModel.productDescLiveData.observe(this) { product: QWProduct? ->
            infoAdapter.setProduct(product)
            descAdapter.setImagePages(qwProduct?.descPages)
        }
        this.viewModel.detailBannersLiveData.observe(this) { banners: ArrayList<Banner>? -> bannerAdapter.banners = banners }
    }

    override fun onCostRebateSuccess(url: String) {
        super.onCostRebateSuccess(url)
        // Rebinds every info row after the rebate succeeds.
        infoAdapter.notifyDataSetChanged()
    }

    override fun buyProduct() {
        // Analytics come first, chosen by the state from the last onBuyTextChanged; a state
        // matching none of the three logs nothing.
        if (buyState == DUIHUAN) {
            UMengUtil.getInstance(this).commit("2600020")
            UMengCodePush.pushEvent(context, Event.SIGN_DETAIL_CLICK_DIKOU)
        } else if (buyState == LINGQU) {
            UMengUtil.getInstance(this).commit("2600021")
            UMengCodePush.pushEvent(context, Event.SIGN_DETAIL_CLICK_LINGQU)
        } else if (buyState == HUOQU) {
            UMengUtil.getInstance(this).commit("2600022")
        }
        // Only a logged-in user with points and a positive pointPrice enters the rebate link flow;
        // every other case returns RESULT_OK to the caller and closes the page.
        if (hasLogined() && hasPoint()) {
            if (!hasRebatePrice()) {
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
            val rebateCallback = ProductDetailBaseActivity.WeakReabteAdapterCallback(this)
            rebateCallback.onClickLinkRebate()
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isFanli(): Boolean {
        return true

    }

    /**
     * Re-sets the info adapter from qwProduct once price history has arrived.
     */
    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
        infoAdapter.setProduct(qwProduct)
    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        qwProduct?.let { qwProduct ->
            var listPrice = qwProduct.originalPrice
            if (listPrice == null) listPrice = qwProduct.price
            val couponPrice = qwProduct.coupon?.price
            val ribatePrice = qwProduct.rebate?.price
            val hasPromo = qwProduct.promoPlans?.isNotEmpty()
            var plan1Price: Double? = null
            var plan2Price: Double? = null
            var planHasPromos = false
            // With promo plans, the currentPrice of the first two plans is logged, and
            // planHasPromos is true if any plan has a non-empty promoLists, not only the first
            // two. Without plans, a coupon gives plan1Price as originalPrice minus the coupon
            // price, provided both are positive; for example 100 and 20 give 80.
            if (hasPromo != null && hasPromo) {
                val plans = qwProduct.promoPlans
                plans?.forEachIndexed { index, promoPlan ->
                    if (index == 0) {
                        plan1Price = promoPlan.currentPrice
                    } else if (index == 1) {
                        plan2Price = promoPlan.currentPrice
                    }
                    planHasPromos = planHasPromos || (promoPlan.promoLists != null && promoPlan.promoLists.isNotEmpty())
                }
            } else if (couponPrice != null && couponPrice > 0
                    && qwProduct.originalPrice != null && qwProduct.originalPrice!! > 0) {
                plan1Price = qwProduct.originalPrice!! - couponPrice
            }
            // The trend label is looked up by the trend value in the map PriceTrendManager
            // returns; priceTime uses the default history index only when that index is inside the
            // list.
            val priceTrend = if (qwProduct.priceTrend != null) PriceTrendManager.shared().getPriceTrendLabel(qwProduct.priceTrend!!)[qwProduct.priceTrend!!] else null
            val priceTime = if (qwProduct.priceHistorys != null && qwProduct.priceHistorys!!.isNotEmpty() && qwProduct.indexOfPriceHistoryShowDefault < qwProduct.priceHistorys!!.size) qwProduct.priceHistorys!![qwProduct.indexOfPriceHistoryShowDefault].periodName else null

            val builder = UploadLogViewModel.Builder(GROUP, qwProduct.id, qwProduct.from)
                    .setMarketId(qwProduct.market?.id)
                    .setPrice(listPrice)
                    .setPriceTrend(priceTrend, priceTime)
                    .setCouponShow(qwProduct.coupon?.price)
                    .setRebateShow(ribatePrice)
                    .setPromoPrice(plan1Price, plan2Price, planHasPromos)
            // Missing or empty promo plans are also flagged explicitly on the builder.
            if (hasPromo == null || !hasPromo) {
                builder.setPromoPlanIsEmpty()
            }
            // build() is called for its effect; the returned value is not kept.
            builder.build()
        }

    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // Ignores the passed product and re-sets the adapter from qwProduct.
        infoAdapter.setProduct(qwProduct)
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // Adapters are passed to addDelegateAdapter in this order, ending with a divider of the
        // qb_px_16 size, and only then is data requested.
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(revealedAdapter)
        addDelegateAdapter(bannerAdapter)
        addDelegateAdapter(descAdapter)
        addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))
        requestProductData()
    }

    override fun requestProductData() {
        super.requestProductData()
        // Clears the info, price-history and description data first, so earlier data is dropped
        // before the new requests are made.
        infoAdapter.setProduct(null)
        priceHistoryAdapter.reset()
        descAdapter.setImagePages(null)
        qwProduct?.let { qwProduct ->
            infoAdapter.setProduct(qwProduct)
            // Marks the same, similar, coupon and promo-plan loads as done up front; only price
            // history and description are requested here.
            qwProduct.setSamesLoaded(true)
            qwProduct.setSimilarsLoaded(true)
            qwProduct.setCouponLoaded(true)
            qwProduct.setPromoPlanLoaded(true)
            viewModel.requestPriceHistory(qwProduct)
            viewModel.requestDesc(qwProduct)
        }
    }

    override fun reloadNetData(tag: String?) {
        // Runs the base reload, then repeats this class's reset and requests.
        super.reloadNetData(tag)
        requestProductData()
    }

    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product == null) {
            qwProduct = null
            return
        }
        if (product is QWProduct) {
            qwProduct = product
        } else {
            // Any non-QWProduct recurses with null: the base class then receives null right after
            // the real product, and qwProduct is cleared.
            setProduct(null as QWProduct?)
        }
    }

    override fun getMoreRevealedsLayout(): MoreRevealedsLayout {
        return viewBinding.moreRevealedsLayout
    }

    /**
     * Each callback resolves the activity through the weak reference and does nothing once the
     * activity has been collected.
     */
    private class WeakInfoAdapterCallback(activity: PointProductDetailActivity) : PointProductInfoAdapter.Callback {

        private val weakReference: WeakReference<PointProductDetailActivity> = WeakReference(activity)

        override fun onClickImageSameSwitch() {
            val activity = weakReference.get()
            activity?.onClickImageSameSwitch(null)
        }

        override fun onClickItemImage(index: Int) {
            val activity = weakReference.get()
            activity?.let {
                val qwProduct = it.qwProduct ?: return
                // Opens the big image view at the tapped index with the rebate tag; without a
                // qwProduct nothing happens.
                BigImageActivity.start(it, qwProduct, "rebate", it._fromPage, index)
            }
        }

        override fun onClickToCostRebate(state: Int) {
            val activity = weakReference.get()
            activity?.let {
                // The buy flow without buyProduct's own events, as the events for this state follow.
                if (it.hasLogined() && it.hasPoint() && it.hasRebatePrice()) {
                    ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickLinkRebate()
                } else {
                    it.setResult(Activity.RESULT_OK)
                    it.finish()
                }
                // State 0 logs deduction, -1 logs get-points and also sets RESULT_OK and finishes,
                // and any other value logs claim. This runs after the flow above has already
                // started the rebate link or finished the page.
                when (state) {
                    0 -> {
                        //抵现
                        UMengUtil.getInstance(it).commit("2600020")
                        UMengCodePush.pushEvent(it, Event.SIGN_DETAIL_CLICK_DIKOU)
                    }
                    -1 -> {
                        //获取积分
                        UMengUtil.getInstance(it).commit("2600022")
                        it.setResult(Activity.RESULT_OK)
                        it.finish()
                    }
                    else -> {
                        //领券
                        UMengUtil.getInstance(it).commit("2600021")
                        UMengCodePush.pushEvent(it, Event.SIGN_DETAIL_CLICK_LINGQU)
                    }
                }
            }
        }

        override fun onClickProductTitle() {
            val activity = weakReference.get()
            // Tapping the title behaves like the buy button, minus onClickBuyText.
            activity?.buyProduct()
        }

    }

    /**
     * Draws its range at its own font size, shifted by mOffset from the baseline. getSize measures
     * with the same resized paint, so the reserved width matches what is drawn. It leaves fm
     * untouched, so this span does not change the line height.
     */
    private class VerticalBottomSpan(private val fontSizePx: Int, private var mOffset: Float) : ReplacementSpan() {
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val subSequence = text.subSequence(start, end)
            return getCustomTextPaint(paint).measureText(subSequence.toString()).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val subSequence = text.subSequence(start, end)
            val customTextPaint = getCustomTextPaint(paint)
            customTextPaint.getFontMetricsInt()
            // 按 mOffset 偏移基线后绘制文字
            canvas.drawText(subSequence.toString(), x, y + mOffset, customTextPaint)
        }

        private fun getCustomTextPaint(srcPaint: Paint): TextPaint {
            // Copies the source paint so color and typeface carry over without altering the paint
            // passed in.
            val paint = TextPaint(srcPaint)
            paint.textSize = fontSizePx.toFloat()
            return paint
        }

    }
}

package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.SaleProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.databinding.DetailActivitySaleProductDetailLayoutBinding
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Product2
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.PromoItem
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.util.Analytics
import com.gallavan.core.util.HashUtil
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import errors.ErrorChecker
import follow.FollowRouter
import navigator.ProductDetailNavigator
import statusbar.StatusBarUtils
import java.lang.ref.WeakReference
import java.util.Calendar

@Route(path = "/detail/ui/sale/new")
class SaleProductDetailActivityNew : ProductDetailBaseActivity<DetailActivitySaleProductDetailLayoutBinding>() {

    private var product: Product2? = null

    private val infoAdapter: SaleProductInfoAdapter by lazy {
        SaleProductInfoAdapter().apply {
            setListener(InfoAdapterCallback(this@SaleProductDetailActivityNew))
        }
    }

    private val relateAdapter: RelateProductAdapter by lazy {
        RelateProductAdapter().apply {
            setListener(RelateAdapterCallback(this@SaleProductDetailActivityNew));
        }
    }

    private val shopAdapter: ShopAdapter by lazy {
        ShopAdapter()
    }

    private val shopDescAdapter: ShopDescAdapter by lazy {
        ShopDescAdapter().apply {
            setOnRetryListener({
                retryLoad()
            })
        }
    }

    private val viewModel: ProductViewModelNew by lazy {
        ViewModelProvider(this).get(ProductViewModelNew::class.java)
    }

    override fun createViewBinding(): DetailActivitySaleProductDetailLayoutBinding {
        return DetailActivitySaleProductDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun productViewModel(): ProductViewModelNew {
        return viewModel
    }

    override fun recyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun refreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // The refresh layout is switched back with D(true) only in refreshProduct, and only once a
        // product is present.
        refreshLayout().D(false)

        addAdapter(infoAdapter)
        addAdapter(headerAdapter())
        addAdapter(extraAdapter())
        addAdapter(relateAdapter)
        addAdapter(shopAdapter)
        addAdapter(shopDescAdapter)
        addAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(R.dimen.qb_px_16)))

        // The full detail is only requested when the product arrived without title and market
        if (product == null || product?.title != null || product?.market != null) {
            refreshProduct()
        } else {
            // Success and non-empty failures both end in refreshProduct. With a null product that
            // also shows the empty page, but only after every section adapter has been cleared.
            productViewModel().requestProduct(null, null, product?.id, {
                setCurrentProduct(it);
                refreshProduct()
            }, {
                setCurrentProduct(null)
                if (ErrorChecker.isEmptyError(it)) {
                    viewBinding.statePageView.show(StatePageView.PageState.empty)
                } else {
                    refreshProduct()
                }
            })
        }
    }

    override fun buyTipView(): TextView {
        return viewBinding.bottomLayout.buyTip
    }

    override fun buyView(): TextView {
        return viewBinding.bottomLayout.buy
    }

    override fun onProductLoaded(n: Product?) {
        super.onProductLoaded(n)
        // This assumes n is a non-null Product2. A null or any other Product type makes the cast
        // throw.
        infoAdapter.setProduct(n as Product2);
    }

    override fun bottomLoginLayout(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    override fun bottomExtraView(): View? {
        return null
    }

    override fun menuView(): View {
        return viewBinding.menuIcon
    }

    override fun bottomActionView(): View? {
        return null
    }

    override fun bottomLabelView(): TextView? {
        return null
    }

    override fun bottomIconView(): View? {
        return null
    }

    override fun observeData() {
        super.observeData()
        productViewModel().relateProductsLiveData().observe(this) {
            relateAdapter.setList(it)
        }

        productViewModel().shopLiveData().observe(this) {
            shopAdapter.setProduct(it)
            shopDescAdapter.setPages(it.descPages)
        }

        productViewModel().flagLiveData().observe(this) {

        }
    }

    private fun onErrorClick(v: View) {
        // The loading page is shown first, so a retry that ends with a null product switches it to
        // the empty page.
        viewBinding.statePageView.show(StatePageView.PageState.loading)
        refreshProduct()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLightMode(this,true)
        viewBinding.statePageView.initPages()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.textView.text = "抱歉～未找到该商品价格信息"
        viewBinding.statePageView.errorPage.setOnClickListener {
            onErrorClick(it)
        }
    }

    override fun uploadLog() {
        super.uploadLog()
        product?.let {
            productViewModel().reportProduct(it)
        }
        product?.let { product ->
            val price = product.originalPrice ?: product.price
            val coupon = product.coupon?.price
            val rebate = product.rebate?.rebateValue()

            var sub: Double? = null;
            var packagePrice: Double? = null;
            var hasPackage = false;
            val hasPromoPlans = product.promoPlans != null && product.promoPlans!!.isNotEmpty()

            if (hasPromoPlans) {
                // Only the first plan's price becomes sub and the second's becomes packagePrice.
                // Later plans can still set hasPackage.
                for ((index, promoPlan) in product.promoPlans!!.withIndex()) {
                    when (index) {
                        0 -> {
                            sub = promoPlan.price;
                        }
                        1 -> {
                            packagePrice = promoPlan.price;
                        }
                    }
                    // hasPackage becomes true if any plan, at any position, has items.
                    if (!promoPlan.items.isNullOrEmpty()) {
                        hasPackage = true;
                    }
                }
            } else if (coupon != null && coupon > 0 && product.originalPrice != null && product.originalPrice!!.toDouble() > 0) {
                // This fallback applies only when there are no promo plans. For example, an
                // original price of 99 and a coupon of 10 give sub = 89.
                sub = product.originalPrice!! - coupon;
            }

            // The trend map is keyed by the trend object itself, so an absent entry yields a null
            // trend.
            val bigTrend = product.priceTrend?.run {
                PriceTrendManager.getInstance().trendMap(this)[this]
            }
            val smallTrend = product.priceHistorys?.run {
                if (isEmpty()) {
                    null
                } else if (product.indexOfPriceHistoryShowDefault < size) {
                    get(product.indexOfPriceHistoryShowDefault).trend
                } else {
                    null
                }
            }

            val builder = UploadLogViewModel.UploadLogBuilder(uploadLogViewModel(), product.id, product.from)
                .market(product.market?.marketId())
                .price(price)
                .priceTrend(bigTrend, smallTrend)
                .coupon(coupon)
                .rebate(rebate)
                .promo(sub, packagePrice, hasPackage)
            // noPromo is added only when there are no plans. promo() is still sent with any
            // coupon-derived sub.
            if (!hasPromoPlans) {
                builder.noPromo()
            }
            builder.upload()

        }
    }

    override fun applyTopMargin(topMargin: Int) {
        super.applyTopMargin(topMargin)
        // The parent must be a ConstraintLayout for this cast to hold. Assigning layoutParams
        // again makes the view re-layout with the new margin.
        viewBinding.topLayout.layoutParams = (viewBinding.topLayout.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.topMargin = topMargin
        }
    }

    override fun onPageRefresh(uri: String?) {
        super.onPageRefresh(uri)
        refreshProduct()
    }

    private fun refreshProduct() {
        // Every section is reset before new requests go out, so data from the previous product
        // never mixes with the new one.
        infoAdapter.setProduct(this.product)
        headerAdapter().clear()
        extraAdapter().clear()
        relateAdapter.setList(null)
        shopAdapter.setProduct(null)
        shopDescAdapter.setPages(null)
        this.product?.also { product ->
            setTraceId(
                HashUtil.getVal_UTF8(
                    "${product.id}:${Calendar.getInstance().time.time}",
                )
            )
            refreshLayout().D(true)

            // This guarantees imageUrls holds at least the single imageUrl, even when the list is
            // missing or empty.
            if (product.imageUrls == null || product.imageUrls!!.isEmpty()) {
                val imageUrls: ArrayList<String> = ArrayList()
                imageUrls.add(product.imageUrl)
                product.imageUrls = imageUrls
            }
            // Both flags are marked loaded up front because this screen requests neither sames nor
            // similars.
            product.samesLoaded = true
            product.similarsLoaded = true
            productViewModel().requestPriceInfo(product)
            productViewModel().requestPromotion(product)
            productViewModel().requestRelateProducts(product)
            productViewModel().requestShopInfo(product)

            infoAdapter.setProduct(product)
            headerAdapter().setProduct(product)
        } ?: kotlin.run {
            // With no product, the empty page is shown instead of any sections.
            viewBinding.statePageView.show(StatePageView.PageState.empty)
        }

    }

    /**
     * Only Product2 instances are kept. Any other Product recurses with null, so both the base
     * class and this.product end up cleared.
     */
    override fun setCurrentProduct(n: Product?) {
        super.setCurrentProduct(n)
        if (n != null) {
            if (n is Product2) {
                this.product = n
            } else {
                setCurrentProduct(null)
            }
        } else {
            this.product = n
        }
    }

    private class RelateAdapterCallback(activity: SaleProductDetailActivityNew) :
        RelateProductAdapter.Listener {

        /**
         * A weak reference keeps the adapter from holding the activity alive. Clicks arriving
         * after it is collected are ignored.
         */
        private val activityRef: WeakReference<SaleProductDetailActivityNew?> = WeakReference(activity)

        override fun onRelateItemClick(r: Product2?) {
            val activity = activityRef.get()
            activity?.let { activity ->
                ProductDetailNavigator.open(activity, r)
                Analytics.of(activity)
                    .put("position", activity.pageName())
                    .send("2400003")
            }
        }

        override fun onMoreClick() {
            val activity = activityRef.get()
            activity?.let { activity ->
                activity.product?.let { product ->
                    RelateListActivity.start(activity, product, activity.pageName())
                }
            }
        }
    }

    private class InfoAdapterCallback(activity: SaleProductDetailActivityNew) :
        SaleProductInfoAdapter.Listener {

        /**
         * A weak reference is used for the same reason as in RelateAdapterCallback.
         */
        private val activityRef: WeakReference<SaleProductDetailActivityNew?> = WeakReference(activity);

        override fun onFromClick() {
            val activity = activityRef.get()
            if (activity != null) {
                activity.product?.let { product ->
                    activity.openFrom(product.from)
                }
            }
        }

        override fun onPriceProtectionClick() {
            val activity = activityRef.get()
            if (activity != null) {
                ARouter.getInstance().build("/price/protection/helper")
                    .withString("p", activity.product?.from)
                    .run {
                        ProductRouter.getInstance().navigate(activity, this, null)
                    }
            }
        }

        override fun onPromoPlanClick(r: PromoPlan?) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.product?.let { product ->
                    val value: String? =
                        if (r!!.isBundle()) "凑单方案" else if (r.lowestPrice) "直减价最低" else if (r.lowestCount) "直减量最低" else null
                    activity.run {
                        Analytics.of(this)
                            .put("page", pageName())
                            .put("tab", value)
                            .send("900033")

                        UploadLogViewModel.UploadLogBuilder(uploadLogViewModel(), product.id, product.from).promoPlanClick().upload()
                    }

                }
            }
        }

        override fun onPromoItemClick(q: PromoItem?) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.product?.let { product ->
                    if (TextUtils.isEmpty(q?.linkUrl())) {
                        FollowRouter
                            .getInstance()
                            .openProduct(activity, product, false, null)
                    } else {
                        FollowRouter
                            .getInstance()
                            .openPromo(
                                activity,
                                product.siteId,
                                product.id,
                                q?.linkUrl(),
                                if ("url" == product.from) "default" else product.from
                            )
                    }
                    activity.run {
                        Analytics.of(this)
                            .put("page", pageName())
                            .send("900034")
                        UploadLogViewModel.UploadLogBuilder(uploadLogViewModel(), product.id, product.from).promoItemClick().upload()
                    }
                }
            }
        }
    }
}

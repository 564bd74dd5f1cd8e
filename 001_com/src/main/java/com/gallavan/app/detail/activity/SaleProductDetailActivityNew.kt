/*
 * Shows the detail page for a sale product held as a QWProduct. loadIntentData registers the
 * section adapters, then either renders the product it was given or first fetches that product's
 * info through ProductViewModel. refreshProduct clears every section, computes a new GROUP key and
 * starts the price-history, coupon/promo, related and description requests; their results come
 * back through the LiveData observers in viewModelObserve. saleProduct is the state shared by
 * refreshing, logging and the two callback classes, which reach the activity only through weak
 * references. When the network load finishes, a log record of price, trend, coupon, rebate and
 * promo prices is built.
 */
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
import com.alibaba.android.arouter.facade.Postcard
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.SaleProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.databinding.DetailActivitySaleProductDetailLayoutBinding
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.PromoInfo
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallavan.core.exception.ExceptionManager
import com.chengfenmiao.common.util.StatusBarUtil
import java.lang.ref.WeakReference
import java.util.Calendar

@Route(path = "/detail/ui/sale/new")
class SaleProductDetailActivityNew : ProductDetailBaseActivity<DetailActivitySaleProductDetailLayoutBinding>() {

    /**
     * Assigned only in setProduct, so it is either null or a QWProduct; null makes refreshProduct
     * show the empty page.
     */
    private var saleProduct: QWProduct? = null

    /**
     * The callback holds the activity weakly, so the lazily built adapter does not keep a strong
     * reference to it.
     */
    private val infoAdapter: SaleProductInfoAdapter by lazy {
        SaleProductInfoAdapter().apply {
            setCallback(InfoAdapterCallback(this@SaleProductDetailActivityNew))
        }
    }

    private val relateAdapter: RelateProductAdapter by lazy {
        RelateProductAdapter().apply {
            setCallback(RelateAdapterCallback(this@SaleProductDetailActivityNew));
        }
    }

    private val shopAdapter: ShopAdapter by lazy {
        ShopAdapter()
    }

    private val shopDescAdapter: ShopDescAdapter by lazy {
        ShopDescAdapter().apply {
            // A tap reported by the shop description section goes straight to the inherited buy
            // flow.
            setCallback({
                buyProduct()
            })
        }
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance survives
     * configuration changes.
     */
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    override fun createViewBinding(): DetailActivitySaleProductDetailLayoutBinding {
        return DetailActivitySaleProductDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // Pull-to-refresh stays off until refreshProduct has a non-null product and turns it back
        // on.
        getSmartRefreshLayout().setEnableRefresh(false)

        // Sections are added in this sequence, ending with a divider whose size comes from a
        // dimension resource.
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(relateAdapter)
        addDelegateAdapter(shopAdapter)
        addDelegateAdapter(shopDescAdapter)
        addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))

        // The full detail is only requested when the product arrived without title and market
        if (saleProduct == null || saleProduct?.title != null || saleProduct?.market != null) {
            refreshProduct()
        } else {
            // On success the fetched product goes through setProduct, which drops anything that is
            // not a QWProduct, before the refresh. On failure saleProduct is cleared; a network
            // error shows the neterr page without refreshing, and any other error refreshes, which
            // with no product shows the empty page.
            viewModel.requestProductInfo(null, null, saleProduct?.id, {
                setProduct(it);
                refreshProduct()
            }, {
                setProduct(null)
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    refreshProduct()
                }
            })
        }
    }

    fun buyTipView(): TextView? {
        return null
    }

    fun buyView(): TextView {
        // The non-null assertion throws if the bottom layout has no view with this id.
        return viewBinding.detailBottomLayout.findViewById<TextView>(R.id.detail_bottom_layout_buy_tv)!!
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // This assumes product is a non-null Product2. A null or any other Product type makes the cast
        // throw.
        infoAdapter.setProduct(product as QWProduct);
    }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    fun bottomExtraView(): View? {
        return null
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.menuIcon
    }

    fun bottomActionView(): View? {
        return null
    }

    fun bottomLabelView(): TextView? {
        return null
    }

    fun bottomIconView(): View? {
        return null
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // refreshProduct pushes null here first, so the related section is empty until this list
        // arrives.
        viewModel.relateProductListLiveData.observe(this) {
            relateAdapter.setRelateProducts(it)
        }

        // One description result fills both the shop header and the shop's image pages.
        viewModel.productDescLiveData.observe(this) {
            shopAdapter.setQWProduct(it)
            shopDescAdapter.setImagePages(it.descPages)
        }

        viewModel.showWorthTipLiveData.observe(this) {

        }
    }

    /**
     * Retrying shows the loading state, then reruns refreshProduct with the current saleProduct;
     * if that is null, the empty page replaces the loading state.
     */
    private fun onErrorClick(v: View) {
        viewBinding.statePageView.show(StatePageView.State.loading)
        refreshProduct()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this,true)
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        // This text is what the empty state shows when refreshProduct has no product.
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        viewBinding.statePageView.errorPage.setOnClickListener {
            onErrorClick(it)
        }
    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        saleProduct?.let {
            viewModel.checkWorthTipViewState(it)
        }
        // The base price prefers originalPrice over price. With promo plans, the first plan's
        // currentPrice becomes sub and the second plan's becomes packagePrice. Later plans only
        // matter for hasPackage, which turns true if any plan has a non-empty promoLists.
        saleProduct?.let { product ->
            val price = product.originalPrice ?: product.price
            val coupon = product.coupon?.price
            val rebate = product.rebate?.price

            var sub: Double? = null;
            var packagePrice: Double? = null;
            var hasPackage = false;
            // A non-null but empty plan list counts as having no plans.
            val hasPromoPlans = product.promoPlans != null && product.promoPlans!!.isNotEmpty()

            if (hasPromoPlans) {
                for ((index, promoPlan) in product.promoPlans!!.withIndex()) {
                    when (index) {
                        0 -> {
                            sub = promoPlan.currentPrice;
                        }
                        1 -> {
                            packagePrice = promoPlan.currentPrice;
                        }
                    }
                    if (!promoPlan.promoLists.isNullOrEmpty()) {
                        hasPackage = true;
                    }
                }
            } else if (coupon != null && coupon > 0 && product.originalPrice != null && product.originalPrice!!.toDouble() > 0) {
                sub = product.originalPrice!! - coupon;
            }

            // The label map returned for the trend is indexed by the trend itself; a missing entry
            // or a null trend gives null.
            val bigTrend = product.priceTrend?.run {
                PriceTrendManager.shared().getPriceTrendLabel(this)[this]
            }
            // Takes the periodName of the default history entry; an empty list, a null list or an
            // index at or beyond size all give null.
            val smallTrend = product.priceHistorys?.run {
                if (isEmpty()) {
                    null
                } else if (product.indexOfPriceHistoryShowDefault < size) {
                    get(product.indexOfPriceHistoryShowDefault).periodName
                } else {
                    null
                }
            }

            // GROUP is the key set in refreshProduct, so every record from one load shares it.
            // build() is called for its effect and its result is not kept.
            val builder = UploadLogViewModel.Builder(GROUP, product.id, product.from)
                .setMarketId(product.market?.id)
                .setPrice(price)
                .setPriceTrend(bigTrend, smallTrend)
                .setCouponShow(coupon)
                .setRebateShow(rebate)
                .setPromoPrice(sub, packagePrice, hasPackage)
            // Marks the record explicitly when no promo plan was available.
            if (!hasPromoPlans) {
                builder.setPromoPlanIsEmpty()
            }
            builder.build()

        }
    }

    override fun marginTopHeight(topMargin: Int) {
        super.marginTopHeight(topMargin)
        // The cast requires appBar to sit in a ConstraintLayout; assigning layoutParams back is
        // what makes the new margin take effect.
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.topMargin = topMargin
        }
    }

    override fun reloadNetData(uri: String?) {
        super.reloadNetData(uri)
        refreshProduct()
    }

    /**
     * Every section is reset before any new data is set, so nothing from a previous product stays
     * on screen.
     */
    private fun refreshProduct() {
        infoAdapter.setProduct(this.saleProduct)
        couponAdapter.reset()
        priceHistoryAdapter.reset()
        relateAdapter.setRelateProducts(null)
        shopAdapter.setQWProduct(null)
        shopDescAdapter.setImagePages(null)
        // GROUP is the MD5 of "id:currentMillis", so each refresh of the same product gets a new
        // key.
        this.saleProduct?.also { product ->
            GROUP = (
                Md5Utils.getVal_UTF8(
                    "${product.id}:${Calendar.getInstance().time.time}",
                )
            )
            getSmartRefreshLayout().setEnableRefresh(true)

            // A product with no image list gets a one-item list built from imageUrl; this changes
            // the product object itself.
            if (product.imageUrls == null || product.imageUrls!!.isEmpty()) {
                val imageUrls: ArrayList<String> = ArrayList()
                imageUrls.add(product.imageUrl)
                product.imageUrls = imageUrls
            }
            product.isSamesLoaded = true
            product.isSimilarsLoaded = true
            // These requests only start loading; the section adapters are filled later by the
            // observers in viewModelObserve.
            viewModel.requestPriceHistory(product)
            viewModel.requestCouponAndPromo(product)
            viewModel.requestRelateOfQWProduct(product)
            viewModel.requestDesc(product)

            infoAdapter.setProduct(product)
            couponAdapter.setProduct(product)
        } ?: kotlin.run {
            // With no product, the empty page is shown and refresh stays off.
            viewBinding.statePageView.show(StatePageView.State.empty)
        }

    }

    /**
     * The base class always receives the value first. A non-QWProduct triggers a recursive
     * setProduct(null), so the base is called a second time with null and saleProduct ends up
     * null.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product != null) {
            if (product is QWProduct) {
                this.saleProduct = product
            } else {
                setProduct(null)
            }
        } else {
            this.saleProduct = null
        }
    }

    /**
     * Holds the activity weakly; once the activity has been collected, every callback does
     * nothing.
     */
    private class RelateAdapterCallback(activity: SaleProductDetailActivityNew) :
        RelateProductAdapter.Callback {

        private val activityRef: WeakReference<SaleProductDetailActivityNew?> = WeakReference(activity)

        override fun onClickItemRelateProduct(product: QWProduct?) {
            val activity = activityRef.get()
            // Opens the related product's detail, then logs the click together with the page this
            // activity was opened from.
            activity?.let { activity ->
                RelateManager.intoDetail(activity, product)
                UMengUtil.getInstance(activity)
                    .param("position", activity._fromPage)
                    .commit("2400003")
            }
        }

        /**
         * Opens the full related list for the current product; nothing happens if saleProduct is
         * null.
         */
        override fun onClickMoreTargetProducts() {
            val activity = activityRef.get()
            activity?.let { activity ->
                activity.saleProduct?.let { product ->
                    RelateListActivity.start(activity, product, activity._fromPage)
                }
            }
        }
    }

    private class InfoAdapterCallback(activity: SaleProductDetailActivityNew) :
        SaleProductInfoAdapter.Callback {

        private val activityRef: WeakReference<SaleProductDetailActivityNew?> = WeakReference(activity);

        override fun onClickSameImageSwitch() {
            val activity = activityRef.get()
            if (activity != null) {
                activity.saleProduct?.let { product ->
                    activity.onClickImageSameSwitch(product.from)
                }
            }
        }

        override fun onClickItemImage(index: Int) {
            val activity = activityRef.get() ?: return
            // index is the position of the tapped image; _fromPage is passed for both source
            // arguments.
            activity.saleProduct?.let { BigImageActivity.start(activity, it, activity._fromPage, activity._fromPage, index) }
        }

        override fun onClickWorthIcon() {
            val activity = activityRef.get()
            if (activity != null) {
                // Routes to the protection helper with the product's from value as "p"; a null
                // saleProduct passes null.
                Postcard("/price/protection/helper", null)
                    .withString("p", activity.saleProduct?.from)
                    .run {
                        ProductRouter.getInstance().navigate(activity, this, null)
                    }
            }
        }

        /**
         * A null promoPlan throws at the non-null assertion. The tab label follows the first flag
         * that is true, in the order isCouDan, isZJPriceMin, isZJCountMin, otherwise null; a
         * promo-plan click record is then built under the current GROUP.
         */
        override fun onSelectItemPromoPlan(promoPlan: PromoPlan?) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.saleProduct?.let { product ->
                    val value: String? =
                        if (promoPlan!!.isCouDan) "凑单方案" else if (promoPlan.isZJPriceMin) "直减价最低" else if (promoPlan.isZJCountMin) "直减量最低" else null
                    activity.run {
                        UMengUtil.getInstance(this)
                            .param("page", _fromPage)
                            .param("tab", value)
                            .commit("900033")

                        UploadLogViewModel.Builder(GROUP, product.id, product.from).setPromoPlanClick().build()
                    }

                }
            }
        }

        /**
         * A null or empty url falls back to the ordinary buy flow. Otherwise the promo is opened
         * with from "url" replaced by "default" and a market id defaulting to 0. Either way the
         * click is logged and a formula-promo record is built under GROUP.
         */
        override fun onClickCurrentPromoInfo(promoInfo: PromoInfo?) {
            val activity = activityRef.get()
            if (activity != null) {
                activity.saleProduct?.let { product ->
                    if (TextUtils.isEmpty(promoInfo?.url)) {
                        BuyManager
                            .buyProduct(activity, product, null)
                    } else {
                        BuyManager
                            .promo(
                                activity,
                                product.id,
                                promoInfo?.url,
                                if ("url" == product.from) "default" else product.from,
                                null,
                                product.market?.id ?: 0
                            )
                    }
                    activity.run {
                        UMengUtil.getInstance(this)
                            .param("page", _fromPage)
                            .commit("900034")
                        UploadLogViewModel.Builder(GROUP, product.id, product.from).setFormuPromoClick().build()
                    }
                }
            }
        }
    }
}

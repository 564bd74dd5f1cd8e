/*
 * Shows a sale product's detail page as a stack of delegate adapters in a recycler view, built on
 * ProductDetailBaseActivity, which supplies the shared coupon, price history and revealed
 * adapters, the refresh layout and GROUP. loadIntentData registers the adapters in display order
 * and, when latestProduct has an id but no title and no market, fetches the full product first.
 * requestProductData then clears every section and asks ProductViewModel for coupons, related
 * products, description and follow state, and the LiveData observers refill the related, shop and
 * description sections. setProduct keeps latestProduct, which every section and both callback
 * classes read, set to a QWProduct or null. Adapter callbacks hold the activity weakly, so a click
 * after the activity is gone does nothing.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.SaleProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivitySaleProductDetailLayoutBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * 商品详情
 */
@Deprecated("")
class SaleProductDetailActivity :
    ProductDetailBaseActivity<DetailActivitySaleProductDetailLayoutBinding>() {

    /**
     * Current product as a QWProduct; only setProduct writes it, and null makes the next
     * requestProductData show the empty page.
     */
    private var latestProduct: QWProduct? = null

    /**
     * Built lazily on first use so the callback can receive the activity; the callback wraps it in
     * a WeakReference so the adapter does not keep the activity alive.
     */
    private val infoAdapter: SaleProductInfoAdapter by lazy {
        val adapter = SaleProductInfoAdapter()
        adapter.setCallback(WeakInfoAdapterCallback(this))
        adapter
    }

    private val relateProductAdapter: RelateProductAdapter by lazy {
        val adapter = RelateProductAdapter()
        adapter.setCallback(WeakRelateProductAdapterCallback(this))
        adapter
    }
    private val shopAdapter: ShopAdapter by lazy {
        ShopAdapter()
    }
    /**
     * Its callback starts buyProduct, so the purchase flow is driven from the description section.
     */
    private val shopDescAdapter: ShopDescAdapter by lazy {
        val adapter = ShopDescAdapter()
        adapter.setCallback { buyProduct() }
        adapter
    }

    /**
     * Scoped to this activity through ViewModelProvider, so it outlives configuration changes and
     * is handed to the base class through getProductViewModel.
     */
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        // The error page doubles as a retry button: a tap shows the loading state and repeats
        // requestProductData.
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView
            .setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            requestProductData()

        }
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Pushes the app bar below the status bar, e.g. a 72px status bar gives a 72px top margin;
        // the cast assumes the app bar sits in a ConstraintLayout.
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // These observers refill the sections that requestProductData cleared; one description
        // result feeds both the shop section and the description image pages.
        viewModel.relateProductListLiveData.observe(this) {
            relateProductAdapter.setRelateProducts(it)
        }
        viewModel.productDescLiveData.observe(this) {
            shopAdapter.setQWProduct(it)
            shopDescAdapter.setImagePages(it.descPages)
        }
        viewModel.showWorthTipLiveData.observe(this) {

        }
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // Refreshes the info section once coupon and promo data arrive; the cast relies on
        // setProduct keeping only QWProduct instances.
        infoAdapter.setProduct(product as QWProduct)
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // Refresh stays off until requestProductData has a product to reload.
        smartRefreshLayout.setEnableRefresh(false)
        // Sections appear in the order they are added here, ending with a divider whose height is
        // the qb_px_16 dimension.
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(revealedAdapter)
        addDelegateAdapter(relateProductAdapter)
        addDelegateAdapter(shopAdapter)
        addDelegateAdapter(shopDescAdapter)
        val height: Int = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
        addDelegateAdapter(GWDDividerDelegateAdapter(height))

        // A product carrying only an id (no title and no market) is fetched in full first. On a
        // network error the error page shows at once. On any other error the product is cleared
        // and the normal load runs, which also ends on the empty page.
        if (latestProduct != null && latestProduct?.title == null && latestProduct?.market == null) {
            viewModel.requestProductInfo(
                null,
                null,
                latestProduct?.id, {
                    // On success the full product replaces the id-only one before the normal load
                    // runs.
                    setProduct(it)
                    requestProductData()
                }, {
                    setProduct(null)
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        requestProductData()
                    }

                })
        } else {
            requestProductData()
        }
    }

    override fun requestProductData() {
        // Every section is reset first so nothing from the previous product stays visible while
        // the new requests run.
        super.requestProductData()
        infoAdapter.setProduct(latestProduct)
        couponAdapter.reset()
        priceHistoryAdapter.reset()
        relateProductAdapter.setRelateProducts(null)
        shopAdapter.setQWProduct(null)
        shopDescAdapter.setImagePages(null)
        when {
            latestProduct == null -> {
                viewBinding.statePageView.show(StatePageView.State.empty)
            }
            latestProduct != null -> {
                // GROUP is an MD5 of the id and the current time in milliseconds, e.g. id 42 at
                // 1000 ms hashes "42:1000", giving each load a fresh value that ties its log
                // records together.
                GROUP =
                    Md5Utils.getVal_UTF8(
                        latestProduct!!.id + ":" + Calendar.getInstance().time.time
                    )
                smartRefreshLayout.setEnableRefresh(true)
                // 补充默认图像
                if (latestProduct!!.imageUrls.isNullOrEmpty()) {
                    // Falls back to a one-item list holding imageUrl so the image list is not
                    // empty.
                    val images = arrayListOf<String>()
                    images.add(latestProduct!!.imageUrl)
                   latestProduct!!.imageUrls = images
                }
                // 补充默认的变量
                latestProduct!!.isSamesLoaded = true
                latestProduct!!.isSimilarsLoaded = true
                // Four requests start here; their results come back through the LiveData observers
                // and onCouponAndPromosGetDone.
                viewModel.apply {
                    requestCouponAndPromo(latestProduct!!)
                    requestRelateOfQWProduct(latestProduct!!)
                    requestDesc(latestProduct!!)
                    checkFollowState(latestProduct!!)
                }
                infoAdapter.setProduct(latestProduct)
                couponAdapter.setProduct(latestProduct!!)
        }
    }
}

/**
 * Runs after the product's network load: checks the worth tip state, then gathers the prices shown
 * on the page into one UploadLogViewModel record.
 */
override fun onProductNetLoadFinished() {
    super.onProductNetLoadFinished()
    latestProduct?.let {
        viewModel.checkWorthTipViewState(latestProduct!!)
    }
    // 数据收集 在满足的情况下
    latestProduct?.let {
        // Prefers originalPrice and falls back to price.
        var price = it.originalPrice ?: it.price
        val couponPrice = it.coupon?.price
        val rebate = it.rebate?.price

        var couDanPrice: Double? = null
        var zJPriceMinPrice: Double? = null
        var hasPromoPlans = false
        var hasPromoList = false
        // Only the first two plans give prices: plan 0 sets couDanPrice and plan 1 sets
        // zJPriceMinPrice, while hasPromoList turns true if any plan has a non-empty promo list.
        it.promoPlans?.let {
            if (it.isNotEmpty()) {
                hasPromoPlans = true
                for (i in it.indices) {
                    if (i == 0) {
                        couDanPrice = it[i].currentPrice
                    } else if (i == 1) {
                        zJPriceMinPrice = it[i].currentPrice
                    }
                    if (!it[i].promoLists.isNullOrEmpty()) {
                        hasPromoList = true
                    }
                }
            }
        }
        // Without plans, couDanPrice is original price minus coupon, e.g. 100.0 - 15.0 = 85.0,
        // computed only when both values are positive.
        if (!hasPromoPlans && couponPrice != null && couponPrice > 0 && it.originalPrice != null && it.originalPrice!! > 0) {
            couDanPrice = it.originalPrice!! - couponPrice
        }
        var priceTrendPeriod: String? = null
        val priceTrendName =
            if (it.priceTrend != null) {
                // Looks the trend up in the label map built for that trend; a missing entry yields
                // null.
                PriceTrendManager.shared().getPriceTrendLabel(it.priceTrend)[it.priceTrend]
            } else {
                null
            }
        it.priceHistorys?.let { histories ->
            if (histories.isNotEmpty()) {
                // The default history index is checked against the list size before its period
                // name is read.
                val index = it.indexOfPriceHistoryShowDefault
                if (index < it.priceHistorys!!.size) {
                    priceTrendPeriod = it.priceHistorys!![index].periodName
                }
            }
        }

        // The record is keyed by the GROUP set in requestProductData, so logs from one load share
        // a value.
        UploadLogViewModel.Builder(GROUP, it.id, it.from)
            .setMarketId(it.market?.id)
            .setPrice(price)
            .setPriceTrend(priceTrendName, priceTrendPeriod)
            .setCouponShow(couponPrice)
            .setRebateShow(rebate)
            .setPromoPrice(couDanPrice, zJPriceMinPrice, hasPromoList)
            .apply {
                // A product with no plans is flagged by setPromoPlanIsEmpty before build.
                if (!hasPromoPlans) {
                    setPromoPlanIsEmpty()
                }
            }.build()
    }

}

/**
 * A reload reruns the whole section load for the current product.
 */
override fun reloadNetData(tag: String?) {
    super.reloadNetData(tag)
    requestProductData()
}

override fun setProduct(product: Product?) {
    super.setProduct(product)
    // Any product that is not a QWProduct leaves latestProduct null, which requestProductData
    // shows as the empty page.
    latestProduct = if (product is QWProduct) {
        product

    } else {
        if (product != null) {
            setProduct(null)
        }
        null
    }
}

/**
 * Holds the activity through a WeakReference; each handler runs only while the activity is still
 * reachable.
 */
private class WeakInfoAdapterCallback(activity: SaleProductDetailActivity) :
    SaleProductInfoAdapter.Callback {

    private val weakReference: WeakReference<SaleProductDetailActivity> = WeakReference(activity)

    override fun onClickWorthIcon() {
        weakReference.get()?.let {
            // Opens the price protection helper route, passing the product's from value as "p".
            RouterManager.shared().startActivity(
                it,
                GoRouter.getInstance().build("/price/protection/helper").withString("p", it.latestProduct?.from),
                null
            )
        }
    }

    override fun onClickSameImageSwitch() {
        weakReference.get()?.let {
            it.latestProduct?.let { latestProduct -> it.onClickImageSameSwitch(latestProduct.from) }
        }
    }

    override fun onClickCurrentPromoInfo(promo: PromoInfo?) {
        weakReference.get()?.let {
            val sourceProduct = it.latestProduct
            if (sourceProduct == null) return
            val promoId =
                sourceProduct.id
            val promoUrl = promo?.url
            // 来源为 url 时传 default
            val promoFrom: String =
                if ("url" == sourceProduct.from) "default" else sourceProduct.from
            // The market id falls back to 0 when the product has no market.
            BuyManager.promo(
                it,
                promoId,
                promoUrl,
                promoFrom,
                null,
                sourceProduct.market?.id ?: 0
            )
            // Logs the click with the page the activity was opened from.
            val param = UMengUtil.getInstance(it).param("page", it._fromPage)
            param.commit("900034")

            // 数据收集 领券并购买
            UploadLogViewModel.Builder(it.GROUP, sourceProduct.id, sourceProduct.from)
                .setFormuPromoClick()
                .build()
        }

    }

    override fun onSelectItemPromoPlan(promoPlan: PromoPlan?) {
        weakReference.get()?.let {
            val sourceProduct = it.latestProduct
            if (sourceProduct == null) return
            // promoPlan must be non-null here; the tab label comes from the first flag set,
            // checked in the order isCouDan, isZJPriceMin, isZJCountMin, otherwise null.
            val tab = if (promoPlan!!.isCouDan) {
                "凑单方案"
            } else if (promoPlan.isZJPriceMin) {
                "直减价最低"
            } else if (promoPlan.isZJCountMin) {
                "直减量最低"
            } else {
                null
            }
            UMengUtil.getInstance(it).param("page", it._fromPage).param("tab", tab)
                .commit("900033")

            // 数据收集 具体优惠方案 被点击
            UploadLogViewModel.Builder(it.GROUP, sourceProduct.id, sourceProduct.from)
                .setPromoPlanClick()
                .build()
        }
    }

    /**
     * index is the tapped image position, passed on so BigImageActivity opens at that image.
     */
    override fun onClickItemImage(index: Int) {
        weakReference.get()?.let {
            it.latestProduct?.let { product ->
                BigImageActivity.start(it, product, it._fromPage, it._fromPage, index)
            }
        }
    }
}

private class WeakRelateProductAdapterCallback(activity: SaleProductDetailActivity) :
    RelateProductAdapter.Callback {
    private val weakReference: WeakReference<SaleProductDetailActivity> = WeakReference(activity)
    override fun onClickItemRelateProduct(relate: QWProduct?) {
        weakReference.get()?.let {
            // Opens the related product's detail, then logs the event with the source page as
            // "position".
            RelateManager.intoDetail(it, relate)
            UMengUtil.getInstance(it).param("position", it._fromPage).commit("2400003")
        }
    }

    override fun onClickMoreTargetProducts() {
        weakReference.get()?.let {
            // Needs a current product; without one the tap is ignored.
            it.latestProduct?.let { product ->
                RelateListActivity.start(it, product, it._fromPage)
            }
        }
    }
}

/**
 * The base class reaches this layout's views and the view model through these getters.
 */
override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout

override fun getMenuOfActionBar(): View = viewBinding.menuIcon

override fun getDetailBottomLayout(): DetailBottomLayout? = viewBinding.detailBottomLayout
override fun getDetailBottomLoginView(): DetailBottomLoginLayout = viewBinding.detailBottomLoginLayout

override fun getProductViewModel(): ProductViewModel = viewModel

/**
 * The binding is inflated from the activity's layoutInflater; the base class uses it as
 * viewBinding.
 */
override fun createViewBinding(): DetailActivitySaleProductDetailLayoutBinding {
    return DetailActivitySaleProductDetailLayoutBinding.inflate(layoutInflater)
}
}

/*
 * Shows a coupon product's detail page by stacking delegate adapters (product info, coupon, price
 * history, related products, shop, shop description and a divider) into the base activity's
 * RecyclerView. Loading an intent clears the six content adapters and re-adds them. It then either
 * fetches the full product by id, when only the id is present, or renders at once. setProduct
 * turns whatever product arrives into the TaoCouponProduct kept in taoCouponProduct. showProduct
 * starts the view model requests, and viewModelObserve feeds their LiveData results into the
 * related and shop adapters. When the network load finishes, prices, coupon, rebate, promo plans
 * and price trend are gathered into an upload-log builder.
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
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.adapter.TaoCouponProductInfoAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.databinding.DetailActivityTaocouponProductDetailLayoutBinding
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.gson.GsonManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference

/**
 * Detail page for a Taobao coupon product.
 */
@Route(path = "/detail/ui/taoCoupon/new")
class TaoCouponProductDetailActivityNew :
    ProductDetailBaseActivity<DetailActivityTaocouponProductDetailLayoutBinding>() {

    /**
     * Current product, kept in step with setProduct. When it is null, showProduct shows the empty
     * state instead of content. The weak-reference callbacks also read it.
     */
    private var taoCouponProduct: TaoCouponProduct? = null

    /**
     * One activity-scoped ProductViewModel is returned by both viewModel and getProductViewModel,
     * so the base class and this page share its requests and LiveData.
     */
    private val taoCouponViewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    val viewModel: ProductViewModel
        get() = taoCouponViewModel

    override fun getProductViewModel(): ProductViewModel = taoCouponViewModel

    private val productInfoAdapter: TaoCouponProductInfoAdapter by lazy {
        TaoCouponProductInfoAdapter().apply {
            // The callback reaches the activity only through a WeakReference, so the adapter does
            // not hold a strong reference to it.
            setCallback(ProductInfoCallback(this@TaoCouponProductDetailActivityNew))
        }
    }
    private val relateProductAdapter: RelateProductAdapter by lazy {
        RelateProductAdapter().apply {
            setCallback(RelateProductCallback(this@TaoCouponProductDetailActivityNew))
        }
    }
    private val shopAdapter: ShopAdapter by lazy { ShopAdapter() }
    private val shopDescAdapter: ShopDescAdapter by lazy {
        ShopDescAdapter().apply {
            // A buy tap in the shop description goes to the base activity's buyProduct.
            setCallback { buyProduct() }
        }
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView
    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout
    fun getCollectionButton(): View = viewBinding.detailBottomLayout.getCollectView()
    override fun getMenuOfActionBar(): View = viewBinding.menuIcon
    override fun getDetailBottomLayout() = viewBinding.detailBottomLayout
    fun getFollowPriceLayout(): View = viewBinding.detailFollowPriceLayout
    fun getFollowPriceText(): TextView = viewBinding.tvFollowPrice
    fun getUpdateFollowPriceView(): View = viewBinding.tvUpdateFollowPrice
    fun getFollowPriceShadowView(): View = viewBinding.detailFollowPriceShadowView

    override fun createViewBinding(): DetailActivityTaocouponProductDetailLayoutBinding =
        DetailActivityTaocouponProductDetailLayoutBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
    }

    override fun marginTopHeight(topMargin: Int) {
        super.marginTopHeight(topMargin)
        // The app bar gets the same top margin as the base layout. The params must be assigned
        // back for the new margin to apply.
        val params = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
        viewBinding.appBar.layoutParams = params
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // Pull-to-refresh stays off until showProduct has a non-null product, which turns it back
        // on.
        getSmartRefreshLayout().setEnableRefresh(false)
        // Content from an earlier intent is cleared before the adapters are added again, so stale
        // data is not shown while new data loads.
        productInfoAdapter.setProduct(null)
        couponAdapter.reset()
        priceHistoryAdapter.reset()
        relateProductAdapter.setRelateProducts(null)
        shopAdapter.setQWProduct(null)
        shopDescAdapter.setImagePages(null)
        addDelegateAdapter(productInfoAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(relateProductAdapter)
        addDelegateAdapter(shopAdapter)
        addDelegateAdapter(shopDescAdapter)
        // A trailing spacer whose height comes from the qb_px_16 dimension.
        addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))

        // Only the id is known: load the full product first.
        taoCouponProduct?.let { p ->
            if (p.title == null && p.market == null) {
                // On success the result goes through setProduct and is rendered. A network error
                // leaves the page as it is. Any other error clears the product and shows the empty
                // state. The return below skips the immediate showProduct, so rendering waits for
                // the fetch.
                viewModel.requestProductInfo(null, null, p.id, { setProduct(it); showProduct() },
                    { error -> if (!ExceptionManager.isNetErr(error)) { setProduct(null); showProduct() } })
                return
            }
        }
        showProduct()
    }

    override fun setProduct(newProduct: Product?) {
        super.setProduct(newProduct)
        // For a QWProduct, super.setProduct first receives the original and then, through the
        // recursive call, the converted TaoCouponProduct. Any unsupported type recurses with null,
        // which clears taoCouponProduct.
        when (newProduct) {
            null -> taoCouponProduct = null
            is TaoCouponProduct -> taoCouponProduct = newProduct
            // Other product types are converted through a JSON round trip.
            is QWProduct -> setProduct(GsonManager.getGson().fromJson<TaoCouponProduct>(GsonManager.getGson().toJson(newProduct), object : TypeToken<TaoCouponProduct>() {}.type))
            else -> setProduct(null)
        }
    }

    private fun showProduct() {
        val p = taoCouponProduct
        if (p != null) {
            // The same-product and similar-product sections are flagged as loaded; this page
            // issues no request for either.
            p.isSamesLoaded = true
            p.isSimilarsLoaded = true
            getSmartRefreshLayout().setEnableRefresh(true)
            viewModel.checkFollowState(p)
            // With no coupon url, coupons and promos are requested. Otherwise the existing coupon
            // counts as loaded, and the product is pushed straight into couponAndPromosLiveData,
            // so its observers update as if a request had returned.
            if (TextUtils.isEmpty(p.coupon?.url)) {
                viewModel.requestCouponAndPromo(p, null, false, false, null)
            } else {
                p.isCouponLoaded = true
                viewModel.couponAndPromosLiveData.setValue(p)
            }
            viewModel.requestRelateOfQWProduct(p)
            viewModel.requestDesc(p)
            productInfoAdapter.setProduct(p)
        } else {
            viewBinding.statePageView.show(StatePageView.State.empty)
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // Results of requestRelateOfQWProduct fill the related-products section.
        viewModel.relateProductListLiveData.observe(this) { list ->
            relateProductAdapter.setRelateProducts(list)
        }
        // Results of requestDesc fill both the shop header and the description image pages.
        viewModel.productDescLiveData.observe(this) { shop ->
            shopAdapter.setQWProduct(shop)
            shopDescAdapter.setImagePages(shop.descPages)
        }
    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        // Nothing is logged when there is no product.
        val detail = taoCouponProduct ?: return
        // The logged price falls back to price when originalPrice is null.
        val originalPrice = detail.originalPrice ?: detail.price
        val couponDiscount = detail.coupon?.price
        val rebateMoney = detail.rebate?.getPrice()
        var priceUpdateLive = false
        var reduceMoney: Double? = null
        var arrivalPrice: Double? = null
        val promoPlans = detail.promoPlans
        // The first plan's currentPrice becomes reduceMoney and the second's becomes arrivalPrice.
        // Later plans only matter for priceUpdateLive, which is set when any plan has a non-empty
        // promo list. With no plans, originalPrice 100 and coupon 20 give reduceMoney 80. That
        // fallback applies only when both values are above zero.
        if (promoPlans != null && promoPlans.isNotEmpty()) {
            for (i in promoPlans.indices) {
                when (i) {
                    0 -> reduceMoney = promoPlans[i].currentPrice
                    1 -> arrivalPrice = promoPlans[i].currentPrice
                }
                if (!promoPlans[i].promoLists.isNullOrEmpty()) priceUpdateLive = true
            }
        } else if (couponDiscount != null && couponDiscount > 0 && detail.originalPrice != null && detail.originalPrice!! > 0) {
            reduceMoney = detail.originalPrice!! - couponDiscount
        }

        // The trend's label is looked up by the trend itself; a missing entry gives null through
        // the String? cast.
        val evaluation = detail.priceTrend?.let { PriceTrendManager.shared().getPriceTrendLabel(it)[it] as String? }
        var priceEstimate: String? = null
        detail.priceHistorys?.let { histories ->
            if (histories.isNotEmpty()) {
                // priceEstimate is the period name of the history entry shown by default. It stays
                // null when the list is empty or the index is at or past its end.
                val index = detail.indexOfPriceHistoryShowDefault
                if (index < histories.size) {
                    priceEstimate = histories[index].periodName
                }
            }
        }

        val builder = UploadLogViewModel.Builder(GROUP, detail.id, detail.from)
            .setMarketId(detail.market?.getId())
            .setPrice(originalPrice)
            .setPriceTrend(evaluation, priceEstimate)
            .setCouponShow(couponDiscount)
            .setRebateShow(rebateMoney)
            .setPromoPrice(reduceMoney, arrivalPrice, priceUpdateLive)
        // A null or empty plan list is marked explicitly in the log entry, on top of the null
        // promo prices.
        if (promoPlans.isNullOrEmpty()) builder.setPromoPlanIsEmpty()
        builder.build()
    }

    private class ProductInfoCallback(activity: TaoCouponProductDetailActivityNew) :
        TaoCouponProductInfoAdapter.Callback {
        private val activityRef = WeakReference(activity)

        /**
         * Each callback returns quietly if the activity is gone or has no product.
         */
        override fun onClickItemImage(position: Int) {
            val activity = activityRef.get() ?: return
            val product = activity.taoCouponProduct ?: return
            // Opens the big-image viewer at the tapped position, tagged "taoCoupon" and with the
            // page the user came from.
            BigImageActivity.start(activity, product, "taoCoupon", activity._fromPage, position)
        }

        override fun onClickSameImageSwitch() {
            val activity = activityRef.get() ?: return
            val shop = activity.product
            // This reads the base class's product, not taoCouponProduct, for the from value.
            activity.onClickImageSameSwitch(shop?.from)
        }
    }

    private class RelateProductCallback(activity: TaoCouponProductDetailActivityNew) :
        RelateProductAdapter.Callback {
        private val activityRef = WeakReference(activity)

        override fun onClickItemRelateProduct(item: QWProduct?) {
            val activity = activityRef.get() ?: return
            // A null item is passed through unchanged to RelateManager.
            RelateManager.intoDetail(activity, item)
        }

        override fun onClickMoreTargetProducts() {
            val activity = activityRef.get() ?: return
            val product = activity.taoCouponProduct ?: return
            // Opens the full related-products list for the current product.
            RelateListActivity.start(activity, product, activity._fromPage)
        }
    }
}

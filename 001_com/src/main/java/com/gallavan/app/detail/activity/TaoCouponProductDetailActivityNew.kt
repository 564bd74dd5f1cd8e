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
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.databinding.DetailActivityTaocouponProductDetailLayoutBinding
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Product2
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import json.GsonUtils
import java.lang.ref.WeakReference
import errors.ErrorChecker
import statusbar.StatusBarUtils
import navigation.ProductDetailNavigator

/**
 * Detail page for a Taobao coupon product.
 */
@Route(path = "/detail/ui/taoCoupon/new")
class TaoCouponProductDetailActivityNew :
    ProductDetailBaseActivity<DetailActivityTaocouponProductDetailLayoutBinding>() {

    private var product: TaoCouponProduct? = null

    private val productViewModel: ProductViewModelNew by lazy {
        ViewModelProvider(this).get(ProductViewModelNew::class.java)
    }

    override val viewModel: ProductViewModelNew
        get() = productViewModel

    private val productInfoAdapter: TaoCouponProductInfoAdapter by lazy {
        TaoCouponProductInfoAdapter().apply {
            setListener(ProductInfoCallback(this@TaoCouponProductDetailActivityNew))
        }
    }
    private val relateProductAdapter: RelateProductAdapter by lazy {
        RelateProductAdapter().apply {
            setListener(RelateProductCallback(this@TaoCouponProductDetailActivityNew))
        }
    }
    private val shopAdapter: ShopAdapter by lazy { ShopAdapter() }
    private val shopDescAdapter: ShopDescAdapter by lazy {
        ShopDescAdapter().apply {
            setCallback { onShopDescClick() }
        }
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView
    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout
    override fun getBuyButton(): TextView = viewBinding.buy
    override fun getCollectionButton(): TextView = viewBinding.collection
    override fun getMenuIcon(): View = viewBinding.menuIcon
    override fun getFollowPriceLayout(): View = viewBinding.detailFollowPriceLayout
    override fun getFollowPriceText(): TextView = viewBinding.tvFollowPrice
    override fun getUpdateFollowPriceView(): View = viewBinding.tvUpdateFollowPrice
    override fun getFollowPriceShadowView(): View = viewBinding.detailFollowPriceShadowView

    override fun createBinding(): DetailActivityTaocouponProductDetailLayoutBinding =
        DetailActivityTaocouponProductDetailLayoutBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setStatusBarMode(this, true)
    }

    override fun setTopMargin(topMargin: Int) {
        super.setTopMargin(topMargin)
        // The layout params are assigned back so that the view picks up the new margin.
        val params = viewBinding.topLayout.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = topMargin
        viewBinding.topLayout.layoutParams = params
    }

    override fun initWithIntent(intent: Intent) {
        super.initWithIntent(intent)
        getSmartRefreshLayout().D(false)
        // Every section is emptied before being added again, so a reused activity never shows rows
        // from the previous product.
        productInfoAdapter.setProduct(null)
        getDetailSectionAdapter().reset()
        getMoreSectionAdapter().clear()
        relateProductAdapter.setData(null)
        shopAdapter.setProduct(null)
        shopDescAdapter.setPages(null)
        // The order of these calls sets the order of the sections on the page, with the divider
        // always last.
        addAdapter(productInfoAdapter)
        addAdapter(getDetailSectionAdapter())
        addAdapter(getMoreSectionAdapter())
        addAdapter(relateProductAdapter)
        addAdapter(shopAdapter)
        addAdapter(shopDescAdapter)
        addAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(R.dimen.qb_px_16)))

        // Only the id is known: load the full product first.
        product?.let { p ->
            if (p.title == null && p.market == null) {
                // Only the id is known, so the detail sections wait for this load. A failure the
                // checker calls ignorable leaves the page untouched; any other failure clears the
                // product so the empty state shows.
                viewModel.loadProduct(null, null, p.id, { updateProduct(it); showProduct() },
                    { error -> if (!ErrorChecker.isIgnorable(error)) { updateProduct(null); showProduct() } })
                // Returning here stops showProduct from running before the product is loaded. The
                // callbacks call it once the load finishes.
                return
            }
        }
        showProduct()
    }

    override fun updateProduct(newProduct: Product?) {
        super.updateProduct(newProduct)
        when (newProduct) {
            null -> product = null
            is TaoCouponProduct -> product = newProduct
            // Other product types are converted through a JSON round trip.
            is Product2 -> updateProduct(GsonUtils.getGson().j(GsonUtils.getGson().s(newProduct), object : TypeToken<TaoCouponProduct>() {}.type))
            else -> updateProduct(null)
        }
    }

    private fun showProduct() {
        val p = product
        if (p != null) {
            p.samesLoaded = true
            p.similarsLoaded = true
            getSmartRefreshLayout().D(true)
            viewModel.loadDetail(p)
            // When a coupon URL is already present, no request is made. The product is marked as
            // loaded and published straight to the coupon observers.
            if (TextUtils.isEmpty(p.coupon?.url)) {
                viewModel.loadCoupon(p, null, false)
            } else {
                p.couponLoaded = true
                viewModel.getCouponLiveData().setValue(p)
            }
            viewModel.loadRelated(p)
            viewModel.loadShopInfo(p)
            productInfoAdapter.setProduct(p)
        } else {
            // A null product, from the intent or from a failed load, always ends on the empty
            // state.
            viewBinding.statePageView.show(StatePageView.PageState.empty)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getRelateProductsLiveData().observe(this) { list ->
            relateProductAdapter.setData(list)
        }
        viewModel.getShopLiveData().observe(this) { shop ->
            shopAdapter.setProduct(shop)
            shopDescAdapter.setPages(shop.descPages)
        }
    }

    override fun updatePriceInfo() {
        super.updatePriceInfo()
        val detail = product ?: return
        val originalPrice = detail.originalPrice ?: detail.price
        val couponDiscount = detail.coupon?.amount
        val rebateMoney = detail.rebate?.getMoney()
        var priceUpdateLive = false
        var reduceMoney: Double? = null
        var arrivalPrice: Double? = null
        val promoPlans = detail.promoPlans
        // The first plan's price becomes reduceMoney and the second becomes arrivalPrice. Later
        // plans only add labels. For plans priced 88.0, 79.0 and 75.0, the values are 88.0 and
        // 79.0. Any plan with labels sets priceUpdateLive.
        if (promoPlans != null && promoPlans.isNotEmpty()) {
            for (i in promoPlans.indices) {
                when (i) {
                    0 -> reduceMoney = promoPlans[i].price
                    1 -> arrivalPrice = promoPlans[i].price
                }
                if (!promoPlans[i].labels.isNullOrEmpty()) priceUpdateLive = true
            }
        } else if (couponDiscount != null && couponDiscount > 0 && detail.originalPrice != null && detail.originalPrice > 0) {
            reduceMoney = detail.originalPrice - couponDiscount
        }

        val evaluation = detail.priceTrend?.let { PriceTrendManager.getInstance().getTrendMap(it)[it] as String? }
        var priceEstimate: String? = null
        detail.priceHistorys?.let { histories ->
            if (histories.isNotEmpty()) {
                val index = detail.indexOfPriceHistoryShowDefault
                // An out-of-range default index leaves priceEstimate null instead of throwing.
                if (index < histories.size) {
                    priceEstimate = histories[index].desc
                }
            }
        }

        val builder = UploadLogViewModel.UploadLogBuilder(getLogPage(), detail.id, detail.from)
            .setMarketId(detail.market?.getMarketId())
            .setOriginalPrice(originalPrice)
            .setPriceTrend(evaluation, priceEstimate)
            .setCouponPrice(couponDiscount)
            .setRebate(rebateMoney)
            .setPromoPrices(reduceMoney, arrivalPrice, priceUpdateLive)
        // The builder is flagged only when there are no promo plans at all.
        if (promoPlans.isNullOrEmpty()) builder.withoutPromo()
        builder.upload()
    }

    /**
     * The listener holds the activity only weakly. A click that arrives after the activity has
     * been collected does nothing.
     */
    private class ProductInfoCallback(activity: TaoCouponProductDetailActivityNew) :
        TaoCouponProductInfoAdapter.Listener {
        private val activityRef = WeakReference(activity)

        override fun onImageClick(position: Int) {
            val activity = activityRef.get() ?: return
            val product = activity.product ?: return
            BigImageActivity.start(activity, product, "taoCoupon", activity.getPageTag(), position)
        }

        override fun onShopClick() {
            val activity = activityRef.get() ?: return
            // This reads the base class's product, not the field above. A null value passes
            // through to openFrom as a null source.
            val shop = activity.getProduct()
            activity.openFrom(shop?.from)
        }
    }

    /**
     * This uses the same weak-reference pattern, so the relate adapter does not keep the activity
     * reachable.
     */
    private class RelateProductCallback(activity: TaoCouponProductDetailActivityNew) :
        RelateProductAdapter.Listener {
        private val activityRef = WeakReference(activity)

        override fun onItemClick(item: Product2) {
            val activity = activityRef.get() ?: return
            ProductDetailNavigator.open(activity, item)
        }

        override fun onMoreClick() {
            val activity = activityRef.get() ?: return
            val product = activity.product ?: return
            RelateListActivity.start(activity, product, activity.getPageTag())
        }
    }
}

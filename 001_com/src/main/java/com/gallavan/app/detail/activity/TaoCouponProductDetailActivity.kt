/*
 * Shows a detail screen for a TaoCouponProduct as a stack of delegate adapters that
 * ProductViewModel LiveData fills. When intent data loads, every adapter is reset and added again.
 * If the product has neither a title nor a market, its info is fetched first and stored through
 * setProduct. After that, requestProductData starts the follow, coupon, related-product and
 * description requests. setProduct turns a QWProduct into a TaoCouponProduct by a Gson round trip.
 * onProductNetLoadFinished builds an upload log from prices, the trend label and the history
 * period of the stored product.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.adapter.TaoCouponProductInfoAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityTaocouponProductDetailLayoutBinding
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.TaoCouponProduct
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference

@Deprecated("")
class TaoCouponProductDetailActivity : ProductDetailBaseActivity<DetailActivityTaocouponProductDetailLayoutBinding>() {

    /**
     * The current product, assigned only inside setProduct. When it is null, requestProductData
     * shows the empty state and onProductNetLoadFinished returns without logging.
     */
    private var taoCouponProduct: TaoCouponProduct? = null

    private val infoAdapter: TaoCouponProductInfoAdapter by lazy {
        TaoCouponProductInfoAdapter().apply {
            // The callback holds the activity only weakly, so this lazily built adapter does not
            // keep the activity alive.
            setCallback(WeakInfoAdapterCallback(this@TaoCouponProductDetailActivity))
        }
    }

    private val relateProductAdapter: RelateProductAdapter by lazy {
        RelateProductAdapter().apply {
            setCallback(WeakRelateProductAdapterCallback(this@TaoCouponProductDetailActivity))
        }
    }

    private val shopAdapter: ShopAdapter by lazy { ShopAdapter() }
    /**
     * A tap reported by the description section calls buyProduct.
     */
    private val shopDescAdapter: ShopDescAdapter by lazy { ShopDescAdapter().apply { setCallback { buyProduct() } } }


    /**
     * Scoped to this activity, so the same ProductViewModel is returned while the activity's
     * ViewModelStore lives.
     */
    private val viewModel: ProductViewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**获取ViewModel */
    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun createViewBinding(): DetailActivityTaocouponProductDetailLayoutBinding {
        return DetailActivityTaocouponProductDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun getRecyclerView(): RecyclerView? {
        return viewBinding.recyclerView

    }

    /**获取SmartRefreshLayout */
    override fun getSmartRefreshLayout(): SmartRefreshLayout? {
        return viewBinding.smartRefreshLayout
    }

    override fun getMenuOfActionBar(): View? {
        return viewBinding.menuIcon
    }

    override fun getDetailBottomLayout(): DetailBottomLayout? {
        return viewBinding.detailBottomLayout
    }


    /**顶部填充空白高度 */
    override fun marginTopHeight(heightPx: Int) {
        super.marginTopHeight(heightPx)
        // The cast requires appBar to sit inside a ConstraintLayout. The params are assigned back
        // so the new top margin is applied.
        val layoutParams = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = heightPx
        viewBinding.appBar.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
    }

    override fun viewModelObserve() {
        super.viewModelObserve()
        // Each description emission updates both the shop header and the description image pages.
        viewModel.relateProductListLiveData.observe(this) { products ->
            relateProductAdapter.setRelateProducts(products)
        }
        viewModel.productDescLiveData.observe(this) { newData ->
            shopAdapter.setQWProduct(newData)
            shopDescAdapter.setImagePages(newData.descPages)
        }
    }


    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)

        // Pull-to-refresh stays off until requestProductData has a product to reload.
        smartRefreshLayout.setEnableRefresh(false)
        // 重新设置Adapter
        infoAdapter.setProduct(null)
        // These are reset along with the local adapters so sections from a previous intent are not
        // shown.
        couponAdapter.reset()
        priceHistoryAdapter.reset()
        relateProductAdapter.setRelateProducts(null)
        shopAdapter.setQWProduct(null)
        shopDescAdapter.setImagePages(null)

        // 驱动更新
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(relateProductAdapter)
        addDelegateAdapter(shopAdapter)
        addDelegateAdapter(shopDescAdapter)
        // The divider is added last, with its size read from the qb_px_16 dimension.
        addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))


        // Only a product with no title and no market needs the extra fetch. One that has either
        // goes straight to requestProductData.
        if (taoCouponProduct != null && taoCouponProduct?.getTitle() == null) {
            if (taoCouponProduct?.getMarket() == null) {
                // 需要先加载Product详情
               viewModel.requestProductInfo(null, null, taoCouponProduct?.getId(), { taoCoupon ->
                   setProduct(taoCoupon)
                   requestProductData()
               }, { error ->
                   if (ExceptionManager.isNetErr(error)) {
                       // 网络异常不再处理
                   } else {
                       setProduct(null)
                       requestProductData()
                   }
               })
               // Returning here stops requestProductData from running a second time before the
               // fetch finishes.
               return
            }
        }
        requestProductData()
    }

    override fun requestProductData() {
        if (taoCouponProduct == null) {
            viewBinding.statePageView.show(StatePageView.State.empty)
        } else {

            // The same and similar lists are flagged as loaded and are not requested by this
            // screen.
            taoCouponProduct!!.setSamesLoaded(true)
            taoCouponProduct!!.setSimilarsLoaded(true)
            smartRefreshLayout.setEnableRefresh(true)

            //检查是否已关注
            viewModel.checkFollowState(taoCouponProduct!!)

            // 加载优惠券
            if (TextUtils.isEmpty(taoCouponProduct!!.getCoupon()?.url)) {
                // With no coupon URL, the view model asks for coupon and promos. Otherwise the
                // product already carries its coupon and is pushed out as loaded.
                viewModel.requestCouponAndPromo(taoCouponProduct!!,null, false,false,null)
            } else {
                taoCouponProduct!!.setCouponLoaded(true)
                viewModel.couponAndPromosLiveData.value = taoCouponProduct
                // The coupon is known, but its price history still has to be asked for, as requestCouponAndPromo does.
                viewModel.requestPriceHistory(taoCouponProduct!!)
            }

            // 加载关联商品
            viewModel.requestRelateOfQWProduct(taoCouponProduct!!)
            // 加载详情
            viewModel.requestDesc(taoCouponProduct!!)
            // 商品信息
            infoAdapter.setProduct(taoCouponProduct)
        }

    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()

        // Each log field stays null when its source value is missing.
        var productOriginPrice: Double? = null
        var couponPrice: Double? = null
        var rebatePrice: Double? = null
        var promo1Price: Double? = null
        var promo2Price: Double? = null
        var hasDetailPromoList = false

        if (taoCouponProduct == null) {return}

        // The original price falls back to the current price when it is absent.
        productOriginPrice = taoCouponProduct!!.getOriginalPrice() ?: taoCouponProduct!!.getPrice()  // 原价
        couponPrice = taoCouponProduct!!.getCoupon()?.price                                            // 优惠券金额
        rebatePrice = taoCouponProduct!!.getRebate()?.getPrice()                                           // 返利价
        if (taoCouponProduct!!.getPromoPlans() != null && taoCouponProduct!!.getPromoPlans()!!.isNotEmpty()) {
            // Only the first two promo plans supply prices. A non-empty promo list in any plan
            // sets hasDetailPromoList.
            for (i in 0 until taoCouponProduct!!.getPromoPlans()!!.size){
                if (i == 0) {promo1Price = taoCouponProduct!!.getPromoPlans()!![i].currentPrice}
                else if (i == 1) {promo2Price = taoCouponProduct!!.getPromoPlans()!![i].currentPrice}


                if (taoCouponProduct!!.getPromoPlans()!![i].promoLists != null
                    && taoCouponProduct!!.getPromoPlans()!![i].promoLists!!.isNotEmpty()) {
                    hasDetailPromoList = true
                }
            }
        } else {
            // 无详情优惠信息
            if (couponPrice != null && couponPrice > 0
                && taoCouponProduct!!.getOriginalPrice() != null && taoCouponProduct!!.getOriginalPrice()!! > 0) {
                // Without promo plans, promo1 is derived only when both the coupon and the
                // original price are positive. For example, original 99.0 minus coupon 20.0 gives
                // 79.0.
                promo1Price = taoCouponProduct!!.getOriginalPrice()!! - couponPrice
            }
        }

        var priceTrend: String? = null
        if (taoCouponProduct!!.getPriceTrend() != null) {
            // The label map returned for the trend is indexed by that same trend value, and the
            // result is cast to a nullable String.
            priceTrend = PriceTrendManager.shared().getPriceTrendLabel(taoCouponProduct!!.getPriceTrend())
                .get(taoCouponProduct!!.getPriceTrend()) as String?
        }
        //分析历史价格
        var historyPricePeriod: String? = null
        if (taoCouponProduct!!.getPriceHistorys() != null && taoCouponProduct!!.getPriceHistorys()!!.isNotEmpty()) {
            // An out-of-range default index leaves the period null. For example, index 3 with
            // three history entries gives null.
            val index: Int = taoCouponProduct!!.getIndexOfPriceHistoryShowDefault()
            historyPricePeriod = if (index < taoCouponProduct!!.getPriceHistorys()!!.size)
                taoCouponProduct!!.getPriceHistorys()!![index].periodName else null
        }



        // The builder is keyed by GROUP, the product id and its from value. The remaining setters
        // take the values derived above.
        val builder = UploadLogViewModel.Builder(GROUP,
            taoCouponProduct!!.getId(),
            taoCouponProduct!!.getFrom())
            .setMarketId(taoCouponProduct!!.getMarket()?.getId())
            .setPrice(productOriginPrice)
            .setPriceTrend(priceTrend, historyPricePeriod)
            .setCouponShow(couponPrice)
            .setRebateShow(rebatePrice)
            .setPromoPrice(promo1Price, promo2Price, hasDetailPromoList)
        // The same null-or-empty plan condition as the else branch above also marks the log as
        // having no promo plans.
        if (taoCouponProduct!!.getPromoPlans() == null || taoCouponProduct!!.getPromoPlans()!!.isEmpty()) {
            builder.setPromoPlanIsEmpty()
        }
        builder.build()

    }

    /**
     * super.setProduct always runs first. A TaoCouponProduct is stored as it is. A QWProduct is
     * converted and passed back into this method, so super.setProduct runs again with the
     * converted object. Any other type clears the product.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)

        if (product != null) {
            if (product is TaoCouponProduct) {
                this.taoCouponProduct = product
            } else if (product is QWProduct) {
                // Only fields that Gson writes and that share JSON names with TaoCouponProduct
                // survive the conversion.
                val json = GsonManager.getGson().toJson(product)
                val taoCoupon: TaoCouponProduct? = GsonManager.getGson().fromJson(json, object : TypeToken<TaoCouponProduct>(){}.type)
                setProduct(taoCoupon)
            } else {
                setProduct(null)
            }
        } else {
            this.taoCouponProduct = null
        }
    }

    /**
     * Forwards info-adapter clicks to the activity. If the activity has been collected, the clicks
     * are ignored.
     */
    private class WeakInfoAdapterCallback(activity: TaoCouponProductDetailActivity) : TaoCouponProductInfoAdapter.Callback {

        private var weakReference: WeakReference<TaoCouponProductDetailActivity> = WeakReference(activity)

        override fun onClickItemImage(index: Int) {
            // The image screen opens at the clicked index with the "taoCoupon" tag, and only if
            // taoCouponProduct is set.
            weakReference?.get()?.let { activity ->
                activity.taoCouponProduct?.let { product ->
                    BigImageActivity.start(activity, product, "taoCoupon", activity._fromPage, index)
                }
            }
        }

        override fun onClickSameImageSwitch() {
            weakReference?.get()?.apply {
                // Passes the from value of the activity's product, which may be null.
                onClickImageSameSwitch(product?.from)
            }
        }

    }

    /**
     * Forwards related-product clicks through a weak reference, so the adapter never keeps the
     * activity alive.
     */
    private class WeakRelateProductAdapterCallback(activity: TaoCouponProductDetailActivity) : RelateProductAdapter.Callback {

        private var weakReference: WeakReference<TaoCouponProductDetailActivity> = WeakReference(activity)

        override fun onClickItemRelateProduct(product: QWProduct?) {
            weakReference?.get()?.apply {
                // The clicked QWProduct is passed through, even if it is null.
                RelateManager.intoDetail(this, product)
            }
        }

        override fun onClickMoreTargetProducts() {
            // The related list opens only while taoCouponProduct is set, and it carries the
            // activity's _fromPage.
            weakReference?.get()?.let { activity ->
                activity.taoCouponProduct?.let { product ->
                    RelateListActivity.start(activity, product, activity._fromPage)
                }
            }
        }

    }

}

package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.adapter.ZDMFavorableAdapter
import com.gallavan.app.detail.activity.adapter.ZDMProductInfoAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.databinding.DetailActivityZdmProductDetailLayoutBinding
import com.gallavan.app.detail.widget.FavorableBuyStepNoLinkDialog
import com.gallavan.app.detail.widget.ZDMFavorableView
import com.gallavan.app.enty.DealItem
import com.gallavan.app.enty.DetailRank
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.ProductLabel
import com.gallavan.app.enty.Product2
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.util.Analytics
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import error.ErrorChecker
import gson.GsonUtils
import navigation.ProductDetailNavigator
import router.FollowRouter
import statusbar.StatusBarUtils
import java.util.HashMap

@Route(path = "/detail/ui/zdm")
class ZDMProductDetailActivityNew : ProductDetailBaseActivity<DetailActivityZdmProductDetailLayoutBinding>() {

    private val productInfoAdapter: ZDMProductInfoAdapter by lazy {
        val adapter = ZDMProductInfoAdapter()
        adapter.setCallback(object : ZDMProductInfoAdapter.Callback {
            override fun onProtectionClick() {
                // Clicks can arrive before a product has been loaded, so each handler that reads
                // product checks it first.
                if (product != null) {
                    val postcard = ARouter.getInstance().build("/price/protection/helper")
                        .withString("p", product!!.from)
                    ProductRouter.getInstance().navigate(this@ZDMProductDetailActivityNew, postcard, null)
                }
            }

            override fun onLinkClick(link: String) {
                if (product != null) {
                    FollowRouter.getInstance().openLink(
                        this@ZDMProductDetailActivityNew,
                        product!!.siteId,
                        product!!.id,
                        link,
                        product!!.from,
                        product!!.extra
                    )
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100015")
                }
            }

            override fun onPromoClick() {
                if (product != null) {
                    favorableView.setPromos(product!!.promos).show(this@ZDMProductDetailActivityNew)
                }
            }

            override fun onRankClick(rank: DetailRank) {
                // The provider is resolved through a safe cast. If it is missing, openRank is
                // skipped, but the event is still recorded.
                val detailProvider = ARouter.getInstance().build("/detail/product/service")
                    .navigation() as? IProductDetailProvider
                detailProvider?.openRank(this@ZDMProductDetailActivityNew, rank, null)
                Analytics.with(this@ZDMProductDetailActivityNew).event("100016")
            }

            override fun onLabelClick(label: ProductLabel) {
                if (product != null) {
                    // Tags and keywords pass the label text in different argument slots. A label
                    // that is neither opens nothing but still records event 100013.
                    if (label.isTag()) {
                        FollowRouter.getInstance().openLabel(
                            this@ZDMProductDetailActivityNew,
                            null,
                            label.text,
                            product!!.from,
                            product!!.extra
                        )
                    } else if (label.isKeyword()) {
                        FollowRouter.getInstance().openLabel(
                            this@ZDMProductDetailActivityNew,
                            label.text,
                            null,
                            product!!.from,
                            product!!.extra
                        )
                    }
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100013")
                }
            }

            override fun onCloseClick() {
                toBuy()
                Analytics.with(this@ZDMProductDetailActivityNew).event("100014")
            }

            override fun onShowAllClick() {
                showAll(null)
            }

            override fun onImageClick(position: Int) {
                if (product != null) {
                    BigImageActivity.start(
                        this@ZDMProductDetailActivityNew,
                        product!!,
                        "zdm",
                        getPageName(),
                        position
                    )
                }
            }

            override fun onItemClick(item: Product?) {
                if (item != null) {
                    FollowRouter.getInstance().openProduct(this@ZDMProductDetailActivityNew, item) {
                        // The callback's parameter map may be null, so a fresh map is used. The
                        // "page" entry overwrites any value already present.
                        val params: MutableMap<String, String> = it ?: HashMap()
                        // The analytics event is sent only when both the page name and the event
                        // name are non-empty. The click log below is uploaded either way.
                        if (!TextUtils.isEmpty(getPageName()) && !TextUtils.isEmpty(getItemClickEvent())) {
                            params["page"] = getPageName()
                            val analytics = Analytics.with(this@ZDMProductDetailActivityNew)
                            params.forEach { (key, value) ->
                                analytics.param(key, value)
                            }
                            analytics.event(getItemClickEvent())
                        }
                    }
                    UploadLogViewModel.UploadLogBuilder(
                        getLogSource(),
                        item.id,
                        item.from
                    )
                        .setClicked()
                        .upload()
                }
            }

            override fun onFeedbackClick() {
                Analytics.with(this@ZDMProductDetailActivityNew).event("900009")
            }
        })
        adapter
    }

    private val favorableAdapter:ZDMFavorableAdapter by lazy {
        val adapter = ZDMFavorableAdapter()
        adapter.setCallback(object : ZDMFavorableAdapter.Callback {
            override fun onFavorableLinkClick(link: String) {
                if (product != null) {
                    FollowRouter.getInstance()
                        .openLink(
                            this@ZDMProductDetailActivityNew,
                            product!!.siteId,
                            product!!.id,
                            link,
                            product!!.from,
                            product!!.extra
                        )
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100017")
                }
            }

            override fun onFavorableMoreClick(text: String) {
                favorableDialog.show(this@ZDMProductDetailActivityNew)
            }

            override fun onFavorableItemClick(link: String) {
                if (product != null) {
                    FollowRouter.getInstance()
                        .openLink(
                            this@ZDMProductDetailActivityNew,
                            product!!.siteId,
                            product!!.id,
                            link,
                            product!!.from,
                            product!!.extra
                        )
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100017")
                }
            }

            override fun onImageListClick(position: Int, images: List<String>) {
                BigImageActivity.startWithImages(
                    this@ZDMProductDetailActivityNew, images, "zdm", "zdm", position, false
                )
                Analytics.with(this@ZDMProductDetailActivityNew).event("100018")

            }
        })
        adapter

    }


    private val relateAdapter: RelateProductAdapter by lazy {
        val adapter = RelateProductAdapter()
        adapter.setCallback(object : RelateProductAdapter.Callback {

            override fun onRelateItemClick(item: Product2?) {
                if (item != null) {
                    ProductDetailNavigator.open(this@ZDMProductDetailActivityNew, item)
                    // Two events are sent for one relate click.
                    Analytics.with(this@ZDMProductDetailActivityNew).param("position", getPageName())
                        .event("2400001")
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100019")
                }
            }

            override fun onRelateMoreClick() {
                if (product != null) {
                    RelateListActivity.start(
                        this@ZDMProductDetailActivityNew, product!!, getPageName()
                    )
                }
            }

        })
        adapter
    }
    // 店铺
    private val shopAdapter: ShopAdapter by lazy {
        ShopAdapter()
    }
    private val shopDescAdapter: ShopDescAdapter by lazy {
        val adapter = ShopDescAdapter()
        adapter.setCallback { toBuy() }
        adapter
    }
    private val favorableView: ZDMFavorableView by lazy {
        val control = ZDMFavorableView(this)
        control.setCallback(object : ZDMFavorableView.Callback {
            override fun onCloseClick() {
                toBuy()
            }

            // The first element of the coupon pair is used as the link. Nothing is opened when the
            // product or the pair is null.
            override fun onCouponLinkClick(coupon: Pair<String?, String?>?) {
                if (product != null && coupon != null) {
                    FollowRouter.getInstance()
                        .openLink(
                            this@ZDMProductDetailActivityNew,
                            product!!.siteId,
                            product!!.id,
                            coupon.first,
                            product!!.from,
                            product!!.extra
                        )
                    Analytics.with(this@ZDMProductDetailActivityNew).event("100015")
                }

            }

        })
        return@lazy control
    }

    private val favorableDialog: FavorableBuyStepNoLinkDialog by lazy {
        FavorableBuyStepNoLinkDialog(this@ZDMProductDetailActivityNew)
    }

    private var scrollY: Int = 0
    private var product: DealItem? = null
    private var tabName: String? = null

    private val productViewModel: ProductViewModelNew by lazy {
        ViewModelProvider(this).get(ProductViewModelNew::class.java)
    }

    private fun renderProduct() {
        // Without a product, the empty page is shown with a fully opaque title bar, because the
        // scroll listener will not fade it in over an empty list.
        if (product == null) {
            viewBinding.titleView.alpha = 1f
            viewBinding.titleBackground.alpha = 1f
            viewBinding.statePageView.show(StatePageView.PageState.empty)
            viewBinding.smartRefreshLayout.D(false)
            return
        }
        viewBinding.titleView.alpha = 0f
        viewBinding.titleBackground.alpha = 0f
        viewBinding.statePageView.hide()
        viewBinding.smartRefreshLayout.D(true)

        // Both loaded flags are set before the five loads start.
        product!!.isCouponLoaded = true
        product!!.isPromoPlanLoaded = true
        getViewModel().loadPromoPlans(product!!)
        getViewModel().loadRank(product!!)
        getViewModel().loadCoupon(product!!)
        getViewModel().loadRelateProducts(product!!.id)
        getViewModel().loadShop(product!!)

        if (product!!.coupon != null) {
            product!!.isCouponLoaded = true
        }
        productInfoAdapter.setProduct(product)
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout

    override fun initWithIntent(intent: Intent) {
        super.initWithIntent(intent)

        scrollY = 0

        // The adapters are cleared before being added again, so data from a previous intent is not
        // shown while the new product loads.
        productInfoAdapter.setProduct(null)
        favorableAdapter.setProduct(null)
        getPriceAdapter().reset()
        getPriceAdapter().setShowTop(false)
        getPriceAdapter().setShowBottom(false)
        getPriceAdapter().setShowDivider(true)
        relateAdapter.setProducts(null)
        shopAdapter.setShop(null)
        shopDescAdapter.setPages(null)

        addAdapter(productInfoAdapter);
        addAdapter(favorableAdapter)
        addAdapter(getPriceAdapter())
        addAdapter(relateAdapter)
        addAdapter(shopAdapter)
        addAdapter(shopDescAdapter)
        // The divider adapter is added last, after all content adapters.
        addAdapter(
            GWDDividerDelegateAdapter(
                resources
                    .getDimensionPixelSize(R.dimen.qb_px_16)
            )
        )

        Analytics.with(this)
            .param("page", getPageName())
            .param("tab", tabName)
            .event("100001")

        viewBinding.statePageView.show(StatePageView.PageState.loading)
        // Only an id is known: load the full product before rendering
        if (product != null && product!!.title == null) {
            // Only a product with neither title nor market is fetched by id. If a market is
            // present, the method falls through and renders whatever fields are already set.
            if (product!!.market == null) {
                getViewModel().loadProductDetail(
                    null, null, product!!.id, {
                        updateProduct(it)
                        this.renderProduct()
                    }
                ) {
                    // A network error keeps the product and shows the retry page with an opaque
                    // title. Any other error is treated as "no such product", which leads to the
                    // empty page.
                    if (ErrorChecker.isNetError(it)) {
                        viewBinding.titleView.alpha = 1f
                        viewBinding.titleBackground.alpha = 1f
                        viewBinding.smartRefreshLayout.D(false)
                        viewBinding.statePageView.show(StatePageView.PageState.neterr)
                    } else {
                        updateProduct(null)
                        this.renderProduct()
                    }
                }
                // The return stops rendering until the load completes. The success and failure
                // callbacks each call renderProduct themselves.
                return
            }
        }
        renderProduct()
    }

    override fun uploadPriceLog() {
        super.uploadPriceLog()

        if (product != null) {
            productViewModel.reportView(product!!)
            // The logged original price falls back to the current price when no original price is
            // set.
            var tempPrice = product!!.originalPrice
            if (tempPrice == null) {
                tempPrice = product!!.price
            }

            val couponPrice = if (product!!.coupon == null) null else product!!.coupon.price
            val rebatePrice = if (product!!.rebate == null) null else product!!.rebate.getAmount()
            val promoPlans = product!!.promoPlans
            var plan1Price: Double? = null
            var plan2Price: Double? = null
            var hasPlanLabel = false
            val hasPromoPlan = promoPlans != null && !promoPlans.isEmpty()
            if (hasPromoPlan) {
                // Only the first two plans supply prices. A label on any plan, including those
                // past index 1, sets hasPlanLabel.
                for (planIndex in promoPlans.indices) {
                    when (planIndex) {
                        0 -> {
                            plan1Price = promoPlans[planIndex].price
                        }

                        1 -> {
                            plan2Price = promoPlans[planIndex].price
                        }
                    }
                    if (promoPlans[planIndex].labels != null && promoPlans[planIndex].labels.size > 0) {
                        hasPlanLabel = true
                    }
                }
            } else {
                // With no promo plans, plan 1 is derived as original price minus coupon. For
                // example, 199.0 - 20.0 = 179.0. It is only derived when both values are positive.
                if (couponPrice != null && couponPrice > 0 && product!!.originalPrice != null && product!!.originalPrice > 0) {
                    plan1Price = product!!.originalPrice - couponPrice;
                }
            }
            var priceTrendStr: String? = null
            if (product!!.priceTrend != null) {
                val priceTrend = PriceTrendManager.getInstance().getTrendMap(product!!.priceTrend)
                priceTrendStr = priceTrend[product!!.priceTrend]
            }

            var seriesName: String? = null
            if (product!!.priceHistorys != null)
                // The default series name is read only when the index is below the list size.
                // Otherwise it is logged as null.
                if (product!!.priceHistorys.isNotEmpty() && product!!.indexOfPriceHistoryShowDefault < product!!.priceHistorys.size) {
                    seriesName =
                        product!!.priceHistorys.elementAt(product!!.indexOfPriceHistoryShowDefault).name
                }

            val logBuilder: UploadLogViewModel.UploadLogBuilder =
                UploadLogViewModel.UploadLogBuilder(getLogSource(), product!!.id, product!!.from)
                    .setMarket(if (product!!.market == null) null else product!!.market.getId())
                    .setOriginalPrice(tempPrice)
                    .setPriceTrend(priceTrendStr, seriesName)
                    .setCoupon(couponPrice)
                    .setRebate(rebatePrice)
                    .setPromoPlan(plan1Price, plan2Price, hasPlanLabel)
            // markNoPromoPlan is sent both when the list is null and when it is empty.
            if (!hasPromoPlan) {
                logBuilder.markNoPromoPlan()
            }
            logBuilder.upload()
        }
    }

    override fun bindFavorableData() {
        super.bindFavorableData()
        // The favorable section reads the product at bind time. If the product changes later, it
        // needs another bind.
        favorableAdapter.setProduct(product)
    }

    override fun getBuyButton(): TextView {
        return viewBinding.detailBottomLayout.buy
    }

    override fun getCollectionButton(): TextView {
        return viewBinding.detailBottomLayout.collection
    }

    override fun onProductInfoUpdated(p: String?) {
        super.onProductInfoUpdated(p)
        // Each info update re-renders, which starts all five loads again.
        renderProduct()
    }

    override fun getBottomLoginLayout(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    override fun getFollowPriceLayout(): View = viewBinding.detailFollowPriceLayout

    /**
     * A Product2 is converted to a DealItem and passed back through this method, so
     * super.updateProduct runs twice: once with the original value and once with the converted
     * one. Any other Product subtype clears the product. If Gson yields null, the recursive call
     * also ends with product set to null.
     */
    override fun updateProduct(value: Product?) {
        super.updateProduct(value)
        if (value != null) {
            if (value is DealItem) {
                product = value
            } else if (value is Product2) {
                // Convert the plain product into a DealItem through its JSON form
                val oldProduct2 = value as Product2?
                val json = GsonUtils.getGson().toJson(oldProduct2)
                val jsonParser = GsonUtils.getGson()
                // A TypeToken subclass keeps the DealItem type at runtime, which is what Gson
                // needs to build the target class from JSON.
                val productToken = ProductTypeToken()
                val dealItem = jsonParser.fromJson<DealItem>(json, productToken.type)
                updateProduct(dealItem)
            } else {
                updateProduct(null)
            }
        } else {
            product = null
        }
    }

    override fun getFollowPriceShadowView(): View {
        return viewBinding.detailFollowPriceShadowView
    }

    override fun getFollowPriceView(): TextView {
        return viewBinding.tvFollowPrice
    }

    override fun getUpdateFollowPriceView(): View {
        return viewBinding.tvUpdateFollowPrice
    }

    override fun createViewBinding(): DetailActivityZdmProductDetailLayoutBinding =
        DetailActivityZdmProductDetailLayoutBinding.inflate(layoutInflater)

    override fun getViewModel(): ProductViewModelNew = productViewModel


    override fun observeViewModel() {
        super.observeViewModel()

        getViewModel().getRelateProducts()
            .observe(this) { products -> relateAdapter.setProducts(products) }
        getViewModel().getShop().observe(this) { product2 ->
            shopAdapter.setShop(product2)
            shopDescAdapter.setPages(product2.descPages)
        }


        // Only the first rank is shown. A null or empty list clears it.
        getViewModel().getRanks()
            .observe(this) { details ->
                if (details != null && details.isNotEmpty()) {
                    productInfoAdapter.setRank(details[0])
                } else {
                    productInfoAdapter.setRank(null)
                }
            }



        productViewModel.getScrollEvent().observe(this) { showTime ->
            if (showTime) {
                val callback = productInfoAdapter.getScrollTarget()
                // getScrollTarget is read as [position, a, b], and the list scrolls to that
                // position with offset a - b. For example, [3, 500, 120] gives position 3 with
                // offset 380.
                var dy: Int = callback[1] - callback[2]
                scrollToPositionWithOffset(callback[0], dy)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The accumulated scroll sum is restored so the title alpha matches the restored list.
        scrollY = if (savedInstanceState == null) 0 else savedInstanceState.getInt(
            DISTANCE_OF_SCROLL_Y
        )

        StatusBarUtils.setLightMode(this, true)


        viewBinding.statePageView.initPages()

        viewBinding.statePageView.emptyPage.imageView
            .setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.textView
            .text = "抱歉～未找到该商品价格信息"
        // Retrying re-renders the current product without reloading detail. This means a null
        // product ends on the empty page.
        viewBinding.statePageView.errorPage.setOnClickListener { v: View? ->
            viewBinding.statePageView.show(StatePageView.PageState.loading)
            renderProduct()
        }

        // Fade the title bar in while scrolling down
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val offsetHeight: Int = resources
                    .getDimensionPixelSize(R.dimen.qb_px_100)

                // scrollY is a running sum of dy values rather than a measured offset, so it can
                // drift. Every branch that sees the first item fully visible resets it to 0.
                scrollY += dy
                if (scrollY < 0) {
                    scrollY = 0
                }


                var alpha = 0f
                // With no adapter or no items there is nothing to scroll under the title, so it
                // stays transparent and the sum restarts.
                if (recyclerView.adapter == null || recyclerView.adapter!!
                        .itemCount == 0
                ) {
                    scrollY = 0
                    alpha = 0f
                } else if (scrollY < offsetHeight) {
                    // Below the threshold the alpha is linear, so with offsetHeight = 100 px and
                    // scrollY = 40, alpha is 0.4. If item 0 is still fully visible, the sum is
                    // treated as drift and reset.
                    alpha = if (getLayoutManager().findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                        0f
                    } else {
                        scrollY * 1f / offsetHeight
                    }
                } else {
                    if (getLayoutManager().findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                        alpha = 0f
                    } else {
                        alpha = 1f
                    }
                }
                viewBinding.titleBackground.alpha = alpha
                viewBinding.titleView.alpha = alpha
            }
        })

        viewBinding.detailBottomLoginLayout.setCallback {
            ProductRouter.getInstance().login(
                this@ZDMProductDetailActivityNew,
                272, null
            )
        }

        viewBinding.detailBottomLayout.actionButton.setOnClickListener { onBottomActionClick() }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This key is also read back in onCreate.
        outState.putInt(DISTANCE_OF_SCROLL_Y, scrollY)
    }

    override fun applyTopMargin(marginTop: Int) {
        super.applyTopMargin(marginTop)


        val titleBar = viewBinding.titleLayout
        // The params are assigned back to the view so the new top margin takes effect.
        val layoutTitleParams = viewBinding.titleLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutTitleParams.topMargin = marginTop
        titleBar.layoutParams = layoutTitleParams
    }

    override fun getMenuIcon(): View {
        return viewBinding.menuIcon
    }

    class ProductTypeToken : TypeToken<DealItem>()

    companion object {
        private const val DISTANCE_OF_SCROLL_Y = "scroll_y_distance"
    }


}

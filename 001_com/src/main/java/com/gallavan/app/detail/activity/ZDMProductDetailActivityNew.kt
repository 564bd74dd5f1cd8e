/*
 * Shows the detail page for a ZDMProduct deal as one RecyclerView made of stacked delegate
 * adapters: product info, favorable promos, price history, related products, shop, shop
 * description and a divider. loadIntentData clears every section, re-adds the adapters and calls
 * loadProduct. loadProduct either fetches the full product by id or renders the one it already
 * has. renderProduct starts the view-model requests, and viewModelObserve routes their LiveData
 * results into the adapters. The mutable zdmProduct and scrollY are shared by all click handlers,
 * the scroll listener and the logging built in onProductNetLoadFinished.
 */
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
import com.alibaba.android.arouter.facade.Postcard
import com.dalrarix.router.GoRouter
import com.google.gson.reflect.TypeToken
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.adapter.ZDMFavorableAdapter
import com.gallavan.app.detail.activity.adapter.ZDMProductInfoAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.databinding.DetailActivityZdmProductDetailLayoutBinding
import com.gallavan.app.detail.widget.FavorableBuyStepNoLinkDialog
import com.gallavan.app.detail.widget.ZDMFavorableView
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.router.RouterManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.chengfenmiao.common.util.StatusBarUtil
import java.util.HashMap

/**
 * The route path lets router navigation open this page.
 */
@Route(path = "/detail/ui/zdm")
class ZDMProductDetailActivityNew : ProductDetailBaseActivity<DetailActivityZdmProductDetailLayoutBinding>() {

    /**
     * Built lazily on first access. Its handlers read zdmProduct at click time, so they act on
     * whichever product is current, and those that check it do nothing while it is null.
     */
    private val productInfoAdapter: ZDMProductInfoAdapter by lazy {
        val adapter = ZDMProductInfoAdapter()
        adapter.callback = (object : ZDMProductInfoAdapter.Callback {
            override fun onClickWorthIcon() {
                if (zdmProduct != null) {
                    // Opens the price-protection helper page and passes the product's from value
                    // as the "p" extra.
                    val postcard = Postcard("/price/protection/helper", null)
                        .withString("p", zdmProduct!!.from)
                    ProductRouter.getInstance().navigate(this@ZDMProductDetailActivityNew, postcard, null)
                }
            }

            override fun onClickItemPromo(link: String) {
                if (zdmProduct != null) {
                    // The market id falls back to 0 when the product has no market, so promo
                    // opening never needs a market.
                    BuyManager.promo(
                        this@ZDMProductDetailActivityNew,
                        zdmProduct!!.id,
                        link,
                        zdmProduct!!.from,
                        zdmProduct!!.etag,
                        zdmProduct!!.market?.id ?: 0
                    )
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100015")
                }
            }

            override fun onClickFavorable() {
                if (zdmProduct != null) {
                    // setPromoPairList returns the view itself, so show can be chained. The view
                    // is created on this first use.
                    favorableView.setPromoPairList(zdmProduct!!.promos).show(this@ZDMProductDetailActivityNew)
                }
            }

            override fun onClickRank(rank: RelateRank) {
                // The safe cast yields null when no provider service is found; startRank is then
                // skipped, but the analytics event below is still committed.
                val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java) as? IProductDetailProvider
                detailProvider?.startRank(this@ZDMProductDetailActivityNew, rank, null)
                UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100016")
            }

            override fun onClickItemLabel(label: Label) {
                if (zdmProduct != null) {
                    // URL labels pass their content in the third slot of transformUrl and item
                    // labels in the second. A label that is neither opens nothing but still
                    // reaches the commit below.
                    if (label.isClickOfUrl) {
                        BuyManager.transformUrl(
                            this@ZDMProductDetailActivityNew,
                            null,
                            label.clickContent,
                            zdmProduct!!.from,
                            zdmProduct!!.etag,
                            zdmProduct!!.market?.id ?: 0
                        )
                    } else if (label.isClickOfItem()) {
                        BuyManager.transformUrl(
                            this@ZDMProductDetailActivityNew,
                            label.clickContent,
                            null,
                            zdmProduct!!.from,
                            zdmProduct!!.etag,
                            zdmProduct!!.market?.id ?: 0
                        )
                    }
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100013")
                }
            }

            // Tapping the price area buys the current product, the same as the shop description
            // callback and the favorable view's buy button.
            override fun onClickPriceInfoLayout() {
                buyProduct()
                UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100014")
            }

            override fun onClickImageSameSwitch() {
                // Hands off to the activity's own onClickImageSameSwitch with a null argument.
                onClickImageSameSwitch(null)
            }

            override fun onClickItemImage(position: Int) {
                if (zdmProduct != null) {
                    // Opens the large-image viewer on the tapped position, tagged "zdm" and
                    // carrying the source page.
                    BigImageActivity.start(
                        this@ZDMProductDetailActivityNew,
                        zdmProduct!!,
                        "zdm",
                        _fromPage,
                        position
                    )
                }
            }

            override fun onClickProductCoupon(item: Product) {
                if (item != null) {
                    // The completion may get null params; an empty HashMap replaces them so "page"
                    // can still be added. The event is sent only when both _fromPage and
                    // couponEventId are non-empty.
                    zdmViewModel.goCoupon(this@ZDMProductDetailActivityNew, item) {
                        val params: MutableMap<String, String> = it ?: HashMap()
                        if (!TextUtils.isEmpty(_fromPage) && !TextUtils.isEmpty(couponEventId)) {
                            // TextUtils.isEmpty already ruled out null here, so the elvis only
                            // satisfies the type.
                            params["page"] = _fromPage ?: ""
                            val analytics = UMengUtil.getInstance(this@ZDMProductDetailActivityNew)
                            params.forEach { (key, value) ->
                                analytics.param(key, value)
                            }
                            analytics.commit(couponEventId)
                        }
                    }
                    // The coupon-click log is built right after goCoupon starts, whatever its
                    // completion later reports.
                    UploadLogViewModel.Builder(
                        GROUP,
                        item.id,
                        item.from
                    )
                        .setCouponClick()
                        .build()
                }
            }

            override fun onScrollImage() {
                UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("900009")
            }

            // The older page has no link-query, latest-promo or title entries of its own
            override fun onClickQueryUrlProduct() {}

            override fun onClickLatestPromo(zdmProduct: ZDMProduct) {}

            override fun onClickProductTitle() {}
        })
        adapter
    }

    /**
     * Its zdmProduct is set only in onProductPriceHistoryGetDone, so this section stays without a
     * product until the price history finishes.
     */
    private val favorableAdapter:ZDMFavorableAdapter by lazy {
        val adapter = ZDMFavorableAdapter()
        adapter.callback = (object : ZDMFavorableAdapter.Callback {
            override fun onClickItemPromo(link: String?) {
                if (zdmProduct != null) {
                    BuyManager
                        .promo(
                            this@ZDMProductDetailActivityNew,
                            zdmProduct!!.id,
                            link,
                            zdmProduct!!.from,
                            zdmProduct!!.etag,
                            zdmProduct!!.market?.id ?: 0
                        )
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100017")
                }
            }

            // Every buy step without a link opens the same shared dialog.
            override fun onClickItemBuyStepOfNoLink(text: String?) {
                favorableDialog.show(this@ZDMProductDetailActivityNew)
            }

            // A buy step with a link is opened like a promo and counted under the same event.
            override fun onClickItemBuyStep(link: String?) {
                if (zdmProduct != null) {
                    BuyManager
                        .promo(
                            this@ZDMProductDetailActivityNew,
                            zdmProduct!!.id,
                            link,
                            zdmProduct!!.from,
                            zdmProduct!!.etag,
                            zdmProduct!!.market?.id ?: 0
                        )
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100017")
                }
            }

            // The older page has no out-of-date deal entry of its own
            override fun onClickZDMOutFavorable() {}

            override fun onClickItemOrderImage(position: Int, images: List<String>) {
                // The images come from the adapter's order entry, not from the product.
                BigImageActivity.start(
                    this@ZDMProductDetailActivityNew, images, "zdm", "zdm", position, false
                )
                UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100018")

            }
        })
        adapter

    }


    /**
     * Filled from relateProductListLiveData and cleared with null on each loadIntentData.
     */
    private val relateAdapter: RelateProductAdapter by lazy {
        val adapter = RelateProductAdapter()
        adapter.setCallback(object : RelateProductAdapter.Callback {

            override fun onClickItemRelateProduct(item: QWProduct?) {
                if (item != null) {
                    // Two events are committed per tap; the first carries _fromPage as its
                    // "position" param.
                    RelateManager.intoDetail(this@ZDMProductDetailActivityNew, item)
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).param("position", _fromPage)
                        .commit("2400001")
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100019")
                }
            }

            override fun onClickMoreTargetProducts() {
                if (zdmProduct != null) {
                    // Opens the full related list for the current product.
                    RelateListActivity.start(
                        this@ZDMProductDetailActivityNew, zdmProduct!!, _fromPage
                    )
                }
            }

        })
        adapter
    }
    // 店铺
    private val shopAdapter: ShopAdapter by lazy {
        // Receives the product delivered by productDescLiveData.
        ShopAdapter()
    }
    private val shopDescAdapter: ShopDescAdapter by lazy {
        val adapter = ShopDescAdapter()
        // Tapping the description pages buys the product, like the price area.
        adapter.setCallback { buyProduct() }
        adapter
    }
    /**
     * The coupon pair's first element is used as the promo link.
     */
    private val favorableView: ZDMFavorableView by lazy {
        val control = ZDMFavorableView(this)
        control.callback = (object : ZDMFavorableView.Callback {
            override fun onClickBuyCurrentProduct() {
                buyProduct()
            }

            override fun onClickItemPromo(coupon: Pair<String, String>) {
                if (zdmProduct != null && coupon != null) {
                    BuyManager
                        .promo(
                            this@ZDMProductDetailActivityNew,
                            zdmProduct!!.id,
                            coupon.first,
                            zdmProduct!!.from,
                            zdmProduct!!.etag,
                            zdmProduct!!.market?.id ?: 0
                        )
                    UMengUtil.getInstance(this@ZDMProductDetailActivityNew).commit("100015")
                }

            }

        })
        return@lazy control
    }

    /**
     * Created once on first use and reused for every no-link buy step.
     */
    private val favorableDialog: FavorableBuyStepNoLinkDialog by lazy {
        FavorableBuyStepNoLinkDialog(this@ZDMProductDetailActivityNew)
    }

    /**
     * Running vertical scroll offset in pixels that drives the title bar's alpha. It is restored
     * in onCreate, reset in loadIntentData and clamped at 0 by the scroll listener.
     */
    private var scrollY: Int = 0
    /**
     * The product the page shows. setProduct assigns it, and every handler and render step reads
     * it.
     */
    private var zdmProduct: ZDMProduct? = null
    /**
     * Only sent as the "tab" param of the opening event.
     */
    private var tabName: String? = null

    /**
     * Scoped to this activity through ViewModelProvider. Both getViewModel and getProductViewModel
     * return this same instance.
     */
    private val zdmViewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    /**
     * A null product gives the empty page with an opaque title bar and pull-to-refresh off.
     * Otherwise the title bar goes transparent so the scroll listener can fade it back in, refresh
     * is enabled, and five requests start. Their results arrive later through the observers in
     * viewModelObserve.
     */
    private fun renderProduct() {
        if (zdmProduct == null) {
            viewBinding.tvTitle.alpha = 1f
            viewBinding.appBarBackground.alpha = 1f
            viewBinding.statePageView.show(StatePageView.State.empty)
            viewBinding.smartRefreshLayout.setEnableRefresh(false)
            return
        }
        viewBinding.tvTitle.alpha = 0f
        viewBinding.appBarBackground.alpha = 0f
        viewBinding.statePageView.hide()
        viewBinding.smartRefreshLayout.setEnableRefresh(true)

        zdmProduct!!.isCouponLoaded = true
        zdmProduct!!.isPromoPlanLoaded = true
        getViewModel().requestPriceHistory(zdmProduct!!, null, false)
        getViewModel().requestRank(zdmProduct!!.id)
        getViewModel().checkFollowState(zdmProduct!!)
        getViewModel().requestRelateOfQWProduct(zdmProduct!!)
        getViewModel().requestDesc(zdmProduct!!)

        if (zdmProduct!!.coupon != null) {
            zdmProduct!!.isCouponLoaded = true
        }
        // The info section gets the product after the requests are started; rank and related data
        // fill in as they arrive.
        productInfoAdapter.zdmProduct = zdmProduct
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView

    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout

    /**
     * Each section is reset to empty before the adapters are added, so a newly loaded product
     * never shows the previous one's rank, related items, shop or price history.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)

        scrollY = 0

        productInfoAdapter.zdmProduct = null
        favorableAdapter.zdmProduct = null
        priceHistoryAdapter.reset()
        priceHistoryAdapter.setShowPromoFlag(false)
        priceHistoryAdapter.setShowPriceLayout(false)
        priceHistoryAdapter.setZDM(true)
        relateAdapter.setRelateProducts(null)
        shopAdapter.setQWProduct(null)
        shopDescAdapter.setImagePages(null)

        // The adapters are added in this fixed order, ending with a divider whose height comes
        // from the qb_px_16 dimension.
        addDelegateAdapter(productInfoAdapter);
        addDelegateAdapter(favorableAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(relateAdapter)
        addDelegateAdapter(shopAdapter)
        addDelegateAdapter(shopDescAdapter)
        addDelegateAdapter(
            GWDDividerDelegateAdapter(
                resources
                    .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)
            )
        )

        // The opening event is sent before any loading, with the page and tab params.
        UMengUtil.getInstance(this)
            .param("page", _fromPage)
            .param("tab", tabName)
            .commit("100001")

        // Called last, so any loaded data lands in sections that were just cleared.
        loadProduct()
    }

    /**
     * Shows the loading state first. A product with neither title nor market is fetched by id.
     * Success sets and renders the product. A network error shows the net-error page with an
     * opaque title bar. Any other error clears the product so the empty page shows. All other
     * cases render directly.
     */
    private fun loadProduct() {
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Only an id is known: load the full product before rendering
        if (zdmProduct != null && zdmProduct!!.title == null) {
            // Only a missing market triggers the fetch. A product that has a market but no title
            // skips the fetch and goes straight to renderProduct.
            if (zdmProduct!!.market == null) {
                getViewModel().requestProductInfo(
                    null, null, zdmProduct!!.id, {
                        setProduct(it)
                        this.renderProduct()
                    }
                ) {
                    // A network error keeps the product and shows the net-error page, whose click
                    // handler from onCreate retries loadProduct.
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.tvTitle.alpha = 1f
                        viewBinding.appBarBackground.alpha = 1f
                        viewBinding.smartRefreshLayout.setEnableRefresh(false)
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        setProduct(null)
                        this.renderProduct()
                    }
                }
                return
            }
        }
        renderProduct()
    }

    /**
     * After the base class finishes, builds an upload log describing the prices and promos the
     * page shows for the current product.
     */
    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()

        if (zdmProduct != null) {
            zdmViewModel.checkWorthTipViewState(zdmProduct!!)
            // The original price is preferred; price is used only when it is null.
            var tempPrice = zdmProduct!!.originalPrice
            if (tempPrice == null) {
                tempPrice = zdmProduct!!.price
            }

            // Coupon and rebate prices stay null when the product has no coupon or rebate.
            val couponPrice = if (zdmProduct!!.coupon == null) null else zdmProduct!!.coupon.price
            val rebatePrice = if (zdmProduct!!.rebate == null) null else zdmProduct!!.rebate.price
            val promoPlans = zdmProduct!!.promoPlans
            var plan1Price: Double? = null
            var plan2Price: Double? = null
            var hasPlanLabel = false
            val hasPromoPlan = promoPlans != null && !promoPlans.isEmpty()
            // Only the first two plans give prices, but any plan with a non-empty promoLists sets
            // hasPlanLabel. For example, plans priced 99, 89 and 79 where only the third has
            // promos give plan1 99, plan2 89 and hasPlanLabel true.
            if (hasPromoPlan) {
                for (planIndex in promoPlans.indices) {
                    when (planIndex) {
                        0 -> {
                            plan1Price = promoPlans[planIndex].currentPrice
                        }

                        1 -> {
                            plan2Price = promoPlans[planIndex].currentPrice
                        }
                    }
                    if (promoPlans[planIndex].promoLists != null && promoPlans[planIndex].promoLists.size > 0) {
                        hasPlanLabel = true
                    }
                }
            } else {
                // With no plans, plan1 is the original price minus the coupon, and only when both
                // are positive. For example, originalPrice 120 and coupon 20 give 100. plan2 stays
                // null.
                if (couponPrice != null && couponPrice > 0 && zdmProduct!!.originalPrice != null && zdmProduct!!.originalPrice!! > 0) {
                    plan1Price = zdmProduct!!.originalPrice!! - couponPrice;
                }
            }
            var priceTrendStr: String? = null
            if (zdmProduct!!.priceTrend != null) {
                // The label map is looked up by the trend value itself; a missing key leaves
                // priceTrendStr null.
                val priceTrend = PriceTrendManager.shared().getPriceTrendLabel(zdmProduct!!.priceTrend)
                priceTrendStr = priceTrend[zdmProduct!!.priceTrend] as String?
            }

            var seriesName: String? = null
            if (zdmProduct!!.priceHistorys != null)
                // The series name is taken only when the default index lies inside the history
                // list; otherwise it stays null.
                if (zdmProduct!!.priceHistorys.isNotEmpty() && zdmProduct!!.indexOfPriceHistoryShowDefault < zdmProduct!!.priceHistorys.size) {
                    seriesName =
                        zdmProduct!!.priceHistorys.elementAt(zdmProduct!!.indexOfPriceHistoryShowDefault).periodName
                }

            val logBuilder: UploadLogViewModel.Builder =
                UploadLogViewModel.Builder(GROUP, zdmProduct!!.id, zdmProduct!!.from)
                    .setMarketId(if (zdmProduct!!.market == null) null else zdmProduct!!.market.getId())
                    .setPrice(tempPrice)
                    .setPriceTrend(priceTrendStr, seriesName)
                    .setCouponShow(couponPrice)
                    .setRebateShow(rebatePrice)
                    .setPromoPrice(plan1Price, plan2Price, hasPlanLabel)
            // The empty-plan flag is added only when the plan list is null or empty.
            if (!hasPromoPlan) {
                logBuilder.setPromoPlanIsEmpty()
            }
            logBuilder.build()
        }
    }

    /**
     * The favorable section receives the product only after the price history is done.
     */
    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
        favorableAdapter.zdmProduct = zdmProduct
    }

    fun getBuyButton(): TextView {
        // The non-null assertion throws if the bottom layout has no view with this id.
        return viewBinding.detailBottomLayoutNew.findViewById<TextView>(R.id.detail_bottom_layout_buy_tv)!!
    }

    fun getCollectionButton(): TextView {
        return viewBinding.detailBottomLayoutNew.findViewById<TextView>(R.id.detail_bottom_layout_collect_tv)!!
    }

    /**
     * Renders the current product again, which re-issues all five requests; it does not refetch
     * product info.
     */
    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        renderProduct()
    }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    fun getFollowPriceLayout(): View = viewBinding.detailFollowPriceLayout

    override fun getDetailBottomLayout(): DetailBottomLayout = viewBinding.detailBottomLayoutNew

    /**
     * The base class always sees the incoming value first. A ZDMProduct is stored directly. A
     * QWProduct is converted and passed back through this method. Any other type recurses with
     * null, which clears zdmProduct.
     */
    override fun setProduct(value: Product?) {
        super.setProduct(value)
        if (value != null) {
            if (value is ZDMProduct) {
                zdmProduct = value
            } else if (value is QWProduct) {
                // Convert the plain product into a DealItem through its JSON form
                val json = GsonManager.getGson().toJson(value)
                val jsonParser = GsonManager.getGson()
                val productToken = ProductTypeToken()
                // Gson matches fields by JSON name, so only fields present in both types carry
                // over. If the result is null, the recursive call clears the product.
                val dealItem = jsonParser.fromJson<ZDMProduct>(json, productToken.type)
                setProduct(dealItem)
            } else {
                setProduct(null)
            }
        } else {
            zdmProduct = null
        }
    }

    fun getFollowPriceShadowView(): View {
        return viewBinding.detailFollowPriceShadowView
    }

    fun getFollowPriceView(): TextView {
        return viewBinding.tvFollowPrice
    }

    fun getUpdateFollowPriceView(): View {
        return viewBinding.tvUpdateFollowPrice
    }

    override fun createViewBinding(): DetailActivityZdmProductDetailLayoutBinding =
        DetailActivityZdmProductDetailLayoutBinding.inflate(layoutInflater)

    fun getViewModel(): ProductViewModel = zdmViewModel

    override fun getProductViewModel(): ProductViewModel = zdmViewModel


    /**
     * Each LiveData is observed with the activity as owner, so updates arrive only while it is at
     * least started.
     */
    override fun viewModelObserve() {
        super.viewModelObserve()

        getViewModel().relateProductListLiveData
            .observe(this) { products -> relateAdapter.setRelateProducts(products) }
        getViewModel().productDescLiveData.observe(this) { product2 ->
            shopAdapter.setQWProduct(product2)
            // The description pages go straight to the description section.
            shopDescAdapter.setImagePages(product2.descPages)
        }


        getViewModel().rankListLiveData
            .observe(this) { details ->
                if (details != null && details.isNotEmpty()) {
                    productInfoAdapter.rank = details[0]
                } else {
                    productInfoAdapter.rank = null
                }
            }



        zdmViewModel.showWorthTipLiveData.observe(this) { showTime ->
            if (showTime) {
                // The returned array is used by index: element 0 is passed as is, and dy is
                // element 1 minus element 2. For example, [40, 900, 300] gives
                // showWorthTipView(40, 600).
                val callback = productInfoAdapter.getWorthLocations()
                var dy: Int = callback[1] - callback[2]
                showWorthTipView(callback[0], dy)
            }
        }

    }


    /**
     * Restores the scroll offset saved under DISTANCE_OF_SCROLL_Y, or starts at 0 on a fresh
     * launch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scrollY = if (savedInstanceState == null) 0 else savedInstanceState.getInt(
            DISTANCE_OF_SCROLL_Y
        )

        StatusBarUtil.isDarkFont(this, true)


        viewBinding.statePageView.interceptorClick()

        // The empty page gets its own icon and message text.
        viewBinding.statePageView.emptyPage.imageView
            .setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1
            .text = "抱歉～未找到该商品价格信息"
        // Retrying loads as the start does: detail by id when only an id is known, otherwise the
        // current product is rendered again. This means a null product ends on the empty page.
        viewBinding.statePageView.errorPage.setOnClickListener { v: View? -> loadProduct() }

        // Fade the title bar in while scrolling down
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // The fade distance comes from the qb_px_100 dimension and is read on every scroll
                // event.
                val offsetHeight: Int = resources
                    .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_100)

                // The offset accumulates each dy and is never allowed below zero.
                scrollY += dy
                if (scrollY < 0) {
                    scrollY = 0
                }


                // No adapter or no items resets the offset and hides the bar. A fully visible
                // first item also resets it, which corrects drift. Otherwise alpha rises linearly
                // up to the fade distance, then stays at 1. For example, a distance of 300 and
                // scrollY of 150 give 0.5.
                var alpha = 0f
                if (recyclerView.adapter == null || recyclerView.adapter!!
                        .itemCount == 0
                ) {
                    scrollY = 0
                    alpha = 0f
                } else if (scrollY < offsetHeight) {
                    alpha = if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                        0f
                    } else {
                        scrollY * 1f / offsetHeight
                    }
                } else {
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                        alpha = 0f
                    } else {
                        alpha = 1f
                    }
                }
                viewBinding.appBarBackground.alpha = alpha
                viewBinding.tvTitle.alpha = alpha
            }
        })

        // The login button starts login through RouterManager with the code shown.
        viewBinding.detailBottomLoginLayout.setCallback {
            RouterManager.shared().login(
                this@ZDMProductDetailActivityNew,
                272, null
            )
        }

        // The non-null assertion throws if the share view is missing from the bottom layout.
        viewBinding.detailBottomLayoutNew.findViewById<View>(R.id.detail_bottom_share)!!.setOnClickListener { onShareButtonClick() }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so onCreate can restore the title bar's fade state after recreation.
        outState.putInt(DISTANCE_OF_SCROLL_Y, scrollY)
    }

    /**
     * Pushes the app bar down by the given margin through its ConstraintLayout params.
     */
    override fun marginTopHeight(marginTop: Int) {
        super.marginTopHeight(marginTop)


        val titleBar = viewBinding.appBar
        val layoutTitleParams = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        layoutTitleParams.topMargin = marginTop
        titleBar.layoutParams = layoutTitleParams
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.menuIcon
    }

    /**
     * Subclassing TypeToken keeps ZDMProduct as the runtime type Gson parses into during the
     * conversion in setProduct.
     */
    class ProductTypeToken : TypeToken<ZDMProduct>()

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val DISTANCE_OF_SCROLL_Y = "scroll_y_distance"
    }


}

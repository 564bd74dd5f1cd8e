/*
 * Shows the detail screen for one searched product, and most hook overrides here also push a
 * tracking event after calling the superclass. Registered delegate adapters feed one RecyclerView,
 * and a Compose bar at the bottom is drawn from the view model's bottomUIState. loadIntentData
 * registers the adapters, then either calls requestProductData or first turns a shared URL or id
 * into a product through requestSearchProductInfo. Results come back through the LiveData
 * observers and the *GetDone overrides, which hand the product to the adapters again.
 * searchProduct, url, scrollY and GROUP are shared by these methods and by the nested callback
 * classes, which reach the activity only through a WeakReference.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.app.detail.activity.adapter.GWDSelfPromoAdapter
import com.gallavan.app.detail.activity.adapter.PriceHistoryChartAdapter
import com.gallavan.app.detail.activity.products.PromoHistoryActivity
import com.gallavan.app.detail.activity.adapter.SearchProductInfoAdapter
import com.gallavan.app.detail.activity.adapter.SearchProductInfoAdapter2
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.dialog.WorthTipDialog
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.view.SameProductDialog
import com.gallavan.app.detail.activity.vm.DetailIntent
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.adapter.GWDDividerDelegateAdapter
import com.gallavan.app.detail.compose.DetailBottomActions
import com.gallavan.app.detail.compose.DetailBottomContent
import com.gallavan.app.detail.compose.DetailBottomSameImageExposureEffect
import com.gallavan.app.detail.databinding.DetailActivitySearchProductDetailNewBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Revealed
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.PriControlUtil
import com.gallavan.core.router.RouterManager
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 产品详情
 */
open class SearchProductDetailActivity : SameSimilarDetailActivity<DetailActivitySearchProductDetailNewBinding>() {

    companion object {

        /**
         * Bundle key for scrollY: onSaveInstanceState writes it and onCreate reads it back, so the
         * app-bar fade keeps its place after the activity is recreated.
         */
        private const val SCROLL_Y_DISTANCE = "scroll_y_distance"

    }

    // 优惠信息View
    private val favorableView: FavorableView by lazy {
        // Created lazily on the first favorable-label click from either info callback. Its
        // callback gets the activity through FavorableViewCallback, not as a direct capture.
        FavorableView(this).apply {
            callback = FavorableViewCallback(this@SearchProductDetailActivity)
        }
    }

    /**
     * Returns null for both view-based bottom pieces. This screen draws its bottom bar as the
     * Compose content set up in onComposeContent instead.
     */
    override fun getDetailBottomLayout(): DetailBottomLayout? {
        return null
    }

    override fun getDetailBottomButton(): DetailBottomButton? {
        return null
    }

    /**
     * The login strip and the more-revealeds panel come straight from the inflated binding, so
     * they exist once createViewBinding has run.
     */
    override fun getDetailBottomLoginView(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    override fun getMoreRevealedsLayout(): MoreRevealedsLayout? {
        return viewBinding.moreRevealedsLayout
    }

    // adapter start
    // 商品信息
    private val infoAdapter: SearchProductInfoAdapter by lazy {
        // Lazy, so it is built on first use. Its callback holds the activity weakly, so the
        // adapter does not keep a finished activity in memory.
        SearchProductInfoAdapter().apply {
            callback = WeakInfoAdapterCallback(this@SearchProductDetailActivity)
        }
    }

    // 商品信息2
    private val searchInfoAdapter2: SearchProductInfoAdapter2 = SearchProductInfoAdapter2().apply {
        // Built eagerly when the activity object is constructed. It is the first adapter passed to
        // addDelegateAdapter in loadIntentData, and its product is assigned again after coupons,
        // SKUs and price history arrive.
        callback = WeakInfoAdapter2Callback(this@SearchProductDetailActivity)
    }

    /**
     * Price chart adapter. requestProductData sets isLoading to true, and
     * onProductPriceHistoryGetDone and closeVerif set it back to false together with the current
     * searchProduct.
     */
    private val priceHistoryAdapter2: PriceHistoryChartAdapter = PriceHistoryChartAdapter().apply {
        callback = WeakPriceHistoryAdapter2Callback(this@SearchProductDetailActivity)
    }

    // 商品促销信息
    private val selfPromoAdapter: GWDSelfPromoAdapter by lazy {
        // Promotion rows. It is registered in loadIntentData and gets no callback in this class.
        GWDSelfPromoAdapter()
    }

    // 店铺信息
    private val shopAdapter: ShopAdapter by lazy {
        ShopAdapter()
    }

    // 商品描述
    private val shopDescAdapter: ShopDescAdapter by lazy {
        // A tap on the description area goes through buyProduct, the same path as the buy button,
        // so it also pushes SEARCH_DETAIL_CLICK_BUY.
        ShopDescAdapter().apply {
            setCallback(ShopDescAdapter.Callback {
                // 跳转
                buyProduct()
            })
        }
    }

    // 分隔线
    private val dividerAdapter: GWDDividerDelegateAdapter by lazy {
        // The top spacing is read from the qb_px_20 dimension inside the lazy block. That delays
        // the read until the first use in loadIntentData, when activity resources can be reached,
        // which a plain property initializer could not do.
        val top = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20)
        GWDDividerDelegateAdapter(top)
    }

    private val bannerAdapter: DetailBannerAdapter by lazy {
        // Banner list; detailBannersLiveData replaces its banners, and requestProductData sets
        // them to null before asking for new ones.
        DetailBannerAdapter().apply {
            callback = BannerClickCallback(this@SearchProductDetailActivity)
        }
    }
    // adapter end

    // view model start
    private val viewModel: ProductViewModel by lazy {
        // Scoped to this activity by ViewModelProvider, so the same ProductViewModel survives
        // configuration changes. getProductViewModel returns it to the superclass and to the
        // nested callbacks.
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**
     * Bound to the lifecycle in onCreate. setProduct gives it a tag and the product id, the login
     * and verify hooks report error kinds to it, and loadingFinished runs on the empty page and in
     * onProductNetLoadFinished.
     */
    private val priControlUtil: PriControlUtil by lazy {
        PriControlUtil()
    }
    // view model end

    var scrollY: Int = 0

    /**
     * The product shown on this screen. In this class it is assigned only through setProduct,
     * which keeps it only when the product is a QWProduct and otherwise sets it to null.
     */
    internal var searchProduct: QWProduct? = null
    /**
     * Holds the intent's "url" extra until a lookup resolves it. It is cleared after a successful
     * lookup or a non-verification failure, so requestProductData does not start the same URL
     * lookup again.
     */
    private var url: String? = null


    /**
     * Inflates the layout binding; every viewBinding access in this class depends on it.
     */
    override fun createViewBinding(): DetailActivitySearchProductDetailNewBinding {
        return DetailActivitySearchProductDetailNewBinding.inflate(layoutInflater)
    }

    /**
     * Pushes the app bar below the status bar by setting its top margin to the height passed in.
     * The params are assigned back to the view so the new margin takes effect.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val layoutParams = viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        viewBinding.appBar.layoutParams = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dark status-bar icons are set before super.onCreate, so they are in place before the
        // superclass builds the window content.
        StatusBarUtil.isDarkFont(this, true)
        super.onCreate(savedInstanceState)
        // Installs the Compose bottom bar right after the superclass has created the binding,
        // before the listeners below are attached.
        onComposeContent()

        priControlUtil.bindLife(this)
        // A recreated activity restores its saved scroll distance; a fresh start begins at 0,
        // which means a transparent app bar.
        scrollY = if (savedInstanceState != null) {
            savedInstanceState.getInt(SCROLL_Y_DISTANCE)
        } else {
            0
        }
        // Share click: the superclass share handler runs first. The share log needs GROUP and the
        // product id, so it is only built when searchProduct is set; the tracking event is pushed
        // in every case.
        viewBinding.menuShareIcon.setOnClickListener {
            onShareButtonClick()
            searchProduct?.let {
                UploadLogViewModel.Builder(GROUP, it.id, it.from).setClickActionBarShare().build()
            }
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_SHARE)
        }
        // The state page consumes clicks so the list behind it cannot be touched. The empty page
        // shows its own icon and a not-found message.
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.getEmptyPage().imageView.setImageResource(com.gallavan.app.detail.R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.getEmptyPage().text1.text = "抱歉～未找到该商品价格信息"
        // Retry from the error page: show the loading state at once, then run
        // onCreateRequestProductData in a lifecycle coroutine, so the job is cancelled if the
        // activity is destroyed.
        viewBinding.statePageView.getErrorPage().setOnClickListener {
            // 重新加载
            viewBinding.statePageView.show(StatePageView.State.loading)
            lifecycleScope.launch {
                onCreateRequestProductData()
            }
        }

        // 监听滑动
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Fades the app-bar background and title with scroll distance. scrollY sums every dy,
            // and alpha is scrollY divided by the qb_px_100 height. For example, if that dimension
            // resolves to 300 px, scrollY 150 gives alpha 0.5, and 300 or more gives 1.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val appBarHeight =
                    resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_100)
                // Summed dy can drift below zero after an overscroll upward, so it is clamped to
                // 0.
                scrollY += dy
                if (scrollY < 0) {
                    scrollY = 0
                }

                val alpha: Float
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                // An empty list cannot scroll, so the bar stays fully transparent and the counter
                // is reset.
                if (itemCount == 0) {
                    alpha = 0f
                    scrollY = 0
                } else {
                    if (scrollY >= appBarHeight) {
                        // Past the threshold the bar is opaque, unless the first item is again
                        // fully visible. In that case the summed value has drifted, and it is
                        // snapped back to 0 along with the alpha.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            alpha = 0f
                            scrollY = 0
                        } else {
                            alpha = 1f
                        }
                    } else {
                        // Below the threshold, a fully visible first item also resets the counter.
                        // The linear alpha then comes out 0 instead of a small leftover value.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            scrollY = 0
                        }
                        alpha = scrollY * 1.0f / appBarHeight
                    }
                }
                viewBinding.apply {
                    // The same alpha goes to the background and the title, so they fade in
                    // together.
                    appBarBackground.setAlpha(alpha)
                    title.setAlpha(alpha)
                }
            }
        })
    }

    /**
     * Builds the bottom-bar actions once, outside the composition. Collect toggles on
     * searchProduct. Buy first runs onClickBuyText, then buyProduct, then closes the
     * more-revealeds panel. A type button forwards its item and closes the panel too.
     */
    private fun onComposeContent() {
        val actions = DetailBottomActions(onClickCollection = {
            onClickToggleCollection(searchProduct)
        }, onClickBuy = {
            onClickBuyText()
            buyProduct()
            dismissMoreRevealedsLayout()
        }, onClickType = {
            onDetailBottomLayoutClickButtonOfItemButton(it)
            dismissMoreRevealedsLayout()
        })
        viewBinding.bottomComposeView.setContent {
            // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED,
            // and each new uiState recomposes both children below.
            val state = getProductViewModel().bottomUIState.collectAsStateWithLifecycle().value
            // remember keyed on the activity keeps one lambda across recompositions, so the
            // exposure effect keeps seeing the same callback instance.
            val onShowButtonOfImage: (Boolean) -> Unit = remember(this) {
                {
                    onDetailBottomLayoutShowButtonOfImage(it)
                }
            }
            // Reports to onDetailBottomLayoutShowButtonOfImage whether the same-image button is
            // visible, for the given uiState.
            DetailBottomSameImageExposureEffect(uiState = state,
                onVisibilityChanged = onShowButtonOfImage)
            // The bar is drawn at full width with a fixed height of 54 dp.
            DetailBottomContent(modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
                uiState = state,
                actions = actions)
        }
    }

    override fun onClickMenuIcon() {
        super.onClickMenuIcon()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_MENU)
    }

    /**
     * Adds three observers after the superclass ones. The SKU value is cast safely, so anything
     * that is not a QWProduct clears the SKU adapter's product. Description data fills both the
     * shop adapter and the description image pages. Banner data replaces the banner list.
     */
    override fun viewModelObserve() {
        super.viewModelObserve()
        getProductViewModel().skuLiveData.observe(this) {
            val product = it as? QWProduct
            skuAdapter.product = product
        }

        getProductViewModel().productDescLiveData.observe(this) {
            shopAdapter.setQWProduct(it)
            shopDescAdapter.setImagePages(it.getDescPages())
        }

        getProductViewModel().detailBannersLiveData.observe(this) {
            bannerAdapter.banners = it
        }
    }

    /**
     * Returns early when the list is null or empty, because the `!= true` check also covers null.
     * The showSameProductLowest and showImageSameOfPriceHistory flags make each event fire at most
     * once while they stay true, even if this callback runs again.
     */
    override fun onLowerSameListGetDone(dataList: ArrayList<Product>?) {
        super.onLowerSameListGetDone(dataList)
        if (dataList?.isNotEmpty() != true) {
            return
        }
        // 如果显示了同款更低，友盟统计
        if (!showSameProductLowest && priceHistoryAdapter.isShowLowestProduct) {
            UMengUtil.getInstance(this).commit("800034")
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_SHOW_SAME_LOWEST)
            showSameProductLowest = true
        }

        if (!showImageSameOfPriceHistory && priceHistoryAdapter.isShowImageSameTag) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_SHOW_IMAGE_SAME_TAG_OF_PRICE_HISTORY
            )
            showImageSameOfPriceHistory = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SCROLL_Y_DISTANCE, scrollY)
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // infoAdapter only takes the argument when it is a QWProduct, while searchInfoAdapter2 is
        // always given the current searchProduct field, whatever was passed in.
        infoAdapter.product = product as? QWProduct
        searchInfoAdapter2.product = searchProduct
        // 上传埋点
        isUploadCouponShowEvent
        // A coupon wins over a rebate: a product with both only produces the coupon events. For
        // example, a coupon with a rebate on a JD market pushes SHOW_COUPON,
        // COUPON_WITH_REBATE_SHOW and the JD variant, and no rebate event.
        if (product?.coupon != null) {
            // 如果有券，需要根据有没有返利进行接口上传
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_SHOW_COUPON
            )
            if (product.coupon?.rebate != null) {
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_COUPON_WITH_REBATE_SHOW
                )
                // Markets that are neither Taobao/Tmall nor JD, or a null market, get only the
                // general events above.
                if (product.market != null && product.market!!.isTaoBaoOrTMall()) {
                    // 领券有返利 - 淘宝
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_COUPON_WITH_REBATE_OF_TAOBAO_SHOW
                    )
                } else if (product.market != null && product.market!!.isJD()) {
                    // 领券有返利 - 京东
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_COUPON_WITH_REBATE_OF_JD_SHOW
                    )
                }
            }
        } else if (product?.rebate != null) {
            // 有返利的情况
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_SHOW_REBATE)
            // Rebate-only case, with the same market split as the coupon branch.
            if (product.market != null && product.market!!.isTaoBaoOrTMall()) {
                // 返利 - 淘宝
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_REBATE_OF_TAOBAO_SHOW
                )
            } else if (product.market != null && product.market!!.isJD()) {
                // 返利 - 京东
                UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_REBATE_OF_JD_SHOW)
            }
        }
    }

    /**
     * Price history has arrived, so both adapters get the product again and the chart's loading
     * state ends.
     */
    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
        searchInfoAdapter2.product = searchProduct
        priceHistoryAdapter2.product = searchProduct
        priceHistoryAdapter2.isLoading = false
    }

    /**
     * The coupon-click event is always pushed. Rebate and per-market events follow only when the
     * coupon itself carries a rebate.
     */
    override fun onJumpToCoupon() {
        super.onJumpToCoupon()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_COUPON)
        // 点击跳转券
        val rebate = searchProduct?.coupon?.rebate
        if (rebate != null) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_CLICK_COUPON_WITH_REBATE
            )
            if (searchProduct?.market?.isTaoBaoOrTMall() == true) {
                // 领券有返利 - 淘宝
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_COUPON_WITH_REBATE_OF_TAOBAO_GET
                )
            } else if (searchProduct?.market?.isJD() == true) {
                // 领券有返利 - 京东
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_COUPON_WITH_REBATE_OF_JD_GET
                )
            }
        }
    }

    /**
     * The rebate-click event is always pushed, then at most one market event; JD is checked only
     * when the market is not Taobao/Tmall.
     */
    override fun onJumpToRebate() {
        super.onJumpToRebate()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_REBATE)
        if (searchProduct?.market?.isTaoBaoOrTMall() == true) {
            // 返利 - 淘宝
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_REBATE_OF_TAOBAO_GET
            )
        } else if (searchProduct?.market?.isJD() == true) {
            // 返利 - 京东
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_REBATE_OF_JD_GET)
        }
    }

    /**
     * The update event is always pushed. Here JD is tested before Taobao/Tmall, and other markets
     * add nothing.
     */
    override fun updateProductRebateUMeng(market: Market) {
        super.updateProductRebateUMeng(market)
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_UPDATE_REBATE)
        if (market.isJD()) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_REBATE_OF_JD_UPDATE
            )
        } else if (market.isTaoBaoOrTMall()) {
            // 更新返利 - 淘宝
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_REBATE_OF_TAOBAO_UPDATE
            )
        }
    }

    override fun onClickSameTitleSearchLayout() {
        super.onClickSameTitleSearchLayout()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_CLICK_SAME_OF_APPS_TAB
        )
    }


    /**
     * Click on one site under the same-title search; the site itself is not sent with the event.
     */
    override fun onClickSameTitleSearchSite(site: BuySiteData) {
        super.onClickSameTitleSearchSite(site)
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_CLICK_ITEM_SAME_OF_APPS
        )
    }


    /**
     * priControlUtil is notified before the superclass handles the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        priControlUtil.onNewIntent()
        super.onNewIntent(intent)
    }

    /**
     * The chosen SKU name is passed to the info adapter after the superclass has handled the
     * dialog submit.
     */
    override fun onClickSkuDialogSubmit(name: String?) {
        super.onClickSkuDialogSubmit(name)
        searchInfoAdapter2.skuName = name
    }

    /**
     * Runs in a lifecycle coroutine. It resets the scroll fade, reads the "url" extra and
     * registers the adapters in a fixed order, then chooses how to load. No product means
     * requestProductData, which falls back to the url. A product with an empty title but a URL or
     * id first needs a lookup. Any other product is loaded directly.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        lifecycleScope.launch {
            scrollY = 0
            url = intent?.getStringExtra("url")

            addDelegateAdapter(searchInfoAdapter2)
            addDelegateAdapter(sameLowerAdapter)
            addDelegateAdapter(selfPromoAdapter)
            addDelegateAdapter(priceHistoryAdapter2)
            addDelegateAdapter(bannerAdapter)
            addDelegateAdapter(sameAdapter)
            addDelegateAdapter(similarAdapter)
            addDelegateAdapter(sameOfQWTabAdapter)
            addDelegateAdapter(tbPddSimilarAdapter)
            addDelegateAdapter(shopAdapter)
            addDelegateAdapter(shopDescAdapter)
            addDelegateAdapter(dividerAdapter)

            // 加载数据
            if (searchProduct == null) {
                // With no product yet, requestProductData chooses between the URL lookup and the
                // empty page.
                requestProductData()
            } else {
                // 显示loading
                viewBinding.statePageView.show(StatePageView.State.loading)
                searchProduct?.let {
                    val title = it.title
                    val sharedUrl = it.url
                    val dpid = it.id
                    // Example: a product that arrives with only an id "42", no title and no URL
                    // gets the placeholder bar and requestSearchProductInfo(null-or-empty url,
                    // "42"). A titled product skips the lookup.
                    if (TextUtils.isEmpty(title) && (!TextUtils.isEmpty(sharedUrl) || !TextUtils.isEmpty(
                            dpid))) {
                        // 显示底部内容
                        showDetailBottomLayoutOfPlaceholder()
                        requestSearchProductInfo(sharedUrl, dpid)
                    } else {
                        requestProductData()
                    }
                }
            }
        }
    }

    override fun requestProductData() {
        // Resets the screen for searchProduct and starts its requests. The view model is told the
        // product, the state page is hidden, and SKU, price history, banners and description
        // images are cleared so old data is not shown. The banner request gets the market id,
        // which is null when there is no product. Afterwards the product branch fires the detail
        // requests, while the null branch either looks up the url or shows the empty page.
        super.requestProductData()
        // 更新 product
        getProductViewModel().updateProduct(searchProduct)

        // 1. 隐藏界面
        viewBinding.statePageView.hide()

        // 2. 调用接口
        // 刷新上面信息
        infoAdapter.product = searchProduct
        searchInfoAdapter2.product = this.searchProduct

        // The title-tab check is sent here even for a null product, and again inside the product
        // branch below.
        getProductViewModel().sendIntent(DetailIntent.CheckQWSearchTitleTab(searchProduct))

        // 清空 sku 信息
        skuAdapter.reset()
        priceHistoryAdapter.reset()
        // 清空 banners
        bannerAdapter.banners = null
        // 商品描述
        shopAdapter.setQWProduct(searchProduct)
        // 清空图片描述
        shopDescAdapter.setImagePages(null)

        // 请求banner
        getProductViewModel().sendIntent(
            DetailIntent.RequestDetailBanner(searchProduct?.market?.id)
        )

        if (searchProduct != null) {
            // The chart shows loading until onProductPriceHistoryGetDone or closeVerif clears it.
            priceHistoryAdapter2.isLoading = true
            // 显示 详情页 底部菜单
            showDetailBottomLayoutOfProduct()
            // 错误界面
            viewBinding.statePageView.hide()

            // 数据描点
            val md5Str = (searchProduct?.id).toString() + ":" + Calendar.getInstance().time.time
            GROUP = Md5Utils.getVal_UTF8(md5Str)

            // Inside let the product is a non-null local, so the coupon/promo, follow, rank and
            // description requests all use the same instance even if searchProduct changes later.
            searchProduct?.let { product ->
                // 请求接口
                infoAdapter.product = product
                searchInfoAdapter2.product = product

                // 更新标题选项卡
                getProductViewModel().sendIntent(
                    DetailIntent.CheckQWSearchTitleTab(product)
                )
                // 查询优惠券和促销信息
                getProductViewModel().requestCouponAndPromo(product)

                // 查询是否关注
                getProductViewModel().checkFollowState(product)
                // 获取排名信息
                getProductViewModel().requestRank(product.id)

                // 查询商品描述
                getProductViewModel().requestDesc(product)
            }
        } else {
            // No product yet: a saved url starts the lookup behind a placeholder bar. Without a
            // url the empty page is shown and priControlUtil is told loading has ended, since no
            // network result will arrive to do it.
            if (!TextUtils.isEmpty(url)) {
                // 显示加载
                showDetailBottomLayoutOfPlaceholder()
                requestSearchProductInfo(url, null)
            } else {
                // 显示未找到
                viewBinding.statePageView.show(StatePageView.State.empty)
                priControlUtil.loadingFinished()
            }
        }

        // 隐藏 详情页 底部菜单
        if (searchProduct == null) {
            // The bottom bar is hidden for a missing product and shown otherwise, which repeats
            // the show call made in the product branch.
            hideDetailBottomLayout()
        } else {
            showDetailBottomLayoutOfProduct()
        }
    }

    private fun requestSearchProductInfo(sharedUrl: String?, dpid: String?) {
        // Asks the view model to resolve a URL and/or id into a product. On success, from is set
        // to p when p is non-empty and to "search" otherwise, url is cleared, and setProduct runs
        // before requestSearchProductInfoFirst. On a network error only the neterr page is shown:
        // neither the product nor url is cleared.
        getProductViewModel().requestProductInfo(url = sharedUrl, dpId = dpid, success = {
            // 切换页面
            it.from = if (TextUtils.isEmpty(p)) "search" else p
            url = null
            setProduct(it)
            // 请求价格
            lifecycleScope.launch {
                requestSearchProductInfoFirst()
            }
        }, failure = {
            // 切换页面
            if (ExceptionManager.isNetErr(it)) {
                // 网络问题
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                // Any non-network failure drops the current product before the verification check
                // below.
                setProduct(null)
                // On a verification failure the url is also kept, so the lookup can run again
                // after verification. Any other error clears it and hands over to
                // requestSearchProductInfoSecond.
                if (!ExceptionManager.isVerificationException(it)) {
                    url = null
                    // 显示加载
                    lifecycleScope.launch {
                        requestSearchProductInfoSecond()
                    }
                }
            }
        })
    }

    /**
     * Writes the returned token into the current product's rebate url, then gives infoAdapter the
     * product again so it receives the changed rebate.
     */
    override fun onCostRebateSuccess(backToken: String) {
        super.onCostRebateSuccess(backToken)
        searchProduct?.apply {
            // 更新底部返利
            rebate?.url = backToken
        }
        infoAdapter.product = searchProduct
    }

    /**
     * Only a QWProduct is kept. Any other type calls setProduct(null) again, so the superclass
     * sees the product first and then null, and searchProduct ends up null. A kept product also
     * sets priControlUtil's tag to "detail_search" and its id.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product == null) {
            searchProduct = null
        } else {
            if (product is QWProduct) {
                searchProduct = product
                priControlUtil.setTag("detail_search")
                priControlUtil.setProductId(searchProduct?.id)
            } else {
                setProduct(null)
            }
        }
    }


    /**
     * isCollected is read after the superclass toggle has run, and the event pushed follows that
     * value; nothing is pushed without a product.
     */
    override fun onToggleCollectChanged() {
        super.onToggleCollectChanged()
        searchProduct?.let {
            if (it.isCollected) {
                UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_TOGGLE_COLLECTED)
            } else {
                UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_TOGGLE_UNCOLLECTED)
            }
        }

    }

    /**
     * Made public so other classes can call it; the description tap and the product-title click
     * route here. The buy event is pushed after the superclass buy flow.
     */
    public override fun buyProduct() {
        super.buyProduct()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_BUY)
    }

    /**
     * A reload runs the whole intent path again with the activity's current intent, including the
     * adapter registration and the reset of scrollY.
     */
    override fun reloadNetData(requestTag: String?) {
        super.reloadNetData(requestTag)
        loadIntentData(intent)
    }

    /**
     * The three error hooks below each run the superclass handling first, then report the error
     * kind (login, verify, forced login) to priControlUtil.
     */
    override fun onNeedLoginOfHttpException() {
        super.onNeedLoginOfHttpException()
        priControlUtil.isErrCodeOfLogin()
    }

    override fun showVerifyDialog(requestTag: String?) {
        super.showVerifyDialog(requestTag)
        priControlUtil.isErrCodeOfVerify()
    }

    override fun onNeedLogin2(requestTag: String?) {
        super.onNeedLogin2(requestTag)
        priControlUtil.isErrCodeOfForceLogin()
    }

    /**
     * After the verify dialog closes, every list adapter's loading state is turned off and the
     * info and chart adapters get the current product, so no spinner is left waiting for a request
     * that was blocked.
     */
    override fun closeVerif(requestTag: String?) {
        super.closeVerif(requestTag)
        infoAdapter.product = searchProduct
        priceHistoryAdapter.setLoading(false)
        priceHistoryAdapter.setProduct(searchProduct)

        priceHistoryAdapter2.isLoading = false
        priceHistoryAdapter2.product = searchProduct

        sameAdapter.setLoading(false)
        similarAdapter.setLoading(false)
        tbPddSimilarAdapter.setLoading(false)
    }

    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        // product here is the superclass field, not searchProduct. Any non-null plan list, even an
        // empty one, pushes SHOW_PROMO_PRICE, and more than one plan also pushes the multi-plan
        // event; two plans, for example, give both events.
        product?.promoPlans?.let {
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_SHOW_PROMO_PRICE)
            if (it.size > 1) {
                UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_OF_SHOW_PROMO_PRICE_OF_DUOJIAN)
            }
        }

        // Reported on every net-load finish, whether promo plans exist or not.
        priControlUtil.loadingFinished()
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getRevealedImageLoadLayout(): ViewGroup {
        return viewBinding.revealedImageViewGroup
    }

    override fun getMenuOfActionBar(): View? {
        return viewBinding.menuIcon
    }

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    /**
     * The revealed-section hooks below each run the superclass first and then push one matching
     * SEARCH_PRODUCT_DETAIL event.
     */
    override fun goScreenShot() {
        super.goScreenShot()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_REVEALED_ADD_PIC_SCREENSHOT_BUTTON
        )
    }

    /**
     * One of two events is pushed, depending on whether revealed data exists.
     */
    override fun onRevealedDataHasOrNoState(hasRevealedData: Boolean) {
        super.onRevealedDataHasOrNoState(hasRevealedData)
        if (hasRevealedData) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_PRODUCT_DETAIL_HAS_REVEALED_DATA
            )
        } else {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_PRODUCT_DETAIL_NO_REVEALED_DATA
            )
        }
    }

    override fun onRevealedClickEmptyScreenShotButton() {
        super.onRevealedClickEmptyScreenShotButton()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_NO_REVEALED_CLICK_SCREENSHOT_BUTTON
        )
    }

    override fun onRevealedShowAddPictureDialog() {
        super.onRevealedShowAddPictureDialog()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_CLICK_Unlock_BUTTON
        )
    }

    override fun onRevealedUploadImageSuccess() {
        super.onRevealedUploadImageSuccess()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_REVEALED_UPLOAD_IMAGE_SUCCESS
        )
    }

    override fun onRevealedImageStateFailure() {
        super.onRevealedImageStateFailure()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_REVEALED_UPLOAD_IMAGE_STATE_Failure
        )
    }

    override fun onRevealedIntoItemDetail(item: Revealed) {
        super.onRevealedIntoItemDetail(item)
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_REVEALED_INTO_DETAIL
        )
    }

    override fun onRevealedClickMore() {
        super.onRevealedClickMore()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_PRODUCT_DETAIL_REVEALED_CLICK_MORE
        )
    }


    // adapter event
    override fun onSkuDataGetDone() {
        // The show-SKU event needs a non-empty SKU list; a null list counts as empty. The info
        // adapter is refreshed either way.
        super.onSkuDataGetDone()
        if (searchProduct?.skus?.isNotEmpty() == true) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_SHOW_SKU
            )
        }
        searchInfoAdapter2.product = searchProduct
    }

    /**
     * The price-history and SKU hooks below only add a tracking event after the superclass call.
     */
    override fun changedSKU() {
        super.changedSKU()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_SKU)
    }

    override fun onPriceHistoryTouched() {
        super.onPriceHistoryTouched()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_SCROLL_PRICE_HISTORY)
    }

    override fun onPriceHistoryChangedDate() {
        super.onPriceHistoryChangedDate()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_PRICE_HISTORY_CHANGED_DATE
        )
    }

    override fun onPriceHistoryExpand() {
        super.onPriceHistoryExpand()
        UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_PRICE_HISTORY_EXPAND)
    }

    override fun onPriceHistoryClickSameImageTab() {
        super.onPriceHistoryClickSameImageTab()
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_CLICK_IMAGE_SAME_TAG_OF_PRICE_HISTORY
        )
    }

    /**
     * Runs its checks in a Main-dispatcher coroutine after the superclass has handled the
     * same-product data. It needs a non-empty sames list and showSameProductList still false, so
     * it fires once per flag reset.
     */
    override fun onProductDataOfSameGetDone() {
        super.onProductDataOfSameGetDone()
        // 数据加载完成上传友盟
        // 显示了商品列表
        lifecycleScope.launch(Dispatchers.Main) {
            searchProduct?.let {
                if (!it.sames.isNullOrEmpty() && !showSameProductList) {
                    // 商品信息，且有同款：统计上传
                    UMengUtil.getInstance(this@SearchProductDetailActivity)
                        .commit("800048")
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_SHOW
                    )

                    // Better-choice events need sameData.hasSameBetter to be exactly true. The
                    // category checks after that are independent, so one list can push several
                    // category events, for example both sales and lower.
                    sameAdapter.sameData?.let { data ->
                        if (data.hasSameBetter == true) {
                            UMengUtil.getInstance(this@SearchProductDetailActivity)
                                .commit("800049")
                            UMengCodePush.pushEvent(
                                this@SearchProductDetailActivity,
                                Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_SHOW
                            )

                            if (sameAdapter.sameData?.hasSameBetterOfSales() == true) {
                                // 优选 - 按销量
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_SALES_SHOW
                                )
                            }

                            if (sameAdapter.sameData?.hasSameBetterOfLower() == true) {
                                // 优选 - 按更低价格
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_LOWER_SHOW
                                )
                            }

                            if (sameAdapter.sameData?.hasSameBetterOfJDSelf() == true) {
                                // 优选 - 京东自营
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_SELF_SHOW
                                )
                            }

                            if (sameAdapter.sameData?.hasSameBetterOfBybt() == true) {
                                // 优选 - 百元保通
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_BYBT_SHOW
                                )
                            }

                            if (sameAdapter.sameData?.hasSameBetterOfBrand() == true) {
                                // 优选 - 品牌保障
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_BRAND_SHOW
                                )
                            }

                            if (sameAdapter.sameData?.hasSameBetterOfOthers() == true) {
                                // 优选 - 其他
                                UMengCodePush.pushEvent(
                                    this@SearchProductDetailActivity,
                                    Event.SEARCH_DETAIL_YOUXUAN_OTHER_SHOW
                                )
                            }
                        }
                    }

                    // Each market flag turns true once any same item has a rebate, either on its
                    // coupon or directly. Three JD items with rebates still push a single JD
                    // event, and items from other markets push nothing.
                    var showRebateOfJD = false
                    var showRebateOfTaoBao = false

                    it.sames.forEach { item ->
                        if (item.coupon?.rebate != null || item.rebate != null) {
                            if (item.market != null && item.market!!.isJD()) {
                                // 显示了京东
                                showRebateOfJD = true
                            } else if (item.market != null && item.market!!.isTaoBaoOrTMall()) {
                                showRebateOfTaoBao = true
                            }
                        }
                    }

                    if (showRebateOfJD) {
                        UMengCodePush.pushEvent(
                            this@SearchProductDetailActivity,
                            Event.SEARCH_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_JD
                        )
                    }

                    if (showRebateOfTaoBao) {
                        UMengCodePush.pushEvent(
                            this@SearchProductDetailActivity,
                            Event.SEARCH_DETAIL_SAME_PRODUCT_LIST_SHOW_REBATE_OF_TB
                        )
                    }

                    // Set last, so the whole block above runs again if the callback arrives before
                    // this line, but never after it.
                    showSameProductList = true
                }
            }

        }
    }

    /**
     * Only counted when the same list has better choices. The item's categories are tested in a
     * fixed order and only the first match is pushed: an item that is both sales and lower counts
     * as sales. Anything unmatched counts as other.
     */
    override fun onSameProductClickShowDialog(item: QWProduct) {
        super.onSameProductClickShowDialog(item)
        // 优选来源 - 详情列表
        lifecycleScope.launch {
            if (sameAdapter.sameData?.hasSameBetter == true) {
                //优选 - 按销量
                if (item.hasSameBetterOfSales()) {
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_SALES_CLICK
                    )
                } else if (item.hasSameBetterOfLower()) {
                    // 优选 - 按更低价格
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_LOWER_CLICK
                    )
                } else if (item.hasSameBetterOfJDSelf()) {
                    // 优选 - 京东自营
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_SELF_CLICK
                    )
                } else if (item.hasSameBetterOfBybt()) {
                    // 优选 - 百元保通
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_BYBT_CLICK
                    )
                } else if (item.hasSameBetterOfBrand()) {
                    // 优选 - 品牌保障
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_BRAND_CLICK
                    )
                } else {
                    // 优选 - 其他
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_OTHER_CLICK
                    )
                }
            }

        }
    }

    /**
     * Same category ladder as the dialog-click tracking, with BUY events, after the superclass has
     * started the purchase.
     */
    override fun buySameProduct(item: QWProduct) {
        super.buySameProduct(item)
        lifecycleScope.launch {
            if (sameAdapter.sameData?.hasSameBetter == true) {
                //优选 - 按销量
                if (item.hasSameBetterOfSales()) {
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_SALES_BUY
                    )
                } else if (item.hasSameBetterOfLower()) {
                    // 优选 - 按更低价格
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_LOWER_BUY
                    )
                } else if (item.hasSameBetterOfJDSelf()) {
                    // 优选 - 京东自营
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_SELF_BUY
                    )
                } else if (item.hasSameBetterOfBybt()) {
                    // 优选 - 百元保通
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_BYBT_BUY
                    )
                } else if (item.hasSameBetterOfBrand()) {
                    // 优选 - 品牌保障
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_BRAND_BUY
                    )
                } else {
                    // 优选 - 其他
                    UMengCodePush.pushEvent(
                        this@SearchProductDetailActivity,
                        Event.SEARCH_DETAIL_YOUXUAN_OTHER_BUY
                    )
                }
            }

        }
    }

    /**
     * Fires the similar-list events once, guarded by showSimilarProductList, after the superclass
     * has handled the data.
     */
    override fun onProductDataOfSimilarGetDone() {
        super.onProductDataOfSimilarGetDone()
        // 数据加载完成上传友盟
        // 显示了商品列表
        searchProduct?.let {
            if (!it.sames.isNullOrEmpty() && !showSimilarProductList) {
                // 商品信息，且有同款：统计上传
                UMengUtil.getInstance(this).commit("800057")
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_SHOW
                )
                showSimilarProductList = true
            }
        }
    }

    /**
     * Needs the product's similars list to be non-empty and showTaoBaoSimilarProductList still
     * false; the flag then blocks repeats.
     */
    override fun onProductDataOfTBPDDSimilarGetDone() {
        super.onProductDataOfTBPDDSimilarGetDone()
        // 数据加载完成上传友盟
        // 显示了商品列表
        searchProduct?.let {
            if (!it.similars.isNullOrEmpty() && !showTaoBaoSimilarProductList) {
                // 商品信息，且有同款：统计上传
                UMengUtil.getInstance(this).commit("800061")
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_TAOBAO_PDD_SHOW
                )
                showTaoBaoSimilarProductList = true
            }
        }
    }

    /**
     * Tracks a dialog buy through a coupon only when that coupon carries a rebate; JD and
     * Taobao/Tmall each have their own event, and other markets push nothing.
     */
    override fun onDialogItemSameSimilarProductBuyOfCoupon(
        item: QWProduct?, dialogType: Int, buyType: Int
    ) {
        super.onDialogItemSameSimilarProductBuyOfCoupon(item, dialogType, buyType)
        // 按不同的情况统计点击购买
        if (item != null && item.coupon?.rebate != null) {
            // 领券有返利 - 京东
            if (item.market != null && item.market!!.isJD()) {
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_COUPON_OF_JD
                )
            } else if (item.market != null && item.market!!.isTaoBaoOrTMall()) {
                // 购买 - 领券有返利 - 淘宝
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_COUPON_OF_TB
                )
            }
        }
    }

    override fun onDialogItemSameSimilarProductBuyOfRebate(
        item: QWProduct?, dialogType: Int, buyType: Int
    ) {
        super.onDialogItemSameSimilarProductBuyOfRebate(item, dialogType, buyType)
        // Rebate buys are counted only when the item has a direct rebate; the market split is the
        // same as for coupon buys.
        if (item?.rebate != null) {
            if (item.market != null && item.market!!.isJD()) {
                // 有返利购买统计 - 京东
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_JD
                )
            } else if (item.market != null && item.market!!.isTaoBaoOrTMall()) {
                // 购买 - 有返利 - 淘宝
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_BUY_REBATE_OF_TB
                )
            }
        }
    }


    override fun onDialogItemSameSimilarProductBuy(
        item: QWProduct?, dialogType: Int, buyType: Int
    ) {
        super.onDialogItemSameSimilarProductBuy(item, dialogType, buyType)
        // The lowest-same dialog always pushes its buy event. In the same dialog, a buy counts as
        // better only when sameData has better choices and the item itself is better; otherwise it
        // counts as a normal buy, and its tag may be null.
        if (dialogType == SameProductDialog.TYPE_OF_LOWEST_SAME) {
            UMengUtil.getInstance(this).commit("800047")
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_SAME_LOWEST_BUY)
        } else if (dialogType == SameProductDialog.TYPE_OF_SAME) {
            val data = sameAdapter.sameData
            if (data != null && data.hasSameBetter == true && item != null && item.isBetter) {
                // 点击优选购买
                UMengUtil.getInstance(this@SearchProductDetailActivity)
                    .param("tag", item.betTag).commit("800051")
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_BUY
                )
            } else {
                // 点击非优选购买
                UMengUtil.getInstance(this@SearchProductDetailActivity)
                    .param("tag", item?.betTag).commit("800053")
                UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_BUY)
            }
        }
    }


    override fun onSameProductDialogShow(item: QWProduct?, dialogType: Int, buyType: Int) {
        super.onSameProductDialogShow(item, dialogType, buyType)
        // In the same dialog the better/normal split works as in the buy tracking. Then one market
        // event is added: a coupon with a rebate wins over a direct rebate. Example: a JD item
        // with both pushes only the coupon-rebate JD event.
        if (dialogType == SameProductDialog.TYPE_OF_SAME) {
            val data = sameAdapter.sameData
            if (data != null && data.hasSameBetter == true && item != null && item.isBetter) {
                // 点击优选且弹窗
                UMengUtil.getInstance(this).param("tag", item.betTag)
                    .commit("800050")
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_YOUXUAN_CLICK
                )
            } else {
                // 点击非优选且弹窗
                UMengUtil.getInstance(this).param("tag", item?.betTag)
                    .commit("800052")
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_DIALOG
                )
            }
            //京东弹窗
            if (item?.market != null && item.market!!.isJD()) {
                if (item.coupon?.rebate != null) {
                    // 只领券 - 京东有返利
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_COUPON_OF_JD
                    )
                } else if (item.rebate != null) {
                    //返利展示统计 - 京东
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_JD
                    )
                }
            }

            // 淘口令弹窗
            else if (item?.market != null && item.market!!.isTaoBaoOrTMall()) {
                if (item.coupon?.rebate != null) {
                    // 只领券 - 淘宝有返利
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_COUPON_OF_TB
                    )
                } else if (item.rebate != null) {
                    UMengCodePush.pushEvent(
                        this, Event.SEARCH_DETAIL_SAME_PRODUCT_DIALOG_SHOW_REBATE_OF_TB
                    )
                }
            }
        } else if (dialogType == SameProductDialog.TYPE_OF_LOWEST_SAME) {
            // The lowest-same dialog has no market breakdown.
            UMengUtil.getInstance(this).commit("800035")
            UMengCodePush.pushEvent(this, Event.SEARCH_DETAIL_CLICK_SAME_LOWEST)
        }
    }

    override fun onSameAdapterCallbackOfToggleTab(item: FilterItem?) {
        super.onSameAdapterCallbackOfToggleTab(item)
        // The tab name goes to the 800054 commit and the generic event is always pushed. A null,
        // empty or "all" key counts as all; "self", "brand", "official" and "other" map to their
        // own events, and any other key adds nothing.
        UMengUtil.getInstance(this).param("key", item?.name).commit("800054")
        // 友盟数据上传：点击同款 tab
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_TAB
        )
        // 如果分为不同的tab，也需要上传
        if (item?.key == "all" || TextUtils.isEmpty(item?.key)) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_ALL
            )
        } else if ("self" == item?.key) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_SELF
            )
        } else if ("brand" == item?.key) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_BRAND
            )
        } else if ("official" == item?.key) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_OFFICIAL
            )
        } else if ("other" == item?.key) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_TAB_OF_OTHER
            )
        }
    }

    override fun onSameAdapterCallbackOfToggleSort(item: FilterItem?) {
        super.onSameAdapterCallbackOfToggleSort(item)
        UMengUtil.getInstance(this).commit("800055")
        // 友盟数据上传：点击排序
        // /detail/product/same 点-切换 tab，【切换排列方式】，埋点对应关系如下
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_SORT
        )
        // Empty or null keyPath is the default sort. Only "_sales" and "_price" have their own
        // events; other keyPaths get just the generic click.
        if (TextUtils.isEmpty(item?.keyPath)) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_DEFAULT
            )
        } else if ("_sales" == item?.keyPath) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_SALES
            )
        } else if ("_price" == item?.keyPath) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_PRICE
            )
        }
    }

    /**
     * Switching site in the same list pushes both the click and the sort-of-site event, after one
     * legacy commit.
     */
    override fun siteDialogItemSiteClickOfSame() {
        super.siteDialogItemSiteClickOfSame()
        // 友盟数据上传
        UMengUtil.getInstance(this).commit("800056")

        // /detail/product/same 上传点击切换站点
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_CLICK_SITE
        )
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SAME_SORT_OF_SITE
        )
    }

    /**
     * Same pair of events for the similar list, without the legacy commit.
     */
    override fun siteDialogItemSiteClickOfSimilar() {
        super.siteDialogItemSiteClickOfSimilar()
        // /detail/product/same 上传点击切换站点
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK_SITE
        )
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_SITE
        )
    }

    /**
     * The item and index are handled by the superclass; only fixed events are recorded here.
     */
    override fun onSimilarAdapterCallbackClickItem(data: QWProduct, index: Int) {
        super.onSimilarAdapterCallbackClickItem(data, index)
        UMengUtil.getInstance(this).commit("800058")

        // 友盟数据上传：相似 - 点击列表商品
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK
        )
    }

    override fun onSimilarAdapterCallbackClickSort(item: FilterItem?) {
        super.onSimilarAdapterCallbackClickSort(item)
        UMengUtil.getInstance(this).commit("800059")

        // /detail/product/same 点-切换 tab，【切换排列方式】，埋点对应关系如下
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_CLICK_SORT
        )
        // Same keyPath mapping as the same-list sort tracking, with similar-list events.
        if (TextUtils.isEmpty(item?.keyPath)) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_DEFAULT
            )
        } else if ("_sales" == item?.keyPath) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_SALES
            )
        } else if ("_price" == item?.keyPath) {
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_SIMILAR_SORT_OF_PRICE
            )
        }
    }

    /**
     * Taobao/PDD similar item click: superclass first, then a commit and one event.
     */
    override fun onTBPDDSimilarAdapterCallbackClickItemProduct(item: QWProduct, index: Int) {
        super.onTBPDDSimilarAdapterCallbackClickItemProduct(item, index)
        UMengUtil.getInstance(this).commit("800062")

        // 友盟数据上传：相似 - 点击列表商品
        UMengCodePush.pushEvent(
            this, Event.SEARCH_DETAIL_LIST_PRODUCT_OF_TAOBAO_PDD_CLICK
        )
    }

    override fun onCollectSettingDialogClickSubmit(inputType: Int, notify: Notify?) {
        super.onCollectSettingDialogClickSubmit(inputType, notify)
        // Input type 0 maps to the default event and 1 to the fast event; any other value pushes
        // neither.
        when (inputType) {
            0 -> {
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_NOTIFY_SETTING_OF_INPUT_TYPE_OF_DEFAULT
                )
            }
            1 -> {
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_NOTIFY_SETTING_OF_INPUT_TYPE_OF_FAST
                )
            }
        }
        // 多档价格设置
        if (searchProduct != null && searchProduct!!.isMultiPromo()) {
            // 显示多档价格弹窗
            UMengCodePush.pushEvent(
                this, Event.SEARCH_DETAIL_NOTIFY_SETTING_OF_SHOW_MULTI_PRICE
            )
            // 切换
            if (notify != null && !notify.isNotifierMpromo) {
                // Only for a multi-promo product: the multi-price event is always pushed, and the
                // cancel event also needs a submitted notify whose isNotifierMpromo is false.
                UMengCodePush.pushEvent(
                    this, Event.SEARCH_DETAIL_NOTIFY_SETTING_OF_CANCEL_MULTI_PRICE_TOGGLE
                )
            }
        }
    }

    /**
     * Receives clicks from searchInfoAdapter2. Every method first reads the WeakReference and does
     * nothing once the activity is gone, and most also need searchProduct.
     */
    private class WeakInfoAdapter2Callback(activity: SearchProductDetailActivity) :
        SearchProductInfoAdapter2.Callback {

        private val weakReference: WeakReference<SearchProductDetailActivity> = WeakReference(
            activity)

        /**
         * Opens the large-image screen at the tapped index, with _fromPage passed for both page
         * arguments.
         */
        override fun onClickItemImage(index: Int) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    BigImageActivity.start(
                        it, product, it._fromPage, it._fromPage, index
                    )
                }
            }
        }

        // 点击以图搜同款
        override fun onClickSameImageSwitch() {
            // Forwards the product's from value to the image-same switch and logs the click under
            // the current GROUP.
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    it.onClickImageSameSwitch(product.from)
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from)
                        .setImgSearchRTClick().build()
                }
            }
        }

        /**
         * A promo with an empty url is bought as the plain product; otherwise BuyManager.promo
         * gets the url, with market id 0 when the market is null.
         */
        override fun onClickItemPromo(item: PromoInfo) {
            weakReference.get()?.let {
                // 购买按钮点击
                it.searchProduct?.let { product ->
                    if (TextUtils.isEmpty(item.url)) {
                        BuyManager.buyProduct(it, product)
                    } else {
                        BuyManager.promo(
                            it, product.id, item.url, product.from, null, product.market?.id ?: 0
                        )
                    }
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from)
                        .setFormuPromoClick().build()
                    UMengUtil.getInstance(it).param("page", it._fromPage)
                        .commit("900034")
                }
                // This event sits outside the product check, so it is pushed even when
                // searchProduct is null.
                UMengCodePush.pushEvent(
                    it, Event.SEARCH_DETAIL_CLICK_ITEM_PROMO
                )
            }
        }

        /**
         * Opens the worth tip dialog and does not need a product.
         */
        override fun onClickWorthIcon() {
            weakReference.get()?.let {
                WorthTipDialog(it).show()
            }
        }

        /**
         * goCoupon gets a callback that receives a param map. A null map becomes an empty HashMap,
         * and the map is uploaded only when both _fromPage and couponEventId are non-empty. For
         * example, {"type":"a"} from page "home" is sent as type=a, page=home under couponEventId.
         */
        override fun onClickProductCoupon(item: Product?) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    it.getProductViewModel().goCoupon(
                        it, product
                    ) { param ->
                        var dict = param
                        if (dict == null) {
                            dict = HashMap()
                        }
                        if (!TextUtils.isEmpty(it._fromPage) && !TextUtils.isEmpty(it.couponEventId)) {
                            dict["page"] = it._fromPage ?: ""
                            val umeng = UMengUtil.getInstance(it)
                            for (key in dict.keys) {
                                umeng.param(key, dict[key])
                            }
                            umeng.commit(it.couponEventId)
                        }
                    }
                    // The log and onJumpToCoupon run right after goCoupon returns, whether or not
                    // its callback has fired yet.
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from).setCouponClick()
                        .build()
                    it.onJumpToCoupon()
                }
            }
        }

        /**
         * Each rebate action builds a fresh WeakReabteAdapterCallback around the activity. Product
         * and link rebate clicks need a product; the button, state and state-click forwards do
         * not.
         */
        override fun onClickProductRebate() {
            weakReference.get()?.let {
                if (it.searchProduct != null) {
                    ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickProductRebate()
                }
            }
        }

        override fun onClickLinkRebate() {
            weakReference.get()?.let {
                if (it.searchProduct != null) {
                    ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickLinkRebate()
                }
            }
        }

        override fun onClickRebateBtn(type: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickRebateBtn(type)
            }
        }

        override fun onRebateStateGetDone(state: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onRebateStateGetDone(state)
            }
        }

        override fun onRebateStateClick(state: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onRebateStateClick(state)
            }
        }

        /**
         * Logs the plan switch with _fromPage under "position"; the chosen index is not sent.
         */
        override fun onSelectPlanIndex(index: Int) {
            weakReference.get()?.let {
                UMengUtil.getInstance(it).param("position", it._fromPage)
                    .commit("900047")
                UMengCodePush.pushEvent(
                    it, Event.SEARCH_DETAIL_OF_SHOW_PROMO_PRICE_CHANGED
                )
            }
        }

        override fun onScrollImage() {
            weakReference.get()?.let {
                UMengUtil.getInstance(it).commit("900009")
            }
        }

        /**
         * Opens the favorable view for the plan, with a currency symbol taken from the product's
         * siteId.
         */
        override fun onClickFavorableLabel(promoPlan: PromoPlan) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    it.favorableView.setPromoPlan(
                        promoPlan, GWDHelper.getSymbol(
                            product.siteId
                        )
                    ).show(it)
                }
            }
        }

        /**
         * SKU layout and title clicks go straight to the activity; the title opens the same buy
         * flow as the buy button.
         */
        override fun onClickSkuLayout() {
            weakReference.get()?.onClickSkuLayout()
        }

        override fun onClickProductTitle() {
            weakReference.get()?.buyProduct()
        }

    }


    /**
     * Receives clicks from infoAdapter. It follows the same weak-reference pattern as
     * WeakInfoAdapter2Callback; the worth-icon and favorable-label handlers differ.
     */
    private class WeakInfoAdapterCallback(activity: SearchProductDetailActivity) :
        SearchProductInfoAdapter.Callback {

        private val weakReference: WeakReference<SearchProductDetailActivity> = WeakReference(
            activity)

        override fun onClickItemImage(index: Int) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    BigImageActivity.start(
                        it, product, it._fromPage, it._fromPage, index
                    )
                }
            }
        }

        /**
         * Same image-same switch and upload log as the other info callback.
         */
        override fun onClickImageSameSwitch() {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    it.onClickImageSameSwitch(product.from)
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from)
                        .setImgSearchRTClick().build()
                }
            }
        }

        /**
         * Same promo purchase branching as the other info callback: an empty promo url buys the
         * product, and market id 0 stands in for a null market.
         */
        override fun onClickItemPromo(promoInfo: PromoInfo) {
            weakReference.get()?.let {
                // 购买按钮点击
                it.searchProduct?.let { product ->
                    if (TextUtils.isEmpty(promoInfo.url)) {
                        BuyManager.buyProduct(it, product)
                    } else {
                        BuyManager.promo(
                            it,
                            product.id,
                            promoInfo.url,
                            product.from,
                            null,
                            product.market?.id ?: 0
                        )
                    }
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from)
                        .setFormuPromoClick().build()
                    UMengUtil.getInstance(it).param("page", it._fromPage)
                        .commit("900034")
                }
                UMengCodePush.pushEvent(
                    it, Event.SEARCH_DETAIL_CLICK_ITEM_PROMO
                )
            }
        }

        /**
         * Instead of a tip dialog, this worth icon routes to the price-protection helper page with
         * "p" set to the product's from value.
         */
        override fun onClickWorthIcon() {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    RouterManager.shared().startActivity(
                        weakReference.get(),
                        GoRouter.getInstance().build("/price/protection/helper")
                            .withString("p", product.from),
                        null
                    )
                }
            }
        }

        /**
         * Uses searchProduct for the coupon flow, with the same map handling as the other info
         * callback: an upload only when both _fromPage and couponEventId are non-empty.
         */
        override fun onClickProductCoupon(product: Product?) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    it.getProductViewModel().goCoupon(
                        it, product
                    ) { param ->
                        var dict = param
                        if (dict == null) {
                            dict = HashMap()
                        }
                        if (!TextUtils.isEmpty(it._fromPage) && !TextUtils.isEmpty(it.couponEventId)) {
                            dict["page"] = it._fromPage ?: ""
                            val umeng = UMengUtil.getInstance(it)
                            for (key in dict.keys) {
                                umeng.param(key, dict[key])
                            }
                            umeng.commit(it.couponEventId)
                        }
                    }
                    UploadLogViewModel.Builder(it.GROUP, product.id, product.from).setCouponClick()
                        .build()
                    it.onJumpToCoupon()
                }
            }
        }

        /**
         * Rebate handling is forwarded exactly as in the other info callback.
         */
        override fun onClickProductRebate() {
            weakReference.get()?.let {
                if (it.searchProduct != null) {
                    ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickProductRebate()
                }
            }
        }

        override fun onClickLinkRebate() {
            weakReference.get()?.let {
                if (it.searchProduct != null) {
                    ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickLinkRebate()
                }
            }
        }

        override fun onClickRebateBtn(type: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onClickRebateBtn(type)
            }
        }

        override fun onRebateStateGetDone(state: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onRebateStateGetDone(state)
            }
        }

        override fun onRebateStateClick(state: Int) {
            weakReference.get()?.let {
                ProductDetailBaseActivity.WeakReabteAdapterCallback(it).onRebateStateClick(state)
            }
        }

        override fun onSelectPlanIndex(index: Int) {
            weakReference.get()?.let {
                UMengUtil.getInstance(it).param("position", it._fromPage)
                    .commit("900047")
                UMengCodePush.pushEvent(
                    it, Event.SEARCH_DETAIL_OF_SHOW_PROMO_PRICE_CHANGED
                )
            }
        }

        override fun onScrollImage() {
            weakReference.get()?.let {
                UMengUtil.getInstance(it).commit("900009")
            }
        }

        /**
         * Accepts a nullable plan and does nothing when it is null.
         */
        override fun onClickFavorableLabel(promoPlan: PromoPlan?) {
            weakReference.get()?.let {
                it.searchProduct?.let { product ->
                    promoPlan?.let { plan ->
                        it.favorableView.setPromoPlan(
                            plan, GWDHelper.getSymbol(
                                product.siteId
                            )
                        ).show(it)
                    }
                }
            }
        }

    }

    /**
     * Receives events from the price chart adapter and forwards them to the activity's tracking,
     * follow, promo history and revealed flows.
     */
    private class WeakPriceHistoryAdapter2Callback(activity: SearchProductDetailActivity) :
        PriceHistoryChartAdapter.Callback {

        private val weakReference: WeakReference<SearchProductDetailActivity> = WeakReference(
            activity)

        /**
         * Any date selection on the chart becomes the changed-date tracking event.
         */
        override fun onPriceHistoryViewSelectedIndex(index: Int) {
            weakReference.get()?.onPriceHistoryChangedDate()
        }

        /**
         * Only the first press on the chart is logged. isTouchedPriceHistoryChartViewUpload blocks
         * later ones, and the log reads the superclass product field.
         */
        override fun onPriceHistoryViewTouch(down: Boolean) {
            weakReference.get()?.let {
                if (down && !it.isTouchedPriceHistoryChartViewUpload) {
                    it.isTouchedPriceHistoryChartViewUpload = true
                    val product: Product? = it.product
                    UploadLogViewModel.Builder(it.GROUP, product?.id, it.product?.from)
                        .setPriceHistoryScrolled().build()
                    it.onPriceHistoryTouched()
                }
            }
        }

        /**
         * Commits 900001 when a gesture ends with up or cancel.
         */
        override fun onPriceHistoryTouchAction(action: Int) {
            weakReference.get()?.let {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    UMengUtil.getInstance(it).param("page", it._fromPage)
                        .commit("900001")
                }
            }
        }

        /**
         * A logged-in user updates follow with REQUEST_CODE_OF_FOLLOW. Otherwise login starts with
         * REQUEST_CODE_OF_FOLLOW_LOGIN, so the result can be told apart when the activity gets it
         * back.
         */
        override fun onClickFollowTag() {
            weakReference.get()?.let {
                if (it.hasLogined()) {
                    RouterManager.shared()
                        .updateFollow(it, it.product, null, it._fromPage, ProductDetailBaseActivity.REQUEST_CODE_OF_FOLLOW, null)
                } else {
                    RouterManager.shared().login(it, ProductDetailBaseActivity.REQUEST_CODE_OF_FOLLOW_LOGIN, -1, null)
                }
            }
        }

        override fun onPriceHistoryViewClickChanged(index: Boolean) {
            weakReference.get()?.let {
                // The first change only moves touchCount from 0 to 1 and commits nothing; from the
                // second change on, each call commits 900001.
                if (it.touchCount > 0) {
                    UMengUtil.getInstance(it).param("page", it._fromPage)
                        .commit("900001")
                }
                it.touchCount += 1
            }
        }

        /**
         * Sends whether promo prices are displayed as "1" or "0", with the page and the product's
         * from value.
         */
        override fun onPriceHistoryViewPromoPriceDataDisplay(display: Boolean) {
            weakReference.get()?.let {
                UMengUtil.getInstance(it).param("page", it._fromPage)
                    .param("from", it.product?.from)
                    .param("showPromoPrices", if (display) "1" else "0")
                    .commit("900032")
            }
        }

        /**
         * Expanding or collapsing a chart line goes to the activity with the index.
         */
        override fun onExpandChartLineView(expand: Boolean, index: Int) {
            weakReference.get()?.onExpandChartLineView(expand, index)
        }

        // The price tags open the promotion history, as the base screen's price-history callback does.
        override fun onClickPriceTagLayout() {
            weakReference.get()?.let {
                // Commits 900035 before the promotion history opens, with the superclass product
                // passed as Parcelable under "PRODUCT".
                UMengUtil.getInstance(it).param("page", it._fromPage).commit("900035")
                it.startActivity(Intent(it, PromoHistoryActivity::class.java).putExtra("PRODUCT", it.product as Parcelable?))
            }
        }

        /**
         * A revealed item only opens when the product has any revealeds at all.
         */
        override fun onClickItemRevealed(revealed: Revealed, index: Int) {
            weakReference.get()?.let {
                it.searchProduct?.let { p ->
                    if (!p.getAllRevealeds().isNullOrEmpty()) {
                        it.onRevealedIntoItemDetail(revealed)
                    }
                }
            }

        }

        /**
         * Opens the price-fix dialog for the tapped revealed entry, as long as a product is
         * loaded.
         */
        override fun onClickItemRevealedEditPrice(revealed: Revealed) {
            weakReference.get()?.let {
                it.searchProduct?.let { p ->
                    it.fixRevealedPriceDialog.show(revealed)
                }
            }
        }

        /**
         * Adding a picture asks revealedViewModel for the gallery, using the activity.
         */
        override fun onClickAddPicture() {
            weakReference.get()?.let {
                it.revealedViewModel.requestGallerys(it)
            }

        }

        /**
         * The panel opens only when there is a product, but onRevealedClickMore and its event run
         * either way.
         */
        override fun onClickMoreRevealeds() {
            weakReference.get()?.let {
                if (it.searchProduct != null) {
                    it.getMoreRevealedsLayout()?.show(it.searchProduct!!, true)
                }
                it.onRevealedClickMore()
            }
        }

        /**
         * A logged-in user goes to the screenshot flow. Otherwise the login page starts through
         * emptyRevealedGoScreenShotLauncher, so the login result comes back to that launcher.
         */
        override fun onClickEmptyScreenShotButton() {
            weakReference.get()?.let {
                if (it.hasLogined()) {
                    it.onClickRevealedEmptyScreenShotButton()
                } else {
                    GoRouter.getInstance().build("/users/user/login/ui").greenChannel().go(
                        it, it.emptyRevealedGoScreenShotLauncher)
                }
            }
        }

        override fun onClickLeiDaLayout() {

        }
    }

}

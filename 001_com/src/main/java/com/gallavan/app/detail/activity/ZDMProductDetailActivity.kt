/*
 * Shows the detail page for a ZDMProduct by stacking delegate adapters in the base class's
 * recycler view. The adapters cover header info, favorable offers, history promo products, price
 * history, revealed items, banners, related products, shop, description and a divider.
 * loadIntentData resets every adapter and shows the loading page. It then either calls
 * requestProductData directly or first fetches product info by id and converts it through
 * setProduct. requestProductData fires view-model requests whose results come back through the
 * LiveData and state-flow observers in viewModelObserve, and onProductNetLoadFinished assembles a
 * log entry from the loaded prices. zdmProduct is the state that the handlers and the nested Weak*
 * callbacks all read; scrollY drives the app bar fade and survives recreation through the saved
 * instance state.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Pair
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.DetailBannerAdapter
import com.gallavan.app.detail.activity.adapter.RelateProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAdapter
import com.gallavan.app.detail.activity.adapter.ShopDescAdapter
import com.gallavan.app.detail.activity.adapter.ZDMFavorableAdapter
import com.gallavan.app.detail.activity.adapter.ZDMHistoryPromoProductAdapter
import com.gallavan.app.detail.activity.adapter.ZDMProductInfoAdapter
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.vm.DetailIntent
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.activity.vm.ZDMDetailIntent
import com.gallavan.app.detail.activity.vm.ZDMDetailUIState
import com.gallavan.app.detail.activity.vm.ZDMProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityZdmProductDetailLayoutBinding
import com.gallavan.app.detail.manager.BuyManager
import com.gallavan.app.detail.manager.RelateManager
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.widget.FavorableBuyStepNoLinkDialog
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.detail.widget.ZDMFavorableView
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.PriceTrendManager
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.Banner
import com.gallavan.core.net.PriControlUtil
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.util.RegexUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

/**
 * Hands this layout's widgets to ProductDetailBaseActivity through the get* overrides, so the base
 * class drives refresh, the bottom bars, revealed images and price history with these views and
 * with this activity's ProductViewModel.
 */
class ZDMProductDetailActivity : ProductDetailBaseActivity<DetailActivityZdmProductDetailLayoutBinding>() {

    /**
     * 当前详情页面的滚动距离
     */
    private var scrollY = 0

    /**
     * 来自哪里，入口
     */
    private var fromTab: String? = null

    /**
     * 详情
     */
    var zdmProduct: ZDMProduct? = null

    /**
     * 顶部商品信息
     */
    private val infoAdapter by lazy { ZDMProductInfoAdapter().also { it.callback = WeakZDMProductInfoAdapterCallback(this) } }

    /**
     * 领券 优惠
     */
    private val favorableAdapter by lazy { ZDMFavorableAdapter().also { it.callback = WeakFavorableAdapterCallback(this) } }

    /**
     * 历史降价商品
     */
    private val historyPromoProductAdapter by lazy {
        ZDMHistoryPromoProductAdapter()
            .also {
                // The "all products" click passes the current zdmProduct, which may be null, as
                // the Parcelable extra "product". An item click opens another ZDM detail page for
                // that item through the router.
                it.callback = object : ZDMHistoryPromoProductAdapter.Callback {
                    override fun onClickAllProducts() {
                        val intent = Intent(this@ZDMProductDetailActivity, ZDMHistoryPromoProductActivity::class.java)
                        intent.putExtra("product", zdmProduct as Parcelable?)
                        startActivity(intent)
                    }

                    override fun onClickItemZDMProduct(product: ZDMProduct) {
                        val param = ZDMDetailParam.Builder()
                            .setProduct(product)
                            .build()
                        RouterManager.shared().zdmProductDetail(this@ZDMProductDetailActivity, param, null)
                    }
                }
            }
    }

    /**
     * 相关推荐商品
     */
    private val relateAdapter by lazy { RelateProductAdapter().also { it.setCallback(WeakRelateAdapterCallback(this)) } }

    /**
     * 商品店铺
     */
    private val shopAdapter = ShopAdapter()

    /**
     * 商品详情
     */
    private val descAdapter = ShopDescAdapter().also { it.setCallback { buyProduct() } }

    /**
     * banner
     */
    private val bannerAdapter by lazy {
        DetailBannerAdapter().also {
            it.callback = object: DetailBannerAdapter.Callback {
                override fun onClickItemBanner(banner: Banner) {
                    val url = banner.url
                    // Banners with a null or empty url are ignored, so the click does nothing for
                    // them.
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    UrlRouterManager.getInstance().openUrl(this@ZDMProductDetailActivity, url)
                }
            }
        }
    }

    /**
     * 领券 优惠 弹窗视图
     */
    private val zdmFavorableView by lazy { ZDMFavorableView(this).also { it.callback = WeakZDMFavorableViewCallback(this) } }

    /**
     * 步骤按钮没有链接弹窗
     */
    private val noLinkDialog by lazy { FavorableBuyStepNoLinkDialog(this) }

    /**
     * viewModel
     */
    private val viewModel : ProductViewModel by viewModels()

    /**
     * 折到底ViewModel
     */
    private val zdmProductViewModel : ZDMProductViewModel by viewModels()

    /**
     * Bound to the activity lifecycle in onCreate and tagged "detail_zdm" on every load path in
     * loadIntentData. The login, verify and force-login error hooks notify it, and so does
     * onProductNetLoadFinished.
     */
    private val priControlUtil by lazy { PriControlUtil() }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun marginTopHeight(height: Int) {
        super.marginTopHeight(height)
        // Moves the app bar down by the same height the base class is given. Reassigning
        // layoutParams, rather than only mutating them, makes the view pick up the new margin.
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = height
        }
    }

    override fun createViewBinding(): DetailActivityZdmProductDetailLayoutBinding {
        return DetailActivityZdmProductDetailLayoutBinding.inflate(layoutInflater)
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout
    override fun getMenuOfActionBar(): View = viewBinding.menuIcon

    override fun getDetailBottomLayout(): DetailBottomLayout {
        return viewBinding.detailBottomLayoutNew
    }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout? {
        return viewBinding.detailBottomLoginLayout
    }

    override fun getRevealedImageLoadLayout() = viewBinding.revealedImageViewGroup

    override fun getProductViewModel(): ProductViewModel {
        return viewModel
    }

    override fun getMoreRevealedsLayout(): MoreRevealedsLayout {
        return viewBinding.moreRevealedsLayout
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        priControlUtil.bindLife(this)
        UMengCodePush.pushEvent(this, Event.ZDM_INTO_DETAIL)
        // Restores the offset saved in onSaveInstanceState so the title-bar alpha continues from
        // the same position after recreation; a fresh start begins at 0.
        scrollY = savedInstanceState?.getInt(SCROLL_Y_DISTANCE) ?: 0
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到该商品价格信息"
        // Retrying from the error page shows the loading state again and reruns requestProductData
        // in a coroutine tied to this activity.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            lifecycleScope.launch {
                requestProductData()
            }
        }

        // Keeps scrollY as a running total of vertical scroll deltas. It maps that total onto the
        // alpha of the app bar background and the title, which are transparent at the top and
        // opaque after qb_px_100 pixels.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val dimensionPixelSize = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_100)
                // scrollY is built by summing dy, so it can drift; it is clamped at 0 and reset
                // whenever the first item is fully visible.
                scrollY += dy;
                if (scrollY < 0) {
                    scrollY = 0
                }
                // Example: with a threshold of 100 px and scrollY 40, alpha is 0.4. At scrollY 100
                // or more it stays 1.0, unless item 0 is fully visible again, which sets it back
                // to 0.
                val alpha: Float
                // An empty list has nothing to scroll under the bar, so the bar is made
                // transparent and the counter reset.
                if ((recyclerView.adapter?.itemCount ?: 0) == 0) {
                    alpha = 0f
                    scrollY = 0
                } else if (scrollY < dimensionPixelSize) {
                    // When the first item is completely visible the list is at its top, so any
                    // accumulated drift is discarded and alpha becomes 0.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        scrollY = 0
                    }
                    // 根据滑动的距离计算当前标题栏的透明度
                    alpha = scrollY * 1.0f / dimensionPixelSize
                } else {
                    // 标题栏的背景透明度大于 1.0 就不再变化
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        // Even past the threshold, a fully visible first item means the list is
                        // back at the top, so the bar returns to fully transparent.
                        scrollY = 0
                        alpha = 0f
                    } else {
                        alpha = 1.0f
                    }
                }
                // Background and title always share one alpha so they fade together.
                viewBinding.appBarBackground.alpha = alpha
                viewBinding.tvTitle.alpha = alpha
            }
        })
        viewBinding.detailBottomLoginLayout.setCallback {
            RouterManager.shared().login(this, 272, null)
        }
    }

    override fun onShareButtonClick() {
        super.onShareButtonClick()
        UMengCodePush.pushEvent(this, Event.ZDM_DETAIL_CLICK_SHARE)
    }

    override fun viewModelObserve() {
        super.viewModelObserve()

        // Related products, shop data, description pages, rank and banners all arrive here as
        // results of the requests fired in requestProductData.
        viewModel.relateProductListLiveData.observe(this) { products ->
            relateAdapter.setRelateProducts(products)
        }

        viewModel.productDescLiveData.observe(this) { product ->
            shopAdapter.setQWProduct(product)
            descAdapter.setImagePages(product.descPages)
        }
        // Only the first rank of the list is shown in the header. A null or empty list clears it.
        viewModel.rankListLiveData.observe(this) { list ->
            if (!list.isNullOrEmpty()) {
                infoAdapter.rank = list[0]
            } else {
                infoAdapter.rank = null
            }
        }

        viewModel.showWorthTipLiveData.observe(this) { show ->
            if (show == true) {
                // getWorthLocations must return at least three values. Index 0 is passed through
                // as the first argument and the height is index 1 minus index 2, so [120, 400,
                // 360] gives showWorthTipView(120, 40).
                val locations = infoAdapter.getWorthLocations()

                val height = locations[1] - locations[2]
                showWorthTipView(locations[0], height)
            }
        }

        // The state flow is collected in a coroutine on lifecycleScope, so it keeps delivering ZDM
        // history states until the activity is destroyed.
        lifecycleScope.launch {
            zdmProductViewModel.zdmDetailUIState.collect{
                handlerZDMProductViewModelUIState(it)
            }
        }

        viewModel.detailBannersLiveData.observe(this) { list ->
            bannerAdapter.banners = list
        }
    }

    /**
     * 折到底ViewModel 处理状态
     */
    fun handlerZDMProductViewModelUIState(uiState : ZDMDetailUIState){
        // On DataLoadData the list goes to the history adapter and onto
        // zdmProduct.historyRevealList. The header adapter is then given zdmProduct again so it
        // rebinds with the list. An exception clears the history section, and INIT changes
        // nothing.
        when(uiState){
            is ZDMDetailUIState.DataLoadData ->{
                historyPromoProductAdapter.list = uiState.list
                zdmProduct?.historyRevealList = uiState.list
                infoAdapter.zdmProduct = zdmProduct
            }
            is ZDMDetailUIState.DataLoadDataException->{
                historyPromoProductAdapter.list = null
            }
            is ZDMDetailUIState.INIT->{

            }
        }
    }

    override fun onToggleCollectChanged() {
        super.onToggleCollectChanged()
        // Events are only sent when a product is loaded; they read isCollected after the base
        // class has handled the toggle.
        zdmProduct?.let {
            if (it.isCollected){
                UMengCodePush.pushEvent(this, Event.ZDM_DETAIL_COLLECT_SUCCESS)
            }else{
                UMengCodePush.pushEvent(this, Event.ZDM_DETAIL_NOT_COLLECT)
            }
        }
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)

        // Also reached from reloadNetData. Everything is reset first (scroll offset, header and
        // favorable products, price history in ZDM mode with promo flag and price layout hidden,
        // and the other sections emptied) so no data from the previous product stays visible.
        lifecycleScope.launch {
            scrollY = 0
            infoAdapter.zdmProduct = null
            favorableAdapter.zdmProduct = null
            // 初始化价格
            priceHistoryAdapter.reset()
            priceHistoryAdapter.setShowPromoFlag(false)
            priceHistoryAdapter.setShowPriceLayout(false)
            priceHistoryAdapter.setZDM(true)
            relateAdapter.setRelateProducts(null)
            shopAdapter.setQWProduct(null)
            descAdapter.setImagePages(null)
            historyPromoProductAdapter.list = null

            // The order of these calls is the order of sections on the page, from the header at
            // the top down to the divider at the bottom.
            addDelegateAdapter(infoAdapter)
            addDelegateAdapter(favorableAdapter)
            addDelegateAdapter(historyPromoProductAdapter)
            addDelegateAdapter(priceHistoryAdapter)
            addDelegateAdapter(revealedAdapter)
            addDelegateAdapter(bannerAdapter)
            addDelegateAdapter(relateAdapter)
            addDelegateAdapter(shopAdapter)
            addDelegateAdapter(descAdapter)
            // A divider adapter with qb_px_16 spacing is added last.
            addDelegateAdapter(GWDDividerDelegateAdapter(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16)))

            UMengUtil.getInstance(this@ZDMProductDetailActivity)
                .param("page", _fromPage)
                .param("tab", fromTab)
                .commit("100001")

            viewBinding.statePageView.show(StatePageView.State.loading)

            // A missing product, or one that already has a title or a market, goes straight to
            // requestProductData; for null that ends on the empty page. Only a product with an id
            // and neither title nor market needs its full info fetched first.
            val zdmProduct = this@ZDMProductDetailActivity.zdmProduct
            if (zdmProduct == null) {
                priControlUtil.setTag("detail_zdm")
                requestProductData()
                return@launch
            }
            if (zdmProduct.title != null) {
                priControlUtil.setTag("detail_zdm")
                requestProductData()
                return@launch
            }

            if (zdmProduct.market != null) {
                priControlUtil.setTag("detail_zdm")
                requestProductData()
                return@launch
            }
            val dpId = zdmProduct.id
            // On success the result goes through setProduct, which converts it to a ZDMProduct,
            // before requestProductData runs.
            viewModel.requestProductInfo(null, null, dpId, {
                priControlUtil.setTag("detail_zdm")
                setProduct(it)
                lifecycleScope.launch {
                    requestProductData()
                }
            }) {
                // A network error shows the neterr page with an opaque bar and refresh disabled.
                // Any other error clears the product, so requestProductData then shows the empty
                // page.
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.tvTitle.alpha = 1f
                    viewBinding.appBarBackground.alpha = 1f
                    viewBinding.smartRefreshLayout.setEnableRefresh(false)
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    setProduct(null)
                    lifecycleScope.launch {
                        requestProductData()
                    }
                }
            }
        }
    }

    /**
     * With a product it hides the state page, re-enables refresh and fires the price history,
     * related, description, rank and follow-state requests. Their results arrive through the
     * observers set up in viewModelObserve.
     */
    override fun requestProductData() {
        super.requestProductData()
        val product = zdmProduct
        if (product != null) {
            // Detail banners are requested only for products that RegexUtil.isFromSearchProduct
            // accepts; the market id may be null.
            val isFromSearchProduct = RegexUtil.isFromSearchProduct(product)
            if (isFromSearchProduct) {
                viewModel.sendIntent(DetailIntent.RequestDetailBanner(product.market?.id))
            }
            // Content is about to show with the list at its top, so the bar starts transparent to
            // match the scroll listener's state at offset 0.
            viewBinding.tvTitle.alpha = 0f
            viewBinding.appBarBackground.alpha = 0f
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.setEnableRefresh(true)
            // Both loaded flags are set before the price history request is sent.
            product.isCouponLoaded = true
            product.isPromoPlanLoaded = true
            viewModel.requestPriceHistory(product, null, false)
            viewModel.requestRelateOfQWProduct(product)
            viewModel.requestDesc(product)
            var productId: String = product.id
            viewModel.requestRank(productId)
            viewModel.checkFollowState(product)
            // 处理单品券
            if (product.coupon != null) {
                product.isCouponLoaded = true
                UMengCodePush.pushEvent(this, Event.ZDM_DETAIL_SHOW_COUPON)
            }

            // 显示头部
            infoAdapter.zdmProduct = product

            //折到底
            if (product.isZDMStateOfOut){
                zdmProductViewModel.dpId = zdmProduct?.id
                zdmProductViewModel.sid = product.getSid()
                zdmProductViewModel.sendIntent(ZDMDetailIntent.LoadData(true))
            }
        } else {
            // Without a product the empty page is shown under an opaque bar, and pull-to-refresh
            // is turned off because there is nothing to reload.
            viewBinding.tvTitle.alpha = 1f
            viewBinding.appBarBackground.alpha = 1f
            viewBinding.statePageView.show(StatePageView.State.empty)
            viewBinding.smartRefreshLayout.setEnableRefresh(false)
        }
    }

    /**
     * Each of these error hooks forwards its kind of error to priControlUtil after the base class
     * has handled it.
     */
    override fun onNeedLoginOfHttpException() {
        super.onNeedLoginOfHttpException()
        priControlUtil.isErrCodeOfLogin()
    }

    override fun showVerifyDialog(message: String?) {
        super.showVerifyDialog(message)
        priControlUtil.isErrCodeOfVerify()
    }

    override fun onNeedLogin2(message: String?) {
        super.onNeedLogin2(message)
        priControlUtil.isErrCodeOfForceLogin()
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        // A reload repeats the whole loadIntentData path with the activity's current intent,
        // including the adapter reset and the loading page.
        loadIntentData(intent)
    }

    override fun closeVerif(tag: String?) {
        super.closeVerif(tag)
        // Leaves the price history loading state and rebinds it with the current product once the
        // verify dialog closes.
        priceHistoryAdapter.setLoading(false)
        priceHistoryAdapter.setProduct(zdmProduct)
    }

    override fun onCollectSettingDialogClickSubmit(attribute: Int, notify: Notify?) {
        super.onCollectSettingDialogClickSubmit(attribute, notify)
        // Attribute 0 and 1 each send their own event; any other value sends none here.
        when(attribute){
            0->{
                UMengCodePush.pushEvent(this, Event.ZDM_NOTIFY_SETTING_OF_INPUT_TYPE_OF_DEFAULT)
            }
            1->{
                UMengCodePush.pushEvent(this, Event.ZDM_NOTIFY_SETTING_OF_INPUT_TYPE_OF_FAST)
            }
        }

        // The cancel event is sent only for a multi-promo product whose submitted notify has
        // isNotifierMpromo false; a null notify sends only the show event.
        val isMPromo = zdmProduct?.isMultiPromo
        if (isMPromo == true){
            UMengCodePush.pushEvent(this, Event.ZDM_NOTIFY_SETTING_OF_SHOW_MULTI_PRICE)
            if (notify != null && !notify.isNotifierMpromo){
                UMengCodePush.pushEvent(this, Event.ZDM_NOTIFY_SETTING_OF_CANCEL_MULTI_PRICE_TOGGLE)
            }
        }
    }

    override fun onProductPriceHistoryGetDone() {
        super.onProductPriceHistoryGetDone()
        // The favorable adapter gets the product only after price history is done, which is why
        // loadIntentData clears it and requestProductData does not set it.
        favorableAdapter.zdmProduct = zdmProduct
    }

    /**
     * Runs the worth-tip check for a loaded product and assembles a log entry from its prices. The
     * loading-finished notice is sent even when there is no product.
     */
    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        val product = zdmProduct
        if (product != null) {
            this.viewModel.checkWorthTipViewState(product)
        }

        // 上报日志
        product?.let {
            // Falls back to the current price when no original price is present.
            var productPrice = product.originalPrice

            if(productPrice == null){
                productPrice = product.price
            }

            val coupon = product.coupon
            var couponPrice = coupon?.price

            val coins = product.rebate
            var coinsPrice = coins?.price

            val promoPlans = product.promoPlans
            var miniPrice: Double? = null
            var maxPrice: Double? = null
            var isPromoed = false
            var priceEmpty = false

            // isPromoed is true if any plan has a non-empty promoLists. The first plan's
            // currentPrice becomes miniPrice and the second's becomes maxPrice; any later plans
            // are ignored. For plans priced 59.0 and 69.0, min is 59.0 and max is 69.0.
            if (promoPlans != null && promoPlans.isNotEmpty()) {
                promoPlans.forEachIndexed { index, promoPlanInfo ->
                    isPromoed = promoPlanInfo.promoLists?.isNotEmpty() == true || isPromoed
                    when (index) {
                        0 -> {
                            miniPrice = promoPlans?.get(index)?.currentPrice
                        }
                        1 -> {
                            maxPrice = promoPlans?.get(index)?.currentPrice
                        }
                    }
                }
            } else{
                // Without promo plans the entry is flagged as empty. The minimum is derived only
                // when both coupon and original price are above zero, so original 99.0 and coupon
                // 20.0 give 79.0.
                priceEmpty = true
                // 没有多维折扣时，按券计算降价
                if(couponPrice != null && couponPrice.compareTo(0.0) > 0 && product.originalPrice != null && product.originalPrice!!.compareTo(0.0) > 0){
                    miniPrice = product.originalPrice!! - couponPrice
                }
            }

            val priceTrend = product.priceTrend
            var resultTrend: String? = null
            if (priceTrend != null) {
                // The label map returned for the trend is indexed by that same trend value; a
                // missing key leaves resultTrend null.
                resultTrend = PriceTrendManager.shared().getPriceTrendLabel(priceTrend)[priceTrend] as String?
            }

            var periodName: String? = null
            val priceHistorys = product.priceHistorys
            val hasPriceHistorys = priceHistorys != null && !priceHistorys.isEmpty()

            // The period name comes from the default price-history index, and only when that index
            // is below the list size.
            if (hasPriceHistorys){
                val index: Int = product.indexOfPriceHistoryShowDefault
                if (index < product.priceHistorys.size) {
                    periodName = product.priceHistorys[index].periodName
                }
            }

            // Every value set here is taken from the product as loaded; build() ends the chain and
            // its result is not kept.
            val builder = UploadLogViewModel.Builder(GROUP, product.id, product.from)
                .setMarketId(product.market?.id)
                .setPrice(productPrice)
                .setPriceTrend(resultTrend, periodName)
                .setCouponShow(couponPrice)
                .setRebateShow(coinsPrice)
                .setPromoPrice(miniPrice, maxPrice, isPromoed)

            if (priceEmpty) {
                builder.setPromoPlanIsEmpty()
            }
            builder.build()
        }
        priControlUtil.loadingFinished()
    }


    /**
     * Normalises any Product into zdmProduct. A ZDMProduct is stored as is. A QWProduct is turned
     * into a ZDMProduct by a Gson JSON round trip and passed back in, so super.setProduct runs a
     * second time with the converted object. Any other type, like null, clears zdmProduct.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)
        if (product == null) {
            zdmProduct = null
            return
        }
        when(product){
            is ZDMProduct->{
                zdmProduct = product;
            }
            is QWProduct->{
                val converted: ZDMProduct = GsonManager.getGson().fromJson<ZDMProduct>(GsonManager.getGson().toJson(product), object : TypeToken<ZDMProduct>() {}.type)
                setProduct(converted)
            }
            else->{
                setProduct(null)
            }
        }
    }

    override fun onClickBuyText() {
        super.onClickBuyText()
        UMengCodePush.pushEvent(this, Event.ZDM_DETAIL_CLICK_BUY)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under SCROLL_Y_DISTANCE and read back in onCreate.
        outState.putInt(SCROLL_Y_DISTANCE, scrollY)
    }

    companion object {
        private const val SCROLL_Y_DISTANCE = "scroll_y_distance"
    }

    /**
     * Each handler in these callback classes reaches the activity only through the weak reference
     * and returns early once it has been collected.
     */
    private class WeakFavorableAdapterCallback(activity: ZDMProductDetailActivity) : ZDMFavorableAdapter.Callback {

        private val weakReference: WeakReference<ZDMProductDetailActivity> =
            WeakReference<ZDMProductDetailActivity>(activity)

        override fun onClickItemPromo(link: String?) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct

            if (product != null) {
                val productId = product.id
                val from = product.from
                val dataSrc = product.etag
                // A product without a market is reported with category 0.
                val category = product.market?.id ?: 0
                BuyManager.promo(activity, productId, link, from, dataSrc, category)
                UMengUtil.getInstance(activity).commit("100017")
            }
        }

        override fun onClickItemBuyStep(link: String?) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                val productId = product.id
                val from = product.from
                val dataSrc = product.etag
                val category = product.market?.id ?: 0
                BuyManager.promo(activity, productId, link, from, dataSrc, category)
                UMengUtil.getInstance(activity).commit("100017")
            }
            // The buy-step event is sent even when no product is loaded.
            UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_CLICK_BUY_STEP_ITEM_PROMO)
        }

        override fun onClickItemBuyStepOfNoLink(link: String?) {
            val activity = weakReference.get() ?: return
            activity.noLinkDialog.show(activity)
        }

        override fun onClickZDMOutFavorable() {
            val activity = weakReference.get() ?: return
            activity.buyProduct()
        }

        /**
         * Opens the order images at the clicked index and commits its own event.
         */
        override fun onClickItemOrderImage(currentIndex: Int, imageUrls: List<String>) {
            val activity = weakReference.get() ?: return
            BigImageActivity.start(activity, imageUrls, "zdm", "zdm", currentIndex, false)
            UMengUtil.getInstance(activity).commit("100018")
        }
    }

    private class WeakRelateAdapterCallback(activity: ZDMProductDetailActivity) : RelateProductAdapter.Callback {

        private val weakReference: WeakReference<ZDMProductDetailActivity> =
            WeakReference<ZDMProductDetailActivity>(activity)

        override fun onClickItemRelateProduct(product: QWProduct?) {
            val activity = weakReference.get() ?: return
            if (product != null) {
                RelateManager.intoDetail(activity, product)
                // A related-product click records two UMengUtil events and one UMengCodePush
                // event.
                UMengUtil.getInstance(activity).param("position", activity._fromPage).commit("2400001")
                UMengUtil.getInstance(activity).commit("100019")
                UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_RECOMMEND_PRODUCT)
            }
        }

        override fun onClickMoreTargetProducts() {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                // Passes the current page source and the recommend event through to the related
                // list.
                RelateListActivity.start(activity as AppCompatActivity, product, activity._fromPage, Event.ZDM_DETAIL_RECOMMEND_PRODUCT)
            }
        }
    }

    private class WeakZDMFavorableViewCallback(activity: ZDMProductDetailActivity) : ZDMFavorableView.Callback {

        private val weakReference: WeakReference<ZDMProductDetailActivity> =
            WeakReference<ZDMProductDetailActivity>(activity)

        override fun onClickBuyCurrentProduct() {
            val activity = weakReference.get() ?: return
            activity.buyProduct()
        }

        /**
         * Only the first element of the pair is used as the link.
         */
        override fun onClickItemPromo(kLinkPair: Pair<String, String>) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null && kLinkPair != null) {
                val productId = product.id
                val linkUrl = kLinkPair.first
                val from = product.from
                val dataSrc = product.etag
                val category = product.market?.id ?: 0
                BuyManager.promo(activity, productId, linkUrl, from, dataSrc, category)
                UMengUtil.getInstance(activity).commit("100015")
            }
        }
    }

    private class WeakZDMProductInfoAdapterCallback(activity: ZDMProductDetailActivity) :
        ZDMProductInfoAdapter.Callback {

        private val weakReference: WeakReference<ZDMProductDetailActivity> =
            WeakReference<ZDMProductDetailActivity>(activity)

        override fun onClickItemLabel(label: Label) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                // The source name is the product's from value with ":promo_text" appended. URL
                // labels pass clickContent in the second argument slot and item labels pass it in
                // the first. Other labels open nothing, but the events below are still sent.
                val sourceName = product.from + ":promo_text"
                if (label.isClickOfUrl) {
                    val dataSrc = product.etag
                    val category = product.market?.id ?: 0
                    BuyManager.transformUrl(activity, null, label.clickContent, sourceName, dataSrc, category)
                } else if (label.isClickOfItem()) {
                    val dataSrc = product.etag
                    val category = product.market?.id ?: 0
                    BuyManager.transformUrl(activity, label.clickContent, null, sourceName, dataSrc, category)
                }
                UMengUtil.getInstance(activity).commit("100013")
                UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_CLICK_ITEM_SELLING_POINT_WORD)
            }
        }

        override fun onClickRank(rank: RelateRank) {
            val activity = weakReference.get() ?: return
            // The rank page is opened through the provider service only if GoRouter returns one;
            // the event is committed either way.
            val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
            if (service != null && service is IProductDetailProvider) {
                (service as IProductDetailProvider).startRank(activity, rank, "")
            }
            UMengUtil.getInstance(activity).commit("100016")
        }

        override fun onClickImageSameSwitch() {
            val activity = weakReference.get()
            activity?.onClickImageSameSwitch(null)
            UMengCodePush.pushEvent(weakReference.get(), Event.ZDM_DETAIL_CLICK_IMAGE_SAME_TAG)
        }

        override fun onClickItemImage(position: Int) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                BigImageActivity.start(activity, product, "zdm", activity._fromPage, position)
            }
        }

        override fun onClickFavorable() {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                activity.zdmFavorableView.setPromoPairList(product.promos)
                    .show(activity)
            }
        }

        override fun onClickPriceInfoLayout() {
            val activity = weakReference.get() ?: return
            activity.buyProduct()
            UMengUtil.getInstance(activity).commit("100014")
            UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_CLICK_RECOMMEND_SUMMARIZE)
        }

        override fun onClickWorthIcon() {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct
            if (product != null) {
                // Opens the price protection helper route with the product's from value as "p".
                val card = GoRouter.getInstance().build("/price/protection/helper")
                    .withString("p", product.from)
                RouterManager.shared().startActivity(activity, card, null)
            }
        }

        override fun onClickProductCoupon(product: Product) {
            val activity = weakReference.get()
            if (activity == null || product == null) {
                return
            }
            // When the page source and couponEventId are both non-empty, the view model's callback
            // parameters (or an empty map) are extended with "page" and committed under
            // couponEventId. The click event and the BI log are sent regardless.
            activity.viewModel.goCoupon(activity, product) { parameters ->
                val map = parameters ?: HashMap()
                if (!TextUtils.isEmpty(activity._fromPage) && !TextUtils.isEmpty(activity.couponEventId)) {
                    map["page"] = activity._fromPage ?: ""
                    val umengUtil = UMengUtil.getInstance(activity)
                    for (key in map.keys) {
                        umengUtil.param(key, map[key])
                    }
                    umengUtil.commit(activity.couponEventId)
                }
            }
            UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_CLICK_COUPON)
            // BI后台 上报
            UploadLogViewModel.Builder(activity.GROUP, product.id, product.from)
                    .setCouponClick()
                    .build()
        }

        override fun onClickItemPromo(link: String) {
            val activity = weakReference.get() ?: return
            val product = activity.zdmProduct

            if (product != null) {
                val productId = product.id
                val from = product.from
                val dataSrc = product.etag
                val category = product.market?.id ?: 0
                BuyManager.promo(activity, productId, link, from, dataSrc, category)
                UMengUtil.getInstance(activity).commit("100015")
            }
            UMengCodePush.pushEvent(activity, Event.ZDM_DETAIL_CLICK_ITEM_PROMO)

        }

        override fun onScrollImage() {
            val activity = weakReference.get() ?: return
            UMengUtil.getInstance(activity).commit("900009")
        }

        override fun onClickQueryUrlProduct() {
            val activity = weakReference.get() ?: return
            // Opens the URL product detail for the current product's id, which may be null, with
            // fixed event ids for its actions and rebates.
            val param = UrlDetailParam.Builder()
                .setDpId(activity.zdmProduct?.id)
                .setEventId("400007", "400006", "400008", "400019")
                .setRebateEvenID("400020", "400021", "400022", "400023")
                .build()

            RouterManager.shared().startUrlProductDetailNew(activity, param, null)
        }

        override fun onClickLatestPromo(zdmProduct: ZDMProduct) {
            val activity = weakReference.get() ?: return
            // Buys the product passed in by the header's latest-promo item, not necessarily the
            // page's zdmProduct.
            activity.buyProduct(zdmProduct)
        }

        override fun onClickProductTitle() {
            val activity = weakReference.get() ?: return
            activity.buyProduct()
        }

    }
}

/*
 * Opens a product detail screen from a pasted link or a product id and fills a scrolling list of
 * sections: header, price history, coupons, rebates, lower-price and same-item lists, similar
 * items and an empty-state filler. loadIntentData reads the intent, resets and registers the
 * section adapters, then calls loadData. When no product is held yet, loadData resolves one
 * through loadByUrl, which stores it with setProduct and calls loadData again to fetch its
 * details, price history, coupons, promotions and rebates. Completion callbacks from the base
 * class update section visibility and send analytics events, most list events once per screen.
 * Nested callback classes reach the activity only through weak references.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.UrlEmptyAdapter
import com.gallavan.app.detail.activity.adapter.UrlProductInfoAdapterNew
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.view.TabType
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.databinding.DetailActivityUrlProductDetailNewBinding
import com.gallavan.app.detail.widget.ComeBackAppView
import com.gallavan.app.detail.widget.DetailBottomButton
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.widget.FavorableView
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.ProductDetailResult
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.error.NetworkErrors
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.ProductRouter
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.AppUtils
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.util.PriceFormatter
import com.gallavan.core.view.GWDDividerDelegateAdapter
import com.gallavan.core.view.StatePageView
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.search.ISearchService
import com.dalrarix.router.GoRouter
import com.gallavan.app.detail.manager.BuyManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.chengfenmiao.common.util.StatusBarUtil
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar

/**
 * Routed screen that adds link-based lookup, a return-to-store banner, a promotion-plan panel and
 * screen-specific analytics to the same/similar detail screen it extends.
 */
@Route(path = "/detail/ui/url/url")
open class UrlProductDetailActivity : SameSimilarDetailActivity<DetailActivityUrlProductDetailNewBinding>() {

    /**
     * Link and product id from the intent; loadData hands them to loadByUrl while no product is
     * held. Both are set to null once a lookup finds nothing, so the next loadData shows the empty
     * page instead of looking the link up again.
     */
    private var url: String? = null
    private var dpId: String? = null
    /**
     * Flags read from the intent in loadIntentData that decide whether the tip, the return banner,
     * the task event and the clipboard history flag apply.
     */
    private var fromTip = false
    private var isCopyUrl = false
    private var addClipHistory = false
    private var isCopy = false
    /**
     * Product shown on the screen, changed only through setProduct. It is internal so the nested
     * callback classes can read it through their weak reference.
     */
    internal var urlProduct: ProductDetailResult? = null
    private var eventId: String? = null
    /**
     * While true, loadData skips the lower-price product list request; onLoginWithNetSuccess
     * clears it before reloading a held product.
     */
    private var isFromCopyUrlDialog = false
    // 页面曝光只上报一次
    private var pageLogged = false
    // The list events that went out on this page (each once)
    private val listsLogged = HashSet<String>()
    /**
     * Each list event has a key in listsLogged. A mark call adds the key only when passed true, so
     * false never undoes an earlier mark. The set is private and never cleared here, so each list
     * event goes out at most once per activity instance, even after a new intent, unlike
     * pageLogged, which loadIntentData resets.
     */
    private fun productListLogged() = "product" in listsLogged
    private fun markProductListLogged(logged: Boolean) { if (logged) listsLogged.add("product") }
    private fun sameListLogged() = "same" in listsLogged
    private fun markSameListLogged(logged: Boolean) { if (logged) listsLogged.add("same") }
    private fun relatedListLogged() = "related" in listsLogged
    private fun markRelatedListLogged(logged: Boolean) { if (logged) listsLogged.add("related") }
    private fun similarListLogged() = "similar" in listsLogged
    private fun markSimilarListLogged(logged: Boolean) { if (logged) listsLogged.add("similar") }
    // This screen's sections as the base holds them: the lower-price list, the rebates, the same list with its filters
    private fun productListAdapter() = sameLowerAdapter
    private fun promotionAdapter() = rebateAdapter
    private fun filterAdapter() = sameAdapter

    /**
     * Created on first use and scoped to this activity; it loads the product by link, transforms
     * buy links, requests rebates and publishes productLiveData.
     */
    private val productViewModelNew: ProductViewModelNew by lazy {
        ViewModelProvider(this).get(ProductViewModelNew::class.java)
    }

    /**
     * Header section with the product info; its callbacks hold this activity only weakly.
     */
    private val infoAdapter: UrlProductInfoAdapterNew by lazy {
        val adapter = UrlProductInfoAdapterNew()
        adapter.callback = InfoCallbackAdapter(this)
        return@lazy adapter
    }

    /**
     * Banner shown after a copied-link lookup. Its tap converts the current product's link through
     * the view model and opens the result; with no product held, the tap does nothing.
     */
    private val comeBackView: ComeBackAppView by lazy {
        val view = ComeBackAppView(this)
        view.setCallBack {
            urlProduct?.let {
                productViewModelNew.transformProductUrl(it) { url ->
                    UrlRouterManager.getInstance().openUrl(this@UrlProductDetailActivity, url)
                }
            }
        }
        return@lazy view
    }

    /**
     * Filler shown below the header when the product has no price history, same items or similar
     * items. Its switch button does the same as the header's search tap.
     */
    private val emptyAdapter: UrlEmptyAdapter by lazy {
        val emptyAdapter = UrlEmptyAdapter()
        emptyAdapter.callback = object : UrlEmptyAdapter.Callback {
            override fun onClickSameImageSwitch() {
                InfoCallbackAdapter(this@UrlProductDetailActivity).onSearchClick()
            }
        }
        return@lazy emptyAdapter
    }

    /**
     * Promotion-plan panel opened from the header; while it shows, back only closes it.
     */
    private val favorableView: FavorableView by lazy {
        val view = FavorableView(this)
        view.callback = FavorableCallbackAdapter(this)
        return@lazy view
    }

    override fun createViewBinding() = DetailActivityUrlProductDetailNewBinding.inflate(layoutInflater)

    fun provideViewModel(): ProductViewModelNew {
        return productViewModelNew
    }

    /**
     * ViewModelProvider returns the same instance for each call within this activity, so the base
     * class sees one shared ProductViewModel.
     */
    override fun getProductViewModel(): ProductViewModel {
        return ViewModelProvider(this)[ProductViewModel::class.java]
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    /**
     * No extra offset is applied when the base class scrolls to a section.
     */
    override fun getScrollPositionOffset(): Int {
        return 0
    }

    override fun getMenuOfActionBar(): View {
        return viewBinding.ivMenu
    }

    fun provideBuyView(): TextView {
        return viewBinding.buy
    }

    fun provideCollectionView(): TextView {
        return viewBinding.collection
    }

    /**
     * Returns null because this screen uses the bottom layout from getDetailBottomLayout instead.
     */
    override fun getDetailBottomButton(): DetailBottomButton? {
        return null
    }

    override fun getDetailBottomLayout(): DetailBottomLayout? {
        return viewBinding.detailBottomLayout
    }

    fun provideFollowPriceLayout(): View {
        return viewBinding.detailFollowPriceLayout
    }

    fun provideFollowPriceShadowView(): View {
        return viewBinding.detailFollowPriceShadowView
    }

    fun provideFollowPriceView(): TextView {
        return viewBinding.tvFollowPrice
    }

    fun provideUpdateFollowPriceView(): View {
        return viewBinding.tvUpdateFollowPrice
    }

    override fun getDetailBottomLoginView(): DetailBottomLoginLayout {
        return viewBinding.detailBottomLoginLayout
    }

    /**
     * Reloads only on the first login success, as isReload guards it. When a product is already
     * held, the copy-dialog flag is cleared so the reload also requests the product list.
     */
    override fun onLoginWithNetSuccess() {
        super.onLoginWithNetSuccess()
        if (!isReload) {
            isReload = true
            if (urlProduct != null) isFromCopyUrlDialog = false
            loadData()
        }
    }

    /**
     * The promotion-plan panel is closed before back leaves the screen.
     */
    override fun onBackPressed() {
        if (favorableView.isShowing) {
            favorableView.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts on the loading state. The empty page's image and text are set here, and
     * loadIntentData later decides what shows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Retrying from the error page goes through loadData, so it takes the loadByUrl path again
        // while no product is held.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            loadData()
        }
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.detail_url_empty_icon)
        viewBinding.statePageView.emptyPage.text1.setText("抱歉～未找到该商品价格信息")
        viewBinding.ivShare.setOnClickListener {
            onShareButtonClick()
        }
        // The lower-price list shows as loading until a result or the empty branch of loadData
        // clears it.
        productListAdapter().setLoading(true)
        viewBinding.tip.visibility = if (fromTip) View.VISIBLE else View.GONE
        // The tip is hidden only after navigation to the helper screen actually arrives.
        viewBinding.tip.setOnClickListener {
            Postcard("/copy/url/helper", null).also {
                ProductRouter.getInstance().navigate(this, it, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        viewBinding.tip.visibility = View.GONE
                    }
                })
            }
        }
    }

    /**
     * Runs for each incoming intent. It shows the loading animation and bottom placeholders, reads
     * all flags again, resets the per-page exposure flag and the section adapters, then registers
     * the sections and starts loading.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        viewBinding.loadingLayout.visibility = View.VISIBLE
        viewBinding.loadingImage.controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse("res://" + packageName + "/" + R.drawable.detail_url_product_loading_gif))
            .setAutoPlayAnimations(true)
            .build()
        viewBinding.statePageView.hide()
        viewBinding.bottomLoadingView.visibility = View.VISIBLE
        viewBinding.detailBottomLayout.visibility = View.VISIBLE
        viewBinding.ivShare.visibility = View.VISIBLE
        url = intent?.getStringExtra("url")
        dpId = intent?.getStringExtra("dp_id")
        fromTip = intent?.getBooleanExtra("from_tip", false) ?: false
        isCopyUrl = intent?.getBooleanExtra("isCopyUrl", false) ?: false
        addClipHistory = intent?.getBooleanExtra("addClipHistory", false) ?: false
        isCopy = intent?.getBooleanExtra("isCopy", false) ?: false
        eventId = intent?.getStringExtra("EVENT_UPDATE_SUCCESS")
        // The event id goes out here only for copied links; loadByUrl sends it again after a
        // successful lookup.
        if (!TextUtils.isEmpty(eventId) && isCopy) {
            UMengUtil.getInstance(this).commit(eventId)
        }
        isFromCopyUrlDialog = intent?.getBooleanExtra("isFromCopyUrlDialog", false) ?: false
        // Clearing section state here keeps data from a previous intent out of the new page.
        pageLogged = false
        emptyAdapter.isEmpty = false
        infoAdapter.reset()
        priceHistoryAdapter.reset()
        couponAdapter.reset()
        promotionAdapter().reset()
        productListAdapter().reset()
        // Sections are registered in this order, header first and the divider last.
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(priceHistoryAdapter)
        addDelegateAdapter(couponAdapter)
        addDelegateAdapter(promotionAdapter())
        addDelegateAdapter(productListAdapter())
        addDelegateAdapter(filterAdapter())
        addDelegateAdapter(sameAdapter)
        addDelegateAdapter(similarAdapter)
        addDelegateAdapter(emptyAdapter)
        // Spacer section whose height is the qb_px_20 dimension in pixels.
        addDelegateAdapter(GWDDividerDelegateAdapter(AppUtils.getDimensionPixelSize(R.dimen.qb_px_20)))
        val p = urlProduct
        // A held product with no title but a link or an id is looked up again by those. For
        // example, a product with url "u", id "" and title "" calls loadByUrl("u", ""). A product
        // with a title goes straight to loadData.
        if (p != null && TextUtils.isEmpty(p.title) && (!TextUtils.isEmpty(p.url) || !TextUtils.isEmpty(p.id))) {
            loadByUrl(p.url, p.id)
        } else {
            loadData()
        }
    }

    /**
     * Decides between the empty page, the in-list empty filler and normal content. The filler is
     * shown only when price history, same items and similar items have each finished loading and
     * each came back empty. It is the full empty page when the header also has no title and no
     * image. Any section that is still loading or has data keeps the filler hidden.
     */
    private fun updateVisibility() {
        urlProduct?.let {
            if (TextUtils.isEmpty(it.title) && TextUtils.isEmpty(it.imageUrl)) {
                infoAdapter.reset()
            }
            if (it.isPriceHistoriesLoaded) {
                if (it.priceHistorys.isNullOrEmpty()) {
                    if (it.isSamesLoaded) {
                        if (it.sames.isNullOrEmpty()) {
                            if (it.isSimilarsLoaded) {
                                if (it.similars.isNullOrEmpty()) {
                                    // With no header data either, the share button, banner and
                                    // bottom bars are removed and the empty page is shown.
                                    if (TextUtils.isEmpty(it.title) && TextUtils.isEmpty(it.imageUrl)) {
                                        // 无商品信息
                                        viewBinding.ivShare.visibility = View.GONE
                                        comeBackView.dismiss()
                                        infoAdapter.reset()
                                        viewBinding.statePageView.show(StatePageView.State.empty)
                                        viewBinding.detailBottomLayout.visibility = View.GONE
                                        viewBinding.bottomLoadingView.visibility = View.GONE
                                    } else {
                                        // 无相似无同款
                                        val headView: View? = infoAdapter.getHeaderView()
                                        if (headView != null) {
                                            // The filler height is the on-screen Y of the bottom
                                            // marker minus the Y of the header. For example, 1800
                                            // − 400 gives 1400 px, so the filler fills the space
                                            // below the header. With no header view, the filler
                                            // state is left unchanged.
                                            val top = AppUtils.getLocationOnScreen(viewBinding.recyclerViewBottomView)[1] - AppUtils.getLocationOnScreen(headView)[1]
                                            emptyAdapter.isEmpty = true
                                            emptyAdapter.height = top
                                        }
                                    }
                                } else {
                                    // 有相似
                                    emptyAdapter.isEmpty = false
                                }
                            } else {
                                // 相似没数据等待加载
                                emptyAdapter.isEmpty = false
                            }
                        } else {
                            // 有同款
                            emptyAdapter.isEmpty = false
                        }
                    } else {
                        // 同款没数据等待加载
                        emptyAdapter.isEmpty = false
                    }
                } else {
                    // 有比价记录
                    emptyAdapter.isEmpty = false
                }
            } else {
                // 比价没数据等待加载
                emptyAdapter.isEmpty = false
            }
        }
        // With no product, the filler always stays hidden.
        if (urlProduct == null) {
            emptyAdapter.isEmpty = false
        }
    }

    /**
     * With a product, this starts every detail request for it and enables pull-to-refresh. Without
     * one, it either shows the empty page (no link and no id) or resolves the link through
     * loadByUrl, which calls back here once the product is set.
     */
    private fun loadData() {
        urlProduct?.let { product ->
            viewBinding.smartRefreshLayout.setEnableRefresh(true)
            // A fresh group key per load: the MD5 of id, ":" and the current time in ms, e.g.
            // "123:5000". The callbacks pass it to UploadLogViewModel, so logs from one load share
            // it and a refresh gets a new one.
            val value = product.id + ":" + Calendar.getInstance().time.time
            GROUP = Md5Utils.getVal_UTF8(value)
            val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
            if (service is IProductDetailProvider) {
                // Only listed fields are copied into the held product, so fields this response
                // does not list, such as price history, stay as they were.
                service.requestProductInfo(null, product.url, product.id, product.from, false, { it, _ ->
                    if (it != null && urlProduct?.id == it.id) {
                        urlProduct?.isKaKaKu = it.isKaKaKu
                        urlProduct?.isCouponLoaded = it.isCouponLoaded
                        urlProduct?.coupon = it.coupon
                        urlProduct?.eCoupon = it.eCoupon
                        urlProduct?.rebate = it.rebate
                        urlProduct?.price = it.price
                        urlProduct?.originalPrice = it.originalPrice
                        urlProduct?.afterCouponPrice = it.afterCouponPrice
                        urlProduct?.title = it.title
                        urlProduct?.imageUrl = it.imageUrl
                        urlProduct?.url = it.url
                        urlProduct?.market = it.market
                        urlProduct?.isPromoPlanLoaded = it.isPromoPlanLoaded
                        urlProduct?.promotionPrice = it.promotionPrice
                        urlProduct?.promoPlans = it.promoPlans
                        urlProduct?.promotionType = it.promotionType
                        urlProduct?.currentPromotionType = it.currentPromotionType
                        urlProduct?.isInTimePromoLoaded = it.isInTimePromoLoaded
                        // Observers of productLiveData receive the held object after the merge,
                        // not the response object.
                        productViewModelNew.productLiveData.setValue(urlProduct)

                        // Coupon, promotion and rebate loads start after a matching detail
                        // response has been merged, or after the detail load failed.
                        urlProduct?.let { p ->
                            productViewModel?.requestCouponAndPromo(p)
                            productViewModelNew.requestRebate(p, false)
                        }

                        viewBinding.bottomLoadingView.visibility = View.GONE
                    }
                }, { _, _ ->
                    urlProduct?.let { p ->
                        if (p.id == product.id) {
                            productViewModel?.requestCouponAndPromo(p)
                            productViewModelNew.requestRebate(p, false)
                            viewBinding.bottomLoadingView.visibility = View.GONE
                        }
                    }
                })
            }
            // The header is filled from the held data at once, without waiting for the detail
            // response.
            infoAdapter.setProduct(product)
            infoAdapter.setLoading(false)
            if (!isFromCopyUrlDialog) productViewModel?.requestProductList(product)
            productViewModel?.requestPriceHistory(product)
            // For copied links, a link-search task event is sent. The task is marked running when
            // there is no error, and a toast shows the first returned task's points.
            if (isCopy) {
                val service = GoRouter.getInstance().getService(ITaskService::class.java)
                if (service is ITaskService) {
                    service.updateEvent(
                        this::class.java.simpleName, Task.E.linkSearch, null, urlProduct?.id, null)
                    { tasks, _, tError ->
                        if (tError == null) {
                            service.putRunningTask(Task.E.linkSearch.getTag())
                        }
                        if (!tasks.isNullOrEmpty()) {
                            service.showPointToast(this, "复制链接比价成功", tasks[0].point)
                        }
                    }
                }
            }
            // Dismissing before show makes the banner use the current product's link when loadData
            // runs again.
            if (isCopyUrl && urlProduct != null) {
                if (comeBackView.isShow()) {
                    comeBackView.dismiss()
                }
                comeBackView.show(this, urlProduct?.url)
            }
        } ?: kotlin.run {
            // Neither a link nor an id: the lists are cleared and the empty page shows.
            if (TextUtils.isEmpty(url) && TextUtils.isEmpty(dpId)) {
                productListAdapter().setProduct(null)
                productListAdapter().setLoading(false)
                infoAdapter.setProduct(null)
                viewBinding.statePageView.show(StatePageView.State.empty)
                viewBinding.loadingLayout.visibility = View.GONE
            } else {
                // Refresh is off while the product is resolved, since there is nothing to refresh
                // yet.
                viewBinding.smartRefreshLayout.setEnableRefresh(false)
                viewBinding.detailBottomLayout.visibility = View.VISIBLE
                infoAdapter.setLoading(true)
                loadByUrl(url, dpId)
            }
        }

        // Runs after both branches. While no product is held, the bottom bar and its placeholder
        // are hidden and refresh stays off.
        viewBinding.detailBottomLayout.visibility = if (urlProduct == null) View.GONE else View.VISIBLE
        if (urlProduct == null) {
            viewBinding.bottomLoadingView.visibility = View.GONE
            viewBinding.smartRefreshLayout.setEnableRefresh(false)
        }
    }

    /**
     * Either outcome ends in loadData, except for network errors. Clearing url and dpId before
     * setProduct(null) makes that loadData take the empty branch instead of calling loadByUrl
     * again.
     */
    private fun loadByUrl(url: String?, dpId: String?) {
        productViewModelNew.requestProductInfo(productId = dpId, url = url, onSuccess = {
            viewBinding.statePageView.hide()
            if (it?.title != null || it?.imageUrl != null || it?.url != null) {
                setProduct(it)
                val eventId = eventId
                if (!TextUtils.isEmpty(eventId)) {
                    UMengUtil.getInstance(this).commit(eventId)
                }
            } else {
                this.url = null
                this.dpId = null
                setProduct(null)
            }
            loadData()
        }, onError = {
            if (NetworkErrors.isNetworkError(it)) {
                viewBinding.loadingLayout.visibility = View.GONE
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                this.url = null
                this.dpId = null
                setProduct(null)
                loadData()
            }
        })
    }

    /**
     * Sends a click event for the same-item tab, or for the better tab. The better tab uses one of
     * two events depending on whether better mode is active and the product is marked better, and
     * sends the product's tag with it.
     */
    fun onTabItemClick(product: QWProduct?, type: Int, position: Int) {
        if (type == TabType.sameType()) {
            UMengUtil.getInstance(this).commit("400031")
        } else if (type == TabType.betterType()) {
            if (filterAdapter().currentFilter()?.isBetterMode() == true && product != null && product.isBetter) {
                UMengUtil.getInstance(this).param("tag", product.betTag).commit("400035")
            } else {
                UMengUtil.getInstance(this).param("tag", product?.betTag).commit("400037")
            }
        }
    }

    /**
     * Logged once, and only when the list is non-empty and its section is displayed. A call while
     * the section is hidden logs nothing and leaves a later call free to log.
     */
    override fun onLowerSameListGetDone(list: ArrayList<Product>?) {
        super.onLowerSameListGetDone(list)
        if (!list.isNullOrEmpty() && !productListLogged() && productListAdapter().isDisplayed()) {
            UMengUtil.getInstance(this).commit("400025")
            markProductListLogged(true)
        }
    }

    /**
     * Counts as the same list only when the product's sames are flagged as same items. In better
     * mode a second event also goes out.
     */
    override fun onProductDataOfSameGetDone() {
        super.onProductDataOfSameGetDone()
        urlProduct?.let {
            if (!it.sames.isNullOrEmpty() && it.isSames && !sameListLogged()) {
                UMengUtil.getInstance(this).commit("400032")
                if (filterAdapter().currentFilter()?.isBetterMode() == true) {
                    UMengUtil.getInstance(this).commit("400033")
                }
                markSameListLogged(true)
            }
        }
    }

    /**
     * The same sames list counts as the related list when isSames is false.
     */
    fun onRelatedListShown() {
        urlProduct?.let {
            if (!it.sames.isNullOrEmpty() && !it.isSames && !relatedListLogged()) {
                UMengUtil.getInstance(this).commit("400041")
                markRelatedListLogged(true)
            }
        }
    }

    override fun onProductDataOfSimilarGetDone() {
        super.onProductDataOfSimilarGetDone()
        urlProduct?.let {
            if (!it.similars.isNullOrEmpty() && !similarListLogged()) {
                UMengUtil.getInstance(this).commit("400045")
                markSimilarListLogged(true)
            }
        }
    }

    /**
     * The argument is not used; the event is sent for every search tap.
     */
    fun onSubmit(s: String?) {
        UMengUtil.getInstance(this).commit("400028")
    }

    fun onFilterConfirm(item: FilterItem?) {
        UMengUtil.getInstance(this).commit("400039")
    }

    /**
     * The sort item's name goes out under "key".
     */
    override fun onSameAdapterCallbackOfToggleSort(item: FilterItem?) {
        super.onSameAdapterCallbackOfToggleSort(item)
        UMengUtil.getInstance(this).param("key", item?.name).commit("400038")
    }

    /**
     * Exposure counterpart of onTabItemClick, with the same better-mode rule choosing between two
     * events.
     */
    fun onTabItemShown(product: QWProduct?, type: Int, position: Int) {
        if (type == TabType.betterType()) {
            if (filterAdapter().currentFilter()?.isBetterMode() == true && product != null && product.isBetter) {
                UMengUtil.getInstance(this).param("tag", product.betTag).commit("400034")
            } else {
                UMengUtil.getInstance(this).param("tag", product?.betTag).commit("400036")
            }
        } else if (type == TabType.sameType()) {
            UMengUtil.getInstance(this).commit("400026")
        }
    }

    fun onRelatedItemClick(product: QWProduct, position: Int) {
        UMengUtil.getInstance(this).commit("400042")
    }

    override fun onSimilarAdapterCallbackClickSort(item: FilterItem?) {
        super.onSimilarAdapterCallbackClickSort(item)
        UMengUtil.getInstance(this).commit("400043")
    }

    fun onSimilarItemClick(product: QWProduct, position: Int) {
        UMengUtil.getInstance(this).commit("400046")
    }

    /**
     * The list event goes out for every exposed item. The page event goes out only for the first
     * exposure after loadIntentData resets pageLogged. Neither event is sent without a source
     * page.
     */
    fun onProductExposed(qwProduct: QWProduct, type: Int, position: Int) {
        if (!TextUtils.isEmpty(_fromPage)) {
            UMengUtil.getInstance(this).param("page", _fromPage).commit(productListEventId)
        }
        if (!TextUtils.isEmpty(_fromPage) && !pageLogged) {
            UMengUtil.getInstance(this).param("page", _fromPage).commit("900010")
            pageLogged = true
        }
    }

    /**
     * Hides the loading animation once the base finishes its product loads, then works out the
     * empty states.
     */
    override fun onProductNetLoadFinished() {
        super.onProductNetLoadFinished()
        viewBinding.loadingLayout.visibility = View.GONE
        updateVisibility()
    }

    fun onFilterPanelOpened() {
        UMengUtil.getInstance(this).commit("400040")
    }

    /**
     * Markets that are neither JD nor Taobao/Tmall send no event.
     */
    fun onMarketClick(market: Market) {
        if (market.isJD) {
            UMengUtil.getInstance(this).commit("400030")
        } else if (market.isTaoBaoOrTMall) {
            UMengUtil.getInstance(this).commit("400029")
        }
    }

    /**
     * A ProductDetailResult is stored directly. A QWProduct is converted and passed through again,
     * and any other type is treated as null. super.setProduct runs on each pass.
     */
    override fun setProduct(item: Product?) {
        // Set before super.setProduct, whose addHistory stores the link of this product.
        urlProduct = item as? ProductDetailResult
        // A QWProduct leaves urlProduct null here. For example, setProduct(qw) runs super with qw,
        // then calls itself with the converted result, which sets urlProduct and runs super a
        // second time. Any other type ends in setProduct(null), which runs super with null.
        super.setProduct(item)
        if (item != null) {
            if (item is ProductDetailResult) {
                urlProduct = item
            } else if (item is QWProduct) {
                setProduct(ProductDetailResult.fromProduct(item))
            } else {
                setProduct(null)
            }
        } else {
            urlProduct = null
        }
    }

    /**
     * A search-history entry is added only when the product has both an id and a title. The id
     * serves as both the label and the id, and addClipHistory is passed through from the intent.
     */
    override fun addHistory() {
        super.addHistory()
        val service = GoRouter.getInstance().getService(ISearchService::class.java)
        if (service is ISearchService) {
            val resultLabel = if (TextUtils.isEmpty(urlProduct?.id)) "" else urlProduct?.id
            val urlLabel: String? = if (TextUtils.isEmpty(urlProduct?.title)) null else urlProduct?.title
            if (!TextUtils.isEmpty(resultLabel) && !TextUtils.isEmpty(urlLabel)) {
                service.fromUrl(resultLabel, urlLabel, urlProduct?.id, urlProduct?.url, addClipHistory)
            }
        }
    }

    /**
     * The new rebate link is stored on the held product and the header is rebuilt from it.
     */
    override fun onCostRebateSuccess(url: String) {
        super.onCostRebateSuccess(url)
        urlProduct?.rebate?.setUrl(url)
        infoAdapter.setProduct(urlProduct)
        infoAdapter.setLoading(false)
    }

    override fun onCouponAndPromosGetDone(product: Product?) {
        super.onCouponAndPromosGetDone(product)
        // The header is refreshed only for a QWProduct; the bottom loading view is hidden either
        // way.
        if (product is QWProduct) {
            this.infoAdapter.setProduct(product)
            this.infoAdapter.setLoading(false)
        }
        viewBinding.bottomLoadingView.visibility  = View.GONE
    }

    /**
     * Header callbacks. A weak reference keeps the adapter from holding the activity, so once the
     * activity is gone each callback does nothing.
     */
    internal class InfoCallbackAdapter(activity: UrlProductDetailActivity) : UrlProductInfoAdapterNew.Callback {

        private val activityRef = WeakReference(activity)

        override fun onSearchClick() {
            activityRef.get()?.let { activity ->
                activity.onSubmit(activity.urlProduct?.from)
                // 上报
                UploadLogViewModel.Builder(activity.GROUP, activity.urlProduct?.id, activity.urlProduct?.from)
                    .setImageSearchTabClick()
                    .build()
            }
        }

        /**
         * Opens the price-protection helper with the product's source as "p".
         */
        override fun onPriceClick() {
            activityRef.get()?.let { activity ->
                val postcard = Postcard("/price/protection/helper", null)
                    .withString("p", activity.urlProduct?.from)
                ProductRouter.getInstance().navigate(activity, postcard, null)
            }
        }

        /**
         * An empty link buys the current product directly. Otherwise the promotion opens, with
         * source "url" sent as "default" and a missing market id sent as 0.
         */
        override fun onWorthItemClick(item: PromoInfo) {
            activityRef.get()?.let { activity ->
                UploadLogViewModel.Builder(activity.GROUP, activity.urlProduct?.id, activity.urlProduct?.from)
                    .setFormuPromoClick()
                    .build()
                val btnText = item.link()
                UMengUtil.getInstance(activity).param("page", activity._fromPage).commit("900034")
                if (TextUtils.isEmpty(btnText)) {
                    activity.urlProduct?.let { BuyManager.buyProduct(activity, it, EmptyInfoListener()) }
                } else {
                    BuyManager.promo(activity, activity.urlProduct?.id,
                        btnText, if ("url" == activity.urlProduct?.from) "default" else activity.urlProduct?.from,
                        null, activity.urlProduct?.market?.id ?: 0)
                }
            }
        }

        /**
         * The panel opens only for a non-null plan and shows prices with the symbol for the
         * product's site.
         */
        override fun onPromoPlanClick(plan: PromoPlan?) {
            val activity = activityRef.get()
            if (activity != null && plan != null) {
                activity.favorableView.setPromoPlan(
                    plan,
                    PriceFormatter.getSymbol(activity.urlProduct?.siteId)
                )
                    .show(activity)
            }
        }

        override fun onPromoPlanSelected(position: Int) {
            activityRef.get()?.let { activity ->
                UMengUtil.getInstance(activity).param("position", activity._fromPage).commit("900047")
            }
        }
    }

    /**
     * Promotion-panel callbacks, held weakly like the header's.
     */
    private class FavorableCallbackAdapter(activity: UrlProductDetailActivity) : FavorableView.Callback {

        private val activityRef = WeakReference(activity)

        override fun onClickBuyCurrentProduct() {
            activityRef.get()?.buyProduct()
        }

        /**
         * Uses the same link rule as onWorthItemClick: an empty link buys directly, otherwise the
         * promotion opens.
         */
        override fun onClickItemPromo(promo: PromoInfo) {
            activityRef.get()?.let { activity ->
                UMengUtil.getInstance(activity).param("position", activity._fromPage).commit("900048")
                UploadLogViewModel.Builder(activity.GROUP, activity.urlProduct?.id, activity.urlProduct?.from)
                    .setFormuPromoClick()
                    .build()
                val btnText = promo.link()
                if (TextUtils.isEmpty(btnText)) {
                    activity.urlProduct?.let { BuyManager.buyProduct(activity, it, EmptyPromoListener()) }
                } else {
                    BuyManager.promo(activity, activity.urlProduct?.id,
                        btnText, if ("url" == activity.urlProduct?.from) "default" else activity.urlProduct?.from,
                        null, activity.urlProduct?.market?.id ?: 0)
                }
            }
        }
    }

    /**
     * Result listeners for BuyManager.buyProduct that ignore the values they receive.
     */
    private class EmptyInfoListener : (Map<String, String?>?) -> Unit? {
        override fun invoke(values: Map<String, String?>?) {
        }
    }

    private class EmptyPromoListener : (Map<String, String?>?) -> Unit? {
        override fun invoke(values: Map<String, String?>?) {
        }
    }

}

/*
 * Shows products that match an image, with a top section for the image and its sort and site tabs
 * above a result list. Intent extras decide how it starts: an image path or product id searches at
 * once, while a bare url is first resolved to a product whose image then drives the search.
 * LiveData observers fill the two delegate adapters and drive the refresh layout's load-more
 * state. Nested callbacks hold the activity weakly and turn tab, sort, popup and dialog actions
 * into new view model requests, and pendingProduct keeps the last price-trend product so that
 * request can be retried.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalrarix.router.GoRouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ImageSameTopAdapter
import com.gallavan.app.detail.activity.adapter.ListSameProductAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityImageSameProductDetailLayoutBinding
import com.gallavan.app.detail.vm.SameImageProductViewModel
import com.gallavan.app.detail.widget.PopMarketSortWindow
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.ConfigManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.PermissionUtil
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.chengfenmiao.common.util.StatusBarUtil
import java.lang.ref.WeakReference

/**
 * Registered under this route path so the router can open the screen by path; callers pass the
 * extras that loadIntentData reads.
 */
@Route(path = "/detail/ui/imageSame/new")
class ImageSameProductDetailActivityNew :
    ProductDetailBaseActivity<DetailActivityImageSameProductDetailLayoutBinding>() {

    /**
     * Either an url or a local file path. loadData asks the view model whether it is an http url
     * and searches remotely or locally to match, and the top adapter shows it in both cases.
     */
    private var imagePath: String? = null
    private var productId: String? = null
    private var url: String? = null
    private var from: String? = null
    private var source: String? = null

    /**
     * Created on first use, which is the addDelegateAdapter call in loadIntentData. Its callback
     * reaches the activity through a weak reference, so the adapter does not keep the activity
     * reachable.
     */
    private val topAdapter: ImageSameTopAdapter by lazy {
        ImageSameTopAdapter().apply {
            setCallback(ImageSameFilterCallback(this@ImageSameProductDetailActivityNew))
        }
    }

    private val listProductAdapter: ListSameProductAdapter by lazy {
        ListSameProductAdapter().apply {
            setCallback(ListProductCallback(this@ImageSameProductDetailActivityNew))
        }
    }

    /**
     * Scoped to this activity by ViewModelProvider, so it survives configuration changes and is
     * the same instance every nested callback reaches through the activity.
     */
    private val sameImageViewModel: SameImageProductViewModel by lazy {
        ViewModelProvider(this).get(SameImageProductViewModel::class.java)
    }

    /**
     * Returned by getProductViewModel, which loadIntentData uses to resolve a bare url into a
     * product.
     */
    private val imageSameViewModel: ProductViewModel by lazy {
        ViewModelProvider(this).get(ProductViewModel::class.java)
    }

    /**
     * The site filter popup now on screen, if any. It is replaced each time a tab expands and is
     * dismissed on collapse or shortly after a pick.
     */
    private var filterPopup: PopMarketSortWindow? = null
    /**
     * Created lazily on the main thread by the first popup pick, so its messages run there.
     */
    private val dismissHandler by lazy { DismissHandler(this) }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun getMenuOfActionBar(): View? = null

    override fun createViewBinding(): DetailActivityImageSameProductDetailLayoutBinding {
        return DetailActivityImageSameProductDetailLayoutBinding.inflate(layoutInflater)
    }

    /**
     * These guards make each of the two first-page exposure events fire at most once per activity
     * instance, even when a tab or sort change loads the first page again.
     */
    private var firstExposureLogged = false
    private var emptyExposureLogged = false
    private var providerOpened = false

    /**
     * The product whose price trend was last requested from the list; reloadNetData with the
     * "list" tag repeats the request for it.
     */
    private var pendingProduct: Product? = null

    /**
     * Only when the caller passed from = "detail" are the first-page result and empty events
     * reported.
     */
    private fun isFromDetailSource(): Boolean = "detail" == from

    /**
     * Load-more handler that asks for the next page. Results come back through getDataLiveData or
     * getProductErrorLiveData.
     */
    private fun onRefresh() {
        sameImageViewModel.loadMore()
    }

    /**
     * The state page container is hidden only for State.none, so loading or error states stay
     * visible over the list.
     */
    private fun onStateChanged(state: StatePageView.State?) {
        viewBinding.statePageViewLayout.visibility = if (state == StatePageView.State.none) View.GONE else View.VISIBLE
    }

    private fun loadData() {
        // A local path takes the first branch. Load more is turned off there and turned back on by
        // the data observer once results arrive.
        val hasProduct = sameImageViewModel.imageUrlIsHttp(imagePath)
        if (!hasProduct) {
            sameImageViewModel.setLocalImagePath(imagePath)
            sameImageViewModel.requestLocal()
            getSmartRefreshLayout().setEnableLoadMore(false)
        } else {
            sameImageViewModel.setDpId(productId)
            sameImageViewModel.setImageUrl(imagePath)
            sameImageViewModel.load()
        }
        // The top adapter shows the searched image whichever branch ran.
        val tops = ImageSameTopAdapter.ImageData(imagePath)
        topAdapter.setImageData(tops)
    }

    /**
     * The top and list adapters are added before any request, so the image section always sits
     * above the results. The url-only path defers loadData until the product lookup returns,
     * whether it succeeds or fails.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        _fromPage = "图片找同款"
        imagePath = intent?.getStringExtra("imagePath")
        productId = intent?.getStringExtra("dp_id")
        from = intent?.getStringExtra("from")
        url = intent?.getStringExtra("url")
        source = intent?.getStringExtra("_p")
        if ("url" == source) { source = "default" }
        addDelegateAdapter(topAdapter)
        addDelegateAdapter(listProductAdapter)
        // Example: extras with only url set take this branch; any dp_id or imagePath, even with a
        // url, skips the lookup.
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(url)) {
            // Only a url is known: resolve the product first, then search with its image
            getProductViewModel()?.requestProductInfo(null, url, null, { result ->
                productId = result.id
                // The resolved product's id and image become the search inputs for loadData.
                imagePath = result.getImageUrl()
                setProduct(result)
                loadData()
            }, { e ->
                setProduct(null)
                // A failed lookup still runs loadData with the unresolved path and id, so the page
                // moves on instead of waiting.
                loadData()
            })
        } else {
            loadData()
        }
    }

    /**
     * Retry hook from the base class. Only the "list" tag acts, and it re-requests the price trend
     * for pendingProduct without changing it.
     */
    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        if (!"list".equals(tag)) return
        val p = pendingProduct
        if (p != null) {
            sameImageViewModel.requestListProductPriceTrend(p, false)
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()

        sameImageViewModel.getDataLiveData().observe(this, Observer { listResult ->
            finishLoading()
            // Every successful page resets load more, so a no-more-data end left by an earlier tab
            // or sort does not block paging on the new results.
            getSmartRefreshLayout().setEnableLoadMore(true)
            getSmartRefreshLayout().resetNoMoreData()
            getSmartRefreshLayout().finishLoadMore()
            viewBinding.statePageView.hide()

            // The first page replaces the list, so items from the previous sort or tab are
            // dropped; later pages append.
            if (listResult.isFirstPage()) {
                if (isFromDetailSource() && !firstExposureLogged) {
                    firstExposureLogged = true
                    UMengUtil.getInstance(this).commit("2500003")
                }
                listProductAdapter.setProducts(listResult.getProducts())
            } else {
                listProductAdapter.addProducts(listResult.getProducts())
            }
        })

        // A first-page error clears the list and ends paging. A later-page error ends paging only
        // when it is not a network error, so after a network failure the user can pull to load
        // that page again.
        sameImageViewModel.getProductErrorLiveData().observe(this, Observer { empty ->
            if (empty != null) {
                finishLoading()
                getSmartRefreshLayout().finishLoadMore()
                viewBinding.statePageView.hide()
                if (empty.isFirstPage()) {
                    if (isFromDetailSource() && !emptyExposureLogged) {
                        emptyExposureLogged = true
                        UMengUtil.getInstance(this).commit("2500004")
                    }
                    getSmartRefreshLayout().finishLoadMoreWithNoMoreData()
                    listProductAdapter.setProducts(null)
                } else if (!empty.isNetErr()) {
                    getSmartRefreshLayout().finishLoadMoreWithNoMoreData()
                }
            }
        })

        // Sort and market options arrive separately from the results and rebuild the top adapter's
        // header row.
        sameImageViewModel.getSortDataMutableLiveData().observe(this, Observer { sorts ->
            if (sorts != null) {
                viewBinding.statePageView.hide()
                val resultsMulti = ImageSameTopAdapter.Header(sorts.getSort(), sorts.getMarket())
                topAdapter.setHeader(resultsMulti)
            }
        })

        // The detail provider is looked up through the router on every result. If none is
        // registered, loading has still finished but no dialog opens and no event is sent.
        sameImageViewModel.getLoadProductPriceTrendLiveData().observe(this, Observer { data ->
            finishLoading()
            providerOpened = true
            val provider: IDetailProvider? = GoRouter.getInstance().getService(IDetailProvider::class.java) as? IDetailProvider
            provider?.let {
                val p = IDetailProvider.DialogData()
                p.setNeedSame(false).setNeedFollow(false).setNeedBuy(false)
                provider.showItemProductDialog(this, p, data as QWProduct?, null, 1003, ProviderProductCallback(this, provider))
                UMengUtil.getInstance(this).param("page", _fromPage).commit("900030")
            }
        })

        // Each promotion update replaces the matching item in the list adapter.
        sameImageViewModel.getListProductInTimePromoLiveData().observe(this) { product ->
            listProductAdapter.updateItem(product)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        viewBinding.smartRefreshLayout.setOnLoadMoreListener { onRefresh() }
        viewBinding.statePageView.setCallback { state -> onStateChanged(state) }
        // The loading state stays until a data, error or sort result hides the state page.
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This runs on every scroll event while the config flag is on, so the same
                // products can be sent many times.
                if (!ConfigManager.shared().needDetailListInTimePromotion()) {
                    return
                }
                // Report every list product up to the last visible one
                val lastPosition: Int = layoutManager.findLastVisibleItemPosition()
                // Positions count across all delegate adapters, so the last visible row may belong
                // to the top section; only list adapter rows go on.
                if (delegateAdapter.findAdapterByPosition(lastPosition) == null) {
                    return
                }
                val adapterInfo = delegateAdapter.findAdapterByPosition(lastPosition)!!
                val adapter = adapterInfo.second
                if (adapter is ListSameProductAdapter) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(lastPosition) ?: return
                    // The product comes from the row view's tag, and rows whose tag is not a
                    // QWProduct are skipped.
                    val product = holder.itemView.tag
                    if (product is QWProduct) {
                        if (listProductAdapter.products.isNotEmpty()) {
                            val lastIndex = listProductAdapter.products.indexOf(product)
                            // A tagged product that is missing from the adapter's list stops here
                            // rather than sending a wrong range.
                            if (lastIndex < 0) {
                                return
                            }
                            // Example: if the last visible product is at index 4, products 0 to 4
                            // are sent, including ones already reported.
                            val exposureData: List<QWProduct> = listProductAdapter.products.subList(0, lastIndex + 1)
                            sameImageViewModel.requestListInTimePromo(exposureData)
                        }
                    }
                }
            }
        })
    }

    /**
     * The top margin from the base class is applied to the app bar's layout params as well.
     */
    override fun marginTopHeight(topMargin: Int) {
        super.marginTopHeight(topMargin)
        viewBinding.appBar.updateLayoutParams<ConstraintLayout.LayoutParams> { this.topMargin = topMargin }
    }

    override fun getProductViewModel(): ProductViewModel? {
        return imageSameViewModel
    }

    /**
     * These view getters all return null on this screen.
     */
    fun getTitleView(): TextView? { return null }

    fun getSubTitleView(): TextView? { return null }

    fun getFooterView(): View? { return null }

    fun getHeaderView(): View? { return null }

    fun getPriceView(): TextView? { return null }

    fun getBottomView(): View? { return null }

    fun getEmptyView(): View? { return null }

    /**
     * Turns clicks in the top section into view model reloads, the filter popup or new screens.
     * Every override returns quietly once the activity has been collected.
     */
    private class ImageSameFilterCallback(activity: ImageSameProductDetailActivityNew) :
        ImageSameTopAdapter.Callback {
        private val activityRef: WeakReference<ImageSameProductDetailActivityNew> = WeakReference(activity)

        /**
         * Deselecting a tab only dismisses the popup. Selecting one replaces any open popup with a
         * new one sized to fit between the tab and the bottom divider.
         */
        override fun onExpandListProductSiteFilters(item: FilterItem?, view: View?, layout: GWDTabLayout?, selected: Boolean) {
            val activity = activityRef.get() ?: return
            if (!selected) {
                activity.filterPopup?.dismiss()
                return
            }
            val loc1 = IntArray(2)
            activity.viewBinding.bottomDivider.getLocationOnScreen(loc1)
            val loc2 = IntArray(2)
            view!!.getLocationOnScreen(loc2)
            // The popup reaches from below the tab down to the bottom layout
            val maxHeight = loc1[1] - loc2[1] - activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_45) + activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5)
            activity.filterPopup?.dismiss()
            activity.filterPopup = PopMarketSortWindow(activity, maxHeight)
            activity.filterPopup?.setCallback(SortPopupCallback(layout, activity))
            // However the popup closes, the tab is collapsed so its state matches the popup.
            activity.filterPopup?.setOnDismissListener { collapseTab(layout) }
            // Shown at the left edge just under the tab, at the tab's screen top plus its height.
            activity.filterPopup?.showAtLocation(view, Gravity.NO_GRAVITY, 0, loc2[1] + view.height)
            // The first selected entry of the item, if any, is passed as the current choice;
            // otherwise nothing is preselected.
            activityRef.get()!!.filterPopup!!.setDataSource(item, if (item != null && item.hasSelected()) item.selectedItems[0] else null, 0)
        }

        /**
         * Sets the site tab key and reloads from the first page, with the loading overlay started
         * before the request. Four specific keys also send one extra event each.
         */
        override fun onClickItemSite(index: Int, item: FilterItem?) {
            val activity = activityRef.get() ?: return
            activity.startLoading()
            activity.sameImageViewModel.setTab(item?.key)
            activity.sameImageViewModel.load()
            val part = activity._fromPage + "_" + item?.name
            UMengUtil.getInstance(activity).param("page", activity._fromPage).param("tab", part).commit("900029")
            if ("83" == (item?.key)) {
                UMengUtil.getInstance(activity).commit("2500005")
            } else if ("370" == (item?.key)) {
                UMengUtil.getInstance(activity).commit("2500006")
            } else if ("3" == (item?.key)) {
                UMengUtil.getInstance(activity).commit("2500008")
            } else if ("471" == (item?.key)) {
                UMengUtil.getInstance(activity).commit("2500009")
            }
        }

        /**
         * s is the sort label and i the direction. An i of 1 appends the first suffix, any larger
         * value the second, and 0 or less nothing. Example: i = 2 yields the label plus the second
         * suffix.
         */
        override fun onClickItemSort(item: FilterItem?, s: String?, i: Int) {
            val activity = activityRef.get() ?: return
            activity.startLoading()
            activity.sameImageViewModel.setSort(item?.key)
            activity.sameImageViewModel.load()
            var part = s!!
            if (i > 0) {
                part += if (i == 1) "升序" else "降序"
            }
            UMengUtil.getInstance(activity).param("page", activity._fromPage).param("tab", activity._fromPage + "_" + part).commit("900028")
            UMengUtil.getInstance(activity).param("page", activity._fromPage).param("tab", activity._fromPage + "_" + part).commit("2500007")
        }

        override fun onClickChangeImage() {
            val activity = activityRef.get() ?: return
            // Checks the read-media permission now and passes the result straight to the callback.
            StoragePermissionCallback(activity).onPermissionGetDone(PermissionUtil.shared.isReadMediaImagesPermissionGranted(activity))
        }

        override fun onClickCropImage() {
            val activity = activityRef.get() ?: return
            // The crop screen receives the current imagePath.
            val postcard = GoRouter.getInstance().build("/image/picture/crop/ui").withString("imagePath", activity.imagePath)
            RouterManager.shared().startActivity(activity, postcard, null)
            UMengUtil.getInstance(activity).commit("3100007")
        }

        private fun collapseTab(layout: GWDTabLayout?) {
            layout!!.setExpand(false)
        }

        /**
         * Holds the activity strongly, but it is created for one synchronous call and not kept.
         */
        private class StoragePermissionCallback(private val activity: ImageSameProductDetailActivityNew) :
            PermissionUtil.OnPermissionCallback {
            override fun onPermissionGetDone(success: Boolean) {
                if (success) {
                    val postcard = GoRouter.getInstance().build("/image/picture/ui")
                    RouterManager.shared().startActivity(activity, postcard, null)
                    UMengUtil.getInstance(activity).commit("3100008")
                } else {
                    // Without the permission, only a short toast appears and no picture screen
                    // opens.
                    Toast.makeText(activity, "请开启读取SD卡权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private class SortPopupCallback(private val layout: GWDTabLayout?, private val activity: ImageSameProductDetailActivityNew) :
        PopMarketSortWindow.Callback {
        /**
         * Only the selected row gets the left drawable; passing null clears it on the other rows.
         */
        override fun bindView(position: Int, market: FilterItem, selected: Boolean, item: View) {
            val title = item.findViewById<TextView>(R.id.title)!!
            title.setCompoundDrawablesWithIntrinsicBounds(
                if (selected) title.resources.getDrawable(R.drawable.detail_market_products_market_sort_drawable) else null,
                null, null, null
            )
        }

        /**
         * The tab layout is switched to the picked index, and the popup closes 200 ms later
         * through DismissHandler, so the pick stays visible that long.
         */
        override fun onClickItemMarket(position: Int, market: FilterItem, selected: Int) {
            layout!!.selectByIndex(position)
            activity.dismissHandler.sendEmptyMessageDelayed(0, 200)
        }
    }

    private class DismissHandler(activity: ImageSameProductDetailActivityNew) : Handler() {
        private val activityRef: WeakReference<ImageSameProductDetailActivityNew> = WeakReference(activity)

        /**
         * Any message, whatever its what value, dismisses the current popup if the activity is
         * still alive.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            activity.filterPopup?.dismiss()
        }
    }

    private class ListProductCallback(activity: ImageSameProductDetailActivityNew) : ListSameProductAdapter.Callback {
        private val activityRef: WeakReference<ImageSameProductDetailActivityNew> = WeakReference(activity)

        override fun onClickMarketProductPriceTrend(product: Product?) {
            val activity = activityRef.get() ?: return
            activity.startLoading()
            // Stored before the request so that reloadNetData can retry the price trend for the
            // same product.
            activity.pendingProduct = product
            activity.sameImageViewModel.requestListProductPriceTrend(product, false)
        }

        /**
         * An item click is forwarded to the base class's onClickToggleCollection.
         */
        override fun onClickItemListProduct(product: Product?) {
            val activity = activityRef.get() ?: return
            activity.onClickToggleCollection(product)
        }
    }

    /**
     * A new instance is built for each dialog with the provider that showed it, so that same
     * provider hides the dialog.
     */
    private class ProviderProductCallback(private val activity: ImageSameProductDetailActivityNew, private val provider: IDetailProvider) :
        IDetailProvider.ListPriceTrendDialogCallback {

        /**
         * Follow runs the default handling, toggles collection, sends an event and then closes the
         * dialog.
         */
        override fun onClickFollow(product: Product) {
            super.onClickFollow(product)
            activity.onClickToggleCollection(product)
            UMengUtil.getInstance(activity).param("page", activity._fromPage).commit("900031")
            provider.hideItemProductDialog(activity)
        }
    }
}

/*
 * Shows a shop-around product detail screen: a shop info section and a comparable-product list,
 * each in its own delegate adapter, fed by ShopAroundProductViewModel through LiveData. setProduct
 * keeps only a QWProduct and hands it to the view model, and loadIntentData registers both
 * adapters and starts the first refresh when the list is empty. The observers end the loading and
 * refresh states, then push headers, product pages and promo updates into the list adapter.
 * Adapter callbacks drive site and sort filters, a market popup, collection toggles and the
 * price-trend dialog from IDetailProvider, and a scroll listener requests in-time promos for
 * products already scrolled into view.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ListShopAroundProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAroundInfoAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.activity.vm.ShopAroundProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityShopAroundLayoutBinding
import com.gallavan.app.detail.widget.PopMarketSortWindow
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.ConfigManager
import com.gallavan.core.adapter.OverMenuAdapter
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.filterview.GWDTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.chengfenmiao.common.util.StatusBarUtil
import com.dalrarix.router.GoRouter

@Route(path = "/detail/ui/qw/new")
class ShopAroundDetailActivityNew : ProductDetailBaseActivity<DetailActivityShopAroundLayoutBinding>() {

    /**
     * The callback reaches the activity through a WeakReference, so the adapter does not keep the
     * activity alive.
     */
    private val shopInfoAdapter by lazy {
        ShopAroundInfoAdapter().apply {
            setCallback(ImageClickListener(this@ShopAroundDetailActivityNew))
        }
    }
    /**
     * Holds the header with the site and sort filters plus the product rows; its callback routes
     * filter, sort, collection and price-trend taps back to this activity.
     */
    private val listProductAdapter by lazy {
        ListShopAroundProductAdapter().apply {
            setCallback(FilterActionListener(this@ShopAroundDetailActivityNew))
        }
    }
    private val shopProductViewModel by lazy {
        ViewModelProvider(this)[ShopAroundProductViewModel::class.java]
    }
    private val detailViewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }
    /**
     * Created lazily on first use, which comes from a popup click on the UI thread, so the
     * no-argument Handler binds to that thread's looper.
     */
    private val dismissHandler by lazy { DismissHandler(this) }

    /**
     * At most one popup is kept: each new expand dismisses the previous window before replacing
     * it.
     */
    private var filterPopup: PopMarketSortWindow? = null
    /**
     * The last product whose price trend was requested, kept so reloadNetData can repeat that
     * request.
     */
    private var pendingProduct: Product? = null
    /**
     * Only ever holds a QWProduct; any other product type is stored as null.
     */
    private var selectedProduct: QWProduct? = null
    private var isProviderOpen = false

    override fun createViewBinding(): DetailActivityShopAroundLayoutBinding {
        return DetailActivityShopAroundLayoutBinding.inflate(layoutInflater)
    }

    override fun getRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    /**
     * Adapters are added in display order, so the shop info section sits above the product list.
     */
    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)

        addDelegateAdapter(shopInfoAdapter)
        addDelegateAdapter(listProductAdapter)

        shopInfoAdapter.setProduct(selectedProduct)

        // The refresh runs only when the list has no items, so a list that is already filled is
        // not reloaded.
        if (listProductAdapter.itemCount <= 0) {
            shopProductViewModel.refresh(true)
        }
    }

    override fun reloadNetData(channelName: String?) {
        super.reloadNetData(channelName)

        // Only the "list" channel with a remembered product repeats the price-trend request.
        if ("list" == channelName && pendingProduct != null) {
            shopProductViewModel.requestListProductPriceTrend(pendingProduct!!, false)
        }
    }

    override fun setProduct(product: Product?) {
        super.setProduct(product)

        // A non-QW product is handled like null: the recursive call passes null to
        // super.setProduct as well and clears selectedProduct. The view model receives a product
        // only in the QWProduct branch.
        if (product != null) {
            if (product is QWProduct) {
                this.selectedProduct = product
                shopProductViewModel.setProduct(this.selectedProduct)
            } else {
                setProduct(null)
            }
        } else {
            this.selectedProduct = null
        }
    }

    override fun viewModelObserve() {
        super.viewModelObserve()

        // The header title is fixed and the subtitle empty; only sort and site come from the view
        // model's data.
        shopProductViewModel.headerLiveData.observe(this) { comparePrice ->
            listProductAdapter.setHeader(
                ListShopAroundProductAdapter.Header(
                    "同款比价",
                    "",
                    comparePrice.sort,
                    comparePrice.site
                )
            )
        }
        // A refresh replaces the whole list, and resetNoMoreData lets loading more work again
        // after an earlier page marked the end.
        shopProductViewModel.refreshListProductsLiveData.observe(this) { products ->
            finishLoading()
            getSmartRefreshLayout().finishRefresh()
            getSmartRefreshLayout().finishLoadMore()
            getSmartRefreshLayout().resetNoMoreData()
            listProductAdapter.setProducts(products)
        }
        // Network errors leave load-more open so the user can try again; any other error marks the
        // list as having no more data.
        shopProductViewModel.refreshExceptionLiveData.observe(this) { e ->
            if (e != null) {

                finishLoading()
                getSmartRefreshLayout().finishRefresh()
                getSmartRefreshLayout().finishLoadMore()

                if (!ExceptionManager.isNetErr(e)) {
                    getSmartRefreshLayout().finishLoadMoreWithNoMoreData()
                }
            }
        }
        // A page from load-more is appended, and the no-more-data flag is left as it is.
        shopProductViewModel.loadMoreListProductsLiveData.observe(this) { products ->
            finishLoading()
            getSmartRefreshLayout().finishRefresh()
            getSmartRefreshLayout().finishLoadMore()
            listProductAdapter.addProducts(products)
        }
        shopProductViewModel.loadMoreExceptionLiveData.observe(this) { e ->
            if (e != null) {

                finishLoading()
                getSmartRefreshLayout().finishLoadMore()
                getSmartRefreshLayout().finishRefresh()

                if (!ExceptionManager.isNetErr(e)) {
                    getSmartRefreshLayout().finishLoadMoreWithNoMoreData()
                }
            }
        }
        // The result must be a QWProduct because of the cast below. Loading ends before the
        // service lookup, so the spinner also stops when no provider is found.
        shopProductViewModel.listProductPriceTrendLiveData.observe(this) { result ->
            finishLoading()
            isProviderOpen = true

            // The service comes from the router. If the safe cast yields null, neither the dialog
            // nor the analytics event happens.
            val detailService = GoRouter.getInstance().getService(IDetailProvider::class.java) as? IDetailProvider
            if (detailService != null) {
                // The dialog is shown without its same-product, follow and buy options.
                val params: IDetailProvider.DialogData = IDetailProvider.DialogData().apply {
                    setNeedSame(false)
                    setNeedFollow(false)
                    setNeedBuy(false)
                }
                detailService.showItemProductDialog(
                    this,
                    params,
                    result as QWProduct,
                    null,
                    1003,
                    ProductProviderCallback(this, detailService)
                )
                UMengUtil.getInstance(this).param("page", _fromPage).commit("900030")
            }
        }
        // Each promo result updates only the matching row in the list adapter.
        shopProductViewModel.listProductInTimePromoLiveData.observe(this) { product ->
            listProductAdapter.updateProduct(product)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        // Only load-more is wired here; each load-more gesture calls
        // shopProductViewModel.loadMore.
        getSmartRefreshLayout().setOnLoadMoreListener { refreshlayout -> onRefreshRequested(refreshlayout) }
        D3ScrollSetup()
    }

    /**
     * Runs on every scroll event, so the promo request can be sent many times. It goes ahead only
     * when the config flag is on, the last visible row belongs to the product list, and that row's
     * view tag is a QWProduct present in the adapter's products.
     */
    private fun D3ScrollSetup() {
        getRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (!ConfigManager.shared().needDetailListInTimePromotion()) {
                    return
                }

                val position = layoutManager.findLastVisibleItemPosition()
                val adapterWr = delegateAdapter.findAdapterByPosition(position) ?: return

                val second = adapterWr.second
                if (second !is ListShopAroundProductAdapter) {
                    return
                }
                // The holder is null when that position has no laid-out view, and the scroll is
                // then ignored.
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    val tag = holder.itemView.tag
                    var lastP: QWProduct? = null
                    if (tag is QWProduct) {
                        lastP = tag
                    }

                    if (lastP == null) {
                        return
                    }

                    // Hand over every product up to the last visible one
                    val products = listProductAdapter.products
                    if (products.isNotEmpty()) {
                        // indexOf matches by equals. If the last visible product sits at index 3,
                        // subList(0, 4) sends the first four products.
                        val index = products.indexOf(lastP)
                        if (index < 0) {
                            return
                        }

                        shopProductViewModel.requestListInTimePromo(products.subList(0,  index + 1))
                    }
                }
            }
        })
    }

    /**
     * Results arrive through loadMoreListProductsLiveData or loadMoreExceptionLiveData.
     */
    private fun onRefreshRequested(refreshLayout: RefreshLayout?) {
        shopProductViewModel.loadMore()
    }

    override fun marginTopHeight(marginTop: Int) {
        super.marginTopHeight(marginTop)
        viewBinding.appBar.let {
            // The app bar must sit in a ConstraintLayout, or this cast fails.
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = marginTop
            it.layoutParams = lp
        }
    }

    override fun getMenuList(): ArrayList<OverMenuAdapter.Menu> {
        // The first argument of each entry is its key, and the entries appear in the order they
        // are added.
        return ArrayList<OverMenuAdapter.Menu>().apply {
            add(OverMenuAdapter.Menu("home", getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home))
            add(OverMenuAdapter.Menu("search", getString(com.wg.module_core.R.string.search), com.wg.module_core.R.mipmap.over_menu_search))
            add(OverMenuAdapter.Menu("collect", getString(com.wg.module_core.R.string.collection), com.wg.module_core.R.mipmap.over_menu_collection))
            add(OverMenuAdapter.Menu("feedback", getString(com.wg.module_core.R.string.feedback), com.wg.module_core.R.mipmap.over_menu_feedback))
            add(OverMenuAdapter.Menu("histories", getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history))
        }
    }

    override fun getProductViewModel(): ProductViewModel {
        return detailViewModel
    }

    fun provideTitleView(): TextView? {
        return null
    }

    fun provideSubtitleView(): TextView? {
        return null
    }

    /**
     * The action-bar menu is anchored on the menu icon from this layout.
     */
    override fun getMenuOfActionBar(): View {
        return viewBinding.menuIcon
    }

    fun provideHeaderView(): View? {
        return null
    }

    fun provideFooterView(): View? {
        return null
    }

    fun provideTipView(): TextView? {
        return null
    }

    fun provideBottomView(): View? {
        return null
    }

    private class ImageClickListener(
        activity: ShopAroundDetailActivityNew
    ) : ShopAroundInfoAdapter.Callback {
        private val activityRef: WeakReference<ShopAroundDetailActivityNew> = WeakReference(activity)

        override fun onClickItemImage(position: Int) {
            val activity = activityRef.get()
            if (activity != null && activity.selectedProduct != null) {
                // _fromPage is passed for both page arguments, and position is the tapped image's
                // index in the shop info section.
                BigImageActivity.start(activityRef.get(), activity.selectedProduct, activity._fromPage, activity._fromPage, position)
            }
        }
    }

    private class FilterActionListener(
        activity: ShopAroundDetailActivityNew
    ) : ListShopAroundProductAdapter.Callback {
        private val activityRef: WeakReference<ShopAroundDetailActivityNew> = WeakReference(activity)

        /**
         * Runs when the popup closes, collapsing the tab; layout must not be null.
         */
        private fun dismissExpand(layout: GWDTabLayout?) {
            layout!!.setExpand(false)
        }

        override fun onExpandListProductSiteFilters(
            item: FilterItem?, tabView: View?, layout: GWDTabLayout?, expand: Boolean
        ) {
            val activity = activityRef.get() ?: return

            // Collapsing a filter only closes the popup.
            if (!expand) {
                activity.filterPopup?.dismiss()
                return
            }

            val emptyPos = IntArray(2)
            activity.viewBinding.bottomDivider.getLocationOnScreen(emptyPos)
            val filterPos = IntArray(2)
            tabView!!.getLocationOnScreen(filterPos)
            // Height runs from the filter tab down to the bottom divider, minus qb_px_45 plus
            // qb_px_5. For example, with the divider at y 1800, the tab at y 400 and those
            // dimensions at 135 and 15 pixels, 1800 - 400 - 135 + 15 gives 1280.
            val popupHeight = emptyPos[1] - filterPos[1] -
                    activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_45) +
                    activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5)

            activity.filterPopup?.dismiss()

            activity.filterPopup = PopMarketSortWindow(activity, popupHeight)
            activity.filterPopup?.setCallback(MarketSelectionCallback(layout, activity))
            activity.filterPopup?.setOnDismissListener { dismissExpand(layout) }
            // The popup opens directly under the tab: its y is the tab's screen top plus the tab's
            // height.
            activity.filterPopup?.showAtLocation(tabView, Gravity.NO_GRAVITY, 0, filterPos[1] + tabView.height)

            // The first selected entry is passed as the current choice, or null when nothing is
            // selected.
            activity.filterPopup?.setDataSource(item!!, if (item.hasSelected()) item.selectedItems[0] else null, 0)
        }

        override fun onClickItemListProduct(product: Product?) {
            val activity = activityRef.get() ?: return
            // A tap on a product row toggles its collection state rather than opening it.
            activity.onClickToggleCollection(product)
        }

        override fun onClickItemSite(item: FilterItem?) {
            val activity = activityRef.get() ?: return
            activity.startLoading()
            activity.shopProductViewModel.setTab(item?.key)
            // For example, page "detail" and site name "A" are logged as tab "detail_A".
            val filterName = activity._fromPage + "_" + item?.name
            UMengUtil.getInstance(activity).param("page", activity._fromPage).param("tab", filterName)
                    .commit("900029")
        }

        override fun onClickItemSort(item: FilterItem?, name: String?, status: Int) {
            val activity = activityRef.get() ?: return
            activity.startLoading()
            activity.shopProductViewModel.setSort(item?.key)
            var filterName = name
            // Status 0 logs the plain name, 1 appends 升序 (ascending) and any other positive status
            // appends 降序 (descending), so "价格" with status 2 becomes "价格降序".
            if (status > 0) {
                filterName = name + if (status == 1) "升序" else "降序"
            }

            UMengUtil.getInstance(activity).param("page", activity._fromPage).param("tab", activity._fromPage + "_" + filterName)
                    .commit("900028")
        }

        override fun onClickItemListProductPriceTrend(product: Product?) {
            val activity = activityRef.get() ?: return
            // Stored before the request so reloadNetData can repeat it for the same product.
            activity.pendingProduct = product
            activity.shopProductViewModel.requestListProductPriceTrend(product, false)
        }
    }

    /**
     * Unlike the listeners above, this callback holds the activity directly and keeps it for as
     * long as the popup holds the callback.
     */
    private class MarketSelectionCallback(
        private val layout: GWDTabLayout?,
        private val activity: ShopAroundDetailActivityNew
    ) : PopMarketSortWindow.Callback {

        override fun bindView(i: Int, market: FilterItem, isSelect: Boolean, item: View) {
            val tv = item.findViewById<TextView>(R.id.title)!!
            // Only the selected market shows the leading drawable; all other rows have it cleared.
            val drawable = if (isSelect) tv.resources.getDrawable(R.drawable.detail_market_products_market_sort_drawable) else null
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        override fun onClickItemMarket(i: Int, market: FilterItem, index: Int) {
            // i is the index both in the popup list and in the tab layout. The popup closes 200 ms
            // later through dismissHandler, and that dismissal then collapses the tab through the
            // dismiss listener.
            layout!!.selectByIndex(i)

            activity.dismissHandler.sendEmptyMessageDelayed(0, 200)
        }
    }

    /**
     * Holds the activity weakly, so a message still queued after the activity is gone does
     * nothing.
     */
    private class DismissHandler(activity: ShopAroundDetailActivityNew) : Handler() {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get() ?: return
            activity.filterPopup?.dismiss()
        }
    }

    /**
     * Keeps the activity and the provider directly; a follow tap toggles collection, logs the
     * event and then hides the dialog.
     */
    private class ProductProviderCallback(activity: ShopAroundDetailActivityNew, callbackProvider: IDetailProvider) : IDetailProvider.ListPriceTrendDialogCallback {
        private val activity: ShopAroundDetailActivityNew = activity
        private val provider: IDetailProvider = callbackProvider

        override fun onClickFollow(product: Product) {
            super.onClickFollow(product)
            activity.onClickToggleCollection(product)
            UMengUtil.getInstance(activity).param("page", activity._fromPage).commit("900031")
            provider.hideItemProductDialog(activity)
        }
    }
}

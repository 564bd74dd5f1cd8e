/*
 * Shows a product's image and info section above a paged list of comparable products, with site
 * tabs, a sort control and a price-trend dialog. `setProduct` stores the `QWProduct` and hands it
 * to `ShopAroundProductViewModel`. `loadIntentData` then stacks the info adapter and the list
 * adapter into the delegate adapter and starts the first refresh. LiveData observers push each
 * refresh, page, promotion and price-trend result back into the list adapter and the refresh
 * layout. Adapter taps reach the activity through weak-reference callbacks, which change the view
 * model's tab or sort, open the sort popup or start a purchase.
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
import com.chengfenmiao.common.util.StatusBarUtil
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
import com.gallavan.core.adapter.OverMenuAdapter.Menu
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.filterview.GWDTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Builds on `ProductDetailBaseActivity`, which supplies `recyclerView`, `smartRefreshLayout`,
 * `delegateAdapter`, `layoutManager` and the loading helpers used here.
 */
class ShopAroundDetailActivity : ProductDetailBaseActivity<DetailActivityShopAroundLayoutBinding>() {

    /**
     * Only one sort popup exists at a time: any old one is dismissed before a new one is created,
     * and the handler dismisses it shortly after a market is picked.
     */
    private var popMarketSortWindow: PopMarketSortWindow? = null
    /**
     * Holds the product only when `setProduct` received a `QWProduct`; otherwise it is null and
     * the image-click callback does nothing.
     */
    private var qwProduct: QWProduct? = null
    /**
     * Last product whose price trend was requested, kept so that `reloadNetData("list")` can
     * repeat that request.
     */
    private var listPriceTrendProduct: Product? = null
    /**
     * Turned true each time a price-trend result arrives.
     */
    private var neeShowMarketsVView = false

    /**
     * The callback holds the activity through a `WeakReference`, so the lazily built adapter does
     * not keep the activity strongly reachable.
     */
    private val infoAdapter: ShopAroundInfoAdapter by lazy {
        val infoAdapter = ShopAroundInfoAdapter()
        infoAdapter.setCallback(WeakInfoAdapterCallback(this))
        infoAdapter
    }

    private val listProductAdapter: ListShopAroundProductAdapter by lazy {
        val listProductAdapter = ListShopAroundProductAdapter()
        listProductAdapter.setCallback(WeakListProductAdapterCallback(this))
        listProductAdapter
    }

    /**
     * `ViewModelProvider(this)` scopes the instance to this activity, so every later access
     * returns the same view model.
     */
    private val viewModel: ShopAroundProductViewModel by lazy {
        ViewModelProvider(this)[ShopAroundProductViewModel::class.java]
    }

    private val productViewModelNew: ProductViewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**
     * Gives the base class this activity's `ProductViewModel`; purchases in this activity and its
     * dialogs also go through it.
     */
    override fun getProductViewModel(): ProductViewModel = productViewModelNew

    /**
     * The cast assumes the app bar sits in a `ConstraintLayout`; its top margin becomes the status
     * bar height, for example 72 px becomes `topMargin` 72.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)

        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.topMargin = statusBarHeight
        }
    }

    /**
     * Menu keys are the first argument; entries are added in the order listed here.
     */
    override fun getMenuList(): ArrayList<Menu> {
        return arrayListOf<Menu>().apply {
            add(Menu("home", getString(com.wg.module_core.R.string.home), com.wg.module_core.R.mipmap.over_menu_home))
            add(Menu("search", getString(com.wg.module_core.R.string.search), com.wg.module_core.R.mipmap.over_menu_search))
            add(Menu("collect", getString(com.wg.module_core.R.string.collection), com.wg.module_core.R.mipmap.over_menu_collection))
            add(Menu("feedback", getString(com.wg.module_core.R.string.feedback), com.wg.module_core.R.mipmap.over_menu_feedback))
            add(Menu("histories", getString(com.wg.module_core.R.string.look_histories), com.wg.module_core.R.mipmap.over_menu_look_history))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        // 分页
        smartRefreshLayout.setOnLoadMoreListener {
            // Only the paging request starts here; its outcome arrives on
            // `loadMoreListProductsLiveData` or `loadMoreExceptionLiveData`.
            viewModel.loadMore()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The config check runs on every scroll callback, so turning the flag off stops
                // all in-time promotion requests.
                if (ConfigManager.shared().needDetailListInTimePromotion()) {
                    // Only the last visible row is checked; rows whose position belongs to no
                    // delegate adapter end the step.
                    val position = layoutManager.findLastVisibleItemPosition()
                    if (delegateAdapter.findAdapterByPosition(position) == null) {
                        return
                    }
                    val pair = delegateAdapter.findAdapterByPosition(position)
                    if (pair?.second is ListShopAroundProductAdapter) {
                        // The holder can be null when that position is not laid out yet, and the
                        // step then ends.
                        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) ?: return
                        var product: QWProduct? = null
                        // The item view's tag must hold a `QWProduct`; any other tag ends the
                        // step.
                        val obj = viewHolder.itemView.tag
                        if (obj is QWProduct) {
                            product = obj
                        }
                        if (product == null) {
                            return
                        }
                        val products = listProductAdapter.products
                        if (products.isEmpty()) {
                            return
                        }
                        // `indexOf` matches by equality and returns -1 when the product is not in
                        // the adapter's list.
                        var endIndex = products.indexOf(product)
                        if (endIndex < 0) {
                            return
                        }

                        // 请求当前可见项及其之前所有商品的促销信息
                        endIndex += 1
                        // `subList`'s end is exclusive, so the increment includes the visible
                        // product itself: a product at index 4 yields `subList(0, 5)`, indices 0
                        // to 4.
                        val subProducts = products.subList(0, endIndex)
                        // The same prefix can be requested again on later scrolls; results come
                        // back per product on `listProductInTimePromoLiveData`.
                        viewModel.requestListInTimePromo(subProducts)
                    }
                }
            }
        })
    }

    override fun viewModelObserve() {
        super.viewModelObserve()

        // Rebuilds the list header whenever the view model's sort or site changes; the title text
        // is fixed and the second field is empty.
        viewModel.headerLiveData.observe(this) { header ->
            listProductAdapter.setHeader(
                ListShopAroundProductAdapter.Header("同款比价", "", header.sort, header.site)
            )
        }

        // A refresh replaces the whole list, and `resetNoMoreData` reopens paging after an earlier
        // "no more data" state.
        viewModel.refreshListProductsLiveData.observe(this) { products ->
            finishLoading()
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.resetNoMoreData()
            listProductAdapter.setProducts(products)
        }
        // Null exceptions are ignored. A non-network error marks the list as having no more data,
        // while a network error leaves paging open so the user can pull again.
        viewModel.refreshExceptionLiveData.observe(this) { exception ->
            exception?.let {
                finishLoading()
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(exception)) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // A page result is appended after the existing products instead of replacing them.
        viewModel.loadMoreListProductsLiveData.observe(this) { products ->
            finishLoading()
            smartRefreshLayout.finishRefresh()
            smartRefreshLayout.finishLoadMore()
            listProductAdapter.addProducts(products)
        }
        // Mirrors the refresh error handling: null is skipped, and only non-network errors close
        // paging.
        viewModel.loadMoreExceptionLiveData.observe(this) { exception ->
            if (exception == null) {
                return@observe
            }
            finishLoading()
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.finishRefresh()
            if (!ExceptionManager.isNetErr(exception)) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // The emitted value is cast to `QWProduct` before being shown in the item dialog provided
        // through `GoRouter`.
        viewModel.listProductPriceTrendLiveData.observe(this) {
            finishLoading()
            neeShowMarketsVView = true
            (GoRouter.getInstance().getService(IDetailProvider::class.java) as? IDetailProvider)?.let { navProvider ->
                val data = IDetailProvider.DialogData()
                // All three flags are set to false before the dialog is shown.
                data.setNeedSame(false)
                data.setNeedFollow(false)
                data.setNeedBuy(false)

                navProvider.showItemProductDialog(
                    this@ShopAroundDetailActivity,
                    data,
                    it as QWProduct,
                    null,
                    1003,
                    object: IDetailProvider.ListPriceTrendDialogCallback{
                        // Buying from the dialog purchases through `productViewModelNew`, logs an
                        // event with the source page and then closes the dialog.
                        override fun onClickBuy(product: Product) {
                            super.onClickBuy(product)
                            productViewModelNew.buySameSimilarProduct(this@ShopAroundDetailActivity, product)
                            UMengUtil.getInstance(this@ShopAroundDetailActivity).param("page", _fromPage).commit("900031")
                            navProvider.hideItemProductDialog(this@ShopAroundDetailActivity)
                        }
                    }
                )
                // Logged only when the router returned an `IDetailProvider`, right after the
                // dialog is requested.
                UMengUtil.getInstance(this@ShopAroundDetailActivity).param("page", _fromPage).commit("900030")
            }
        }

        viewModel.listProductInTimePromoLiveData.observe(this) {
            // Updates a single product's promotion data in place in the list adapter.
            listProductAdapter.updateProduct(it)
        }
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)

        // The adding order puts the info section above the product list.
        addDelegateAdapter(infoAdapter)
        addDelegateAdapter(listProductAdapter)

        // `qwProduct` is whatever `setProduct` last stored, and may be null.
        infoAdapter.setProduct(qwProduct)
        // The initial refresh is skipped when the list already has items.
        if (listProductAdapter.itemCount <= 0) {
            viewModel.refresh(true)
        }
    }

    /**
     * A non-`QWProduct` is replaced by a call with null, so the base class also receives null and
     * `qwProduct` ends as null.
     */
    override fun setProduct(product: Product?) {
        super.setProduct(product)

        product?.let {
            if (it is QWProduct) {
                qwProduct = it
                // The view model gets the same product that the info adapter later shows.
                viewModel.setProduct(qwProduct)
            } else {
                setProduct(null)
            }
        } ?: kotlin.run {
            qwProduct = null
        }
    }

    override fun getRecyclerView(): RecyclerView = viewBinding.recyclerView
    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout
    override fun getMenuOfActionBar(): View = viewBinding.menuIcon

    /**
     * Created lazily on first use, which happens when a market is picked in the sort popup.
     */
    val mListProductSitePopupWindowHandler: ListProductSitePopupWindowHandler by lazy {
        ListProductSitePopupWindowHandler(this)
    }

    /**
     * Any message, whatever its `what`, dismisses the current sort popup if the activity is still
     * reachable.
     */
    class ListProductSitePopupWindowHandler(activity: ShopAroundDetailActivity) :
        Handler() {
        private val weakReference: WeakReference<ShopAroundDetailActivity?>

        init {
            weakReference = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            weakReference.get()?.let {
                it.popMarketSortWindow?.dismiss()
            }
        }
    }

    override fun createViewBinding(): DetailActivityShopAroundLayoutBinding {
        return DetailActivityShopAroundLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Only the `list` tag is handled here, and it retries the price trend for the last remembered
     * product.
     */
    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)

        if ("list" == tag) {
            listPriceTrendProduct?.let {
                viewModel.requestListProductPriceTrend(it, false)
            }
        }
    }

    /**
     * Tapping an image opens `BigImageActivity` at that index; `_fromPage` is passed for both page
     * arguments.
     */
    private class WeakInfoAdapterCallback(activity: ShopAroundDetailActivity): ShopAroundInfoAdapter.Callback {

        private val weakReference = WeakReference(activity)

        override fun onClickItemImage(index: Int) {
            weakReference.get()?.let { activity ->
                activity.qwProduct?.let { product ->
                    BigImageActivity.start(weakReference.get(), product, activity._fromPage, activity._fromPage, index)
                }
            }
        }
    }

    /**
     * Every callback does nothing once the activity has been collected.
     */
    class WeakListProductAdapterCallback(activity: ShopAroundDetailActivity) :
        ListShopAroundProductAdapter.Callback {

        private val weakReference = WeakReference(activity)

        override fun onExpandListProductSiteFilters(
            item: FilterItem?,
            view: View?,
            tabLayout: GWDTabLayout?,
            needExpand: Boolean
        ) {
            // When collapsing, an open popup is dismissed; if none exists, nothing happens.
            weakReference.get()?.let {
                if (!needExpand) {
                    if (it.popMarketSortWindow != null) {
                        it.popMarketSortWindow!!.dismiss()
                        return
                    }
                } else {
                    // The first `location` holds the bottom divider's on-screen position, and only
                    // its y value is kept.
                    var location = IntArray(2)
                    it.viewBinding.bottomDivider.getLocationOnScreen(location)
                    val bottomY = location[1]
                    location = IntArray(2)
                    view!!.getLocationOnScreen(location)

                    // 下yOff为正，上面yOff则为负
                    var yOff = bottomY - location[1]
                    // 添加偏移
                    yOff -= it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_45)
                    // yOff is the divider's y minus the anchor's y, minus `qb_px_45` plus
                    // `qb_px_5`; for a divider at 1800 and an anchor at 600 that is 1200 -
                    // qb_px_45 + qb_px_5.
                    yOff += it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5)
                    if (it.popMarketSortWindow != null) {
                        it.popMarketSortWindow!!.dismiss()
                    }
                    // A fresh window is built on each expand, using the offset just computed.
                    it.popMarketSortWindow = PopMarketSortWindow(it, yOff)
                    if (it.popMarketSortWindow != null) {
                        it.popMarketSortWindow!!.setCallback(object : PopMarketSortWindow.Callback {
                            override fun onClickItemMarket(position: Int, market: FilterItem, tag: Int) {
                                if (tabLayout != null) {
                                    tabLayout.selectByIndex(position)
                                }
                                // The tab is selected at once, while the popup is dismissed 200 ms
                                // later through the handler.
                                it.mListProductSitePopupWindowHandler.sendEmptyMessageDelayed(0, 200)
                            }

                            // Only the selected market row gets the left drawable; every other row
                            // has its drawables cleared.
                            override fun bindView(position: Int, market: FilterItem, isSelected: Boolean, item: View) {
                                val title = item.findViewById<TextView>(R.id.title)!!
                                title.setCompoundDrawablesWithIntrinsicBounds(
                                    if (isSelected) title.resources.getDrawable(R.drawable.detail_market_products_market_sort_drawable) else null,
                                    null,
                                    null,
                                    null
                                )
                            }
                        })
                    }
                    // Dismissing the popup by any route resets the tab layout's expand state.
                    it.popMarketSortWindow!!.setOnDismissListener { tabLayout!!.isExpand = false }
                    // Placed at x 0, directly below the anchor view: its top y plus its height.
                    it.popMarketSortWindow!!.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.height)
                    // Preselects the first selected child when the filter has one; otherwise none
                    // is marked.
                    it.popMarketSortWindow!!.setDataSource(
                        item!!,
                        if (item.hasSelected()) item.selectedItems[0] else null,
                        0
                    )
                }
            }
        }

        /**
         * Purchases through the shared `ProductViewModel` and then pushes a click event.
         */
        override fun onClickItemListProduct(product: Product?) {
            weakReference.get()?.let {
                it.productViewModelNew.buySameSimilarProduct(it, product)
                UMengCodePush.pushEvent(it, Event.SHOP_AROUND_RESULT_CLICK_ITEM_PRODUCT)
            }
        }

        override fun onClickItemListProductPriceTrend(product: Product?) {
            weakReference.get()?.let {
                // Remembered so that a later `list` reload can repeat this request.
                it.listPriceTrendProduct = product
                it.viewModel.requestListProductPriceTrend(product, false)
            }
        }

        override fun onClickItemSite(currentSite: FilterItem?) {
            weakReference.get()?.let {
                // Shows loading before the view model switches to the site key. The tracked tab
                // value becomes `_fromPage` + "_" + site name.
                it.startLoading()
                it.viewModel.setTab(currentSite?.key)
                var tag: String? = it._fromPage
                tag += "_"
                tag += currentSite?.name
                UMengUtil.getInstance(it).param("page", it._fromPage).param("tab", tag).commit("900029")
                UMengCodePush.pushEvent(it, Event.SHOP_AROUND_RESULT_CLICK_SITE_SORT)
            }

        }

        /**
         * A status of 1 appends ascending (升序), any other positive status appends descending (降序),
         * and zero or less appends nothing; for example sortName "价格" with status 2 logs tab
         * `_fromPage` + "_价格降序".
         */
        override fun onClickItemSort(sort: FilterItem?, sortName: String?, status: Int) {
            weakReference.get()?.let {
                it.startLoading()
                it.viewModel.setSort(sort?.key)
                var sName: String? = sortName
                if (status > 0) {
                    sName += if (status == 1) "升序" else "降序"
                }
                UMengUtil.getInstance(it).param("page", it._fromPage).param("tab", it._fromPage + "_" + sName).commit("900028")
                UMengCodePush.pushEvent(it, Event.SHOP_AROUND_RESULT_CLICK_SORT)
            }
        }
    }


}

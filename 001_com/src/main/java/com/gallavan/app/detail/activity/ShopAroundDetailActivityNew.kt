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
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ListShopAroundProductAdapter
import com.gallavan.app.detail.activity.adapter.ShopAroundInfoAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModelNew
import com.gallavan.app.detail.activity.vm.ShopAroundProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityShopAroundLayoutBinding
import com.gallavan.app.detail.widget.SortPopupWindow
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.SessionManager
import com.gallavan.core.adapter.OverMenuAdapter
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.util.Analytics
import com.gallavan.core.view.filterview.GWDTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.lang.ref.WeakReference
import errors.ErrorChecker
import i7.f_2
import statusbar.StatusBarUtils
import router.FollowRouter

@Route(path = "/detail/ui/qw/new")
class ShopAroundDetailActivityNew : ProductDetailBaseActivity<DetailActivityShopAroundLayoutBinding>() {

    private val shopInfoAdapter by lazy {
        ShopAroundInfoAdapter().apply {
            setImageListener(ImageClickListener(this@ShopAroundDetailActivityNew))
        }
    }
    private val listProductAdapter by lazy {
        ListShopAroundProductAdapter().apply {
            setActionListener(FilterActionListener(this@ShopAroundDetailActivityNew))
        }
    }
    private val shopProductViewModel by lazy {
        ViewModelProvider(this)[ShopAroundProductViewModel::class.java]
    }
    private val productViewModel by lazy {
        ViewModelProvider(this)[ProductViewModelNew::class.java]
    }
    private val dismissHandler by lazy { DismissHandler(this) }

    private var filterPopup: SortPopupWindow? = null
    private var pendingProduct: Product? = null
    private var selectedProduct: QWProduct? = null
    private var isProviderOpen = false

    override fun createViewBinding(): DetailActivityShopAroundLayoutBinding {
        return DetailActivityShopAroundLayoutBinding.inflate(layoutInflater)
    }

    override fun provideRecyclerView(): RecyclerView {
        return viewBinding.recyclerView
    }

    override fun provideRefreshLayout(): SmartRefreshLayout {
        return viewBinding.smartRefreshLayout
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)

        addAdapter(shopInfoAdapter)
        addAdapter(listProductAdapter)

        // This can be null if onProductChanged has not yet delivered a QWProduct.
        shopInfoAdapter.setProduct(selectedProduct)

        // This loads the first page only while the list is empty, so handling the intent again
        // does not reload products that are already shown.
        if (listProductAdapter.getItemCount() <= 0) {
            shopProductViewModel.loadProducts(true)
        }
    }

    override fun onChannelEvent(channelName: String?) {
        super.onChannelEvent(channelName)

        // A "list" channel event requests the detail of the last tapped product again. It does
        // nothing until onProductSelected has stored one.
        if ("list" == channelName && pendingProduct != null) {
            shopProductViewModel.requestProductDetail(pendingProduct!!, false)
        }
    }

    override fun onProductChanged(product: Product?) {
        super.onProductChanged(product)

        if (product != null) {
            if (product is QWProduct) {
                this.selectedProduct = product
                shopProductViewModel.setShopProduct(this.selectedProduct)
            } else {
                // A non-QWProduct is handled by calling this method again with null. That calls
                // super a second time with null and clears selectedProduct, and the view model is
                // not given the product.
                onProductChanged(null)
            }
        } else {
            this.selectedProduct = null
        }
    }

    override fun initObservers() {
        super.initObservers()

        shopProductViewModel.compareLiveData.observe(this) { comparePrice ->
            listProductAdapter.setHeader(
                ListShopAroundProductAdapter.Header(
                    "同款比价",
                    "",
                    comparePrice.filters,
                    comparePrice.sorts
                )
            )
        }
        shopProductViewModel.productsLiveData.observe(this) { products ->
            hideLoading()
            provideRefreshLayout().a()
            provideRefreshLayout().m()
            provideRefreshLayout().B()
            listProductAdapter.setProducts(products)
        }
        shopProductViewModel.productsErrorLiveData.observe(this) { e ->
            if (e != null) {

                hideLoading()
                provideRefreshLayout().a()
                provideRefreshLayout().m()

                // Network errors skip q(). Every other error calls it after the same a() and m()
                // steps as the success path.
                if (!ErrorChecker.isNetworkError(e)) {
                    provideRefreshLayout().q()
                }
            }
        }
        shopProductViewModel.moreProductsLiveData.observe(this) { products ->
            hideLoading()
            provideRefreshLayout().a()
            provideRefreshLayout().m()
            listProductAdapter.addProducts(products)
        }
        shopProductViewModel.moreProductsErrorLiveData.observe(this) { e ->
            if (e != null) {

                hideLoading()
                provideRefreshLayout().m()
                provideRefreshLayout().a()

                if (!ErrorChecker.isNetworkError(e)) {
                    provideRefreshLayout().q()
                }
            }
        }
        shopProductViewModel.openProductLiveData.observe(this) { result ->
            hideLoading()
            // This is set before the provider lookup, so it becomes true even when no
            // IDetailProvider is found.
            isProviderOpen = true

            val detailService = ARouter.getInstance()
                .build("/detail/product/common/provider")
                .navigation() as? IDetailProvider
            if (detailService != null) {
                val params: IDetailProvider.Params = IDetailProvider.Params().apply {
                    setShowBottomBar(false)
                    setShowCollect(false)
                    setShowShare(false)
                }
                detailService.showProduct(
                    this,
                    params,
                    result as QWProduct,
                    null,
                    1003,
                    ProductProviderCallback(this, detailService)
                )
                Analytics.of(this).param("page", pageName).send("900030")
            }
        }
        shopProductViewModel.productChangedLiveData.observe(this) { product ->
            listProductAdapter.updateProduct(product)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLightMode(this, true)

        // F is given a handler that loads more products, not one that reloads the first page.
        provideRefreshLayout()?.F { refreshlayout -> onRefreshRequested(refreshlayout) }
        D3ScrollSetup()
    }

    private fun D3ScrollSetup() {
        provideRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Visible products are reported only while the session is enabled.
                if (!SessionManager.getInstance().isEnabled()) {
                    return
                }

                val position = layoutManager().findLastVisibleItemPosition()
                val adapterWr = delegateAdapter().findAdapterByPosition(position) ?: return

                val second = adapterWr.second
                if (second !is ListShopAroundProductAdapter) {
                    return
                }
                val holder = recyclerView.findViewHolderForAdapterPosition(position)
                if (holder != null) {
                    // Rows are expected to carry their QWProduct as the view tag. An untagged row,
                    // or a row tagged with anything else, stops the report.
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
                        val index = products.indexOf(lastP)
                        if (index < 0) {
                            return
                        }

                        // The end index is inclusive: if the last visible product is at index 4,
                        // products 0 to 4 (five items) are reported. Every scroll event reports
                        // the whole prefix again.
                        shopProductViewModel.reportVisibleProducts(products.subList(0,  index + 1))
                    }
                }
            }
        })
    }

    /**
     * The refresh-layout callback always asks for the next page. The layout argument is ignored.
     */
    private fun onRefreshRequested(refreshLayout: f_2?) {
        shopProductViewModel.loadMore()
    }

    override fun applyTopMargin(marginTop: Int) {
        super.applyTopMargin(marginTop)
        viewBinding.topBar.let {
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = marginTop
            it.layoutParams = lp
        }
    }

    override fun createOverMenuItems(): ArrayList<OverMenuAdapter.MenuItem> {
        return ArrayList<OverMenuAdapter.MenuItem>().apply {
            add(OverMenuAdapter.MenuItem("home", getString(R.string.home), R.mipmap.over_menu_home))
            add(OverMenuAdapter.MenuItem("search", getString(R.string.search), R.mipmap.over_menu_search))
            add(OverMenuAdapter.MenuItem("collect", getString(R.string.collection), R.mipmap.over_menu_collection))
            add(OverMenuAdapter.MenuItem("feedback", getString(R.string.feedback), R.mipmap.over_menu_feedback))
            add(OverMenuAdapter.MenuItem("histories", getString(R.string.look_histories), R.mipmap.over_menu_look_history))
        }
    }

    override fun provideProductViewModel(): ProductViewModelNew {
        return productViewModel
    }

    override fun provideTitleView(): TextView? {
        return null
    }

    override fun provideSubtitleView(): TextView? {
        return null
    }

    override fun provideMenuView(): View {
        return viewBinding.menuIcon
    }

    override fun provideHeaderView(): View? {
        return null
    }

    override fun provideFooterView(): View? {
        return null
    }

    override fun provideTipView(): TextView? {
        return null
    }

    override fun provideBottomView(): View? {
        return null
    }

    /**
     * Holds the activity weakly, so the adapter's listener does not keep a finished activity
     * alive.
     */
    private class ImageClickListener(
        activity: ShopAroundDetailActivityNew
    ) : ShopAroundInfoAdapter.ImageListener {
        private val activityRef: WeakReference<ShopAroundDetailActivityNew> = WeakReference(activity)

        override fun onImageClick(position: Int) {
            val activity = activityRef.get()
            if (activity != null && activity.selectedProduct != null) {
                BigImageActivity.start(activityRef.get(), activity.selectedProduct, activity.pageName, activity.pageName, position)
            }
        }
    }

    private class FilterActionListener(
        activity: ShopAroundDetailActivityNew
    ) : ListShopAroundProductAdapter.ActionListener {
        private val activityRef: WeakReference<ShopAroundDetailActivityNew> = WeakReference(activity)

        private fun dismissExpand(layout: GWDTabLayout?) {
            // layout must be non-null, otherwise this throws NullPointerException.
            layout!!.setExpand(false)
        }

        override fun onFilterOpen(
            item: FilterItem?, tabView: View?, layout: GWDTabLayout?, expand: Boolean
        ) {
            val activity = activityRef.get() ?: return

            // Collapsing the tab only closes the open popup, with no new one shown.
            if (!expand) {
                activity.filterPopup?.dismiss()
                return
            }

            val emptyPos = IntArray(2)
            activity.viewBinding.emptyView.getLocationOnScreen(emptyPos)
            val filterPos = IntArray(2)
            tabView!!.getLocationOnScreen(filterPos)
            // The height is the gap from the tab's top to the empty view's top, minus qb_px_45,
            // plus qb_px_5. For example, with the empty view at y=1800, the tab at y=600 and the
            // dimens resolving to 45 and 5 pixels, the height is 1800 - 600 - 45 + 5 = 1160.
            val popupHeight = emptyPos[1] - filterPos[1] -
                    activity.resources.getDimensionPixelSize(R.dimen.qb_px_45) +
                    activity.resources.getDimensionPixelSize(R.dimen.qb_px_5)

            // The previous popup is closed before it is replaced, so only one is on screen at a
            // time.
            activity.filterPopup?.dismiss()

            activity.filterPopup = SortPopupWindow(activity, popupHeight)
            activity.filterPopup?.setMarketCallback(MarketSelectionCallback(layout, activity))
            // Closing the popup by any route collapses the tab layout.
            activity.filterPopup?.setOnDismissListener { dismissExpand(layout) }
            // The popup's top edge sits on the tab's bottom edge.
            activity.filterPopup?.showAtLocation(tabView, Gravity.NO_GRAVITY, 0, filterPos[1] + tabView.height)

            // item must be non-null. The first selected sub-item is pre-selected, or none if
            // nothing is selected.
            activity.filterPopup?.select(item!!, if (item.hasSelected()) item.selectedItems[0] else null, 0)
        }

        override fun onProductCollect(product: Product?) {
            val activity = activityRef.get() ?: return
            FollowRouter.getInstance().follow(activity, product)
        }

        override fun onFilterSelected(item: FilterItem?) {
            val activity = activityRef.get() ?: return
            activity.showLoading()
            activity.shopProductViewModel.selectFilter(item?.key)
            // A null item gives the name "<pageName>_null" through string concatenation.
            val filterName = activity.pageName + "_" + item?.name
            Analytics.of(activity).param("page", activity.pageName).param("tab", filterName)
                    .send("900029")
        }

        override fun onSortSelected(item: FilterItem?, name: String?, status: Int) {
            val activity = activityRef.get() ?: return
            activity.showLoading()
            activity.shopProductViewModel.selectSort(item?.key)
            var filterName = name
            // Status 1 appends "升序", any other positive status appends "降序", and zero or below
            // sends the name unchanged. For example, "价格" with status 2 becomes "价格降序".
            if (status > 0) {
                filterName = name + if (status == 1) "升序" else "降序"
            }

            Analytics.of(activity).param("page", activity.pageName).param("tab", activity.pageName + "_" + filterName)
                    .send("900028")
        }

        override fun onProductSelected(product: Product?) {
            val activity = activityRef.get() ?: return
            // The product is stored so that a later "list" channel event can request its detail
            // again.
            activity.pendingProduct = product
            activity.shopProductViewModel.requestProductDetail(product, false)
        }
    }

    private class MarketSelectionCallback(
        private val layout: GWDTabLayout?,
        private val activity: ShopAroundDetailActivityNew
    ) : SortPopupWindow.MarketCallback {

        /**
         * An unselected market gets its drawable cleared, not just left unset, so a reused row
         * view cannot keep an earlier selection's icon.
         */
        override fun onMarketDrawn(i: Int, market: FilterItem, isSelect: Boolean, item: View) {
            val tv = item.findViewById<TextView>(R.id.title)
            val drawable = if (isSelect) tv.resources.getDrawable(R.drawable.detail_market_products_market_sort_drawable) else null
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        override fun onMarketSelected(i: Int, market: FilterItem, index: Int) {
            layout!!.selectTab(i)

            // The popup closes 200 ms after the tab switch instead of at once. The message what
            // value 0 is never read.
            activity.dismissHandler.sendEmptyMessageDelayed(0, 200)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches the lazy
     * dismissHandler. It holds the activity weakly, so a delayed message does not keep the
     * activity alive, and it is dropped if the activity is gone.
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
     * Unlike the other listeners, this callback holds the activity by a strong reference for as
     * long as the provider keeps it.
     */
    private class ProductProviderCallback(activity: ShopAroundDetailActivityNew, callbackProvider: IDetailProvider) : IDetailProvider.Callback {
        private val activity: ShopAroundDetailActivityNew = activity
        private val provider: IDetailProvider = callbackProvider

        override fun onProductFollow(product: Product) {
            super.onProductFollow(product)
            FollowRouter.getInstance().follow(activity, product)
            Analytics.of(activity).param("page", activity.pageName).send("900031")
            // Following a product also closes the product view the provider opened.
            provider.close(activity)
        }
    }
}

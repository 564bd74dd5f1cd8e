/*
 * Runs an image search for matching products and shows it as a header list (query image, sort and
 * market tabs) above a two-column staggered grid of results. loadIntentData reads the image path,
 * id and source from the intent, resolving them from a product url first when only that is given.
 * requestProductData then starts a local or remote search on SameImageProductViewModel, whose
 * LiveData streams fill the grid, the empty page, the header and a price-trend dialog. Adapter
 * clicks return through weak-reference callbacks, and site taps pass through SameImageViewModel's
 * intent and state flow into handleUIState.
 */
package com.gallavan.app.detail.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.adapter.ImageSameTopAdapter
import com.gallavan.app.detail.activity.adapter.ListSameProductAdapter
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.databinding.DetailActivityImageSameProductDetailLayoutBinding
import com.gallavan.app.detail.vm.SameImageIntent
import com.gallavan.app.detail.vm.SameImageProductViewModel
import com.gallavan.app.detail.vm.SameImageUIState
import com.gallavan.app.detail.vm.SameImageViewModel
import com.gallavan.app.detail.widget.PopMarketSortWindow
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.CropActivityHelper
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.util.SystemUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Supplies the base activity's hooks (binding, refresh layout, view model) and overrides its load,
 * reload and login-retry hooks so that each of them leads back to requestProductData.
 */
class ImageSameProductDetailActivity : ProductDetailBaseActivity<DetailActivityImageSameProductDetailLayoutBinding>() {


    //region Callback
    private class TopAdapterCallback(activity: ImageSameProductDetailActivity) : ImageSameTopAdapter.Callback {

        private val weakReference: WeakReference<ImageSameProductDetailActivity> = WeakReference(activity)

        override fun onClickChangeImage() {
            weakReference.get()?.let {
                // The picked image comes back through the launcher registered in onCreate, which
                // passes its Uri on to the crop screen; galleryLauncher is lateinit, so this only
                // works after onCreate has run.
                SystemUtil.openSystemAlbum(it, it.galleryLauncher)
                UMengUtil.getInstance(it).commit("3100008")
                UMengCodePush.pushEvent(it, Event.IMAGE_SAME_RESULT_CLICK_CHANGED)
            }
        }

        override fun onClickCropImage() {
            weakReference.get()?.let {
                // Passes the current imagePath to the crop route, so it is null there if neither
                // the intent nor the url lookup supplied one.
                val card = GoRouter.getInstance().build("/image/picture/crop/ui")
                card.withString("imagePath", it.imagePath)
                RouterManager.shared().startActivity(it, card, null)
                UMengUtil.getInstance(it).commit("3100007")
                UMengCodePush.pushEvent(it, Event.IMAGE_SAME_RESULT_CLICK_CROP_IMAGE)
            }
        }

        //排序
        override fun onClickItemSort(sort: FilterItem?, sortName: String?, type: Int) {
            weakReference.get()?.let {
                // Shows loading, stores the sort key (null when no item is given) and reloads the
                // first page; the dataLiveData or error observer ends the loading state.
                it.startLoading()
                it.mSameImageProductViewModel.setSort(sort?.key)
                it.mSameImageProductViewModel.load()
                // Builds the analytics label: type 1 appends the ascending suffix, any other
                // positive type the descending one, and zero or less uses the name alone. For
                // example, sortName "价格" with type 2 gives "价格降序", so the tab param is
                // "图片找同款_价格降序". sortName must be non-null or !! throws.
                val tab:String = if(type > 0) {
                    "${sortName!!}${if (type == 1) "升序" else "降序"}"
                }else {
                    sortName!!
                }
                UMengUtil.getInstance(it).param("page", it._fromPage).param("tab","${it._fromPage}_${tab}").commit("900028")
                UMengUtil.getInstance(it).param("page", it._fromPage).param("tab","${it._fromPage}_${tab}").commit("2500007")
                UMengCodePush.pushEvent(it, Event.IMAGE_SAME_RESULT_SORT)
            }
        }

        //市场排序
        override fun onExpandListProductSiteFilters(item: FilterItem?, view: View?, tabLayout: GWDTabLayout?, needExpand: Boolean) {
            weakReference.get()?.let {

                // Collapsing the tab only closes an open popup and returns, so no new window is
                // built.
                if (!needExpand) {
                    it.popMarketSortWindow?.dismiss()
                    return
                }

                // Measures from the anchor view down to the bottom divider to size the popup.
                val locationA = IntArray(2)
                it.viewBinding.bottomDivider.getLocationOnScreen(locationA)
                val locationB = IntArray(2)
                view!!.getLocationOnScreen(locationB)
                // Height is the divider's screen y minus the anchor's, less one dimension plus
                // another. For example, a divider at 1800, an anchor at 300, and dimensions that
                // resolve to 45 and 5 give 1800 - 300 - 45 + 5 = 1460.
                val height = locationA[1] - locationB[1] - it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_45) + it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5)
                // Dismisses any previous window before replacing it, so at most one popup is
                // referenced and the old one's dismiss listener still runs.
                it.popMarketSortWindow?.dismiss()
                it.popMarketSortWindow = PopMarketSortWindow(weakReference.get(), height)
                it.popMarketSortWindow?.let { window ->
                    window.setCallback(object : PopMarketSortWindow.Callback {
                        override fun onClickItemMarket(position: Int, market: FilterItem, tag: Int) {
                            // Selects the tab right away, then posts a message that the handler
                            // acts on 200 ms later to close the popup.
                            tabLayout!!.selectByIndex(position)
                            it.mListProductSitePopupWindowHandler.sendEmptyMessageDelayed(0, 200L)
                        }

                        override fun bindView(
                            position: Int,
                            market: FilterItem,
                            isSelected: Boolean,
                            item: View
                        ) {
                            // Only the selected row gets the left drawable; every other row gets
                            // null, which clears one set earlier.
                            val title = item.findViewById<TextView>(R.id.title)!!
                            val image =
                                if (isSelected) title.resources.getDrawable(R.drawable.detail_market_products_market_sort_drawable) else null
                            title.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null)
                        }
                    })
                }
                // Any dismissal, whether from a tap outside, the delayed message or a new window,
                // collapses the tab.
                it.popMarketSortWindow?.setOnDismissListener {
                    tabLayout!!.setExpand(false)
                }
                // Places the popup at the left edge just below the anchor: its y is the anchor's
                // top plus the anchor's height.
                it.popMarketSortWindow?.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    0,
                    locationB[1] + view.height
                )
                // Feeds the popup the filter item and its first selected child when it has one,
                // otherwise null.
                weakReference.get()!!.popMarketSortWindow!!
                    .setDataSource(item, if (item?.hasSelected() == true) item.selectedItems[0] else null, 0)
            }
        }

        //市场点击
        override fun onClickItemSite(index: Int, site: FilterItem?) {
            weakReference.get()?.let {
                // Site taps do not load anything here. They go to SameImageViewModel as an intent,
                // and its emitted state reaches handleUIState, which either reloads the list or
                // opens an external app.
                it.sameImageViewModel.sendIntent(SameImageIntent.ClickSortSite(site, index, it.imagePath))
            }
        }
    }

    /**
     * Uses the same weak-reference pattern for taps on grid items.
     */
    private class WeakListProductAdapterCallback(activity: ImageSameProductDetailActivity) : ListSameProductAdapter.Callback {

        private val weakReference: WeakReference<ImageSameProductDetailActivity> = WeakReference(activity)

        override fun onClickItemListProduct(product: Product?) {
            weakReference.get()?.let {
                it.productViewModelNew.buySameSimilarProduct(it, product)
            }
        }

        override fun onClickMarketProductPriceTrend(product: Product?) {
            weakReference.get()?.let {
                // Remembers the product so that reloadNetData("list") can repeat the request; the
                // result arrives through loadProductPriceTrendLiveData.
                it.startLoading()
                it.listPriceTrendProduct = product
                it.mSameImageProductViewModel.requestListProductPriceTrend(product, false)
            }
        }
    }

    /**
     * Dismisses the popup on any message. The no-argument Handler uses the looper of the thread
     * that first reads the lazy property, and the weak reference keeps a pending delayed message
     * from holding the activity.
     */
    internal class ListProductSitePopupWindowHandler(activity: ImageSameProductDetailActivity) :
        Handler() {
        private val weakReference = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activityReference = weakReference.get()
            activityReference?.popMarketSortWindow?.dismiss()
        }
    }

    //endregion

    //region Var And Val
    private var imagePath: String? = null
    /**
     * Either a local file path or an http url; imageUrlIsHttp in requestProductData chooses the
     * search mode from it.
     */
    private var dpId: String? = null
    /**
     * Only the value "detail" matters, and it gates the one-time has-data and no-data analytics
     * events.
     */
    private var from: String? = null
    private var productUrl: String? = null
    /**
     * Passed to the view model as-is, except that "url" is replaced with "default" in
     * loadIntentData.
     */
    private var _p: String? = null
    /**
     * Product of the last price-trend request, kept so that a reload can retry it.
     */
    private var listPriceTrendProduct: Product? = null
    /**
     * At most one popup is held here; each new one replaces and dismisses the previous one.
     */
    private var popMarketSortWindow: PopMarketSortWindow? = null

    /**
     * Created lazily with its callback set once, so every access shares the same adapter and
     * callback.
     */
    private val topAdapter by lazy {
        ImageSameTopAdapter().apply {
            setCallback(TopAdapterCallback(this@ImageSameProductDetailActivity))
        }
    }
    private val listProductAdapter by lazy {
        ListSameProductAdapter().apply {
            setCallback(WeakListProductAdapterCallback(this@ImageSameProductDetailActivity))
        }
    }

    private val mSameImageProductViewModel: SameImageProductViewModel by lazy {
        // Scoped to this activity through ViewModelProvider, so the instance survives
        // configuration changes and keeps its sort, tab and paging state.
        ViewModelProvider(this)[SameImageProductViewModel::class.java]
    }

    private val sameImageViewModel: SameImageViewModel by lazy {
        ViewModelProvider(this)[SameImageViewModel::class.java]
    }

    private val productViewModelNew: ProductViewModel by lazy {
        ViewModelProvider(this)[ProductViewModel::class.java]
    }

    /**
     * These flags make the has-data and no-data events fire at most once per activity instance,
     * even across reloads and pagination.
     */
    private var loadUmengHasProduct = false
    private var loadUmengNoProduct = false

    private var neeShowMarketsVView = true
    /**
     * Must be registered in onCreate because the Activity Result API rejects registration after
     * the activity has started.
     */
    private lateinit var  galleryLauncher: ActivityResultLauncher<Intent>
    internal val mListProductSitePopupWindowHandler: ListProductSitePopupWindowHandler by lazy { ListProductSitePopupWindowHandler(this) }
    //endregion

    //region Override Method
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Pushes the app bar below the status bar by setting its top margin to the status bar
        // height.
        viewBinding.appBar.layoutParams = (viewBinding.appBar.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = statusBarHeight
        }
    }

    override fun getSmartRefreshLayout(): SmartRefreshLayout = viewBinding.smartRefreshLayout
    override fun getProductViewModel(): ProductViewModel = productViewModelNew
    override fun createViewBinding(): DetailActivityImageSameProductDetailLayoutBinding
        = DetailActivityImageSameProductDetailLayoutBinding.inflate(layoutInflater)
    override fun getRecyclerView(): androidx.recyclerview.widget.RecyclerView? = null
    override fun getMenuOfActionBar(): View? = null
    //endregion

    //region Override Life
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)

        // Only a RESULT_OK result with a non-null Uri goes on to the crop helper, passed as a
        // string.
        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                data?.data?.let {
                    CropActivityHelper.go(this, null, it.toString(), null)
                }
            }
        }

        // Pulling up asks the view model for the next page; the data or error observer finishes
        // the load-more state.
        viewBinding.smartRefreshLayout.setOnLoadMoreListener { mSameImageProductViewModel.loadMore() }
        viewBinding.productListStatePageView.interceptorClick()
        viewBinding.productListStatePageView.isPageWhite()
        viewBinding.productListStatePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.productListStatePageView.emptyPage.text1.text = "暂未找到图片同款~"

      // Hides the overlay container when the state page is none and shows it otherwise. The page
      // starts in loading and stays there until data, an error or the sort header arrives.
      viewBinding.statePageView.setCallback { state ->
            if(state == StatePageView.State.none) {
                viewBinding.statePageViewLayout.visibility = View.GONE
            }else{
                viewBinding.statePageViewLayout.visibility = View.VISIBLE
            }
        }

        viewBinding.statePageView.show(StatePageView.State.loading)

        viewBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // When the remote config enables in-time promotion, each scroll event finds the
                // last product the user has reached and requests promotions for all products up to
                // it.
                if (!ConfigManager.shared().needDetailListInTimePromotion()) {
                   return
                }
                val manger = recyclerView.layoutManager
                // Only the staggered grid set up below is handled; any other layout manager is
                // ignored.
                if (manger !is StaggeredGridLayoutManager) {
                    return
                }
                var product: QWProduct? = null
                // Passing null returns a new array with one position per span, and the last entry
                // is read, which is the second column in this two-span grid.
                manger.findFirstVisibleItemPositions(null)?.let {
                    recyclerView.findViewHolderForAdapterPosition(it[it.size - 1])?.itemView?.tag?.let { tag ->
                        if (tag is QWProduct) {
                            product = tag
                        }
                        product?.let {  p ->
                            listProductAdapter.products?.let { products ->

                                if (products.isEmpty()) {
                                    return
                                }

                                var index = products.indexOf(p)
                                if (index < 0) {
                                    return
                                }

                                // Turns the index into an exclusive end. For example, a product at
                                // index 4 gives subList(0, 5), which covers the first five
                                // products.
                                index++
                                val visible: List<QWProduct> = products.subList(0, index)
                                mSameImageProductViewModel.requestListInTimePromo(visible)
                            }
                        }
                    }
                }
            }
        })

        // Header items use a vertical linear list, and results use a two-column vertical staggered
        // grid, which the scroll listener above relies on.
        viewBinding.topRecyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.topRecyclerView.adapter = topAdapter

        viewBinding.recyclerView.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        viewBinding.recyclerView.adapter = listProductAdapter

    }

    private fun isFromDetailPage(): Boolean = "detail" == from

    override fun viewModelObserve() {
        super.viewModelObserve()
        mSameImageProductViewModel.dataLiveData.observe(this) { data: SameImageProductViewModel.Data ->
            finishLoading()
            // Every successful page re-enables load more and clears a previous no-more-data mark
            // before the list is updated.
            smartRefreshLayout.setEnableLoadMore(true)
            smartRefreshLayout.resetNoMoreData()
            smartRefreshLayout.finishLoadMore()
            viewBinding.statePageView.hide()

            // The first page replaces the adapter's list; later pages append to it.
            if(data.isFirstPage) {
                if(isFromDetailPage() && !loadUmengHasProduct) {
                    loadUmengHasProduct = true
                    UMengUtil.getInstance(this).commit("2500003")
                    UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_HAS_DATA)
                }
                listProductAdapter.setProducts(data.products)
            }else{
                listProductAdapter.addProducts(data.products)
            }
        }

        mSameImageProductViewModel.productErrorLiveData.observe(this) { e: SameImageProductViewModel.Error? ->
          if(e != null) {
              finishLoading()
              smartRefreshLayout.finishLoadMore()
              viewBinding.statePageView.hide()
              viewBinding.productListStatePageView.hide()

              // On a later page, network errors leave load more available for a retry, while any
              // other error marks the list as having no more data.
              if(!e.isFirstPage) {
                  if (!e.isNetErr) {
                      smartRefreshLayout.finishLoadMoreWithNoMoreData()
                  }
                  return@observe
              }

              if(isFromDetailPage() && !loadUmengNoProduct) {
                  loadUmengNoProduct = true
                  UMengUtil.getInstance(this).commit("2500004")
                  UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_NO_DATA)
              }

              smartRefreshLayout.finishLoadMoreWithNoMoreData()
              // A first-page error clears the grid and shows the empty page instead of keeping old
              // results.
              listProductAdapter.setProducts(null)

              //显示 空页面
              viewBinding.productListStatePageView.show(StatePageView.State.empty)
          }
        }

        mSameImageProductViewModel.sortDataMutableLiveData.observe(this) { e: SameImageProductViewModel.SortData? ->
            if(e != null) {
                viewBinding.statePageView.hide()
                // Rebuilds the header from the sort and market filters sent by the view model.
                val askHeader: ImageSameTopAdapter.Header = ImageSameTopAdapter.Header(e.sort, e.market)
                topAdapter.setHeader(askHeader)
            }
        }

        mSameImageProductViewModel.loadProductPriceTrendLiveData.observe(this) { product: Product ->
            finishLoading()
            neeShowMarketsVView = true
            // Shows the price-trend dialog through the IDetailProvider service with the same,
            // follow and buy options turned off. The product must be a QWProduct or the cast
            // throws, and the dialog's own buy callback still buys and then hides the dialog.
            val provider = GoRouter.getInstance().getService(IDetailProvider::class.java)
            if(provider is IDetailProvider) {
                val dialogData = IDetailProvider.DialogData()
                dialogData.setNeedSame(false).setNeedFollow(false).setNeedBuy(false)
                provider.showItemProductDialog(this, dialogData, product as QWProduct, null, 1003, object : IDetailProvider.ListPriceTrendDialogCallback {
                    override fun onClickBuy(product: Product) {
                        super.onClickBuy(product)
                        productViewModel?.buySameSimilarProduct(this@ImageSameProductDetailActivity, product)
                        UMengUtil.getInstance(this@ImageSameProductDetailActivity).param("page", _fromPage).commit("900031")
                        provider.hideItemProductDialog(this@ImageSameProductDetailActivity)
                    }
                })
                UMengUtil.getInstance(this).param("page", _fromPage).commit("900030")
            }
        }

         mSameImageProductViewModel.listProductInTimePromoLiveData.observe(this){
            product: Product ->
             listProductAdapter.updateItem(product)
        }

        //state
        lifecycleScope.launch {
            // lifecycleScope keeps this collection running until the activity is destroyed, so
            // states are handled even while the activity is stopped.
            sameImageViewModel.sameImageUIState.collect {
                handleUIState(it)
            }
        }
    }

    private fun handleUIState(state: SameImageUIState) {
        // INIT does nothing, ClickDefaultSite reloads the list for that site, and SortSiteToApps
        // sends the user out to another app.
        when (state) {
            is SameImageUIState.INIT -> {}
            is SameImageUIState.ClickDefaultSite -> {
                onClickDefaultSite(state.site)
            }
            is SameImageUIState.SortSiteToApps -> {
                state.run {
                    if (url != null) {
                        //market
                        if (configData.site_id == 83 || configData.site_id == 123) {
                            if (UrlRouterManager.canOpen(this@ImageSameProductDetailActivity, "taobao://")) {
                                RouterManager.shared().openOfUrl(this@ImageSameProductDetailActivity, url)
                            } else {
                                val message = "暂未安装" + configData.site_name + "APP"
                                GWDToast.make(this@ImageSameProductDetailActivity, 0, -1, message).show()
                            }
                        } else {
                            RouterManager.shared().openOfUrl(this@ImageSameProductDetailActivity, url)
                        }
                    } else if (deeplink != null) {
                        // A deeplink opens only when something can handle it; otherwise the same
                        // not-installed toast is shown. With neither a url nor a deeplink, nothing
                        // opens, but the steps below still run.
                        if (UrlRouterManager.canOpen(this@ImageSameProductDetailActivity, deeplink)) {
                            RouterManager.shared().openDeeplink(this@ImageSameProductDetailActivity, deeplink)
                        } else {
                            val message = "暂未安装" + configData.site_name + "APP"
                            GWDToast.make(this@ImageSameProductDetailActivity, 0, -1, message).show()
                        }
                    }

                    // Sending the user out does not change the list, so the header tabs return to
                    // their default selection.
                    topAdapter.setDefaultTab()

                    // Only these site keys send a click event; any other key sends none.
                    when (site?.key) {
                        "370" -> UMengCodePush.pushEvent(this@ImageSameProductDetailActivity, Event.ImageSameClickSiteOfPDD)
                        "83", "123" -> UMengCodePush.pushEvent(this@ImageSameProductDetailActivity, Event.ImageSameClickSiteOfTaoBao)
                        "35" -> UMengCodePush.pushEvent(this@ImageSameProductDetailActivity, Event.ImageSameClickSiteOfDY)
                    }
                }
            }
        }
    }
    private fun onClickDefaultSite(site: FilterItem?) {
        // Shows loading, sets the tab key (null when no site is given) and reloads the first page.
        // With a null site, the tab param reads "图片找同款_null".
        startLoading()

        mSameImageProductViewModel.setTab(site?.key)

        mSameImageProductViewModel.load()

        val str = "${_fromPage}_${site?.name}"
        UMengUtil.getInstance(this).param("page", _fromPage).param("tab", str).commit("900029")

        // click_market
        if ("83" == site?.key) {
            UMengUtil.getInstance(this).commit("2500005")
            UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_TAB_OF_TAOBAO)
        }else if ("370" == site?.key) {
            UMengUtil.getInstance(this).commit("2500006")
            UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_TAB_OF_PDD)
        }else if ("3" == site?.key ) {
            UMengUtil.getInstance(this).commit("2500008")
            UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_TAB_OF_JD)
        }else if ("471" == site?.key) {
            UMengUtil.getInstance(this).commit("2500009")
            UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_TAB_OF_1688)
        }else{
            UMengCodePush.pushEvent(this,Event.IMAGE_SAME_RESULT_TAB_OF_OTHER)
        }
    }

    override fun loadIntentData(intent: Intent?) {
        super.loadIntentData(intent)
        // _fromPage is fixed here and is used in every analytics param that this screen sends.
        _fromPage = "图片找同款"
        imagePath = intent?.getStringExtra("imagePath")
        dpId = intent?.getStringExtra("dp_id")
        from = intent?.getStringExtra("from")
        productUrl = intent?.getStringExtra("url")
        _p = intent?.getStringExtra("_p")
        if ("url" == _p) _p = "default"

        // When the intent carries only a product url, the product is looked up first. Success
        // fills dpId and imagePath from the product, and failure still runs the search with both
        // left null. Any other combination searches immediately.
        if(TextUtils.isEmpty(dpId) && TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(productUrl)) {
            productViewModel?.requestProductInfo(null, productUrl, null, {
                dpId = it.id
                imagePath = it.imageUrl
                setProduct(it)
                requestProductData()
            }) {
                setProduct(null)
                requestProductData()
            }
        }else{
            requestProductData()
        }
    }

    override fun requestProductData() {
        super.requestProductData()
        // set_P is called before either branch, so both search modes use the same _p.
        val http = mSameImageProductViewModel.imageUrlIsHttp(imagePath)

        mSameImageProductViewModel.set_P(_p)
        // A non-http path is searched as a local image with paging turned off; an http url is
        // searched remotely with dpId and supports pagination.
        if (!http) {
            mSameImageProductViewModel.setLocalImagePath(imagePath)
            mSameImageProductViewModel.requestLocal()
            smartRefreshLayout.setEnableLoadMore(false)
        }else{
            mSameImageProductViewModel.setDpId(dpId)
            mSameImageProductViewModel.setImageUrl(imagePath)
            mSameImageProductViewModel.load()
        }
        // The header image is set in both modes, from the same imagePath.
        topAdapter.setImageData(ImageSameTopAdapter.ImageData(imagePath))
    }

    override fun reloadNetData(flag: String?) {
        super.reloadNetData(flag)
        // "list" repeats the price-trend request for the remembered product, "SameImage" reruns
        // the whole search, and any other flag only reaches the base class.
        if ("list" == flag) {
            listPriceTrendProduct?.let {
                mSameImageProductViewModel.requestListProductPriceTrend(it, false)
            }
        } else if ("SameImage" == flag) {
            requestProductData()
        }
    }

    override fun closeVerif(flag: String?) {
        super.closeVerif(flag)
        if ("list" == flag) {
        } else if ("SameImage" == flag) {
        }
    }

    override fun onLoginSuccessOfHttpException(flag: String?) {
        super.onLoginSuccessOfHttpException(flag)
        // After a login prompted by an HTTP error, the whole search reruns whatever the flag is.
        requestProductData()
    }
    //endregion
}

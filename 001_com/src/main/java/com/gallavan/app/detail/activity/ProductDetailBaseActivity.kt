/*
 * Serves as the shared base for product detail screens. It keeps the current Product, stacks
 * section adapters in one RecyclerView through a VirtualLayoutManager and a GWDDelegateAdapter,
 * and owns the menu, share, collect, SKU, revealed-price and AI forecast dialogs. onCreate
 * registers the result launchers and callbacks, then loadIntentData resets per-product state and
 * calls setProduct, and viewModelObserve subscribes to the ProductViewModel and RevealedViewModel
 * streams that push data back into the sections. Subclasses supply views and the view model
 * through the abstract getters and react through the many empty open hooks. Listener classes at
 * the end reach the activity only through a WeakReference.
 */
package com.gallavan.app.detail.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.gallavan.app.detail.activity.adapter.CouponAdapter
import com.gallavan.app.detail.activity.adapter.PriceHistoryAdapter
import com.gallavan.app.detail.activity.adapter.PriceHistoryChartAdapter
import com.gallavan.app.detail.activity.adapter.RebateAdapter
import com.gallavan.app.detail.activity.adapter.RevealedAdapter
import com.gallavan.app.detail.activity.adapter.SKUAdapter
import com.gallavan.app.detail.activity.adapter.SameOfQWTabAdapter
import com.gallavan.app.detail.activity.dialog.SKUDialog
import com.gallavan.app.detail.activity.products.PromoHistoryActivity
import com.gallavan.app.detail.activity.revealed.RevealedActivity
import com.gallavan.app.detail.activity.view.AIPriceForecastDialog
import com.gallavan.app.detail.activity.view.DetailBottomLoginLayout
import com.gallavan.app.detail.activity.view.QWSearchTitleTabDialog
import com.gallavan.app.detail.activity.view.SKUView
import com.gallavan.app.detail.activity.vm.A2FRevealedViewModel
import com.gallavan.app.detail.activity.vm.DetailUIState
import com.gallavan.app.detail.activity.vm.ProductViewModel
import com.gallavan.app.detail.activity.vm.RevealedEvent
import com.gallavan.app.detail.activity.vm.RevealedViewModel
import com.gallavan.app.detail.widget.CollectCancelDialog
import com.gallavan.app.detail.widget.CollectSettingDialog
import com.gallavan.app.detail.widget.DetailBottomLayout
import com.gallavan.app.detail.widget.FixRevealedPriceDialog
import com.gallavan.app.detail.widget.FollowPopupView
import com.gallavan.app.detail.widget.HistoryView
import com.gallavan.app.detail.widget.MoreRevealedsLayout
import com.gallavan.app.detail.widget.PriceProtectionTipView
import com.gallavan.app.detail.widget.RevealedAddPictureDialog
import com.gallavan.app.enty.Market
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.PriceHistory
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.Revealed
import com.gallavan.app.enty.Task
import com.gallavan.app.enty.UrlProduct
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.router.ICollectService
import com.gallavan.core.adapter.OverMenuAdapter
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.BuySiteData
import com.gallavan.core.model.FilterItem
import com.gallavan.core.model.ShareModel
import com.gallavan.core.router.ILoginProvider
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.AppParam
import com.gallavan.core.router.param.ImageSameDetailParam
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDBaseActivity
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.IParamManager
import com.gallavan.core.util.Md5Utils
import com.gallavan.core.util.RecyclerViewUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDMenu
import com.gallavan.core.view.GWDShareViewNew
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.chart.CommonPriceChartLineView
import com.gallavan.core.view.chart.PirceHistoryLineChartHorizontalView
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.vm.UploadLogViewModel
import com.gallavan.router.history.IHistoryProductService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.regex.Pattern

/**
 * The non-null recyclerView and smartRefreshLayout properties use !!, so a subclass must return
 * real views from getRecyclerView and getSmartRefreshLayout before those properties are read. The
 * class also implements FollowPopupView.Callback, which it handles in onClickIntoFollow.
 */
abstract class ProductDetailBaseActivity<VB : ViewBinding> : BaseActivity<VB>(),
    FollowPopupView.Callback {

    /**
     * Holds the deeplink parameter read from the intent extra "p" in loadIntentData, which also
     * copies it into the view model's deeplinkPParam. Only this class can set it.
     */
    var p: String? = null
        private set
    var fromActivity: String? = null
    /**
     * Page label sent as the "page" or "position" parameter of most analytics events.
     * loadIntentData fills it from "from_page" and falls back to a fixed label when that extra is
     * empty.
     */
    var _fromPage: String? = null
    protected var productListEventId: String? = null
    var couponEventId: String? = null
        private set
    /**
     * Event ids are read from intent extras in loadIntentData, and each stays null when its extra
     * is absent. Only eventIdCouponShow is checked for emptiness before use; the others are passed
     * to UMengUtil commit as they are.
     */
    private var buyEventId: String? = null
    private var eventIdCouponShow: String? = null
    private var eventIdRebateShowTaoBao: String? = null
    private var eventIdRebateShowJD: String? = null
    private var eventIdRebateLinkTaoBao: String? = null
    private var eventIdRebateLinkJD: String? = null
    /**
     * Backing field for product. Only setProduct writes it, so subclasses change the product
     * through setProduct, which also records history.
     */
    private var currentProduct: Product? = null
    val product: Product?
        get() = currentProduct
    /**
     * Per-product flags that loadIntentData resets. The upload flag lets the price-history scroll
     * log go out once. itemTaskEventFinished lets the browse task event go out once. touchCount
     * lets onPriceHistoryViewClickChanged skip logging on its first call.
     */
    protected var isTouchedPriceHistoryChartViewUpload = false
    private var isTouchedPriceHistoryChartView = false
    private var itemTaskEventFinished = false
    protected var touchCount = 0
    /**
     * Last rebate state that was logged, and last state that was clicked. The value -1 matches no
     * state that the callbacks handle, so the first report always reaches the when branch.
     * Example: reports 2, 2, 3 log for the first 2 and for 3 only.
     */
    protected var rebateCurrentState = -1
    protected var rebateClickState = -1
    /**
     * loadIntentData and reloadNetData both reset this to false.
     */
    var isReload = false
    var isUploadSameImageTagEvent = false
    private var isShowSameImageTag = false
    var isUploadCouponShowEvent: Boolean = false
    /**
     * These are assigned in onCreate, because registerForActivityResult must run before the
     * activity is started. Reading one before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addRevealedLoginLauncher: ActivityResultLauncher<Intent>
    protected lateinit var emptyRevealedGoScreenShotLauncher: ActivityResultLauncher<Intent>
    protected lateinit var aiPriceForcastDialog: AIPriceForecastDialog
    /**
     * Set when the empty-state screenshot button is used. The next onResume then runs
     * checkScreenShot once and clears the flag.
     */
    private var isClickEmptyScreenShot: Boolean = false

    /**
     * Set by the collect guide in onResume. The next successful collect then shows the follow
     * popup with a guide drawn over it, and clears the flag.
     */
    private var needGuide = false

    /**
     * The dialog is built on first use, so it and its callback exist only once something shows or
     * dismisses it. The callback receives this activity.
     */
    protected val collectSettingDialog: CollectSettingDialog by lazy {
        CollectSettingDialog(this).apply {
            callback = CollectSettingDialogCallback(this@ProductDetailBaseActivity)
        }
    }

    private val collectCancelDialog: CollectCancelDialog by lazy {
        CollectCancelDialog(this).apply {
            callback = CollectCancelDialogCallback(this@ProductDetailBaseActivity)
        }
    }

    /**
     * The viewModels delegate scopes these view models to this activity, so they outlive
     * configuration changes. The state of revealedViewModel feeds the flows collected in
     * viewModelObserve.
     */
    val revealedViewModel: RevealedViewModel by viewModels()
    internal val revealedDetailViewModel: A2FRevealedViewModel by viewModels()

    /**
     * Unlike the other section adapters, this one is created eagerly. loadIntentData hides and
     * clears it for each product, and onDestroy clears it again.
     */
    val revealedAdapter: RevealedAdapter = RevealedAdapter()

    internal lateinit var revealedGalleryLauncher: ActivityResultLauncher<Intent>

    val revealedAddPictureDialog: RevealedAddPictureDialog by lazy {
        RevealedAddPictureDialog(this)
    }

    val fixRevealedPriceDialog: FixRevealedPriceDialog by lazy {
        FixRevealedPriceDialog(this)
    }

    private val worthTipView: PriceProtectionTipView by lazy {
        PriceProtectionTipView(this).apply {
            setCallBack(PriceProtectionCallback(this@ProductDetailBaseActivity))
        }
    }

    /**
     * Places the price protection tip at the given coordinates. The tip view and its callback are
     * created on the first call.
     */
    protected fun showWorthTipView(x: Int, y: Int) {
        worthTipView.show(this, x, y)
    }

    internal val mFollowPopupView: FollowPopupView by lazy {
        FollowPopupView(this).apply {
            setCallback(this@ProductDetailBaseActivity)
        }
    }

    /**
     * The share callback reaches the activity through a WeakReference. It does nothing once the
     * activity has been collected.
     */
    private val gwdShareView: GWDShareViewNew by lazy {
        val gwdsvn: GWDShareViewNew = GWDShareViewNew(this@ProductDetailBaseActivity)
        gwdsvn.setCallback(WeakShareCallback(this@ProductDetailBaseActivity))
        gwdsvn
    }

    /**
     * The menu list is built by getMenuList only once, on first use, and its size is passed to
     * GWDMenu. An override of getMenuList therefore decides the menu for the life of the activity.
     */
    internal val mGWDMenu: GWDMenu by lazy {
        val menuList = getMenuList()
        GWDMenu(this, menuList.size).apply {
            val adapter = OverMenuAdapter(menuList)
            adapter.setCallback(WeakMenuCallback(this@ProductDetailBaseActivity))
            setAdapter(adapter)
        }
    }

    /**
     * The type strings here are matched in WeakMenuCallback.onMenuItemClick. An override that adds
     * a type must also handle it there; otherwise tapping that item only dismisses the menu.
     */
    protected open fun getMenuList(): ArrayList<OverMenuAdapter.Menu> {
        val list = ArrayList<OverMenuAdapter.Menu>()
        list.add(
            OverMenuAdapter.Menu(
                "home",
                getString(R.string.home),
                R.mipmap.over_menu_home
            )
        )
        list.add(
            OverMenuAdapter.Menu(
                "search",
                getString(R.string.search),
                R.mipmap.over_menu_search
            )
        )
        list.add(
            OverMenuAdapter.Menu(
                "share",
                getString(R.string.share),
                R.mipmap.over_menu_share
            )
        )
        list.add(
            OverMenuAdapter.Menu(
                "collect",
                getString(R.string.collection),
                R.mipmap.over_menu_collection
            )
        )
        list.add(
            OverMenuAdapter.Menu(
                "feedback",
                getString(R.string.feedback),
                R.mipmap.over_menu_feedback
            )
        )
        list.add(
            OverMenuAdapter.Menu(
                "histories",
                getString(R.string.look_histories),
                R.mipmap.over_menu_look_history
            )
        )
        return list
    }

    /**
     * Session key for UploadLogViewModel logs, computed on first read. It is the MD5 of the
     * product id, or of _fromPage when there is no product yet, joined by a colon to the current
     * time in milliseconds. Example: product id 123 at time 5000 hashes "123:5000". Once set, it
     * is not recomputed, even after loadIntentData loads another product.
     */
    var GROUP: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                if (product != null) {
                    field = Md5Utils.getVal_UTF8(
                        product?.id + ":" + Calendar.getInstance().time.time
                    )
                } else {
                    field = Md5Utils.getVal_UTF8(
                        _fromPage + ":" + Calendar.getInstance().time.time
                    )
                }
            }

            return field
        }

    /** root layout and refresh  */
    abstract fun getRecyclerView(): RecyclerView?

    open fun getRevealedImageLoadLayout(): ViewGroup? {
        return null
    }

    /**
     * Optional views default to null, and every caller uses a safe call. A subclass that does not
     * override one of these simply loses that feature.
     */
    open fun getMoreRevealedsLayout(): MoreRevealedsLayout? {
        return null
    }

    open fun getDetailStatePageView(): StatePageView? {
        return null
    }

    abstract fun getSmartRefreshLayout(): SmartRefreshLayout?

    /** url history  */
    internal val historyTopView: HistoryView by lazy {
        // Created lazily. marginTopHeight reads it, so the first status bar margin pass builds it.
        HistoryView(this@ProductDetailBaseActivity).apply {
            setCallBack(HistoryViewCallback(this@ProductDetailBaseActivity))
        }
    }

    /** used by sub activity layout  */
    abstract fun getProductViewModel(): ProductViewModel?

    val productViewModel: ProductViewModel?
        @JvmName("productViewModelOrNull") get() = getProductViewModel()
    val recyclerView: RecyclerView
        @JvmName("recyclerViewOrNull") get() = getRecyclerView()!!
    val smartRefreshLayout: SmartRefreshLayout
        @JvmName("smartRefreshLayoutOrNull") get() = getSmartRefreshLayout()!!
    val moreRevealedsLayout: MoreRevealedsLayout?
        @JvmName("moreRevealedsLayoutOrNull") get() = getMoreRevealedsLayout()
    val detailBottomLayout: DetailBottomLayout?
        @JvmName("detailBottomLayoutOrNull") get() = getDetailBottomLayout()

    abstract fun getMenuOfActionBar(): View?

    protected open fun getDetailBottomLoginView(): DetailBottomLoginLayout? {
        return null
    }

    protected open fun getDetailBottomLayout(): DetailBottomLayout? {
        return null
    }

    /**
     * One VirtualLayoutManager and one GWDDelegateAdapter serve the whole page. onCreate attaches
     * both to the RecyclerView, and page sections are stacked through adapterList.
     */
    protected val layoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }
    protected val delegateAdapter: GWDDelegateAdapter by lazy {
        GWDDelegateAdapter(layoutManager)
    }
    /**
     * Ordered list of section adapters. The delegate adapter is always given a fresh copy of it,
     * so a change here shows only after setAdapters is called again.
     */
    private val adapterList = ArrayList<GWDDelegateAdapter.Adapter<*>>()

    val couponAdapter: CouponAdapter by lazy {
        CouponAdapter().apply {
            setCallback(WeakCouponAdapterCallback(this@ProductDetailBaseActivity))
        }
    }

    val rebateAdapter: RebateAdapter by lazy {
        RebateAdapter().apply {
            setCallback(WeakReabteAdapterCallback(this@ProductDetailBaseActivity))
        }
    }

    val priceHistoryAdapter: PriceHistoryAdapter by lazy {
        PriceHistoryAdapter().apply {
            setCallback(WeakPriceHistoryAdapterCallback(this@ProductDetailBaseActivity))
        }
    }

    /**
     * Full-screen price chart opened by onExpandChartLineView. loadIntentData and onBackPressed
     * dismiss it.
     */
    private val horizontalView: PirceHistoryLineChartHorizontalView by lazy {
        PirceHistoryLineChartHorizontalView(this@ProductDetailBaseActivity).apply {
            setCallBack(HorizontalChartCloseCallback(this))
        }
    }

    protected val skuAdapter: SKUAdapter by lazy {
        SKUAdapter().apply {
            callback = SKUAdapterCallback(this@ProductDetailBaseActivity)
        }
    }

    internal val qwSearchTitleTabDialog: QWSearchTitleTabDialog by lazy {
        QWSearchTitleTabDialog(this)
    }

    open fun onClickSameTitleSearchLayout() {}
    open fun onClickSameTitleSearchSite(site: BuySiteData) {}

    /**
     * The callback receives the adapter as well as the activity.
     */
    protected val sameOfQWTabAdapter: SameOfQWTabAdapter by lazy {
        SameOfQWTabAdapter().apply {
            callback = SameOfQWTabAdapterCallback(this@ProductDetailBaseActivity, this)
        }
    }

    internal val skuDialog: SKUDialog by lazy {
        SKUDialog(this).apply {
            callback = WeakSKUViewCallback(this@ProductDetailBaseActivity)
        }
    }

    private val loadingView: GWDLoadingLayout by lazy {
        GWDLoadingLayout(this)
    }

    /**
     * Runs the base margin handling first, then lets the history header react to the new top
     * spacing.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        historyTopView.toggleStatus()
    }

    override fun interceptorAppRunningThread(): Boolean {
        return false
    }

    /**
     * Empties the section list and pushes the empty copy, so the RecyclerView shows no sections
     * until adapters are added again.
     */
    private fun clearDelegateAdapters() {
        adapterList.clear()
        delegateAdapter.setAdapters(adapterList.toList())
    }

    fun startLoading() {
        loadingView.startLoading(this)
    }

    fun finishLoading() {
        loadingView.dismiss()
    }

    /**
     * The default offset is evaluated on every call. A subclass override of
     * getScrollPositionOffset therefore applies to every call that omits the offset argument.
     */
    protected fun scrollPositionOffset(
        position: Int,
        offset: Int = getScrollPositionOffset(),
        isFast: Boolean = false
    ) {
        RecyclerViewUtil.scrollPositionOffset(
            this,
            position,
            offset,
            isFast,
            layoutManager
        )
    }

    protected open fun getScrollPositionOffset(): Int {
        return 0
    }

    /**
     * Adding an adapter that is already present moves it to the end instead of duplicating it.
     * Example: sections A, B, C plus A again gives B, C, A, and the page is rebuilt in that order.
     */
    protected fun addDelegateAdapter(adapter: GWDDelegateAdapter.Adapter<*>) {
        if (adapterList.contains(adapter)) {
            adapterList.remove(adapter)
        }
        adapterList.add(adapter)
        delegateAdapter.setAdapters(adapterList.toList())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loadIntentData(getIntent())
    }

    /**
     * After a login triggered by an HTTP error, the revealed promos for the current product are
     * requested again.
     */
    override fun onLoginSuccessOfHttpException(requestTag: String?) {
        super.onLoginSuccessOfHttpException(requestTag)
        requestProductData()
    }

    /**
     * Opens the login page through the login provider with the "detail" source. Nothing happens
     * when that service is not registered.
     */
    override fun onNeedLogin2(requestTag: String?) {
        super.onNeedLogin2(requestTag)
        GoRouter.getInstance().getService(ILoginProvider::class.java)
            ?.startLoginOfNetPageOfDetail(this, "detail")
    }

    /**
     * Order matters here. The launchers are registered first. aiPriceForcastDialog is created
     * before loadIntentData, because loadIntentData dismisses it. viewModelObserve runs last,
     * after the first product is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a successful gallery result that carries a Uri closes the add-picture dialog and
        // uploads the image. product must be non-null at that point, or !! throws.
        revealedGalleryLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    it.data?.data?.let { uri ->
                        revealedAddPictureDialog.dismiss()
                        revealedViewModel.uploadScreenShotImage(product!!, uri)
                    }
                }
            }
        // When a login started for adding a revealed price succeeds, the promos are requested
        // again with the login check turned on.
        addRevealedLoginLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    revealedViewModel.requestPriPromos(
                        product!!,
                        isCheckLogin = true
                    )
                }
            }
        // Resumes the empty-state screenshot flow once the login started by
        // onClickEmptyScreenShotButton returns OK.
        emptyRevealedGoScreenShotLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    onClickRevealedEmptyScreenShotButton()
                }
            }
        // Each dialog action performs its work and pushes its own analytics event. A collect tap
        // without login opens the login page with REQUEST_CODE_OF_COLL_LOGIN; an OK result calls
        // onClickFollowLayout from onActivityResult.
        aiPriceForcastDialog = AIPriceForecastDialog(this).apply {
            setCallback(object : AIPriceForecastDialog.Callback {
                override fun onClickBuy() {
                    buyProduct()
                    UMengCodePush.pushEvent(this@ProductDetailBaseActivity, Event.AIPriceClickBuy)
                }

                override fun onClickCollect() {
                    if (hasLogined()) {
                        onClickFollowLayout()
                        UMengCodePush.pushEvent(
                            this@ProductDetailBaseActivity,
                            Event.AIPriceToggleCollect
                        )
                    } else {
                        RouterManager.shared().login(
                            this@ProductDetailBaseActivity, REQUEST_CODE_OF_COLL_LOGIN, null
                        )
                    }
                }

                override fun onClickItemLowerProduct(product: Product) {
                    onAIPriceForecastDialogClickItemLowerProduct(product)
                    UMengCodePush.pushEvent(
                        this@ProductDetailBaseActivity,
                        Event.AIPriceClickSameLowers
                    )
                }

                // Parse success and parse failure are reported as separate events.
                override fun onStateChanged(isSuccessed: Boolean) {
                    if (isSuccessed) {
                        UMengCodePush.pushEvent(
                            this@ProductDetailBaseActivity,
                            Event.AIPriceParseSuccess
                        )
                    } else {
                        UMengCodePush.pushEvent(
                            this@ProductDetailBaseActivity,
                            Event.AIPriceParseFail
                        )
                    }
                }

                override fun onStateShowBuy() {
                    UMengCodePush.pushEvent(this@ProductDetailBaseActivity, Event.AIPriceShowBuy)
                }

                override fun onStateShowCollect() {
                    UMengCodePush.pushEvent(
                        this@ProductDetailBaseActivity,
                        Event.AIPriceShowCollect
                    )
                }

                override fun onStateShowSameLowers() {
                    UMengCodePush.pushEvent(
                        this@ProductDetailBaseActivity,
                        Event.AIPriceShowSameLowers
                    )
                }
            })
        }
        // The observer is bound to this activity's lifecycle. The dialogs close only when the
        // posted value is true and the activity is resumed.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:App:CopyTextDialogShow")
            .observe(this) { b ->
                if (isResume && b) {
                    onAppCopyTextDialogShow()
                }
            }
        // Wires the shared layout manager and delegate adapter once. Sections are swapped later
        // through setAdapters.
        getRecyclerView()?.apply {
            layoutManager = this@ProductDetailBaseActivity.layoutManager
            adapter = delegateAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When the user starts dragging the list, any touch in progress on the price
                    // history section or on each PriceHistoryChartAdapter section is cancelled, so
                    // a chart selection does not stay up during the scroll.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        priceHistoryAdapter.cancelTouch(true)
                        adapterList.filterIsInstance<PriceHistoryChartAdapter>().forEach {
                            it.cancelTouch(true)
                        }
                    }
                }
            })
        }
        // Loads the first product before viewModelObserve sets up the observers.
        loadIntentData(intent)
        val smartRefreshLayout: SmartRefreshLayout? = getSmartRefreshLayout()
        // Pull to refresh loads browse history in pages of 10 and leaves out the current product
        // id. Nothing happens when the history service is absent.
        smartRefreshLayout?.setOnRefreshListener { refreshLayout ->
            val service =
                GoRouter.getInstance().getService(IHistoryProductService::class.java)
            if (service != null) {
                service.setPageSize(10)
                service.loadWithoutId(product?.id, HistoryProductCallback(refreshLayout, this))
            }
        }
        // The click is logged only when a product exists, but the menu opens in either case.
        getMenuOfActionBar()?.setOnClickListener {
            val product = this@ProductDetailBaseActivity.product
            if (product != null) {
                UploadLogViewModel.Builder(GROUP, product.id, product.from)
                    .setClickActionBarMore().build()
            }
            mGWDMenu.show(this, it)
            onClickMenuIcon()
        }
        // Login from the bottom bar uses REQUEST_CODE_OF_BOTTOM_LOGIN. onResume hides the bar once
        // the user is logged in.
        getDetailBottomLoginView()?.apply {
            setCallback(object : DetailBottomLoginLayout.Callback {
                override fun onClickLoginBtn() {
                    RouterManager.shared().login(
                        this@ProductDetailBaseActivity,
                        REQUEST_CODE_OF_BOTTOM_LOGIN,
                        null
                    )
                }
            })
        }
        // Every bottom bar action except the collection toggle closes the more-revealeds layout
        // here. onClickToggleCollection closes it itself.
        getDetailBottomLayout()?.apply {
            setCallback(object : DetailBottomLayout.Callback {
                override fun onClickShare() {
                    onShareButtonClick()
                    dismissMoreRevealedsLayout()
                }

                override fun onShowSameImage(show: Boolean) {
                    onDetailBottomLayoutShowButtonOfImage(show)
                    dismissMoreRevealedsLayout()
                }

                override fun onClickBuy(product: Product?) {
                    onClickBuyText()
                    buyProduct()
                    dismissMoreRevealedsLayout()
                }

                override fun onClickToggleCollection(product: Product?) {
                    this@ProductDetailBaseActivity.onClickToggleCollection(product)
                }

                override fun onClickItemButton(type: Int) {
                    onDetailBottomLayoutClickButtonOfItemButton(type)
                    dismissMoreRevealedsLayout()
                }
            })
        }
        // A tap on an item opens the revealed detail only when the product has a non-empty
        // allRevealeds list. Paging passes the product's revealedListPKey to the view model.
        getMoreRevealedsLayout()?.callback = object : MoreRevealedsLayout.Callback {
            override fun onClickItemRevealed(item: Revealed, position: Int) {
                this@ProductDetailBaseActivity.product?.allRevealeds?.takeIf { it.isNotEmpty() }
                    ?.let {
                        onRevealedIntoItemDetail(item)
                    }
            }

            override fun onRevealedLoadMore() {
                if (this@ProductDetailBaseActivity.product != null) {
                    revealedViewModel.loadMorePriPromos(
                        this@ProductDetailBaseActivity.product!!,
                        this@ProductDetailBaseActivity.product!!.revealedListPKey
                    )
                }
            }

            override fun onClickItemRevealedEditPrice(revealed: Revealed) {
                fixRevealedPriceDialog.show(revealed)
            }
        }
        // Screenshot paths arrive as strings and are parsed into a Uri. Both upload paths need a
        // non-null product, or !! throws.
        revealedAddPictureDialog.setCallback(object : RevealedAddPictureDialog.Callback {
            override fun onClickAddPicture() {
                revealedViewModel.requestGallerys(this@ProductDetailBaseActivity)
            }

            override fun onClickScreenShot(imagePath: String) {
                revealedViewModel.uploadScreenShotImage(product!!, Uri.parse(imagePath))
            }

            override fun onClickGoDetailScreenShot() {
                goScreenShot()
            }
        })
        fixRevealedPriceDialog.callback = object : FixRevealedPriceDialog.Callback {
            override fun onClickSubmit(price: Double?, revealed: Revealed) {
                revealedViewModel.editPrice(product!!, price, revealed)
            }
        }
        // Item taps follow the same rule as in the more-revealeds layout. Editing a price here
        // also requires a current product.
        revealedAdapter.setCallback(object : RevealedAdapter.Callback {
            override fun onClickItemRevealed(item: Revealed, index: Int) {
                this@ProductDetailBaseActivity.product?.allRevealeds?.takeIf { it.isNotEmpty() }
                    ?.let {
                        onRevealedIntoItemDetail(item)
                    }
            }

            override fun onClickItemRevealedEditPrice(revealed: Revealed) {
                product?.let {
                    fixRevealedPriceDialog.show(revealed)
                }
            }

            override fun onClickAddPicture() {
                revealedViewModel.checkScreenShot()
            }

            // Opens the full revealed list when there is a product. The hook is called even when
            // there is none.
            override fun onClickMoreRevealeds() {
                product?.let {
                    getMoreRevealedsLayout()?.show(it, true)
                }
                onRevealedClickMore()
            }

            // Logged-in users go straight to the screenshot flow. Others log in first, and the
            // result returns through emptyRevealedGoScreenShotLauncher.
            override fun onClickEmptyScreenShotButton() {
                if (hasLogined()) {
                    onClickRevealedEmptyScreenShotButton()
                } else {
                    GoRouter.getInstance()
                        .build("/users/user/login/ui")
                        .greenChannel()
                        .go(this@ProductDetailBaseActivity, emptyRevealedGoScreenShotLauncher)

                }
            }

            override fun onClickLeiDaLayout() {
            }
        })
        viewModelObserve()
    }

    /**
     * When logged in, opens the collect setting dialog or the cancel dialog; otherwise starts
     * login with REQUEST_CODE_OF_COLL_LOGIN. The more-revealeds layout is closed in both cases.
     */
    protected fun onClickToggleCollection(product: Product?) {
        if (hasLogined()) {
            showCollectSettingDialog(product)
        } else {
            RouterManager.shared()
                .login(this@ProductDetailBaseActivity, REQUEST_CODE_OF_COLL_LOGIN, null)
        }
        dismissMoreRevealedsLayout()
    }

    /**
     * The flag makes onResume call checkScreenShot when the user returns from the page that
     * goScreenShot opened.
     */
    protected fun onClickRevealedEmptyScreenShotButton() {
        isClickEmptyScreenShot = true
        goScreenShot()
        onRevealedClickEmptyScreenShotButton()
    }

    /**
     * By default this reuses the view model's buy flow with an empty callback. Nothing happens
     * without a product.
     */
    protected open fun goScreenShot() {
        product?.let {
            getProductViewModel()?.buyProduct(this, product = it) {}
        }
    }

    /**
     * Closes the dialogs and popups this class owns when the copy-text dialog appears. Subclasses
     * can override it to close their own as well.
     */
    protected open fun onAppCopyTextDialogShow() {
        qwSearchTitleTabDialog.dismiss()
        aiPriceForcastDialog.dismiss()
        skuDialog.dismiss()
        collectSettingDialog.dismiss()
        gwdShareView.dismiss()
        mGWDMenu.dismiss()
    }

    /**
     * directShowDialog forces the setting dialog. Otherwise, isCollected false or stateOfCollect 2
     * opens the setting dialog, and anything else opens the cancel dialog, including a null
     * product or a null isCollected. Example: isCollected true with stateOfCollect 1 opens the
     * cancel dialog.
     */
    protected fun showCollectSettingDialog(product: Product?, directShowDialog: Boolean = false) {
        if (directShowDialog) {
            collectSettingDialog.show(product, directShowDialog)
        } else {
            if (product?.isCollected == false) {
                collectSettingDialog.show(product)
            } else if (product?.stateOfCollect == 2) {
                collectSettingDialog.show(product)
            } else {
                collectCancelDialog.show()
            }
        }
    }

    /**
     * Toggles follow through the view model. Whatever the outcome, the returned task's tag is
     * marked running, and an error stops there. A non-empty task list posts the points to
     * setNotifyTaskPointLiveData, whose observer shows the toast. When the page was opened from a
     * task, the go-task view also appears.
     */
    fun onClickFollowLayout(notify: Notify? = null, isChangePrice: Boolean = false) {
        product?.let {
            getProductViewModel()?.toggleFollow(it, notify, isChangePrice) { task, taskList, point, err ->
                GoRouter.getInstance().getService(ITaskService::class.java)
                    ?.putRunningTask(task?.tag)
                if (err != null) {
                    return@toggleFollow
                }
                if (!taskList.isNullOrEmpty()) {
                    getProductViewModel()?.setNotifyTaskPointLiveData?.value = point
                }
                if (isFromTask() && taskList?.isNotEmpty() == true) {
                    GoRouter.getInstance().getService(ITaskService::class.java)
                        ?.showGoTaskView(this, hashMapOf("fromPage" to pageTag()))
                }
            }
        }
    }

    /**
     * Returns the list position where the given section starts: the sum of the item counts of all
     * sections before it. Example: counts 2, 3, 4 give 5 for the third section. The loop runs to
     * size inclusive but only reads entries below index, so it stays in bounds. An adapter not in
     * the list gives 0, the same as the first section.
     */
    protected open fun itemIndexOfAdapter(adapter: GWDDelegateAdapter.Adapter<*>): Int {
        val index = adapterList.indexOf(adapter)
        if (index >= 0) {
            var i = 0
            for (j in 0..adapterList.size) {
                if (j < index) {
                    i += adapterList[j].itemCount
                }
            }
            return i
        }
        return 0
    }

    /**
     * A call with no arguments resolves to this overload, not to buyProduct(umeng) with its
     * default, because Kotlin prefers the candidate that needs no default values.
     */
    protected open fun buyProduct() {
        buyProduct(true)
    }

    /**
     * With umeng true, commits a fixed event before buying. After the view model answers, its map
     * is merged into the params and "page" is set to _fromPage, overriding any page key in the
     * map, before buyEventId is committed. Example: map {market: jd} with _fromPage "search" sends
     * market=jd and page=search. The click log is sent whatever umeng is.
     */
    protected open fun buyProduct(umeng: Boolean = true) {
        if (umeng) {
            UMengUtil.getInstance(this).commit("900040")
        }
        this.product?.let {
            UploadLogViewModel.Builder(GROUP, it.id, it.from).setClickBuy().build()
        }
        this.product?.let { product ->
            getProductViewModel()?.buyProduct(this, product) { map ->
                if (umeng) {
                    val params = HashMap<String, String?>()
                    if (!map.isNullOrEmpty()) {
                        params.putAll(map)
                    }
                    params["page"] = _fromPage
                    val instance = UMengUtil.getInstance(this@ProductDetailBaseActivity)
                    for (key in params.keys) {
                        instance.param(key, params[key])
                    }
                    instance.commit(buyEventId)
                }
            }
        }
    }

    /**
     * Buys the given product, which need not be the current one, without any logging.
     */
    protected open fun buyProduct(product: Product) {
        getProductViewModel()?.buyProduct(this, product) {

        }
    }

    /**
     * The flow collections and LiveData observers are all tied to this activity's lifecycle and
     * stop when it is destroyed. Each call adds another full set of them.
     */
    protected open fun viewModelObserve() {
        lifecycleScope.launch {
            getProductViewModel()?.detailUIState?.collect {
                handlerUIState(it)
            }
        }
        getProductViewModel()?.couponAndPromosLiveData?.observe(this) { product ->
            onCouponAndPromosGetDone(product)
        }
        // Each price history emission starts its own coroutine, which refreshes the chart sections
        // through PriceHistoryRefresh.
        getProductViewModel()?.priceHistoryLiveData?.observe(this) {
            lifecycleScope.launch {
                PriceHistoryRefresh(this@ProductDetailBaseActivity, it).refresh()
            }
        }
        // Only QWProduct values fill the SKU section. The SKU event is sent only when that product
        // has SKUs.
        getProductViewModel()?.skuLiveData?.observe(this) {
            when (it) {
                is QWProduct -> {
                    skuAdapter.skuName = it.defaultSkuName
                    skuAdapter.product = it
                    onSkuDataGetDone()

                    val skus = it.skus
                    if (!skus.isNullOrEmpty()) {
                        UMengUtil.getInstance(this).param("position", _fromPage).commit("900044")
                    }
                }
                else -> {}
            }
        }
        // null means no finished load, and loadIntentData resets it to null, so only real
        // completions run the finish hook and the promo plan events. A second promo event follows
        // when there is more than one plan.
        getProductViewModel()?.couponPriceHistorySameSimilarLoadFinishedLiveData?.observe(this) {
            if (it != null) {
                onProductNetLoadFinished()
                val promoPlans: List<PromoPlan>? = product?.promoPlans
                if (promoPlans != null) {
                    UMengUtil.getInstance(this).param("position", _fromPage)
                        .commit("900045")
                    if (promoPlans.size > 1) {
                        UMengUtil.getInstance(this).param("position", _fromPage)
                            .commit("900046")
                    }
                }
            }
        }
        // Both the follow-state check and a toggle refresh the bottom bar from the current product
        // before the subclass hooks run.
        getProductViewModel()?.followStateLiveData?.observe(this) {
            setFollowTextState()
            onFollowDataChanged()
            onFollowCheckStateGetDone()
        }
        // After a toggle, the AI forecast dialog gets the new product only if it is showing, and
        // the collect service is told the follow state changed. On collect, when the subclass
        // enables it and the bottom bar has a collect view, the follow popup appears. If needGuide
        // was set by the onResume guide, the popup gets false as its third argument and a guide is
        // drawn over its content once.
        getProductViewModel()?.followToggleLiveData?.observe(this) {
            if (aiPriceForcastDialog.isShowing()) {
                aiPriceForcastDialog.setProduct(it)
            }
            setFollowTextState()
            onFollowDataChanged()
            onToggleCollectChanged()

            val collectService =
                GoRouter.getInstance().getService(ICollectService::class.java)
            collectService?.followStateChanged(true)
            if (it.isCollected == true) {
                UMengUtil.getInstance(this).param("page", _fromPage)
                    .commit("900003")
                if (needShowSetCollectSettingView()) {
                    getDetailBottomLayout()?.getCollectView()?.let { view ->
                        mFollowPopupView.show(
                            this,
                            view,
                            !needGuide
                        )
                        if (needGuide) {
                            needGuide = false
                            createGuide(
                                mFollowPopupView.getContentLayout(),
                                resources.getDimensionPixelSize(R.dimen.qb_px_25),
                                resources.getDimensionPixelSize(R.dimen.qb_px_45) / 2,
                                object : GWDBaseActivity.GuideCallback {
                                    override fun onClickClipPosition() {
                                        onClickIntoFollow()
                                    }

                                    override fun onClickClipBlank() {
                                    }
                                }
                            )
                        }
                    }
                }
            } else {
                UMengUtil.getInstance(this).param("page", _fromPage)
                    .commit("900004")
            }
        }
        // A failed toggle still refreshes the bottom bar. Network errors get the generic network
        // toast. Otherwise the message depends on the product's isCollected after the failure, and
        // a null isCollected shows no toast.
        getProductViewModel()?.followToggleErrorLiveData?.observe(this) {
            if (it != null) {
                setFollowTextState()
                onFollowDataChanged()
                if (ExceptionManager.isNetErr(it)) {
                    GWDToast.make(
                        this,
                        0,
                        -1,
                        getString(R.string.gwd_tip_error_net)
                    ).show()
                } else {
                    if (product?.isCollected == true) {
                        GWDToast.make(
                            this,
                            0,
                            -1,
                            "降价提醒失败！"
                        ).show()
                    } else if (product?.isCollected == false) {
                        GWDToast.make(
                            this,
                            0,
                            -1,
                            "取消提醒失败！"
                        ).show()
                    }
                }
            }
        }
        // The points value is cleared after the toast. The observer skips null, so it does not
        // show the toast again when LiveData redelivers its last value.
        getProductViewModel()?.setNotifyTaskPointLiveData?.observe(this) {
            if (it != null) {
                GoRouter.getInstance().getService(ITaskService::class.java)
                    ?.showPointToast(this, "设置降价提醒成功", it)
                getProductViewModel()?.setNotifyTaskPointLiveData?.value = null
            }
        }
        // Same one-shot pattern: the trend layout's selected index is reset, then the value is
        // cleared to null.
        getProductViewModel()?.aiPirceForecastBitmapFinishedLiveData?.observe(this) {
            if (it == true) {
                priceHistoryAdapter.getPriceHistoryTrendLayout()?.resetSelectedIndex()
                getProductViewModel()?.aiPirceForecastBitmapFinishedLiveData?.value = null
            }

        }
        getProductViewModel()?.aiPirceForecastDialogShowLiveData?.observe(this) {
            if (it == true) {
                UMengCodePush.pushEvent(this, Event.AIPriceClickButton)
                aiPriceForcastDialog.show()
            }
        }
        getProductViewModel()?.aiPriceStreamJsonLiveData?.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                aiPriceForcastDialog.setContent(product, it)
            }
        }

        // Each revealed flow maps the shared state through distinctUntilChanged, so its collector
        // runs only when that slice changes. singleEvent is collected without that filter.
        lifecycleScope.launch {
            RevealedUIStateFlow(revealedViewModel.state).distinctUntilChanged()
                .collect(RevealedStateCollector(this@ProductDetailBaseActivity))
        }
        lifecycleScope.launch {
            RevealedStateMapFlow(revealedViewModel.state).distinctUntilChanged()
                .collect(RevealedImageStateCollector(this@ProductDetailBaseActivity))
        }
        lifecycleScope.launch {
            LoadingStateFlow(revealedViewModel.state).distinctUntilChanged()
                .collect(LoadingStateCollector(this@ProductDetailBaseActivity))
        }
        lifecycleScope.launch {
            UploadImageFinishedFlow(revealedViewModel.state).distinctUntilChanged()
                .collect(DismissRevealedDialogCollector(this@ProductDetailBaseActivity))
        }
        lifecycleScope.launch {
            revealedViewModel.singleEvent.collect(RevealedEventCollector(this@ProductDetailBaseActivity))
        }
    }

    /**
     * Opens the revealed detail only for entries that have keys. product must be non-null here, or
     * !! throws.
     */
    protected open fun onRevealedIntoItemDetail(revealed: Revealed) {
        if (revealed.dkeys?.isNotEmpty() == true) {
            RevealedActivity.start(
                this@ProductDetailBaseActivity,
                product!!,
                revealed,
                product?.allRevealedDKeys
            )
        }
    }

    /**
     * Unlisted states are ignored. A relogin error also switches the state page to its network
     * error view.
     */
    open fun handlerUIState(uiState: DetailUIState) {
        when (uiState) {
            is DetailUIState.INIT -> {
                onUIStateOfInit()
            }
            is DetailUIState.ShowQWSearchTitleTab -> {
                showQWSearchTitleTab(uiState)
            }
            is DetailUIState.ToggleQWSearchTitleTab -> {
                toggleQWSearchTitleTab(uiState)
            }
            is DetailUIState.CopyTitleEmptyPageState -> {
                showCopyTitlePage(uiState.show, uiState.product)
            }
            is DetailUIState.CopyTitleHasPageState -> {
                onUIStateOfEmptyHasTitleImagePage()
            }
            is DetailUIState.ReLoginError -> {
                onUIStateOfReloginError()
                getDetailStatePageView()?.show(StatePageView.State.neterr)
            }
            else -> {}
        }
    }

    /**
     * Showing passes the current product and the isNew flag to the tab adapter; hiding sets the
     * adapter product to null.
     */
    private fun showQWSearchTitleTab(uiState: DetailUIState.ShowQWSearchTitleTab) {
        if (uiState.show) {
            sameOfQWTabAdapter.isNew = uiState.isNew
            sameOfQWTabAdapter.product = product
        } else {
            sameOfQWTabAdapter.product = null
        }
    }

    private fun toggleQWSearchTitleTab(uiState: DetailUIState.ToggleQWSearchTitleTab) {
        sameOfQWTabAdapter.isNew = uiState.isNew
    }

    protected open fun onUIStateOfInit() {}

    protected open fun onUIStateOfEmptyHasTitleImagePage() {}

    protected open fun onUIStateOfReloginError() {}

    protected open fun showCopyTitlePage(show: Boolean, product: Product?) {}

    /**
     * The same-image tag event is sent at most once per loaded product, guarded by
     * isShowSameImageTag, and only when the product's image search switch is on.
     */
    protected open fun onProductNetLoadFinished() {
        onBuyTextChanged()
        if (
            !isShowSameImageTag
            && product?.isSearchImageSwitch() == true
        ) {
            isShowSameImageTag = true
            UMengUtil.getInstance(this).commit("2500001")
        }
    }

    /**
     * When logged in, opens the follow editor with REQUEST_CODE_OF_FOLLOW, whose OK result
     * onActivityResult handles; otherwise starts login. The click event is logged either way.
     */
    override fun onClickIntoFollow() {
        if (hasLogined()) {
            RouterManager.shared().updateFollow(
                this, product, null, _fromPage,
                REQUEST_CODE_OF_FOLLOW, null
            )
        } else {
            RouterManager.shared()
                .login(this, REQUEST_CODE_OF_FOLLOW_LOGIN, -1, null)
        }
        UMengUtil.getInstance(this).param("page", _fromPage)
            .commit("1000019")
    }

    /**
     * onBuyTextChanged and setFollowTextState both hand the current product to the bottom bar,
     * which redraws from it.
     */
    protected open fun onBuyTextChanged() {
        getDetailBottomLayout()?.setProduct(product)
    }

    private fun setFollowTextState() {
        getDetailBottomLayout()?.setProduct(product)
    }

    /**
     * Off by default. When a subclass returns true, a successful collect shows the follow popup.
     */
    protected open fun needShowSetCollectSettingView(): Boolean {
        return false
    }


    protected open fun onFollowDataChanged() {}

    protected open fun onFollowCheckStateGetDone() {}

    /**
     * The bottom login bar shows only for a price-protected product, when the user is not logged
     * in and the price history loaded without an exception. Every other case hides it.
     */
    open fun onProductPriceHistoryGetDone() {
        if (product?.isPriceProtected() == true && !hasLogined() && product?.priceHistoryException == null) {
            getDetailBottomLoginView()?.visibility = View.VISIBLE
        } else {
            getDetailBottomLoginView()?.visibility = View.GONE
        }
    }

    open fun onRevealedDataHasOrNoState(has: Boolean) {}

    open fun onRevealedUploadImageSuccess() {}

    open fun onRevealedImageStateFailure() {
    }

    protected open fun onRevealedClickMore() {}
    protected open fun onRevealedClickEmptyScreenShotButton() {}
    protected open fun onClickBuyText() {}

    open fun onRevealedShowAddPictureDialog() {}
    protected open fun onClickMenuIcon() {}
    open fun onShareButtonClick() {
        gwdShareView.show()
    }

    /** 优惠券  */
    protected open fun onCouponAndPromosGetDone(product: Product?) {
        // Both the coupon and rebate sections get the product first. The coupon show event wins
        // when a coupon exists and its event id is non-empty. Otherwise a rebate sends the JD or
        // the TaoBao/TMall event, chosen by market type. Example: a coupon without a coupon event
        // id, plus a JD rebate, sends the JD rebate event.
        lifecycleScope.launch {
            couponAdapter.setProduct(product)
            rebateAdapter.setProduct(product)
            if (product?.coupon != null && !TextUtils.isEmpty(eventIdCouponShow)) {
                UMengUtil.getInstance(this@ProductDetailBaseActivity)
                    .param("page", _fromPage)
                    .param("market", product.marketName)
                    .param("marketId", "" + product.marketId)
                    .commit(eventIdCouponShow)
            } else if (product?.rebate != null) {
                when (product.market?.type) {
                    Market.Type.JD -> {
                        UMengUtil.getInstance(this@ProductDetailBaseActivity)
                            .commit(eventIdRebateShowJD)
                    }

                    Market.Type.TaoBao, Market.Type.TMall -> {
                        UMengUtil.getInstance(this@ProductDetailBaseActivity)
                            .commit(eventIdRebateShowTaoBao)
                    }

                    else -> {
                    }
                }
            }


        }
    }

    /**
     * Both variants show the bottom bar in the same way.
     */
    protected fun showDetailBottomLayoutOfPlaceholder() {
        getDetailBottomLayout()?.show()
    }

    protected fun showDetailBottomLayoutOfProduct() {
        getDetailBottomLayout()?.show()
    }

    protected fun hideDetailBottomLayout() {
        getDetailBottomLayout()?.hide()
    }

    protected fun dismissMoreRevealedsLayout() {
        getMoreRevealedsLayout()?.dismiss()
    }

    /**
     * Resets per-product fields, dialogs, flags and sections before taking the new product, so a
     * reused activity does not carry the previous product's state. At the end the sections are
     * emptied and the list scrolls back to the top.
     */
    protected open fun loadIntentData(intent: Intent?) {
        revealedAdapter.show = false
        revealedAdapter.clear()
        revealedViewModel.reset()
        aiPriceForcastDialog.dismiss()
        // Puts the UI state back to INIT, so handlerUIState runs onUIStateOfInit.
        getProductViewModel()?.sendUIState {
            DetailUIState.INIT
        }
        isUploadSameImageTagEvent = false
        isUploadCouponShowEvent = false
        isReload = false
        skuDialog.setProduct(null)
        skuDialog.resetSelectionState()
        skuDialog.dismiss()
        // A missing extra leaves product null, and setProduct then only clears the current
        // product.
        val product: Product? = intent?.getParcelableExtra("product")
        p = intent?.getStringExtra("p")
        fromActivity = intent?.getStringExtra("from")
        getProductViewModel()?.deeplinkPParam = p
        setProduct(product)
        setFollowTextState()
        _fromPage = intent?.getStringExtra("from_page")
        if (TextUtils.isEmpty(_fromPage)) {
            _fromPage = "应用内"
        }
        buyEventId = intent?.getStringExtra("event_id_buy")
        // A fixed default id applies when the list event extra is missing.
        productListEventId = intent?.getStringExtra("event_id_product_list") ?: "400008"
        couponEventId = intent?.getStringExtra("event_id_coupon")
        eventIdCouponShow = intent?.getStringExtra("event_id_coupon_show")
        eventIdRebateShowTaoBao = intent?.getStringExtra("EVENT_ID_REBATE_SHOW_TAOBAO")
        eventIdRebateShowJD = intent?.getStringExtra("EVENT_ID_REBATE_SHOW_JD")
        eventIdRebateLinkTaoBao = intent?.getStringExtra("EVENT_ID_REBATE_LINK_TAOBAO")
        eventIdRebateLinkJD = intent?.getStringExtra("EVENT_ID_REBATE_LINK_JD")
        isTouchedPriceHistoryChartView = false
        isTouchedPriceHistoryChartViewUpload = false
        itemTaskEventFinished = false
        // isFromTask defaults to false when the extra is absent.
        setFromTask(intent?.getBooleanExtra("isFromTask", false) ?: false)
        touchCount = 0
        isShowSameImageTag = false
        setGallaVanTaskId(intent?.getStringExtra("task_id"))
        horizontalView.dismiss()
        clearDelegateAdapters()
        // Clears the previous load-finished value, so its observer ignores it until the new
        // product finishes loading.
        getProductViewModel()?.couponPriceHistorySameSimilarLoadFinishedLiveData?.value = null
        getRecyclerView()?.scrollToPosition(0)
    }

    /**
     * Stores the product. When it is non-null, also records it in history and sends the browse
     * task event unless that event was already sent.
     */
    protected open fun setProduct(product: Product?) {
        currentProduct = product
        if (product != null) {
            addHistory()
            if (!itemTaskEventFinished) {
                // The callback marks the browse tag running. On success, a page opened from a task
                // with results shows the go-task view. If the first task's atimes is above 0, a
                // points toast names the target count, and a page opened from a task shows the
                // go-task view again and stops. Otherwise progress is shown against the target.
                GoRouter.getInstance().getService(ITaskService::class.java)?.updateEvent(
                    javaClass.simpleName,
                    Task.E.ItemDp,
                    null,
                    product.id,
                    null
                ) { list, _, e ->
                    iTaskService.putRunningTask(Task.E.ItemDp.tag)
                    if (e == null) {
                        if (isFromTask() && !list.isNullOrEmpty() && iTaskService != null) {
                            iTaskService.showGoTaskView(this, hashMapOf("fromPage" to pageTag()))
                        }
                        if (!list.isNullOrEmpty()) {
                            val task = list[0]
                            val target = task.target
                            val progress = task.progress
                            if (task.atimes > 0) {
                                iTaskService.showPointToast(
                                    this,
                                    "今日已浏览" + target + "个商品详情页",
                                    task.point
                                )
                                if (isFromTask()) {
                                    iTaskService.showGoTaskView(this, hashMapOf("fromPage" to pageTag()))
                                    return@updateEvent
                                }
                            } else {
                                iTaskService.showTaskProgress(this, "浏览", progress, target)
                            }
                        }
                    }
                }
                // Set right after the request, not inside the callback, so a second setProduct
                // does not send the event again even before the first one is answered.
                itemTaskEventFinished = true
            }
        }
    }

    /**
     * Only the revealed promos are requested here, with isInit true. Nothing happens without a
     * product.
     */
    open fun requestProductData() {
        if (this.product != null) {
            revealedViewModel.requestPriPromos(
                product!!,
                isInit = true
            )
        }
    }

    /**
     * Opens the same-image search with the product's image, id and source, tagged as coming from
     * detail, after three analytics events.
     */
    protected open fun onClickImageSameSwitch(from: String?) {
        product?.let {
            UMengCodePush.pushEvent(this, Event.IMAGE_SAME_DETAIL_CLICK_TAG)
            UMengUtil.getInstance(this).commit("900021")
            UMengUtil.getInstance(this).param("page", _fromPage)
                .commit("2500002")
            val param = ImageSameDetailParam()
            param.imagePath = it.imageUrl
            param.dpId = it.id
            param.position = it.from
            param.from = "detail"
            RouterManager.shared().imageSameDetail(
                this@ProductDetailBaseActivity,
                param, null
            )
        }
    }

    /**
     * The dialog's current selection is preselected when it is non-empty; otherwise the product's
     * defaults are. A new session is started with the product's SKUs, SKU map, defaults, default
     * id and whether the selection was explicitly emptied, and then the dialog is shown.
     */
    protected fun onClickSkuLayout() {
        val selects: List<FilterItem>? =
            skuDialog.getSelectedSkus().takeIf { it.isNotEmpty() } ?: product?.defaultSelectedSkus
        val skus = product?.skus
        val skuPs = product?.skuMap
        skuDialog.startSelectionSession(
            skus,
            skuPs,
            selects,
            product?.defaultSelectedSkus,
            product?.defaultSkuId,
            product?.isSkuSelectionExplicitlyEmpty() == true
        )
        skuDialog.setProduct(product)
        skuDialog.show()
    }

    protected open fun changedSKU() {}

    protected open fun onSkuDataGetDone() {}

    protected open fun onDetailBottomLayoutClickButtonOfItemButton(type: Int) {}

    protected open fun onDetailBottomLayoutShowButtonOfImage(show: Boolean) {}

    protected open fun onJumpToCoupon() {}

    protected open fun onJumpToRebate() {}

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        isReload = false
    }

    /**
     * Back closes the first open item in a fixed order (history header, chart, SKU dialog, collect
     * setting dialog) and leaves the page only when none of them is open.
     */
    override fun onBackPressed() {
        if (historyTopView.isShown) {
            historyTopView.hide()
        } else if (horizontalView.isShowing) {
            horizontalView.dismiss()
        } else if (skuDialog.isShowing) {
            skuDialog.dismiss()
        } else if (collectSettingDialog.isShowing) {
            collectSettingDialog.dismiss()
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A login started for collecting succeeded, so the follow toggle is retried.
        if (requestCode == REQUEST_CODE_OF_COLL_LOGIN && resultCode == RESULT_OK) {
            onClickFollowLayout()
        }
        // The edited product comes back through IParamManager under "PRODUCT", not through data.
        // It is accepted only with a notify threshold above 0; the elvis applies before the
        // comparison, so a null threshold counts as 0.0 and returns early. An accepted product is
        // marked collected, gets its follow market, and replaces the current product.
        if (requestCode == REQUEST_CODE_OF_FOLLOW && resultCode == RESULT_OK && data != null) {
            val paramManager =
                GoRouter.getInstance().getService(IParamManager::class.java)
            val product =
                paramManager?.getObj(
                    "PRODUCT",
                    Product::class.java
                ) ?: return
            val notify: Notify? = product.notify
            if (notify == null || notify.threshold ?: 0.0 <= 0) {
                return
            }
            product.setCollected(true)
            product.followMarket = product.getFollowMarket()
            // setProduct also records history again. The browse task event is not sent again once
            // itemTaskEventFinished is true.
            setProduct(product)
            HashMap<String, String>()["action"] = "collect"
            UMengUtil.getInstance(this).param("page", _fromPage)
                .commit("900007")
            GWDToast.make(this, 0, -1, "设置降价提醒成功")
                .show()
            setFollowTextState()
        }
        // Request code 1 acts as a login gate: success reloads the intent data, and any other
        // result closes the page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                onLoginWithNetSuccess()
            } else {
                finish()
            }
        }
    }

    protected open fun onLoginWithNetSuccess() {
        loadIntentData(intent)
    }

    /**
     * Every resume refreshes the follow state and the rebate sign for the current product.
     */
    override fun onResume() {
        super.onResume()
        product?.let {
            getProductViewModel()?.checkFollowState(it)
            getProductViewModel()?.requestRebateSign(it, isFanli())
        }
        // Task guides: task id "9" highlights the menu icon when isFirstRunTask is true for the
        // share tag. Ids exactly "6" or "8" (the pattern is anchored) highlight the collect button
        // when it is true for the notice or collect tag.
        if (isFromTask()) {
            if ("9" == getGallaVanTaskId()) {
                val taskService = GoRouter.getInstance().getService(
                    ITaskService::class.java
                )
                if (taskService != null && taskService.isFirstRunTask(Task.E.ShareDp.tag)) {
                    createGuide(
                        findViewById<View>(com.gallavan.app.detail.R.id.menu_icon),
                        1,
                        -resources.getDimensionPixelSize(R.dimen.qb_px_20),
                        resources.getDimensionPixelSize(R.dimen.qb_px_22),
                        object : GWDBaseActivity.GuideCallback {
                            override fun onClickClipPosition() {
                                getMenuOfActionBar()?.performClick()
                            }

                            override fun onClickClipBlank() {
                                taskService.putRunningTask(Task.E.ShareDp.tag)
                            }
                        })
                }
            }
            if (!TextUtils.isEmpty(getGallaVanTaskId()) && Pattern.compile("^(6|8)$")
                    .matcher(getGallaVanTaskId()).find()
            ) {
                val taskService = GoRouter.getInstance().getService(
                    ITaskService::class.java
                )
                if (taskService != null &&
                    (taskService.isFirstRunTask(Task.E.SetDpNotice.tag)
                            || taskService.isFirstRunTask(Task.E.CollectDp.tag))
                ) {
                    createGuide(findViewById<View>(com.gallavan.app.detail.R.id.detail_bottom_layout_collect_tv),
                        resources.getDimensionPixelSize(R.dimen.qb_px_23),
                        -resources.getDimensionPixelSize(R.dimen.qb_px_5),
                        object : GWDBaseActivity.GuideCallback {
                            // Tapping the highlighted collect button only refreshes the bar if the
                            // product is already collected. Otherwise it collects with needGuide
                            // set, so the follow popup gets its own guide. Both tags are marked
                            // running on either kind of tap.
                            override fun onClickClipPosition() {
                                if (product?.isCollected == true) {
                                    setFollowTextState()
                                } else {
                                    needGuide = true
                                    onClickFollowLayout()
                                }
                                taskService.putRunningTask(Task.E.SetDpNotice.tag)
                                taskService.putRunningTask(Task.E.CollectDp.tag)
                            }

                            override fun onClickClipBlank() {
                                taskService.putRunningTask(Task.E.SetDpNotice.tag)
                                taskService.putRunningTask(Task.E.CollectDp.tag)
                            }
                        })
                }
            }
        }
        if (hasLogined()) {
            getDetailBottomLoginView()?.visibility = View.GONE
        }
        // While the add-picture dialog is open, each resume rechecks with false. Otherwise the
        // empty-state flag triggers one plain check and is cleared.
        if (revealedAddPictureDialog.isShowing) {
            revealedViewModel.checkScreenShot(false)
        } else if (isClickEmptyScreenShot) {
            isClickEmptyScreenShot = false
            revealedViewModel.checkScreenShot()
        }
    }

    /**
     * A successful share reports the share task event for the current product and ignores the
     * result.
     */
    override fun onSharedSuccess() {
        super.onSharedSuccess()
        GoRouter.getInstance().getService(ITaskService::class.java)?.updateEvent(
            this@ProductDetailBaseActivity.javaClass.simpleName,
            Task.E.ShareDp,
            null,
            product?.id,
            null
        ) { _, _, _ -> }
    }

    override fun onDestroy() {
        super.onDestroy()
        revealedAdapter.clear()
    }

    /** Records the current product in the browse history. */
    protected open fun addHistory() {
        val product = currentProduct ?: return
        val originalPrice = product.originalPrice
        // A positive originalPrice wins; zero or null falls back to the price shown (a list
        // product's list price). Example: originalPrice 0.0 and price 59.9 record 59.9 in history.
        val price = if (originalPrice != null) {
            if (originalPrice > 0.0) originalPrice else product.priceNoCoupon
        } else {
            product.priceNoCoupon
        }
        if (canAddHistories()) {
            GoRouter.getInstance().getService(IHistoryProductService::class.java)
                ?.addProductToHistory(
                    product.id,
                    product.imageUrl,
                    product.title,
                    price,
                    product.hasCoupon()
                )
        }
    }

    /**
     * Subclasses return false to keep addHistory from writing to browse history.
     */
    open fun canAddHistories(): Boolean {
        return true
    }

    protected open fun onToggleCollectChanged() {}
    open fun onCollectSettingDialogClickSubmit(inputType: Int, notify: Notify?) {}
    protected open fun onAIPriceForecastDialogClickItemLowerProduct(product: Product) {}
    /**
     * Subclasses return true to pass "fanli_set" to goRebate and true to requestRebateSign.
     */
    protected open fun isFanli(): Boolean {
        return false
    }

    /**
     * Opening a history entry logs an event and sets the entry's from to "history", changing the
     * passed object. It then opens the entry as a URL detail page and hides and empties the
     * header.
     */
    private class HistoryViewCallback(activity: ProductDetailBaseActivity<*>) : HistoryView.CallBack {
        private val weakReference = WeakReference(activity)
        override fun onItemHistoryProductClick(product: UrlProduct?) {
            weakReference.get()?.let {
                UMengUtil.getInstance(it.context).commit("900015")
                product?.from = "history"
                RouterManager.shared()
                    .urlProductDetail(
                        it, UrlDetailParam.Builder().setProduct(product)
                            .setFromPage("浏览历史").build(), null
                    )
                it.historyTopView.hide()
                it.historyTopView.clear()
            }
        }
    }

    /**
     * Each weak wrapper below follows one rule: get() returns null once the activity is collected,
     * and the method then does nothing.
     */
    private class SKUAdapterCallback(activity: ProductDetailBaseActivity<*>) :
        SKUAdapter.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onClickSkuLayout() {
            weakReference.get()?.onClickSkuLayout()
        }
    }

    private class WeakPriceHistoryAdapterCallback(activity: ProductDetailBaseActivity<*>) :
        PriceHistoryAdapter.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * The selected index is not passed on; the hook only learns that the date changed.
         */
        override fun onPriceHistoryViewSelectedIndex(index: Int) {
            weakReference.get()?.onPriceHistoryChangedDate()
        }

        /**
         * The scroll log goes out on the first touch for each product, guarded by
         * isTouchedPriceHistoryChartViewUpload.
         */
        override fun onPriceHistoryViewTouch(isTouched: Boolean) {
            weakReference.get()?.apply {
                if (isTouched && !isTouchedPriceHistoryChartViewUpload) {
                    isTouchedPriceHistoryChartViewUpload = true
                    UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                        .setPriceHistoryScrolled().build()
                    onPriceHistoryTouched()
                }
            }
        }

        override fun onPriceHistoryTouchAction(action: Int) {
            weakReference.get()?.apply {
                // The touch-end event fires for both ACTION_UP and ACTION_CANCEL.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    UMengUtil.getInstance(this).param("page", _fromPage)
                        .commit("900001")
                }
            }
        }

        /**
         * Same login-or-edit routing as onClickIntoFollow, but without the click event.
         */
        override fun onClickFollowTag() {
            weakReference.get()?.apply {
                if (hasLogined()) {
                    RouterManager.shared()
                        .updateFollow(
                            this,
                            product,
                            null,
                            _fromPage,
                            REQUEST_CODE_OF_FOLLOW,
                            null
                        )
                } else {
                    RouterManager.shared()
                        .login(this, REQUEST_CODE_OF_FOLLOW_LOGIN, -1, null)
                }
            }
        }

        override fun onClickPriceTagLayout() {
            weakReference.get()?.apply {
                UMengUtil.getInstance(this).param("page", _fromPage).commit("900035")
                val priceHistoryIntent =
                    Intent(this@apply, PromoHistoryActivity::class.java)
                // The cast picks the Parcelable overload of putExtra. A null product is put as
                // null.
                priceHistoryIntent.putExtra("PRODUCT", product as Parcelable?)
                startActivity(priceHistoryIntent)
            }
        }

        override fun onPriceHistoryViewClickChanged(isChanged: Boolean) {
            weakReference.get()?.apply {
                // The first call for each product only counts; every call after it logs. Example:
                // three calls log twice.
                if (touchCount > 0) {
                    UMengUtil.getInstance(this).param("page", _fromPage)
                        .commit("900001")
                }
                touchCount++
            }
        }

        override fun onPriceHistoryViewPromoPriceDataDisplay(isPlacards: Boolean) {
            weakReference.get()?.apply {
                // isPlacards is sent as "1" or "0".
                UMengUtil.getInstance(this).param("page", _fromPage)
                    .param("from", product?.from)
                    .param("showPromoPrices", if (isPlacards) "1" else "0")
                    .commit("900032")
            }
        }

        override fun onExpandChartLineView(analysis: Boolean, index: Int) {
            weakReference.get()?.apply {
                // Inside apply, the activity is the innermost implicit receiver, so this call
                // reaches the activity's onExpandChartLineView and not this callback method again.
                onExpandChartLineView(analysis, index)
            }
        }

        override fun onClickLowestSameTab(product: Product?) {
            super.onClickLowestSameTab(product)
            weakReference.get()?.apply {
                onPriceTrendClickLowestSameTab(product)
            }
        }

        override fun onClickSameImageTab() {
            super.onClickSameImageTab()
            weakReference.get()?.apply {
                onClickImageSameSwitch(product?.from)
                onPriceHistoryClickSameImageTab()
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setImageSearchTabClick().build()
            }
        }

        /**
         * The forecast runs only when the product supports AI analysis. The analyze view's index
         * is reset first, and the request runs in a lifecycle coroutine.
         */
        override fun onAnalyzeLayoutClickAI() {
            super.onAnalyzeLayoutClickAI()
            weakReference.get()?.apply {
                priceHistoryAdapter.getPriceHistoryTrendLayout()?.also { analyzeView ->
                    if (product != null && product!!.isAiAnalysis()) {
                        analyzeView.setDefaultIndex()
                        lifecycleScope.launch {
                            getProductViewModel()?.requestAIPriceForecast(product!!, analyzeView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs the expand event, with different ids for the analysis and plain views. It then pairs
     * each price history point with a promo price point and opens the horizontal chart.
     */
    protected fun onExpandChartLineView(isAnalysis: Boolean, selectedIndex: Int) {
        onPriceHistoryExpand()
        if (isAnalysis) {
            UMengUtil.getInstance(this).param("page", _fromPage)
                .commit("900018")
        } else {
            UMengUtil.getInstance(this).commit("900019")
        }
        UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
            .setPriceHistoryExpand().build()
        val data = ArrayList<PirceHistoryLineChartHorizontalView.Data>()
        val priceHistories: List<PriceHistory?>? =
            product?.priceHistorys
        val promoPriceHistories: List<PriceHistory>? = product?.promoPriceHistories
        val promos = product?.promoHistories
        // A point is paired with the promoPriceHistories entry at its index when that list is
        // non-empty and the first null point (or -1 when there is none) lies before the list's
        // end. indexOf finds the first equal entry, so equal points share one index. Example: 3
        // points and 2 promo entries pair points 0 and 1, and point 2 gets no promo.
        priceHistories?.forEach { priceHistory ->
            var item: PriceHistory? = null
            if (promoPriceHistories?.isNotEmpty() == true && priceHistories.indexOf(null) < promoPriceHistories.size) {
                val index = priceHistories.indexOf(priceHistory)
                item = if (promoPriceHistories.size > index) promoPriceHistories[index] else null
            }

            data.add(
                PirceHistoryLineChartHorizontalView.Data(
                    priceHistory,
                    item, promos, product?.priceAnalysis, product?.priceTrend
                )
            )
        }
        horizontalView.setCurrentSymbol(GWDHelper.getSymbol(product?.siteId))
        horizontalView.setDataSource(data)
        horizontalView.setMarket(product?.market)
        horizontalView.setAnalysis(isAnalysis)
        horizontalView.setShowTrendLine(true)
        horizontalView.reloadData()
        // The default selection comes from the product, or is the first point when that is null.
        horizontalView.setSelectedIndex(product?.indexOfPriceHistoryShowDefault ?: 0)
        horizontalView.show(this)
    }

    protected open fun onPriceHistoryExpand() {}

    protected open fun onPriceHistoryChangedDate() {}

    protected open fun onPriceTrendClickLowestSameTab(product: Product?) {}
    protected open fun onPriceHistoryClickSameImageTab() {}
    protected open fun onPriceHistoryTouched() {}
    protected open fun onClickSkuDialogSubmit(skuName: String?) {}
    private class WeakShareCallback(activity: ProductDetailBaseActivity<*>) :
        GWDShareViewNew.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * WeChat passes 0 and Moments passes 1 as the last argument of shareByWeChart. Other
         * actions, including null, do nothing.
         */
        override fun shareActionDidSelected(action: ShareModel.ShareAction?) {
            weakReference.get()?.apply {
                product?.let {
                    when (action) {
                        ShareModel.ShareAction.Weibo -> {
                            shareByWeiBo(it.title, it.shareUrl, it.imageUrl, toShareSubDesc())
                        }

                        ShareModel.ShareAction.Moments, ShareModel.ShareAction.WeChat -> {
                            shareByWeChart(
                                it.title,
                                it.shareUrl,
                                it.imageUrl,
                                toShareSubDesc(),
                                if (action == ShareModel.ShareAction.WeChat) 0 else 1
                            )
                        }

                        ShareModel.ShareAction.QQ -> {
                            shareByQQ(it.title, it.shareUrl, it.imageUrl, toShareSubDesc())

                        }

                        else -> {

                        }
                    }
                }
            }
        }

        /**
         * Price line, with later checks overriding earlier ones: a positive original price, then
         * the after-coupon price, then a non-empty priceInfo of a ZDMProduct. With none of these,
         * or with no product or activity, the result is empty. Example: original 99 and
         * after-coupon 79 give the after-coupon text.
         */
        private fun toShareSubDesc(): String {
            return weakReference.get()?.run {
                product?.let {
                    var priceDesc = ""
                    if (product!!.originalPrice != null && product!!.originalPrice!! > 0.0) {
                        priceDesc = "当前价格${
                            GWDHelper.getPrice(
                                product?.siteId,
                                product!!.originalPrice!!
                            )
                        }"
                    }
                    if (product!!.afterCouponPrice != null) {
                        priceDesc = "券后价${
                            GWDHelper.getPrice(
                                product?.siteId, product!!.afterCouponPrice!!
                            )
                        }"
                    }
                    if (product is ZDMProduct) {
                        val priceInfo = (product as ZDMProduct).priceInfo
                        if (!TextUtils.isEmpty(priceInfo)) {
                            priceDesc = priceInfo
                        }
                    }
                    return priceDesc
                }
                ""
            } ?: ""
        }
    }

    private class WeakMenuCallback(activity: ProductDetailBaseActivity<*>) :
        OverMenuAdapter.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * The menu always closes first. Home and collect open the app home page (collect on its
         * collection tab) and finish this page. Search, feedback and histories open on top of it.
         * Unknown types only close the menu.
         */
        override fun onMenuItemClick(menu: OverMenuAdapter.Menu?) {
            super.onMenuItemClick(menu)
            weakReference.get()?.apply {
                mGWDMenu.dismiss()
                when (menu?.type) {
                    "home" -> {
                        RouterManager.shared()
                            .appHomePage(this, AppParam.Builder().build(), null)
                        finish()
                    }
                    "collect" -> {
                        RouterManager.shared()
                            .appHomePage(
                                this,
                                AppParam.Builder().setAppTab("collection").build(), null
                            )
                        finish()
                    }
                    "search" -> {
                        RouterManager.shared().startActivity(
                            this,
                            GoRouter.getInstance().build("/search/home"), null
                        )
                    }
                    "feedback" -> {
                        // Feedback receives the product id and this activity's class name.
                        RouterManager.shared().startActivity(
                            this,
                            GoRouter.getInstance().build("/app/feedback")
                                .withString("_dp_id", product?.id)
                                .withString("_from_page", this::class.java.name), null
                        )
                    }
                    "histories" -> {
                        RouterManager.shared().startActivity(
                            this,
                            GoRouter.getInstance().build("/history/product/list"), null
                        )
                    }
                    "share" -> {
                        onShareButtonClick()
                    }
                }
            }
        }

        override fun onShareLayoutShowed(view: View?) {
            super.onShareLayoutShowed(view)
            weakReference.get()?.apply {
                // When the share layout appears for task "9" on a page opened from a task, and
                // isFirstRunTask is true for the share tag, a guide highlights it. Tapping the
                // highlight shares; tapping elsewhere marks the tag running.
                if ("9" == getGallaVanTaskId() && isFromTask()) {
                    val taskService = GoRouter.getInstance().getService(
                        ITaskService::class.java
                    )
                    if (taskService != null && taskService.isFirstRunTask(Task.E.ShareDp.tag)) {
                        this.createGuide(
                            view, 0,
                            0, object : GWDBaseActivity.GuideCallback {
                                override fun onClickClipPosition() {
                                    onShareButtonClick()
                                }

                                override fun onClickClipBlank() {
                                    taskService.putRunningTask(Task.E.ShareDp.tag)
                                }
                            }
                        )
                    }
                }
            }
        }
    }

    protected class WeakCouponAdapterCallback(activity: ProductDetailBaseActivity<*>) :
        CouponAdapter.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * For a non-null product the view model opens the coupon and the click is logged. The
         * UMeng event needs both _fromPage and couponEventId to be non-empty, and "page" overrides
         * the map. onJumpToCoupon runs even for a null product.
         */
        override fun onClickProductCoupon(product: Product?) {
            weakReference.get()?.apply {
                if (product != null) {
                    getProductViewModel()?.goCoupon(
                        this,
                        product
                    ) { map ->
                        val buyMMap = HashMap<String, String?>()
                        if (!map.isNullOrEmpty()) {
                            buyMMap.putAll(map)
                        }
                        if (!TextUtils.isEmpty(
                                _fromPage
                            ) && !TextUtils.isEmpty(couponEventId)
                        ) {
                            buyMMap["page"] = _fromPage ?: ""
                            val condingUtil =
                                UMengUtil.getInstance(this)
                            for (key in buyMMap.keys) {
                                condingUtil.param(key, buyMMap[key])
                            }
                            condingUtil.commit(couponEventId)
                        }
                    }
                    UploadLogViewModel.Builder(GROUP, product.id, product.from)
                        .setCouponClick().build()
                }
                onJumpToCoupon()
            }
        }
    }

    protected class WeakReabteAdapterCallback(activity: ProductDetailBaseActivity<*>) :
        RebateAdapter.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>

        init {
            weakReference = WeakReference(activity)
        }

        /**
         * The market hook runs first, then goRebate. A failure shows a short toast. Success logs
         * the link event by market type, refreshes both sections and passes a non-null URL to
         * onCostRebateSuccess.
         */
        override fun onClickProductRebate() {
            weakReference.get()?.run {
                product?.let { product ->
                    product.market?.let {
                        updateProductRebateUMeng(it)
                    }
                    getProductViewModel()?.goRebate(
                        this@run, product,
                        if (isFanli()) "fanli_set" else null
                    ) { rebateUrl, exception ->
                        if (exception != null) {
                            Toast.makeText(
                                this@run,
                                "领取失败，请稍后重试",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            when (product.market?.type ?: Market.Type.None) {
                                Market.Type.TMall, Market.Type.TaoBao -> UMengUtil.getInstance(this@run)
                                    .commit(eventIdRebateLinkTaoBao)
                                Market.Type.JD -> UMengUtil.getInstance(this@run)
                                    .commit(eventIdRebateLinkJD)
                                else -> {}
                            }
                            couponAdapter.notifyDataSetChanged()
                            rebateAdapter.notifyDataSetChanged()
                            if (rebateUrl != null) {
                                onCostRebateSuccess(rebateUrl)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Goes through intoRebate, which also passes isFanli() as a fourth argument, then logs the
         * click and calls the hook.
         */
        override fun onClickLinkRebate() {
            weakReference.get()?.apply {
                intoRebate()
                UploadLogViewModel.Builder(GROUP, product?.id, product?.from)
                    .setRebateClick().build()
                onJumpToRebate()
            }
        }

        override fun onClickRebateBtn(type: Int) {
            weakReference.get()?.apply {
                RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/task/daka/ui"), null
                )
            }
        }

        /**
         * Logs only when the state changes. States other than 2 and 3 are stored without an event,
         * so a later 2 or 3 logs again.
         */
        override fun onRebateStateGetDone(state: Int) {
            weakReference.get()?.apply {
                if (rebateCurrentState != state) {
                    when (state) {
                        2 -> UMengUtil.getInstance(this).param("page", _fromPage)
                            .commit("2700019")
                        3 -> UMengUtil.getInstance(this).param("page", _fromPage)
                            .commit("2700015")
                    }
                    rebateCurrentState = state
                }
            }
        }

        /**
         * Same change-only rule for clicks, kept in a separate last-state field.
         */
        override fun onRebateStateClick(state: Int) {
            weakReference.get()?.apply {
                if (rebateClickState != state) {
                    when (state) {
                        2 -> UMengUtil.getInstance(this).param("page", _fromPage)
                            .commit("2700020")
                        3 -> UMengUtil.getInstance(this).param("page", _fromPage)
                            .commit("2700016")
                    }
                    rebateClickState = state
                }
            }
        }

        private fun intoRebate() {
            weakReference.get()?.apply {
                this@apply.product?.let { product ->
                    getProductViewModel()?.goRebate(
                        this@apply, product,
                        if (isFanli()) "fanli_set" else null, isFanli()
                    ) { rebateUrl, exception ->
                        if (exception != null) {
                            Toast.makeText(
                                this@apply,
                                "领取失败，请稍后重试",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            when (this@apply.product?.market?.type
                                ?: Market.Type.None) {
                                Market.Type.TMall, Market.Type.TaoBao -> UMengUtil.getInstance(this@apply)
                                    .commit(eventIdRebateLinkTaoBao)
                                Market.Type.JD -> UMengUtil.getInstance(this@apply)
                                    .commit(eventIdRebateLinkJD)
                                else -> {}
                            }
                            couponAdapter.notifyDataSetChanged()
                            rebateAdapter.notifyDataSetChanged()
                            if (rebateUrl != null) {
                                onCostRebateSuccess(rebateUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    protected open fun onCostRebateSuccess(url: String) {}
    protected open fun updateProductRebateUMeng(market: Market) {}

    private class WeakSKUViewCallback(activity: ProductDetailBaseActivity<*>) : SKUView.Callback {
        private val weakReference: WeakReference<ProductDetailBaseActivity<*>>
        init {
            weakReference = WeakReference(activity)
        }

        override fun onClickSkuSubmit(
            skuId: String?,
            selectedSkus: List<FilterItem>?,
            skuName: String?,
            skuNameList: ArrayList<String>?,
            isSkuSelectionExplicitlyEmpty: Boolean
        ) {
            weakReference.get()?.apply {
                product?.let { product ->
                if (isSkuSelectionExplicitlyEmpty) {
                    product.clearSelectedSkuId()
                } else {
                    product.setSkuIdsNew(skuId)
                }
                getProductViewModel()?.selectSKU(product)
                UMengUtil.getInstance(this).param("position", _fromPage)
                    .commit("900016")
                skuAdapter.skuName = skuName
                changedSKU()
                onClickSkuDialogSubmit(skuName)
                }
            }
        }

        override fun onClickSubmitBottom() {
            weakReference.get()?.apply {
                product
            }
        }
    }

    /**
     * Request codes for the login and follow flows started through RouterManager. The COLL_LOGIN
     * and FOLLOW results are handled in onActivityResult.
     */
    companion object {
        const val REQUEST_CODE_OF_BOTTOM_LOGIN = 10001
        const val REQUEST_CODE_OF_FOLLOW_LOGIN = 12304
        const val REQUEST_CODE_OF_COLL_LOGIN = 12302
        const val REQUEST_CODE_OF_FOLLOW = 12303
    }
}

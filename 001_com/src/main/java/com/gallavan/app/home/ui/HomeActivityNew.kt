/*
 * Hosts the app's main screen: a non-swipeable ViewPager of four fragments (home, price-drop
 * reminders, price protection, mine) under a MagicIndicator bottom bar whose tab list may carry an
 * empty placeholder in the middle. Tab clicks, several view-model LiveData values and LiveEventBus
 * events switch pages through setCurrentItem. HomePageChangeListener then syncs the indicator,
 * clears that tab's badge and runs per-page work. Because the placeholder shifts every tab after
 * the second, pager positions and tab indices are translated both ways (page 2 ↔ tab 3) whenever
 * ConfigManager reports the middle tab as shown. Start-up popups follow a fixed priority in
 * showBannerActivityIfNeed, the delayed sample-link popup lives in one cancellable coroutine job,
 * and a one-second Rx timer polls overlay permission for the floating-ball service.
 */
package com.gallavan.app.home.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.gallavan.app.R
import com.gallavan.app.databinding.ActivityHomeBinding
import com.gallavan.app.floatball.services.FloatBallService
import com.gallavan.app.floatball.services.ServiceManager
import com.gallavan.app.floatball.utils.FloatConfigManager
import com.gallavan.app.floatball.utils.PermissionModel
import com.gallavan.app.home.model.HomeModel
import com.gallavan.app.home.vm.MainViewModel
import com.gallavan.app.home.widget.HomeBannerDialog
import com.gallavan.app.home.widget.SampleUrlDialog
import com.gallavan.app.mine.ui.AppCenterFragment
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.AppContext
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.router.IHomeProvider
import com.gallavan.core.net.NetConfigManager
import com.gallavan.core.push.PushManager
import com.gallavan.core.receiver.ReceiverManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDFragment
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.ToastManager
import com.gallavan.core.util.Tracker
import com.gallavan.router.main.IMainService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalrarix.router.GoRouter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 主界面 Activity
 *
 * 底部 Tab 导航容器，包含 4 个核心业务 Fragment：
 * - 首页
 * - 降价提醒
 * - 价格保护
 * - 我的
 *
 * @see ActivityHomeBinding View Binding
 * @see HomeModel 数据模型
 */
@Route(path = "/app/home")
class HomeActivityNew : BaseActivity<ActivityHomeBinding>() {

    /**
     * Held in the companion object, so the flag outlives any single activity instance; onStart
     * sets it to true when FloatConfigManager reports a return from the settings page, and the
     * accessors let other classes read or reset it.
     */
    companion object {
        /** 悬浮球检查标志位（跨 Activity 实例共享） */
        private var floatBallChecked = false

        fun isFloatBallChecked(): Boolean = floatBallChecked

        fun setFloatBallChecked(checked: Boolean) {
            floatBallChecked = checked
        }
    }

    // -- Binding ----------------------------------------------------------------

    override fun createViewBinding(): ActivityHomeBinding {
        // Inflates the layout whose views (pager container, magic indicator, navigation mask,
        // shadow, query-URL button) the rest of the class reads through viewBinding.
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    // -- UI Delegation ----------------------------------------------------------
    //
    // 页面状态委托给当前 Tab 对应的 Fragment。

    override fun interceptClip(): Boolean {
        // Clip interception and the UI type are decided by whichever fragment the pager currently
        // shows, so switching tabs changes both answers.
        return getCurrentFragment().interceptClip()
    }

    override fun getType(): IGWDUIConfig.UIType {
        return getCurrentFragment().type
    }

    // -- TAB Channel ------------------------------------------------------------

    // 延迟初始化的 Fragment
    private val homeFragment: GWDFragment by lazy {
        // Each tab fragment is created on first access through the router and cast to GWDFragment;
        // HomePagerAdapter's constructor reads all four, so they are created together when
        // pagerAdapter is first used.
        GoRouter.getInstance().build("/home/fragment").go() as GWDFragment
    }

    private val collectionFragment: GWDFragment by lazy {
        GoRouter.getInstance().build("/users/collection/fragment").go() as GWDFragment
    }

    private val priceProtectionFragment: GWDFragment by lazy {
        GoRouter.getInstance().build("/price/protection/fragment").go() as GWDFragment
    }

    private val mineFragment: AppCenterFragment by lazy {
        // Unlike the other tabs, the mine tab comes from AppCenterFragment's own factory rather
        // than from a router path.
        AppCenterFragment.INSTANCE()
    }

    /** 底部导航栏适配器（延迟初始化） */
    private val tabAdapter: BottomTabAdapter by lazy {
        // The listener set here receives pager positions, already translated from tab indices, and
        // fires only when the tapped tab is already the current page, so that page's fragment
        // handles the repeated tap.
        BottomTabAdapter(this).apply {
            setOnTabClickListener(object : BottomTabAdapter.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    // 二次点击tab,让其对应的fragment处理
                    pagerAdapter.getItem(position).onReClickTab()
                }
            })
        }
    }

    /** ViewPager 适配器（延迟初始化） */
    private val pagerAdapter: HomePagerAdapter by lazy {
        // The adapter builds its fragment list once, so getItem(position) returns the same
        // instance for a position for the adapter's whole life.
        HomePagerAdapter(this, supportFragmentManager)
    }

    /** 收藏服务（延迟初始化） */
    private val collectService: ICollectService? by lazy {
        // A missing service gives null, so callers must handle it.
        GoRouter.getInstance().getService(ICollectService::class.java)
    }

    /** 价格保护服务（延迟初始化） */
    private val priceProtectionService: IPriceProtectionSevice? by lazy {
        // Looked up once; when absent, onStart skips the price-protection badge fetch, while
        // onPageSelected queries the router again instead of reading this field.
        GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
    }

    // -- Data -------------------------------------------------------------------

    /** 首页的 ViewModel */
    private val mainViewModel: MainViewModel by lazy {
        // Scoped to this activity through ViewModelProvider, so it survives configuration changes
        // and is shared with anything else that asks this activity for MainViewModel.
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    /** 首页数据模型 */
    private val homeModel: HomeModel by lazy {
        // Consulted by onCreate, onResume and both popup methods for launch counting, first-launch
        // state and popup eligibility; a plain instance that lives as long as this activity.
        HomeModel()
    }

    /** 悬浮窗权限检查 */
    private val floatPermissionChecker: PermissionModel by lazy {
        PermissionModel()
    }

    /** 示例链接弹窗 */
    private val sampleUrlDialog: SampleUrlDialog by lazy {
        // Created once and reused, so isShowing() in showBannerActivityIfNeed checks the same
        // dialog that showDefaultUrlPopup shows.
        SampleUrlDialog(this)
    }

    /** 首页 Banner 弹窗 */
    private val homeBannerDialog: HomeBannerDialog by lazy {
        // The callback opens a clicked banner's goods info through UrlRouterManager with this
        // activity as context; the single dialog is given new image and click URLs each time a
        // banner is shown.
        HomeBannerDialog().setCallback { goodsInfo ->
            UrlRouterManager.getInstance().openUrl(this@HomeActivityNew, goodsInfo)
        }
    }

    /** 监听首页运营 Banner 的广播 */
    private val homeReceiver: HomeReceiver by lazy {
        // Registered in onCreate and unregistered in onDestroy; every broadcast it receives
        // re-runs showBannerActivityIfNeed.
        HomeReceiver(this)
    }

    /** 悬浮球检查定时任务 */
    private var timerDisposable: Disposable? = null

    /** 延迟弹窗任务 */
    private var popupJob: Job? = null

    // -- 悬浮球 -----------------------------------------------------------------

    /**
     * 延迟 1 秒检查悬浮窗权限:
     * 已授权则启动悬浮球服务,否则停止服务并重新检查。
     */
    fun startFloatBallTimer() {
        // Disposing the previous timer first keeps at most one check pending, so repeated calls
        // restart the one-second countdown instead of stacking checks.
        timerDisposable?.dispose()
        // The timer waits on the io scheduler and delivers on the main thread, where the
        // permission check and service calls run; an error goes to the empty handler and ends the
        // chain without another check.
        timerDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // With permission granted, the view-state config is stored as 1 and the
                // floating-ball service is started, which ends the polling.
                if (floatPermissionChecker.checkPermission(this)) {
                    FloatConfigManager.share().saveConfigInt(
                        FloatConfigManager.Config.USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE,
                        1
                    )
                    ServiceManager.getInstance().startService(this, Intent(this, FloatBallService::class.java))
                } else {
                    // Without permission the service is stopped and a new one-second timer is
                    // scheduled, so the check repeats every second until permission appears or
                    // cancelFloatBallTimer disposes it.
                    ServiceManager.getInstance().stopService(this, Intent(this, FloatBallService::class.java))
                    startFloatBallTimer()
                }
            }, { })
    }

    fun cancelFloatBallTimer() {
        // Disposes only the pending timer; a service already started by a successful check is left
        // running.
        timerDisposable?.dispose()
    }

    // -- Back Gesture -----------------------------------------------------------

    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        // 需要根据 currentFragment 判断是否拦截
        val currentFragment = getCurrentFragment()
        // The visible fragment gets the back press first; the double-press exit logic runs only
        // when it returns false.
        if (currentFragment.onBackPressed()) {
            return
        }

        // Exit needs two presses within 2000 ms. A press at 10 000 ms shows the toast and stores
        // 10 000; a second at 11 500 (1 500 apart) calls super and leaves, while one at 12 500 (2
        // 500 apart) only shows the toast again and restarts the window. Because the stored time
        // starts at 0, the first press always shows the toast.
        val now = Calendar.getInstance().time.time
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(
                AppContext.getInstance().getContext(),
                "再按一次返回键退出购物党",
                Toast.LENGTH_SHORT
            ).show()
            lastBackPressTime = now
        } else {
            super.onBackPressed()
        }
    }

    // -- Lifecycle --------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置导航器
        val mainService = GoRouter.getInstance().getService(IMainService::class.java)
        // The main service receives the bottom view for its own use; without an IMainService the
        // call is skipped.
        mainService?.setBottomView(viewBinding.bottomView)

        // 注册广播接收器
        val banner = ConfigManager.Config.HomeOperationBannerActivity.key()
        // Registered under the operation-banner config key before any popup logic runs, so a later
        // broadcast can trigger the banner priority check again.
        ReceiverManager.registerReceiver(this, homeReceiver, banner)

        // 初始化 ViewPager: 禁止左右滑动及切换动画
        viewBinding.container.setScrollable(false)
        viewBinding.container.setScrollWithAnim(false)
        viewBinding.container.adapter = pagerAdapter
        // 所有页面均保留在内存中
        viewBinding.container.offscreenPageLimit = pagerAdapter.count

        // ViewPager 监听 - 根据滑动位置改变 TabBar 选择
        viewBinding.container.addOnPageChangeListener(HomePageChangeListener(this))

        // 初始化底部导航栏
        val navigator = CommonNavigator(this)
        // Adjust mode spreads the tabs evenly across the bar; refreshTabs runs after setAdapter so
        // the navigator builds its title views from freshly filled lists.
        navigator.setAdjustMode(true)
        navigator.setAdapter(tabAdapter)
        viewBinding.magicIndicator.setNavigator(navigator)
        tabAdapter.refreshTabs()

        // 切换到指定页
        mainViewModel.getViewPagerCurrentIndexLiveData().observe(this) { pageIndex ->
            if (pageIndex != null && pageIndex < pagerAdapter.count) {
                // Indices at or above the page count (4) are ignored, so an oversized request from
                // MainViewModel never reaches the pager.
                viewBinding.container.setCurrentItem(pageIndex)
            }
        }

        mainViewModel.getCollectTabCurrentIndexLiveData().observe(this) { type ->
            if (type != null) {
                // Type 0 selects the collection list's all tab and 1 its price-drop tab; other
                // values, or a missing service, do nothing.
                when (type) {
                    0 -> collectService?.selectedTabOfAll()
                    1 -> collectService?.selectedTabOfDown()
                }
            }
        }

        mainViewModel.getZdmToPositionLiveData().observe(this) { request ->
            if (request != null && request >= 0) {
                // Any non-negative request switches to the home page; the requested value itself
                // is not passed on from here.
                viewBinding.container.setCurrentItem(0)
            }
        }

        // Event Bus: 首页滚动回顶
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:HOME_SCROLL_TOP", Boolean::class.java).observe(this) { b ->
            if (b != null && b) {
                // When the home page reports a scroll to top, the delayed sample-link popup is
                // attempted; showDefaultUrlPopup repeats its own checks before showing anything.
                showDefaultUrlPopup(this)
            }
        }

        // 切换到降价提醒页
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_PAGE", Int::class.java).observe(this) {
            // These events carry pager positions (1 and 2), not tab indices, so the middle
            // placeholder does not affect them.
            viewBinding.container.setCurrentItem(1)
        }

        // 切换到价格保护页
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_PAGE", Int::class.java).observe(this) {
            viewBinding.container.setCurrentItem(2)
        }

        // Event Bus: 未读红点
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_TIP", Int::class.java).observe(this) { i ->
            if (i != null) {
                // Badge updates also use pager positions; updateCount shifts them past the
                // placeholder when it is shown.
                tabAdapter.updateCount(1, i)
            }
        }

        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_TIP", Int::class.java).observe(this) { i ->
            if (i != null) {
                tabAdapter.updateCount(2, i)
            }
        }

        // Event Bus: 移除提示
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_REMOVE_TIPS", Int::class.java).observe(this) {
            mainViewModel.setCollectTipCount(0)
        }

        // Event Bus: 处理账号变更
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_DISPOSE_ACCOUNT", Int::class.java).observe(this) { i ->
            intent.removeExtra("fromPage")
            // Dropping the task extras and clearing the from-task flag makes later handleIntent
            // and showBannerActivityIfNeed calls stop treating this screen as opened for a task.
            intent.removeExtra("taskId")
            setFromTask(false)
        }

        // 导航浮层显示状态变化
        LiveEventBus.get("_msg_app_navigetor_status_changed", Boolean::class.java)
            .observe(this) { aBoolean ->
                if (aBoolean != null) {
                    // The navigator-overlay state toggles the mask and the bottom shadow; null
                    // payloads are ignored.
                    updateBannerVisibility(aBoolean)
                }
            }

        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:SHOW_NAVIGATION_OF_QUERY_URL", Boolean::class.java)
            .observe(this) { show ->
                if (show != null) {
                    // Any non-null value rebuilds the tab lists, adding or removing the middle
                    // placeholder per the current config, and resets every badge count to zero.
                    tabAdapter.refreshTabs()
                }
            }

        // APP 启动次数统计
        homeModel.updateAppCount()

        homeModel.update(false)

        // 首次进入 APP 时记录时间
        if (homeModel.isFirstIntoApp()) {
            // The first-launch time is sent as epoch milliseconds in string form.
            NetConfigManager.shared().updateNewUserStatus(Calendar.getInstance().time.time.toString())
        }

        val service = iTaskService
        if (service != null) {
            service.clearTaskActivity()
        }

        // The mask starts hidden, and the shadow takes its default for the current mode and
        // config.
        updateBannerVisibility(false)

        // Runs the start-up popup priority once here; HomeReceiver runs it again on each banner
        // broadcast.
        showBannerActivityIfNeed()

        viewBinding.navigationbar.setOnClickListener { _ ->
            // 点击遮罩,关闭导航浮层
            val sms = GoRouter.getInstance().getService(IMainService::class.java)
            // Tapping the mask collapses the categories through IMainService and also posts false
            // on the close-shadow event, so other observers of that event learn the overlay
            // closed.
            sms?.toggleAllCategories(false)
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Close_Navigator_Shadow", Boolean::class.java).post(false)
        }

        // Handled after the observers above are attached; onNewIntent sends later intents through
        // the same path.
        handleIntent(intent)

        viewBinding.navigationQueryUrl.setOnClickListener { _ ->
            Tracker.with(this).event("1700002")
            // Records the tracker event before opening the copy-URL route.
            RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/gwd/config/copyUrl"), null)
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver registered in onCreate and clears this activity from
        // AppManager's home-activity slot.
        super.onDestroy()
        ReceiverManager.unregisterReceiver(this, homeReceiver)
        AppManager.shared().setHomeActivity(null)
        ToastManager.shared().recycle()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent delivered to an existing instance reuses handleIntent, so Params parsing
        // and the from-task event behave as they do on create.
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Skipped on the very first launch; otherwise the bottom task login prompt is shown
        // exactly when the user is logged out.
        if (!homeModel.isFirstIntoApp()) {
            val hsm = GoRouter.getInstance().getService(IHomeProvider::class.java)
            hsm?.showBottomTaskLogin(!hasLogined())
        }
    }

    override fun onStart() {
        super.onStart()
        val stateManager = FloatConfigManager.share()
        // Returning from the permission settings page marks the floating-ball check as done in the
        // shared companion flag.
        if (stateManager.intoSettingPage(this)) {
            floatBallChecked = true
        }
        // 更新数量:收藏 + 价保
        if (hasLogined()) {
            val c_service = collectService
            if (c_service != null) {
                // The collect badge uses the cached count when it is positive and otherwise asks
                // the service asynchronously, writing whatever total the callback returns;
                // logged-out users get neither fetch, so their badges stay unchanged.
                val total_n = c_service.getCollectTip()
                if (total_n > 0) {
                    tabAdapter.updateCount(1, total_n)
                } else {
                    c_service.collectTip(object : ICollectService.CollectionTipCallBack {
                        override fun onClollectip(total: Int) {
                            tabAdapter.updateCount(1, total)
                        }
                    })
                }
            }
            val pp_service = priceProtectionService
            // Price-protection counts always arrive through the callback and land on pager
            // position 2, which updateCount maps to tab 3 when the middle tab is shown.
            pp_service?.priceProtectionTip { total ->
                tabAdapter.updateCount(2, total)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels any pending sample-link popup so it cannot open while the activity is hidden;
        // onStart does not schedule it again.
        popupJob?.cancel()
    }

    // -- Page Callbacks ---------------------------------------------------------

    /**
     * 获取当前选中 Tab 对应的 Fragment
     */
    override fun getCurrentFragment(): GWDFragment {
        // Uses the pager's current position, not a tab index, so no placeholder translation is
        // needed; before any page change this is position 0, the home fragment.
        return pagerAdapter.getItem(viewBinding.container.currentItem)
    }

    // -- Intent Handling --------------------------------------------------------

    private fun handleIntent(intent: Intent?) {
        // A null intent or a missing extra passes null to parseParam.
        val data = intent?.getStringExtra("Params")
        mainViewModel.parseParam(data)

        // Posts the current from-task state each time an intent is handled, false included.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:FromTaskKey").post(isFromTask())
    }

    // -- Banner & Popup ---------------------------------------------------------

    /**
     * 根据导航浮层状态更新遮罩与底部阴影的显示
     */
    private fun updateBannerVisibility(show: Boolean) {
        // In light mode without the middle tab, the mask and shadow are exclusive: show=true gives
        // mask VISIBLE and shadow GONE, show=false the reverse.
        viewBinding.navigationbar.visibility = if (show) View.VISIBLE else View.GONE
        // In dark mode the bottom shadow is always hidden, whatever the navigator overlay
        // state.
        if (DarkModeUtils.isDarkMode(this)) {
            viewBinding.shadowView.visibility = View.GONE
        } else {
            // With the middle query-URL tab enabled, the shadow also stays hidden regardless of
            // overlay state.
            if (ConfigManager.shared().showNavigationQueryUrl()) {
                viewBinding.shadowView.visibility = View.GONE
            } else {
                viewBinding.shadowView.visibility = if (show) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * 显示默认链接弹窗
     *
     * 延迟 1500ms 后展示弹窗
     */
    private fun showDefaultUrlPopup(activity: Activity) {
        // Returns at once when the model says the default-link popup is not due, so no job is
        // scheduled.
        if (!homeModel.showDefaultUrlNew()) return

        // Cancelling the earlier job leaves at most one pending popup; onStop and every page
        // change cancel it as well.
        popupJob?.cancel()
        popupJob = lifecycleScope.launch(Dispatchers.Main) {
            // After the 1500 ms wait on the main dispatcher, three checks run in order and any one
            // stops the popup: the overlay mask is visible, the scrolled-top value is explicitly
            // false, or the current page is not home. A null scrolled-top value does not block it.
            delay(1500)

            // 导航浮层展示中则不展示
            if (viewBinding.navigationbar.visibility == View.VISIBLE) {
                return@launch
            }

            // ViewModel 标记为不可展示时不展示
            val aBoolean = mainViewModel.getHomeScorlledTopLiveData().value
            if (aBoolean != null && !aBoolean) {
                return@launch
            }

            // 不是首页不显示
            if (viewBinding.container.currentItem != 0) {
                return@launch
            }

            // 显示
            sampleUrlDialog.setCallback { success ->
                if (!success) return@setCallback
                val sampleUrl = ConfigManager.shared().getSampleProductUrl()
                if (TextUtils.isEmpty(sampleUrl)) return@setCallback

                val urlDetail = UrlDetailParam.Builder()
                    .setUrl(sampleUrl)
                    .setFromTip(true)
                    .setEventId("400007", "400006", "400008", "400019")
                    .setRebateEvenID("400020", "400021", "400022", "400023")
                    .build()
                RouterManager.shared().startUrlProductDetailNew(activity, urlDetail, null)
            }.show(activity)

            // Recorded right after show() is called, not after the user responds to the dialog.
            ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryQueryTip, "show")
        }
    }

    /**
     * 按优先级展示默认链接弹窗或首页运营 Banner
     */
    private fun showBannerActivityIfNeed() {
        // When launched for a task, the home screen shows no popup and leaves the bottom login
        // prompt untouched.
        if (isFromTask()) {
            return
        }

        val hsm = GoRouter.getInstance().getService(IHomeProvider::class.java)
        // The login prompt is hidden first; only the final branch, reached when neither popup
        // applies, may show it again.
        hsm?.showBottomTaskLogin(false)

        // Priority order: default-link popup first; if not due, the operation banner; if neither,
        // the login prompt for returning users.
        if (homeModel.showDefaultUrlNew()) {
            // 默认展示链接弹窗
            showDefaultUrlPopup(this)
            GWDLoger.d(TAG, "showBannerActivityIfNeed: 默认弹窗")
            return
        }

        if (homeModel.showHomeBannerActivityIfNeedNew()) {
            // 示例弹窗展示中则不展示 Banner
            if (sampleUrlDialog.isShowing()) {
                return
            }

            // Banner 弹窗已展示
            if (homeBannerDialog.isShow()) {
                return
            }

            GWDLoger.d(TAG, "showBannerActivityIfNeed: 验证是否超级红包")

            // operatBigBanner supplies the image and click URLs through its callback; the reused
            // dialog is updated with both before show.
            homeModel.operatBigBanner(this) { imageUrl, clickUrl ->
                // 显示 Banner
                homeBannerDialog
                    .setClickUrl(clickUrl)
                    .setImageUrl(imageUrl)
                homeBannerDialog.show(this)
            }
            // Returns after requesting the banner even if the callback never fires, so the login
            // prompt below is not reached in this branch.
            return
        }

        if (!homeModel.isFirstIntoApp()) {
            val hsm2 = GoRouter.getInstance().getService(IHomeProvider::class.java)
            // Same rule as onResume: no prompt on the first launch, otherwise shown only when
            // logged out.
            hsm2?.showBottomTaskLogin(!hasLogined())
        }
    }

    // -- ViewPager Adapter ------------------------------------------------------

    /**
     * ViewPager 适配器
     *
     * 使用 WeakReference 避免内存泄漏
     */
    class HomePagerAdapter(
        activity: HomeActivityNew,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Only a weak reference to the activity is kept, and it is read once while building the
         * list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is
         * resumed.
         */
        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)
        private val fragmentList: ArrayList<GWDFragment> = ArrayList<GWDFragment>().apply {
            // The list is filled once in page order home, collection, price protection, mine; if
            // the reference were already cleared, it would stay empty and getCount would return 0.
            val activity = activityRef.get()
            if (activity != null) {
                add(activity.homeFragment)
                add(activity.collectionFragment)
                add(activity.priceProtectionFragment)
                add(activity.mineFragment)
            }
        }

        override fun getItem(position: Int): GWDFragment {
            // Returns the pre-built instance; a position outside 0..3 throws
            // IndexOutOfBoundsException.
            return fragmentList[position]
        }

        override fun getCount(): Int = fragmentList.size

        /**
         * POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged and
         * recreate it.
         */
        override fun getItemPosition(obj: Any): Int = POSITION_NONE
    }

    // -- Page Change Listener ---------------------------------------------------

    /**
     * ViewPager 页面切换监听器
     *
     * 使用 WeakReference 避免内存泄漏
     */
    private class HomePageChangeListener(activity: HomeActivityNew) : ViewPager.OnPageChangeListener {

        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)

        override fun onPageScrollStateChanged(state: Int) {
            val activity = activityRef.get()
            // Scroll state needs no index translation, so it is forwarded unchanged.
            activity?.viewBinding?.magicIndicator?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val activity = activityRef.get() ?: return

            // 开启中间 Tab 时,第 2 页之后的 Tab 下标需要跳过占位项
            val newPosition2 = if (ConfigManager.shared().showNavigationQueryUrl() && position > 1) position + 1 else position
            // With the middle tab shown, page 2 (price protection) drives tab 3 and page 3 drives
            // tab 4, while pages 0 and 1 keep their index.
            activity.viewBinding.magicIndicator.onPageScrolled(newPosition2, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            val activity = activityRef.get() ?: return

            val newPosition2 = if (ConfigManager.shared().showNavigationQueryUrl() && position > 1) position + 1 else position
            activity.viewBinding.magicIndicator.onPageSelected(newPosition2)

            // Any page change cancels the pending sample-link popup; selecting page 0 below
            // schedules a fresh one.
            activity.popupJob?.cancel()
            val fragment = activity.getCurrentFragment()
            // The newly current fragment is given the notification-permission and login state each
            // time it is selected.
            fragment.onNotifyIsOpen(PushManager.shared().checkNotifySetting(activity))
            fragment.onUserStateChanged(activity.hasLogined())

            // 清除当前 Tab 的计数
            activity.tabAdapter.updateCount(position, 0)

            // Per-page work: page 0 retries the delayed popup, page 1 logs an event and clears
            // collect tip state through the view model and service, page 2 resets price-protection
            // tips and data, and page 3 only logs an event.
            when (position) {
                0 -> activity.showDefaultUrlPopup(activity)
                1 -> {
                    // 业务统计
                    Tracker.with(activity).event("1000001")
                    val hasNewCount = activity.tabAdapter.getCountOfTab(1) > 0
                    activity.mainViewModel.setCollectTipCount(0)
                    val c_service = activity.collectService
                    if (c_service != null) {
                        c_service.resetCollectData()
                        if (hasNewCount) {
                            c_service.setRefreshList(true)
                        }
                    }
                }
                2 -> {
                    // Looks the service up again instead of using the activity's cached field;
                    // nothing runs if it is absent.
                    val pp_service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
                    if (pp_service != null) {
                        pp_service.resetTipCount()
                        pp_service.resetWorthData()
                        pp_service.initoPriceProtectTab(activity)
                    }
                }
                3 -> {
                    Tracker.with(activity).event("700017")
                }
            }
        }
    }

    // -- Broadcast Receiver -----------------------------------------------------

    /**
     * 广播接收器
     *
     * 使用 WeakReference 避免内存泄漏
     */
    private class HomeReceiver(activity: HomeActivityNew) : BroadcastReceiver() {
        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)

        override fun onReceive(context: Context?, intent: Intent?) {
            val activity = activityRef.get()
            // Whatever the broadcast carries, it only re-runs the popup priority, and nothing
            // happens once the activity has been collected.
            activity?.showBannerActivityIfNeed()
        }
    }

    // -- Bottom Tab Adapter -----------------------------------------------------

    /**
     * 底部导航栏适配器
     *
     * 使用 WeakReference 避免内存泄漏
     */
    class BottomTabAdapter(activity: HomeActivityNew) : CommonNavigatorAdapter() {

        /**
         * 底部导航栏点击监听器
         */
        interface OnTabClickListener {
            /**
             * Receives a pager position, not a tab index.
             */
            fun onTabClick(position: Int)
        }

        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)
        /**
         * The three lists are parallel and always rebuilt together in refreshTabs, so index i in
         * each describes the same tab; the tab count comes from titleList.
         */
        private var countList: ArrayList<Int> = arrayListOf()
        private var titleList: ArrayList<String> = arrayListOf()
        private var imageList: ArrayList<Int> = arrayListOf()
        private var tabClickListener: OnTabClickListener? = null

        /**
         * Zero until refreshTabs first fills the lists.
         */
        override fun getCount(): Int = titleList.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = CommonPagerTitleView(context)
            simplePagerTitleView.setContentView(R.layout.item_home_tab)
            val countLabel = simplePagerTitleView.findViewById<TextView>(R.id.home_tab_count)!!
            // The badge text caps at +99: 7 shows "+7" and 150 shows "+99", while a count of 0
            // hides the label.
            countLabel.text = if (countList[index] > 99) "+99" else "+" + countList[index]
            countLabel.visibility = if (countList[index] > 0) View.VISIBLE else View.GONE
            val titleIV = simplePagerTitleView.findViewById<ImageView>(R.id.icon)!!
            // The placeholder tab has image 0 and an empty title, so no image resource is set on
            // it and it shows no text.
            if (imageList[index] != 0) {
                titleIV.setImageResource(imageList[index])
            }
            val titleTV = simplePagerTitleView.findViewById<TextView>(R.id.title)!!
            titleTV.text = titleList[index]
            // Each title view gets its own listener, which toggles selection on that view's title
            // and icon as the navigator selects or deselects it.
            simplePagerTitleView.setOnPagerTitleChangeListener(TabColorChangeListener(titleTV, titleIV))
            simplePagerTitleView.setOnClickListener {
                onTabClick(index, this, it)
            }
            return simplePagerTitleView
        }

        /**
         * No indicator line is drawn; selection shows only through the selected state of the title
         * and icon.
         */
        override fun getIndicator(context: Context): IPagerIndicator? = null

        fun setOnTabClickListener(listener: OnTabClickListener) {
            tabClickListener = listener
        }

        /**
         * 刷新 Tab 数据;开启中间 Tab 时插入占位项
         */
        fun refreshTabs() {
            // With the middle tab enabled, each list gets five entries with the placeholder at
            // index 2 (home, price-drop, placeholder, price protection, mine); otherwise it gets
            // four. Rebuilding also resets all badge counts to 0.
            countList = arrayListOf(0, 0).apply {
                if (ConfigManager.shared().showNavigationQueryUrl()) {
                    add(0)
                }
                add(0)
                add(0)
            }
            titleList = arrayListOf("首页", "降价提醒").apply {
                if (ConfigManager.shared().showNavigationQueryUrl()) {
                    add("")
                }
                add("价格保护")
                add("我的")
            }
            imageList = arrayListOf(R.drawable.home_tab_guonei_selector, R.drawable.home_tab_collection_selector).apply {
                if (ConfigManager.shared().showNavigationQueryUrl()) {
                    add(0)
                }
                add(R.drawable.home_tab_price_protect_selector)
                add(R.drawable.home_tab_mine_selector)
            }
            // Notifying first rebuilds the title views; the surrounding views are then switched to
            // match the same config flag.
            notifyDataSetChanged()
            val activity = activityRef.get()
            if (activity != null) {
                // The query-URL button and the center background show only with the middle tab,
                // and the normal background only without it.
                activity.viewBinding.navigationQueryUrl.visibility = if (ConfigManager.shared().showNavigationQueryUrl()) View.VISIBLE else View.GONE
                activity.viewBinding.magicIndicatorBackgroundNormal.visibility = if (ConfigManager.shared().showNavigationQueryUrl()) View.GONE else View.VISIBLE
                // 根据屏幕调整中间 Tab 背景的宽高比
                val layoutW = activity.viewBinding.magicIndicatorBackgroundCenter
                val constraintLP = layoutW.layoutParams as ConstraintLayout.LayoutParams
                // The center tab background keeps a fixed aspect ratio: 1500:216 in dark mode and
                // 1500:276 otherwise.
                constraintLP.dimensionRatio = if (DarkModeUtils.isDarkMode(activity)) "1500:216" else "1500:276"
                layoutW.layoutParams = constraintLP
                activity.viewBinding.magicIndicatorBackgroundCenter.visibility = if (ConfigManager.shared().showNavigationQueryUrl()) View.VISIBLE else View.GONE
                // The shadow is hidden when the middle tab is on or in dark mode and visible
                // otherwise; this replaces whatever updateBannerVisibility set last.
                if (ConfigManager.shared().showNavigationQueryUrl()) {
                    activity.viewBinding.shadowView.visibility = View.GONE
                } else {
                    if (DarkModeUtils.isDarkMode(activity)) {
                        activity.viewBinding.shadowView.visibility = View.GONE
                    } else {
                        activity.viewBinding.shadowView.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * 更新数量
         */
        fun updateCount(index: Int, total: Int) {
            // The bounds check uses the position before translation. With the middle tab,
            // updateCount(2, 5) passes 2 < 5 and writes countList[3] = 5; a negative total such as
            // -3 is stored as 0.
            if (index < countList.size) {
                countList[if (ConfigManager.shared().showNavigationQueryUrl() && index > 1) index + 1 else index] = if (total < 0) 0 else total
                notifyDataSetChanged()
            }
        }

        /**
         * 获取指定 Tab 的数量
         */
        fun getCountOfTab(index: Int): Int {
            // Same translation as updateCount; out-of-range positions read as 0.
            val realIndex = if (ConfigManager.shared().showNavigationQueryUrl() && index > 1) index + 1 else index
            return if (realIndex < countList.size) countList[realIndex] else 0
        }

        private fun onTabClick(index: Int, adapter: BottomTabAdapter, v: View) {
            // Reverse mapping from tab index to pager position: with the middle tab, tab 3 → page
            // 2 and tab 4 → page 3.
            val newPosition = if (ConfigManager.shared().showNavigationQueryUrl() && index > 1) index - 1 else index
            val activity = adapter.activityRef.get() ?: return
            // 当前已在该页 → 让对应 fragment 处理再次点击
            if (activity.viewBinding.container.currentItem == newPosition) {
                // A repeat tap on the current page fires the listener before setCurrentItem;
                // ViewPager reports a selection only when the item changes, so that call leaves
                // the page as is and onPageSelected does not run.
                adapter.tabClickListener?.onTabClick(newPosition)
            }
            // 再驱动 ViewPager 切换
            activity.viewBinding.container.setCurrentItem(newPosition)
        }

        /**
         * Tab 选中状态监听器
         */
        class TabColorChangeListener(
            private val titleView: TextView,
            private val iconView: ImageView
        ) : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onDeselected(index: Int, totalCount: Int) {
                // Clearing isSelected on both views switches the selector drawables and text back
                // to the unselected state; the enter and leave progress callbacks are empty, so
                // the change happens at once.
                titleView.isSelected = false
                iconView.isSelected = false
            }
            override fun onLeave(leavingPercent: Int, leftToRight: Int, leavePercent: Float, rightToLeft: Boolean) {}
            override fun onSelected(enterPercent: Int, leftToRight: Int) {
                titleView.isSelected = true
                iconView.isSelected = true
            }
            override fun onEnter(enterPercent: Int, leftToRight: Int, enterPercentF: Float, rightToLeft: Boolean) {}
        }
    }
}

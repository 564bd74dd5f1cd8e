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
import banner.HomeBannerDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gallavan.app.R
import com.gallavan.app.databinding.ActivityHomeBinding
import com.gallavan.app.floatball.services.FloatBallService
import com.gallavan.app.home.model.HomeModel
import com.gallavan.app.home.vm.MainViewModel
import com.gallavan.app.home.widget.SampleUrlDialog
import com.gallavan.app.mine.ui.AppCenterFragment
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.AppConfig
import com.gallavan.core.AppContext
import com.gallavan.core.router.IHomeProvider
import com.gallavan.core.router.RouterHolder
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDFragment
import com.gallavan.core.ui.UIPage
import com.gallavan.core.util.AnalyticsTracker
import com.gallavan.core.util.CleanupHelper
import com.gallavan.core.util.LogUtil
import com.gallavan.core.util.ScreenUtil
import com.gallavan.router.main.IMainService
import com.jeremyliao.liveeventbus.LiveEventBus
import floatball.FloatBallStateManager
import floatball.FloatPermissionChecker
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import launcher.ServiceLauncher
import record.AppRecord
import state.StateProvider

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

    companion object {
        /** 悬浮球检查标志位（跨 Activity 实例共享） */
        private var floatBallChecked = false

        fun isFloatBallChecked(): Boolean = floatBallChecked

        fun setFloatBallChecked(checked: Boolean) {
            floatBallChecked = checked
        }
    }

    // -- Binding ----------------------------------------------------------------

    override fun createBinding(): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    // -- UI Delegation ----------------------------------------------------------
    //
    // 页面状态委托给当前 Tab 对应的 Fragment。

    override fun isBarHidden(): Boolean {
        return getCurrentFragment().isBarHidden()
    }

    override fun getType(): UIPage.Type {
        return getCurrentFragment().type
    }

    // -- TAB Channel ------------------------------------------------------------

    // 延迟初始化的 Fragment
    private val homeFragment: GWDFragment<*> by lazy {
        // Each fragment is built through the router on first access. The cast throws if the route
        // does not give a GWDFragment.
        ARouter.getInstance().build("/home/fragment").navigation() as GWDFragment<*>
    }

    private val collectionFragment: GWDFragment<*> by lazy {
        ARouter.getInstance().build("/users/collection/fragment").navigation() as GWDFragment<*>
    }

    private val priceProtectionFragment: GWDFragment<*> by lazy {
        ARouter.getInstance().build("/price/protection/fragment").navigation() as GWDFragment<*>
    }

    private val mineFragment: AppCenterFragment by lazy {
        AppCenterFragment.newInstance()
    }

    /** 底部导航栏适配器（延迟初始化） */
    private val tabAdapter: BottomTabAdapter by lazy {
        BottomTabAdapter(this).apply {
            setOnTabClickListener(object : BottomTabAdapter.OnTabClickListener {
                override fun onTabClick(position: Int) {
                    // 二次点击tab,让其对应的fragment处理
                    pagerAdapter.getItem(position).onTabReselected()
                }
            })
        }
    }

    /** ViewPager 适配器（延迟初始化） */
    private val pagerAdapter: HomePagerAdapter by lazy {
        HomePagerAdapter(this, supportFragmentManager)
    }

    /** 收藏服务（延迟初始化） */
    private val collectService: ICollectService? by lazy {
        val service = ARouter.getInstance().build("/users/collection/service").navigation()
        // A route that yields an object not implementing the interface gives null, so callers must
        // handle a missing service.
        service as? ICollectService
    }

    /** 价格保护服务（延迟初始化） */
    private val priceProtectionService: IPriceProtectionSevice? by lazy {
        val service = ARouter.getInstance().build("/price/protection/service").navigation()
        service as? IPriceProtectionSevice
    }

    // -- Data -------------------------------------------------------------------

    /** 首页的 ViewModel */
    private val mainViewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    /** 首页数据模型 */
    private val homeModel: HomeModel by lazy {
        HomeModel()
    }

    /** 悬浮窗权限检查 */
    private val floatPermissionChecker: FloatPermissionChecker by lazy {
        FloatPermissionChecker()
    }

    /** 示例链接弹窗 */
    private val sampleUrlDialog: SampleUrlDialog by lazy {
        SampleUrlDialog(this)
    }

    /** 首页 Banner 弹窗 */
    private val homeBannerDialog: HomeBannerDialog by lazy {
        HomeBannerDialog().setOnGoodsClickListener { goodsInfo ->
            UrlRouterManager.getInstance().openUrl(this@HomeActivityNew, goodsInfo)
        }
    }

    /** 监听首页运营 Banner 的广播 */
    private val homeReceiver: HomeReceiver by lazy {
        HomeReceiver(this)
    }

    /** 悬浮球检查定时任务 */
    private var timerDisposable: n8.c_2? = null

    /** 延迟弹窗任务 */
    private var popupJob: Job? = null

    // -- 悬浮球 -----------------------------------------------------------------

    /**
     * 延迟 1 秒检查悬浮窗权限:
     * 已授权则启动悬浮球服务,否则停止服务并重新检查。
     */
    fun startFloatBallTimer() {
        timerDisposable?.a()
        timerDisposable = k8.l_2.D(1000L, TimeUnit.MILLISECONDS)
            .B(y8.a_2.c())
            .t(m8.a_2.a())
            .y({
                // When permission is missing, the service is stopped and the check is scheduled
                // again, so it repeats until permission is granted.
                if (floatPermissionChecker.hasPermission(this)) {
                    FloatBallStateManager.getInstance().setState(
                        FloatBallStateManager.StateKey.USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE,
                        1
                    )
                    ServiceLauncher.getInstance().setTarget(this, Intent(this, HomeActivityNew::class.java))
                        .start(this, Intent(this, FloatBallService::class.java))
                } else {
                    ServiceLauncher.getInstance().stop(this, Intent(this, FloatBallService::class.java))
                    startFloatBallTimer()
                }
            }, { })
    }

    fun cancelFloatBallTimer() {
        timerDisposable?.a()
    }

    // -- Back Gesture -----------------------------------------------------------

    private var lastBackPressTime: Long = 0

    override fun onBackPressed() {
        // 需要根据 currentFragment 判断是否拦截
        val currentFragment = getCurrentFragment()
        // A fragment that handles back itself (returns true) keeps the activity open and leaves
        // the double-press timer untouched.
        if (currentFragment.onBackPressed()) {
            return
        }

        val now = Calendar.getInstance().time.time
        // A first press, or one more than 2000 ms after the last, only shows the toast and records
        // the time. A second press within 2000 ms exits, e.g. presses at 10 000 and 11 500 ms
        // exit, but 10 000 and 12 500 ms show the toast again.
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
        val mainService = ARouter.getInstance().build("/app/main/service").navigation() as IMainService
        mainService.bindNavigator(viewBinding.navigatorLayout)

        // 注册广播接收器
        val banner = AppConfig.SettingKey.HomeOperationBannerActivity.getKey()
        // This is paired with unregisterReceiver in onDestroy. The receiver holds the activity
        // weakly, so a late broadcast after destruction does nothing.
        registerReceiver(homeReceiver, IntentFilter(banner))

        // 初始化 ViewPager: 禁止左右滑动及切换动画
        viewBinding.viewPager.setScrollable(false)
        viewBinding.viewPager.setScrollWithAnim(false)
        viewBinding.viewPager.adapter = pagerAdapter
        // 所有页面均保留在内存中
        viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count

        // ViewPager 监听 - 根据滑动位置改变 TabBar 选择
        viewBinding.viewPager.addOnPageChangeListener(HomePageChangeListener(this))

        // 初始化底部导航栏
        val navigator = gb.a_2(this)
        navigator.setAdjustMode(true)
        navigator.setAdapter(tabAdapter)
        viewBinding.magicIndicator.setNavigator(navigator)
        tabAdapter.refreshTabs()

        // 切换到指定页
        mainViewModel.getPageIndex().observe(this) { pageIndex ->
            if (pageIndex != null && pageIndex < pagerAdapter.count) {
                viewBinding.viewPager.setCurrentItem(pageIndex)
            }
        }

        mainViewModel.getCollectAction().observe(this) { type ->
            if (type != null) {
                when (type) {
                    0 -> collectService?.reload()
                    1 -> collectService?.refresh()
                }
            }
        }

        mainViewModel.getHomeRequest().observe(this) { request ->
            if (request != null && request >= 0) {
                // Any non-negative request value returns to page 0. Null and negative values are
                // ignored.
                viewBinding.viewPager.setCurrentItem(0)
            }
        }

        // Event Bus: 首页滚动回顶
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:HOME_SCROLL_TOP", Boolean::class.java).observe(this) { b ->
            if (b != null && b) {
                showDefaultUrlPopup(this)
            }
        }

        // 切换到降价提醒页
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_PAGE", Int::class.java).observe(this) {
            viewBinding.viewPager.setCurrentItem(1)
        }

        // 切换到价格保护页
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_PAGE", Int::class.java).observe(this) {
            viewBinding.viewPager.setCurrentItem(2)
        }

        // Event Bus: 未读红点
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_TIP", Int::class.java).observe(this) { i ->
            if (i != null) {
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
            mainViewModel.updateTip(0)
        }

        // Event Bus: 处理账号变更
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_DISPOSE_ACCOUNT", Int::class.java).observe(this) { i ->
            intent.removeExtra("fromPage")
            intent.removeExtra("taskId")
            setFromTask(false)
        }

        // 导航浮层显示状态变化
        LiveEventBus.get("_msg_app_navigetor_status_changed", Boolean::class.java)
            .observe(this) { aBoolean ->
                if (aBoolean != null) {
                    updateBannerVisibility(aBoolean)
                }
            }

        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:SHOW_NAVIGATION_OF_QUERY_URL", Boolean::class.java)
            .observe(this) { show ->
                if (show != null) {
                    tabAdapter.refreshTabs()
                }
            }

        // APP 启动次数统计
        homeModel.updateAppCount()

        homeModel.update(false)

        // 首次进入 APP 时记录时间
        if (homeModel.isFirstIntoApp()) {
            // The first launch time is stored as a string of epoch milliseconds.
            AppRecord.getInstance().setFirstLaunchTime(Calendar.getInstance().time.time.toString())
        }

        val service = taskService
        if (service != null) {
            service.refreshTask()
        }

        updateBannerVisibility(false)

        showBannerActivityIfNeed()

        viewBinding.shadowView.setOnClickListener { _ ->
            // 点击遮罩,关闭导航浮层
            val hs = ARouter.getInstance().build("/app/main/service").navigation()
            val sms = hs as? IMainService
            sms?.setShadowShowing(false)
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Close_Navigator_Shadow", Boolean::class.java).post(false)
        }

        // handleIntent runs last in onCreate, after the observers and adapters are set up.
        // onNewIntent repeats it for later intents.
        handleIntent(intent)

        viewBinding.queryUrlButton.setOnClickListener { _ ->
            AnalyticsTracker.get(this).track("1700002")
            RouterHolder.getInstance().navigate(this, ARouter.getInstance().build("/gwd/config/copyUrl"), null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(homeReceiver)
        AppContext.getInstance().setCallback(null)
        CleanupHelper.getInstance().clear()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // The first launch skips this call, so the provider's dialog flag keeps whatever
        // showBannerActivityIfNeed set.
        if (!homeModel.isFirstIntoApp()) {
            val hs = ARouter.getInstance().build("/home/service").navigation()
            val hsm = hs as? IHomeProvider
            hsm?.setCanShowDialog(!isLogin())
        }
    }

    override fun onStart() {
        super.onStart()
        val stateManager = FloatBallStateManager.getInstance()
        if (stateManager.check(this)) {
            // The flag lives in the companion object, so it outlasts this instance. It is set to
            // true here and not cleared here.
            floatBallChecked = true
        }
        // 更新数量:收藏 + 价保
        if (isLogin()) {
            val c_service = collectService
            if (c_service != null) {
                // A positive cached count is used directly; otherwise the count is loaded and
                // applied in the callback.
                val total_n = c_service.getUnreadCount()
                if (total_n > 0) {
                    tabAdapter.updateCount(1, total_n)
                } else {
                    c_service.loadUnreadCount { total ->
                        tabAdapter.updateCount(1, total)
                    }
                }
            }
            val pp_service = priceProtectionService
            // The callback receives pager index 2, which updateCount maps past the placeholder.
            pp_service?.loadUnreadCount { total ->
                tabAdapter.updateCount(2, total)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        popupJob?.cancel()
    }

    // -- Page Callbacks ---------------------------------------------------------

    /**
     * 获取当前选中 Tab 对应的 Fragment
     */
    override fun getCurrentFragment(): GWDFragment<*> {
        // The current fragment is looked up by ViewPager position, so it depends on the page order
        // in HomePagerAdapter.
        return pagerAdapter.getItem(viewBinding.viewPager.currentItem)
    }

    // -- Intent Handling --------------------------------------------------------

    private fun handleIntent(intent: Intent?) {
        val data = intent?.getStringExtra("Params")
        mainViewModel.setParams(data)

        // The from-task flag is posted for every intent handled, including ones delivered through
        // onNewIntent.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:FromTaskKey").post(isFromTask())
    }

    // -- Banner & Popup ---------------------------------------------------------

    /**
     * 根据导航浮层状态更新遮罩与底部阴影的显示
     */
    private fun updateBannerVisibility(show: Boolean) {
        viewBinding.shadowView.visibility = if (show) View.VISIBLE else View.GONE
        // On compact screens the bottom shadow is always hidden, whatever the navigator overlay
        // state.
        if (ScreenUtil.isCompact(this)) {
            viewBinding.bottomShadow.visibility = View.GONE
        } else {
            if (AppConfig.getInstance().isCenterTabEnabled()) {
                viewBinding.bottomShadow.visibility = View.GONE
            } else {
                viewBinding.bottomShadow.visibility = if (show) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * 显示默认链接弹窗
     *
     * 延迟 1500ms 后展示弹窗
     */
    private fun showDefaultUrlPopup(activity: Activity) {
        if (!homeModel.showDefaultUrlNew()) return

        // Only one delayed popup is pending at a time. onStop and page changes also cancel it.
        popupJob?.cancel()
        popupJob = lifecycleScope.launch(Dispatchers.Main) {
            // The checks below run after the delay, so they reflect the state 1500 ms later, not
            // the state at the call.
            delay(1500)

            // 导航浮层展示中则不展示
            val hs = ARouter.getInstance().build("/app/main/service").navigation()
            val hsm = hs as? IMainService
            if (hsm != null && hsm.isShadowShowing()) {
                return@launch
            }

            // ViewModel 标记为不可展示时不展示
            val aBoolean = mainViewModel.getShowSample().value
            if (aBoolean != null && !aBoolean) {
                return@launch
            }

            // 不是首页不显示
            if (viewBinding.viewPager.currentItem != 0) {
                return@launch
            }

            // 显示
            sampleUrlDialog.setOnResultListener { success ->
                if (!success) return@setOnResultListener
                val sampleUrl = AppConfig.getInstance().getSampleUrl()
                // An empty sample URL means the success result opens nothing.
                if (TextUtils.isEmpty(sampleUrl)) return@setOnResultListener

                val urlDetail = UrlDetailParam.Builder()
                    .setUrl(sampleUrl)
                    .setDefault(true)
                    .setShowEvents("400007", "400006", "400008", "400019")
                    .setClickEvents("400020", "400021", "400022", "400023")
                    .build()
                RouterHolder.getInstance().openUrlDetail(activity, urlDetail, null)
            }.show(activity)

            // This setting is written once the dialog is shown, whatever result the dialog later
            // reports.
            AppConfig.getInstance().putSetting(AppConfig.SettingKey.ShowPriceHistoryQueryTip, "show")
        }
    }

    /**
     * 按优先级展示默认链接弹窗或首页运营 Banner
     */
    private fun showBannerActivityIfNeed() {
        // When the activity was started from a task, no popup or banner is considered here.
        if (isFromTask()) {
            return
        }

        val hs = ARouter.getInstance().build("/home/service").navigation()
        val hsm = hs as? IHomeProvider
        // Dialogs from the home provider are blocked first. They are re-enabled at the end only
        // when neither the default popup nor the banner path was taken and this is not the first
        // launch.
        hsm?.setCanShowDialog(false)

        if (homeModel.showDefaultUrlNew()) {
            // 默认展示链接弹窗
            showDefaultUrlPopup(this)
            LogUtil.d(TAG, "showBannerActivityIfNeed: 默认弹窗")
            return
        }

        // An already visible sample or banner dialog prevents a second one from being stacked.
        if (homeModel.showHomeBannerActivityIfNeedNew()) {
            // 示例弹窗展示中则不展示 Banner
            if (sampleUrlDialog.isShowing()) {
                return
            }

            // Banner 弹窗已展示
            if (homeBannerDialog.isShowing()) {
                return
            }

            LogUtil.d(TAG, "showBannerActivityIfNeed: 验证是否超级红包")

            homeModel.operatBigBanner(this) { goodsInfo, showClose ->
                // 显示 Banner
                homeBannerDialog
                    .setShowClose(showClose)
                    .setGoodsInfo(goodsInfo)
                homeBannerDialog.show(this)
            }
            return
        }

        if (!homeModel.isFirstIntoApp()) {
            val hs2 = ARouter.getInstance().build("/home/service").navigation()
            val hsm2 = hs2 as? IHomeProvider
            hsm2?.setCanShowDialog(!isLogin())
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

        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)
        /**
         * This list is filled once, when the adapter is constructed. It reads the activity's lazy
         * fragments in page order 0 to 3, so page numbers used elsewhere (0 home, 1 降价提醒, 2 价格保护,
         * 3 我的) depend on this order. If the reference is already cleared, the list and count stay
         * empty.
         */
        private val fragmentList: ArrayList<GWDFragment<*>> = ArrayList<GWDFragment<*>>().apply {
            val activity = activityRef.get()
            if (activity != null) {
                add(activity.homeFragment)
                add(activity.collectionFragment)
                add(activity.priceProtectionFragment)
                add(activity.mineFragment)
            }
        }

        override fun getItem(position: Int): GWDFragment<*> {
            return fragmentList[position]
        }

        override fun getCount(): Int = fragmentList.size

        /**
         * Returning POSITION_NONE makes FragmentStatePagerAdapter treat every page as changed
         * whenever notifyDataSetChanged is called.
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
            activity?.viewBinding?.magicIndicator?.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val activity = activityRef.get() ?: return

            // 开启中间 Tab 时,第 2 页之后的 Tab 下标需要跳过占位项
            val newPosition2 = if (AppConfig.getInstance().isCenterTabEnabled() && position > 1) position + 1 else position
            activity.viewBinding.magicIndicator.onPageScrolled(newPosition2, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            val activity = activityRef.get() ?: return

            val newPosition2 = if (AppConfig.getInstance().isCenterTabEnabled() && position > 1) position + 1 else position
            activity.viewBinding.magicIndicator.onPageSelected(newPosition2)

            activity.popupJob?.cancel()
            val fragment = activity.getCurrentFragment()
            fragment.setState(StateProvider.getInstance().get(activity))
            fragment.setLogin(activity.isLogin())

            // 清除当前 Tab 的计数
            activity.tabAdapter.updateCount(position, 0)

            when (position) {
                0 -> activity.showDefaultUrlPopup(activity)
                1 -> {
                    // 业务统计
                    AnalyticsTracker.get(activity).track("1000001")
                    val hasNewCount = activity.tabAdapter.getCountOfTab(1) > 0
                    activity.mainViewModel.updateTip(0)
                    val c_service = activity.collectService
                    if (c_service != null) {
                        c_service.onShow()
                        if (hasNewCount) {
                            c_service.refresh()
                        }
                    }
                }
                2 -> {
                    val pp_service = ARouter.getInstance().build("/price/protection/service").navigation() as? IPriceProtectionSevice
                    if (pp_service != null) {
                        pp_service.onShow()
                        pp_service.refresh()
                        pp_service.checkTip(activity)
                    }
                }
                3 -> {
                    AnalyticsTracker.get(activity).track("700017")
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
            activity?.showBannerActivityIfNeed()
        }
    }

    // -- Bottom Tab Adapter -----------------------------------------------------

    /**
     * 底部导航栏适配器
     *
     * 使用 WeakReference 避免内存泄漏
     */
    class BottomTabAdapter(activity: HomeActivityNew) : hb.a_2() {

        /**
         * 底部导航栏点击监听器
         */
        interface OnTabClickListener {
            fun onTabClick(position: Int)
        }

        private val activityRef: WeakReference<HomeActivityNew> = WeakReference(activity)
        private var countList: ArrayList<Int> = arrayListOf()
        private var titleList: ArrayList<String> = arrayListOf()
        private var imageList: ArrayList<Int> = arrayListOf()
        private var tabClickListener: OnTabClickListener? = null

        override fun a(): Int = titleList.size

        override fun c(context: Context, index: Int): hb.d_2 {
            val simplePagerTitleView = jb.a_2(context)
            simplePagerTitleView.setContentView(R.layout.item_tab_title)
            val countLabel = simplePagerTitleView.findViewById<TextView>(R.id.label)
            // Counts above 99 are capped in the label, e.g. 150 shows "+99". A count of 0 hides
            // the label.
            countLabel.text = if (countList[index] > 99) "+99" else "+" + countList[index]
            countLabel.visibility = if (countList[index] > 0) View.VISIBLE else View.GONE
            val titleIV = simplePagerTitleView.findViewById<ImageView>(butterknife.R.id.icon)
            // Placeholder slots carry image 0, so no resource is set for them.
            if (imageList[index] != 0) {
                titleIV.setImageResource(imageList[index])
            }
            val titleTV = simplePagerTitleView.findViewById<TextView>(butterknife.R.id.title)
            titleTV.text = titleList[index]
            simplePagerTitleView.setOnPagerTitleChangeListener(TabColorChangeListener(titleTV, titleIV))
            simplePagerTitleView.setOnClickListener {
                onTabClick(index, this, it)
            }
            return simplePagerTitleView
        }

        override fun b(context: Context): hb.c_2? = null

        fun setOnTabClickListener(listener: OnTabClickListener) {
            tabClickListener = listener
        }

        /**
         * 刷新 Tab 数据;开启中间 Tab 时插入占位项
         */
        fun refreshTabs() {
            // All three lists are rebuilt together so they keep the same length and order: 4
            // entries, or 5 with the center placeholder at index 2. a() reports titleList.size,
            // which c() then indexes into the other lists.
            countList = arrayListOf(0, 0).apply {
                if (AppConfig.getInstance().isCenterTabEnabled()) {
                    add(0)
                }
                add(0)
                add(0)
            }
            titleList = arrayListOf("首页", "降价提醒").apply {
                if (AppConfig.getInstance().isCenterTabEnabled()) {
                    add("")
                }
                add("价格保护")
                add("我的")
            }
            imageList = arrayListOf(R.drawable.ic_tab_0, R.drawable.ic_tab_1).apply {
                if (AppConfig.getInstance().isCenterTabEnabled()) {
                    add(0)
                }
                add(R.drawable.ic_tab_2)
                add(R.drawable.ic_tab_3)
            }
            e()
            val activity = activityRef.get()
            if (activity != null) {
                activity.viewBinding.queryUrlButton.visibility = if (AppConfig.getInstance().isCenterTabEnabled()) View.VISIBLE else View.GONE
                activity.viewBinding.tabBackground.visibility = if (AppConfig.getInstance().isCenterTabEnabled()) View.GONE else View.VISIBLE
                // 根据屏幕调整中间 Tab 背景的宽高比
                val layoutW = activity.viewBinding.centerTabBackground
                val constraintLP = layoutW.layoutParams as ConstraintLayout.LayoutParams
                // The center tab background keeps a fixed aspect ratio: 1500:216 on compact
                // screens and 1500:276 otherwise.
                constraintLP.dimensionRatio = if (ScreenUtil.isCompact(activity)) "1500:216" else "1500:276"
                layoutW.layoutParams = constraintLP
                activity.viewBinding.centerTabBackground.visibility = if (AppConfig.getInstance().isCenterTabEnabled()) View.VISIBLE else View.GONE
                if (AppConfig.getInstance().isCenterTabEnabled()) {
                    activity.viewBinding.bottomShadow.visibility = View.GONE
                } else {
                    if (ScreenUtil.isCompact(activity)) {
                        activity.viewBinding.bottomShadow.visibility = View.GONE
                    } else {
                        activity.viewBinding.bottomShadow.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * 更新数量
         */
        fun updateCount(index: Int, total: Int) {
            // The bound is checked against the unshifted index, and nothing is written when it is
            // out of range.
            if (index < countList.size) {
                // The index is a pager position; with the center tab on, positions above 1 shift
                // by one to skip the placeholder slot. For example, updateCount(2, 5) writes
                // countList[3], the 价格保护 tab. Negative totals are stored as 0.
                countList[if (AppConfig.getInstance().isCenterTabEnabled() && index > 1) index + 1 else index] = if (total < 0) 0 else total
                e()
            }
        }

        /**
         * 获取指定 Tab 的数量
         */
        fun getCountOfTab(index: Int): Int {
            // This uses the same pager-to-tab shift as updateCount. With the center tab on, page 3
            // reads countList[4], and an index past the list returns 0.
            val realIndex = if (AppConfig.getInstance().isCenterTabEnabled() && index > 1) index + 1 else index
            return if (realIndex < countList.size) countList[realIndex] else 0
        }

        private fun onTabClick(index: Int, adapter: BottomTabAdapter, v: View) {
            // This is the reverse of the pager-to-tab shift: with the center tab on, tab 3 maps to
            // page 2 and tab 4 to page 3.
            val newPosition = if (AppConfig.getInstance().isCenterTabEnabled() && index > 1) index - 1 else index
            val activity = adapter.activityRef.get() ?: return
            // 当前已在该页 → 让对应 fragment 处理再次点击
            if (activity.viewBinding.viewPager.currentItem == newPosition) {
                // A reselect is only reported when the tapped tab's page is already current. It is
                // reported before setCurrentItem, which then leaves the page unchanged.
                adapter.tabClickListener?.onTabClick(newPosition)
            }
            // 再驱动 ViewPager 切换
            activity.viewBinding.viewPager.setCurrentItem(newPosition)
        }

        /**
         * Tab 选中状态监听器
         */
        class TabColorChangeListener(
            private val titleView: TextView,
            private val iconView: ImageView
        ) : jb.a_2.b_2 {
            override fun a(index: Int, totalCount: Int) {
                titleView.isSelected = false
                iconView.isSelected = false
            }
            override fun b(leavingPercent: Int, leftToRight: Int, leavePercent: Float, rightToLeft: Boolean) {}
            override fun c(enterPercent: Int, leftToRight: Int) {
                titleView.isSelected = true
                iconView.isSelected = true
            }
            override fun d(enterPercent: Int, leftToRight: Int, enterPercentF: Float, rightToLeft: Boolean) {}
        }
    }
}

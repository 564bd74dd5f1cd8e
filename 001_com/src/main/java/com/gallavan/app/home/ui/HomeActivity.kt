/*
 * Hosts the main screen: a pager of up to four fragments (home, price-drop alerts, price
 * protection and an app-center page) with a custom bottom navigator whose tabs show count badges.
 * Pages change through navigator taps, view-model LiveData and event-bus messages, and the scroll
 * listener passes each change back to the navigator so the two stay in step. When the center
 * query-URL shortcut is on, the navigator gains an empty slot at index 2, so every index passed
 * between pages and slots above 1 is shifted by one. A delayed coroutine picks between the
 * sample-product dialog, the large banner and an update prompt, and its flags gate the clipboard
 * check in needCheckUpdateData.
 */
package com.gallavan.app.home.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.gallavan.app.R
import com.gallavan.app.databinding.ActivityHomeBinding
import com.gallavan.app.floatball.utils.FloatConfigManager
import com.gallavan.app.home.model.HomeModel
import com.gallavan.app.home.vm.MainViewModel
import com.gallavan.app.home.widget.HomeBannerDialog
import com.gallavan.app.home.widget.SampleUrlDialog
import com.gallavan.app.mine.ui.AppCenterFragment
import com.gallavan.app.receiver.HomeBannerBroadcastReceiver
import com.gallavan.app.router.ICollectService
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.net.NetConfigManager
import com.gallavan.core.push.PushManager
import com.gallavan.core.receiver.ReceiverManager
import com.gallavan.core.router.IHomeProvider
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDFragment
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.ToastManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.vm.AppConfigViewModel
import com.gallavan.router.main.IMainService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import java.util.Calendar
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
 * 首页
 */
class HomeActivity : BaseActivity<ActivityHomeBinding>() {

    /**
     * Model used for launch counting, first-entry checks and the decisions about which startup
     * dialog to show.
     */
    private val mHomeModel by lazy { HomeModel() }
    /**
     * Obtained through ViewModelProvider, so it is scoped to this activity and keeps its LiveData
     * across configuration changes; observed in onCreate for page and tab switches.
     */
    private val mMainViewModel: MainViewModel by lazy {
        ViewModelProvider(this)[MainViewModel::class.java]
    }
    /**
     * Pending delayed sample-dialog launch from isDefault; kept so a new request, a page change or
     * onStop can cancel it before its 1500 ms wait ends.
     */
    private var showSampleDialogJob: Job? = null

    /**
     * 是否展示了超级红包弹窗，null 表示未确定
     */
    private var showHomeBigDialog: Boolean? = null
    /**
     * True while showBannerActivityIfNeed waits out its delay and decides, which makes
     * needCheckUpdateData return false; every branch of that coroutine sets it back to false.
     */
    private var loadingBigPhoto: Boolean?  = false

    override fun createViewBinding(): ActivityHomeBinding {
        return ActivityHomeBinding.inflate(layoutInflater)
    }

    /**
     * Resolved through the router by path on first use; the safe cast leaves it null when the
     * route yields nothing or something that is not a GWDFragment, and ViewPagerAdapter then
     * leaves the page out.
     */
    private val homeFragment by lazy {
        GoRouter.getInstance().build("/home/fragment").go()  as? GWDFragment
    }

    private val collectFragment by lazy {
        GoRouter.getInstance().build("/users/collection/fragment").go() as? GWDFragment
    }

    private val worthFragment by lazy {
        GoRouter.getInstance().build("/price/protection/fragment").go() as? GWDFragment
    }

    /**
     * Unlike the routed pages this one is built directly, so it is the only page the adapter adds
     * without a null check.
     */
    private val mineFragment by lazy {
        AppCenterFragment.INSTANCE()
    }

    /**
     * Created on first use in onCreate; the callback passes a tap on the already selected tab to
     * that fragment's onReClickTab, with the index checked against the page count.
     */
    private val appNavigatorAdapter by lazy {
        AppNavigatorAdapter(this).apply {
            callback = object : AppNavigatorAdapter.Callback {
                override fun reClickNavigator(index: Int) {
                    if (index < this@HomeActivity.viewPagerAdapter.count) {
                        this@HomeActivity.viewPagerAdapter.getItemFragment(index)?.onReClickTab()
                    }
                }
            }
        }
    }

    /**
     * Its init block reads the three routed fragments and the app-center fragment, so creating it
     * resolves all of them at once.
     */
    private val viewPagerAdapter by lazy {
        ViewPagerAdapter(this, this.supportFragmentManager)
    }

    /**
     * Services looked up by interface; either may be null, so each use goes through a safe call.
     */
    private val iCollectService by lazy {
        GoRouter.getInstance().getService(ICollectService::class.java)
    }
    private val iWorthService by lazy {
        GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
    }

    /**
     * Order matters here: the pager gets its adapter before the navigator is built, and the
     * navigator's lists are filled by update() only after its adapter is set, so the first layout
     * matches the current center-shortcut setting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoRouter.getInstance().getService(IMainService::class.java)?.setBottomView(viewBinding.bottomView)
        // Registered under the config key of the home operation banner and unregistered again in
        // onDestroy.
        ReceiverManager.registerReceiver(this, homeBannerChangedReceiver, ConfigManager.Config.HomeOperationBannerActivity.key())
        //viewPager
        viewBinding.container.run {
            setScrollable(false)
            setScrollWithAnim(false)
            adapter = viewPagerAdapter
            // The limit equals the page count so no page is torn down when switching tabs; with
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
            offscreenPageLimit = viewPagerAdapter.count
            // The listener holds the activity weakly, so the pager does not keep it alive.
            addOnPageChangeListener(WeakViewPagerScrollListener(this@HomeActivity))
        }
        //底部导航
        viewBinding.magicIndicator.run {
            val commonNavigator = CommonNavigator(this@HomeActivity)
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = appNavigatorAdapter
            navigator = commonNavigator
            appNavigatorAdapter.update()
        }
        //事件监听
        mMainViewModel.getViewPagerCurrentIndexLiveData().observe(this) { index ->
            if (null == index) return@observe
            // Indexes at or beyond the page count are ignored, e.g. 3 when a routed fragment was
            // missing and only three pages exist.
            if (index < viewPagerAdapter.count) {
                viewBinding.container.currentItem = index
            }
        }
        // 0 selects the all-items tab of the price-drop page and 1 the drop tab; other values do
        // nothing.
        mMainViewModel.getCollectTabCurrentIndexLiveData().observe(this) { index ->
            if (null == index) return@observe
            if (index == 0) {
                iCollectService?.selectedTabOfAll()
            } else if (index == 1) {
                iCollectService?.selectedTabOfDown()
            }
        }
        // Any non-negative position only returns to page 0, and only if the pager has pages; the
        // value itself is not used further.
        mMainViewModel.getZdmToPositionLiveData().observe(this) { position ->
            if (null != position && position >= 0) {
                if (viewBinding.container.adapter?.count ?: 0 > 0) {
                    viewBinding.container.currentItem = 0
                }
            }
        }

        // A true value re-runs the sample-dialog check, which still requires page 0 and the home
        // list scrolled to top.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:HOME_SCROLL_TOP", Boolean::class.java).observe(this) {
            if (it != null && it) {
                isDefault(this)
            }
        }

        //跳转降价提醒
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_PAGE", Int::class.java).observe(this) {
            /**降价提醒*/
            viewBinding.container.adapter?.count?.let {
                // The count check guards against the page being absent; with a single page, index
                // 1 is never selected.
                if (it > 1) viewBinding.container.currentItem = 1
            }
        }
        //跳转价格保护
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_PAGE", Int::class.java).observe(this) {
            /**价格保护*/
            viewBinding.container.adapter?.count?.let {
                if (it > 2) viewBinding.container.currentItem = 2
            }
        }
        //清空降价提醒数量
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_REMOVE_TIPS", Int::class.java).observe(this) {
            // Clears the alert count held by the view model; the navigator badge is cleared
            // separately by the SERVICE_SCROLL_FOLLOW_TIP event.
            mMainViewModel.setCollectTipCount(0)
        }
        //更新降价提醒的小红点
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_FOLLOW_TIP", Int::class.java).observe(this) {
            /**降价提醒*/
            it?.let {
                // Any non-null value clears the badge; the posted number is not used. Slot 1 is
                // never shifted by the center shortcut.
                appNavigatorAdapter.updateCountOfIndex(1, 0)
            }
        }
        //更新价格保护的小红点
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_SCROLL_WORTH_TIP", Int::class.java).observe(this) {
            /**价格保护*/
            it?.let {
                // Page index 2 is passed, and updateCountOfIndex moves it to slot 3 when the
                // center shortcut is on.
                appNavigatorAdapter.updateCountOfIndex(2, 0)
            }
        }
        //接收注销，重置入口类型
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:SERVICE_DISPOSE_ACCOUNT", Int::class.java).observe(this) {
            /**接收注销，重置入口类型*/
            intent.removeExtra("fromPage")
            // Clearing isFromTask lets later banner checks run, since showBannerActivityIfNeed
            // returns at once while it is true.
            intent.removeExtra("taskId")
            isFromTask = false
        }
        LiveEventBus.get("_msg_app_navigetor_status_changed", Boolean::class.java).observe(this) {
            /**底部导航栏状态改变*/
            if (it != null) {
                setNavigatorHideShow(it)
            }
        }
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:SHOW_NAVIGATION_OF_QUERY_URL", Boolean::class.java).observe(this) {
            /**是否展示中间的底部路引*/
            if (it != null) {
                // The value is only checked for null; update() rereads the switch from
                // ConfigManager and rebuilds every tab list.
                appNavigatorAdapter.update()
            }
        }
        LiveEventBus.get<Any>("com.gallavan.core.eventbus.EventCode:Main:Home:HOME_BANNER_CAHNGED_EVENT_KEY").observe(this){
            showBannerActivityIfNeed()
        }

        //更新app启动次数
        mHomeModel.updateAppCount()
        // On the first entry the current time in milliseconds, as a string, is sent as the
        // new-user status.
        if (mHomeModel.isFirstIntoApp()) {
            NetConfigManager.shared().updateNewUserStatus("${Calendar.getInstance().time.time}")
        }
        iTaskService?.clearTaskActivity()
        // The extra navigation bar starts hidden, which also settles the initial shadow state.
        setNavigatorHideShow(false)
        showBannerActivityIfNeed()
        // Tapping the bar closes the all-categories view and posts false to close the navigator
        // shadow.
        viewBinding.navigationbar.setOnClickListener {
            GoRouter.getInstance().getService(IMainService::class.java)?.toggleAllCategories(false)
            LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Close_Navigator_Shadow", Boolean::class.java).post(false)
        }

        mHomeModel.update(false)
        viewBinding.navigationQueryUrl.setOnClickListener {
            UMengUtil.getInstance(this).commit("1700002")
            RouterManager.shared().startActivity(this, GoRouter.getInstance().build("/gwd/config/copyUrl"), null)
        }
        // Runs last, so the FromTaskKey event is posted only after all observers above are in
        // place.
        parseIntent(intent)
    }

    /**
     * 配置是否需要检测剪切板
     */
    override fun needCheckUpdateData(): Boolean {
        // Only an explicit false in both flags allows the clipboard check; a null banner state, a
        // shown banner (true) or a pending decision each block it.
        val bigDialogShow = showHomeBigDialog == false && loadingBigPhoto == false
        return  bigDialogShow
    }

    override fun onCopyTextDialogShow(isShow: Boolean?) {
        super.onCopyTextDialogShow(isShow)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Parses the activity's current intent, so its Params extra reaches the view model again.
        parseIntent(this.intent)
    }

    private fun parseIntent(intent: Intent?) {
        // A missing Params extra is passed on as null.
        mMainViewModel.parseParam(intent?.getStringExtra("Params"))
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:FromTaskKey").post(isFromTask)
    }

    override fun onStart() {
        super.onStart()
        if (FloatConfigManager.share().intoSettingPage(this)) {
            INTO_PERMISSION_SUCCESSED = true
        }
        // Badges are refreshed only for logged-in users.
        if (hasLogined()) {
            iCollectService?.let {ics->
                val collectTip = ics.getCollectTip()
                // A cached positive count is shown at once; otherwise the service is asked and the
                // badge is set from its callback, so a zero cache means a new request on each
                // start.
                if (collectTip > 0) {
                    appNavigatorAdapter.updateCountOfIndex(1, collectTip)
                } else {
                    ics.collectTip(object :
                        ICollectService.CollectionTipCallBack {
                        override fun onClollectip(value: Int) {
                            appNavigatorAdapter.updateCountOfIndex(1, value)
                        }
                    })
                }
            }

            // The price-protection count goes to page index 2, which updateCountOfIndex maps to
            // the right slot.
            iWorthService?.priceProtectionTip {
                appNavigatorAdapter.updateCountOfIndex(2, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first entry skips the bottom login prompt; later it is shown when the user is not
        // logged in.
        if (!mHomeModel.isFirstIntoApp()) {
            GoRouter.getInstance().getService(IHomeProvider::class.java)?.showBottomTaskLogin(!hasLogined())
        }
    }

    /**
     * 判断是否需要显示弹窗，以及检测剪切板
     *
     */
    private fun showBannerActivityIfNeed() {
        // No startup dialog is considered when the screen was opened from a task.
        if (isFromTask) return
        // Set before the delay so clipboard checks stay blocked for the whole 600 ms wait and the
        // decision that follows.
        loadingBigPhoto = true
        lifecycleScope.launch(Dispatchers.Main) {
            delay(600)
            // The bottom login prompt is hidden while a dialog may appear; branches that fall
            // through to the end show it again.
            GoRouter.getInstance().getService(IHomeProvider::class.java)?.showBottomTaskLogin(false)
            // The sample-product dialog comes first: when it is due, isDefault schedules it and
            // neither the banner nor an update prompt is considered.
            if (mHomeModel.showDefaultUrlNew()) {
                loadingBigPhoto = false
                isDefault(this@HomeActivity)
                GWDLoger.d(TAG, "showBannerActivityIfNeed: 默认弹窗")
                return@launch
            }
            if (mHomeModel.showHomeBannerActivityIfNeedNew()) {
                // The large banner is tried only when the copy-text dialog is not showing;
                // otherwise the banner state becomes null, which keeps needCheckUpdateData false.
                if (AppConfigViewModel.getInstance().notShowCopyTextDialog()) {
                    Log.d(TAG, "showBannerActivityIfNeed: Dialog-> 超级红包需要展示")
                    //首页同时展示 超级红包、样品引流
                    if (sampleUrlDialog.isShowing) {
                        /** 引流弹窗已经展示，不再展示超级弹窗 */
                        showHomeBigDialog = false
                        loadingBigPhoto = false
                        return@launch
                    }else if (homeBannerDialog.isShow){
                        /** 超级弹窗已经展示 */
                        showHomeBigDialog = false
                        loadingBigPhoto = false
                        return@launch
                    }
                    GWDLoger.d(TAG, "showBannerActivityIfNeed: 验证是否超级红包")
                    // Stores the model's result as the banner state; the lambda shows the dialog
                    // only for a non-empty image URL, and the dialog's callback opens its link
                    // through the URL router.
                    showHomeBigDialog = mHomeModel.operatBigBanner(this@HomeActivity) { imageUrl, clickUrl ->
                        ///大屏弹窗浮窗
                        if (!TextUtils.isEmpty(imageUrl)) {
                            homeBannerDialog.setClickUrl(clickUrl).setImageUrl(imageUrl)
                            homeBannerDialog.show(this@HomeActivity)
                        }
                    }
                    loadingBigPhoto = false
                    return@launch
                } else {
                    showHomeBigDialog = null
                    loadingBigPhoto = false
                }
            } else {
                // With no banner due, the state becomes false so clipboard checks may run, and an
                // update prompt follows when the config asks for it.
                showHomeBigDialog = false
                loadingBigPhoto = false
                if (ConfigManager.shared().appShowUpdateInfoIfNeed()) {
                    // 展示升级内容
                    onAppUpdateReceiverIntent()
                }
            }
            // Reached only by the null-state branch and the no-banner branch; the branches that
            // return early skip the bottom login prompt.
            loadingBigPhoto = false
            if (!mHomeModel.isFirstIntoApp()) GoRouter.getInstance().getService(IHomeProvider::class.java)?.showBottomTaskLogin(!hasLogined())
        }
    }

    /**
     * Created once and reused, so isShowing reflects the same instance that isDefault shows.
     */
    private val sampleUrlDialog: SampleUrlDialog by lazy { SampleUrlDialog(this) }
    /**
     * The callback opens the tapped banner link through the URL router.
     */
    private val homeBannerDialog: HomeBannerDialog by lazy {
        HomeBannerDialog().setCallback { link ->
            UrlRouterManager.getInstance().openUrl(this@HomeActivity, link)
        }
    }

    /**
     * At most one sample-dialog launch is pending: each call cancels the previous job before
     * starting its own.
     */
    private fun isDefault(activity: Activity) {
        if (!mHomeModel.showDefaultUrlNew()) return
        showSampleDialogJob?.cancel()
        showSampleDialogJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(1500)
            // A null scrolled-top value still passes; only an explicit false skips the dialog.
            if (mMainViewModel.getHomeScorlledTopLiveData().value == false) return@launch
            // The dialog is dropped if the user left the home page during the 1500 ms wait.
            if (this@HomeActivity.viewBinding.container.currentItem != 0) return@launch
            // On confirm the sample product URL from config opens the product detail page; an
            // empty URL does nothing.
            sampleUrlDialog.setCallback { confirm ->
                if (confirm) {
                    val url = ConfigManager.shared().getSampleProductUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val param = UrlDetailParam.Builder()
                            .setUrl(url)
                            .setFromTip(true)
                            .setEventId("400007", "400006", "400008", "400019")
                            .setRebateEvenID("400020", "400021", "400022", "400023")
                            .build()
                        RouterManager.shared().startUrlProductDetailNew(activity, param, null)
                    }
                }
            }.show(activity)
            // Records the ShowPriceHistoryQueryTip config as shown once the dialog has been
            // displayed.
            ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPriceHistoryQueryTip, "show")
        }
    }

    /**
     * 夜间模式或开启底部样品路引时不显示阴影，否则阴影与导航栏的显示相反
     */
    private fun setNavigatorHideShow(isShow: Boolean) {
        viewBinding.navigationbar.isVisible = isShow
        // Dark mode is checked first, so it hides the shadow whatever the shortcut is; in light
        // mode without the shortcut, isShow true hides the shadow and false shows it.
        when {
            DarkModeUtils.isDarkMode(this) -> {
                viewBinding.shadowView.isVisible = false
            }
            ConfigManager.shared().showNavigationQueryUrl() -> {
                viewBinding.shadowView.isVisible = false
            }
            else -> {
                viewBinding.shadowView.isVisible = isShow.not()
            }
        }
    }

    /**
     * Builds the bottom tabs from three parallel lists (counts, titles, icons) that update()
     * rebuilds together; the activity is held weakly and touched only while still alive.
     */
    class AppNavigatorAdapter(activity: HomeActivity) : CommonNavigatorAdapter() {

        /**
         * Badge counts by navigator slot; empty until update() runs, so updateCountOfIndex does
         * nothing before then.
         */
        private var countList = arrayListOf<Int>()
        private var titleList = arrayListOf<String>()
        private var imageList = arrayListOf<Int>()
        private val weakReference = WeakReference(activity)
        var callback: Callback? = null

        /**
         * Takes a page index and maps it to a slot; negative counts are stored as 0. Example:
         * updateCountOfIndex(2, 5) with the shortcut on sets countList[3] to 5, and with it off
         * countList[2].
         */
        fun updateCountOfIndex(index: Int, count: Int) {
            if (index < countList.size) {
                val i = if(ConfigManager.shared().showNavigationQueryUrl() && index > 1) index + 1 else index
                countList[i] = if (count < 0) 0 else count
                notifyDataSetChanged()
            }
        }

        /**
         * 底部路引开关
         */
        fun update() {
            // Saves the two live badges before rebuilding: slot 1 for alerts and the
            // price-protection slot, which is 3 with the shortcut on and 2 without, then writes
            // them back in the new layout.
            val couponCount = if (countList.size > 1) countList[1] else 0
            val collectCount = if (countList.size > 0) {
                if (ConfigManager.shared().showNavigationQueryUrl() && countList.size > 3) {
                    countList[3]
                } else {
                    if (countList.size > 2) {
                        countList[2]
                    } else 0
                }
            } else 0
            // Example: with the shortcut on, counts [0,5,0,7,0] give couponCount 5 and
            // collectCount 7 and are rebuilt as [0,5,0,7,0]; with it off the same two values give
            // [0,5,7,0].
            countList = arrayListOf(0, couponCount)
            if (ConfigManager.shared().showNavigationQueryUrl()) {
                countList.add(0)
            }
            countList.add(collectCount)
            countList.add(0)
            titleList = arrayListOf("首页", "降价提醒")
            if (ConfigManager.shared().showNavigationQueryUrl()) {
                // The center slot gets an empty title and icon 0, so getTitleView sets no icon for
                // it.
                titleList.add("")
            }
            titleList.add("价格保护")
            titleList.add("我的")
            imageList = arrayListOf(
                R.drawable.home_tab_guonei_selector,
                R.drawable.home_tab_collection_selector,
            )
            if (ConfigManager.shared().showNavigationQueryUrl()) {
                imageList.add(0)
            }
            imageList.add(R.drawable.home_tab_price_protect_selector)
            imageList.add(R.drawable.home_tab_mine_selector)
            notifyDataSetChanged()
            // The center shortcut view and center background appear only when the switch is on;
            // the normal background is shown otherwise.
            weakReference.get()?.let { activity ->
                activity.viewBinding.navigationQueryUrl.isVisible = ConfigManager.shared().showNavigationQueryUrl()
                activity.viewBinding.run {
                    magicIndicatorBackgroundNormal.isVisible = ConfigManager.shared().showNavigationQueryUrl().not()
                    magicIndicatorBackgroundCenter.layoutParams = (magicIndicatorBackgroundCenter.layoutParams as ConstraintLayout.LayoutParams).apply {
                        // Dark mode gives the center background a different aspect ratio.
                        dimensionRatio = if (DarkModeUtils.isDarkMode(activity)) "1500:216" else  "1500:276"
                    }
                    magicIndicatorBackgroundCenter.isVisible = ConfigManager.shared().showNavigationQueryUrl()
                    // Here the shortcut switch is checked before dark mode; with neither, the
                    // shadow is shown.
                    when {
                        ConfigManager.shared().showNavigationQueryUrl() -> {
                            shadowView.isVisible = false
                        }
                        DarkModeUtils.isDarkMode(activity) -> {
                            /**夜间模式，隐藏阴影*/
                            shadowView.isVisible = false
                        }
                        else -> {
                            /**默认状态， 显示阴影*/
                            shadowView.isVisible = true
                        }
                    }
                }
            }
        }

        /**
         * The tab count is the title count: four, or five with the center slot.
         */
        override fun getCount(): Int {
            return titleList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return CommonPagerTitleView(context).apply {
                setContentView(R.layout.item_home_tab)

                val countView = findViewById<TextView>(R.id.home_tab_count)!!
                if (index < countList.size) {
                    // Counts above 99 read "+99", others "+n", and a zero count hides the badge.
                    // Example: 120 gives "+99", 7 gives "+7".
                    countView.text = if (countList[index] > 99) "+99" else "+" + countList[index].toString()
                    countView.isVisible = countList[index] > 0
                }

                val finalIndex = index
                val image = findViewById<ImageView>(R.id.icon)!!
                // Slots whose icon is 0 keep the layout's own image.
                if (finalIndex < imageList.size && imageList[finalIndex] != 0) {
                    image.setImageResource(imageList[finalIndex])
                }
                val title = findViewById<TextView>(R.id.title)!!
                title.text = titleList[finalIndex]

                // Selection only toggles the selected state of title and icon and the title's bold
                // typeface; leave and enter progress is ignored.
                setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        title.isSelected = true
                        title.typeface = Typeface.DEFAULT_BOLD
                        image.isSelected = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        title.isSelected = false
                        title.typeface = Typeface.DEFAULT
                        image.isSelected = false
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                })

                // Example: with the shortcut on, tapping slot 3 selects page 2; tapping the page
                // that is already current also calls reClickNavigator.
                setOnClickListener {
                    // 中间路引占一个导航位，映射为页面下标
                    val i = if (ConfigManager.shared().showNavigationQueryUrl() && finalIndex > 1) finalIndex - 1 else finalIndex
                    weakReference.get()?.let { activity ->
                        if (activity.viewBinding?.container?.currentItem == i) {
                            callback?.reClickNavigator(i)
                        }
                        activity?.viewBinding?.container?.currentItem = i
                    }
                }
            }
        }

        /**
         * No indicator is drawn under the tabs.
         */
        override fun getIndicator(context: Context?): IPagerIndicator? {
            return null
        }

        interface Callback {
            fun reClickNavigator(index: Int)
        }
    }

    /**
     * Holds the pages in a list built once in init; getItemPosition returns POSITION_NONE, so a
     * data-set change makes the pager recreate every page rather than keep positions.
     */
    class ViewPagerAdapter(activity: HomeActivity, fm: FragmentManager) : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var weakReference = WeakReference(activity)
        private var fragmentList = arrayListOf<GWDFragment>()

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): GWDFragment {
            return fragmentList[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Pages whose route gives no fragment are skipped, so later pages move down one position.
         */
        init {
            weakReference.get()?.let { activity ->
                //首页
                activity.homeFragment?.let { fragmentList.add(it) }
                //降价提醒
                activity.collectFragment?.let { fragmentList.add(it) }
                //价格保护
                activity.worthFragment?.let { fragmentList.add(it) }
                //我的
                fragmentList.add(activity.mineFragment)
            }
        }

        /**
         * Returns null instead of throwing for indexes past the end, e.g. when fewer than four
         * pages exist.
         */
        fun getItemFragment(index: Int): GWDFragment? {
            return if (index < fragmentList.size) getItem(index) else null
        }
    }

    /**
     * Forwards pager events to the navigator, turning page positions into slots, and runs per-page
     * side effects on selection.
     */
    private class WeakViewPagerScrollListener(activity: HomeActivity) : ViewPager.OnPageChangeListener {

        private var weakReference = WeakReference(activity)

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            weakReference.get()?.let { activity ->
                val i = if (ConfigManager.shared().showNavigationQueryUrl() && position > 1) position + 1 else position
                activity.viewBinding.magicIndicator.onPageScrolled(i, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageSelected(position: Int) {
            //发送监听事件
            weakReference.get()?.let { activity ->
                activity.dismissScreenShotView()
                val i = if (ConfigManager.shared().showNavigationQueryUrl() && position > 1) position + 1 else position
                activity.viewBinding.magicIndicator.onPageSelected(i)
                // A pending sample dialog is dropped whenever the page changes; selecting page 0
                // schedules a fresh one below.
                activity.showSampleDialogJob?.cancel()
                // The newly current fragment is told the notification setting and login state on
                // each selection.
                activity.getCurrentFragment()?.onNotifyIsOpen(PushManager.shared().checkNotifySetting(activity))
                activity.getCurrentFragment()?.onUserStateChanged(activity.hasLogined())

                // These cases use page positions, not navigator slots, and assume the four pages
                // in their usual order.
                when (position) {
                    0 -> {
                        activity.isDefault(activity)
                    }
                    // Selecting the alerts page resets its data in the service and records
                    // tracking events.
                    1 -> {
                        UMengUtil.getInstance(activity).commit("1000001")
                        // 重置降价提醒数据
                        activity.iCollectService?.resetCollectData()
                        UMengCodePush.pushEvent(activity, Event.COLLECT_HOME_INTO)
                    }
                    2 -> {
                        val iPriceProtectionSevice = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
                        iPriceProtectionSevice?.resetWorthData()
                        iPriceProtectionSevice?.initoPriceProtectTab(activity)
                        UMengCodePush.pushEvent(activity, Event.WORTH_INTO_HOME)
                    }
                    3 -> {
                        UMengUtil.getInstance(activity).commit("700017")
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            weakReference.get()?.viewBinding?.magicIndicator?.onPageScrollStateChanged(state)
        }
    }

    /**
     * Resolves the fragment at the pager's current index, or null when out of range; getType,
     * interceptClip and onBackPressed delegate to it.
     */
    override fun getCurrentFragment(): GWDFragment? {
        return viewPagerAdapter.getItemFragment(viewBinding.container.currentItem)
    }

    override fun getType(): IGWDUIConfig.UIType {
        // Falls back to the base type when there is no current fragment.
        return getCurrentFragment()?.getType() ?: super.getType()
    }

    override fun interceptClip(): Boolean {
        // Without a current fragment the clipboard is not intercepted.
        return getCurrentFragment()?.interceptClip() ?: false
    }

    override fun onStop() {
        super.onStop()
        // Stopping cancels a pending sample dialog so it cannot appear after the activity leaves
        // the screen.
        showSampleDialogJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate.
        ReceiverManager.unregisterReceiver(this, homeBannerChangedReceiver)
        AppManager.shared().setHomeActivity(null)
        ToastManager.shared().recycle()
    }

    //连按两次返回键退出
    private var mBackLastPressTime = 0L

    override fun onBackPressed() {
        // A fragment that handles back and returns true consumes the press; false or null falls
        // through to the exit check.
        getCurrentFragment()?.goBack()?.let {
            if (it) return
        }
        // Two presses within 2000 ms exit. Example: a press at 10000 ms shows the toast; one at
        // 11500 ms exits; one at 12500 ms instead shows the toast again and restarts the window.
        // The time starts at 0, so the first press shows the toast.
        Calendar.getInstance().time.time.let { curTime ->
            if (curTime - mBackLastPressTime > 2000) {
                mBackLastPressTime = curTime
                Toast.makeText(AppManager.shared().sharedContext(), "再按一次返回键退出购物党", Toast.LENGTH_SHORT).show()
            } else {
                super.onBackPressed()
            }
        }

    }

    /**
     * 首页运营弹窗变化的广播
     */
    private val homeBannerChangedReceiver by lazy { HomeBannerBroadcastReceiver() }

    /**
     * The favourites list is empty and the user asked to look around: the home tab is shown.
     */
    fun onCollectionEmpty() {
        viewBinding.container.currentItem = 0
    }

    /** The favourites tabs a message can select. */
    enum class CollectionTab {
        Default,
        Down
    }

    companion object {
        /**
         * Set true in onStart when FloatConfigManager's intoSettingPage returns true; nothing in
         * this class sets it back.
         */
        var INTO_PERMISSION_SUCCESSED = false

    }

}

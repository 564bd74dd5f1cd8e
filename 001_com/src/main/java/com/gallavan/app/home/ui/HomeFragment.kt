/*
 * Builds the home screen: a search bar with rotating hint words, a grid of shortcut actions, a
 * banner, a red-pack banner strip, and a tab layout bound to a ViewPager that holds one
 * ZDMFragment per category. ZDMViewModel's category data drives the tabs, the pager and the
 * expandable category view. HomeViewModel supplies the shortcuts, the hint words, refresh
 * completion and the good-reputation prompt. LiveEventBus messages from elsewhere toggle the
 * banners, start refreshes and show the bottom login task. Callbacks given to child views hold the
 * fragment through a WeakReference, and most handlers check isAdded before they touch the view
 * binding.
 */
package com.gallavan.app.home.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chengfenmiao.common.util.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.gallavan.app.home.R
import com.gallavan.app.home.adapter.TopActionAdapter
import com.gallavan.app.home.databinding.HomeFragmentLayoutBinding
import com.gallavan.app.home.databinding.HomeRedPackAdapterLayoutBinding
import com.gallavan.app.home.model.TopAction
import com.gallavan.app.home.vm.HomeIntent
import com.gallavan.app.home.vm.HomeUIState
import com.gallavan.app.home.vm.HomeViewModel
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_BYBT
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_HJXB
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_IMG_SAME
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_OVER_SEA
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_QUERY
import com.gallavan.app.home.vm.TOP_FUNCTION_KEY_QW
import com.gallavan.app.home.vm.ZDMViewModel
import com.gallavan.app.home.widget.GoodReputationLayout
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.Banner
import com.gallavan.core.model.FilterItem
import com.gallavan.core.net.PriControlUtil
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.MarketManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.BottomTaskLoginView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.VerticalTextview
import com.gallavan.core.view.decorations.GridSpacingItemDecoration
import com.gallavan.core.view.filterview.ExpandCategoryView
import com.gallavan.core.view.filterview.GWDTabLayout
import com.gallavan.router.main.IMainService
import com.gallavan.router.user.IUserService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hosts the whole home page; onViewCreated wires every view, observer and event, and the nested
 * classes below forward view events back here through weak references.
 */
class HomeFragment : BaseFragment<HomeFragmentLayoutBinding>() {

    /**
     * Both view models are scoped to this fragment, and the nested callback classes reach them
     * through the outer instance.
     */
    private val homeViewModel by viewModels<HomeViewModel>()
    private val zdmViewModel by viewModels<ZDMViewModel>()

    /**
     * Passed as the second argument of onRefresh by the pull-to-refresh listener, and reset to
     * false after every refresh pass.
     */
    private var isAutoRefresh: Boolean = false
    /**
     * Set only when the update-time tip is tapped while a page other than 0 is shown;
     * onPageSelected reads it to skip resetLabelFilter for the page switch that tap causes, then
     * clears it.
     */
    private var isClickUpdateTip: Boolean = false
    private var isResumeOfRefreshZDM: Boolean = false
    /**
     * Kept so the previous spacing decoration can be removed before a new one is added; without
     * removal, each red-pack update would stack another set of spacings.
     */
    private var itemDecoration: GridSpacingItemDecoration? = null

    /**
     * Created on first use; the callback holds the fragment weakly, so the adapter does not keep a
     * destroyed fragment alive.
     */
    private val topActionAdapter by lazy {
        TopActionAdapter().apply {
            callback = WeakTopActionAdapterCallback(this@HomeFragment)
        }
    }

    /**
     * Uses childFragmentManager, so the page fragments belong to this fragment and are torn down
     * with it.
     */
    private val pagerAdapter by lazy {
        WeakPagerAdapter(childFragmentManager)
    }

    /**
     * A banner click opens its URL and records an event only when the URL is non-empty; an empty
     * URL does nothing.
     */
    private val redPackBannerAdapter by lazy {
        RedPackBannerAdapter(this@HomeFragment).apply {
            callback = object : RedPackBannerAdapter.Callback {
                override fun onClickItemRedPackBanner(banner: Banner) {
                    if (!TextUtils.isEmpty(banner.url)) {
                        UrlRouterManager.getInstance().openUrl(requireActivity(), banner.url)
                        UMengCodePush.pushEvent(requireContext(), Event.OTHER_HOME_CLICK_BANNER)
                    }
                }
            }
        }
    }

    /**
     * Tagged and bound to this fragment's lifecycle in onViewCreated; loadingFinished is called
     * once either category data or a category error arrives.
     */
    private val priControlUtil by lazy {
        PriControlUtil()
    }

    override fun createViewBinding(container: ViewGroup?): HomeFragmentLayoutBinding {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        return HomeFragmentLayoutBinding.inflate(LayoutInflater.from(requireContext()), container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        priControlUtil.setTag("start_zdm")
        priControlUtil.bindLife(this)
        StatusBarUtil.isDarkFont(requireActivity(), true)

        // Each hint scrolls in over 350 ms and stays for 3000 ms. Until hot words arrive, the list
        // holds a single default hint at index 0, which the search click treats as "no hint".
        viewBinding.verticalTextView.apply {
            setAnimTime(350)
            setTextStillTime(3000)
            setText(
                resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13),
                0,
                LayoutUtils.color(this@HomeFragment.context, R.color.home_search_bar_text_color))
            // A tap on the hint background is forwarded to the search bar background, so both go
            // through the same search handler.
            viewBinding.verticalTextViewBackground.setOnClickListener {
                viewBinding.viewSearchBarBackground.performClick()
            }
            setDatas(arrayListOf(VerticalTextview.Data("输入关键词、全网比价")))
        }

        // The error page retries by showing the loading state and calling refresh(false); the
        // category observers later hide the page or show it again.
        viewBinding.statePageView.apply {
            emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
            emptyPage.text1.text = "暂无商品~"
            interceptorClick()
            errorPage.setOnClickListener {
                show(StatePageView.State.loading)
                zdmViewModel.refresh(false)
            }
        }

        viewBinding.topRecyclerView.adapter = topActionAdapter
        // The page-change listener holds the fragment weakly and collapses the category panel on
        // every page switch.
        viewBinding.viewPager.apply {
            adapter = pagerAdapter
            addOnPageChangeListener(WeakViewPagerPageChangeListener(this@HomeFragment))
        }
        viewBinding.bannerView.apply {
            setRound(resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16).toFloat())
            // Any banner tap first collapses the category panel; navigation and event reporting
            // happen only when the banner has a non-empty URL.
            setCallback { banner ->
                banner?.apply {
                    toggleAllCategories(false)
                    if (!TextUtils.isEmpty(url)) {
                        UMengUtil.getInstance(requireContext()).commit("1700001")
                        UrlRouterManager.getInstance().openUrl(requireActivity(), url)
                        UMengCodePush.pushEvent(requireContext(), Event.OTHER_HOME_CLICK_BANNER)
                    }
                }
            }
        }
        viewBinding.copyUrlTip.setOnClickListener {
            toggleAllCategories(false)

            UMengUtil.getInstance(requireContext()).commit("400024")
            RouterManager.shared().startActivity(requireContext(), GoRouter.getInstance().build("/gwd/config/copyUrl"), null)
        }
        // Index 0 is the default placeholder hint, so the search page gets a null hint there; any
        // other index passes the hot word that is currently shown.
        viewBinding.viewSearchBarBackground.setOnClickListener {
            toggleAllCategories(false)

            val index = viewBinding.verticalTextView.currentItem
            val hint = viewBinding.verticalTextView.getItemText(index);
            RouterManager.shared().searchHome(requireContext(), SearchParam.Builder().apply {
                setHint(if (index == 0) null else hint)
            }.build(), null)

        }
        // The scan and camera icons both call startCamera and differ only in the second argument,
        // 0 here and 1 below.
        viewBinding.ivScanCode.setOnClickListener {
            toggleAllCategories(false)
            RouterManager.shared().startCamera(requireActivity(), 0, null)
        }
        viewBinding.ivCamera.setOnClickListener {
            toggleAllCategories(false)
            RouterManager.shared().startCamera(requireActivity(), 1, null)
            UMengCodePush.pushEvent(requireContext(), Event.IMAGE_SAME_CLICK_ICON_INTO_CAMERA)
        }
        // With pages present, the current page's fragment is looked up. If it is missing or
        // detached, notifyDataSetChanged makes the ViewPager rebuild its pages, because
        // getItemPosition returns POSITION_NONE. If the fragment is then attached, it does the
        // refresh; otherwise the spinner is stopped at once so it does not hang. With no pages
        // yet, the category data is requested instead.
        viewBinding.smartRefreshLayout.setOnRefreshListener {
            if (!isAdded) return@setOnRefreshListener

            if (pagerAdapter.count > 0) {
                val fragment = pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)
                if (fragment == null || !fragment.isAdded) {
                    pagerAdapter.notifyDataSetChanged()
                }
                val itemFragment = pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)
                if (itemFragment != null && itemFragment.isAdded) {
                    pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)?.apply {
                        onRefresh(true, this@HomeFragment.isAutoRefresh)
                    }
                } else {
                    viewBinding.smartRefreshLayout.finishRefresh()
                }
            } else {
                onResumeOfRequestZDM()
            }
            isAutoRefresh = false
        }
        // The tab callback keeps the expandable category view and the app bar in step with the tab
        // layout's expand state.
        viewBinding.tabLayout.apply {
            setCallback(WeakTabLayoutCallback(this@HomeFragment))
            bindViewPager(viewBinding.viewPager)
        }
        // A tap on the expanded category overlay outside an item collapses the tab layout.
        viewBinding.expandCategoryView.apply {
            setCallback(WeakExpandCategoryViewCallback(this@HomeFragment))
            setOnClickListener {
                viewBinding.tabLayout.setExpand(false)
            }
        }
        viewBinding.bottomTaskBlankView.setOnClickListener {
            viewBinding.tabLayout.setExpand(false)
        }
        viewBinding.bottomTaskLoginView.setCallback(WeakBottomTaskLoginViewCallback(this@HomeFragment))
        viewBinding.redPacketRecyclerView.adapter = redPackBannerAdapter
        LiveEventBus.get<List<Banner>>("com.gallavan.core.eventbus.EventCode:Home:BANNER_LIST_MSG").observe(this) {
            if (!isAdded) return@observe

            viewBinding.bannerView.banners = it
        }
        // A true value shows the banner only when banners are already loaded and non-empty; a
        // false value hides it without any check.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:Home:SCROLL_BANNER_SHOW").observe(this) {
            if (!isAdded) return@observe

            if (it) {
                viewBinding.bannerView.banners?.let { list ->
                    if (list.isNotEmpty()) {
                        viewBinding.bannerView.visibility = View.VISIBLE
                    }
                }
            } else {
                viewBinding.bannerView.visibility = View.GONE
            }
        }
        // The grid's span count equals the number of red packs, so they all sit in one row; for
        // example, 3 banners give 3 columns. The old decoration is swapped for one built with the
        // new span count.
        LiveEventBus.get<ArrayList<Banner>>("com.gallavan.core.eventbus.EventCode:Home:RED_PACK_BANNER_LIST").observe(this) {
            if (!isAdded) return@observe

            if (it != null && it.isNotEmpty()) {
                viewBinding.redPacketRecyclerView.visibility = View.VISIBLE
                viewBinding.redPacketRecyclerView.layoutManager = GridLayoutManager(requireContext(), it.size)
                itemDecoration?.let { decoration ->
                    viewBinding.redPacketRecyclerView.removeItemDecoration(decoration)
                }
                itemDecoration = GridSpacingItemDecoration(it.size, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), 0, false, false)
                itemDecoration?.let { decoration ->
                    viewBinding.redPacketRecyclerView.addItemDecoration(decoration)
                }
            } else {
                viewBinding.redPacketRecyclerView.visibility = View.GONE
            }

            redPackBannerAdapter.banners = it
        }
        // A true value disables app bar dragging and nested scrolling in the category view; a
        // false value re-enables them and also collapses the tab layout.
        LiveEventBus.get<Boolean>("_msg_app_navigetor_status_changed").observe(this) {
            if (it == null || !isAdded) return@observe

            toggleCategoryShow(it)
            if (!it) {
                viewBinding.tabLayout.setExpand(false)
            }
        }
        LiveEventBus.get(
            "com.gallavan.core.eventbus.EventCode:SERVICE_HOME_SCROLL_TO_TOP",
            Boolean::class.java
        ).observe(this) {
            if (!isAdded) return@observe

            viewBinding.smartRefreshLayout.autoRefresh()
        }
        // Only positive positions react. The app bar is expanded without animation before the auto
        // refresh starts.
        LiveEventBus.get<Int>("com.gallavan.core.eventbus.EventCode:Home:ZDM_SCROLL_TO_POSITION").observe(this) {
            if (it == null || it <= 0 || !isAdded) return@observe

            viewBinding.appBarLayout.setExpanded(true, false)
            viewBinding.smartRefreshLayout.autoRefresh()
        }
        // observeSticky also delivers the last value posted before this observer registered, so a
        // login prompt requested earlier is not lost.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:Home:SHOW_BOTTOM_LOGIN_TASK_KEY").observeSticky(this) {
            if (it == null || !isAdded) return@observeSticky

            if (it) {
                viewBinding.bottomTaskLoginView.check()
            } else {
                viewBinding.bottomTaskLoginView.hide()
            }
        }
        // Re-evaluates the shortcut list and the scan icon's visibility whenever the shortcut
        // configuration changes.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:Home:HomeTopActionChanged").observe(this) {
            if (it == null || !isAdded) return@observe

            homeViewModel.checkTopFunctions()
            viewBinding.ivScanCode.isVisible = !ConfigManager.shared().needHWHide()
        }

        // Records whether the tap came from a page other than 0, collapses the app bar and jumps
        // to page 0. For example, on page 2 of 5 the flag becomes true, setCurrentItem(0) fires
        // onPageSelected, and the flag stops that switch from resetting page 0's label filter.
        viewBinding.tvUpdataTime.setOnClickListener {
            isClickUpdateTip = viewBinding.viewPager.currentItem != 0
            viewBinding.appBarLayout.setExpanded(false,false)

            // A missing adapter yields -1, so neither the jump nor the refresh below runs.
            val count = viewBinding.viewPager.adapter?.count ?: -1
            if (count > 0) {
                viewBinding.viewPager.setCurrentItem(0, false)
            }

            // After the jump, currentItem is 0, so this only checks that at least one page exists;
            // a missing fragment triggers a rebuild before refresh(true, true).
            if (count > viewBinding.viewPager.currentItem) {
                val fragment = pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)
                if (fragment == null || !fragment.isAdded) {
                    pagerAdapter.notifyDataSetChanged()
                }
                val itemFragment = pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)
                itemFragment?.let {
                    if (it.isAdded) {
                        pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)?.apply {
                            onRefresh(true, true)
                        }
                    }
                }
            }

        }

        // GridLayoutManager rejects a span count below 1, so a null or empty list falls back to 1
        // column; otherwise each action gets its own column in a single row.
        homeViewModel.topFunctionLiveData.observe(viewLifecycleOwner, Observer {
            if (!isAdded) return@Observer

            val spanCount = if (it.isNullOrEmpty()) 1 else it.size
            viewBinding.topRecyclerView.layoutManager = GridLayoutManager(
                requireContext(),
                spanCount
            )
            topActionAdapter.list = it
        })
        homeViewModel.searchHintHotWords.observe(viewLifecycleOwner, Observer {
            if (it != null && isAdded) {
                viewBinding.verticalTextView.setDatas(it)
                viewBinding.verticalTextView.startAutoScroll()
            }
        })
        // Only a true value ends the pull-to-refresh, collapses the categories and turns app bar
        // scrolling back on.
        homeViewModel.refreshFinishedLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && it && isAdded) {
                viewBinding.smartRefreshLayout.finishRefresh()
                toggleAllCategories(false)
                setAppBarCanScroll(true)
            }
        })

        homeViewModel.showRefreshTip.observe(viewLifecycleOwner, Observer {
            if (isAdded) {
                viewBinding.updateDataLayout.isVisible = it
            }
        })
        // Hides the tip, forces onlyOptions, refreshes the category data and schedules a new tip
        // check.
        viewBinding.updateDataLayout.setOnClickListener {
            zdmViewModel.showRefreshTip.value = false
            zdmViewModel.onlyOptions = true
            zdmViewModel.refresh(false, true)
            zdmViewModel.checkRefreshTip()
        }

        viewBinding.ivSignIn.setOnClickListener {
            startTaskListUI()
        }

        //默认开启
        zdmViewModel.onlyOptions = true
        // 监听分类数据
        zdmViewModel.categoryFilterLiveData.observe(viewLifecycleOwner, Observer {
            // Arriving category data always hides the loading or error page.
            if (!isAdded) return@Observer

            viewBinding.statePageView.hide()
            // With fewer than two categories, the tab bar is hidden and app bar scrolling stays in
            // its current state; the pager is still filled below.
            if (it.subitems.size < 2) {
                viewBinding.tabLayout.visibility = View.GONE
            } else {
                viewBinding.tabLayout.visibility = View.VISIBLE
                viewBinding.tabLayout.setDataSource(it)
                viewBinding.tabLayout.selectByIndex(0)
                setAppBarCanScroll(true)
            }
            // The safe cast gives null when the subitems are not an ArrayList, and the pager then
            // clears all its pages. offscreenPageLimit equal to the page count keeps every page
            // alive once it has been created.
            pagerAdapter.tabs = it.subitems as? ArrayList<FilterItem>
            viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            viewBinding.expandCategoryView.setDataSources(it.subitems)
            priControlUtil.loadingFinished()
        })
        // Network errors show the network-error page; every other error shows the empty page.
        zdmViewModel.categoryFilterErrorLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && isAdded) {
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
                priControlUtil.loadingFinished()
            }
        })
        // App bar scrolling stays off until categories or a finished refresh turn it on.
        setAppBarCanScroll(false)
        homeViewModel.checkTopFunctions()
        viewBinding.statePageView.show(StatePageView.State.loading)

        // Both actions close the prompt through the view model; the store action first opens this
        // app's own market page.
        viewBinding.goodReputationLayout.callback = object : GoodReputationLayout.Callback {
            override fun onClickGoodReputationClose() {
                homeViewModel.sendIntent(HomeIntent.CloseGoodReputation)
            }

            override fun onClickAppStore() {
                MarketManager.startMarket(requireContext(), requireContext().packageName)
                homeViewModel.sendIntent(HomeIntent.CloseGoodReputation)
                UMengCodePush.pushEvent(requireContext(), Event.OtherClickGoodReputationOfHome)
            }

        }
        // Collects on the fragment's lifecycleScope; INIT is ignored and only the good-reputation
        // state changes the view.
        lifecycleScope.launch {
            homeViewModel.homeUIState.collect {
                when(it) {
                    is HomeUIState.INIT -> {}
                    is HomeUIState.BottomGoodReputationState -> {
                        if (it.show) {
                            viewBinding.goodReputationLayout.show()
                        } else {
                            viewBinding.goodReputationLayout.hide()
                        }
                    }
                }
            }
        }
        // The event's value is ignored; any post makes the view model decide again whether the
        // prompt should show.
        LiveEventBus.get<Boolean>("com.gallavan.core.eventbus.EventCode:Home:GoodReputationState").observe(viewLifecycleOwner) {
            homeViewModel.sendIntent(HomeIntent.CheckGoodReputation) //检查界面是否需要展示
        }
    }

    /**
     * Pushes the action bar below the status bar. The cast requires the action bar's parent to be
     * a ConstraintLayout.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.apply {
            val layoutParam = layoutParams
            layoutParams = (layoutParam as ConstraintLayout.LayoutParams).apply {
                topMargin = statusBarHeight
            }
        }
    }

    /**
     * Scroll flags are set on the AppBarLayout's first child: scroll plus exit-until-collapsed
     * when allowed, 0 to pin it. layoutParams is reassigned so the new flags take effect.
     */
    private fun setAppBarCanScroll(canScroll: Boolean) {
        if (!isAdded) return

        viewBinding.appBarLayout.getChildAt(0)?.let {
            val params = it.layoutParams as AppBarLayout.LayoutParams
            params.scrollFlags = if (canScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED else 0
            it.layoutParams = params
        }
    }

    /**
     * Each resume restarts the hint rotation and requests any data that is still missing.
     */
    override fun onResume() {
        super.onResume()
        if (!isAdded) return

        viewBinding.verticalTextView.startAutoScroll()

        isResumeOfRefreshZDM = true

        onResumeOfRequestZDM()

        // 已登录时刷新用户信息
        lifecycleScope.launch {
            // Refreshes user info only when logged in; the result callback is empty, so nothing on
            // this screen uses it.
            GoRouter.getInstance().getService(IUserService::class.java)?.apply {
                if (this.hasLogin()) {
                    this.requestInfo(null) { _, _ ->

                    }
                }
            }
        }
    }

    private fun onResumeOfRequestZDM() {
        // 尚无分类数据时才请求
        zdmViewModel.categoryFilterLiveData.value?.run {

        } ?: run {
            zdmViewModel.refresh(true, true)
        }
        // Hot words are requested only when none are held yet; the refresh tip is checked on every
        // call.
        homeViewModel.searchHintHotWords.value ?: run {
            homeViewModel.requestSearchHotWords()
        }
        zdmViewModel.checkRefreshTip()
    }

    /**
     * 再次点击Tab
     */
    override fun onReClickTab() {
        // Acts only when the current page's fragment exists: expands the app bar, scrolls that
        // page's list to the top and starts an auto refresh.
        super.onReClickTab()
        if (isAdded) {
            pagerAdapter.getItemFragment(viewBinding.viewPager.currentItem)?.let {
                viewBinding.appBarLayout.setExpanded(true, false)
                it.goRecyclerViewTop()
                viewBinding.smartRefreshLayout.autoRefresh()
            }
        }
    }

    /**
     * Stops the hint rotation and collapses the category panel so neither stays active in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        viewBinding.verticalTextView.stopAutoScroll()
        toggleAllCategories(false)
    }

    /**
     * Tells the main service and the tab layout about the new expand state. The blank overlay
     * shows only while expanding and while the bottom login view or the good-reputation layout is
     * visible; a tap on it collapses the tabs again.
     */
    private fun toggleAllCategories(isExpanded: Boolean) {
        if (isAdded) {
            GoRouter.getInstance().getService(IMainService::class.java)?.apply {
                toggleAllCategories(isExpanded)
            }
            viewBinding.tabLayout.setExpand(isExpanded)

            viewBinding.bottomTaskBlankView.visibility = if ((viewBinding.bottomTaskLoginView.isShowing || viewBinding.goodReputationLayout.visibility == View.VISIBLE) && isExpanded) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Sets a fresh drag callback on each call, so the latest needShow wins; true blocks dragging
     * the app bar. The behavior can be null, which the nullable cast handles.
     */
    private fun toggleCategoryShow(needShow: Boolean) {
        if (!isAdded) return

        (viewBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).apply {
            (behavior as AppBarLayout.Behavior?)?.let {
                it.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return !needShow
                    }
                })
            }

        }
        viewBinding.expandCategoryView.setRecyclerViewNestedScrollingEnabled(!needShow)

    }
    /**
     * Opens the task page, tells the task service (if one is registered) and records an event.
     */
    private fun startTaskListUI() {
        if (!isAdded) return
        RouterManager.shared().startActivity(requireContext(), GoRouter.getInstance().build("/task/daka/ui"), null)
        GoRouter.getInstance().getService(ITaskService::class.java)?.apply {
            intoTaskList(activity)
        }
        UMengCodePush.pushEvent(requireContext(), Event.SIGN_INTO_HOME)
    }


    /**
     * While the tab layout is expanded, back collapses it, unlocks app bar dragging and consumes
     * the press; otherwise the base class decides.
     */
    override fun goBack(): Boolean {
        if (isAdded && viewBinding.tabLayout.isExpand) {
            toggleAllCategories(false)
            toggleCategoryShow(false)
            return true
        }
        return super.goBack()
    }

    /**
     * Cancels the fragment's pending jobs and the view model's refresh-check job before the base
     * teardown.
     */
    override fun onDestroy() {
        jobOfCheckFloatState?.cancel()
        jobOfCheckFloatPermission?.cancel()
        zdmViewModel.jobOfCheckRefresh?.cancel()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 1 or 1002 that return RESULT_OK open the task list, and only while
        // the fragment is attached.
        if ((requestCode == 1 || requestCode == 1002) && isAdded && resultCode == Activity.RESULT_OK) {
            startTaskListUI()
        }
    }

    private var jobOfCheckFloatState: Job? = null
    private var jobOfCheckFloatPermission: Job? = null


    /**
     * 红包Banner
     */
    private class RedPackBannerAdapter(fragment: HomeFragment): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds the fragment weakly so view holders can be created without the adapter keeping the
         * fragment alive.
         */
        private val weakFragment = WeakReference(fragment)
        /**
         * Any assignment redraws the whole list; null shows no items.
         */
        var banners: ArrayList<Banner>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Reads its banner through the weak adapter on every bind, so it always shows the
         * adapter's current list.
         */
        private class BannerViewHolder(fragment: HomeFragment, adapter: RedPackBannerAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {
            private val weakFragment = WeakReference(fragment)
            private val weakAdapter = WeakReference(adapter)
            private val viewBinding = HomeRedPackAdapterLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                // Loads the image_3x image and reports that same banner object to the adapter's
                // callback on click.
                weakAdapter.get()?.banners?.get(position)?.apply {
                    ImageUtil.shared().load(viewBinding.image, image_3x)
                    itemView.setOnClickListener {
                        weakAdapter.get()?.callback?.onClickItemRedPackBanner(this)
                    }
                }
            }
        }

        interface Callback {
            fun onClickItemRedPackBanner(banner: Banner)
        }
        var callback: Callback? = null

        /**
         * The fragment must still be reachable when holders are created, because the weak
         * reference is unwrapped with !!.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return BannerViewHolder(
                weakFragment.get()!!,
                this@RedPackBannerAdapter,
                LayoutInflater.from(parent.context).inflate(R.layout.home_red_pack_adapter_layout, parent, false)
            )
        }

        /**
         * A null list counts as zero items.
         */
        override fun getItemCount(): Int {
            return banners?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is BannerViewHolder) {
                holder.bindView(position)
            }
        }

    }

    private class WeakBottomTaskLoginViewCallback(fragment: HomeFragment): BottomTaskLoginView.Callback {

        private val weakReference = WeakReference(fragment)

        /**
         * Bottom state changes are ignored.
         */
        override fun onBottomState(state: Int) {

        }

        /**
         * Does nothing once the fragment has been collected; otherwise it opens login and records
         * an analytics event.
         */
        override fun onClickBottomLogin() {
            weakReference.get()?.let {
                RouterManager.shared().login(it.requireContext(), 1, "2600012", null)
                UMengUtil.getInstance(it.requireContext())
                    .param("state", "跳转登录页面")
                    .commit("2600012")
            }
        }

    }

    private class WeakTabLayoutCallback(fragment: HomeFragment) : GWDTabLayout.Callback {
        private val weakReference = WeakReference(fragment)

        /**
         * The selected tab's title is bold and shows its divider; other tabs use the default
         * typeface and hide it. The item view must contain a divider view, because it is unwrapped
         * with !!.
         */
        override fun onBindTabLayout(
            holder: RecyclerView.ViewHolder,
            child: FilterItem,
            position: Int,
            selected: Boolean
        ) {
            weakReference.get()?.let {
                holder.itemView.findViewById<TextView>(R.id.title)?.apply {
                    text = child.name
                    isSelected = selected

                    typeface = if (selected) {
                        Typeface.DEFAULT_BOLD
                    } else {
                        Typeface.DEFAULT
                    }
                }
                holder.itemView.findViewById<View>(R.id.divider)!!.visibility =
                    if (selected) View.VISIBLE else View.GONE
            }
        }

        /**
         * Mirrors the expand state into the category view; expanding also collapses the app bar
         * with animation before the panel and overlay are updated.
         */
        override fun onToggleExpand(needExpand: Boolean) {
            super.onToggleExpand(needExpand)
            weakReference.get()?.let {
                it.viewBinding.expandCategoryView.toggleExpaned(needExpand)
                if (needExpand) {
                    it.viewBinding.appBarLayout.setExpanded(false)
                }
                it.toggleAllCategories(needExpand)
            }
        }

        /**
         * Keeps the expanded category list's selection in step with the tab.
         */
        override fun onSelectIndex(index: Int, item: FilterItem) {
            super.onSelectIndex(index, item)
            weakReference.get()?.viewBinding?.expandCategoryView?.selectIndex(index)
        }
    }

    private class WeakExpandCategoryViewCallback(fragment: HomeFragment) :
        ExpandCategoryView.Callback {
        private val weakReference = WeakReference(fragment)

        /**
         * A category tapped in the expanded panel selects the same index in the tab layout.
         */
        override fun onClickItemCategory(filter: FilterItem, index: Int) {
            super.onClickItemCategory(filter, index)
            weakReference.get()?.apply {
                viewBinding.tabLayout.selectByIndex(index)
            }
        }

        /**
         * Returns null once the fragment is gone. The view gets the title id so bindView can find
         * it.
         */
        override fun createItemView(): View? {
            return weakReference.get()?.let {
                GWDTextView(it.requireContext()).apply {
                    id = R.id.title
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_32)
                    )
                    gravity = Gravity.CENTER
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        it.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat()
                    )
                }
            }
        }

        /**
         * The title view must exist in parent, because it is unwrapped with !!; its selected state
         * picks the text color from the two-color tab list.
         */
        override fun bindView(
            position: Int, filter: FilterItem, isSelected: Boolean, parent: View
        ) {
            parent.findViewById<TextView>(R.id.title)!!.apply {
                text = filter.name
                setTextColor(
                    LayoutUtils.getTabTextColor(
                        context,
                        R.color.home_zdm_expand_view_default_text_color,
                        R.color.home_zdm_expand_view_selected_text_color
                    )
                )
                setBackgroundResource(R.drawable.home_item_zdm_tab_background)
                this.isSelected = isSelected
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED;
     * POSITION_NONE makes every notifyDataSetChanged recreate the pages.
     */
    private class WeakPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): ZDMFragment {
            return list[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * The setter clears the pages and notifies first, so the pager drops the old fragments. It
         * then builds one page per tab and notifies again. Only tabs equal to the first one get
         * enableEstimateMark, because indexOf returns the first match. Null leaves the pager
         * empty.
         */
        var tabs: ArrayList<FilterItem>? = null
            set(value) {
                field = value
                list.clear()
                notifyDataSetChanged()
                field?.forEach { item ->
                    val enableEstimateMark = 0 == tabs!!.indexOf(item)
                    list.add(ZDMFragment.INSTANCE(item, enableEstimateMark))
                }
                notifyDataSetChanged()
            }

        private val list = ArrayList<ZDMFragment>()

        /**
         * Returns null for positions at or past the page count, such as before any categories have
         * loaded.
         */
        fun getItemFragment(position: Int): ZDMFragment? {
            return if (position < list.size) getItem(position) else null
        }
    }

    private class WeakTopActionAdapterCallback(fragment: HomeFragment) :
        TopActionAdapter.Callback {
        private val weakReference = WeakReference(fragment)
        /**
         * apply returns the fragment, so the let block runs only while the fragment is alive. Ids
         * not listed are ignored, and the last case navigates directly instead of going through
         * RouterManager.
         */
        override fun onClickItemAction(action: TopAction) {
            weakReference.get()?.apply {
                toggleAllCategories(false)
            }?.let {
                when (action.id) {
                    TOP_FUNCTION_KEY_QUERY -> {
                        UMengUtil.getInstance(it.requireContext())
                            .commit("400001")
                        RouterManager.shared().startActivity(
                            it.requireContext(),
                            GoRouter.getInstance().build("/gwd/config/copyUrl"),
                            null
                        )
                        UMengCodePush.pushEvent(it.requireContext(), Event.URL_PRODUCT_INTO_HOME)
                    }
                    TOP_FUNCTION_KEY_IMG_SAME -> RouterManager.shared().startActivity(
                        it.requireContext(), GoRouter.getInstance().build("/image/same/home"), null
                    )
                    TOP_FUNCTION_KEY_QW -> RouterManager.shared().startActivity(
                        it.requireContext(), GoRouter.getInstance().build("/qw/list/activity"), null
                    )
                    TOP_FUNCTION_KEY_BYBT -> RouterManager.shared().startActivity(
                        it.requireContext(), GoRouter.getInstance().build("/bybt/activity/home"), null
                    )
                    TOP_FUNCTION_KEY_OVER_SEA -> RouterManager.shared().startActivity(
                        it.requireContext(), GoRouter.getInstance().build("/overseasShopping/activity/home"), null
                    )
                    TOP_FUNCTION_KEY_HJXB -> {
                        GoRouter.getInstance().build("/hjxb/home").withString("from", "home").greenChannel().go()
                    }
                }
            }
        }
    }

    private class WeakViewPagerPageChangeListener(fragment: HomeFragment): ViewPager.OnPageChangeListener {

        private val weakReference = WeakReference(fragment)

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        /**
         * Collapses the category panel and the app bar with animation, records analytics with the
         * tab's name when category data is present, and resets the page's label filter unless the
         * switch came from the update-time tip.
         */
        override fun onPageSelected(position: Int) {
            weakReference.get()?.apply {
                toggleAllCategories(false)
                viewBinding.appBarLayout.setExpanded(false, true)
                zdmViewModel.categoryFilterLiveData.value?.subitems?.let {
                    UMengUtil.getInstance(requireContext())
                        .param("position", it[position].name)
                        .commit("100007")

                    UMengUtil.getInstance(requireContext()).param("position", "值得买").commit("900006")
                }
                UMengCodePush.pushEvent(requireContext(), Event.ZDM_HOME_ITEM_TAB_CLICK)

                if (!isClickUpdateTip) {
                    pagerAdapter.getItemFragment(position)?.resetLabelFilter()
                }
                isClickUpdateTip = false
            }
        }

    }
}

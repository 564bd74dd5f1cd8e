/*
 * Runs a collection screen made of a horizontal tab strip, drawn by a RecyclerView, above a
 * ViewPager of collection pages, and shows a login prompt instead while the user is logged out.
 * tabFilter holds the tab items. WeakTabAdapter draws them and sends taps either to
 * setCurrentItemSafely or to the filter-expand service. WeakCollectionPageAdapter builds a list of
 * two or three pages, and hasExpiredLiveData decides which. checkLoginState is called from
 * onResume, from the login result and from loginStateLiveData; it swaps the two layouts and
 * attaches or clears the pager adapter. Page switches and list commits are posted to the ViewPager
 * and re-checked against isAdded and adapter identity, and the nested classes reach the fragment
 * only through WeakReference.
 */
package com.gallavan.app.user.collect.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.service.CollectService
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.app.user.databinding.UserCollectionTabItemLayoutBinding
import com.gallavan.app.user.databinding.UserFragmentFollowLayoutNewBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration
import com.gallavan.core.vm.AppConfigViewModel
import com.gallavan.router.user.IUserService
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference
import com.gallavan.app.user.R as ResourceR

class CollectionFragment : BaseFragment<UserFragmentFollowLayoutNewBinding>() {

    private val viewModel: CollectViewModel by lazy {
        ViewModelProvider(this)[CollectViewModel::class.java]
    }

    /**
     * Both adapters are fields of the fragment, so they outlive a recreated view; onViewCreated
     * clears the pager list and detaches it before wiring a new view.
     */
    private val weakTabAdapter: WeakTabAdapter by lazy { WeakTabAdapter(this) }
    private val pagerAdapter: WeakCollectionPageAdapter by lazy { WeakCollectionPageAdapter(this) }

    /**
     * Cached page instances that reset and putOutFragment create on first need and resubmit
     * afterwards, so a rebuilt page list reuses the same fragments.
     */
    private var collectDefaultFragment: CollectDefaultFragment? = null
    private var collectDownFragment: CollectDownFragment? = null
    private var collectOutFragment: CollectOutFragment? = null
    /**
     * Fragment-wide edit mode: it is copied into every page on each page change, flipped by the
     * manager button and overwritten by managerOfEditStateLiveData and the reset event.
     */
    private var isEdit: Boolean = false

    /**
     * Last selected page, so the tab-change report fires only when the position really changes.
     */
    private var viewPagerCurrentIndex = 0
    private val LOGIN_REQUEST_CODE = 1001
    /**
     * Tab to select once the user is logged in; -1 means none. The sticky tab event sets it and
     * checkLoginState consumes it.
     */
    private var indexOfViewPager = -1
    private var handledTabEvent: CollectService.MessageEvent? = null

    override fun createViewBinding(container: ViewGroup?): UserFragmentFollowLayoutNewBinding {
        return UserFragmentFollowLayoutNewBinding.inflate(layoutInflater, container, false)
    }

    /**
     * The Collect UI type applies only while logged in; otherwise the base type is used.
     */
    override fun getType(): IGWDUIConfig.UIType {
        return if (userHasLogin()) IGWDUIConfig.UIType.Collect
        else super.getType()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // clear only queues an empty list. Its posted commit runs after the adapter is attached
        // again at the end of this method, so the new view starts with no pages until
        // checkLoginState fills them.
        pagerAdapter.clear()
        viewBinding.viewPager2.adapter = null

        // 初始化 tab item
        viewBinding.tabRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL , false)
        val dk16 = resources.getDimensionPixelSize(R.dimen.qb_px_16)
        val dk20 = resources.getDimensionPixelSize(R.dimen.qb_px_20)
        // Tab spacing comes from the qb_px_16 and qb_px_20 dimensions.
        val decoration = LinearSpacingItemDecoration(dk16 , 0 , true, dk20)
        viewBinding.tabRecyclerView.addItemDecoration(decoration)
        weakTabAdapter.filter = tabFilter
        viewBinding.tabRecyclerView.adapter = weakTabAdapter

        // An empty listener makes the login overlay consume taps, so they do not reach the views
        // beneath it.
        viewBinding.loginLayout.setOnClickListener { }
        viewBinding.login.setOnClickListener {
            // The result comes back through onActivityResult under LOGIN_REQUEST_CODE.
            RouterManager.shared().login(activity, LOGIN_REQUEST_CODE, null)
        }

        viewBinding.viewPager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Every page gets the current flag, so whichever page is now shown matches the
                // manager state.
                for (index in 0..< pagerAdapter.count) {
                    val fragment = pagerAdapter.getItemFragment(index)
                    fragment?.isEdit = isEdit
                }

                // tab 选中更新
                tabFilter.singleToggleChild(tabFilter.subitems!![position], true)
                weakTabAdapter.notifyDataSetChanged()

                val pagerFragment = currentPagerFragmentSafely()
                // The label follows the shown page's own isEdit, not the fragment flag.
                manageTextChanged(pagerFragment?.isEdit ?: false)

                // No report while logged out or when the same page is selected again; the tab name
                // falls back to "全部".
                if (userHasLogin() && viewPagerCurrentIndex != position) {
                    val name = tabFilter.subitems?.get(position)?.name ?: "全部"
                    UMengUtil.getInstance(requireContext()).param("position", name).commit("1000006")
                }
                viewPagerCurrentIndex = position
                // Positions 0, 1 and 2 map to the all, down and out tab events; any other position
                // sends nothing.
                when (position) {
                    0 -> {
                        UMengCodePush.pushEvent(requireContext(), Event.COLLECT_HOME_CLICK_TAB_OF_ALL)
                    }
                    1 -> {
                        UMengCodePush.pushEvent(requireContext(), Event.COLLECT_HOME_CLICK_TAB_OF_DOWN)
                    }
                    2 -> {
                        UMengCodePush.pushEvent(requireContext(), Event.COLLECT_HOME_CLICK_TAB_OF_OUT)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewBinding.tvManager.setOnClickListener {
            // The fragment flag flips first, and then the current page toggles its own state; the
            // label afterwards reads the page's state.
            isEdit = !isEdit
            currentPagerFragmentSafely()?.toggleManager()
            val pagerFragment = currentPagerFragmentSafely()
            manageTextChanged(pagerFragment?.isEdit ?: false)
            UMengUtil.getInstance(requireContext()).commit("1000009")
            UMengCodePush.pushEvent(requireContext(), Event.COLLECT_HOME_CLICK_MANAGER)
        }

        viewBinding.ivSearchIcon.setOnClickListener {
            UMengUtil.getInstance(requireContext()).commit("1000011")
            startActivity(Intent(requireContext() , CollectSearchHomeActivity::class.java))
        }

        viewBinding.guanzhu.setOnClickListener {
            val userService = GoRouter.getInstance().getService(IUserService::class.java)
            userService?.intoBindWxQr(requireContext(), null)
        }

        viewBinding.notifyClose.setOnClickListener {
            // Writing false lets the observer below hide the banner.
            viewModel.notifyWechatStateLiveData.value = false
        }

        /**
         * =====================================
         * LiveData
         * =====================================
         */
        viewModel.showManagerButtonLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewBinding.tvManager.visibility = if (it) View.VISIBLE else View.GONE
                viewBinding.ivSearchIcon.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        viewModel.notifyWechatStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewBinding.notifyWechat.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // The value is set back to null after use, so it takes effect once and is not replayed
        // when the view observes again.
        viewModel.managerOfEditStateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                isEdit = it
                manageTextChanged(it)
                viewModel.managerOfEditStateLiveData.value = null
            }
        }

        // Reassigning tabFilter goes through the adapter's setter, which calls
        // notifyDataSetChanged and rebinds every tab.
        viewModel.keywordLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                weakTabAdapter.filter = tabFilter
            }
        }

        viewModel.categoryFilterTabLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                weakTabAdapter.filter = tabFilter
            }
        }

        // When true, the out tab is appended only if just two tabs exist, which keeps it from
        // being added twice, and the pages become three. When false, a third tab is dropped and
        // the pages go back to two. Example: [全部, 降价] with true becomes three tabs and three
        // pages, with an offscreen limit of 3.
        viewModel.hasExpiredLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                if (it) {
                    if (tabFilter.subitems!!.size < 3) {
                        tabFilter.subitems!!.add(outFilterItem)
                    }
                    weakTabAdapter.filter = tabFilter
                    pagerAdapter.putOutFragment()
                } else {
                    if (tabFilter.subitems!!.size > 2) {
                        tabFilter.subitems!!.removeAt(tabFilter.subitems!!.size - 1)
                    }
                    weakTabAdapter.filter = tabFilter
                    pagerAdapter.reset()
                }
                // This is posted after the list commit queued by putOutFragment or reset, so it
                // reads the new count.
                pagerAdapter.updateOffscreenPageLimit()

            }
        }

        viewModel.loadingLiveData.observe(viewLifecycleOwner) {
            if (it) viewBinding.loadingLayout.startLoading() else viewBinding.loadingLayout.endLoading()
        }
        // A true value triggers a relogin refresh and is then cleared, so each login is handled
        // once.
        AppConfigViewModel.getInstance().loginStateLiveData.observe(viewLifecycleOwner){
            if (it != null && it == true) {
                checkLoginState(true)
                AppConfigViewModel.getInstance().loginStateLiveData.value = null
            }
        }

        // Being sticky, an event posted before this view existed is still delivered. The index is
        // also stored, so checkLoginState applies it again after pages are rebuilt; names other
        // than the two tab messages are ignored.
        LiveEventBus
            .get(
                CollectService.EVENT_CODE_KEY_OF_COLLECT_TAB, CollectService.MessageEvent::class.java
            ).observeSticky(viewLifecycleOwner) {
                if (!userHasLogin() || it == null) return@observeSticky
                // An event already handled by an earlier view is not applied again.
                if (it === handledTabEvent) return@observeSticky
                handledTabEvent = it
                when(it.name) {
                    CollectService.MSG_SELECTED_TAB_OF_ALL -> {
                        indexOfViewPager = 0
                        setCurrentItemSafely(0)
                    }
                    CollectService.MSG_SELECTED_TAB_OF_DOWN -> {
                        indexOfViewPager = 1
                        setCurrentItemSafely(1)
                    }
                    else -> {}
                }
            }
        // Non-sticky reset: edit mode is cleared on every page, and false goes through
        // managerOfEditStateLiveData so the flag and label update in one place.
        LiveEventBus
            .get(
                CollectService.COLLECT_EVENT_CODE_KEY_OF_RESET, Boolean::class.java
            ).observe(viewLifecycleOwner) {
                it ?: return@observe
                if (isAdded) {
                    for (index in 0..<pagerAdapter.count) {
                        val fragment = pagerAdapter.getItemFragment(index)
                        fragment?.isEdit = false
                    }
                    viewModel.managerOfEditStateLiveData.value = false
                }
            }

        // The adapter is attached last, after all listeners and observers are in place.
        viewBinding.viewPager2.adapter = pagerAdapter
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)

        // Pushes the action bar below the status bar by using its height as the top margin.
        viewBinding.actionBar.layoutParams = (viewBinding.actionBar.layoutParams as? ConstraintLayout.LayoutParams)
            ?.apply { topMargin = statusBarHeight }
    }

    override fun onResume() {
        super.onResume()
        // Login state is checked again on every resume, because login may have changed while the
        // screen was hidden.
        checkLoginState()
    }


    /**
     * Clamps currentItem into 0..count-1 and returns 0 when there are no pages. Example:
     * currentItem 2 after the third page is removed with count 2 gives 1.
     */
    private fun currentPagerIndexSafely(): Int {
        val count = pagerAdapter.count
        if (count <= 0) return 0
        return viewBinding.viewPager2.currentItem.coerceIn(0, count - 1)
    }

    /**
     * Null when the adapter has no pages.
     */
    private fun currentPagerFragmentSafely(): CollectBaseFragment? {
        if (pagerAdapter.count <= 0) return null
        return pagerAdapter.getItemFragment(currentPagerIndexSafely())
    }

    /**
     * The switch is posted, so it runs after list commits queued earlier. It is dropped if the
     * fragment is detached, the adapter was swapped or no pages exist. The target is clamped, so 2
     * with two pages gives 1, and nothing happens if that page is already shown.
     */
    private fun setCurrentItemSafely(targetIndex: Int) {
        val viewPager = viewBinding.viewPager2
        viewPager.post {
            if (!isAdded || viewPager.adapter !== pagerAdapter) {
                return@post
            }
            val count = pagerAdapter.count
            if (count <= 0) {
                return@post
            }
            val safeIndex = targetIndex.coerceIn(0, count - 1)
            if (viewPager.currentItem == safeIndex) {
                return@post
            }
            viewPager.currentItem = safeIndex
        }
    }

    /**
     * reLogin is true only when called from loginStateLiveData; onResume and the login result use
     * false.
     */
    private fun checkLoginState(reLogin: Boolean = false) {
        if (userHasLogin()) {
            val collectService = GoRouter.getInstance().getService(ICollectService::class.java)
            // After a repeated login every page resets its data, and the service flag is cleared
            // so this runs once.
            if (collectService?.isLoginAgain() == true) {
                // 重新登录
                for (index in 0..< pagerAdapter.count) {
                    val fragment = pagerAdapter.getItemFragment(index)
                    fragment?.reset()
                }
                GoRouter.getInstance()
                    .getService(ICollectService::class.java)?.loginAgain(false)
            }
            viewBinding.loginLayout.visibility = View.GONE
            viewBinding.collectLayout.visibility = View.VISIBLE
            // A detached adapter is attached again, with a fresh two-page list on relogin; an
            // attached but empty adapter is refilled only on relogin.
            if (viewBinding.viewPager2.adapter == null) {
                if (reLogin) {
                    pagerAdapter.reset()
                }
                // 更新 adapter
                viewBinding.viewPager2.adapter = pagerAdapter
            } else if (reLogin && viewBinding.viewPager2.adapter is WeakCollectionPageAdapter && (viewBinding.viewPager2.adapter as WeakCollectionPageAdapter).count == 0) {
                pagerAdapter.reset()
            }
            // Setting the value, even when it is unchanged, notifies the hasExpired observer
            // again, which rebuilds tabs and pages. A missing value becomes false, meaning two
            // pages.
            viewModel.hasExpiredLiveData.value = viewModel.hasExpiredLiveData.value ?: false
            // A tab requested by the sticky event is applied now that pages exist, then forgotten.
            if (indexOfViewPager >= 0) {
                setCurrentItemSafely(indexOfViewPager)
                indexOfViewPager = -1
            }
            // A positive collect tip with at least two pages jumps to the 降价 page and resets the
            // tip, so the jump happens once. Both switches are posted, so this one runs after the
            // pending-index switch and wins.
            val collectTip = GoRouter.getInstance().getService(ICollectService::class.java)?.getCollectTip() ?: 0
            if (collectTip > 0 && pagerAdapter.count > 1) {
                // 跳到降价标签
                setCurrentItemSafely(1)
                GoRouter.getInstance().getService(ICollectService::class.java)?.resetCollectTip()
            }
        } else {
            viewBinding.loginLayout.visibility = View.VISIBLE
            viewBinding.collectLayout.visibility = View.GONE
            // Logged out: the adapter is detached, pages are reset and the list is cleared, so the
            // next login starts with fresh pages and no pending tab.
            viewBinding.viewPager2.adapter = null
            for (index in 0..< pagerAdapter.count) {
                val fragment = pagerAdapter.getItemFragment(index)
                fragment?.reset()
            }
            pagerAdapter.clear()
            indexOfViewPager = -1
        }
        viewModel.toggleNotifyWechat()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the login request triggers a refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
            checkLoginState()
        }
    }

    /**
     * The service opens or closes the filter panel; the weak callback updates the tab arrows and
     * forwards filter choices to the current page.
     */
    private fun toggleFilterExpand(filterItem: FilterItem?, parentFilter: FilterItem?, expand: Boolean) {
        val collectService = GoRouter.getInstance().getService(ICollectService::class.java)
        collectService?.setCollectFilterExpand(
            requireActivity(), expand, filterItem, parentFilter, WeakCollectExpandViewCallback(this)
        )
    }

    /**
     * Back closes an expanded filter panel and reports the press as consumed; otherwise it returns
     * false and the caller handles back.
     */
    override fun goBack(): Boolean {
        val collectService = GoRouter.getInstance().getService(ICollectService::class.java)
        if (collectService?.isCollectFilterExpand() == true) {
            // 收起筛选
            GoRouter.getInstance().getService(ICollectService::class.java)
                ?.setCollectFilterExpand(requireActivity(), false, null, null, WeakCollectExpandViewCallback(this))
            return true
        }
        return false
    }

    /**
     * One shared instance is appended and removed by the hasExpired observer.
     */
    private val outFilterItem = FilterItem("out", "不再提醒")

    private fun manageTextChanged(isEdit: Boolean) {
        viewBinding.tvManager.text = if (isEdit) "完成" else "管理"
    }

    /**
     * The starting tabs are 全部 and 降价, with the first checked, before any expired state is known.
     */
    private var tabFilter = FilterItem("tab", "tab").apply {
        subitems = arrayListOf(FilterItem("all", "全部"), FilterItem("down", "降价"))
        singleToggleChild(subitems!![0], true)
    }

    private class WeakCollectExpandViewCallback(fragment: CollectionFragment) :
        ICollectService.OnCollectExpandFilterViewCallback {

        private val weakReference = WeakReference<CollectionFragment>(fragment)

        /**
         * A collapse clears expanding on every tab; an expand sets it only on the tab equal to
         * item. The tabs are then redrawn so the arrows match.
         */
        override fun onCollectExpand(item: FilterItem?, expand: Boolean) {
            weakReference.get()?.tabFilter?.subitems?.let { subItems ->
                for (lItem in subItems) {
                    if (!expand) {
                        lItem.setExpanding(false)
                    } else if (lItem == item) {
                        lItem.setExpanding(expand)
                    }
                }
            }
            weakReference.get()?.weakTabAdapter?.notifyDataSetChanged()
        }

        /**
         * Only the "category" and "spin" tags are forwarded, with the item key, to the current
         * page, and only while that page is added.
         */
        override fun onFilterViewToggle(tag: String?, item: FilterItem?) {
            val fragment = weakReference.get() ?: return
            if (tag == "category") {
                val pagerFragment = fragment.currentPagerFragmentSafely()
                if (pagerFragment?.isAdded == true) {
                    pagerFragment.toggleCategory(item?.key)
                }
            } else if (tag == "spin") {
                val pagerFragment = fragment.currentPagerFragmentSafely()
                if (pagerFragment?.isAdded == true) {
                    pagerFragment.toggleSpin(item?.key)
                }
            }
        }
    }

    private class WeakTabAdapter(fragment: CollectionFragment) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference = WeakReference<CollectionFragment>(fragment)

        var filter: FilterItem? = null
            /**
             * Every assignment, even of the same object, redraws all tabs.
             */
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(ResourceR.layout.user_collection_tab_item_layout, parent, false)
            return WeakItemViewHolder(this , view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WeakItemViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            // No filter or no subitems gives no tabs.
            return filter?.subitems?.size ?: 0
        }

        private class WeakItemViewHolder(adapter: WeakTabAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The holder reaches the adapter and its filter weakly, so it reads the current tab
             * list at bind time.
             */
            private val weakAdapter = WeakReference(adapter)
            private val binding: UserCollectionTabItemLayoutBinding = UserCollectionTabItemLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                weakAdapter.get()?.filter?.subitems?.get(position)?.let { item ->
                    binding.tvTitle.text = item.name
                    // The arrow appears only for tabs with child filters, and its icon shows
                    // whether that tab's filter is expanded.
                    if (item.hasChilds()) {
                        binding.ivTag.visibility = View.VISIBLE
                    } else {
                        binding.ivTag.visibility = View.GONE
                    }
                    binding.ivTag.setImageResource(
                        if (item.isExpanding()) ResourceR.mipmap.user_collect_tab_sort_up else ResourceR.mipmap.user_collect_tab_sort_down
                    )

                    // The checked tab gets 18px bold text, a selected state and an underline; the
                    // others get 14px regular text and no underline.
                    if (weakAdapter.get()?.filter?.hasCheckedSub(item) == true) {
                        val dk18 = binding.root.resources.getDimensionPixelSize(R.dimen.qb_px_18).toFloat()
                        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dk18)
                        binding.tvTitle.typeface = Typeface.DEFAULT_BOLD
                        binding.tvTitle.isSelected = true
                        binding.viewLine.visibility = View.VISIBLE
                    } else {
                        binding.tvTitle.isSelected = false
                        val dk14 = binding.root.resources.getDimensionPixelSize(R.dimen.qb_px_14).toFloat()
                        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dk14)
                        binding.tvTitle.typeface = Typeface.DEFAULT
                        binding.viewLine.visibility = View.GONE
                    }

                    binding.root.setOnClickListener {
                        // 当前选中
                        val fragment = weakAdapter.get()?.weakReference?.get()
                        // Tapping a tab that is not shown switches pages. Tapping the shown tab
                        // opens its filter, starting at the first child, but only if it has
                        // children.
                        if (fragment == null || fragment.currentPagerIndexSafely() != position) {
                            weakAdapter.get()?.weakReference?.get()?.setCurrentItemSafely(position)
                        } else if (item.hasChilds()) {
                            // 展开筛选
                            var childItem: FilterItem? = null
                            if (item.subitems?.isNotEmpty() == true) {
                                childItem = item.subitems?.get(0)
                            }
                            weakAdapter.get()?.weakReference?.get()?.toggleFilterExpand(childItem, item, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches RESUMED; the others
     * stay STARTED.
     */
    private class WeakCollectionPageAdapter(fragment: CollectionFragment) : FragmentStatePagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val weakReference = WeakReference(fragment)
        /**
         * count and getItem read only committedList. A new list waits in pendingList until it is
         * committed together with notifyDataSetChanged.
         */
        private var committedList: ArrayList<CollectBaseFragment> = arrayListOf()
        private var pendingList: ArrayList<CollectBaseFragment>? = null

        /**
         * With a view present the commit is posted and dropped if the fragment is detached or
         * another adapter is attached; the pending list then stays staged for the next call.
         * Without a view the commit and notify run at once.
         */
        private fun notifyDataChangedSafely(afterNotify: (() -> Unit)? = null) {
            val fragment = weakReference.get()
            val viewPager = fragment?.viewBinding?.viewPager2
            if (viewPager != null) {
                viewPager.post {
                    if (fragment?.isAdded != true || viewPager.adapter !== this) return@post
                    pendingList?.let { pending ->
                        committedList = pending
                        pendingList = null
                    }
                    notifyDataSetChanged()
                    afterNotify?.invoke()
                }
                return
            }
            pendingList?.let { pending ->
                committedList = pending
                pendingList = null
            }
            notifyDataSetChanged()
            afterNotify?.invoke()
        }

        private fun submitList(newList: ArrayList<CollectBaseFragment>, afterNotify: (() -> Unit)? = null) {
            pendingList = newList
            notifyDataChangedSafely(afterNotify)
        }

        /**
         * Keeps every page alive off screen by setting the limit to the page count, with 1 when
         * there are none.
         */
        fun updateOffscreenPageLimit() {
            val fragment = weakReference.get() ?: return
            val viewPager = fragment.viewBinding.viewPager2
            viewPager.post {
                if (!fragment.isAdded || viewPager.adapter !== this) return@post
                viewPager.offscreenPageLimit = if (count == 0) 1 else count
            }
        }

        fun clear() {
            submitList(arrayListOf())
        }

        /**
         * Builds the two-page list from cached pages and sets the offscreen limit after the
         * commit.
         */
        fun reset() {
            weakReference.get()?.let { fragment ->
                val mutableList: ArrayList<CollectBaseFragment> = arrayListOf()
                if (fragment.collectDefaultFragment == null) {
                    fragment.collectDefaultFragment = CollectDefaultFragment()
                }
                fragment.collectDefaultFragment?.let { mutableList.add(it) }
                if (fragment.collectDownFragment == null) {
                    fragment.collectDownFragment = CollectDownFragment()
                }
                fragment.collectDownFragment?.let { mutableList.add(it) }
                submitList(mutableList) {
                    updateOffscreenPageLimit()
                }
            }
        }

        /**
         * Same as reset but adds the out page as a third.
         */
        fun putOutFragment() {
            weakReference.get()?.let { fragment ->
                val mutableList: ArrayList<CollectBaseFragment> = arrayListOf()
                if (fragment.collectDefaultFragment == null) {
                    fragment.collectDefaultFragment = CollectDefaultFragment()
                }
                fragment.collectDefaultFragment?.let { mutableList.add(it) }
                if (fragment.collectDownFragment == null) {
                    fragment.collectDownFragment = CollectDownFragment()
                }
                fragment.collectDownFragment?.let { mutableList.add(it) }
                if (fragment.collectOutFragment == null) {
                    fragment.collectOutFragment = CollectOutFragment()
                }
                fragment.collectOutFragment?.let { mutableList.add(it) }
                submitList(mutableList) {
                    updateOffscreenPageLimit()
                }
            }
        }

        override fun getCount(): Int {
            return committedList.size
        }

        override fun getItem(position: Int): CollectBaseFragment {
            return committedList[position]
        }

        fun getItemFragment(position: Int): CollectBaseFragment? {
            // Returns null past the end instead of failing, for callers that loop or index before
            // a commit.
            return if (position < committedList.size) getItem(position) else null
        }
    }


}

/*
 * Shows a login prompt until the user is logged in, then a ViewPager2 with three pages keyed all,
 * down and out, under a horizontal RecyclerView tab strip. checkLoginState, run on each resume,
 * attaches WeakPagerAdapter and fills it through reset(), or empties and detaches it on logout.
 * Page changes update the checked child of tabFilter and redraw the tab strip. Tab clicks either
 * move the pager or open a filter panel through IPriceProtectionSevice, and
 * WeakWorthExpandViewCallback sends expansion and category choices back. The isEdit flag and the
 * ViewModel LiveData act as shared state; most LiveData values are one-shot signals that are set
 * back to null after handling.
 */
package com.gallavan.price.protection.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.ui.IGWDUIConfig
import com.gallavan.core.util.GWDLoger
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration
import com.gallavan.price.protection.databinding.PriceProtectionFragmentWorthNewBinding
import com.gallavan.price.protection.databinding.PriceProtectionTabItemLayoutBinding
import com.gallavan.price.protection.services.WorthService
import com.gallavan.price.protection.vm.WorthViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wg.module_core.R
import com.dalrarix.router.GoRouter

import java.lang.ref.WeakReference

/**
 * The three tab fragments, tabFilter, isEdit and word are kept in fields. Each onViewCreated
 * registers the listeners and observers again. Results from the login and search activities come
 * back through onActivityResult, and back presses go through goBack.
 */
class WorthFragment : BaseFragment<PriceProtectionFragmentWorthNewBinding>() {

    // 标记是否可编辑
    private var isEdit: Boolean = false

    // 标签筛选数据源
    private val tabFilter: FilterItem by lazy {
        // Built once: a root 'tab' item with three children keyed all, down and out. Their order
        // matches the page order that WeakPagerAdapter.reset creates, so a pager position doubles
        // as an index into subitems.
        FilterItem("tab", "tab").apply {
            val filterItems = java.util.ArrayList<FilterItem>()
            FilterItem("all", "全部").apply {
                val preList = java.util.ArrayList<FilterItem>()
                preList.add(FilterItem("", "默认"))
                subitems = preList
                // Checks the single default entry, which has an empty key, under 'all'.
                singleToggleChild(subitems!![0], true)
            }.let {
                filterItems.add(it)
            }
            // Only 'all' starts with a sub-list. categoryFilterLiveData can later give any tab a
            // one-item sub-list, and the tab strip checks for one through hasChilds.
            filterItems.add(FilterItem("down", "可价保"))
            filterItems.add(FilterItem("out", "已过期"))
            subitems = filterItems
            // The first child, 'all', starts checked, which matches pager position 0.
            singleToggleChild(subitems!![0], true)
        }
    }

    // 搜索 Fragment
    private var searchFragment: WorthSearchFragment? = null

    // 默认Tab
    private var worthDefaultFragment: WorthDefaultFragment? = null

    // 可价保Tab
    private var worthDownFragment: WorthDownFragment? = null

    // 已过期Tab
    private var worthOutFragment: WorthOutFragment? = null

    // pager适配器
    private val weakPagerAdapter: WeakPagerAdapter by lazy {
        // Holds the WorthFragment only weakly. Its page list stays empty until checkLoginState
        // calls reset().
        WeakPagerAdapter(this)
    }

    // Tab适配器
    private val weakTabAdapter: WeakTabAdapter by lazy {
        WeakTabAdapter(this)
    }

    // ViewModel
    private val viewModel: WorthViewModel by lazy {
        // Scoped to this fragment through ViewModelProvider(this), so its LiveData outlives each
        // view recreation.
        ViewModelProvider(this).get(WorthViewModel::class.java)
    }

    // 登录请求码
    private val REQUEST_CODE_LOGIN = 17

    // 搜索Activity请求码
    private val REQUEST_CODE_SEARCH = 18

    // 搜索词
    private var word: String? = null

    // 当前 ViewPager 页面
    private var viewPagerCurrentIndex = 0

    override fun createViewBinding(parent: ViewGroup?): PriceProtectionFragmentWorthNewBinding {
        return PriceProtectionFragmentWorthNewBinding.inflate(layoutInflater, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Empties the page list and detaches the pager on each view creation. reset() appends
        // without clearing, so a later checkLoginState rebuilds the pages from an empty list.
        weakPagerAdapter.clear()
        viewBinding.viewPager2.adapter = null

        // 标签
        viewBinding.tabRecyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // 标签间距
        viewBinding.tabRecyclerView.addItemDecoration(
            LinearSpacingItemDecoration(
                resources.getDimensionPixelSize(R.dimen.qb_px_16),
                0,
                true,
                resources.getDimensionPixelSize(R.dimen.qb_px_20),
            )
        )
        viewBinding.tabRecyclerView.adapter = weakTabAdapter
        // The filter setter also calls notifyDataSetChanged, so this assignment draws the tabs.
        weakTabAdapter.filter = tabFilter

        // 登录
        viewBinding.submit.setOnClickListener {
            // The result is expected back with REQUEST_CODE_LOGIN (17). onActivityResult then runs
            // checkLoginState again.
            RouterManager.shared().login(requireActivity(), REQUEST_CODE_LOGIN, null)
        }

        // 搜索
        viewBinding.ivSearch.setOnClickListener {
            UMengUtil.getInstance(requireContext()).commit("2300021")
            UMengCodePush.pushEvent(requireContext(), Event.WORTH_INTO_SEARCH)
            // A null word opens the search activity without a preset term.
            goSearchHomeActivity(null)
        }

        // 切换页面
        viewBinding.viewPager2.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Fires on swipes, on tab clicks that call setCurrentItem, and on the jump to page 1
            // in checkLoginState.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)


                // 设置管理按钮
                for (index in 0 until weakPagerAdapter.itemCount) {
                    // createFragment returns the stored instance from the adapter list. This loop
                    // therefore copies the fragment-level isEdit onto every existing page.
                    val worthBaseFragment = weakPagerAdapter.createFragment(index)
                    worthBaseFragment.isEdit = isEdit
                }
                // Moves the checked state in tabFilter to the child at the new position. This
                // needs tabFilter to have at least as many children as the pager has pages.
                tabFilter.singleToggleChild(tabFilter.subitems!![position], true)
                weakTabAdapter.notifyDataSetChanged()
                // The current page's flag was just set equal to isEdit, so the button text matches
                // both.
                manageTextChanged(weakPagerAdapter.createFragment(viewBinding.viewPager2.currentItem).isEdit)

                // 登录用户3种状态切换埋点
                if (userHasLogin() && viewPagerCurrentIndex != position) {
                    // Inside this block, position is shadowed by the tab's display name; for
                    // example, position 1 yields the name of the 'down' child.
                    val position = when (position) {
                        0 -> tabFilter.subitems?.get(position)?.name ?: "全部"
                        1 -> tabFilter.subitems?.get(position)?.name ?: "全部"
                        else -> tabFilter.subitems?.get(position)?.name ?: "全部"
                    }
                    UMengUtil.getInstance(requireContext()).param("position", position)
                        .commit("2300019")
                }
                // This is the outer Int position again, because the shadowing String is out of
                // scope here.
                viewPagerCurrentIndex = position

                // Each page index has its own push event, and indices above 2 send nothing.
                when (position) {
                    0 -> UMengCodePush.pushEvent(requireContext(), Event.WORTH_TAB_OF_ALL)
                    1 -> UMengCodePush.pushEvent(requireContext(), Event.WORTH_TAB_OF_ING)
                    2 -> UMengCodePush.pushEvent(requireContext(), Event.WORTH_TAB_OF_OUT)
                }

            }
        })

        // 管理
        viewBinding.tvManager.setOnClickListener {
            // Flips the fragment-level flag first. The current page is then toggled from its own
            // isEdit, and the button shows the page's resulting state.
            isEdit = !isEdit
            if (isEdit) {
                UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_MANAGER)
            }

            UMengUtil.getInstance(requireContext()).commit("2300012")
            // The argument is read before toggleManager runs, so a page whose isEdit is false
            // receives true.
            weakPagerAdapter.createFragment(viewBinding.viewPager2.currentItem)
                .toggleManager(!weakPagerAdapter.createFragment(viewBinding.viewPager2.currentItem).isEdit)
            // The text follows the page's flag after toggleManager has run, not the fragment-level
            // isEdit.
            manageTextChanged(weakPagerAdapter.createFragment(viewBinding.viewPager2.currentItem).isEdit)
        }

        // 消费点击事件
        viewBinding.framelayout.setOnClickListener {

        }

        // 显示管理按钮
        viewModel.showManagerButtonLiveData.observe(viewLifecycleOwner) {
            if (null != it) {
                // Null is ignored. True shows both the manage and search buttons, and false hides
                // both.
                viewBinding.tvManager.visibility = if (it) View.VISIBLE else View.GONE
                viewBinding.ivSearch.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // 设置管理状态
        viewModel.managerOfEditStateLiveData.observe(viewLifecycleOwner) {
            // This is a one-shot signal. Setting the value back to null re-dispatches to this
            // observer, and the null check skips that pass.
            if (null != it) {
                isEdit = it
                manageTextChanged(isEdit)
                viewModel.managerOfEditStateLiveData.value = null
            }
        }
        viewModel.categoryFilterLiveData.observe(viewLifecycleOwner) {
            // The pair's first value is a tab index into tabFilter.subitems, and its second is an
            // optional item. A null second clears that tab's sub-list; any other value gives the
            // tab a one-item list.
            if (null != it) {
                // 更新分类标签（更新 tabFilter 的子列表）
                val filterItem = tabFilter.subitems!![it.first]
                filterItem.subitems = it.second?.run {
                    arrayListOf(this)
                }
                // Assigning the same object again still runs the setter, which redraws the whole
                // tab strip.
                weakTabAdapter.filter = tabFilter
            }
        }
        // 清除搜索页面
        viewModel.searchGoBackLiveData.observe(viewLifecycleOwner) {
            // Only true removes the search overlay. false, which is set when a search result is
            // shown, leaves it in place. Setting null afterwards lets goBack treat null as meaning
            // no search is open.
            if (null != it && it) {
                // 移除搜索页面
                searchFragment?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                    viewBinding.framelayout.visibility = View.GONE
                }
                // 重置状态
                viewModel.searchGoBackLiveData.value = null
            }
        }
        // 搜索
        viewModel.searchWordLiveData.observe(viewLifecycleOwner) {
            if (null != it && !TextUtils.isEmpty(it)) {
                goSearchHomeActivity(it)
                // Clearing the word stops the sticky LiveData from opening the search screen again
                // when an observer is registered later.
                viewModel.searchWordLiveData.value = null
            }
        }

        LiveEventBus.get(WorthService.WORTH_EVENT_CODE_KEY_OF_RESET, Boolean::class.java).observe(viewLifecycleOwner) {
            // Any non-null value, true or false, turns editing off on every page. Pushing false
            // through managerOfEditStateLiveData then updates isEdit and the button text.
            if (null != it && isAdded) {

                for (index in 0 until weakPagerAdapter.itemCount) {
                    weakPagerAdapter.createFragment(index).isEdit = false
                }
                viewModel.managerOfEditStateLiveData.value = false
            }
        }
    }

    //MARK:- BaseFragment
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.let {
            // The cast requires actionBar to use ConstraintLayout params. Its top margin becomes
            // the status bar height, so it sits below the status bar.
            val lp = it.layoutParams as ConstraintLayout.LayoutParams
            lp.topMargin = statusBarHeight
            it.layoutParams = lp
        }
    }

    /**
     * 让编辑按钮上的文字在管理和完成之间切换
     *
     * @param isEdit true完成，false管理
     */
    private fun manageTextChanged(isEdit: Boolean) {
        viewBinding.tvManager.text = if (isEdit) "完成" else "管理"
    }

    override fun onResume() {
        // Running on each resume lets logins and logouts made elsewhere change the layout even
        // without an activity result.
        super.onResume()

        // 检查登录状态
        checkLoginState()
    }

    override fun getType(): IGWDUIConfig.UIType {
        // Logged-in users get the Worth UI type; otherwise BaseFragment's default applies.
        return if (userHasLogin()) {
            IGWDUIConfig.UIType.Worth
        } else {
            super.getType()
        }
    }

    /**
     * 根据登录状态控制页面布局的显示和隐藏
     *
     * ViewPager2 仅在未设置适配器时设置并初始化
     *
     * 若已登录，且有可维权提示，自动切换至可维权页面
     */
    private fun checkLoginState() {
        if (userHasLogin()) {
            val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            // When the service reports a fresh login, every page currently in the list gets
            // reset() before the flag is cleared. After a logout the list is empty, so this loop
            // does nothing and the pages are rebuilt below.
            if (service != null && service.isLoginAgain()) {
                for (index in 0 until weakPagerAdapter.itemCount) {
                    weakPagerAdapter.createFragment(index).reset()
                }

                GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
                    ?.loginAgain(false)
            }

            viewBinding.loginLayout.visibility = View.GONE
            viewBinding.contentLayout.visibility = View.VISIBLE

            // Attaching before reset() means the adapter first reports zero pages. The
            // notifyDataSetChanged call in reset then adds the three pages. An adapter that is
            // already attached is left alone, so the current page survives a resume.
            if (viewBinding.viewPager2.adapter == null) {
                viewBinding.viewPager2.adapter = weakPagerAdapter
                weakPagerAdapter.reset()
            } else if (viewBinding.viewPager2.adapter is WeakPagerAdapter) {
                // ViewPager 不动
                GWDLoger.d(TAG, "checkLoginState: 更新ViewPager2")
            }

            //判断有没有可维权的
            val service1 = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            // With no service the count is treated as 0. A positive count jumps to page 1, the
            // 'down' tab, and clears the count, but only when the pager has more than one page.
            if ((service1?.tipCount ?: 0) > 0) {
                //跳转到可维权页面
                if (weakPagerAdapter.itemCount > 1) {
                    viewBinding.viewPager2.setCurrentItem(1)
                    //清空可维权状态
                    val service2 =
                        GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
                    service2?.resetTipCount()
                }
            }
        } else {
            // Logged out: each page is reset, the list is emptied and the pager is detached. The
            // three fragment fields keep their instances, so the next reset() adds the same
            // objects again.
            viewBinding.loginLayout.visibility = View.VISIBLE
            viewBinding.contentLayout.visibility = View.GONE

            for (i in 0 until weakPagerAdapter.itemCount) {
                weakPagerAdapter.createFragment(i)
                    .reset()
            }
            weakPagerAdapter.clear()

            viewBinding.viewPager2.adapter = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful login only runs checkLoginState again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            checkLoginState()

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {

            // The search activity returns its word under 'word'. Setting false marks a search as
            // open without starting the observer's removal branch.
            word = data?.getStringExtra("word")
            viewModel.searchGoBackLiveData.value = false
            if (!TextUtils.isEmpty(word)) {
                // Shows WorthSearchFragment in framelayout and replaces any earlier search
                // fragment there. The instance is kept so the observer can remove it later.
                val fragment = WorthSearchFragment.newInstance(word)
                searchFragment = fragment
                childFragmentManager.beginTransaction()
                    .replace(
                        com.gallavan.price.protection.R.id.framelayout, fragment
                    ).commit()
                viewBinding.framelayout.visibility = View.VISIBLE
            } else {
                // An empty word closes any open search overlay, because the observer sees true,
                // and clears the pending search word.
                viewModel.searchGoBackLiveData.value = true
                viewModel.searchWordLiveData.value = null
            }
        }
    }

    /**
     * 展开或收起筛选视图
     */
    private fun toggleFilterExpand(
        filterItem: FilterItem?,
        parentFilter: FilterItem?,
        expand: Boolean
    ) {
        // The filter panel belongs to the service obtained through GoRouter. The callback reports
        // expansion and filter choices back to this fragment, and nothing happens when no service
        // is registered.
        val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
        service?.setCollectFilterExpand(
            requireActivity(),
            expand,
            filterItem,
            parentFilter,
            WeakWorthExpandViewCallback(this)
        )
    }

    /**
     * Used for a fresh search with a null word, and to reopen search with a word from goBack or
     * searchWordLiveData. The result returns with REQUEST_CODE_SEARCH (18).
     */
    private fun goSearchHomeActivity(word: String?) {
        val intent = Intent(requireContext(), WorthSearchHomeActivity::class.java)
        intent.putExtra("word", word)
        startActivityForResult(intent, REQUEST_CODE_SEARCH)
    }

    /**
     * Returns true when this fragment consumed the back press. An open search, meaning a non-null
     * searchGoBackLiveData, reopens the search activity with the last word and closes the overlay.
     * Otherwise an expanded filter panel is collapsed. Otherwise false lets the host handle the
     * press, and any exception is logged and treated the same way.
     */
    override fun goBack(): Boolean {
        if (isDetached) {
            return false
        }

        try {
            if (null != viewModel.searchGoBackLiveData.value) {
                goSearchHomeActivity(word)
                // true makes the observer remove the search fragment and set the value back to
                // null.
                viewModel.searchGoBackLiveData.value = true
                return true
            }

            val service = GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)
            if (service != null && service.isCollectFilterExpand()) {
                val service1 =
                    GoRouter.getInstance().getService(IPriceProtectionSevice::class.java)

                service1?.setCollectFilterExpand(
                    requireActivity(), false, null, null,
                    WeakWorthExpandViewCallback(this)
                )
                return true
            }

            return false
        } catch (e: Exception) {
            Log.d(TAG, "" + e.message)
        }
        return false
    }

    /**
     * Pages come from a fixed list rather than being built per position. createFragment returns
     * the stored instance, which lets the outer class call it to reach an existing page.
     */
    private class WeakPagerAdapter(fragment: WorthFragment) :
        FragmentStateAdapter(fragment) {

        private val weakReference: WeakReference<WorthFragment> = WeakReference(fragment)

        private val list: MutableList<WorthBaseFragment> = java.util.ArrayList()

        fun clear() {
            list.clear()
            notifyDataSetChanged()
        }

        /**
         * Appends the pages in the order default, down, out. Each fragment is created only if its
         * outer field is still null, so instances are reused across logouts. The list is not
         * cleared first, so callers need it to be empty beforehand.
         */
        fun reset() {
            // Changes nothing if the outer fragment has already been collected.
            val context = weakReference.get() ?: return
            val fragments = list
            if (context.worthDefaultFragment == null) {
                context.worthDefaultFragment = WorthDefaultFragment()
            }
            context.worthDefaultFragment?.let {
                fragments.add(it)
            }

            if (context.worthDownFragment == null) {
                context.worthDownFragment = WorthDownFragment()
            }
            context.worthDownFragment?.let {
                fragments.add(it)
            }
            if (context.worthOutFragment == null) {
                context.worthOutFragment = WorthOutFragment()
            }
            context.worthOutFragment?.let {
                fragments.add(it)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): WorthBaseFragment {
            // Throws for an index outside the list. While logged out the list is empty, so every
            // index is outside it.
            return list[position]
        }

    }

    /**
     * Draws one tab per child of filter. Checked and expanded states live in the FilterItem
     * objects, so every change is followed by a full notifyDataSetChanged.
     */
    private class WeakTabAdapter(fragment: WorthFragment) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference: WeakReference<WorthFragment> = WeakReference(fragment)

        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                com.gallavan.price.protection.R.layout.price_protection_tab_item_layout,
                parent,
                false
            )
            return WeakItemViewHolder(this, itemView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WeakItemViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            // There are no tabs until filter is set.
            return filter?.subitems?.size ?: 0
        }

        private class WeakItemViewHolder(
            adapter: WeakTabAdapter,
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            private val weakAdapter: WeakReference<WeakTabAdapter> =
                WeakReference(adapter)

            private val binding: PriceProtectionTabItemLayoutBinding =
                PriceProtectionTabItemLayoutBinding.bind(itemView)

            fun bindView(position: Int) {
                // Looks the item up through the adapter on every bind instead of caching it in the
                // holder. A collected adapter or a missing item leaves the row as it was.
                val item = weakAdapter.get()?.filter?.subitems?.get(position)
                if (null == item) {
                    return
                }

                binding.tvTitle.text = item.name
                // The arrow appears only for tabs with a sub-list, and points up while that tab's
                // filter panel is expanded.
                binding.ivTag.visibility = if (item.hasChilds()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.ivTag.setImageResource(if (item.isExpanding()) {
                    com.gallavan.price.protection.R.mipmap.worth_tab_sort_up
                } else {
                    com.gallavan.price.protection.R.mipmap.worth_tab_sort_down
                })

                // The checked tab gets a bold, selected title at the qb_px_18 size with the
                // underline shown. Other tabs get a regular title at qb_px_14 with no underline. A
                // collected adapter counts as unchecked.
                val hasChecked = weakAdapter.get()?.filter?.hasCheckedSub(item) ?: false
                if (hasChecked) {
                    // 选中的样式与无选中不同
                    binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.root.resources.getDimensionPixelSize(R.dimen.qb_px_18).toFloat())
                    binding.tvTitle.typeface = Typeface.DEFAULT_BOLD
                    binding.tvTitle.isSelected = true
                    binding.viewLine.visibility = View.VISIBLE
                } else {
                    binding.tvTitle.isSelected = false
                    binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.root.resources.getDimensionPixelSize(R.dimen.qb_px_14).toFloat())
                    binding.tvTitle.typeface = Typeface.DEFAULT
                    binding.viewLine.visibility = View.GONE
                }
                // position is captured at bind time. Clicking the current tab opens its filter
                // panel, passing the first sub-item and the tab itself, but only if it has a
                // sub-list. Clicking another tab scrolls the pager, and onPageSelected then moves
                // the checked state.
                binding.root.setOnClickListener {
                    // 点下页面，判断是否切换页面
                    val viewPager2 =
                        this.weakAdapter.get()?.weakReference?.get()?.viewBinding?.viewPager2
                    if (viewPager2 != null) {
                        if (viewPager2.currentItem == position) {
                            if (item.hasChilds()) {
                                this.weakAdapter.get()?.weakReference?.get()?.toggleFilterExpand(
                                    item.subitems?.firstOrNull(),
                                    item,
                                    true
                                )
                            }
                            return@setOnClickListener
                        } else {
                            this.weakAdapter.get()?.weakReference?.get()?.viewBinding?.viewPager2?.setCurrentItem(
                                position, true
                            )
                        }
                    }
                }
            }
        }
    }

    private class WeakWorthExpandViewCallback(fragment: WorthFragment) :
        IPriceProtectionSevice.OnCollectExpandFilterViewCallback {

        private val weakReference: WeakReference<WorthFragment> = WeakReference(fragment)

        /**
         * Collapsing clears the expanded flag on every tab. Expanding sets it only on the tab
         * equal to item and leaves the others unchanged. The strip is redrawn in both cases so the
         * arrows follow.
         */
        override fun onCollectExpand(item: FilterItem?, expand: Boolean) {
            weakReference.get()?.tabFilter?.subitems?.forEach {
                if (!expand) {
                    it.setExpanding(false)
                } else if (it == item) {
                    it.setExpanding(expand)
                }
            }

            weakReference.get()?.weakTabAdapter?.notifyDataSetChanged()
        }

        /**
         * Only the 'category' tag is acted on: the item's key goes to toggleCategory on the page
         * currently shown. Other tags and a collected fragment are ignored.
         */
        override fun onFilterViewToggle(tag: String?, item: FilterItem?) {
            if (null != weakReference.get()) {
                // 更新当前页面筛选结果
                when (tag) {
                    "category" -> {
                        weakReference.get()?.weakPagerAdapter?.let {
                            it.createFragment(weakReference.get()!!.viewBinding.viewPager2.currentItem)
                                .toggleCategory(item?.key)
                        }
                    }
                }
            }
        }

    }
}

/*
 * Shows a tabbed product home screen: a view pager of HJXBFragment pages built from tabs in
 * HJXBViewModel state, under a collapsing app bar, with a full-screen state page for loading,
 * empty and network-error cases. onCreate connects the pager to the tab layout, registers view
 * listeners, subscribes to the view-model flows, and only then sends HJXBIntent.Init, and only if
 * the view model has no tabs yet. Tab data goes from the state flow into PagerAdapter, which
 * builds one fragment per tab, and into the tab layout. App-bar collapse is reported to the view
 * model, whose appBarIsClosed flow swaps the header images and title; A2FViewModel can ask for the
 * bar to be expanded again.
 */
package com.gallavan.app.hjxb

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.gallavan.app.hjxb.databinding.HjxbActivityHomeBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.view.GWDAppBarLayout
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HJXBHomeActivity : BaseActivity<HjxbActivityHomeBinding>() {

    private val viewModel: HJXBViewModel by viewModels()
    private val a2FViewModel: A2FViewModel
            by viewModels()

    /**
     * Created with the activity and kept for its lifetime; the state collector replaces its tabs,
     * and each replacement rebuilds every page.
     */
    private val pagerAdapter = PagerAdapter(this)

    override fun createViewBinding(): HjxbActivityHomeBinding {
        return HjxbActivityHomeBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        // Adds the status bar height to the current top padding instead of replacing it.
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    private var _from: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, false)
        // Falls back to "default" when the launching intent has no "from" extra.
        _from = intent.getStringExtra("from") ?: "default"
        // 埋点：首页
        UMengCodePush.pushEvent(this, Event.HJXB_MODULE_HOME)
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.tabLayout.bindViewPager(viewBinding.viewPager)
        _registerListeners()
        _registerViewModels()
        // A view model that already holds tabs, for example one kept across activity recreation by
        // viewModels(), is not initialised again.
        if (!viewModel.hasTabs) {
            // Loading, Empty and NetError reach the state page only while tab is null, so clearing
            // it lets the first load show the full-screen state page.
            viewModel.tab = null
            viewModel.processIntent(HJXBIntent.Init)
        }
    }

    private fun _registerListeners() {
        val statePage = viewBinding.statePageView
        statePage.interceptorClick()
        statePage.isPageWhite()
        statePage.isPageWhiteLoading()
        val errorPage = statePage.errorPage
        val emptyPage = statePage.emptyPage
        emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        emptyPage.text1.text = "暂无商品~"
        errorPage.setOnClickListener {
            viewModel.processIntent(HJXBIntent.NetErrorClickRefresh(true))
        }
        viewBinding.appBarLayout.addOnOffsetChangedListener(object :
            GWDAppBarLayout.AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: State?
            ) {
                // Only COLLAPSED counts as closed; every other state, including null, reports the
                // bar as open.
                when (state) {
                    State.COLLAPSED -> {
                        viewModel.toggleAppBar(true)
                    }
                    else -> {
                        viewModel.toggleAppBar(false)
                    }
                }
            }
        })
        viewBinding.tabLayout.setCallback(object : GWDTabLayout.Callback {
            override fun onBindTabLayout(
                holder: RecyclerView.ViewHolder,
                child: FilterItem,
                position: Int,
                selected: Boolean
            ) {
                val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
                if (tvTitle != null) {
                    tvTitle.text = child.name
                    tvTitle.isSelected = selected
                    tvTitle.typeface =
                        if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    // Selected titles use the 16 px dimension and unselected ones use 15 px, given
                    // in raw pixels so no further scaling applies.
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        (if (selected) tvTitle.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16) else tvTitle.resources.getDimensionPixelSize(
                            com.wg.module_core.R.dimen.qb_px_15
                        )).toFloat()
                    )
                }
                // Unlike tv_title, this view is required: a tab item layout without iv_divider
                // throws a NullPointerException here.
                val dividerView = holder.itemView.findViewById<View>(R.id.iv_divider)!!
                dividerView.visibility = if (selected) View.VISIBLE else View.GONE
            }

            override fun onSelectIndex(index: Int, item: FilterItem?) {
                super.onSelectIndex(index, item)
                // Passing false switches pages without the scroll animation.
                viewBinding.viewPager.setCurrentItem(index, false)
                // 切换tab 埋点
                UMengCodePush.pushEvent(this@HJXBHomeActivity, Event.HJXB_LIST_CLICK_TAB)
            }
        })
    }

    private fun _registerViewModels() {
        a2FViewModel.appBarNeedExpandLiveData.observe(this) {
            // Only a true value expands the bar, without animation; false leaves it as it is.
            lifecycleScope.launch {
                if (it) {
                    viewBinding.appBarLayout.setExpanded(true, false)
                }
            }
        }
        lifecycleScope.launch {
            // distinctUntilChanged stops repeated reports of the same collapse state, which the
            // offset listener can send many times, from resetting the views.
            viewModel.appBarIsClosed.distinctUntilChanged().collect {
                if (it) {
                    viewBinding.ivTopImageClosed.alpha = 1f
                    viewBinding.ivTopImageExpanded.alpha = 0f
                    viewBinding.tvActionBarTitle.visibility = View.VISIBLE
                } else {
                    viewBinding.ivTopImageClosed.alpha = 0f
                    viewBinding.ivTopImageExpanded.alpha = 1f
                    viewBinding.tvActionBarTitle.visibility = View.GONE
                }
            }
        }
        lifecycleScope.launch {
            viewModel.state.map { it.tabs }.distinctUntilChanged().collect {
                // If subitems is not an ArrayList, the cast gives null and the adapter clears all
                // pages.
                pagerAdapter.tabs = it?.subitems as? ArrayList<FilterItem>
                if (it?.subitems.isNullOrEmpty()) {
                    viewBinding.tabLayout.visibility = View.GONE
                } else {
                    viewBinding.tabLayout.visibility = View.VISIBLE
                    viewBinding.tabLayout.setDataSource(it)
                }
                // Keeps every page alive while switching tabs; with 0 pages the ViewPager raises a
                // limit below 1 to 1.
                viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            }
        }
        lifecycleScope.launch {
            viewModel.state.map { it.statePageUIState }.distinctUntilChanged().collect {
                when (it) {
                    is StatePageUIState.Initial -> {
                        // 初始状态不处理
                    }
                    is StatePageUIState.Loading -> {
                        // Once a tab is set, loading, empty and error states no longer cover the
                        // screen with the state page.
                        if (viewModel.tab == null) {
                            viewBinding.statePageView.show(StatePageView.State.loading)
                        }
                    }
                    is StatePageUIState.Empty -> {
                        if (viewModel.tab == null) {
                            viewBinding.statePageView.show(StatePageView.State.empty)
                        }
                    }
                    is StatePageUIState.NetError -> {
                        if (viewModel.tab == null) {
                            viewBinding.statePageView.show(StatePageView.State.neterr)
                        }
                    }
                    is StatePageUIState.Hide -> {
                        viewBinding.statePageView.hide()
                    }
                }
            }
        }
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state;
     * the other pages stop at started.
     */
    private class PagerAdapter(activity: HJXBHomeActivity) :
        FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        var tabs: ArrayList<FilterItem>? = null
            set(value) {
                field = value
                reload()
            }
        private val fragments = ArrayList<HJXBFragment>()

        /**
         * Clears the list and notifies the pager before building new fragments so the old pages
         * are dropped first. For 3 tabs it creates 3 fragments, and only the one at index 0 gets
         * true as its second argument; a null or empty list leaves the pager with no pages.
         */
        private fun reload() {
            fragments.clear()
            notifyDataSetChanged()
            val tabs = this.tabs ?: return
            if (tabs.isEmpty()) return
            tabs.forEachIndexed { index, tab ->
                fragments.add(HJXBFragment.newInstance(tab, index == 0))
            }
            notifyDataSetChanged()
        }

        /**
         * Returning POSITION_NONE makes the pager discard and recreate every page on each
         * notifyDataSetChanged, so pages never outlive a tab reload.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): HJXBFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}

/*
 * Hosts a collapsing-header screen that loads a category tree from TaoCouponViewModel and shows
 * one TaoCouponFragment page for each top-level subitem. onResume starts a refresh while no tab
 * data exists, with app bar scrolling switched off and the loading state shown. The
 * tabListLiveData observer then fills the tab strip, the expandable category grid and the pager
 * adapter, and switches scrolling back on. The tab strip and the category grid keep each other in
 * step through two callback classes. Those callbacks and the adapter reach the activity only
 * through a WeakReference. An offset listener moves the title, help button and search box as the
 * header collapses.
 */
package com.gallavan.app.coupon.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gallavan.app.coupon.R
import com.gallavan.app.coupon.TaoCouponViewModel
import com.gallavan.app.coupon.databinding.CouponActivityTaoCouponBinding
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDAppBarLayout
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.ExpandCategoryView
import com.gallavan.core.view.filterview.GWDTabLayout
import java.lang.ref.WeakReference
import kotlin.math.abs
import com.wg.module_core.R as CoreR

class TaoCouponActivity : BaseActivity<CouponActivityTaoCouponBinding>() {

    /**
     * Created on first use; the tab observer dismisses it each time tab data arrives.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(this)
    }

    private val viewModel: TaoCouponViewModel by lazy {
        ViewModelProvider(this).get(TaoCouponViewModel::class.java)
    }

    /**
     * Both lazies ask ViewModelProvider(this) for the same class, so they resolve to one shared
     * TaoCouponViewModel instance; this name is used only for the app bar collapse signal.
     */
    private val a2fViewModel by lazy {
        ViewModelProvider(this).get(TaoCouponViewModel::class.java)
    }

    /**
     * Built lazily on the activity's support FragmentManager, so it exists before viewPager2
     * receives it.
     */
    private val pagerAdapter: WeakFragmentAdapter by lazy {
        WeakFragmentAdapter(this, supportFragmentManager)
    }

    override fun createViewBinding(): CouponActivityTaoCouponBinding {
        return CouponActivityTaoCouponBinding.inflate(layoutInflater)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, false)

        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.setBackgroundColor(Color.parseColor("#F8F9F8"))
        viewBinding.statePageView.emptyPage.imageView.setImageResource(CoreR.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "暂无数据~"

        // Retrying shows the loading state first; the tab observer hides it again when new data
        // arrives.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }


        // True collapses the app bar, false expands it, and a null value changes nothing.
        a2fViewModel.needCloseActivityAppBarLiveData.observe(this, Observer<Boolean?>{
            it?.let {
                viewBinding.appBarLayout.setExpanded(!it)
            }
        })

        viewBinding.viewPager2.setAdapter(pagerAdapter)
        viewBinding.tabLayout.bindViewPager(viewBinding.viewPager2)
        viewBinding.tabLayout.setCallback(WeakTabLayoutCallback(this))
        viewBinding.expandCategoryView.callback = WeakExpandCategoryViewCallback(this)
        // Tapping the grid container itself folds the tab strip's expanded state.
        viewBinding.expandCategoryView.setOnClickListener {
            viewBinding.tabLayout.setExpand(false)
        }

        // Example: totalScrollRange 200 and verticalOffset -50 give percent 0.25, so helpMenu
        // alpha is 0.75, the search box rises by 0.25 of qb_px_6, its left margin is qb_px_12 plus
        // 0.25 of qb_px_24, and the title moves up the full 50px.
        viewBinding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val totalScrollRange = appBarLayout.totalScrollRange.toFloat()
            val realVerticalOffset = Math.abs(verticalOffset)
            viewBinding.title.translationY = -realVerticalOffset.toFloat()
            // A header with no scroll range skips the fade and margin math, which avoids dividing
            // by zero.
            if (totalScrollRange > 0) {
                val percent = realVerticalOffset.toFloat() / totalScrollRange * 1.0f
                viewBinding.helpMenu.alpha = 1 - percent
                val ty = -resources.getDimensionPixelSize(CoreR.dimen.qb_px_6) * percent
                viewBinding.searchLayout.translationY = ty
                val collapsingToolbarLayoutParams =
                    viewBinding.searchLayout.layoutParams as CollapsingToolbarLayout.LayoutParams
                // While the header is partly collapsed, the margin is rewritten on every callback;
                // at full expansion it is rewritten only if it still differs, so no needless
                // layout request is made.
                if (abs(ty) > 0) {
                    collapsingToolbarLayoutParams.leftMargin = (
                            resources.getDimensionPixelSize(CoreR.dimen.qb_px_12) +
                                    resources.getDimensionPixelSize(CoreR.dimen.qb_px_24) * percent
                            ).toInt()
                    viewBinding.searchLayout.layoutParams = collapsingToolbarLayoutParams
                } else {
                    if (collapsingToolbarLayoutParams.leftMargin != resources.getDimensionPixelSize(
                            CoreR.dimen.qb_px_12
                        )
                    ) {
                        // Percent is 0 on this branch, so the margin becomes exactly qb_px_12.
                        collapsingToolbarLayoutParams.leftMargin = (
                                resources.getDimensionPixelSize(CoreR.dimen.qb_px_12) +
                                        resources.getDimensionPixelSize(CoreR.dimen.qb_px_24) * percent
                                ).toInt()
                        viewBinding.searchLayout.layoutParams = collapsingToolbarLayoutParams
                    }
                }
            }
        })

        // Visibility changes only at the fully expanded or fully collapsed state; in between, the
        // alpha fade above is all that changes.
        viewBinding.appBarLayout.addOnOffsetChangedListener(object :
            GWDAppBarLayout.AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: State?
            ) {
                when (state) {
                    State.EXPANDED -> {
                        viewBinding.helpMenu.visibility = View.VISIBLE
                    }
                    State.COLLAPSED -> {
                        viewBinding.helpMenu.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        })


        viewModel.tabListLiveData.observe(this, Observer<FilterItem?> { treeNode: FilterItem? ->
            viewBinding.statePageView.hide()
            loadingLayout.dismiss()
            viewBinding.tabLayout.setDataSource(treeNode)
            viewBinding.tabLayout.selectByIndex(0)

            // The chain reduces to subitems.size > 1, so a tree with a single subitem hides the
            // tab strip.
            viewBinding.tabLayout.visibility =
                if (treeNode != null && treeNode.subitems != null && !treeNode.subitems.isEmpty() && treeNode.subitems.size > 1) View.VISIBLE else View.GONE
            // A null node gives size 0 and VISIBLE; a node where hasChilds() is true and that has
            // 3 subitems gives GONE; a node where hasChilds() is false gives VISIBLE whatever its
            // size.
            viewBinding.tabLayoutBottomDivider.visibility =
                if (treeNode == null || treeNode.hasChilds()) (if ((treeNode?.subitems?.size ?: 0) > 1) View.GONE else View.VISIBLE) else View.VISIBLE
            setAppBarCanScroll(true)
            // All pages stay attached by using the page count as the offscreen limit; the call is
            // skipped when the tree is empty, so the limit is never set to 0.
            pagerAdapter.reload(treeNode)
            if (pagerAdapter.count > 0) {
                viewBinding.viewPager2.setOffscreenPageLimit(pagerAdapter.count)
            }
            viewBinding.expandCategoryView.setDataSources(if (treeNode != null) treeNode.subitems else null)

            // If the header was collapsed when the data arrived, it is collapsed again without
            // animation after the pages are rebuilt.
            val state = viewBinding.appBarLayout.state
            if (state == GWDAppBarLayout.AppBarStateChangeListener.State.COLLAPSED) {
                viewBinding.appBarLayout.setExpanded(false, false)
            }
        })
        // Any error switches only to the network error page; reloading happens through the error
        // page's click listener.
        viewModel.refreshDataListErrorLiveData.observe(this, Observer<Exception?> {
            viewBinding.statePageView.show(StatePageView.State.neterr)
        })

        viewBinding.helpMenu.setOnClickListener {
            this.startActivity(Intent(this, TaoCouponHelperActivity::class.java))
        }

        // The header collapses at once before the search screen opens.
        viewBinding.editSearch.setOnClickListener {
            viewBinding.appBarLayout.setExpanded(false, false)
            startActivity(Intent(this, TaoCouponSearchHomeActivity::class.java))
        }

        viewModel.loadTab = true
    }

    /**
     * With SCROLL, EXIT_UNTIL_COLLAPSED and SNAP, the toolbar scrolls away down to its minimum
     * height and snaps to the nearer edge; flags of 0 pin it. Assigning the params back applies
     * the change.
     */
    private fun setAppBarCanScroll(canScroll: Boolean) {
        val appBarLayoutParams =
            viewBinding.collapseingToolBarLayout.layoutParams as AppBarLayout.LayoutParams
        if (canScroll) {
            appBarLayoutParams.setScrollFlags(
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            )
        } else {
            appBarLayoutParams.setScrollFlags(0)
        }
        viewBinding.collapseingToolBarLayout.layoutParams = appBarLayoutParams
    }

    /**
     * Refresh happens only while no tab tree has been delivered; after a failed load the value
     * stays null, so every resume retries, while a loaded screen is not reloaded.
     */
    protected override fun onResume() {
        super.onResume()
        if (viewModel.tabListLiveData.value == null) {
            viewBinding.appBarLayout.setExpanded(false, false)
            setAppBarCanScroll(false)
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }
    }

    /**
     * Pushes the coordinator down by the status bar height that the base class passes in.
     */
    protected override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val coordinatorLayout = viewBinding.coordinatorLayout
        val layoutParams =
            viewBinding.coordinatorLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        coordinatorLayout.layoutParams = layoutParams
    }


    private class WeakTabLayoutCallback(activity: TaoCouponActivity) : GWDTabLayout.Callback {

        private val weakReference: WeakReference<TaoCouponActivity>

        init {
            this.weakReference = WeakReference(activity)
        }

        override fun onBindTabLayout(
            viewHolder: RecyclerView.ViewHolder,
            child: FilterItem,
            position: Int,
            selected: Boolean
        ) {
            // Binding is skipped once the activity has been collected, even though the body itself
            // uses only viewHolder.
            weakReference.get() ?: return
            // The tab item layout must contain R.id.title and R.id.divider, or the !! throws.
            viewHolder.itemView.findViewById<TextView>(R.id.title)!!.apply {
                text = child.name
                setTextColor(Color.parseColor(if (selected) "#111111" else "#444444"))
            }
            viewHolder.itemView.findViewById<View>(R.id.divider)!!.visibility = if (selected) View.VISIBLE else View.GONE
        }

        override fun onToggleExpand(needExpand: Boolean) {
            weakReference.get()?.viewBinding?.expandCategoryView?.toggleExpaned(needExpand)
        }

        /**
         * A tab selection moves the grid to the same index; the analytics event is sent only for a
         * non-null item.
         */
        override fun onSelectIndex(index: Int, item: FilterItem?) {
            weakReference.get()?.viewBinding?.expandCategoryView?.selectIndex(index)

            item?.let {
                UMengUtil.getInstance(weakReference.get()).param("position", "淘神券-" + item.name).commit("900006")
            }
        }
    }

    private class WeakExpandCategoryViewCallback(activity: TaoCouponActivity) :
        ExpandCategoryView.Callback {

        private val weakReference: WeakReference<TaoCouponActivity>

        init {
            this.weakReference = WeakReference(activity)
        }

        /**
         * The activity must still be alive here, because of the !!; the id is R.id.title so
         * bindView can find the text view, and the width of -1 is MATCH_PARENT.
         */
        override fun createItemView(): View {
            return GWDTextView(weakReference.get()!!.context).apply {
                id = R.id.title
                layoutParams = ViewGroup.LayoutParams(-1, context.resources.getDimensionPixelSize(CoreR.dimen.qb_px_32))
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(CoreR.dimen.qb_px_13).toFloat())
            }
        }

        /**
         * Uses only the parent view, so it keeps working after the activity is collected; a null
         * filter leaves the text null.
         */
        override fun bindView(position: Int, filter: FilterItem?, isSelected: Boolean, parent: View) {
            parent.findViewById<TextView>(R.id.title)!!.apply {
                text = filter?.name
                setTextColor(Color.parseColor(if (isSelected) "#FF463D" else "#111111"))
                setBackgroundResource(if (isSelected) CoreR.drawable.item_wool_table_selected_background else CoreR.drawable.item_wool_table_unselected_background)
            }
        }

        /**
         * A grid click selects the same index in the tab strip and then folds the strip.
         */
        override fun onClickItemCategory(filter: FilterItem?, index: Int) {
            weakReference.get()?.let {
                it.viewBinding.tabLayout.selectByIndex(index)
                it.viewBinding.tabLayout.setExpand(false)
            }
        }
    }


    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED; the
     * others stay at STARTED.
     */
    private class WeakFragmentAdapter(fragmentActivity: TaoCouponActivity, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val weakReference: WeakReference<TaoCouponActivity>
        private val list: ArrayList<TaoCouponFragment> = ArrayList()
        override fun getCount(): Int {
            return list.size
        }

        /**
         * Because every page reports POSITION_NONE, each notifyDataSetChanged destroys and
         * recreates all of the pager's pages.
         */
        override fun getItemPosition(`object`: Any): Int {
            //目标是告诉子类的 FragmentStatePagerAdapter 一直刷新所有的数据
            return POSITION_NONE
        }

        override fun getItem(position: Int): TaoCouponFragment {
            return list[position]
        }

        init {
            weakReference = WeakReference(fragmentActivity)
        }

        /**
         * The list is cleared and the pager notified first, so the old pages are removed against
         * an empty list before the new ones are added and a second notify shows them. A null node,
         * or an activity that has been collected, leaves the adapter empty.
         */
        fun reload(node: FilterItem?) {
            list.clear()
            notifyDataSetChanged()
            node?.subitems?.forEach { child ->
                weakReference.get()?.let {
                    // indexOf returns the first equal element, so only the first subitem, plus any
                    // later one equal to it, is flagged as first.
                    list.add(
                        TaoCouponFragment.newInstance(
                            child,
                            it.viewModel.word,
                            node.subitems.indexOf(child) == 0
                        )
                    )
                }
            }
            notifyDataSetChanged()
        }
    }
}

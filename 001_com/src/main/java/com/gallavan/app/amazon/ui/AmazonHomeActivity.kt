/*
 * Shows a home screen of country tabs: it starts in a loading state, lets the view model load a
 * tab tree, then fills a tab strip and a pager with one fragment per child item. Loading starts in
 * onResume while no tab value exists. The tab observer hides the state page and gives the tree to
 * the tab layout and the adapter, whose setter rebuilds the fragments. An error observer swaps the
 * state page to a network-error or empty view, and tapping it retries. The blank view's height is
 * measured once, on the first window focus.
 */
package com.gallavan.app.amazon.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chengfenmiao.common.util.StatusBarUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.gallavan.app.amazon.R
import com.gallavan.app.amazon.databinding.AmazonActivityHomeBinding
import com.gallavan.app.amazon.ui.search.SearchHomeActivity
import com.gallavan.app.amazon.vm.AmazonViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import java.lang.ref.WeakReference

class AmazonHomeActivity : BaseActivity<AmazonActivityHomeBinding>() {
    /**
     * Holds the activity through a weak reference, so the tab layout's hold on this callback does
     * not keep the activity strongly reachable.
     */
    private val tabLayoutCallback by lazy {
        WeakTabLayoutCallback(this)
    }

    private val pagerAdapter: PagerAdapter by lazy {
        PagerAdapter(this)
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(AmazonViewModel::class.java)
    }

    /**
     * The value -1 means not measured yet; onWindowFocusChanged replaces it once with the real
     * gap.
     */
    private var blankViewHeight = -1

    override fun createViewBinding(): AmazonActivityHomeBinding {
        return AmazonActivityHomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        UMengUtil.getInstance(this).commit("3200007")
        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Retry path: show the loading state again and force a refresh, whose result reaches the
        // same observers as the first load.
        viewBinding.statePageView.getErrorPage().setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh(true)
        }
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                val tab = viewModel.tabLiveData.value
                // Logs the selected child's name only when the index exists; with a null tab the
                // size counts as 0, so no event is sent.
                if (position < (tab?.subitems?.size ?: 0)) {
                    UMengUtil.getInstance(this@AmazonHomeActivity).param(
                        "country",
                        tab?.subitems?.get(position)?.name
                    ).commit("3200012")
                }
            }

        })
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.tabLayout.bindViewPager(viewBinding.viewPager)
        viewBinding.tabLayout.setCallback(tabLayoutCallback)

        // Each new tab value rebuilds the whole screen: tab strip, first-tab selection and pager
        // pages.
        viewModel.tabLiveData.observe(this) { tab ->
            viewBinding.statePageView.hide()
            viewBinding.tabLayout.setDataSource(tab)
            viewBinding.tabLayout.selectByIndex(0)
            // The strip shows only with two or more children; a single country hides it, leaving
            // just the page.
            viewBinding.tabLayout.visibility = if ((tab?.subitems?.size ?: 0) > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Assigning the tab runs the adapter's setter, which recreates every fragment.
            pagerAdapter.tab = tab
            if (tab?.hasChilds() == true) {
                // A limit equal to the page count keeps every page alive instead of recreating
                // neighbours on swipe.
                viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            }
        }
        viewModel.tabErrorLiveData.observe(this) { e ->
            e?.let {
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }

        viewBinding.tvSearch.setOnClickListener {
            startActivity(Intent(this, SearchHomeActivity::class.java))
            UMengUtil.getInstance(this).commit("3200010")
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Window focus can change many times, so the gap is computed only on the first call. For
        // example, an image bottom at y=600 and an action bar bottom at y=200 give a 400px blank
        // view. A missing location counts as 0.
        if (blankViewHeight == -1) {
            val topImageBottomY = LayoutUtils.viewOfScreenLocation(viewBinding.vTopImageBottom)?.get(1) ?: 0
            val actionBarBottomY = LayoutUtils.viewOfScreenLocation(viewBinding.actionBarBottomView)?.get(1) ?: 0
            blankViewHeight = topImageBottomY - actionBarBottomY
            viewBinding.blankView.layoutParams =
                (viewBinding.blankView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    height = blankViewHeight
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // onCreate never loads data, so the first resume does. Later resumes, such as returning
        // from search, reload only if nothing has arrived yet.
        if (viewModel.tabLiveData.value == null) {
            viewModel.refresh(true)
        }
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.layoutParams =
            (viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Pushes the action bar below the status bar, plus a small fixed gap.
                topMargin =
                    statusBarHeight + resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
            }
    }

    private class PagerAdapter(activity: AmazonHomeActivity) :
        FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        var tab: FilterItem? = null
            set(value) {
                field = value
                reload()
            }

        private val fragments: ArrayList<AmazonTabFragment> = arrayListOf()

        private fun reload() {
            // Notifying the pager while the list is empty drops the old pages before the new ones
            // are added. The second notify then shows the new list.
            fragments.clear()
            notifyDataSetChanged()
            tab?.subitems?.forEach { child ->
                val position = tab?.subitems?.indexOf(child) ?: -1
                fragments.add(
                    AmazonTabFragment.newInstance(
                        child,
                        position == 0
                    )
                )
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): AmazonTabFragment {
            return fragments[position]
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting every item as gone makes the pager recreate all pages after each
            // notifyDataSetChanged, rather than keeping stale fragments.
            return POSITION_NONE
        }
    }

    private class WeakTabLayoutCallback(activity: AmazonHomeActivity) : GWDTabLayout.Callback {
        private val weakReference = WeakReference(activity)

        override fun onBindTabLayout(
            holder: RecyclerView.ViewHolder,
            child: FilterItem,
            position: Int,
            isSelect: Boolean
        ) {
            // If the activity has already been collected, the row is left unbound.
            val activity = this.weakReference.get() ?: return
            holder.itemView.findViewById<SimpleDraweeView>(R.id.icon)!!.apply {
                // Rows without an icon collapse the image view so the title takes its place.
                visibility = if (child.icon == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                ImageUtil.shared().load(this, child.icon)
            }
            holder.itemView.findViewById<GWDTextView>(R.id.tv_title)!!.apply {
                text = child.name
                this.isSelected = isSelect
                // The selected tab uses the larger dimension, in raw pixels, so it stands out from
                // unselected tabs.
                this@apply.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimensionPixelSize(
                        if (isSelect) {
                            com.wg.module_core.R.dimen.qb_px_16
                        } else {
                            com.wg.module_core.R.dimen.qb_px_14
                        }
                    ).toFloat()
                )
            }
            // The divider's selected state follows the tab, so its drawable can show which tab is
            // selected.
            holder.itemView.findViewById<View>(R.id.divider)!!.isSelected = isSelect
        }
    }


}

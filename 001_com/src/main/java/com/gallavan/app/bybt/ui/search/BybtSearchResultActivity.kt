/*
 * Shows the search results for the word passed in the "word" intent extra. A state page covers the
 * screen while loading. BybtViewModel produces either a tab tree on tabLiveData or an error on
 * tabErrorLiveData. A tab emission fills the tab layout and rebuilds one SearchResultFragment per
 * subitem in PagerAdapter. An error shows the net-error or empty page and clears the pager. The
 * first load starts in onResume, so viewModel.word must be set in onCreate before it.
 * TabLayoutCallback and PagerAdapter hold the activity only through weak references.
 */
package com.gallavan.app.bybt.ui.search

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.bybt.R
import com.gallavan.app.bybt.databinding.BybtActivitySearchResultBinding
import com.gallavan.app.bybt.vm.BybtViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import java.lang.ref.WeakReference

class BybtSearchResultActivity : BaseActivity<BybtActivitySearchResultBinding>() {
    /**
     * Search term from the intent; it may be null, in which case the empty-page message uses an
     * empty string.
     */
    private var word: String? = null
    private val viewModel by lazy { ViewModelProvider(this).get(BybtViewModel::class.java) }
    private val pagerAdapter by lazy { PagerAdapter(this) }

    override fun createViewBinding(): BybtActivitySearchResultBinding {
        return BybtActivitySearchResultBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        // The same value feeds the field, the header text and, through word, the empty-page
        // message and every fragment built by PagerAdapter.
        intent.getStringExtra("word").apply {
            word = this
            viewBinding.tvSearchContent.text = this
        }

        viewBinding.actionBar.setOnClickListener { finish() }
        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Retrying from the error page goes back to the loading state and reloads the tabs with
        // the same word.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh(true)
        }
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "抱歉～未找到“${word ?: ""}”相关商品"

        viewBinding.bybtTabLayout.bindViewPager(viewBinding.viewPager)
        viewBinding.bybtTabLayout.setCallback(TabLayoutCallback(this))

        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) { }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                // Analytics are logged only when the index exists in the current subitems. Pager
                // pages are built one per subitem, so this normally holds, but it also protects
                // the get call after the tab has been cleared.
                if (position < (viewModel.tabLiveData.value?.subitems?.size ?: 0)) {
                    UMengCodePush.pushEvent(this@BybtSearchResultActivity, Event.BYBT_CLICK_ITEM_SITE)
                    UMengUtil.getInstance(this@BybtSearchResultActivity)
                        .param("tab", viewModel.tabLiveData.value?.subitems?.get(position)?.name)
                        .commit("3300006")
                }
                // getItem returns the instance kept in the adapter's list, so each page switch
                // resets the filter on that same fragment.
                val fragment = pagerAdapter.getItem(position)
                fragment.resetFilter()
            }

        })

        // Must be assigned before onResume calls refresh, which happens after onCreate returns.
        viewModel.word = word
        viewModel.tabLiveData.observe(this) {
            viewBinding.statePageView.hide()
            this.viewBinding.bybtTabLayout.setDataSource(it)
            // Every emission jumps back to the first tab, and the tab strip is hidden when there
            // are zero or one subitems.
            this.viewBinding.bybtTabLayout.selectByIndex(0)
            this.viewBinding.bybtTabLayout.visibility = if ((it?.subitems?.size ?: 0) > 1) View.VISIBLE else View.GONE

            // Assigning tab triggers PagerAdapter.reload, which rebuilds all fragments.
            pagerAdapter.tab = it
            if (it?.hasChilds() == true) {
                // With the limit equal to the page count, the pager keeps every created page
                // instead of destroying off-screen ones.
                viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            }

            if (it?.hasChilds() == true) {
                UMengCodePush.pushEvent(this, Event.BYBT_SEARCH_HAS_DATA)
            }
        }

        viewModel.tabErrorLiveData.observe(this) {
            // Null errors are ignored; non-network errors are treated as "no results".
            if (it != null) {
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
                // Clearing tab empties the fragment list, so getCount becomes 0 and
                // getCurrentFragment returns null.
                pagerAdapter.tab = null
                if (!ExceptionManager.isNetErr(it)) {
                    // 搜索无结果
                    UMengCodePush.pushEvent(this, Event.BYBT_SEARCH_NO_DATA)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the first load and repeats it on any resume while no tab data has arrived, for
        // example after an error.
        if (viewModel.tabLiveData.value == null) viewModel.refresh(true)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        viewBinding.actionBar.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Pushes the action bar below the status bar height plus an 8px dimension.
            topMargin = statusBarHeight + resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
        }
    }

    override fun getCurrentFragment(): GWDFragment? {
        // Checking count first avoids an index error on the empty list before data arrives or
        // after an error.
        return if (pagerAdapter.count == 0) null else pagerAdapter.getItem(viewBinding.viewPager.currentItem)
    }

    /**
     * Binds each tab cell. It does nothing once the activity has been collected.
     */
    private class TabLayoutCallback(activity: BybtSearchResultActivity): GWDTabLayout.Callback {
        private val weakReference = WeakReference<BybtSearchResultActivity>(activity)

        override fun onBindTabLayout(holder: RecyclerView.ViewHolder, child: FilterItem, position: Int, selected: Boolean) {
            val activity = this.weakReference.get() ?: return
            // The icon view is optional in the layout and is hidden for tabs without an icon. The
            // title and divider use !!, so the layout must contain them.
            holder.itemView.findViewById<ImageView>(R.id.icon)?.let {
                it.visibility = if (child.icon == null) View.GONE else View.VISIBLE
                ImageUtil.shared().load(it, child.icon)
            }
            holder.itemView.findViewById<GWDTextView>(R.id.tv_title)!!.apply {
                text = child.name
                isSelected = selected
                // The selected tab text uses the 18px dimension; the others use the 16px one.
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimensionPixelSize((if (selected) com.wg.module_core.R.dimen.qb_px_18 else com.wg.module_core.R.dimen.qb_px_16)).toFloat())
            }
            holder.itemView.findViewById<View>(R.id.divider)!!.isSelected = selected
        }

    }

    /**
     * Holds the fragments in its own list, rebuilt whenever tab changes.
     */
    private class PagerAdapter(activity: BybtSearchResultActivity): FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val weakReference = WeakReference(activity)
        private val TAG = "PagerAdapter"
        private val fragments: ArrayList<SearchResultFragment> = ArrayList()
        var tab: FilterItem? = null
            set(value) {
                field = value
                reload()
            }

        /**
         * The list is emptied and notified before refilling. The pager sees a count of 0 and
         * POSITION_NONE for old pages, so it drops them before the new set is announced by the
         * second notify.
         */
        private fun reload() {
            weakReference.get()?.let { act ->
                fragments.clear()
                notifyDataSetChanged()
                tab?.subitems?.forEach { item ->
                    fragments.add(SearchResultFragment.newInstance(item, act.word, tab?.subitems?.indexOf(item) == 0))
                }
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): SearchResultFragment {
            return fragments[position]
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged treat all existing pages as
         * removed, so they are recreated from the fragments list.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
}

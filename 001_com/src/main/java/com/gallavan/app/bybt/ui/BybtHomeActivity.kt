/*
 * Runs the bybt home screen. It shows a loading page, asks the view model for a tab tree, and
 * builds one pager fragment per subitem. When tab data arrives, the tab layout and pager are
 * filled and the first tab is selected. On an error the screen shows either a network-error or an
 * empty page, and tapping the error page reloads. The tab layout is bound to the ViewPager, and
 * selecting a page resets that fragment's filter and logs events. A blank spacer is sized once
 * from real screen positions.
 */
package com.gallavan.app.bybt.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.bybt.R
import com.gallavan.app.bybt.databinding.BybtActivityHomeBinding
import com.gallavan.app.bybt.ui.search.BybtSearchHomeActivity
import com.gallavan.app.bybt.vm.BybtViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.ui.GWDFragment
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.GWDTabLayout
import java.lang.ref.WeakReference

class BybtHomeActivity : BaseActivity<BybtActivityHomeBinding>() {

    /**
     * Scoped to this activity through ViewModelProvider, so tabLiveData keeps its value across
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(BybtViewModel::class.java) }

    /**
     * The callback holds the activity only weakly, so the tab layout does not keep a finished
     * activity alive.
     */
    private val tabLayoutCallback by lazy { BybtTabLayoutCallback(this) }

    private val pagerAdapter by lazy { PagerAdapter(this) }

    /**
     * -1 means the spacer has not been sized yet; onWindowFocusChanged replaces it once.
     */
    private var blankViewHeight = -1

    override fun createViewBinding(): BybtActivityHomeBinding {
        return BybtActivityHomeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)

        //埋点
        UMengUtil.getInstance(this).commit("3300001")
        UMengCodePush.pushEvent(this, Event.BYBT_INTO_HOME)

        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.show(StatePageView.State.loading)
        // The retry shows loading again and calls refresh(true); one of the two observers below
        // then replaces that state.
        viewBinding.statePageView.getErrorPage().setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh(true)
        }

        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) { }

            override fun onPageSelected(position: Int) {

                //埋点
                val subitems = viewModel.tabLiveData.value?.subitems
                // A null tab counts as zero subitems, so no tab event is logged while data is
                // missing.
                if (position < (subitems?.size ?: 0)) {
                    UMengUtil.getInstance(this@BybtHomeActivity).param("tab", subitems?.get(position)?.name).commit("3300006")
                }

                // Each page selection clears the filter of the newly shown fragment, even when the
                // user returns to a page seen before.
                pagerAdapter.getItem(position).resetFilter()
                UMengCodePush.pushEvent(this@BybtHomeActivity, Event.BYBT_CLICK_ITEM_SITE)
            }

            override fun onPageScrollStateChanged(state: Int) {}

        })
        viewBinding.bybtTabLayout.bindViewPager(viewBinding.viewPager)
        viewBinding.bybtTabLayout.setCallback(tabLayoutCallback)

        // A tab tree with one subitem hides the tab strip and uses the plain background; two or
        // more show the strip and the alternate background.
        viewModel.tabLiveData.observe(this) { tab ->
            viewBinding.statePageView.hide()
            viewBinding.bybtTabLayout.setDataSource(tab)
            viewBinding.bybtTabLayout.selectByIndex(0)
            viewBinding.bybtTabLayout.isVisible = (tab?.subitems?.size ?: 0) > 1
            viewBinding.viewPager.setBackgroundResource(
                if ((tab?.subitems?.size ?: 0) > 1) R.drawable.bybt_home_content_background1
                else R.drawable.bybt_home_content_background
            )
            pagerAdapter.tab = tab
            // Setting the offscreen limit to the page count keeps every tab fragment alive once
            // created, so swiping back does not rebuild it.
            if (tab?.hasChilds() == true){
                viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            }
        }
        // Only non-null errors act. Clearing pagerAdapter.tab empties the pager behind the state
        // page.
        viewModel.tabErrorLiveData.observe(this) { e ->
            if (e != null) {
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
                pagerAdapter.tab = null
            }
        }

        viewBinding.tvSearchBar.setOnClickListener {
            startActivity(Intent(this, BybtSearchHomeActivity::class.java))
            //埋点
            UMengUtil.getInstance(this).commit("3300004")
            UMengCodePush.pushEvent(this, Event.BYBT_HOME_CLICK_SEARCH_BAR)
        }

    }

    /**
     * Window focus arrives after layout, so screen positions are real by then. For example, an
     * image bottom at y=600 and an action bar bottom at y=200 give a 400px spacer. The -1 check
     * makes this happen once.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 根据顶部图片底部与 ActionBar 底部的距离调整 blankView 的高度
        if (blankViewHeight == -1) {
            val topImgY = LayoutUtils.viewOfScreenLocation(viewBinding.vTopImageBottom)?.get(1) ?: 0
            val actionBarY = LayoutUtils.viewOfScreenLocation(
                viewBinding.actionBarBottomView
            )?.get(1) ?: 0
            blankViewHeight = topImgY - actionBarY
            val layoutParams = viewBinding.blankView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = blankViewHeight
            viewBinding.blankView.layoutParams = layoutParams
        }
    }

    override fun onResume() {
        super.onResume()
        // While no tab data has loaded, every return to the screen retries the request.
        if (viewModel.tabLiveData.value == null) viewModel.refresh(true)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)

        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        // The action bar is pushed below the status bar plus an 8px dimension.
        layoutParams.topMargin = statusBarHeight + resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8)
        viewBinding.actionBar.layoutParams = layoutParams
    }

    override fun getCurrentFragment(): GWDFragment? {
        // getItem indexes the fragment list directly, so an empty adapter must return null here.
        if (pagerAdapter.count == 0) return null
        return pagerAdapter.getItem(viewBinding.viewPager.currentItem)
    }

    /// ViewPager 适配器
    private class PagerAdapter(activity: BybtHomeActivity) :
        FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Every assignment rebuilds all pages, including assigning null after an error.
         */
        var tab: FilterItem? = null
            set(value) {
                field = value
                reload()
            }

        /**
         * The first notify drops the old pages before the list is refilled. indexOf(it)==0 marks
         * only the first subitem as selected; an item equal to the first would also match.
         */
        private fun reload() {
            fragments.clear()
            notifyDataSetChanged()
            tab?.subitems?.forEach {
                val isSelected = tab?.subitems?.indexOf(it) == 0
                fragments.add(BybtTabFragment.newInstance(it, isSelected))
            }
            notifyDataSetChanged()
        }

        private val fragments = ArrayList<BybtTabFragment>()

        override fun getCount(): Int { return fragments.size }

        override fun getItem(position: Int): BybtTabFragment { return fragments[position] }

        /**
         * POSITION_NONE makes each notifyDataSetChanged destroy and re-request every page, so new
         * fragments replace old ones.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private class BybtTabLayoutCallback(activity: BybtHomeActivity) : GWDTabLayout.Callback {

        private val weakReference: WeakReference<BybtHomeActivity> = WeakReference(activity)

        override fun onBindTabLayout(
            holder: RecyclerView.ViewHolder,
            child: FilterItem,
            position: Int,
            selected: Boolean
        ) {
            // If the activity has been collected, binding is skipped.
            val activity = weakReference.get() ?: return

            val icon = holder.itemView.findViewById<ImageView>(R.id.icon)
            // The icon view is optional in the item layout, and it is hidden when the child has no
            // icon.
            icon?.let {
                it.isVisible = child.icon != null
                ImageUtil.shared().load(it, child.icon)
            }

            val tvTitle = holder.itemView.findViewById<GWDTextView>(R.id.tv_title)!!
            tvTitle.text = child.name
            tvTitle.isSelected = selected
            // A selected title uses the 18px dimension and the others use 16px, so the size
            // changes with selection.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.resources.getDimensionPixelSize(if (selected) com.wg.module_core.R.dimen.qb_px_18 else com.wg.module_core.R.dimen.qb_px_16).toFloat())

            holder.itemView.findViewById<View>(R.id.divider)!!.isSelected = selected
        }

    }

}

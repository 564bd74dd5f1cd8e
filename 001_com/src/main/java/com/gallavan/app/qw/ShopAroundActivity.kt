/*
 * Shows a paged list of product tabs, with a state page covering the screen until the view model's
 * tab list arrives. When the list arrives it rebuilds the tab strip and one QWTabFragment per
 * filter in the pager, and both views start on the first tab. A load error instead shows a
 * network-error or empty page, and tapping the error page retries. The view model's word is shared
 * state: it is passed to each fragment and to the search screen. The tab list is fetched again on
 * each resume while it is still missing or empty.
 */
package com.gallavan.app.qw

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.qw.databinding.QwActivityShopAroundBinding
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView.State
import com.gallavan.core.view.filterview.CategoryAdapter
import com.gallavan.core.view.filterview.TabCategoryLayout
import java.lang.ref.WeakReference

class ShopAroundActivity : BaseActivity<QwActivityShopAroundBinding>() {
    /**
     * Fetched through ViewModelProvider, so the same QWViewModel instance is kept across
     * configuration changes of this activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QWViewModel::class.java) }
    /**
     * Lazy, so supportFragmentManager is first read inside onCreate, when the pager is wired, and
     * not while the activity is being constructed.
     */
    private val pagerAdapter by lazy { WeakViewPagerAdapter(this, supportFragmentManager) }

    override fun createViewBinding(): QwActivityShopAroundBinding {
        return QwActivityShopAroundBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, true)
        UMengCodePush.pushEvent(this, Event.SHOP_AROUND_INTO_HOME)
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.setText("暂无商品~")
        // The loading page stays up until one of the two observers below replaces it.
        viewBinding.statePageView.show(State.loading)
        // Retry path: shows loading again and asks the view model for a new tab list, whose result
        // reaches the same observers.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(State.loading)
            viewModel.refresh()
        }
        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                UMengCodePush.pushEvent(
                    this@ShopAroundActivity,
                    Event.SHOP_AROUND_CLICK_ITEM_TAB
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.tabCategoryLayout.setCallBack(WeakTabCategoryCallback(this))
        viewBinding.tabCategoryLayout.setupWithViewPager(viewBinding.viewPager)
        viewBinding.edSearch.setOnClickListener { v: View? ->
            UMengUtil.getInstance(context).commit("3000013")
            UMengCodePush.pushEvent(
                this@ShopAroundActivity,
                Event.SHOP_AROUND_CLICK_SEARCH_BAR
            )
            val intent = Intent(
                this@ShopAroundActivity,
                QWSearchHomeActivity::class.java
            )
            intent.putExtra("word", viewModel.word)
            startActivity(intent)
        }
        viewBinding.ivMenuBackground.setOnClickListener { v: View? ->
            CategoryActivity.startCategoryActivity(
                context,
                null
            )
        }
        // Every emitted list fully replaces the tabs and pages, so a later refresh never mixes old
        // and new fragments.
        viewModel.tabListLiveData.observe(this) { filterItems ->
            viewBinding.statePageView.hide()
            viewBinding.tabCategoryLayout.updateCategories(filterItems)
            viewBinding.tabCategoryLayout.setSelected(0)
            pagerAdapter.setFilters(filterItems)
            // Keeps every page alive off screen. For example, 5 filters give a limit of 5, so
            // swiping never destroys a page's fragment.
            viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            // A null list counts as 0, so the tab bar is visible only with at least 2 filters.
            if ((filterItems?.size ?: 0) > 1) {
                viewBinding.tabLayout.visibility = View.VISIBLE
            } else {
                viewBinding.tabLayout.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(viewModel.word)) {
                UMengUtil.getInstance(context).commit("3000014")
            }
            // Jumps to the first page without animation, matching the setSelected(0) call above.
            viewBinding.viewPager.setCurrentItem(0, false)
        }
        // Null values are ignored. Network errors show the network-error page, and any other error
        // shows the empty page.
        viewModel.tabListErrorLiveData.observe(this) { e: Exception? ->
            if (e != null) {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(State.neterr)
                } else {
                    viewBinding.statePageView.show(State.empty)
                    if (!TextUtils.isEmpty(viewModel.word)) {
                        UMengUtil.getInstance(context).commit("3000015")
                    }
                }
            }
        }
        viewModel.needTab = true
    }

    /**
     * Pushes the action bar down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        viewBinding.actionBar.layoutParams = layoutParams
    }

    override fun onResume() {
        super.onResume()
        val filters = viewModel.tabListLiveData.value
        // Covers the first resume before any list has been loaded, and also a list that came back
        // empty.
        if (filters == null || filters.isEmpty()) {
            viewBinding.statePageView.show(State.loading)
            viewModel.refresh()
        }
        viewBinding.ivMenu.visibility =
            if (DarkModeUtils.isDarkMode(this)) View.GONE else View.VISIBLE
    }

    /**
     * Keeps one fragment per filter in list, so getCount and getItem always follow the latest
     * setFilters call.
     */
    private class WeakViewPagerAdapter(
        activity: ShopAroundActivity,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val weakReference: WeakReference<ShopAroundActivity> = WeakReference(activity)
        private val list: ArrayList<QWTabFragment> = ArrayList()

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): QWTabFragment {
            return list[position]
        }

        /**
         * Holds the same list reference passed to setFilters, or null.
         */
        private var filters: ArrayList<FilterItem>? = null

        fun getFilters(): ArrayList<FilterItem>? {
            return filters
        }

        /**
         * Clears the pages and notifies before building new ones, so the pager drops the old
         * fragments first. weakReference.get()!! throws if the activity has already been
         * collected. Only the filter at index 0 gets a true flag.
         */
        fun setFilters(filters: ArrayList<FilterItem>?) {
            this.filters = filters
            this.list.clear()
            this.notifyDataSetChanged()
            this.filters?.forEach { it ->
                this.list.add(
                    QWTabFragment.newInstance(
                        it, weakReference.get()!!.viewModel.word,
                        this.filters?.indexOf(it) == 0
                    )
                )
            }
            notifyDataSetChanged()
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as removed on
         * notifyDataSetChanged, so all pages are recreated from list.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private class WeakTabCategoryCallback(activity: ShopAroundActivity) :
        TabCategoryLayout.CallBack {
        private val weakReference = WeakReference(activity)

        /**
         * Styles each tab: a selected tab gets a bold title and a visible divider, and an
         * unselected tab gets the default typeface with the divider gone.
         */
        override fun bindView(
            holder: CategoryAdapter.Holder,
            isSelected: Boolean,
            category: FilterItem
        ) {
            val textView = holder.getView(R.id.title) as TextView
            textView.text = category.name
            textView.isSelected = isSelected
            textView.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.getView(R.id.divider).visibility =
                if (isSelected) View.VISIBLE else View.GONE
        }
    }
}

/*
 * Shows search results for a word taken from the intent, as category tabs with one pager page
 * each. On create it sets up the state page, links the tab strip to the view pager, gives the word
 * to the view model and asks it to refresh. Each tab list the view model emits rebuilds the tabs,
 * the adapter's fragments and the analytics events. Its error stream picks between a network-error
 * page and an empty page. Tapping the search box closes this screen.
 */
package com.gallavan.app.qw

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.qw.databinding.QwActivityShopAroundSearchResultBinding
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.CategoryAdapter
import com.gallavan.core.view.filterview.TabCategoryLayout
import java.lang.ref.WeakReference

class ShopAroundSearchResultActivity : BaseActivity<QwActivityShopAroundSearchResultBinding>() {
    /**
     * Scoped to this activity. The adapter reads `word` from here when it builds fragments, so
     * `word` is set before `refresh()` is called.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QWViewModel::class.java) }
    private var word:String? =null

    /**
     * Lazy, so it is built on first use when it is attached to the pager.
     */
    private val pagerAdapter by lazy {
        WeakViewPagerAdapter(this, supportFragmentManager)
    }

    override fun createViewBinding(): QwActivityShopAroundSearchResultBinding {
        return QwActivityShopAroundSearchResultBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        word = intent.getStringExtra("word")
        StatusBarUtil.isDarkFont(this, true)

        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.setText("暂无商品~")
        // Loading stays visible until the tab list or an error arrives. The error page retries by
        // showing loading again and refreshing.
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }


        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.tabCategoryLayout.setCallBack(WeakTabCategoryCallback(this))
        viewBinding.tabCategoryLayout.setupWithViewPager(viewBinding.viewPager)

        viewBinding.edSearch.setOnClickListener {
            finish()
        }
        viewBinding.ivMenu.setOnClickListener {
            CategoryActivity.startCategoryActivity(context, null)
        }


        // Every emission replaces all pages. The offscreen limit equals the page count, so with
        // four tabs all four pages stay alive.
        viewModel.tabListLiveData.observe(this) {
            viewBinding.statePageView.hide()
            viewBinding.tabCategoryLayout.updateCategories(it)
            viewBinding.tabCategoryLayout.setSelected(0)
            pagerAdapter.filters = it
            viewBinding.viewPager.offscreenPageLimit = pagerAdapter.count
            // Elvis binds tighter than the comparison, so a null list counts as zero. The tab
            // strip shows only for two or more categories.
            if(it?.size ?: 0 > 1){
                viewBinding.tabLayout.visibility = View.VISIBLE
            }else{
                viewBinding.tabLayout.visibility = View.GONE
            }

            // Which event is pushed depends on whether a product error has been recorded, not on
            // the tab list itself.
            if(viewModel.refreshProductErrorLiveData.value != null){
                UMengCodePush.pushEvent(this@ShopAroundSearchResultActivity, Event.SHOP_AROUND_SEARCH_NO_DATA)
            }else{
                UMengCodePush.pushEvent(this@ShopAroundSearchResultActivity, Event.SHOP_AROUND_SEARCH_HAS_DATA)
            }

            UMengUtil.getInstance(context).commit("3000014")

            // Jumps to the first page without animation, matching the tab selected above.
            viewBinding.viewPager.setCurrentItem(0, false)
        }
        // Null emissions are ignored. Only non-network errors show the empty page, and they log
        // the extra commit only when the word is non-empty.
        viewModel.tabListErrorLiveData.observe(this){
            it?.let {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                    if(!TextUtils.isEmpty(viewModel.word)){
                        UMengUtil.getInstance(context).commit("3000015")
                    }
                    UMengCodePush.pushEvent(this@ShopAroundSearchResultActivity,Event.SHOP_AROUND_SEARCH_NO_DATA)
                }
            }
        }
        // The word is null if the intent carried no "word" extra.
        viewBinding.edSearch.setText(word)
        // Set before `refresh()` so the request sees both values.
        viewModel.needTab = true
        viewModel.word = word
        viewModel.refresh()
    }

    /**
     * Pushes the action bar down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val actionBar = viewBinding.actionBar
        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        actionBar.layoutParams = layoutParams
    }

    private class WeakTabCategoryCallback constructor(activity: ShopAroundSearchResultActivity) :
        TabCategoryLayout.CallBack {

        private val weakReference = WeakReference<ShopAroundSearchResultActivity>(activity)

        /**
         * A selected tab gets a bold title and a visible divider. Other tabs get a regular title
         * and no divider.
         */
        override fun bindView(
            holder: CategoryAdapter.Holder,
            isSelected: Boolean,
            category: FilterItem
        ) {
            val title = holder.getView(R.id.title) as TextView
            title.text = category.name
            title.isSelected = isSelected
            title.setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            holder.getView(R.id.divider).visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    private class WeakViewPagerAdapter constructor(
        activity: ShopAroundSearchResultActivity,
        fm: FragmentManager
    ) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val weakReference = WeakReference<ShopAroundSearchResultActivity>(activity)

        private var list: ArrayList<QWTabFragment> = arrayListOf()

        var filters: ArrayList<FilterItem>? = null
            set(value) {
                field = value
                list.clear()
                notifyDataSetChanged()
                filters?.forEach {
                    list.add(QWTabFragment.newInstance(it, weakReference.get()!!.viewModel.word,filters?.indexOf(it) == 0))
                }
                notifyDataSetChanged()
            }

        override fun getItem(position: Int): QWTabFragment = list[position]

        override fun getCount(): Int = list.size

        override fun getItemPosition(obj: Any): Int {
            // Reporting every item as gone makes the pager destroy and recreate all pages on each
            // notify, so a new filter list fully replaces the fragments.
            return POSITION_NONE
        }
    }
}

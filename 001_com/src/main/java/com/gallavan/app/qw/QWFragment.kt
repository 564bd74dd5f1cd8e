package com.gallavan.app.qw

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.gallavan.app.qw.databinding.QwFragmentQwBinding
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.Analytics
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.CategoryAdapter
import com.gallavan.core.view.filterview.TabCategoryLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import errors.ErrorChecker
import java.lang.ref.WeakReference

@Route(path = "/qw/fragment")
class QWFragment : BaseFragment<QwFragmentQwBinding>() {

    private val viewModel by lazy {
        ViewModelProvider(this)[QWViewModel::class.java]
    }

    private val tabAdapter by lazy {
        TabPagerAdapter(this, childFragmentManager)
    }

    /**
     * 0 means the category overlay is closed and 1 means it is open; back handling depends on
     * this.
     */
    private var categoryState = 0
    /**
     * Matches the result from QWSearchHomeActivity in onActivityResult.
     */
    private val requestCode = 0x89

    override fun createViewBinding(container: ViewGroup?): QwFragmentQwBinding {
        return QwFragmentQwBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getViewBinding().statePageView.setupPages()

        getViewBinding().statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        getViewBinding().statePageView.emptyPage.textView.text = "暂无商品~"
        // Loading stays visible until either category data or an error arrives.
        getViewBinding().statePageView.showPage(StatePageView.PageState.loading)

        getViewBinding().statePageView.errorPage.setOnClickListener {
            onRetryClick(it)
        }

        getViewBinding().back.setOnClickListener { onClearClick(it) }

        getViewBinding().viewPager.adapter = tabAdapter
        getViewBinding().tabCategoryLayout.setCallBack(CategoryTabCallback(this))
        getViewBinding().tabCategoryLayout.setupWithViewPager(getViewBinding().viewPager)
        getViewBinding().edSearch.setOnClickListener { onSearchClick(it) }
        getViewBinding().ivMenu.setOnClickListener { onCategoryClick(it) }

        // 监听分类列表
        viewModel.categoryData().observe(viewLifecycleOwner) {
            getViewBinding().statePageView.hidePages()
            getViewBinding().tabCategoryLayout.setCategories(it)
            getViewBinding().tabCategoryLayout.setSelected(0)
            // The pager is refilled before its limit and current item are set, so the count used
            // below is the new tab count.
            tabAdapter.updateTabs(it)
            // With the limit equal to the tab count, every tab page stays attached instead of
            // being destroyed when scrolled away.
            getViewBinding().viewPager.offscreenPageLimit = tabAdapter.count
            // The tab strip is hidden when there is one category or none.
            getViewBinding().tabLayout.visibility = if ((it?.size ?: 0) > 1) View.VISIBLE else View.GONE
            if (!TextUtils.isEmpty(viewModel.searchWord())) {
                Analytics.getInstance(context).onEvent("3000014")
            }
            // Jumps back to the first tab without animation after every new category list.
            getViewBinding().viewPager.setCurrentItem(0, false)
        }

        // 监听错误
        viewModel.errorData().observe(viewLifecycleOwner) {
            // Null errors are ignored. Network failures get the retry page, and any other error
            // shows the empty page.
            if (it != null) {
                getViewBinding().statePageView.hidePages()
                if (ErrorChecker.isNetworkError(it)) {
                    getViewBinding().statePageView.showPage(StatePageView.PageState.neterr)
                } else {
                    getViewBinding().statePageView.showPage(StatePageView.PageState.empty)
                    if (!TextUtils.isEmpty(viewModel.searchWord())) {
                        Analytics.getInstance(context).onEvent("3000015")
                    }
                }
            }
        }

        viewModel.loadData(true)

        LiveEventBus.get<String>("com.gallavan.app.qw.provider.Message:Show_Home_Page").observe(this) {
            onShowHomePage(it)
        }
        LiveEventBus.get<String>("com.gallavan.app.qw.provider.Message:Clear_Search_Word").observe(this) {
            onClearSearchWord(it)
        }
    }

    override fun applyTopMargin(topMargin: Int) {
        super.applyTopMargin(topMargin)
        // Moves only the action bar down by the given inset.
        val layoutParams = getViewBinding().actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = topMargin
        getViewBinding().actionBar.layoutParams = layoutParams
    }

    /**
     * 重新获取数据
     */
    private fun onRetryClick(view: View) {
        getViewBinding().statePageView.showPage(StatePageView.PageState.loading)
        viewModel.reload()
    }

    /**
     * 清空
     */
    private fun onClearClick(view: View) {
        doSearch(null)
    }

    private fun onSearchClick(view: View) {
        Analytics.getInstance(context).onEvent("3000013")
        val intent = Intent(requireContext(), QWSearchHomeActivity::class.java)
        intent.putExtra("word", viewModel.searchWord())
        startActivityForResult(intent, requestCode)
    }

    private fun doSearch(word: String?) {
        getViewBinding().edSearch.setText(word)
        // An empty word is passed on as null, so the view model sees a single "no search" value.
        viewModel.updateWord(if (TextUtils.isEmpty(word)) null else word)
        // The clear button shows only while a word is set, and the menu background shows only
        // while none is set.
        getViewBinding().back.visibility = if (TextUtils.isEmpty(word)) View.GONE else View.VISIBLE
        getViewBinding().ivMenuBackground.visibility = if (TextUtils.isEmpty(word)) View.VISIBLE else View.GONE
        getViewBinding().statePageView.showPage(StatePageView.PageState.loading)
        viewModel.reload()
    }

    private fun onCategoryClick(view: View) {
        openCategory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search changes nothing. An OK result without a "word" extra clears the
        // current search.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            val word = data?.getStringExtra("word")
            doSearch(word)
        }
    }

    /**
     * 数据为空时重新加载
     */
    override fun onResume() {
        super.onResume()
        // Reloads after an earlier failure or empty result whenever the fragment becomes visible
        // again.
        if (viewModel.categoryData().value.isNullOrEmpty()) {
            getViewBinding().statePageView.showPage(StatePageView.PageState.loading)
            viewModel.reload()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back closes the category overlay first and consumes the event.
        if (categoryState == 1) {
            closeCategory()
            return true
        }
        return super.onBackPressed()
    }

    private fun onShowHomePage(menuTag: String?) {
        closeCategory()
    }

    private fun onClearSearchWord(word: String?) {
        // Reloads only when there is a word to clear.
        if (!TextUtils.isEmpty(viewModel.searchWord())) {
            doSearch(null)
        }
    }

    private fun openCategory() {
        categoryState = 1
        // The overlay stays visible until closeCategory runs, either from back or from the
        // Show_Home_Page message.
        getViewBinding().frameLayout.visibility = View.VISIBLE
        CategoryActivity.start(context, null)
    }

    private fun closeCategory() {
        categoryState = 0
        getViewBinding().frameLayout.visibility = View.GONE
    }

    /**
     * 标签页适配器
     */
    private class TabPagerAdapter(fragment: QWFragment, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragmentRef = WeakReference(fragment)
        private val tabFragments = ArrayList<QWTabFragment>()
        private var items: ArrayList<FilterItem>? = null

        fun updateTabs(items: ArrayList<FilterItem>?) {
            this.items = items
            // Clearing and notifying first makes the pager drop the old pages before the new list
            // is built.
            tabFragments.clear()
            notifyDataSetChanged()
            this.items?.forEach {
                // The first tab is flagged, and every tab is created with the current search word.
                tabFragments.add(QWTabFragment.newInstance(it, fragmentRef.get()!!.viewModel.searchWord(), this.items?.indexOf(it) == 0))
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return tabFragments.size
        }

        override fun getItem(position: Int): QWTabFragment {
            return tabFragments[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // Every notify makes the pager recreate all pages from tabFragments.
            return POSITION_NONE
        }
    }

    private class CategoryTabCallback(fragment: QWFragment) : TabCategoryLayout.CallBack {

        private val fragmentRef = WeakReference(fragment)

        override fun onBindView(holder: CategoryAdapter.Holder, selected: Boolean, category: FilterItem) {
            val titleView: TextView = holder.getView(R.id.title) as TextView
            titleView.text = category.name
            titleView.isSelected = selected
            // The selected tab is bold, and only it shows its divider.
            titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.getView(R.id.divider).visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}

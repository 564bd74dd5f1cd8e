/*
 * Routed at /qw/fragment, this screen shows category tabs, each backed by a QWTabFragment page,
 * below a search bar. The tab list comes from QWViewModel LiveData. On success it fills
 * TabCategoryLayout and the pager and hides the state page. On an error it shows a network-error
 * page or an empty page. The search word lives in viewModel.word. A result from the search screen
 * or the clear button goes through doSearch, which updates the bar, shows loading and calls
 * refresh(), so the tabs are rebuilt with the new word. categoryState records whether the category
 * overlay is open, so the back key closes it first. Bus messages either close the overlay or clear
 * the word.
 */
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
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.CategoryAdapter
import com.gallavan.core.view.filterview.TabCategoryLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import java.lang.ref.WeakReference

@Route(path = "/qw/fragment")
class QWFragment : BaseFragment<QwFragmentQwBinding>() {

    /**
     * Scoped to this fragment through ViewModelProvider, so it outlives configuration changes of
     * the fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[QWViewModel::class.java]
    }

    private val tabAdapter by lazy {
        // Uses childFragmentManager because the tab pages are nested fragments.
        TabPagerAdapter(this, childFragmentManager)
    }

    /**
     * 0 means the category overlay is closed and 1 means it is open; onBackPressed reads this
     * value.
     */
    private var categoryState = 0
    /**
     * Matched in onActivityResult to recognise the result from the search screen.
     */
    private val requestCode = 0x89

    override fun createViewBinding(container: ViewGroup?): QwFragmentQwBinding {
        return QwFragmentQwBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "暂无商品~"
        // Loading stays visible until either the tab list or an error arrives.
        viewBinding.statePageView.show(StatePageView.State.loading)

        viewBinding.statePageView.errorPage.setOnClickListener {
            onRetryClick(it)
        }

        viewBinding.back.setOnClickListener { onClearClick(it) }

        viewBinding.viewPager.adapter = tabAdapter
        viewBinding.tabCategoryLayout.setCallBack(CategoryTabCallback(this))
        viewBinding.tabCategoryLayout.setupWithViewPager(viewBinding.viewPager)
        viewBinding.edSearch.setOnClickListener { onSearchClick(it) }
        viewBinding.ivMenu.setOnClickListener { onCategoryClick(it) }

        // 监听分类列表
        viewModel.tabListLiveData.observe(viewLifecycleOwner) {
            viewBinding.statePageView.hide()
            viewBinding.tabCategoryLayout.updateCategories(it)
            // Selects the first tab to match the pager, which is moved to page 0 below.
            viewBinding.tabCategoryLayout.setSelected(0)
            tabAdapter.updateTabs(it)
            // The limit equals the page count so that all tab pages stay created; for example, 5
            // tabs give a limit of 5.
            viewBinding.viewPager.offscreenPageLimit = tabAdapter.count
            // The tab strip is hidden for 0 or 1 tab; a null list counts as 0.
            viewBinding.tabLayout.visibility = if ((it?.size ?: 0) > 1) View.VISIBLE else View.GONE
            // This event is logged only while a search word is active.
            if (!TextUtils.isEmpty(viewModel.word)) {
                UMengUtil.getInstance(context).commit("3000014")
            }
            viewBinding.viewPager.setCurrentItem(0, false)
        }

        // 监听错误
        viewModel.tabListErrorLiveData.observe(viewLifecycleOwner) {
            // Null errors are ignored and leave the current page state as it is.
            if (it != null) {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                    if (!TextUtils.isEmpty(viewModel.word)) {
                        UMengUtil.getInstance(context).commit("3000015")
                    }
                }
            }
        }

        viewModel.needTab = true

        // Both bus observers are tied to the view lifecycle and stop when the view is destroyed.
        LiveEventBus.get<String>("com.gallavan.app.qw.provider.Message:Show_Home_Page").observe(viewLifecycleOwner) {
            onShowHomePage(it)
        }
        LiveEventBus.get<String>("com.gallavan.app.qw.provider.Message:Clear_Search_Word").observe(viewLifecycleOwner) {
            onClearSearchWord(it)
        }
    }

    override fun marginTopHeight(topMargin: Int) {
        super.marginTopHeight(topMargin)
        // Applies the inset passed in as the action bar's top margin.
        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = topMargin
        viewBinding.actionBar.layoutParams = layoutParams
    }

    /**
     * 重新获取数据
     */
    private fun onRetryClick(view: View) {
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewModel.refresh()
    }

    /**
     * 清空
     */
    private fun onClearClick(view: View) {
        doSearch(null)
    }

    private fun onSearchClick(view: View) {
        UMengUtil.getInstance(context).commit("3000013")
        val intent = Intent(requireContext(), QWSearchHomeActivity::class.java)
        intent.putExtra("word", viewModel.word)
        startActivityForResult(intent, requestCode)
    }

    private fun doSearch(word: String?) {
        viewBinding.edSearch.setText(word)
        // An empty word is stored as null, so the later isEmpty checks treat "" and null the same
        // way.
        viewModel.word = if (TextUtils.isEmpty(word)) null else word
        // The clear button shows only while a word is active, and the menu background only without
        // one; the safe call tolerates a layout without iv_menu_background.
        viewBinding.back.visibility = if (TextUtils.isEmpty(word)) View.GONE else View.VISIBLE
        viewBinding.root.findViewById<View>(R.id.iv_menu_background)?.visibility = if (TextUtils.isEmpty(word)) View.VISIBLE else View.GONE
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewModel.refresh()
    }

    private fun onCategoryClick(view: View) {
        openCategory()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results carrying this request code count; null data or a missing "word" extra
        // gives null, which clears the search.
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
        // Reloads only when the tab list was never loaded or came back empty; existing pages are
        // otherwise kept.
        if (viewModel.tabListLiveData.value.isNullOrEmpty()) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }
    }

    override fun onBackPressed(): Boolean {
        // While the overlay is open, the first back press closes it and consumes the event.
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
        // Re-searches only when a word is set, which avoids a needless reload.
        if (!TextUtils.isEmpty(viewModel.word)) {
            doSearch(null)
        }
    }

    private fun openCategory() {
        categoryState = 1
        // Shows the overlay frame and starts CategoryActivity with a null argument; closeCategory
        // hides the frame again.
        viewBinding.framelayout.visibility = View.VISIBLE
        CategoryActivity.startCategoryActivity(context, null)
    }

    private fun closeCategory() {
        categoryState = 0
        viewBinding.framelayout.visibility = View.GONE
    }

    /**
     * 标签页适配器
     */
    private class TabPagerAdapter(fragment: QWFragment, fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Weak, so the adapter does not keep the fragment alive; updateTabs reads the search word
         * through it.
         */
        private val fragmentRef = WeakReference(fragment)
        private val tabFragments = ArrayList<QWTabFragment>()
        private var items: ArrayList<FilterItem>? = null

        fun updateTabs(items: ArrayList<FilterItem>?) {
            this.items = items
            // The first notify, with the list cleared, makes the pager drop all old pages before
            // the new fragments are built; the second notify publishes them.
            tabFragments.clear()
            notifyDataSetChanged()
            this.items?.forEach {
                // Each page gets the current search word, and only the item at index 0 is flagged
                // as first; indexOf returns the first equal item, so a duplicate of the first item
                // is flagged too. The !! throws if the fragment has been collected.
                tabFragments.add(QWTabFragment.newInstance(it, fragmentRef.get()!!.viewModel.word, this.items?.indexOf(it) == 0))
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
            // POSITION_NONE makes each notifyDataSetChanged rebuild every page instead of reusing
            // it.
            return POSITION_NONE
        }
    }

    private class CategoryTabCallback(fragment: QWFragment) : TabCategoryLayout.CallBack {

        private val fragmentRef = WeakReference(fragment)

        /**
         * Draws one tab: the selected tab gets bold text and a visible divider, and the other tabs
         * get plain text with the divider gone.
         */
        override fun bindView(holder: CategoryAdapter.Holder, selected: Boolean, category: FilterItem) {
            val titleView: TextView = holder.getView(R.id.title) as TextView
            titleView.text = category.name
            titleView.isSelected = selected
            titleView.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            holder.getView(R.id.divider).visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}

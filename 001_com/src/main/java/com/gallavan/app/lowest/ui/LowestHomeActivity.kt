/*
 * Builds the lowest-price home screen: a status page covers the content while the view model loads
 * a tab tree, and the loaded tree then fills the tab strip, the expandable category grid and a
 * pager with one product fragment per sub-category. The tab layout and the grid drive each other,
 * so selecting in one mirrors the index into the other. Observers are registered before the first
 * refresh so the first result or error is not missed.
 */
package com.gallavan.app.lowest.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.lowest.R
import com.gallavan.app.lowest.databinding.LowestActivityHomeBinding
import com.gallavan.app.lowest.vm.LowestDataViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.ExpandCategoryView
import com.gallavan.core.view.filterview.GWDTabLayout

class LowestHomeActivity : BaseActivity<LowestActivityHomeBinding>(){

    /**
     * Lazily resolved so the view model is fetched only after the activity exists; it supplies the
     * tab tree and the load errors.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(LowestDataViewModel::class.java)
    }

    private val viewPagerAdapter by lazy {
        LowestViewPagerAdapter(this)
    }

    override fun createViewBinding(): LowestActivityHomeBinding {
        return LowestActivityHomeBinding.inflate(layoutInflater)
    }

    /**
     * Pushes the app bar below the status bar; the cast needs the app bar to sit directly in a
     * ConstraintLayout.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)

        viewBinding.appBar.apply {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = statusBarHeight
            setLayoutParams(layoutParams)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this,true)

        // The state page starts in loading; tapping the error page shows loading again and forces
        // a refresh, and the tab observer hides the page once data arrives.
        viewBinding.statePageView.run {
            interceptorClick()
            setBackgroundColor(Color.parseColor("#F8F9F8"))
            emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
            errorPage.setOnClickListener {
                show(StatePageView.State.loading)
                viewModel.refresh(true)
            }
            show(StatePageView.State.loading)
        }

        viewBinding.viewPager.adapter = viewPagerAdapter

        // The grid creates its own cells, and bindView finds the text view through the same
        // R.id.title id, so both must keep that id.
        viewBinding.expandCategoryView.callback = object : ExpandCategoryView.Callback {
            override fun createItemView(): View {
                return GWDTextView(context).apply {
                    id = R.id.title
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_32))
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_13).toFloat())
                }
            }

            override fun bindView(
                position: Int,
                filter: FilterItem?,
                isSelected: Boolean,
                parent: View
            ) {
                parent.findViewById<TextView>(R.id.title)?.also {
                    it.text = filter?.name
                    it.setTextColor(Color.parseColor(if (isSelected) "#FF463D" else "#444444"))
                    it.setBackgroundResource(if (isSelected) R.drawable.lowest_item_table_selected_background else R.drawable.lowest_item_table_unselected_background)
                }
            }

            // Collapsing and then selecting the same index in the tab strip makes its
            // onSelectIndex call back into the grid, which keeps both views on one index.
            override fun onClickItemCategory(filter: FilterItem?, index: Int) {
                super.onClickItemCategory(filter, index)

                viewBinding.tabLayout.run {
                    setExpand(false)
                    selectByIndex(index)
                }
            }
        }
        // A tap on the grid outside any item only collapses it.
        viewBinding.expandCategoryView.setOnClickListener {
            viewBinding.tabLayout.setExpand(false)
        }
        viewBinding.tabLayout.run {

            setCallback(object : GWDTabLayout.Callback {
                override fun onBindTabLayout(
                    viewHolder: RecyclerView.ViewHolder,
                    child: FilterItem?,
                    position: Int,
                    isSelect: Boolean
                ) {
                    viewHolder.itemView.findViewById<TextView>(R.id.title)?.also {
                        it.text = child?.name
                        it.setTextColor(Color.parseColor(if (isSelect) "#111111" else "#444444"))
                    }
                    viewHolder.itemView.findViewById<View>(R.id.divider)?.also {
                        it.visibility = if (isSelect) View.VISIBLE else View.GONE
                    }
                }

                // Logs an analytics event with the chosen tab's name, skipped when the filter is
                // null, then mirrors the index into the grid.
                override fun onSelectIndex(index: Int, selectedFilter: FilterItem?) {
                    super.onSelectIndex(index, selectedFilter)

                    selectedFilter?.also {
                        UMengUtil.getInstance(this@LowestHomeActivity.context)
                            .param("position", String.format("历史新低价-%s", it.name))
                            .commit("900006")
                    }
                    viewBinding.expandCategoryView.selectIndex(index)
                }

                // The tab strip owns the expand toggle; the grid only follows it.
                override fun onToggleExpand(needExpand: Boolean) {
                    super.onToggleExpand(needExpand)
                    viewBinding.expandCategoryView.toggleExpaned(needExpand)
                }
            })
        }

        // Bound after the callback is set so pager swipes reach the tab strip with its callback in
        // place.
        viewBinding.tabLayout.bindViewPager(viewBinding.viewPager)

        viewBinding.ivSearch.setOnClickListener {
            val searchParam = SearchParam.Builder()
                .putRadio("lowest", "1")
                .setMarket("zdm").build()
            RouterManager.shared().searchHome(this, searchParam, null)
        }

        // The tab strip gets the whole tree, while the pager and the grid get its sub-items, so
        // tab index N must match fragment N and grid item N.
        viewModel.tabLiveData.observe(this) { data ->
            data?.also {
                viewBinding.statePageView.hide()
                viewBinding.tabLayout.setDataSource(it)
                viewBinding.tabLayout.selectByIndex(0)
                viewPagerAdapter.load(it)
                // Keeps as many pages alive as there are tabs, so switching tabs does not recreate
                // fragments.
                viewBinding.viewPager.offscreenPageLimit = viewPagerAdapter.count

                viewBinding.expandCategoryView.run {
                    setDataSources(it.subitems)
                    selectIndex(0)
                }
            }
        }
        // A network error shows the retry page; any other error shows the empty page.
        viewModel.refreshDataListErrorLiveData.observe(this) { error ->
            error?.also {
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        // Runs last so both observers are in place before the first result can arrive.
        viewModel.refresh(true)
    }

    /**
     * Only the current page is resumed; the others stay at most started.
     */
    private class LowestViewPagerAdapter(
        activity: LowestHomeActivity,
    ) : FragmentStatePagerAdapter(activity.supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragments = mutableListOf<LowestProductFragment>()
        override fun getCount(): Int {
            return fragments.count()
        }

        /**
         * Returns the prebuilt instance for the position instead of creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Rebuilds the list from scratch, so a null parent or null sub-items leaves the pager
         * empty; notifyDataSetChanged must follow so the pager rereads the count.
         */
        fun load(parent: FilterItem?) {
            fragments.clear()
            parent?.also {
                it.subitems?.forEach { item ->
                    // The first sub-category's fragment is flagged as the initial one
                    fragments.add(LowestProductFragment.INSTANCE(item, parent.subitems?.indexOfFirst { item == it } == 0))
                }
            }
            notifyDataSetChanged()
        }
    }
}

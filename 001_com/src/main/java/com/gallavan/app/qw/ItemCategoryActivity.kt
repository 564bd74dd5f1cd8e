/*
 * Shows the product list for one category: a title, optional sort buttons, an optional brand tab
 * strip with an expandable brand list, and a paged product list inside a pull-to-refresh layout.
 * Brand picks, sort picks, pulls, scrolls to the end and error-page taps set filter fields on the
 * QWViewModel and call refresh or loadMore. The LiveData results come back through observers that
 * fill the adapters, end the refresh or load state and switch the state page. The nested callback
 * classes reach the activity only through a WeakReference and do nothing once it is cleared.
 * onCreate sets needTab and categoryId and registers every observer before its closing refresh
 * call.
 */
package com.gallavan.app.qw

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.qw.adapter.ProductAdapter
import com.gallavan.app.qw.adapter.SortAdapter
import com.gallavan.app.qw.databinding.QwActivityItemCategoryLayoutBinding
import com.gallavan.app.qw.view.QWExpandCategoryView
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.filterview.CategoryAdapter
import com.gallavan.core.view.filterview.TabCategoryLayout
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.lang.ref.WeakReference

class ItemCategoryActivity : BaseActivity<QwActivityItemCategoryLayoutBinding>() {
    /**
     * Read from the "category" intent extra and null when it is absent; it supplies the title, the
     * categoryId filter and the suffix of the detail page's fromPage.
     */
    private var category: FilterItem? = null

    /**
     * Created on first use and scoped to this activity by ViewModelProvider(this), so the tab
     * strip, expanded list, sort adapter and observers all share one instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(QWViewModel::class.java)
    }

    private val sortAdapter: SortAdapter by lazy {
        SortAdapter()
    }

    private val productAdapter: ProductAdapter by lazy {
        ProductAdapter()
    }

    private val expandCategoryView: QWExpandCategoryView by lazy {
        QWExpandCategoryView(this)
    }

    private class WeakTabCategoryLayoutCallback(activity: ItemCategoryActivity) :
        TabCategoryLayout.CallBack {

        private val weakReference = WeakReference(activity)

        /**
         * Uses no activity reference: it writes the name into the holder's title view and marks it
         * selected. category!! throws if a null category reaches a holder that has a title view.
         */
        override fun bindView(holder: CategoryAdapter.Holder?, isSelected: Boolean, category: FilterItem?) {
            val view = holder?.getView(R.id.title) as? TextView
            if (view != null) {
                view.text = category!!.name
                view.isSelected = isSelected
            }
        }

        /**
         * A null category sets brandId to null, which clears the brand filter. The list then
         * reloads, the expanded list closes and the tab collapses. The expanded list finally
         * mirrors the pick, or clears its selection for null.
         */
        override fun onClickItemCategory(position: Int, category: FilterItem?) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.viewModel.brandId = category?.key
                activity.viewModel.refresh()
                activity.expandCategoryView.dismiss()
                activity.viewBinding.tabCategoryLayout.setExpand(false)
                if (category != null) {
                    activity.expandCategoryView.selectIndex(position)
                } else {
                    activity.expandCategoryView.resetSelect()
                }
            }
        }

        /**
         * Keeps the tab's arrow state and the expanded list in step: expanding shows the list and
         * collapsing dismisses it.
         */
        override fun onExpand(expanded: Boolean) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.viewBinding.tabCategoryLayout.setExpand(expanded)
                if (expanded) {
                    // Show the expanded list starting at the top of the refresh layout
                    val location = IntArray(2)
                    activity.viewBinding.smartRefreshLayout.getLocationOnScreen(location)
                    activity.expandCategoryView.show(activity, location[1])
                } else {
                    activity.expandCategoryView.dismiss()
                }
            }
        }

    }

    private class WeakQWExpandCategoryViewCallback(activity: ItemCategoryActivity) :
        QWExpandCategoryView.Callback {

        private val weakReference = WeakReference(activity)

        /**
         * Each row of the expanded brand list gets a fixed text colour and the brand name. A
         * selected row also gets a left-hand drawable with qb_px_4 padding. findViewById!! throws
         * if the row has no R.id.title view.
         */
        override fun bindView(position: Int, filter: FilterItem?, isSelected: Boolean, parent: View) {
            val activity = weakReference.get()
            if (activity != null) {
                val title = parent.findViewById<TextView>(R.id.title)!!
                title.setTextColor(activity.resources.getColor(R.color.qw_item_category_expand_text_color))
                title.setCompoundDrawablesWithIntrinsicBounds(
                    if (isSelected) parent.resources.getDrawable(
                        R.drawable.qw_brand_category_selected_drawable
                    ) else null, null, null, null
                )
                title.compoundDrawablePadding = activity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                title.text = filter?.name
            }
        }

    }

    private class WeakRefreshLoadMoreListener(activity: ItemCategoryActivity) : OnRefreshLoadMoreListener {

        private val weakReference = WeakReference(activity)

        /**
         * Results come back through the refresh and load-more observers in onCreate, which end the
         * refresh layout's running state.
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.viewModel.refresh()
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            val activity = weakReference.get()
            if (activity != null) {
                activity.viewModel.loadMore()
            }
        }

    }

    private class WeakProductAdapterCallback(activity: ItemCategoryActivity) : ProductAdapter.Callback {

        private val weakReference = WeakReference(activity)

        override fun onClickItemQWProduct(product: QWProduct?) {
            val activity = weakReference.get()
            if (activity != null) {
                // fromPage is "货比三家" followed by the category name, or by nothing when the
                // category or its name is null. After routing, analytics event "3000010" is
                // committed.
                RouterManager.shared().qwProductDetail(weakReference.get()!!, DetailParam.Builder().setProduct(product as Product?).setFromPage("货比三家${if (activity.category != null && activity.category?.name != null) activity.category?.name else ""}").build(), null)
                UMengUtil.getInstance(activity).commit("3000010")
            }
        }

    }

    override fun createViewBinding(): QwActivityItemCategoryLayoutBinding {
        return QwActivityItemCategoryLayoutBinding.inflate(layoutInflater)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // The status bar is transparent over the screen (StatusBarUtil.isDarkFont): the content starts below it.
        val root = viewBinding.root
        root.setPadding(root.paddingLeft, root.paddingTop + statusBarHeight, root.paddingRight, root.paddingBottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status bar icons, because the content is drawn under a transparent bar, as
        // marginTopHeight accounts for.
        StatusBarUtil.isDarkFont(this, true)
        category = intent.getParcelableExtra("category")

        viewBinding.tabCategoryLayout.setCallBack(WeakTabCategoryLayoutCallback(this))
        // Tapping the expanded list's own click area collapses the tab and closes the list.
        expandCategoryView.setOnClickListener {
            viewBinding.tabCategoryLayout.setExpand(false)
            expandCategoryView.dismiss()
        }
        expandCategoryView.bindWithTabCategoryLayout(viewBinding.tabCategoryLayout)
        expandCategoryView.setCanUnSelect(true)
        expandCategoryView.setCanInitIndex(false)
        expandCategoryView.callback = WeakQWExpandCategoryViewCallback(this)

        // The two columns are only a start: the sort-button observer replaces this manager with
        // one column per option.
        viewBinding.sortRecyclerView.layoutManager = GridLayoutManager(this, 2)
        sortAdapter.setCallback {
            // The tracked value is "name/key" with empty parts for null; option N with key k gives
            // "N/k", and null gives "/". A null option clears the sort key before reloading.
            UMengUtil.getInstance(this).param("sort", "${if (it == null) "" else it.name}/${if (it != null) it.key else ""}").commit("3000009")
            viewModel.sort = it?.key
            viewModel.refresh()
        }
        viewBinding.sortRecyclerView.adapter = sortAdapter

        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(
            WeakRefreshLoadMoreListener(this)
        )

        // The delegate adapter renders productAdapter, its only sub-adapter, through the virtual
        // layout manager.
        val manager = VirtualLayoutManager(this)
        viewBinding.recyclerView.layoutManager = manager
        val adapter = GWDDelegateAdapter(manager)
        viewBinding.recyclerView.adapter = adapter

        productAdapter.setNeedTopDivider(false)
        productAdapter.setCallback(WeakProductAdapterCallback(this))
        adapter.addAdapter(productAdapter)

        // The state page starts in the loading state until the first refresh result or error
        // arrives.
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text2.text = "暂无分类数据~"
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Retrying from the error page puts the loading state back before reloading.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }
        viewBinding.title.text = category?.name
        viewModel.needTab = false
        // The category filter is set only when a category exists and its key is non-empty; an
        // empty key is sent as null.
        viewModel.categoryId = if (!TextUtils.isEmpty(category?.key) && category != null) category?.key else null
        // resetNoMoreData turns load-more back on after an earlier load-more error ended paging,
        // and setParents replaces the whole list.
        viewModel.refreshProductListLiveData.observe(this, {
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            productAdapter.setParents(it)
        })

        // Null values are ignored. A network error shows the neterr page, where a tap retries; any
        // other error shows the empty page with the text set above.
        viewModel.refreshProductErrorLiveData.observe(this, {
            if (it != null) {
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        })

        viewModel.moreProductListLiveData.observe(this, {
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            // addParents appends the next page after the rows already shown.
            productAdapter.addParents(it)
        })

        // A network error only ends the load, so the user can pull up again. Any other error marks
        // the list as having no more data until the next successful refresh resets it.
        viewModel.moreProductErrorLiveData.observe(this, {
            if (it != null) {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        viewModel.sbuttonLiveData.observe(this, {
            // One grid column per sort option keeps all the buttons on a single row; three options
            // give three columns. The row is hidden when there are no options, yet the adapter
            // still receives the value, null included.
            if (it != null && it.hasChilds()) {
                viewBinding.sortRecyclerView.layoutManager = GridLayoutManager(this, it.subitems.size)
                viewBinding.sortRecyclerView.visibility = View.VISIBLE
            } else {
                viewBinding.sortRecyclerView.visibility = View.GONE
            }
            sortAdapter.setDataSource(it)
        })

        viewModel.brandLiveData.observe(this, {
            // The tab strip and divider appear only for more than one brand. With zero or one
            // brand, or a null value, both are hidden, and the earlier categories are left in the
            // views.
            if ((it?.subitems?.size ?: 0) > 1) {
                viewBinding.tabCategoryLayout.updateCategories(it?.subitems)
                expandCategoryView.setDataSources(it?.subitems)

                viewBinding.tabCategoryLayout.visibility = View.VISIBLE
                viewBinding.divider.visibility = View.VISIBLE
            } else {
                viewBinding.divider.visibility = View.GONE
                viewBinding.tabCategoryLayout.visibility = View.GONE
            }
        })

        // The first load. Its result or error reaches the observers above, which replace the
        // loading page.
        viewModel.refresh()
    }

}

/*
 * Shows one filter tab of a product list, driven by a QWViewModel scoped to this fragment.
 * onCreate copies the tab filter and search word from the arguments into the view model.
 * onViewCreated wires up the sort bar, the product list, pull-to-refresh and the category pager,
 * then observes five LiveData streams that fill the adapters and switch the state page. The
 * loadingMore flag is shared by the scroll listener and the result and error observers, so only
 * one loadMore runs at a time. Every listener is a nested class that holds the fragment through a
 * WeakReference. onResume starts the first refresh whenever the list is empty.
 */
package com.gallavan.app.qw

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.qw.adapter.ProductAdapter
import com.gallavan.app.qw.adapter.VLayoutSortAdapter
import com.gallavan.app.qw.databinding.QwFragmentTabLayoutNewBinding
import com.gallavan.app.qw.vm.QWViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.RecyclerViewUtil
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.CategoryPagerView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import java.lang.ref.WeakReference

class QWTabFragment : BaseFragment<QwFragmentTabLayoutNewBinding>() {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * keys for the arguments to round-trip.
     */
    private val IS_FIRST_PAGE = "isFirstPage"
    private val TAB = "tab"
    private val WORD = "_word"

    /**
     * The adapters live on the fragment, not the view, so their items outlast a view rebuild; the
     * item count checked in onResume depends on this.
     */
    private val productAdapter by lazy { ProductAdapter() }
    private val sbuttonAdapter by lazy { VLayoutSortAdapter() }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so each tab page keeps its
     * own query state (tab, sort, word).
     */
    private val viewModel: QWViewModel by lazy {
        ViewModelProvider(this).get(QWViewModel::class.java)
    }

    private var word: String? = null
    private var tab: FilterItem? = null

    /**
     * Set by the scroll listener before calling loadMore and cleared by each result or error
     * observer; while it is true, further scrolling cannot request another page.
     */
    private var loadingMore = false

    companion object {
        /**
         * Arguments are set before the fragment is attached, so they survive recreation and are
         * read back in onCreate.
         */
        fun newInstance(filter: FilterItem, word: String?, isFirstPage: Boolean): QWTabFragment {
            return QWTabFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(TAB, filter)
                bundle.putBoolean(IS_FIRST_PAGE, isFirstPage)
                bundle.putString(WORD, word)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            word = getString(WORD)
            // From API 33 the typed getParcelable overload is used; older releases fall back to
            // the untyped one.
            tab = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable(TAB, FilterItem::class.java)
            }else {
                getParcelable(TAB)
            }
        }
        viewModel.needTab = false
        // A key equal to "cid" is stored as categoryId, and any other key goes to tab. An empty or
        // null key becomes null, so a FilterItem with key "" sends no tab value.
        if ("cid" == tab?.key) {
            viewModel.categoryId = tab?.key
        } else {
            viewModel.tab = if (TextUtils.isEmpty(tab?.key)) null else tab?.key
        }
        viewModel.word = word
    }

    override fun createViewBinding(container: ViewGroup?): QwFragmentTabLayoutNewBinding {
        return QwFragmentTabLayoutNewBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            statePageView.interceptorClick()
            statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
            statePageView.emptyPage.text1.text = "暂无商品~"

            // Tapping the error page shows the loading state and runs refresh again; the result
            // observers hide it.
            statePageView.errorPage.setOnClickListener {
                viewBinding.statePageView.show(StatePageView.State.loading)
                viewModel.refresh()
            }

            // The sort bar uses vlayout: a VirtualLayoutManager plus a delegate adapter that wraps
            // sbuttonAdapter.
            sortRecyclerView.layoutManager = VirtualLayoutManager(requireContext())
            val sortAdapter = GWDDelegateAdapter(sortRecyclerView.layoutManager as VirtualLayoutManager?)
            sortRecyclerView.adapter = sortAdapter
            sortAdapter.addAdapter(sbuttonAdapter)
            sbuttonAdapter.setCallback(WeakSortAdapterCallback(this@QWTabFragment))

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            productAdapter.setNeedTopDivider(false)
            productAdapter.setCallback(WeakProductAdapterCallback(this@QWTabFragment))
            recyclerView.adapter = productAdapter
            recyclerView.addOnScrollListener(WeakLoadMoreScrollListener(this@QWTabFragment))
            smartRefreshLayout.setOnRefreshListener(WeakRefreshLoadMoreListener(this@QWTabFragment))

            // The pager is shown only when a tab exists and hasChilds() returns true; a null
            // result counts as false.
            this.categoryPagerView.visibility =
                if (this@QWTabFragment.tab == null || this@QWTabFragment.tab?.hasChilds() != true) View.GONE else View.VISIBLE
            this.categoryPagerView.setTab(this@QWTabFragment.tab)
            this.categoryPagerView.setCallback(WeakCategoryPageViewCallback(this@QWTabFragment))
        }

        viewModel.sbuttonLiveData.observe(viewLifecycleOwner) {
            sbuttonAdapter.setDataSource(it)
        }
        // A new first page resets the no-more-data flag, ends every loading indicator, scrolls to
        // the top, replaces the items and turns the loading footer back on.
        viewModel.refreshProductListLiveData.observe(viewLifecycleOwner) {
            loadingMore = false
            with(viewBinding) {
                loadingLayout.endLoading()
                statePageView.hide()
                smartRefreshLayout.resetNoMoreData()
                smartRefreshLayout.finishRefresh()
                recyclerView.scrollToPosition(0)
            }
            productAdapter.setParents(it)
            productAdapter.setShowLoading(true)
        }
        // Null values are ignored. A network error shows the neterr page, and any other error
        // shows the empty page.
        viewModel.refreshProductErrorLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                loadingMore = false
                with(viewBinding) {
                    loadingLayout.endLoading()
                    statePageView.hide()
                    smartRefreshLayout.finishRefresh()
                    if (ExceptionManager.isNetErr(it)) {
                        statePageView.show(StatePageView.State.neterr)
                    } else {
                        statePageView.show(StatePageView.State.empty)
                    }
                }
            }
        }
        // A further page is appended to the existing items, and the footer stays on so the next
        // scroll can request more.
        viewModel.moreProductListLiveData.observe(viewLifecycleOwner) {
            loadingMore = false

            with(viewBinding) {
                statePageView.hide()
                smartRefreshLayout.finishLoadMore()
            }
            productAdapter.addParents(it)
            productAdapter.setShowLoading(true)
        }
        viewModel.moreProductErrorLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                loadingMore = false
                with(viewBinding) {
                    statePageView.hide()

                    // A non-network error turns the loading footer off, so paging stops. A network
                    // error keeps the footer and scrolls to itemCount - 2 (10 items → position 8,
                    // 1 item → 0), moving back from the end so a later scroll can reach the footer
                    // again.
                    if (!ExceptionManager.isNetErr(it)) {
                        productAdapter.setShowLoading(false)
                    } else {
                        var toPosition =
                            if (productAdapter.itemCount > 1) productAdapter.itemCount - 2 else 0
                        RecyclerViewUtil.scrollPositionOffset(
                            requireContext(),
                            toPosition, 0,
                            layoutManager = recyclerView.layoutManager
                        )
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loads only when the adapter is empty. Returning to a tab that already has items does not
        // reload it.
        if (productAdapter.itemCount <= 0) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }
    }

    /**
     * Holds the fragment weakly, so the sort adapter does not keep it alive.
     */
    private class WeakSortAdapterCallback(fragment: QWTabFragment) :
        VLayoutSortAdapter.Callback {
        private val weakReference: WeakReference<QWTabFragment>
        override fun onClickItemSort(sort: FilterItem?) {
            // Builds "name/key" for the analytics parameter, or just "/" when sort is null.
            val sortString =
                (if (sort == null) "" else sort.name) + "/" + if (sort == null) "" else sort.key
            UMengUtil.getInstance(weakReference.get()!!.context).param("sort", sortString).commit("3000009")
            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SHOP_AROUND_CLICK_SORT)
            // Shows the loading overlay, stores the sort key and reloads from page one; the
            // refresh observers end the overlay.
            weakReference.get()?.apply {
                viewBinding.loadingLayout.startLoading()
                viewModel.sort = sort?.key
                viewModel.refresh()
            }
        }

        init {
            weakReference = WeakReference(fragment)
        }
    }

    /**
     * Opens the product detail page for the tapped product, with a from-page label, after logging
     * two analytics events.
     */
    private class WeakProductAdapterCallback(fragment: QWTabFragment) :
        ProductAdapter.Callback {
        private val weakReference: WeakReference<QWTabFragment>

        override fun onClickItemQWProduct(product: QWProduct) {
            weakReference.get()?.apply {
                UMengUtil.getInstance(activity).commit("3000012")
                UMengCodePush.pushEvent(requireContext(), Event.SHOP_AROUND_CLICK_ITEM_PRODUCT)
                RouterManager.shared().qwProductDetail(requireContext(), DetailParam.Builder().apply {
                    setProduct(product)
                    setFromPage("货比三家")
                }.build(), null)
            }
        }

        init {
            weakReference = WeakReference(fragment)
        }
    }

    private class WeakLoadMoreScrollListener(fragment: QWTabFragment) :
        RecyclerView.OnScrollListener() {
        private val weakReference: WeakReference<QWTabFragment>

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            weakReference.get()?.apply {
                // The cast relies on the LinearLayoutManager assigned in onViewCreated.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // needLoadingMore decides from the last visible position; loadingMore stops
                // repeated scroll events from queuing more requests.
                if (productAdapter.needLoadingMore(lastPosition)) {
                    if (!loadingMore) {
                        loadingMore = true
                        viewModel.loadMore()
                    }
                }
            }
        }

        init {
            weakReference = WeakReference(fragment)
        }
    }

    private class WeakRefreshLoadMoreListener(fragment: QWTabFragment) :
        OnRefreshListener {
        private val weakReference: WeakReference<QWTabFragment>
        /**
         * Pull-to-refresh reloads the first page; finishRefresh is called by the refresh
         * observers.
         */
        override fun onRefresh(refreshLayout: RefreshLayout) {
            weakReference.get()?.apply {
                viewModel?.refresh()
            }
        }

        init {
            weakReference = WeakReference(fragment)
        }
    }

    private class WeakCategoryPageViewCallback(fragment: QWTabFragment) :
        CategoryPagerView.Callback {
        private val weakReference: WeakReference<QWTabFragment>

        override fun onClickItemCategory(item: FilterItem?) {
            if (item != null) {
                weakReference.get()?.apply {
                    // Keys that start with "!" only record an analytics event. Every other key,
                    // including an empty one, opens ItemCategoryActivity with the item as the
                    // "category" extra.
                    if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!")) {
                        UMengUtil.getInstance(requireContext()).param("position", "货比三家")
                            .commit("900022")
                    } else {
                        UMengCodePush.pushEvent(requireContext(), Event.SHOP_AROUND_CLICK_ITEM_FILTER)
                        var intent = Intent(activity, ItemCategoryActivity::class.java)
                        intent.putExtra("category", item)
                        startActivity(intent)
                    }
                }
            }
        }

        /**
         * Opens CategoryActivity for this fragment's own tab rather than for the clicked item.
         */
        override fun onClickMoreCategory(item: FilterItem?) {
            super.onClickMoreCategory(item)
            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SHOP_AROUND_CLICK_ITEM_FILTER)

            weakReference.get()?.let {
                CategoryActivity.startCategoryActivity(it.context, it.tab)
            }

        }

        init {
            weakReference = WeakReference(fragment)
        }
    }
}

/*
 * Shows one tab of search results for a keyword: a horizontal row of filter chips above a paged
 * product list, both fed by a BybtViewModel. newInstance packs the tab, the word and the isDefault
 * flag into arguments, and onCreate copies the word and tab key into the view model, which the
 * default tab shares with the activity. A filter tap sets viewModel.filter and refreshes. LiveData
 * observers then update the adapters, the refresh layout and the state page. A price-trend tap
 * fetches price history through a router service and opens a dialog, and the tapped product is
 * kept so reloadNetData can retry.
 */
package com.gallavan.app.bybt.ui.search

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.bybt.adapter.ProductAdapter
import com.gallavan.app.bybt.databinding.BybtFragmentTabBinding
import com.gallavan.app.bybt.model.BybtProduct
import com.gallavan.app.bybt.vm.BybtViewModel
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.exception.VerificationException
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wg.module_core.R
import com.dalrarix.router.GoRouter

class SearchResultFragment : BaseFragment<BybtFragmentTabBinding>() {
    /**
     * These argument keys are instance fields rather than constants, so newInstance reads them
     * through the fragment it just created.
     */
    private val TAB = "tab"
    private val IS_DEFAULT = "isDefault"
    private var word: String? = null
    private var isDefault = false

    internal var clickItemPriceTrendProduct: BybtProduct? = null

    /**
     * Overlay started on each filter tap and dismissed when a refresh delivers products or an
     * error.
     */
    internal val gallavanLoadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(requireContext())
    }

    private var tab: FilterItem? = null

    // The default tab shares the activity-scoped view model
    internal val viewModel: BybtViewModel by lazy {
        // isDefault is read only on first access, so the scope depends on onCreate having set it
        // before this is touched.
        ViewModelProvider(if (isDefault) requireActivity() else this).get(BybtViewModel::class.java)
    }

    private val filterAdapter: FilterAdapter by lazy {
        FilterAdapter().also {
            it.callback = object : FilterAdapter.Callback {
                override fun onClickItemFilter(filter: FilterItem, index: Int) {
                    gallavanLoadingLayout.startLoading(this@SearchResultFragment)
                    viewBinding.filterRecyclerView.smoothScrollToPosition(index)
                    // The key is stored only when the tab reports this filter as a checked
                    // sub-item; otherwise the filter is cleared, so the refresh on the next line
                    // loads the unfiltered list.
                    viewModel.filter = if (it.tab?.hasCheckedSub(filter) == true) filter.key else null
                    viewModel.refresh()
                    UMengUtil.getInstance(requireContext()).commit("3300007")
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.BYBT_CLICK_ITEM_FILTER
                    )
                }
            }
        }
    }

    private val productAdapter: ProductAdapter by lazy {
        ProductAdapter().also {
            it.callback = object : ProductAdapter.Callback {
                override fun onClickItemProduct(product: BybtProduct) {
                    viewModel.buyProduct(requireActivity(), product)
                    UMengUtil.getInstance(requireContext()).commit("3300002")
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.BYBT_CLICK_ITEM_PRODUCT
                    )
                }

                override fun onClickItemPriceTrend(product: BybtProduct) {
                    UMengUtil.getInstance(requireContext()).commit("3300003")
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.BYBT_CLICK_ITEM_PRODUCT_PRICE_TREND
                    )

                    // Kept so that reloadNetData can repeat the request for this same product.
                    clickItemPriceTrendProduct = product
                    requestListPriceTrend(product)
                }
            }
        }
    }

    internal fun requestListPriceTrend(product: BybtProduct?) {
        // Null when reloadNetData runs before any price-trend tap has stored a product.
        if (product == null) {
            return
        }

        val iDetailProvider =
            GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // If no IProductDetailProvider service is registered, getService yields null and the
        // tap does nothing.
        iDetailProvider?.requestPriceHistory("list", product, product.from,
            onSuccess = {
                val param = DetailParam.Builder().setProduct(it).setFromPage("").build()
                val data = IDetailProvider.DialogData()
                data.setNeedFollow(false)

                val iDetailProvider =
                    GoRouter.getInstance().getService(IDetailProvider::class.java)
                iDetailProvider?.showItemProductDialog(
                    requireActivity(), data, it as QWProduct, param,
                    1003, object : IDetailProvider.ListPriceTrendDialogCallback {

                    }
                )
            },
            onError = {
                if (ExceptionManager.isVerificationException(it)) {
                    // A verification failure carries a link, which is only logged here; no dialog
                    // is shown on either error path.
                    Log.d(
                        TAG,
                        "reloadNetData onClickItemPriceTrend: " + (it as VerificationException).link
                    )
                } else {
                    Log.d(TAG, "reloadNetData onClickItemPriceTrend: -----------")
                }
            }
        )
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)

        // "list" is the same tag passed to requestPriceHistory, so only a reload for that request
        // retries the last tapped product.
        if ("list" == tag) {
            requestListPriceTrend(clickItemPriceTrendProduct)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the typed getParcelable overload is used; older releases fall back to the
        // untyped call.
        tab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(TAB, FilterItem::class.java)
        } else {
            arguments?.getParcelable(TAB)
        }
        // Must be assigned before the viewModel access two lines down, since that first access
        // fixes the view model scope.
        isDefault = arguments?.getBoolean(IS_DEFAULT, false) ?: false
        word = arguments?.getString("word")
        viewModel.word = word
        viewModel.tab = tab?.key
    }

    override fun createViewBinding(container: ViewGroup?): BybtFragmentTabBinding {
        return BybtFragmentTabBinding.inflate(layoutInflater, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page starts in the loading state; the first filter or product result hides it.
        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.statePageView.getEmptyPage().imageView.setImageResource(R.mipmap.empty_icon)
        viewBinding.statePageView.getEmptyPage().text1.text = "抱歉～未找到“" + word + "”相关商品"

        viewBinding.filterRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding.filterRecyclerView.adapter = filterAdapter

        // Both lists get the same 8px spacing decoration, built from the same dimension.
        val px8 = resources.getDimensionPixelSize(R.dimen.qb_px_8)
        viewBinding.filterRecyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                px8,
                0,
                0
            )
        )

        // Each new filter tab replaces the chip data. The row scrolls back to the start only when
        // no filter is selected, so a chosen chip stays in view.
        viewModel.filterLiveData.observe(viewLifecycleOwner) { tab ->
            viewBinding.statePageView.hide()
            filterAdapter.tab = tab
            if (viewModel.filter == null) {
                viewBinding.filterRecyclerView.smoothScrollToPosition(0)
            }
            // The chip row is hidden entirely when the tab has no children, including when the tab
            // is null.
            viewBinding.filterRecyclerView.visibility = if (tab?.hasChilds() == true) View.VISIBLE else View.GONE
        }

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = productAdapter

        val px = resources.getDimensionPixelSize(R.dimen.qb_px_8)
        viewBinding.recyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                px,
                0,
                0
            )
        )

        viewModel.refreshProductListLiveData.observe(viewLifecycleOwner) { products ->
            gallavanLoadingLayout.dismiss()
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            // Re-enabling load-more only for a non-empty page undoes an earlier
            // finishLoadMoreWithNoMoreData. An empty result leaves that state as it was.
            if (!products.isNullOrEmpty()) {
                viewBinding.smartRefreshLayout.resetNoMoreData()
            }
            // A refresh replaces the whole list; load-more pages are appended below instead.
            productAdapter.dataSources = products
        }
        viewModel.refreshErrorLiveData.observe(viewLifecycleOwner) { error ->
            error?.let {
                viewBinding.smartRefreshLayout.finishRefresh()
                // After a failed refresh load-more is closed, and the state page shows the
                // network-error view for network errors or the empty view (with the search word)
                // for anything else.
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                gallavanLoadingLayout.dismiss()
                if (ExceptionManager.isNetErr(error)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        viewModel.loadMoreProductListLiveData.observe(viewLifecycleOwner) { products ->
            viewBinding.smartRefreshLayout.finishLoadMore()
            // Appends the next page to the products already shown.
            productAdapter.addDataSources(products)
        }
        viewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner) { error ->
            error?.let {
                // A network error just ends the spinner so the user can pull again, while any
                // other error marks the list as having no more data.
                if (ExceptionManager.isNetErr(error)) {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // Pull-to-refresh and pull-up both delegate to the view model, whose results arrive
        // through the observers above.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMore()
            }
        })
    }

    override fun onResume() {
        super.onResume()

        // Non-default tabs load on their first resume and only while no product list has arrived
        // yet, so returning to a tab does not reload it. The default tab never triggers a refresh
        // here.
        if (!isDefault && viewModel.refreshProductListLiveData.value == null) {
            viewModel.refresh()
        }
    }

    fun resetFilter() {
        // isAdded keeps this from touching a view model for a fragment not attached yet. With no
        // filter set it does nothing, so no reload is made.
        if (isAdded && viewModel.filter != null) {
            viewModel.filter = null
            viewModel.refresh()
        }
    }

    companion object {
        /**
         * Every result fragment is built here, so the argument keys written below must match those
         * read in onCreate.
         */
        fun newInstance(tab: FilterItem, word: String?, isDefault: Boolean): SearchResultFragment {
            val fragment = SearchResultFragment()
            val bundle = Bundle()
            bundle.putParcelable(fragment.TAB, tab)
            bundle.putString("word", word)
            bundle.putBoolean(fragment.IS_DEFAULT, isDefault)
            fragment.arguments = bundle
            return fragment
        }

    }
}

/*
 * Shows one tab of a product list: a horizontal filter strip above a vertical product list with
 * pull-to-refresh and load-more, both fed by AmazonViewModel LiveData. Filter taps set
 * viewModel.filter and call refresh. Refresh results replace the list, load-more results append to
 * it, and errors switch the state page. Tapping a price trend stores the product, fetches its
 * price history through an IProductDetailProvider obtained from GoRouter, and opens a detail
 * dialog through IDetailProvider. onCreate reads the arguments written by newInstance before the
 * view model first gets its tab key.
 */
package com.gallavan.app.amazon.ui

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.amazon.databinding.AmazonFragmentTabBinding
import com.gallavan.app.amazon.model.AmazonProduct
import com.gallavan.app.amazon.ui.adapter.ProductAdapter
import com.gallavan.app.amazon.vm.AmazonViewModel
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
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

class AmazonTabFragment : BaseFragment<AmazonFragmentTabBinding>() {

    /**
     * Kept so reloadNetData can repeat the price-trend request for the last tapped product; it is
     * null until the first tap.
     */
    internal var currentPriceTrendProduct: AmazonProduct? = null

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)

        // Only the "list" tag repeats the request, the same tag passed to requestPriceHistory
        // below; other tags go only to the base class.
        if ("list" == tag) {
            requestProductPriceTrend(currentPriceTrendProduct)
        }
    }

    private fun requestProductPriceTrend(product: AmazonProduct?) {
        // A null product, as in a reload before any trend tap, returns without any request.
        if (product == null) return
        val detailProvider = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // On success the returned product becomes the dialog's product with an empty from-page,
        // following is turned off, and the dialog is opened with code 1003; the value is cast to
        // QWProduct for the dialog call.
        detailProvider?.requestPriceHistory("list", product, product.from,
            onSuccess = {
                val detailParam = DetailParam.Builder()
                    .setProduct(it) // 请求浮层详情页面
                    .setFromPage("")
                    .build()
                val dialogData = IDetailProvider.DialogData()
                dialogData.setNeedFollow(false)
                val provider = GoRouter.getInstance().getService(IDetailProvider::class.java)
                provider?.showItemProductDialog(this.requireActivity(), dialogData, it as QWProduct, detailParam, 1003, object : IDetailProvider.ListPriceTrendDialogCallback {

                    // Adds nothing to the interface's default handling.
                    override fun onClickBuy(product: Product) {
                        super.onClickBuy(product)
                    }

                })
            },
            onError = {
                if (ExceptionManager.isVerificationException(it)) {
                    // Errors are only logged, the verification link when there is one; no error is
                    // shown on screen.
                    Log.d(TAG, "reloadNetData onClickItemPriceTrend: " + (it as VerificationException).link)
                }else {
                    Log.d(TAG, "reloadNetData onClickItemPriceTrend: -----------")
                }
            }
        )
    }

    /**
     * isDefault is read when this lazy value first runs, so it must be set first: onCreate assigns
     * it before touching viewModel. A default tab shares the activity's view model, and any other
     * tab gets its own.
     */
    private val viewModel: AmazonViewModel by lazy {
        ViewModelProvider(if (isDefault) requireActivity() else this).get(AmazonViewModel::class.java)
    }

    /**
     * One loading overlay per fragment; it is dismissed when a refresh result or refresh error
     * arrives.
     */
    private val gallavanLoadingLayout: GWDLoadingLayout by lazy { GWDLoadingLayout(requireContext()) }

    private val filterAdapter: FilterAdapter by lazy {
        FilterAdapter().apply {
            callback = object : FilterAdapter.Callback {
                override fun onClickItemFilter(filter: FilterItem, isSelected: Boolean, position: Int) {
                    gallavanLoadingLayout.startLoading(this@AmazonTabFragment)
                    viewBinding.filterRecyclerView.smoothScrollToPosition(position)
                    // Selecting a filter sends its key, and deselecting sends null, meaning no
                    // filter; either way the list is reloaded from the start.
                    viewModel.filter = if (isSelected) filter.key else null
                    viewModel.refresh()
                    UMengUtil.getInstance(requireContext()).commit("3200013")
                }
            }
        }
    }
    private val productAdapter: ProductAdapter by lazy {
        ProductAdapter().apply {
            callback = object : ProductAdapter.Callback {

                override fun onClickItemProduct(product: AmazonProduct) {
                    viewModel.buyProduct(requireActivity(), product)
                    UMengUtil.getInstance(requireContext()).commit("3200008")
                }

                override fun onClickItemPriceTrend(product: AmazonProduct) {
                    UMengUtil.getInstance(requireContext()).commit("3200009")
                    currentPriceTrendProduct = product
                    requestProductPriceTrend(product)
                }

            }
        }
    }
    /**
     * Stays false until onCreate reads the arguments.
     */
    private var isDefault = false
    private var tab: FilterItem? = null

    companion object {
        private const val TAB = "tab"
        private const val IS_DEFAULT = "is_default"
        /**
         * Tab and flag go into the arguments bundle rather than fields, so onCreate can read them
         * back when the fragment is recreated.
         */
        fun newInstance(tab: FilterItem, isDefault: Boolean): AmazonTabFragment {
            return AmazonTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(TAB, tab)
                    putBoolean(IS_DEFAULT, isDefault)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and up use the typed getParcelable; older versions fall back to the deprecated
        // untyped call.
        tab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(TAB, FilterItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(TAB)
        }
        isDefault = arguments?.getBoolean(IS_DEFAULT, false) ?: false
        // With no arguments, the view model's tab is null.
        viewModel.tab = tab?.key
    }

    override fun createViewBinding(container: ViewGroup?): AmazonFragmentTabBinding {
        return AmazonFragmentTabBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page starts in its loading state. Tapping the error page shows loading again and
        // retries the refresh.
        viewBinding.statePageView.run {
            interceptorClick()
            isPageWhiteLoading()
            show(StatePageView.State.loading)
            errorPage.setOnClickListener {
                show(StatePageView.State.loading)
                viewModel.refresh()
            }
        }

        viewBinding.filterRecyclerView.run {
            layoutManager = CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0))
            adapter = filterAdapter
        }
        // When no filter is selected, the strip scrolls back to its first item. The strip is
        // hidden when the filter has no children.
        viewModel.filterLiveData.observe(viewLifecycleOwner) {
            filterAdapter.filter = it
            if (viewModel.filter == null) {
                viewBinding.filterRecyclerView.smoothScrollToPosition(0)
            }
            viewBinding.statePageView.hide()
            viewBinding.filterRecyclerView.visibility = if (it?.hasChilds() == true) View.VISIBLE else View.GONE
        }
        // resetNoMoreData re-enables load-more after an earlier error or end of data had marked it
        // finished, so a new list can page again.
        viewModel.refreshProductListLiveData.observe(viewLifecycleOwner) {
            gallavanLoadingLayout.dismiss()
            viewBinding.statePageView.hide()
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.smartRefreshLayout.apply {
                finishRefresh()
                resetNoMoreData()
            }
            productAdapter.dataSources = it
        }
        // Appends the page; the refresh observer replaces the whole list instead.
        viewModel.loadMoreProductListLiveData.observe(viewLifecycleOwner) {
            productAdapter.addDataSources(it)
            viewBinding.smartRefreshLayout.finishLoadMore()
        }
        // A null error is ignored. Any other error also marks load-more finished, and the page
        // shows a network error or the empty state according to ExceptionManager.
        viewModel.refreshErrorLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                gallavanLoadingLayout.dismiss()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        // After a network error load-more stays active, so pulling up retries; any other error
        // marks that there is no more data.
        viewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(it)) {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        viewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0))
            adapter = productAdapter
        }
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel.loadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel.refresh()
                }

            }
        )
    }

    override fun onResume() {
        super.onResume()

        // A tab that is not the default, with no list loaded yet, refreshes on resume. Any active
        // filter is also cleared and refreshed, so a non-default, empty tab with a filter set
        // calls refresh twice.
        @Suppress("UNCHECKED_CAST")
        val productList = viewModel.refreshProductListLiveData.value as Collection<AmazonProduct>?
        if (!isDefault && (productList == null || productList.isEmpty())) {
            viewModel.refresh()
        }
        if (viewModel.filter != null) {
            viewModel.filter = null
            viewModel.refresh()
        }
    }
}

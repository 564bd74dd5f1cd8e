/*
 * Shows a horizontal filter strip above a paged product list, both fed by LiveData from
 * BybtViewModel. Filter taps and pull-to-refresh call viewModel.refresh, and load-more calls
 * loadMore. Observers set up in onViewCreated send each result or error to the adapters, the
 * refresh layout and the state page. The default tab shares an activity-scoped view model, and
 * other tabs own theirs and start loading in onResume. A price-trend tap fetches the product
 * through router services and opens a dialog, and the last tapped product is kept so a "list"
 * reload can repeat it.
 */
package com.gallavan.app.bybt.ui

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.app.bybt.adapter.ProductAdapter
import com.gallavan.app.bybt.databinding.BybtFragmentTabBinding
import com.gallavan.app.bybt.model.BybtProduct
import com.gallavan.app.bybt.vm.BybtViewModel
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.router.param.DetailBaseParam
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.util.UMengUtil

/**
 * Build it through newInstance, because onCreate reads tab and isDefault back from the arguments;
 * otherwise they stay null and false.
 */
class BybtTabFragment: BaseFragment<BybtFragmentTabBinding>() {
    private var tab: FilterItem? = null
    /**
     * Bundle key, declared as an instance property, so newInstance reads it from the fresh
     * fragment before attaching the arguments.
     */
    private val TAB = "tab"

    /**
     * This must be read in onCreate before viewModel is first touched, since the lazy view model
     * picks its owner from this flag.
     */
    private var isDefault = false
    private val IS_DEFAULT = "isDefault"

    /**
     * Overlay shown on a filter tap and dismissed by the refresh observers once results or an
     * error arrive.
     */
    internal val gallavanLoadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(requireContext())
    }

    /**
     * Product whose price trend was last requested; reloadNetData repeats the request for it, and
     * null means there is nothing to repeat.
     */
    internal var clickItemPriceTrendProduct: BybtProduct? = null

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)

        // Only the "list" tag, the same requestTag used in requestListPriceTrend, repeats the
        // dialog request; other tags go to the base class only.
        if ("list" == tag) {
            requestListPriceTrend(clickItemPriceTrendProduct)
        }
    }

    private val filterAdapter: FilterAdapter by lazy {
        val adapter = FilterAdapter()
        adapter.callback = object : FilterAdapter.Callback {
            override fun onClickItemFilter(filter: FilterItem, isSelected: Boolean, index: Int) {
                gallavanLoadingLayout.startLoading(this@BybtTabFragment)
                viewBinding.filterRecyclerView.smoothScrollToPosition(index)
                // A tap that selects a chip filters by its key, and a tap that deselects it clears
                // the filter, so refresh reloads the first page either way.
                viewModel.filter = if (isSelected) filter.key else null
                viewModel.refresh()
                UMengUtil.getInstance(requireContext()).commit("3300007")
                UMengCodePush.pushEvent(requireContext(), Event.BYBT_CLICK_ITEM_FILTER)
            }
        }
        return@lazy adapter
    }

    private val productAdapter: ProductAdapter by lazy {
        val adapter = ProductAdapter()
        adapter.callback = object : ProductAdapter.Callback {
            override fun onClickItemProduct(product: BybtProduct) {
                viewModel.buyProduct(requireActivity(), product)
                UMengUtil.getInstance(requireContext()).commit("3300002")
                UMengCodePush.pushEvent(requireContext(), Event.BYBT_CLICK_ITEM_PRODUCT)
            }

            override fun onClickItemPriceTrend(product: BybtProduct) {
                UMengUtil.getInstance(requireContext()).commit("3300003")

                // Stored before the request so a later "list" reload can find this product again.
                clickItemPriceTrendProduct = product
                requestListPriceTrend(product)
                UMengCodePush.pushEvent(requireContext(), Event.BYBT_CLICK_ITEM_PRODUCT_PRICE_TREND)
            }
        }
        return@lazy adapter
    }

    /**
     * The first access fixes the scope. Default tabs share the activity's instance, so state
     * survives across fragments of that activity, while other tabs get their own instance.
     */
    internal val viewModel: BybtViewModel by lazy {
        if (isDefault) {
            ViewModelProvider(requireActivity()).get(BybtViewModel::class.java)
        }
        else {
            ViewModelProvider(this).get(BybtViewModel::class.java)
        }
    }

    /**
     * A null product or a missing provider does nothing. Errors are ignored, so the dialog simply
     * does not appear.
     */
    internal fun requestListPriceTrend(product: BybtProduct?) {
        val product = product ?: return

        val provider: IProductDetailProvider? = GoRouter.getInstance()
            .getService(IProductDetailProvider::class.java)

        // Kakaku, follow-state and similar loading are all turned off, so only the data the list
        // dialog needs is fetched.
        provider?.requestListDialogPriceTrend(
            requestTag = "list",
            product = product,
            loadKakaku = false,
            checkFollowState = false,
            loadSimilar = false,
            onFinished = { shareProduct ->
                val detailParam: DetailParam = DetailParam.Builder()
                    .setProduct(shareProduct)
                    .setFromPage("")
                    .build()

                val detailDialogData: IDetailProvider.DialogData =
                    IDetailProvider.DialogData()
                detailDialogData.setNeedFollow(false)
                val detailProvider = GoRouter.getInstance().getService(
                    IDetailProvider::class.java)
                detailProvider?.showItemProductDialog(requireActivity(), detailDialogData, shareProduct as QWProduct,
                    detailParam as DetailBaseParam, 1003,
                    object : IDetailProvider.ListPriceTrendDialogCallback {
                        override fun onClickBuy(product: Product?) {
                            super.onClickBuy(product)
                        }
                    })
            },
            onError = { exception ->

            })
    }

    companion object {
        fun newInstance(tab: FilterItem, isDefault: Boolean): BybtTabFragment {
            val fragment = BybtTabFragment()
            val args = Bundle()
            args.putParcelable(fragment.TAB, tab)
            args.putBoolean(fragment.IS_DEFAULT, isDefault)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 the typed getParcelable is used; older releases fall back to the untyped
        // overload.
        tab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(TAB, FilterItem::class.java)
        } else {
            arguments?.getParcelable(TAB)
        }

        // Missing arguments default to false, which gives the fragment its own view model.
        isDefault = arguments?.getBoolean(IS_DEFAULT, false) ?: false
    }

    override fun createViewBinding(container: ViewGroup?): BybtFragmentTabBinding {
        return BybtFragmentTabBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The tab key is set before the observers and any refresh, so every load is made for this
        // tab.
        viewModel.tab = tab?.key

        viewBinding.statePageView.isPageWhiteLoading()
        viewBinding.statePageView.interceptorClick()
        // The page starts in the loading state, and the filter observer hides it when the first
        // filter data arrives.
        viewBinding.statePageView.show(StatePageView.State.loading)

        viewBinding.filterRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.filterRecyclerView.adapter = filterAdapter
        viewBinding.filterRecyclerView.addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0))

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.addItemDecoration(LinearSpacingItemDecorationNew(resources.getDimensionPixelSize(R.dimen.qb_px_8), 0, 0))
        viewBinding.recyclerView.adapter = productAdapter

        viewModel.filterLiveData.observe(viewLifecycleOwner) {
            viewBinding.statePageView.hide()

            filterAdapter.tab = it
            // The strip jumps back to the first chip only when no filter is active, for example
            // after resetFilter.
            if (viewModel.filter == null) {
                viewBinding.filterRecyclerView.smoothScrollToPosition(0)
            }
            // A null tab, or one without children, hides the strip.
            viewBinding.filterRecyclerView.isVisible = it?.hasChilds() == true
        }

        viewModel.refreshProductListLiveData.observe(viewLifecycleOwner) { list ->
            gallavanLoadingLayout.dismiss()
            viewBinding.statePageView.hide()

            // A refresh replaces the whole list, so the view returns to the top.
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.smartRefreshLayout.finishRefresh()
            // Only a non-empty page clears the no-more-data flag. After an empty result the flag
            // left by an earlier error stays set, so load-more stays off.
            if (!list.isNullOrEmpty()) {
                viewBinding.smartRefreshLayout.resetNoMoreData()
            }
            productAdapter.dataSources = list
        }

        viewModel.refreshErrorLiveData.observe(viewLifecycleOwner) {err ->
            err ?: return@observe
            viewBinding.smartRefreshLayout.finishRefresh()
            // A failed refresh stops both spinners and blocks load-more. Network errors show the
            // neterr page, and all other errors show the empty page.
            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()

            gallavanLoadingLayout.dismiss()

            if (ExceptionManager.isNetErr(err)) {
                viewBinding.statePageView.show(StatePageView.State.neterr)
            }
            else {
                viewBinding.statePageView.show(StatePageView.State.empty)
            }
        }

        viewModel.loadMoreProductListLiveData.observe(viewLifecycleOwner) { list ->
            viewBinding.smartRefreshLayout.finishLoadMore()
            // Each loaded page is appended after the current items.
            productAdapter.addDataSources(list)
        }

        viewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner) {err ->
            err ?: return@observe
            // A network error only ends the spinner so the user can pull again, while any other
            // error marks the list as finished.
            if (ExceptionManager.isNetErr(err)) {
                viewBinding.smartRefreshLayout.finishLoadMore()
            }
            else {
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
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

        // Default tabs never load here. Other tabs load whenever no refresh result has been posted
        // yet, so a tab whose first refresh failed tries again on each resume, while a tab that
        // already has data does not reload.
        if (!isDefault && viewModel.refreshProductListLiveData.value == null) {
            viewModel.refresh()
        }
    }

    fun resetFilter() {
        // This returns early when the fragment is detached, because the lazy view model needs
        // requireActivity or a live fragment. It also does nothing when no filter is set, which
        // avoids an extra reload.
        if (!isAdded || viewModel.filter == null) return
        viewModel.filter = null
        viewModel.refresh()
    }
}

/*
 * Shows a product list that can be refreshed and loaded a page at a time, driven by an
 * HJXBViewModel through intents and a state flow. The creation arguments carry a tab and a flag
 * that decides whether the view model is shared with the activity or belongs to this fragment
 * alone. Two collectors started in onViewCreated turn the state into the page overlay and the
 * adapter contents, while refresh, load-more and error-page taps send intents back. onResume
 * starts the first load only when the view model has no products, and it scrolls to the top unless
 * the user is coming back from a product tap.
 */
package com.gallavan.app.hjxb

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.app.enty.Product
import com.gallavan.app.hjxb.databinding.HjxbFragmentBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.view.StatePageView
import com.dalrarix.router.GoRouter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HJXBFragment : BaseFragment<HjxbFragmentBinding>() {

    companion object {
        /**
         * Arguments are stored in a Bundle so they survive fragment recreation; onCreate and the
         * lazy tab property read them back.
         */
        fun newInstance(
            tab: FilterItem?,
            isDefault: Boolean
        ): HJXBFragment {
            val fragment = HJXBFragment()
            val bundle = Bundle()
            bundle.putParcelable("tab", tab)
            bundle.putBoolean("isDefault", isDefault)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * On API 33 and later the typed getParcelable overload is used, and older versions use the
     * untyped one; the result is null when there are no arguments or no "tab" entry.
     */
    private val tab: FilterItem? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("tab", FilterItem::class.java)
        } else {
            arguments?.getParcelable<FilterItem>("tab")
        }
    }

    private var isDefault = false
    /**
     * The scope is fixed on first access. With isDefault true, every default fragment in the
     * activity gets the same instance, and it outlives this fragment's view.
     */
    private val viewModel by lazy {
        if (isDefault) {
            ViewModelProvider(requireActivity())[HJXBViewModel::class.java]
        } else {
            ViewModelProvider(this)[HJXBViewModel::class.java]
        }

    }

    private val a2fViewModel by lazy {
        ViewModelProvider(requireActivity())[A2FViewModel::class.java]
    }

    private val productAdapter = ProductAdapter()

    /**
     * Set when a product is clicked and cleared in onResume, so the return from the detail screen
     * keeps the scroll position.
     */
    private var isJumpProductDetail = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isDefault = arguments?.getBoolean("isDefault") ?: false
        // This is the first access to viewModel, so isDefault must already be assigned on the line
        // above, or the wrong scope would be chosen.
        viewModel.tab = this.tab?.key
    }

    override fun createViewBinding(container: ViewGroup?): HjxbFragmentBinding =
        HjxbFragmentBinding.inflate(layoutInflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.statePageView.run {
            interceptorClick()
            isPageWhite()
            isPageWhiteLoading()

            emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
            emptyPage.text1.text = "暂无商品~"
            errorPage.setOnClickListener {
                viewModel.processIntent(HJXBIntent.NetErrorClickRefresh())
            }
        }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = productAdapter
        _registerViewModels()
        _registerListsteners()
    }

    private fun _registerViewModels() {
        // page state
        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged lets list-only state changes pass without showing the overlay
            // again; the collector is cancelled when the view is destroyed.
            viewModel.state.map { it.statePageUIState }.distinctUntilChanged().collect { state ->
                when (state) {
                    is StatePageUIState.Hide -> viewBinding.statePageView.hide()
                    is StatePageUIState.Loading -> viewBinding.statePageView.show(StatePageView.State.loading)

                    is StatePageUIState.Empty -> {
                        // Empty and NetError also stop any running refresh or load-more spinner,
                        // because no list result may come to stop it.
                        viewBinding.statePageView.hide()
                        viewBinding.smartRefreshLayout.finishRefresh()
                        viewBinding.smartRefreshLayout.finishLoadMore()
                        viewBinding.statePageView.show(StatePageView.State.empty)
                    }

                    is StatePageUIState.NetError -> {
                        viewBinding.statePageView.hide()
                        viewBinding.smartRefreshLayout.finishRefresh()
                        viewBinding.smartRefreshLayout.finishLoadMore()
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    }

                    is StatePageUIState.Initial -> {}
                }
            }
        }

        // list state
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects list updates apart from page-state updates, with the same filtering for
            // repeated values.
            viewModel.state.map { it.listUIState }.distinctUntilChanged().collect { state ->
                when (state) {
                    is ListUIState.ProductListGetDone -> {
                        // clear
                        viewBinding.smartRefreshLayout.resetNoMoreData()
                        viewBinding.smartRefreshLayout.finishRefresh()
                        viewBinding.smartRefreshLayout.finishLoadMore()
                        // A first-page result replaces the adapter contents and any other page is
                        // appended, so after a refresh page 1 takes the place of pages 1 to 3.
                        if (state.isFirstPage) {
                            productAdapter.products = state.list
                        } else {
                            productAdapter.addProducts(state.list)
                        }
                    }

                    is ListUIState.ProductListGetFailed -> {
                        viewBinding.smartRefreshLayout.finishRefresh()
                        viewBinding.smartRefreshLayout.finishLoadMore()
                        // Failures that are not network errors mark the list as having no more
                        // data and turn off load-more; network errors leave load-more on so the
                        // user can retry.
                        if (!ExceptionManager.isNetErr(state.exception)) {
                            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }

                    is ListUIState.Initial -> {}
                }
            }
        }
    }

    private fun _registerListsteners() {
        viewBinding.smartRefreshLayout.setOnRefreshListener {
            viewModel.processIntent(HJXBIntent.Refresh)
        }
        viewBinding.smartRefreshLayout.setOnLoadMoreListener {
            viewModel.processIntent(HJXBIntent.LoadMore)
        }

        productAdapter.callback = object : ProductAdapter.Callback {
            override fun onClickItemProduct(product: Product) {
                // Set before navigating so that the onResume on return does not jump to the top.
                isJumpProductDetail = true

                UMengCodePush.pushEvent(
                    requireContext(), Event.HJXB_LIST_CLICK_ITEM_PRODUCT
                )

                // Opens the detail route with the clicked product and a fixed "from" value.
                GoRouter.getInstance().build("/detail/ui/hjxb").greenChannel()
                    .withParcelable("product", product)
                    .withString("from", "hot_alert")
                    .go()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Any other resume, such as one after a tab switch or the app coming back, resets the list
        // to its first item.
        if (!isJumpProductDetail) {
            viewBinding.recyclerView.scrollToPosition(0)
        }
        isJumpProductDetail = false
        // The first load runs only while the view model has no products, so resuming with data
        // loaded does not reload; the shared A2FViewModel expands the app bar first.
        if (!viewModel.hasProducts) {
            a2fViewModel.expandAppBar()
            viewModel.processIntent(HJXBIntent.Init)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any fling in progress so the list does not keep scrolling while the fragment is
        // paused.
        viewBinding.recyclerView.stopScroll()
    }
}

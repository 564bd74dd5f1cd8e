/*
 * Drives one tab of a collection product list: it sets the list view model's tabIndex to DOWN,
 * then observes four LiveData streams (refresh result, refresh error, load-more result, load-more
 * error). Each stream updates the same shared pieces: the refresh layout's paging state, the empty
 * and state-page views, collectAdapter, and f2fViewModel's loading and manager-button flags.
 * Whether the edit bar is shown comes from the isEdit flag at the moment a refresh lands.
 */
package com.gallavan.app.user.collect.ui

import android.os.Bundle
import android.view.View
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView

/**
 * 降价通知
 */
class CollectDownFragment : CollectBaseFragment() {
    /**
     * Returns 1, while CollectOutFragment returns 2, so the two tabs give different page types to
     * the shared base class.
     */
    override fun pageType(): Int {
        return 1
    }

    override fun pagePosition(): String {
        return "降价"
    }

    /**
     * super.onViewCreated runs first, so the base setup is in place before these views are changed
     * and observers are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This tab has no open-notify bar and no stock-out delete action, so both are hidden up
        // front.
        viewBinding.openNotifyLayout.visibility = View.GONE
        viewBinding.tvStkOutDelete.visibility = View.GONE

        // tabIndex is set before the observers are registered, so the data they receive is for the
        // DOWN tab.
        listViewModel.tabIndex = CollectViewModel.DOWN
        listViewModel.refreshProductLiveData.observe(viewLifecycleOwner, { products: ArrayList<CollectionProduct>? ->
            f2fViewModel.loadingLiveData.value = false
            // A refresh replaces the whole list, so the view jumps back to the top.
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.statePageView.hide()
            // This clears any earlier finishLoadMoreWithNoMoreData, so paging works again after a
            // refresh.
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            collectAdapter.setDefaultList(products)
            // The edit bar and manager button are only turned on when rows exist. An empty result
            // leaves them in their previous state.
            if (collectAdapter.itemCount > 0) {
                viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                f2fViewModel.showManagerButtonLiveData.value = true
            }
        })
        // A null exception is ignored. A network error shows the neterr page and leaves paging
        // open. Any other error shows the empty layout, hides the manager button and ends paging.
        listViewModel.refreshErrorLiveData.observe(viewLifecycleOwner, { e: Exception? ->
            if (e != null) {
                f2fViewModel.loadingLiveData.value = false
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                // The edit bar is hidden on every refresh error, whatever its kind.
                viewBinding.editLayout.visibility = View.GONE
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.emptyLayout.visibility = View.VISIBLE
                    f2fViewModel.showManagerButtonLiveData.value = false
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
        // Appends rows without touching the loading flag or scroll position.
        listViewModel.loadMoreProductLiveData.observe(viewLifecycleOwner, { products: ArrayList<CollectionProduct>? ->
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            collectAdapter.addDefaultList(products)
        })
        // Only a non-network error ends paging, so a failed page can be pulled again after a
        // network error.
        listViewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner, { e: Exception? ->
            if (e != null) {
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(e)) {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })
    }

    /**
     * Turns the manager button back on when rows remain. It is never set to false here.
     */
    override fun onResume() {
        super.onResume()
        if (collectAdapter.itemCount > 0) {
            f2fViewModel.showManagerButtonLiveData.value = true
        }
    }

    override fun toggleSpin(spinId: String?) {
        super.toggleSpin(spinId)
        // Calls the base behaviour first, then commits a fixed analytics event id.
        UMengUtil.getInstance(requireContext()).commit("1000031");
    }

}

/*
 * Runs the tab whose page type is 2 on the same observe-and-update pattern as the other collection
 * tabs, with tabIndex set to OUT. It fills the adapter through setOutList and addOutList and asks
 * it for an out header. It shows or hides openNotifyLayout based on the refresh result.
 * canMoveToFirstProduct returns false for this tab.
 */
package com.gallavan.app.user.collect.ui

import android.os.Bundle
import android.view.View
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.view.StatePageView

/**
 * 不再提醒
 */
class CollectOutFragment : CollectBaseFragment() {
    override fun pageType(): Int {
        return 2
    }

    override fun pagePosition(): String {
        return "不再提醒"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The open-notify bar and its button start out visible. Refresh results and errors then
        // decide whether the bar stays.
        viewBinding.openNotifyLayout.visibility = View.VISIBLE
        viewBinding.tvStkOutDelete.visibility = View.GONE
        viewBinding.tvOpenProductsNotify.visibility = View.VISIBLE
        // The header flag is set before any list is delivered, so the first setOutList already
        // sees it.
        collectAdapter.needOutHeader = true

        listViewModel.tabIndex = CollectViewModel.OUT
        listViewModel.refreshProductLiveData
            .observe(viewLifecycleOwner, { products: ArrayList<CollectionProduct>? ->
                f2fViewModel.loadingLiveData.value = false
                // For example, a null or empty list hides the bar, and one or more products keep
                // it visible.
                viewBinding.openNotifyLayout.visibility = if (products.isNullOrEmpty()) View.GONE else View.VISIBLE
                viewBinding.recyclerView.scrollToPosition(0)
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                // This resets the no-more-data state that an earlier error may have set.
                viewBinding.smartRefreshLayout.resetNoMoreData()
                viewBinding.smartRefreshLayout.finishRefresh()
                collectAdapter.setOutList(products)
                if (collectAdapter.itemCount > 0) {
                    viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                    f2fViewModel.showManagerButtonLiveData.value = true
                }
            })
        // Unlike the DOWN tab, this handler leaves editLayout as it is, but it always hides the
        // open-notify bar.
        listViewModel.refreshErrorLiveData.observe(viewLifecycleOwner, { e: Exception? ->
            if (e != null) {
                f2fViewModel.loadingLiveData.value = false
                viewBinding.openNotifyLayout.visibility = View.GONE
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.emptyLayout.visibility = View.VISIBLE
                    f2fViewModel.showManagerButtonLiveData.value = false
                    // A non-network error ends paging, so load-more stays off until the next
                    // refresh resets it.
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        listViewModel.loadMoreProductLiveData
            .observe(viewLifecycleOwner, { products: ArrayList<CollectionProduct>? ->
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishLoadMore()
                collectAdapter.addOutList(products)
            })
        // Only a non-network failure marks the list as having no more data. A network failure
        // leaves load-more usable.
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
     * Always returns false, turning off moving to the first product for this tab.
     */
    override fun canMoveToFirstProduct(): Boolean {
        return false
    }


    override fun onResume() {
        super.onResume()
        // The manager button is only re-shown when rows are present, and it is never cleared on
        // resume.
        if (collectAdapter.itemCount > 0) {
            f2fViewModel.showManagerButtonLiveData.value = true
        }
    }
}

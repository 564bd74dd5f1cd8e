/*
 * Shows the default tab of the collect list, which holds a main product list followed by a second
 * "out" list, each loaded by refresh and by load-more through listViewModel. The add buttons log
 * an event code and open the add or sync activity. Every result or error arrives through a
 * LiveData observer that updates the adapter, the refresh layout's refresh and load-more state,
 * and the choice between empty layout and state page. It also mirrors the loading, expired and
 * manager-button flags into f2fViewModel. onResume refreshes when the router's collect service
 * reports a follow-state change and swaps the dark and light button variants.
 */
package com.gallavan.app.user.collect.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.core.ConfigManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.util.DarkModeUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.StatePageView
import com.dalrarix.router.GoRouter

class CollectDefaultFragment : CollectBaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The notify layout is never shown on this tab, and the out-delete text stays hidden until
        // hasExpiredLiveData reports true.
        viewBinding.openNotifyLayout.visibility = View.GONE

        // tabIndex is set before the observers are registered, so listViewModel knows which tab it
        // serves before any result is delivered.
        listViewModel.tabIndex = CollectViewModel.DEFAULT
        collectAdapter.needOutHeader = true
        viewBinding.tvStkOutDelete.visibility = View.GONE
        viewBinding.appBarLayout.visibility = View.VISIBLE
        // Each action has a dark and a light button, and onResume shows only one of each pair, so
        // both must share the same handler.
        viewBinding.darkModeAddSingleFollow.setOnClickListener { onClickAddSingle() }
        viewBinding.ivAddSingleFollow.setOnClickListener { onClickAddSingle() }
        viewBinding.darkModeAddMulitFollow.setOnClickListener { onClickAddMulti() }
        viewBinding.ivAddMultiFollow.setOnClickListener { onClickAddMulti() }
        observerViewModel()
    }

    private fun onClickAddSingle() {
        // The event code is committed before the activity starts, so the click is recorded even if
        // the launch fails.
        UMengUtil.getInstance(requireContext()).commit("1000024")
        startActivity(Intent(requireContext(), AddFollowActivity::class.java))
        UMengCodePush.pushEvent(requireContext(), Event.COLLECT_HOME_CLICK_ADD_SINGLE)
    }

    private fun onClickAddMulti() {
        UMengUtil.getInstance(requireContext()).commit("1000023")
        val intent = Intent(requireContext(), SyncWebActivity::class.java)
        // The receiving activity reads its page address from the "Url" extra, so the key must
        // match there.
        intent.putExtra("Url", ConfigManager.shared().configUrlsOfJDShopCar)
        startActivity(intent)
    }

    private fun observerViewModel() {
        // The flag is forwarded to f2fViewModel even when null, but only a non-null value changes
        // the delete text's visibility.
        listViewModel.hasExpiredLiveData.observe(viewLifecycleOwner) {
            f2fViewModel.hasExpiredLiveData.value = it
            it?.let { booleanValue ->
                viewBinding.tvStkOutDelete.visibility =
                    if (booleanValue) View.VISIBLE else View.GONE
            }
        }
        // A refresh replaces the main list, scrolls to the top and resets the no-more-data state
        // so load-more works again.
        listViewModel.refreshProductLiveData.observe(viewLifecycleOwner) {
            f2fViewModel.loadingLiveData.value = false
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.statePageView.hide()
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            collectAdapter.setDefaultList(it)
            checkCoupon(it)
            // The manager button is only turned on here, never off, so an empty result leaves its
            // earlier state unchanged.
            if (collectAdapter.itemCount > 0) {
                viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                f2fViewModel.showManagerButtonLiveData.value = true
            }
        }
        listViewModel.refreshErrorLiveData.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                f2fViewModel.loadingLiveData.value = false
                viewBinding.recyclerView.scrollToPosition(collectAdapter.itemCount)
                viewBinding.statePageView.hide()
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.smartRefreshLayout.finishRefresh()
                // A network error shows the retry page; any other error keeps the manager button
                // visible.
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    f2fViewModel.showManagerButtonLiveData.value = true
                }
            }
        }

        // Errors from the out list are judged by what the main list already holds.
        listViewModel.refreshDefaultOutErrorLiveData.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                f2fViewModel.loadingLiveData.value = false
                viewBinding.statePageView.hide()
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                val value = listViewModel.refreshProductLiveData.value
                // This is true when the main list is null or empty. With 3 items and a non-network
                // error, load-more ends with no more data; with a network error it only stops, so
                // the user can retry.
                if (value?.isEmpty() != false) {
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        viewBinding.emptyLayout.visibility = View.VISIBLE
                        f2fViewModel.showManagerButtonLiveData.value = false
                    }
                } else if (!ExceptionManager.isNetErr(it)) {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        listViewModel.loadMoreProductLiveData.observe(viewLifecycleOwner) {
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishLoadMore()
            collectAdapter.addDefaultList(it)
            checkCoupon(it)
            if (collectAdapter.itemCount > 0) {
                viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                f2fViewModel.showManagerButtonLiveData.value = true
            }
        }
        // A non-network load-more error is treated as the end of data, while a network error
        // leaves load-more open for another attempt.
        listViewModel.loadMoreErrorLiveData.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(it))
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // Loading is cleared only for a non-empty out list, so an empty or null result leaves the
        // loading state as it was.
        listViewModel.refreshDefaultOutProductLiveData.observe(viewLifecycleOwner) {
            viewBinding.emptyLayout.visibility = View.GONE
            if (!it.isNullOrEmpty()) {
                f2fViewModel.loadingLiveData.value = false
                viewBinding.statePageView.hide()
            }
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            // The list is passed on even when null or empty, so the adapter's out section is
            // replaced either way.
            collectAdapter.setOutList(it)
            checkCoupon(it)
        }

        listViewModel.loadMoreDefaultOutProductLiveData.observe(viewLifecycleOwner) {
            viewBinding.emptyLayout.visibility = View.GONE
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishLoadMore()
            collectAdapter.addOutList(it)
            checkCoupon(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a non-empty list is refreshed on return, and only when the collect service reports
        // that the follow state changed.
        if (collectAdapter.itemCount > 0) {
            val collectService =
                GoRouter.getInstance().getService(ICollectService::class.java)
            if (collectService != null) {
                if (collectService.isFollowStateChanged()) {
                    val iCollectService =
                        GoRouter.getInstance().getService(ICollectService::class.java)
                    // The flag is cleared before refreshing, so the next onResume does not refresh
                    // again for the same change.
                    iCollectService?.followStateChanged(false)
                    listViewModel.refresh()
                }
            }
        }
        if (collectAdapter.itemCount > 0) {
            f2fViewModel.showManagerButtonLiveData.value = true
        }
        // Exactly one button of each dark and light pair is visible, chosen from the current dark
        // mode on every resume.
        if (DarkModeUtils.isDarkMode(requireContext())) {
            viewBinding.darkModeAddSingleFollow.visibility = View.VISIBLE
            viewBinding.darkModeAddMulitFollow.visibility = View.VISIBLE
            viewBinding.ivAddSingleFollow.visibility = View.GONE
            viewBinding.ivAddMultiFollow.visibility = View.GONE
        } else {
            viewBinding.ivAddSingleFollow.visibility = View.VISIBLE
            viewBinding.ivAddMultiFollow.visibility = View.VISIBLE
            viewBinding.darkModeAddSingleFollow.visibility = View.GONE
            viewBinding.darkModeAddMulitFollow.visibility = View.GONE
        }
    }

    override fun pageType(): Int {
        return 0
    }

    override fun pagePosition(): String {
        return "全部"
    }

    /**
     * The category switch is handled by the base class first, and only then is the event code
     * committed.
     */
    override fun toggleCategory(categoryId: String?) {
        super.toggleCategory(categoryId)
        UMengUtil.getInstance(requireContext()).commit("1000030")
    }
}

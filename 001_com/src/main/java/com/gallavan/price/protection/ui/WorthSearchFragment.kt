/*
 * Shows the search results for one word and lets the user page through them. newInstance stores
 * the word, onCreate reads it back, and onViewCreated copies it into this fragment's own
 * WorthViewModel before the first refresh. Results arrive through three LiveData pairs of result
 * and error: a refresh of the main list, load-more of the main list, and a refresh of the "out"
 * list and its load-more. Each observer updates the adapter, the state page, the empty layout and
 * the SmartRefreshLayout indicators. Tapping back or the search text writes the word into the
 * parent fragment's WorthViewModel and then raises its go-back flag.
 */
package com.gallavan.price.protection.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.price.protection.adapter.WorthAdapter
import com.gallavan.price.protection.databinding.PriceProtectionWorthSearchResultBinding
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.vm.WorthViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

class WorthSearchFragment : BaseFragment<PriceProtectionWorthSearchResultBinding>() {
    companion object {
        /**
         * The word is stored under the key "word", which onCreate reads back, so both places must
         * change together. A null word is stored as null.
         */
        fun newInstance(word: String?): WorthSearchFragment {
            val fragment = WorthSearchFragment()
            val args = Bundle()
            args.putString("word", word)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in onCreate from the arguments. onViewCreated copies it into viewModel.word and shows
     * it in tvSearch.
     */
    var word: String? = null

    private val worthAdapter: WorthAdapter by lazy {
        WorthAdapter()
    }

    /**
     * Scoped to this fragment, so it holds this screen's query and lists apart from the parent's
     * own model.
     */
    private val viewModel: WorthViewModel by lazy {
        ViewModelProvider(this)[WorthViewModel::class.java]
    }

    // Shared with the parent fragment to hand the search word back
    private val f2fViewModel: WorthViewModel by lazy {
        // requireParentFragment throws if this fragment is not hosted inside another fragment.
        // Because the delegate is lazy, that check runs only on the first back or search-text tap.
        requireParentFragment().run {
            ViewModelProvider(this)[WorthViewModel::class.java]
        }
    }

    override fun createViewBinding(container: ViewGroup?): PriceProtectionWorthSearchResultBinding {
        return PriceProtectionWorthSearchResultBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays null if the fragment was created without newInstance or its arguments.
        word = arguments?.getString("word")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UMengUtil.getInstance(requireContext()).commit("2300022")

        // This must be set before viewModel.refresh() at the end of this method, so that the first
        // request uses the word.
        viewModel.word = word
        viewModel.tabIndex = WorthViewModel.DEFAULT

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        worthAdapter.callback = object : WorthAdapter.Callback {
            override fun onClickItemProduct(product: WorthProduct, productImage: View) {
                startActivity(
                    Intent(
                        requireContext(),
                        WorthDetailActivity::class.java
                    ).apply {
                        putExtra("product", product)
                    }
                )
                UMengUtil.getInstance(requireContext()).commit("2300023")
                // The flags are checked in order. A product with both isLoseEffect and isNeedWorth
                // set reports only the first event.
                if (product.isLoseEffect) {
                    UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_WORTH_ITEM_OUT_WORTH_PRODUCT)
                }else if (product.isNeedWorth) {
                    UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_WORTH_ITEM_CAN_WORTH_PRODUCT)
                }else {
                    UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_WORTH_ITEM_NOT_WORTH_PRODUCT)
                }
            }

            override fun onEditClickItemProduct(
                product: WorthProduct,
                isSelectAll: Boolean,
                isSelectAllOut: Boolean
            ) {

            }

            override fun onClickAutoToggle(needAuto: Boolean) {
            }
        }
        viewBinding.recyclerView.adapter = worthAdapter

        // The loading state stays up until one of the result or error observers below hides it.
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.show(StatePageView.State.loading)
        val emptyPage = viewBinding.statePageView.emptyPage
        emptyPage.imageView
        emptyPage.text1
        // Tapping the error page shows loading again and repeats the whole first refresh.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }

        viewBinding.back.setOnClickListener {
            // The word is written before the go-back flag, so a parent observer reacting to the
            // flag already sees the current word.
            f2fViewModel.searchWordLiveData.value = viewModel.word
            f2fViewModel.searchGoBackLiveData.value = true
        }

        viewBinding.tvSearch.text = word
        viewBinding.tvSearch.setOnClickListener {
            f2fViewModel.searchWordLiveData.value = viewModel.word
            f2fViewModel.searchGoBackLiveData.value = true
        }

        // The listener holds the fragment weakly, so the refresh layout keeps no strong reference
        // to it.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(
            WeakRefreshLoadMoreListener(
                this
            )
        )
        // The empty listener makes the empty layout consume taps, so they don't fall through to
        // views beneath it.
        viewBinding.emptyLayout.setOnClickListener {  }
        // Assigning flags replaces every paint flag with the underline alone and clears
        // anti-aliasing, which is why the next line sets it again.
        viewBinding.tvHelper.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        viewBinding.tvHelper.paint.isAntiAlias = true // 抗锯齿

        viewBinding.tvAdd.setOnClickListener {
            startActivity(Intent(activity, AddWorthHomeActivity::class.java))
        }

        viewBinding.tvHelper.setOnClickListener {
            val card =
                GoRouter.getInstance().build("/price/protection/helper")
            RouterManager.shared()
                .startActivity(context, card, null)
        }

        // A non-empty result hides the empty layout. An empty one leaves the layout as it was.
        // resetNoMoreData re-enables load-more after an earlier end of list, and the adapter's
        // main list is replaced.
        viewModel.refreshProductListLiveData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) {
                viewBinding.emptyLayout.isVisible = false
            }
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            worthAdapter.list = it
        }
        // Null values are skipped. A network error shows the neterr page, and any other error
        // shows the empty layout instead.
        viewModel.refreshProductListErrorLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            if (ExceptionManager.isNetErr(it)) {
                viewBinding.statePageView.show(StatePageView.State.neterr)
            } else {
                viewBinding.emptyLayout.isVisible = true
            }
        }
        // New items are appended to the main list rather than replacing it.
        viewModel.loadMoreProductListLiveData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) {
                viewBinding.emptyLayout.isVisible = false
            }
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            worthAdapter.addList(it)
        }
        // A network error only stops the spinner, so the user can retry. Any other error is
        // treated as the end of the list through finishLoadMoreWithNoMoreData.
        viewModel.loadMoreProductListErrorLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewBinding.emptyLayout.isVisible = false
            viewBinding.statePageView.hide()
            if (ExceptionManager.isNetErr(it)) {
                viewBinding.smartRefreshLayout.finishLoadMore()
            } else {
                viewModel.refreshOutProductListErrorLiveData.value = null
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Both the refresh and the load-more indicators are closed, whichever one is active. The
        // adapter's outList is then replaced.
        viewModel.refreshOutProductListLiveData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) {
                viewBinding.emptyLayout.isVisible = false
            }
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            worthAdapter.outList = it
        }
        // The adapter's item count picks the outcome. With 0 items, a network error shows the
        // neterr page and any other error shows the empty layout. With items already present, a
        // network error only finishes load-more and any other error marks no more data.
        viewModel.refreshOutProductListErrorLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewBinding.emptyLayout.isVisible = false
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            if (ExceptionManager.isNetErr(it)) {
                if (worthAdapter.itemCount == 0) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                }
            } else {
                if (worthAdapter.itemCount == 0) {
                    viewBinding.emptyLayout.isVisible = true
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }

            }
        }
        // New items are appended to outList.
        viewModel.loadMoreOutProductListLiveData.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) {
                viewBinding.emptyLayout.isVisible = false
            }
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            worthAdapter.addOutList(it)
        }
        // The spinner always stops, and a non-network error also marks the end of the list.
        viewModel.loadMoreOutProductListErrorLiveData.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            viewBinding.emptyLayout.isVisible = false
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            if (!ExceptionManager.isNetErr(it)) {
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }

        // Starts the first load for the word set above. The observers are already registered to
        // receive it.
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // This fires on every resume, including each return from WorthDetailActivity.
        UMengCodePush.pushEvent(requireContext(), Event.WORTH_SEARCH_SUCCESS)
    }

    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        // Pushes the action bar below the status bar. Reassigning layoutParams makes the view lay
        // out again with the new margin.
        val params = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = statusBarHeight
        viewBinding.actionBar.layoutParams = params
    }

    /**
     * Does nothing when no center exists for siteId. Otherwise it tries the options in order: the
     * deeplink if it can open, then a non-empty url, then the mini program, and finally a toast.
     * The mini program branch asserts wxAppId and wxPath are non-null and throws if either is
     * null.
     */
    private fun openWorthCenter(siteId: Int) {
        val worthCenter = viewModel.getWorthCenter(siteId)
        if (worthCenter != null) {
            if (worthCenter.canOpenDeeplink) {
                // deepLink
                UrlRouterManager.getInstance()
                    .openUrl(requireActivity(), worthCenter.deeplink)
            } else if (!TextUtils.isEmpty(worthCenter.url)) {
                // 网页
                UrlRouterManager.getInstance().openUrl(requireActivity(), worthCenter.url)
            } else if (worthCenter.canOpenXCX) {
                // 小程序
                WeChatManager.openXCX(
                    requireContext(),
                    worthCenter.wxAppId!!,
                    worthCenter.wxPath!!
                )
            } else {
                // 没安装
                GWDToast.make(requireContext(), 0, -1, "未安装${worthCenter.name}").show()
            }
        }
    }

    /**
     * If the fragment has been collected, pull-to-refresh and load-more do nothing. As a nested
     * class it can reach the fragment's private viewModel. Pulling calls refresh() and loading
     * more calls request().
     */
    private class WeakRefreshLoadMoreListener(fragment: WorthSearchFragment) :
        OnRefreshLoadMoreListener {
        private val weakReference: WeakReference<WorthSearchFragment> = WeakReference(fragment)
        override fun onRefresh(refreshLayout: RefreshLayout) {
            weakReference.get()?.let {
                it.viewModel.refresh()
            }
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            weakReference.get()?.let {
                it.viewModel.request()
            }
        }
    }

}

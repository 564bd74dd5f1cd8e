/*
 * Shows a paged list of price-protection products in two parts: the main list and an "out" list. A
 * WorthViewModel scoped to this fragment loads the data. Its LiveData results drive the refresh
 * layout, the state page, the empty layout and the edit bar. A second WorthViewModel scoped to the
 * parent fragment (f2fViewModel) gets the category filter, whether the manager button shows, and
 * the edit state after a deletion. Deleting goes adapter selection → confirm dialog →
 * viewModel.delete or deleteAllStk → a removal observer, which updates the adapter, leaves edit
 * mode and may reload.
 */
package com.gallavan.price.protection.ui

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.gallavan.app.router.IPriceProtectionSevice
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.WeChatManager
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.MyTipDialog
import com.gallavan.core.view.StatePageView
import com.gallavan.price.protection.adapter.WorthAdapter
import com.gallavan.price.protection.databinding.PriceProtectionWorthCommonFragmentLayoutBinding
import com.gallavan.price.protection.model.WorthCenter
import com.gallavan.price.protection.model.WorthProduct
import com.gallavan.price.protection.vm.WorthIntent
import com.gallavan.price.protection.vm.WorthViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Subclasses share all list, paging and deletion handling here; they can change the adapter's auto
 * view through setWorthAdapterShowAuto and may override toggleCategory.
 */
abstract class WorthBaseFragment : BaseFragment<PriceProtectionWorthCommonFragmentLayoutBinding>() {
    /// 父Fragment的VM
    private val f2fViewModel: WorthViewModel by lazy {
        // Scoped to the parent fragment, so the parent and every child fragment built on this
        // class share one instance; requireParentFragment throws IllegalStateException when this
        // fragment is not nested in another fragment.
        ViewModelProvider(requireParentFragment()).get(WorthViewModel::class.java)
    }

    /// WorthViewModel
    protected val viewModel: WorthViewModel by lazy {
        // Scoped to this fragment, so each instance keeps its own list, category and paging state,
        // separate from f2fViewModel.
        ViewModelProvider(this).get(WorthViewModel::class.java)
    }

    /// WorthAdapter
    protected val worthAdapter: WorthAdapter by lazy {
        WorthAdapter()
    }

    /// 显示/隐藏管理栏
    var isEdit: Boolean = false
        set(value) {
            // The adapter flag is updated even when the fragment is not added, so the rows switch
            // mode as soon as data arrives.
            field = value
            worthAdapter.isEdit = field

            // Views are touched only when added; otherwise only the field changes, and the refresh
            // observers read isEdit later when they set editLayout visibility.
            if (isAdded) {
                if (!field) {
                    // Leaving edit mode clears every selection; toggleCheckedAll(false) also
                    // disables the delete button.
                    toggleCheckedAll(false)
                }
                // Pull-to-refresh and load-more are off during edit mode, so the list cannot be
                // replaced under the user's selection.
                viewBinding.smartRefreshLayout.setEnableRefresh(!field)
                viewBinding.smartRefreshLayout.setEnableLoadMore(!field)
                val haData = worthAdapter.hasDatas()
                // The edit bar needs both edit mode and data: isEdit = true with both lists empty
                // still gives GONE.
                viewBinding.editLayout.visibility = if (field && haData) View.VISIBLE else View.GONE
                if (!value) {
                    viewBinding.cbAll.isSelected = false
                }
            }
        }


    override fun createViewBinding(container: ViewGroup?): PriceProtectionWorthCommonFragmentLayoutBinding {
        return PriceProtectionWorthCommonFragmentLayoutBinding.inflate(layoutInflater, container, false)
    }

    protected fun setWorthAdapterShowAuto(needShowAuto: Boolean) {
        worthAdapter.needShowAutoView = needShowAuto
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.statePageView.interceptorClick()
        // Starts in the loading state until the first refresh result or error arrives.
        viewBinding.statePageView.show(StatePageView.State.loading)
        // Tapping the error page goes back to loading and reloads from the first page.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        worthAdapter.callback = object : WorthAdapter.Callback {
            override fun onClickAutoToggle(isOpen: Boolean) {
                viewModel.sendIntent(WorthIntent.ToggleAuto(isOpen))
            }

            override fun onEditClickItemProduct(
                selectedProduct: WorthProduct,
                isAllSelected: Boolean,
                isAllOutStkSelected: Boolean
            ) {
                // The "all" checkbox mirrors what the adapter reports, and delete is enabled only
                // while the adapter has at least one selected item.
                viewBinding.cbAll.isSelected = isAllSelected
                viewBinding.delete.isEnabled = worthAdapter.hasSelected()
            }

            override fun onClickItemProduct(product: WorthProduct, productImage: View) {
                // The product is passed to WorthDetailActivity as an Intent extra, so WorthProduct
                // must be Serializable or Parcelable.
                val intent = Intent(requireContext(), WorthDetailActivity::class.java)
                intent.putExtra("product", product)
                startActivity(intent)
                UMengUtil.getInstance(requireContext()).commit("2300014")

                // isLoseEffect is checked first, so a product that is both lost-effect and
                // isNeedWorth is counted in the OUT_WORTH event.
                if (product.isLoseEffect) {
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.WORTH_CLICK_WORTH_ITEM_OUT_WORTH_PRODUCT
                    )
                } else if (product.isNeedWorth) {
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.WORTH_CLICK_WORTH_ITEM_CAN_WORTH_PRODUCT
                    )
                } else {
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.WORTH_CLICK_WORTH_ITEM_NOT_WORTH_PRODUCT
                    )
                }
            }
        }
        viewBinding.recyclerView.adapter = worthAdapter
        // The listener holds the fragment only weakly, so the refresh layout does not keep a
        // destroyed fragment alive.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(WeakRefreshLoadMoreListener(this))

        /// 分类过滤数据监听
        viewModel.apply {
            // Each category filter result is passed straight to the parent ViewModel so the parent
            // can show it.
            categoryFilterLiveData.observe(viewLifecycleOwner) {
                f2fViewModel.categoryFilterLiveData.value = it
            }
        }

        /// 刷新整个列表
        viewModel.apply {
            // Replaces the main list. The empty layout is hidden only for a non-empty list and is
            // not shown here for an empty one. resetNoMoreData lets load-more work again after an
            // earlier finishLoadMoreWithNoMoreData.
            refreshProductListLiveData.observe(viewLifecycleOwner) { products: ArrayList<WorthProduct>? ->
                if (!products.isNullOrEmpty()) viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.resetNoMoreData()
                viewBinding.smartRefreshLayout.finishRefresh()
                worthAdapter.list = products
                if (worthAdapter.hasDatas()) {
                    viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                    // The manager button is only ever set true here; it is set false only on a
                    // non-network error.
                    f2fViewModel.showManagerButtonLiveData.value = true
                }
            }

            // A null error is skipped, so a null value written by reset does nothing. A network
            // error shows the neterr page; any other error is shown as the empty layout and hides
            // the manager button.
            refreshProductListErrorLiveData.observe(viewLifecycleOwner) { error: Exception? ->
                error?.let {
                    viewBinding.smartRefreshLayout.finishRefresh()
                    viewBinding.editLayout.visibility = View.GONE
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        viewBinding.statePageView.hide()
                        viewBinding.emptyLayout.visibility = View.VISIBLE
                        f2fViewModel.showManagerButtonLiveData.value = false
                    }
                }
            }
        }

        /// 有效订单加载更多
        viewModel.apply {
            // Appends the next page of the main list; finishLoadMore ends the footer's loading
            // state.
            loadMoreProductListLiveData.observe(viewLifecycleOwner) { products: ArrayList<WorthProduct>? ->
                if (!products.isNullOrEmpty()) viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.resetNoMoreData()
                viewBinding.smartRefreshLayout.finishLoadMore()
                worthAdapter.addList(products)
            }

            // When paging the main list fails, the observer decides whether more pages can still
            // be loaded.
            loadMoreProductListErrorLiveData.observe(viewLifecycleOwner) { error: Exception? ->
                error?.let {
                    viewBinding.statePageView.hide()
                    viewBinding.emptyLayout.visibility = View.GONE
                    if (ExceptionManager.isNetErr(it)) {
                        viewBinding.smartRefreshLayout.finishLoadMore()
                    } else {
                        /// 非网络错误：清空无效订单数据并标记无更多数据
                        viewModel.refreshOutProductListLiveData.value = null
                        // This call must come after the line above, or the resetNoMoreData in the
                        // out-list observer would clear the no-more-data state again.
                        viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }


        /// 无效订单刷新
        viewModel.apply {
            // Replaces the out list. It stops both the refresh and the load-more indicators,
            // because this result can come from either gesture.
            refreshOutProductListLiveData.observe(viewLifecycleOwner) { products: ArrayList<WorthProduct>? ->
                if (!products.isNullOrEmpty()) viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.resetNoMoreData()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                worthAdapter.outList = products
                if (worthAdapter.hasDatas()) {
                    viewBinding.editLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
                    f2fViewModel.showManagerButtonLiveData.value = true
                }
            }

            // The result depends on whether the adapter already shows data. With no data, a
            // network error shows the neterr page and any other error shows the empty layout. With
            // data, a network error just ends the footer and any other error marks no more data.
            refreshOutProductListErrorLiveData.observe(viewLifecycleOwner) { error: Exception? ->
                error?.let {
                    viewBinding.emptyLayout.visibility = View.GONE
                    viewBinding.statePageView.hide()
                    viewBinding.smartRefreshLayout.finishRefresh()
                    if (ExceptionManager.isNetErr(it)) {
                        if (!worthAdapter.hasDatas()) {
                            viewBinding.statePageView.show(StatePageView.State.neterr)
                        } else {
                            viewBinding.smartRefreshLayout.finishLoadMore()
                        }
                    } else {
                        if (!worthAdapter.hasDatas()) {
                            viewBinding.editLayout.visibility = View.GONE
                            viewBinding.emptyLayout.visibility = View.VISIBLE
                            f2fViewModel.showManagerButtonLiveData.value = false
                        } else {
                            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                }
            }

            // Appends the next page of the out list.
            loadMoreOutProductListLiveData.observe(viewLifecycleOwner) { products: ArrayList<WorthProduct>? ->
                if (!products.isNullOrEmpty()) viewBinding.emptyLayout.visibility = View.GONE
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.resetNoMoreData()
                viewBinding.smartRefreshLayout.finishLoadMore()
                worthAdapter.addOutList(products)
            }

            // finishLoadMore always runs; a non-network error also marks that no more out-list
            // pages exist, while a network error leaves load-more open for a retry.
            loadMoreOutProductListErrorLiveData.observe(viewLifecycleOwner) { error: Exception? ->
                error?.let {
                    viewBinding.emptyLayout.visibility = View.GONE
                    viewBinding.statePageView.hide()
                    viewBinding.smartRefreshLayout.finishLoadMore()
                    if (!ExceptionManager.isNetErr(it)) {
                        viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        }


        // A non-null value means the selected items were deleted; they are removed locally instead
        // of reloading, unless that empties the adapter, and then refresh fetches from the start.
        viewModel.removeProductListLiveData.observe(viewLifecycleOwner) { removeProducts ->
            if (removeProducts != null) {
                worthAdapter.removeItems(removeProducts)
                GWDToast.make(context, 0, -1, "删除订单成功").show()

                if (!worthAdapter.hasDatas()) {
                    viewModel.refresh()
                }
                UMengUtil.getInstance(context).commit("2300013")
                // Leaves edit mode here and also tells the parent, so the parent's manager control
                // matches.
                isEdit = false
                f2fViewModel.managerOfEditStateLiveData.value = false
                UMengCodePush.pushEvent(requireContext(), Event.WORTH_DELETE_PRODUCTS)
            }
        }

        // Same handling as above, but after deleting all lost-effect items; any non-null value
        // counts as success.
        viewModel.removeAllStkOutProductLiveData.observe(viewLifecycleOwner) { success ->
            if (success != null) {
                worthAdapter.removeAllStkOut()
                GWDToast.make(context, 0, -1, "删除订单成功").show()
                if (!worthAdapter.hasDatas()) {
                    viewModel.refresh()
                }
                UMengUtil.getInstance(context).commit("2300013")
                isEdit = false
                f2fViewModel.managerOfEditStateLiveData.value = false
                UMengCodePush.pushEvent(requireContext(), Event.WORTH_DELETE_PRODUCTS)
            }
        }

        // Deletion failures only show a toast; edit mode and the selection stay, so the user can
        // try again.
        viewModel.removeProductListErrorLiveData.observe(viewLifecycleOwner) { error: Exception? ->
            error?.let {
                if (ExceptionManager.isNetErr(it)) {
                    GWDToast.make(context, 0, -1, getString(R.string.gwd_tip_error_net)).show()
                } else {
                    GWDToast.make(context, 0, -1, "删除失败，请稍后重试~").show()
                }
            }
        }



        viewBinding.cbAll.setOnClickListener {
            // Selects everything when cbAll is unselected, and clears everything when it is
            // selected.
            toggleCheckedAll(!viewBinding.cbAll.isSelected)
        }

        viewBinding.tvDeleteStkout.setOnClickListener {
            val dialog = MyTipDialog(requireActivity())
            dialog.setCallback(object : MyTipDialog.Callback {
                override fun onClickBtn(isOk: Boolean) {
                    if (isOk) {
                        // Deletes all out-of-stock items only after the user confirms in the
                        // dialog.
                        viewModel.deleteAllStk()
                    }
                }
            })
            dialog.show("确定要删除全部失效商品吗？")
        }

        viewBinding.delete.setOnClickListener {
            // A null selection from either list counts as 0; for example, 2 main items and 1 out
            // item give 3, and the dialog asks about 3 items.
            val selectedCount =
                (worthAdapter.getSelectedDefaults()?.size ?: 0) + (worthAdapter.getSelectedOuts()?.size ?: 0)
            if (selectedCount == 0) {
                // With nothing selected, no dialog is shown.
                return@setOnClickListener
            }

            val dialog = MyTipDialog(requireActivity())
            dialog.setCallback(object : MyTipDialog.Callback {
                override fun onClickBtn(isOk: Boolean) {
                    if (isOk) {
                        // The selection is read again when the user confirms, not taken from the
                        // count above.
                        viewModel.delete(worthAdapter.getSelectedDefaults(), worthAdapter.getSelectedOuts())
                    }
                }
            })
            dialog.show("确定要删除这" + selectedCount + "件商品吗？")
        }

        // 拦截空页面的点击
        viewBinding.emptyLayout.setOnClickListener { }

        viewBinding.tvHelper.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        viewBinding.tvHelper.paint.isAntiAlias = true // 抗锯齿

        viewBinding.tvAdd.setOnClickListener {
            startActivity(Intent(activity, AddWorthHomeActivity::class.java))
        }

        viewBinding.tvHelper.setOnClickListener {
            RouterManager.shared().startActivity(context, GoRouter.getInstance().build("/price/protection/helper"), null)
        }
    }

    override fun onResume() {
        super.onResume()
        // With no data, every resume shows loading and reloads.
        if (!worthAdapter.hasDatas()) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        } else {
            // With data, a reload happens only when the router service reports a changed worth
            // state. The flag is cleared first, so the next resume does not reload again.
            val service = GoRouter.getInstance().getService(
                IPriceProtectionSevice::class.java
            )
            if (service != null && (service.isWorthStateChanged)) {
                val service1 = GoRouter.getInstance().getService(
                    IPriceProtectionSevice::class.java
                )
                service1?.worthStateChanged(false)
                viewModel.refresh()
            }
        }
        // Shows the parent's manager button again after returning, as long as the adapter holds
        // data.
        if (worthAdapter.hasDatas()) {
            f2fViewModel.showManagerButtonLiveData.value = true
        }
    }

    /// 切换编辑状态
    fun toggleManager(isEdit: Boolean) {
        // Does nothing before the fragment is added, so a call made too early leaves isEdit
        // unchanged.
        if (isAdded) {
            this.isEdit = isEdit
        }
    }

    /// 切换网站过滤
    open fun toggleCategory(categoryId: String?) {
        if (isAdded) {
            // The new category is stored before refresh, so the reload uses it; null is passed
            // through as is.
            viewModel.categoryId = categoryId
            viewModel.refresh()
        }
    }

    /// 切换全选状态
    fun toggleCheckedAll(all: Boolean) {
        // Delete is enabled exactly when everything is selected, so clearing all also disables it.
        viewBinding.cbAll.setSelected(all)
        worthAdapter.isCheckedAll = all
        viewBinding.delete.setEnabled(all)
    }

    /// 重置
    fun reset() {
        // Does nothing unless the fragment is added.
        if (this.isAdded) {
            // Clears the stored word, leaves edit mode, empties the main list and shows loading.
            viewModel.word = null
            isEdit = false
            worthAdapter.list = null
            viewBinding.statePageView.show(StatePageView.State.loading)
            // Sets the result LiveData to null so a later observe replays null instead of old
            // results; the error observers skip null values.
            viewModel.refreshProductListLiveData.value = null
            viewModel.refreshProductListErrorLiveData.value = null
            viewModel.refreshOutProductListLiveData.value = null
            viewModel.refreshOutProductListErrorLiveData.value = null
        }
    }

    /**
     * 跳转保价中心
     */
    protected fun openWorthCenter(worthCenter: WorthCenter?) {
        // Tries each way in order: deeplink, then a non-empty url, then the WeChat mini program,
        // and otherwise a toast saying the app is not installed. A null worthCenter does nothing.
        if (worthCenter != null) {
            if (worthCenter.canOpenDeeplink) {
                UrlRouterManager.getInstance().openUrl(requireActivity(), worthCenter.deeplink)
            } else if (!TextUtils.isEmpty(worthCenter.url)) {
                UrlRouterManager.getInstance().openUrl(requireActivity(), worthCenter.url)
            } else if (worthCenter.canOpenXCX) {
                // canOpenXCX must come with non-null wxAppId and wxPath, or the !! calls throw
                // NullPointerException.
                WeChatManager.openXCX(requireContext(), worthCenter.wxAppId!!, worthCenter.wxPath!!)
            } else {
                GWDToast.make(requireContext(), 0, -1, "未安装" + worthCenter.name).show()
            }
        }
    }

    protected fun openWorthCenter(siteId: Int) {
        // Looks up the worth center for this site in the ViewModel and then uses the same order as
        // the method above.
        val worthCenter: WorthCenter? = viewModel.getWorthCenter(siteId)
        if (worthCenter != null) {
            if (worthCenter.canOpenDeeplink) {
                UrlRouterManager.getInstance().openUrl(requireActivity(), worthCenter.deeplink)
            } else if (!TextUtils.isEmpty(worthCenter.url)) {
                UrlRouterManager.getInstance().openUrl(requireActivity(), worthCenter.url)
            } else if (worthCenter.canOpenXCX) {
                WeChatManager.openXCX(requireContext(), worthCenter.wxAppId!!, worthCenter.wxPath!!)
            } else {
                GWDToast.make(requireContext(), 0, -1, "未安装" + worthCenter.name).show()
            }
            // The event is sent only when a worth center was found, whichever of the four branches
            // ran.
            UMengCodePush.pushEvent(requireContext(), Event.WORTH_CLICK_WORTH_CENTER)
        }
    }

    /**
     * Forwards refresh-layout gestures to the fragment's ViewModel through a WeakReference; once
     * the fragment is collected, both callbacks do nothing.
     */
    private class WeakRefreshLoadMoreListener(fragment: WorthBaseFragment) :
        OnRefreshLoadMoreListener {
        private val weakReference: WeakReference<WorthBaseFragment>

        init {
            weakReference = WeakReference(fragment)
        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            val fragment = weakReference.get()
            // A pull-down reloads from the first page through refresh.
            fragment?.viewModel?.refresh()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            val fragment = weakReference.get()
            // Reaching the bottom asks for the next page through request.
            fragment?.viewModel?.request()
        }
    }
}

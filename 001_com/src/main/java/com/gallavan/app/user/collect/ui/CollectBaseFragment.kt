/*
 * Shows one page of collected products and lets the user delete them, open price-drop
 * notifications for one product or many, and filter by keyword, category or spin. Clicks and
 * dialog callbacks call into a CollectViewModel scoped to this fragment. Observers registered in
 * onViewCreated receive its LiveData results, update collectAdapter, show toasts, leave edit mode
 * and then set the one-shot LiveData back to null. Edit state, keyword and category filter are
 * mirrored into a second CollectViewModel owned by the parent fragment. The parent drives
 * toggleManager, toggleCategory, toggleSpin and reset, and subclasses tune pagePosition, pageType
 * and canMoveToFirstProduct.
 */
package com.gallavan.app.user.collect.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.gallavan.app.enty.Notify
import com.gallavan.app.enty.Product
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.router.ICollectService
import com.gallavan.app.user.collect.adapters.CollectAdapter
import com.gallavan.app.user.collect.adapters.KeyWordAdapter
import com.gallavan.app.user.collect.model.CollectionProduct
import com.gallavan.app.user.collect.vm.CollectViewModel
import com.gallavan.app.user.collect.widget.OpenNotifyOfProductDialog
import com.gallavan.app.user.collect.widget.OpenNotifyOneKeyDialog
import com.gallavan.app.user.collect.widget.OpenNotifyTipDialog
import com.gallavan.app.user.databinding.UserCollectBaseFragmentLayoutBinding
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.UrlDetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.MyTipDialog
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

open class CollectBaseFragment: BaseFragment<UserCollectBaseFragmentLayoutBinding>() {

    /**
     * Request code passed to collectProductDetail; onActivityResult reacts only to this code
     * combined with RESULT_OK.
     */
    protected val CHANGED_FOLLOW = 34890

    /**
     * Built lazily on first show. In both callbacks, type 0 acts on the single product passed in
     * and any other type acts on the adapter's current selection.
     */
    private val openNotifyDialog by lazy {
        val dialog = OpenNotifyOfProductDialog(requireActivity())
        dialog.callback = (object : OpenNotifyOfProductDialog.Callback {

            override fun onClickCancel(product: Product?, type: Int) {
                if (type == 0) {
                    product?.also {
                        // Cancelling on a single product opens its detail page with isAuto 1,
                        // which becomes the restart-follow flag in intoProductDetail.
                        intoProductDetail(1, it, 1)
                    }
                    return
                }
                notifyTipDialog.show()
            }

            override fun onClickSubmit(product: Product?, type: Int, changeFollowPrice: Double?) {
                if (type == 0) {
                    product?.also {
                        openFollow(it, changeFollowPrice)
                    }
                    return
                }
                // Batch submit ignores changeFollowPrice and sends the selection together with the
                // current check-all state.
                val list = collectAdapter.getAllSelectedList()
                if (viewBinding.tvCheckAll.isSelected) {
                    listViewModel.openFollow(true,  list)
                } else {
                    listViewModel.openFollow(false, list)
                }
            }
        })
        dialog
    }

    /**
     * Submit sends every item from getAllList with the all flag forced to true, whatever the
     * check-all state. Cancel shows the same tip dialog as the batch dialog.
     */
    private val openNotifyOneKeyDialog by lazy {
        val dialog = OpenNotifyOneKeyDialog(requireActivity())
        dialog.callback = (object : OpenNotifyOneKeyDialog.Callback {
            override fun onClickCancel() {
                notifyTipDialog.show()
            }

            override fun onClickSubmit() {
                val list = collectAdapter.getAllList()
                listViewModel.openFollow(true,  list)
            }
        })
        dialog
    }

    internal val notifyTipDialog by lazy {
        OpenNotifyTipDialog(requireActivity())
    }

    /**
     * 父视图 ViewModel
     */
    protected val f2fViewModel: CollectViewModel by lazy {
        // Scoped to the parent fragment, so sibling list fragments under the same parent share
        // this instance. requireParentFragment throws if this fragment is not nested, and because
        // the value is lazy the lookup happens on first use.
        ViewModelProvider(requireParentFragment() as ViewModelStoreOwner).get(CollectViewModel::class.java)
    }

    /**
     * 当前列表 ViewModel
     */
    protected val listViewModel: CollectViewModel by lazy {
        // Scoped to this fragment, so each list page keeps its own category, spin and paging
        // state.
        ViewModelProvider(this).get(CollectViewModel::class.java)
    }

    /**
     * 当前列表适配器
     */
    protected val collectAdapter: CollectAdapter by lazy {
        CollectAdapter()
    }

    /**
     * 筛选关键词 适配器
     */
    private val keyWordAdapter: KeyWordAdapter by lazy {
        KeyWordAdapter().apply {
            // The callback holds the fragment only weakly, so the adapter does not keep a
            // destroyed fragment alive.
            callback = WeakKeyWordAdapterCallback(this@CollectBaseFragment)
        }
    }


    /**
     * 编辑状态
     */
    var isEdit = false
        set(value) {
            // The adapter is updated even when the fragment is not added. The view changes below
            // are skipped in that case, and onResume applies isEdit to the adapter again.
            field = value
            collectAdapter.isEdit = field

            if (!isAdded) return

            // The edit bar appears only while editing and when the list has items. Leaving edit
            // mode also clears check-all and the delete button through setCheckedAll(false).
            viewBinding.editLayout.visibility = if (field && collectAdapter.itemCount > 0) View.VISIBLE else View.GONE
            if (!field) {
                this.setCheckedAll(false)
            }
            // 编辑的时候不能刷新
            viewBinding.smartRefreshLayout.setEnableLoadMore(!field)
            viewBinding.smartRefreshLayout.setEnableRefresh(!field)
        }

    /**
     * 加载视图布局
     */
    private val loadLayout by lazy { GWDLoadingLayout(requireContext()) }


    override fun createViewBinding(
        container: ViewGroup?
    ): UserCollectBaseFragmentLayoutBinding {
        return UserCollectBaseFragmentLayoutBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty listener makes the empty layout clickable, so taps on it are handled there and
        // do nothing.
        viewBinding.appBarLayout.visibility = View.GONE
        viewBinding.emptyLayout.setOnClickListener {

        }
        // With check-all on, the confirmation asks about all items. Otherwise a null selection
        // does nothing and an empty one returns before any dialog. In both branches the dialog
        // callback reads the selection again at confirm time instead of reusing the list it was
        // shown for.
        viewBinding.tvDelete.setOnClickListener {
            // 全选删除
            if (viewBinding.tvCheckAll.isSelected) {
                val dialog = MyTipDialog(requireActivity())
                dialog.setCallback {
                    if (it) {
                        listViewModel.deleteProducts(collectAdapter.getAllSelectedList(), )
                    }
                }
                dialog.show("确定要删除全部商品吗？")
                return@setOnClickListener
            }

            // 已选择删除
            collectAdapter.getAllSelectedList()?.also {
                if (it.isEmpty()) return@setOnClickListener

                val dialog = MyTipDialog(requireActivity())
                dialog.setCallback {
                    if (it) {
                        listViewModel.deleteProducts(collectAdapter.getAllSelectedList())
                    }
                }
                dialog.show("确定要删除这" + it.size + "件商品吗？")
            }
        }

        // Asks for confirmation, then calls deleteAllStkOutProducts. No selection is involved.
        viewBinding.tvStkOutDelete.setOnClickListener {
            val dialog = MyTipDialog(requireActivity())
            dialog.setCallback {
                if (it) {
                    listViewModel.deleteAllStkOutProducts()
                }
            }
            dialog.show("确定要删除全部失效商品吗？")
        }

        viewBinding.tvHelper.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        viewBinding.tvHelper.paint.isAntiAlias = true

        // 跳转添加商品
        viewBinding.emptyAddProduct.setOnClickListener {
            startActivity(Intent(activity, AddFollowActivity::class.java))
        }
        // 帮助界面
        viewBinding.tvHelper.setOnClickListener {
            startActivity(Intent(activity, FollowHelperActivity::class.java))
        }
        // 一键开启所有降价提醒
        viewBinding.onkeyOpen.setOnClickListener {
            openNotifyOneKeyDialog.show()
        }
        // 批量开启
        viewBinding.tvOpenProductsNotify.setOnClickListener {
            openNotifyDialog.show(null, 1)
        }
        // 数据加载
        viewBinding.statePageView.show(StatePageView.State.loading)
        // collectAdapter runs as a sub-adapter of GWDDelegateAdapter on top of
        // VirtualLayoutManager, so other delegate adapters could be added to the same
        // RecyclerView.
        val vManager = VirtualLayoutManager(requireContext())
        viewBinding.recyclerView.layoutManager = vManager
        val adapter = GWDDelegateAdapter(vManager)
        viewBinding.recyclerView.adapter = adapter
        adapter.addAdapter(collectAdapter)
        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.closeDefaultAnimator()

        // 筛选关键词列表
        viewBinding.categoryRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.categoryRecyclerView.adapter = keyWordAdapter

        // 数据适配器
        collectAdapter.setCallback(object : CollectAdapter.Callback {

            // Item taps log an event and open the detail page with isAuto 0, so restart-follow is
            // off.
            override fun onClickItemProductDetail(type: Int, product: CollectionProduct) {
                UMengCodePush.pushEvent(requireContext(), Event.COLLECT_LIST_CLICK_ITEM_PRODUCT)
                intoProductDetail(type, product, 0)
            }

            override fun onToggleProductEditState(isAll: Boolean, product: CollectionProduct) {
                // The adapter reports whether every item is now selected. Delete is enabled only
                // for a non-empty selection, and a null selection counts as empty.
                viewBinding.tvCheckAll.isSelected = isAll
                viewBinding.tvDelete.isEnabled = !(collectAdapter.getAllSelectedList()?.isEmpty() ?: true)
            }

            override fun onClickOpenSubscribe(product: Product) {
               openNotifyDialog.show(product)
            }
        })

        // 分页
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            // Pull-to-refresh reloads from the start and load-more requests the next page. Both
            // are disabled while editing.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                listViewModel.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                listViewModel.request()
            }
        })

        // 全选
        viewBinding.tvCheckAll.setOnClickListener {
            this.setCheckedAll(!viewBinding.tvCheckAll.isSelected)
        }

        // A null value means there is nothing to handle. After a successful clear, the out list is
        // removed locally and edit mode ends here and in the parent. The value is then reset to
        // null, so a recreated view does not get the old result replayed by LiveData.
        listViewModel.deleteAllStkOutListLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            listViewModel.hasExpiredLiveData.value = false
            GWDToast.make(requireContext(), 0, -1, "取消收藏成功").show()
            collectAdapter.removeAllStkOutProducts()
            listViewModel.refreshDefaultOutProductLiveData.value = null


            UMengUtil.getInstance(requireContext()).param("position", pagePosition()).param("flag", "清空失效").commit("1000010")

            isEdit = false
            f2fViewModel.managerOfEditStateLiveData.value = false
            listViewModel.deleteAllStkOutListLiveData.value = null
        }
        // 删除个别
        listViewModel.deleteProductListLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            collectAdapter.removeProducts(it)
            GWDToast.make(requireContext(), 0, -1, "取消收藏成功").show()

            val flag = if (viewBinding.tvCheckAll.isSelected) "全选" else  "个别商品删除"
            UMengUtil.getInstance(requireContext()).param("position", pagePosition()).param("flag", flag).commit("1000010")

            isEdit = false
            f2fViewModel.managerOfEditStateLiveData.value = false
            // After removing the items locally, the page is reloaded from the ViewModel.
            listViewModel.refresh()

            UMengCodePush.pushEvent(requireContext(), Event.COLLECT_LIST_DELETE_PRODUCTS_SUCCESS)
            listViewModel.deleteProductListLiveData.value = null
        }

        listViewModel.deleteProductListErrorLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            if (ExceptionManager.isNetErr(it)) {
                GWDToast.make(context, 0, -1, "请检查网络设置").show()
            } else {
                GWDToast.make(context, 0, -1, "请稍后重试").show()
            }

        }

        // Both filter streams are forwarded to the parent ViewModel. The pair's second value
        // becomes the keyword adapter's filter, and the keyword list is shown only while that
        // filter leaves items.
        listViewModel.keywordLiveData.observe(viewLifecycleOwner) {
            f2fViewModel.keywordLiveData.value = it
            keyWordAdapter.filter = it?.second
            viewBinding.categoryRecyclerView.visibility = if (keyWordAdapter.itemCount > 0) View.VISIBLE else View.GONE
        }

        listViewModel.categoryFilterTabLiveData.observe(viewLifecycleOwner) {
            f2fViewModel.categoryFilterTabLiveData.value = it
            keyWordAdapter.filter = it?.second
            viewBinding.categoryRecyclerView.visibility = if (keyWordAdapter.itemCount > 0) View.VISIBLE else View.GONE
        }

        listViewModel.openFollowLoadingLiveData.observe(viewLifecycleOwner, Observer {
            if (it) {
                loadLayout.startLoading(this)
            } else {
                loadLayout.dismiss()
            }
        })

        // Products whose notifications were opened leave this list. Edit mode ends, an emptied
        // list triggers a reload, and the value is reset to null so it is handled once.
        listViewModel.openFollowLiveData.observe(viewLifecycleOwner, Observer {
            it?.also {
                collectAdapter.removeProducts(it)
                GWDToast.make(context, 0, -1, "批量开启商品降价提醒成功").show()
                isEdit = false
                f2fViewModel.managerOfEditStateLiveData.value = false
                // 列表为空时重新刷新
                if (collectAdapter.itemCount == 0) {
                   listViewModel.refresh()
                }
                listViewModel.openFollowLiveData.value = null
            }
        })

        listViewModel.openFollowErrorLiveData.observe(viewLifecycleOwner, Observer {
            it ?: return@Observer
            if (ExceptionManager.isNetErr(it)) {
                GWDToast.make(context, 0, -1, resources.getString(R.string.gwd_tip_error_net)).show()
            } else {
                GWDToast.make(context, 0, -1, "重新开启提醒失败，请稍候重试～").show()
            }
        })
    }

    /**
     * 跳转商品详情
     */
    internal fun intoProductDetail(pageType: Int, product: Product, isAuto: Int) {

        // pageType becomes the follow state, and only isAuto == 1 sets restart-follow. The result
        // comes back through onActivityResult with CHANGED_FOLLOW.
        val param = UrlDetailParam.Builder()
            .setProduct(product)
            .setFromPage("follow_default")
            .setEventId("1000003", "1000004", "1000005", "1000013")
            .setFollowState(pageType)
            .setRestartFollow(isAuto == 1)
            .build()
        RouterManager.shared().collectProductDetail(requireActivity(), param, CHANGED_FOLLOW, null)
        UMengUtil.getInstance(requireContext()).param("position", pagePosition()).commit("1000002")
    }

    /**
     * 开启降价提醒
     */
    internal fun openFollow(product: Product, thresholdValue: Double?) {

        // The threshold takes the first non-null value from: the explicit value, the existing
        // notify threshold, originalPrice, listOriginalPrice, then price. For example, with no
        // explicit value, no notify and originalPrice 99.0, the threshold is 99.0. If every value
        // is null, the threshold stays null.
        val notify = Notify()
        var changeValue = thresholdValue
        if (changeValue == null) {
            changeValue = product.notify?.threshold
            if (changeValue == null) {
                changeValue = product.originalPrice
                if (changeValue == null) {
                    changeValue = product.listOriginalPrice
                    if (changeValue == null) {
                        changeValue = product.price
                    }
                }
            }
        }

        notify.threshold = changeValue
        // With no followMarket the site defaults to 1. The mode is 1 when isMoreNotify is set and
        // 0 otherwise.
        notify.site = product.followMarket ?: 1
        notify.mode = if(product.isMoreNotify) 1 else 0

        val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // If the router has no IProductDetailProvider, nothing happens. The success lambda acts
        // only for collected products: it tells ICollectService the follow state changed, takes
        // the product out of the out list and, for CollectionProduct when the subclass allows it,
        // puts it at index 0 of the default list. The error lambda returns whether the failure is
        // a verification exception.
        service?.changeFollow(product, notify, true, {
            if (product.isCollected) {
                GWDToast.make(context, 0, -1, "开启提醒成功，请在【全部】列表查看").show()

                val service2 = GoRouter.getInstance().getService(ICollectService::class.java) as ICollectService
                service2.followStateChanged(true)


                collectAdapter.removeOut(product)
                // 添加到默认列表第一个
                if (product is CollectionProduct && canMoveToFirstProduct()) {
                    collectAdapter.addDefaultListOfIndex(0, product)
                }
            }

        }, {
            ExceptionManager.isVerificationException(it)
        })
    }

    /**
     * Keeps the check-all button, the adapter flag and the delete button in step. Delete is
     * enabled exactly when everything is checked.
     */
    private fun setCheckedAll(isCheckedAll: Boolean) {
        viewBinding.tvCheckAll.isSelected = isCheckedAll
        collectAdapter.isCheckedAll = isCheckedAll
        viewBinding.tvDelete.isEnabled = isCheckedAll
    }

    /**
     * 卷信息刷新
     */
    protected fun checkCoupon(products: List<CollectionProduct>?) {
        // A coupon is requested only for products that have a couponTag but no coupon yet. On
        // reply, a CollectionProduct copies coupon into listCoupon before its row is redrawn, and
        // any other product only has its row redrawn.
        products?.forEach {
            if (it.couponTag != null && !it.hasCoupon()) {
                val kService = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                kService?.requestCouponWithOld(null, it, it.couponTag!!, {
                    if (it is CollectionProduct) {
                        it.listCoupon = it.coupon
                    }
                    collectAdapter.notifyItemChanged(it)
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // An empty list is reloaded on every resume, but only for a logged-in user.
        if (collectAdapter.itemCount == 0 && userHasLogin()) {
            listViewModel.refresh()
        }

        if (collectAdapter.itemCount > 0) {
            collectAdapter.isEdit = isEdit
        }

        // 检测是否有更新
        val service = GoRouter.getInstance().getService(ICollectService::class.java)
        // The refresh flag is cleared before reloading, so one request from ICollectService causes
        // one reload. The toast appears only on pages whose pageType is 2.
        if (service?.isRefreshList() == true) {
            val service2 = GoRouter.getInstance().getService(ICollectService::class.java)
            service2?.setRefreshList(false)

            if (userHasLogin()) {
                listViewModel.refresh()
            }
            if (pageType() == 2) {
                GWDToast.make(requireActivity(), 0, -1, "开启降价提醒成功，请在【全部】列表查看").show()
            }
        }
    }

    /**
     * 编辑状态
     */
    fun toggleManager() {
        isEdit = !isEdit
    }

    /**
     * 切换调用
     */
    open fun toggleCategory(categoryId: String?) {

        // Does nothing before the fragment is attached. Otherwise it ends edit mode both here and
        // in the parent, tells the parent to show loading, stores the category filter and reloads
        // from the start.
        if (!isAdded) {
            return
        }

        isEdit = false
        f2fViewModel.managerOfEditStateLiveData.value = false
        f2fViewModel.loadingLiveData.value = true

        listViewModel.categoryId = categoryId
        listViewModel.refresh()
    }

    /**
     * Same sequence as toggleCategory, but it stores spinId instead of categoryId.
     */
    open fun toggleSpin(spinId: String?) {
        if (!isAdded) {
            return
        }
        isEdit = false
        f2fViewModel.managerOfEditStateLiveData.value = false
        f2fViewModel.loadingLiveData.value = true
        listViewModel.spinId = spinId
        listViewModel.refresh()
    }

    /**
     * 重置视图
     */
    fun reset() {
        // Empties both adapter lists and clears the selection. It then nulls the ViewModel's list
        // LiveData so nothing stale is replayed, and shows the loading state until new data
        // arrives.
        if (!isAdded) { return }
        isEdit = false
        collectAdapter.setDefaultList(null)
        collectAdapter.setOutList(null)
        this.setCheckedAll(false)
        listViewModel.hasExpiredLiveData.value = null
        listViewModel.refreshProductLiveData.value = null
        listViewModel.refreshDefaultOutProductLiveData.value = null
        listViewModel.loadMoreProductLiveData.value = null
        listViewModel.loadMoreDefaultOutProductLiveData.value = null
        viewBinding.statePageView.show(StatePageView.State.loading)
    }

    /**
     * Analytics position sent with each event. It is empty unless a subclass overrides it.
     */
    open fun pagePosition(): String { return "" }

    // activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a toast is shown. The list is not reloaded here.
        if (requestCode == CHANGED_FOLLOW && resultCode == RESULT_OK) {
            GWDToast.make(requireActivity(), 0, -1, "已保存当前降价监控设置!").show()
        }
    }

    /**
     * 是否能重新添加到第一个
     */
    protected open fun canMoveToFirstProduct(): Boolean {
        // Controls whether openFollow moves a product to the top of the default list. The default
        // is yes.
        return true
    }

    /**
     * Compared with 2 in onResume. The default of -1 never matches.
     */
    protected open fun pageType(): Int { return -1 }

    /**
     * If the fragment has already been collected, filter taps are silently dropped.
     */
    private class WeakKeyWordAdapterCallback(fragment: CollectBaseFragment): KeyWordAdapter.Callback {

        private val weakReference = WeakReference(fragment)

        override fun onToggleCategoryItem(filterItem: FilterItem) {
            weakReference.get()?.also {
                it.toggleCategory(filterItem.key)
            }
        }

        override fun onToggleSpinItem(filterItem: FilterItem) {
            weakReference.get()?.also {
                it.toggleSpin(filterItem.key)
            }
        }

    }

}

/*
 * Shows one tab of a product and promo feed: horizontal "opt" and category filter rows sit above a
 * vertical list backed by a VirtualLayoutManager. User actions reach the fragment through
 * weak-reference adapter callbacks. These set filter fields (optKey, cid) on ZDMViewModel and call
 * refresh or loadMore. Results come back through the LiveData observers registered in
 * onViewCreated, which update the adapters, the pull-to-refresh layout and the state page, and
 * tell HomeViewModel that a refresh finished. onCreate must read the arguments before the view
 * model is first used, because that choice is cached; onResume starts the first load only for
 * non-default tabs.
 */
package com.gallavan.app.home.ui

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.home.adapter.ZDMCategoryFilterAdapter
import com.gallavan.app.home.adapter.ZDMOptFilterAdapter
import com.gallavan.app.home.adapter.ZDMProductAdapter
import com.gallavan.app.home.databinding.HomeFragmentZdmLayoutBinding
import com.gallavan.app.home.vm.HomeViewModel
import com.gallavan.app.home.vm.ZDMViewModel
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.router.task.ITaskService
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.router.main.IMainService
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Create instances through INSTANCE so that tab and isDefault arrive in the arguments Bundle and
 * survive when the system recreates the fragment with its no-arg constructor.
 */
class ZDMFragment : BaseFragment<HomeFragmentZdmLayoutBinding>() {

    /**
     * The argument keys are instance properties rather than constants, so INSTANCE reads them
     * through the fragment it has just built.
     */
    private val KEY_OF_TAB = "tab"
    private val IS_DEFAULT = "is_default"
    /**
     * Stays null when no tab was passed; the category row is then hidden and the view model's tab
     * key is null.
     */
    private var tab: FilterItem? = null
    private var isDefault = false

    companion object {
        /**
         * Parcels the tab and stores the flag; onCreate reads them back from these same keys.
         */
        fun INSTANCE(tab: FilterItem?, isDefault: Boolean): ZDMFragment {
            val fragment = ZDMFragment()
            val args = Bundle()
            args.putParcelable(fragment.KEY_OF_TAB, tab)
            args.putBoolean(fragment.IS_DEFAULT, isDefault)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazy because it needs viewBinding, so first access must happen after the view is created;
     * the first access is in onViewCreated.
     */
    private val optAdapter by lazy {
        ZDMOptFilterAdapter(viewBinding.optRecyclerView).also { adapter ->
            adapter.callback = WeakOptAdapterCallback(this)
        }
    }

    /**
     * Holds a weak callback like the other adapters, so the adapter does not keep the fragment
     * reachable through its callback.
     */
    private val categoryAdapter by lazy {
        ZDMCategoryFilterAdapter(viewBinding.categoryRecyclerView).also { adapter ->
            adapter.callback = WeakCategoryAdapterNewCallback(this)
        }
    }

    private val zdmDataAdapter by lazy {
        // requireContext throws if first touched while the fragment is detached; onViewCreated
        // touches it first.
        ZDMProductAdapter(requireContext()).also { adapter ->
            adapter.callback = WeakZDMDataAdapterCallback(this)
        }
    }

    // The default tab shares its view model with the parent fragment
    private val zdmViewModel by lazy {
        // The lazy value is fixed at first access. It must therefore run after onCreate has set
        // isDefault, or a default tab would get its own view model instead of the parent's.
        if (isDefault) {
            ViewModelProvider(requireParentFragment()).get(ZDMViewModel::class.java)
        } else {
            ViewModelProvider(this).get(ZDMViewModel::class.java)
        }
    }

    private val homeViewModel by lazy {
        // requireParentFragment throws unless this fragment is hosted as a child fragment.
        ViewModelProvider(requireParentFragment()).get(HomeViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 33 the type-checked getParcelable overload is used; older releases only have
        // the untyped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            tab = arguments?.getParcelable(KEY_OF_TAB, FilterItem::class.java)
        } else {
            tab = arguments?.getParcelable(KEY_OF_TAB)
        }
        // A missing argument or a missing Bundle counts as not default.
        isDefault = arguments?.getBoolean(IS_DEFAULT) ?: false
    }

    override fun createViewBinding(container: ViewGroup?): HomeFragmentZdmLayoutBinding {
        return HomeFragmentZdmLayoutBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Retrying from the error page shows the loading state first; the refresh result then
        // hides it through the observers below.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            zdmViewModel.refresh()
        }

        // The list goes through a delegate adapter on a VirtualLayoutManager, and only the product
        // adapter is added to it.
        val layoutManager = VirtualLayoutManager(requireContext())
        viewBinding.recyclerView.layoutManager = layoutManager
        val delegateAdapter = GWDDelegateAdapter(layoutManager)
        viewBinding.recyclerView.adapter = delegateAdapter
        delegateAdapter.addAdapter(zdmDataAdapter)


        viewBinding.optRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // The opt row passes zero for the last two spacing values, while the category row passes a
        // second dimension for both.
        viewBinding.optRecyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                resources.getDimensionPixelSize(R.dimen.qb_px_8),
                0,
                0
            )
        )
        viewBinding.optRecyclerView.adapter = optAdapter

        viewBinding.categoryRecyclerView.layoutManager =
            CenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        viewBinding.categoryRecyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                resources.getDimensionPixelSize(R.dimen.qb_px_8),
                resources.getDimensionPixelSize(R.dimen.qb_px_12),
                resources.getDimensionPixelSize(R.dimen.qb_px_12)
            )
        )
        viewBinding.categoryRecyclerView.adapter = categoryAdapter


        // Load-more results arrive through loadMoreDataListLiveData, and failures arrive through
        // loadMoreDataErrorLiveData.
        viewBinding.smartRefreshLayout.setOnLoadMoreListener {
            zdmViewModel.loadMore()
        }

        zdmViewModel.optFilterLiveData.observe(viewLifecycleOwner) { opt ->
            optAdapter.opt = opt
            // The opt row is hidden when no filter exists or the filter has no children.
            viewBinding.optLayout.visibility =
                if (opt == null || !opt.hasChilds()) View.GONE else View.VISIBLE
        }

        zdmViewModel.preferWordLiveData.observe(viewLifecycleOwner) {
            zdmDataAdapter.perferWordFilter = it
        }

        // An empty or null tip is the success path: it sets fr2, sends an analytics code, scrolls
        // to the top and asks the main service, if one is registered, to refresh preferences. Any
        // other tip is shown as a toast and clears fr2.
        zdmViewModel.preferSelectTipLiveData.observe(viewLifecycleOwner) { tip ->
            if (TextUtils.isEmpty(tip)) {
                zdmViewModel.fr2 = true
                UMengUtil.getInstance(context).commit("100010")
                viewBinding.recyclerView.scrollToPosition(0)
                val mainService = GoRouter.getInstance().getService(IMainService::class.java)
                mainService?.autoRefreshOfPrefer()
            } else {
                zdmViewModel.fr2 = false
                GWDToast.make(context, 0, -1, tip).show()
            }
        }

        // Even a null result hides the state page and reports the refresh as finished; only
        // non-null results are pushed to the top of the list.
        zdmViewModel.refreshData2LiveData.observe(viewLifecycleOwner) { results ->
            viewBinding.statePageView.hide()
            homeViewModel.refreshFinishedLiveData.value = true
            if (results != null) {
                zdmDataAdapter.putTopRefreshData(results)
            }
        }

        // A full refresh replaces the list, then reapplies the current prefer-word value and
        // scrolls to the top. resetNoMoreData clears any no-more state left by an earlier error.
        // Load more is enabled only for a non-empty list, so an empty or null result leaves it
        // off.
        zdmViewModel.refreshDataListLiveData.observe(viewLifecycleOwner) { zdmDataList ->
            viewBinding.statePageView.hide()
            homeViewModel.refreshFinishedLiveData.value = true
            zdmDataAdapter.dataSources = zdmDataList
            zdmDataAdapter.perferWordFilter = zdmViewModel.preferWordLiveData.value
            viewBinding.recyclerView.scrollToPosition(0)
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.setEnableLoadMore(!zdmDataList.isNullOrEmpty())
        }
        // Appends the page without resetting the no-more state; only a full refresh does that.
        zdmViewModel.loadMoreDataListLiveData.observe(viewLifecycleOwner) { zdmDataList ->
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            zdmDataAdapter.addDataSources(zdmDataList)
        }
        // A null exception is ignored. Otherwise both indicators stop and load more is marked
        // exhausted. A network error then shows the net-error page and disables load more, and any
        // other error makes the adapter show its empty state.
        zdmViewModel.refreshDataErrorLiveData.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                homeViewModel.refreshFinishedLiveData.value = true

                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(exception)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                    viewBinding.smartRefreshLayout.setEnableLoadMore(false)
                } else {
                    zdmDataAdapter.showEmpty = true
                }
            }
        }
        // After a network error, plain finishLoadMore leaves load more available for another try.
        // Any other error marks the list as having no more data.
        zdmViewModel.loadMoreDataErrorLiveData.observe(viewLifecycleOwner) { exception ->
            exception?.let {
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                homeViewModel.refreshFinishedLiveData.value = true

                if (ExceptionManager.isNetErr(exception)) {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        // The tip flag is forwarded unchanged to the parent's HomeViewModel.
        zdmViewModel.showRefreshTip.observe(viewLifecycleOwner){
            val isShow = it
            homeViewModel.toggleZDMRefreshTip(isShow)
        }

        // Set after the observers are registered; a null tab yields a null key.
        zdmViewModel.tab = tab?.key
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the category row is rebound and its visibility recomputed each
        // time the fragment returns.
        categoryAdapter.category = tab
        viewBinding.categoryLayout.visibility =
            if (tab == null || !tab!!.hasChilds()) View.GONE else View.VISIBLE

        // A null value means no full refresh has been delivered yet. Non-default tabs load here
        // once, with load more off until the data arrives; the default tab never starts loading
        // here.
        if (zdmViewModel.refreshDataListLiveData.value == null && !isDefault) {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewBinding.smartRefreshLayout.setEnableLoadMore(false)
            zdmViewModel.refresh()
        }

        // The prefer-word check repeats on each resume until the view model holds a value.
        if (zdmViewModel.preferWordLiveData.value == null) {
            zdmViewModel.checkPreferWord()
        }
    }

    /**
     * The guard matters because viewBinding and the view model need an attached fragment; a call
     * made before attach or after removal does nothing.
     */
    fun onRefresh(isManual: Boolean, isAutoRefresh: Boolean) {
        if (!isAdded) {
            return
        }
        viewBinding.recyclerView.scrollToPosition(0)
        // fr records whether this refresh was manual, before the view model starts it.
        zdmViewModel.fr = isManual
        // The view model always gets isRefresh = true from here. The caller's flag is used
        // only in the check below.
        zdmViewModel.refresh(isRefresh = true)
        // Only the default tab, and only for a refresh that is not automatic, resets gt and checks
        // for the refresh tip.
        if (!isAutoRefresh && isDefault) {
            zdmViewModel.resetGt()
            zdmViewModel.checkRefreshTip()
        }
    }

    /**
     * Does nothing until a list has loaded and at least one filter is set. For example, optKey set
     * and cid null clears both and refreshes, while both null does nothing.
     */
    fun resetLabelFilter() {
        if (!isAdded) {
            return
        }
        if (zdmViewModel.refreshDataListLiveData.value != null && (zdmViewModel.optKey != null || zdmViewModel.cid != null)) {
            zdmViewModel.optKey = null
            zdmViewModel.cid = null

            val categoryAdapter = this.categoryAdapter
            // The tab's selected items are cleared in place, then the same object is given back to
            // the adapter.
            tab?.selectedItems?.clear()
            categoryAdapter.category = tab

            // On the default tab, clearing filters also hides the refresh tip before the new
            // request.
            if (isDefault){
                zdmViewModel.showRefreshTip.value = false
            }

            zdmViewModel.refresh()
        }
    }

    fun goRecyclerViewTop() {
        viewBinding.recyclerView.scrollToPosition(0)
    }

    /**
     * Each callback first looks up the fragment and returns without action if it has been
     * collected.
     */
    private class WeakCategoryAdapterNewCallback(fragment: ZDMFragment) :
        ZDMCategoryFilterAdapter.Callback {
        private val weakReference: WeakReference<ZDMFragment> = WeakReference(fragment)

        override fun onClickItemCategory(categoryItem: FilterItem?) {
            val fragment = weakReference.get() ?: return
            // A null item or key clears the category filter; optKey is left as it is.
            fragment.zdmViewModel.cid = categoryItem?.key
            fragment.zdmViewModel.refresh()

            UMengUtil.getInstance(fragment.requireContext()).commit("100020")
        }
    }

    private class WeakOptAdapterCallback(fragment: ZDMFragment) : ZDMOptFilterAdapter.Callback {
        private val weakReference: WeakReference<ZDMFragment> = WeakReference(fragment)

        override fun onClickItemOpt(optItem: FilterItem?) {
            val fragment = weakReference.get() ?: return

            // A null item or key clears the opt filter; cid is left as it is.
            fragment.zdmViewModel.optKey = optItem?.key
            fragment.zdmViewModel.refresh()

            UMengUtil.getInstance(fragment.requireContext()).commit("100020")
            UMengCodePush.pushEvent(
                fragment.requireContext(),
                Event.ZDM_HOME_ITEM_FILTER_CLICK
            )
        }
    }

    private class WeakZDMDataAdapterCallback(fragment: ZDMFragment) :
        ZDMProductAdapter.Callback {
        private val weakReference: WeakReference<ZDMFragment> = WeakReference(fragment)

        /**
         * The task id comes from the task service when one is registered, and is null otherwise;
         * the tab name is null when no tab was passed.
         */
        override fun onClickItemZDMPromo(promo: ZDMPromo) {
            val fragment = weakReference.get() ?: return
            val currentTask =
                GoRouter.getInstance().getService(ITaskService::class.java)?.getCurrentTask()
            val param = ZDMDetailParam.Builder()
                .setZDMPromo(promo)
                .setFromTask(fragment.isFromTask)
                .setTaskId(currentTask?.id)
                .fromTab(fragment.tab?.name)
                .build()
            // Needs the fragment's activity, so requireActivity throws if the fragment is no
            // longer attached.
            RouterManager.shared().zdmPromoDetail(fragment.requireActivity(), param, null)
        }

        /**
         * Builds the same parameters as the promo path, but carries the product and opens the
         * product detail route.
         */
        override fun onClickItemZDMProduct(product: ZDMProduct, productImageView: View) {
            val fragment = weakReference.get() ?: return
            val currentTask =
                GoRouter.getInstance().getService(ITaskService::class.java)?.getCurrentTask()
            val param = ZDMDetailParam.Builder()
                .setProduct(product)
                .setFromTask(fragment.isFromTask)
                .setTaskId( currentTask?.id)
                .fromTab(fragment.tab?.name)
                .build()
            RouterManager.shared().zdmProductDetail(fragment.requireActivity(), param, null)
        }

        override fun onClickFeedBack() {
            val fragment = weakReference.get() ?: return
            // The source-page extra is the name of this callback class.
            RouterManager.shared().startActivity(
                fragment.requireContext(), GoRouter.getInstance()
                    .build("/app/feedback")
                    .withString("_from_page", javaClass.name),
                null
            )
        }

        /**
         * The check state is passed straight to the view model, which decides how the word list
         * changes.
         */
        override fun onClickPreferWord(preferWord: FilterItem, isChecked: Boolean) {
            val fragment = weakReference.get() ?: return
            fragment.zdmViewModel?.onTogglePreferWord(preferWord, isChecked)
        }

        /**
         * The view model is asked first; the analytics code and event are sent afterwards.
         */
        override fun onClickChangedPreferWord() {
            val fragment = weakReference.get() ?: return
            fragment.zdmViewModel.changePreferWord()
            UMengUtil.getInstance(fragment.requireContext()).commit("100012")
            UMengCodePush.pushEvent(
                weakReference.get()?.requireContext(),
                Event.ZDM_HOME_PREFERENCE_SET_CHANGED
            )
        }

        /**
         * Unlike the other handlers, this one does not return early. If the fragment is gone, the
         * save is skipped, but the event is still pushed with a null context.
         */
        override fun onClickSavePreferWord() {
            val fragment = weakReference.get()
            fragment?.zdmViewModel?.savePreferWords()
            UMengCodePush.pushEvent(
                weakReference.get()?.requireContext(),
                Event.ZDM_HOME_PREFERENCE_SET_SUCCESS
            )
        }

        /**
         * Closing the feature goes through the view model, followed by an analytics code and an
         * event.
         */
        override fun onClickClosePreferWordFunction() {
            val fragment = weakReference.get() ?: return
            fragment.zdmViewModel.closePreferWordFunction()
            UMengUtil.getInstance(fragment.requireContext()).commit("100011")

            UMengCodePush.pushEvent(
                weakReference.get()?.requireContext(),
                Event.ZDM_HOME_PREFERENCE_SET_CLOSE
            )
        }

        /**
         * Opens search results with the label's name as the query, the market set to "zdm", and a
         * fixed position parameter on the analytics code.
         */
        override fun onClickLabel(label: FilterItem) {
            val fragment = weakReference.get() ?: return
            UMengUtil.getInstance(fragment.context).param("position", "首页值得买").commit("900038")
            RouterManager.shared().searchResult(
                fragment.requireContext(), SearchParam.Builder()
                    .setWord(label.name)
                    .setMarket("zdm")
                    .build(), null
            )
        }

        /**
         * Opens the coupon home route, using the fragment's nullable context.
         */
        override fun onClickTaoCouponProduct() {
            val fragment = weakReference.get() ?: return
            RouterManager.shared().startActivity(
                fragment.context,
                GoRouter.getInstance().build("/coupon/home"),
                null
            )
        }

        /**
         * Opens the lowest-price route in the same way.
         */
        override fun onClickLowestProduct() {
            val fragment = weakReference.get() ?: return
            RouterManager.shared().startActivity(
                fragment.context,
                GoRouter.getInstance().build("/lowest/ui"),
                null
            )
        }

    }
}

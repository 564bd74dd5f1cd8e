/*
 * Shows one category tab of a lowest-price product list: a category pager, a three-column sort
 * grid and a pull-to-refresh product list fed by LowestDataViewModel. Pull-to-refresh, load-more,
 * retry and sort taps call the view model, and its separate result and error LiveData streams
 * drive the refresh layout, the state page and the product adapter. Each loaded batch starts
 * coupon requests that patch matching rows in place. Tapping a price-trend icon loads trend data
 * and opens a product dialog whose follow button toggles the follow directly, or first goes to
 * login with request code 1000 and replays the toggle in onActivityResult.
 */
package com.gallavan.app.lowest.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrarix.router.GoRouter
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.lowest.adapter.ProductAdapter
import com.gallavan.app.lowest.adapter.SortAdapter
import com.gallavan.app.lowest.databinding.LowestFragmentProductLayoutBinding
import com.gallavan.app.lowest.model.LowestData
import com.gallavan.app.lowest.vm.LowestDataViewModel
import com.gallavan.app.model.LookedManager
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.CategoryPagerView
import com.gallavan.core.view.StatePageView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class LowestProductFragment : BaseFragment<LowestFragmentProductLayoutBinding>() {

    /**
     * Read from the arguments in onCreate; its key scopes the view model's queries and is handed
     * to the category pager and the more-category screen.
     */
    private var tab: FilterItem? = null
    /**
     * Must be assigned before viewModel is first touched, because the lazy delegate below reads it
     * once to pick a scope.
     */
    private var isFirstPage: Boolean = false

    // The first page shares the activity-scoped view model; other pages own theirs
    private val viewModel: LowestDataViewModel by lazy {
        // The lazy choice is fixed at first access, which happens in onCreate right after
        // isFirstPage is read; touching viewModel any earlier would always pick the
        // fragment-scoped instance.
        if (isFirstPage) ViewModelProvider(requireActivity())[LowestDataViewModel::class.java] else ViewModelProvider(this)[LowestDataViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed getParcelable overload; older versions fall back to the
        // untyped one.
        tab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
            TAB, FilterItem::class.java
        ) else arguments?.getParcelable(TAB)
        isFirstPage = arguments?.getBoolean(IS_FIRST_PAGE) ?: false
        // This is the first access to viewModel, so the scope choice happens here.
        viewModel.tabKey = tab?.key
    }

    override fun createViewBinding(container: ViewGroup?): LowestFragmentProductLayoutBinding {
        return LowestFragmentProductLayoutBinding.inflate(layoutInflater, container, false)
    }

    companion object {

        private const val TAB = "_tab"
        private const val IS_FIRST_PAGE = "_is_first_page"

        /**
         * Both values go into the arguments bundle, which the framework restores on recreation, so
         * onCreate can read them back.
         */
        fun INSTANCE(tab: FilterItem?, isFirstPage: Boolean): LowestProductFragment {
            val fragment = LowestProductFragment()
            val bundle = Bundle()
            bundle.putParcelable(TAB, tab)
            bundle.putBoolean(IS_FIRST_PAGE, isFirstPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding!!.statePageView.interceptorClick()
        viewBinding!!.statePageView.setBackgroundColor(Color.parseColor("#F8F9F8"))
        viewBinding!!.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        // Tapping the error page shows the loading state and reruns the first-page request.
        viewBinding!!.statePageView.errorPage.setOnClickListener {
            viewBinding!!.statePageView.show(StatePageView.State.loading)
            viewModel.refresh(false)
        }
        viewBinding!!.smartRefreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Only pull-to-refresh sets fr before refreshing; the retry, sort and onResume
                // paths call refresh without touching it.
                viewModel.fr = true
                viewModel.refresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadMore()
            }
        })

        viewBinding!!.categoryPagerView.setNeedDarkMode(false)
        viewBinding!!.categoryPagerView.setCallback(object : CategoryPagerView.Callback {
            override fun onClickItemCategory(item: FilterItem?) {
                item?.let {
                    // Keys starting with "!" only log event 1900007 and stop; the return sits
                    // inside activity?.let, so with no activity attached the code falls through to
                    // the search below.
                    if (!TextUtils.isEmpty(item.key) && item.key.startsWith("!")) {
                        activity?.let { safeActivity ->
                            UMengUtil.getInstance(safeActivity)
                                .commit("1900007")
                            return
                        }

                    }
                    UMengUtil.getInstance(this@LowestProductFragment.context)
                        .commit("1900002")
                    // Opens search results limited to the "lowest" radio set to 1 and market
                    // "zdm", filtered by the tapped category's key, name and value.
                    val param = SearchParam.Builder().putRadio("lowest", "1").setMarket("zdm")
                        .setCategory(
                            item.key,
                            item.name,
                            item.value
                        ).build()
                    RouterManager.shared().searchResult(requireActivity(), param, null)
                }
            }

            override fun onClickMoreCategory(item: FilterItem?) {
                super.onClickMoreCategory(item)
                LowestMoreCategoryActivity.start(requireContext(), tab)
            }
        })
        // Sort options are laid out three per row.
        viewBinding!!.sortRecyclerView.layoutManager =
            GridLayoutManager(context, 3)
        viewBinding!!.sortRecyclerView.adapter = sortAdapter

        viewBinding!!.recyclerView.closeDefaultAnimator()
        viewBinding!!.recyclerView.layoutManager =
            LinearLayoutManager(requireContext())
        viewBinding!!.recyclerView.adapter = productAdapter
        viewBinding!!.categoryPagerView.setTab(tab)

        // Sort options always come from the activity-scoped view model, even for pages that own
        // their own model, so every tab sees the same sort list. When the item has children, the
        // first child is selected before the adapter gets it, and the grid is hidden while the
        // adapter is empty.
        ViewModelProvider(requireActivity())[LowestDataViewModel::class.java].sortLiveData.observe(
            viewLifecycleOwner
        ) { item ->
            if (item != null && item.hasChilds()) {
                item.singleToggleChild(item.subitems[0], true)
            }
            sortAdapter.setSort(item)
            viewBinding!!.sortRecyclerView.visibility =
                if (sortAdapter.itemCount > 0) View.VISIBLE else View.GONE
        }

        // A refresh result clears any earlier no-more-data mark so load-more works again, replaces
        // the whole list and scrolls back to the top.
        viewModel.refreshDataListLiveData.observe(viewLifecycleOwner) {
            viewBinding!!.smartRefreshLayout.resetNoMoreData()
            viewBinding!!.smartRefreshLayout.finishRefresh()
            viewBinding!!.smartRefreshLayout.finishLoadMore()
            viewBinding!!.statePageView.hide()
            productAdapter.setDataSources(it)
            (viewBinding!!.recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
            requestCoupon(it)
        }
        viewModel.refreshDataListErrorLiveData.observe(viewLifecycleOwner) {
            // Null values are ignored, so only a real error changes the page.
            it ?: return@observe
            viewBinding!!.smartRefreshLayout.finishRefresh()
            viewBinding!!.smartRefreshLayout.finishLoadMore()
            // A network error shows the neterr page, where a tap retries; any other error shows
            // the empty page and disables further load-more.
            if (ExceptionManager.isNetErr(it)) {
                viewBinding!!.statePageView.show(StatePageView.State.neterr)
            } else {
                viewBinding!!.statePageView.show(StatePageView.State.empty)
                viewBinding!!.smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        viewModel.loadMoreDataListLiveData.observe(viewLifecycleOwner) {
            viewBinding!!.smartRefreshLayout.finishRefresh()
            viewBinding!!.smartRefreshLayout.finishLoadMore()
            viewBinding!!.statePageView.hide()
            // Load-more results are appended to the existing rows instead of replacing them.
            productAdapter.addDataSources(it)
            requestCoupon(it)
        }

        viewModel.loadMoreDataErrorLiveData.observe(viewLifecycleOwner) {
            it ?: return@observe
            viewBinding!!.smartRefreshLayout.finishRefresh()
            viewBinding!!.smartRefreshLayout.finishLoadMore()
            // On a network error only the spinners stop and load-more stays enabled for another
            // try; other errors mark the list as having no more data.
            if (ExceptionManager.isNetErr(it)) {
                return@observe
            }
            viewBinding!!.smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Only products with a non-empty couponTag are sent to the provider. Each callback copies
     * coupon into listCoupon and redraws that row only if the adapter still holds the product;
     * after a refresh has replaced the list, indexOf returns -1 and nothing is redrawn.
     */
    private fun requestCoupon(list: ArrayList<LowestData>?) {
        list?.let {
            it.forEach { lowestData ->
                val product = lowestData.product
                if (product != null && !TextUtils.isEmpty(product.couponTag)) {
                    val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)!!
                    service.requestCouponWithOld(null, product, product.couponTag) { couponProduct ->
                        couponProduct.listCoupon = couponProduct.coupon
                        val index = productAdapter.indexOf(couponProduct)
                        if (index >= 0) productAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Built lazily on first access, which is the adapter assignment in onViewCreated.
     */
    private val sortAdapter: SortAdapter by lazy {
        val sortAdapter = SortAdapter()
        sortAdapter.setCallback(object : SortAdapter.Callback {
            override fun onClickItemSort(child: FilterItem?) {
                // A sort tap scrolls to the top, stores the child's key in the view model and
                // reloads from the first page.
                viewBinding!!.recyclerView.scrollToPosition(0)
                viewModel.sortKey = child?.key
                viewModel.refresh(false)
            }
        })
        sortAdapter
    }

    private val productAdapter: ProductAdapter by lazy {
        val productAdapter = ProductAdapter()
        productAdapter.setCallback(object : ProductAdapter.Callback {
            override fun onClickItemProduct(product: Product?) {
                product?.let {
                    // After opening the detail page, the product is marked looked and its row
                    // redrawn, and its id is saved under HISTORY_LOWEST.
                    val param = DetailParam.Builder().setFromPage("历史新低价").setProduct(it)
                        .setEventId("1900004", "1900005", "1900006", "1900009")
                        .build()
                    RouterManager.shared().saleProductDetail(activity!!, param, null)
                    it.isLooked = true
                    productAdapter.notifyItemChanged(it)
                    LookedManager.getInstance()
                        .saveProductConfig(LookedManager.Config.HISTORY_LOWEST, it.id)
                    UMengUtil.getInstance(context).commit("1900003")
                }
            }

            override fun onClickPriceTrendIcon(product: Product?) {
                UMengUtil.getInstance(context)
                    .commit("1900011")
                // The loading overlay stays up until showItemProductDialog or the onError callback
                // ends it.
                viewBinding!!.gwdLoadingLayout.startLoading()
                loadItemPriceTrendData(product as QWProduct)
            }

            override fun onClickLabel(label: FilterItem?) {
                UMengUtil.getInstance(requireContext())
                    .param("position", "历史新低价")
                    .commit("900038")
                val param = SearchParam.Builder().setWord(label!!.name).setMarket("zdm").build()
                RouterManager.shared().searchResult(requireContext(), param, null)
            }
        })
        productAdapter
    }

    /**
     * Holds the last product whose trend was requested, so reloadNetData("list") can repeat the
     * request.
     */
    private var listPriceTrendProduct: QWProduct? = null

    internal fun loadItemPriceTrendData(product: QWProduct) {
        listPriceTrendProduct = product
        val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // The request tag "list" matches the tag that reloadNetData checks. On failure the overlay
        // ends and the error message is shown as a toast only when it is non-empty and a context
        // is attached.
        service?.requestListDialogPriceTrend(requestTag = "list", product = product, loadKakaku = true, loadSimilar = false, checkFollowState = true, onFinished = { showItemProductDialog(it as QWProduct) }, onError = { e ->
            viewBinding?.gwdLoadingLayout?.endLoading()
            if (!TextUtils.isEmpty(e.message)) context?.let { Toast.makeText(it, e.message, Toast.LENGTH_SHORT).show() }
        })
    }

    /**
     * Holds the product shown in the dialog so the follow toggle can be replayed after login.
     */
    private var dialogProduct: Product? = null
    private fun showItemProductDialog(product: QWProduct) {
        dialogProduct = product
        viewBinding!!.gwdLoadingLayout.endLoading()
        val service = GoRouter.getInstance().getService(IDetailProvider::class.java)
        val data = IDetailProvider.DialogData()
        data.setCloseId("1900012")
            .setNeedSame(false)
            .setShowPriceTrendId("1900013")
            .setEmptyId("1900016")
            .setClickFollowId("1900014")
            .setClickBuyId("1900015")
        service?.showItemProductDialog(activity, data, product, null, 1001, object : IDetailProvider.ListPriceTrendDialogCallback {
            override fun onClickFollow(product: Product) {
                // A logged-in user toggles at once; otherwise login starts with request code 1000,
                // and onActivityResult finishes the toggle on dialogProduct.
                if (userHasLogin()) {
                    toggleListProductFollow(product)
                } else {
                    RouterManager.shared().login(activity, 1000, null)
                }
            }
        })
    }

    private fun toggleListProductFollow(product: Product?) {
        product ?: return
        val service = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
        // Both callbacks reopen the dialog only while it is still on screen. On success it shows
        // the product the provider returned, and on failure it shows the original product, so the
        // dialog keeps matching the real follow state.
        service?.toggleFollow(product, null, product.from, {
            val serviceDetail =
                GoRouter.getInstance().getService(IDetailProvider::class.java)!!
            if (serviceDetail.itemProductDialogIsShown(activity)) {
                showItemProductDialog(it as QWProduct)
            }
        }, {
            val serviceDetail =
                GoRouter.getInstance().getService(IDetailProvider::class.java)!!
            if (serviceDetail.itemProductDialogIsShown(activity)) {
                showItemProductDialog(product as QWProduct)
            }
        }, null)
    }

    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)
        // Only the "list" tag repeats the trend request, and only if a product was stored earlier.
        if ("list" == tag) {
            listPriceTrendProduct?.let {
                loadItemPriceTrendData(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first page only hides the state page. Other pages load on their first resume, when
        // the adapter is still empty, and just hide the state page on later resumes.
        if (isFirstPage) {
            viewBinding?.statePageView?.hide()
        } else {
            if (productAdapter.itemCount == 0) {
                viewBinding?.statePageView?.show(StatePageView.State.loading)
                viewModel.refresh(false)
            } else {
                viewBinding?.statePageView?.hide()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 is the login started from the dialog's follow button; a cancelled
        // login does nothing, and a null dialogProduct is dropped by toggleListProductFollow.
        if (requestCode == 1000) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            toggleListProductFollow(dialogProduct)
        }
    }
}

/*
 * Shows product search results. The screen has a label strip, a horizontal label-filter row and a
 * sub-site grid above one VirtualLayoutManager-driven list, which stacks rank, product, stock,
 * below-item and empty-deal sections through a single delegate adapter. Arguments written by
 * newInstance seed the fragment-scoped SearchVM in onCreate. onViewCreated then wires the views
 * and observeViewModel, whose observers push each result into a section adapter and switch the
 * state page. The activity-scoped CommonViewModel receives radio options and below-item clicks,
 * and supplies ranks and filter-dismiss signals. Remind clicks run loadProductDetail and then
 * openVerifiedProduct, which are tied together by currentProduct and detailOpenCount.
 */
package com.gallavan.app.search.ui

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.DealItem
import com.gallavan.app.enty.DetailRank
import com.gallavan.app.enty.LinkItem
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Product2
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.search.R
import com.gallavan.app.search.adapter.BelowAdapter
import com.gallavan.app.search.adapter.SearchEmptyAdapter
import com.gallavan.app.search.databinding.SearchFragmentResultProductNewBinding
import com.gallavan.app.search.ui.adapter.SearchLabelFilterAdapter
import com.gallavan.app.search.ui.adapter.SearchResultProductAdapter
import com.gallavan.app.search.ui.adapter.SearchResultRankAdapter
import com.gallavan.app.search.ui.adapter.SearchResultStkAdapter
import com.gallavan.app.search.view.ExpandRadioView
import com.gallavan.app.search.vm.CommonViewModel
import com.gallavan.app.search.vm.SearchVM
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.router.param.AppParam
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.Analytics
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToast
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import filter.LabelItem
import filter.RadioOption
import json.GsonUtils
import net.ErrorChecker
import java.lang.ref.WeakReference

/**
 * 搜索结果商品列表页
 */
class SearchProductFragmentNew :
    BaseFragment<SearchFragmentResultProductNewBinding>() {

    /**
     * Scoped to this fragment, so each fragment instance keeps its own search state, query and
     * paging.
     */
    private val searchViewModel: SearchVM by lazy {
        ViewModelProvider(this).get(SearchVM::class.java)
    }

    /**
     * Scoped to the activity, so every component in the same activity that asks for
     * CommonViewModel gets this same instance.
     */
    private val commonViewModel: CommonViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
    }

    /**
     * Built on first access in onViewCreated; label clicks go through LabelListener to
     * CommonViewModel together with the current site.
     */
    private val labelAdapter: RadioAdapter by lazy {
        val labelAdapter = RadioAdapter()
        labelAdapter.setCallback(LabelListener(this))
        labelAdapter
    }

    /**
     * Holds the sub-site items; a click goes through FilterListener to SearchVM.selectSubSite.
     */
    private val filterAdapter: FilterAdapter by lazy {
        val filterAdapter = FilterAdapter()
        filterAdapter.setCallback(FilterListener(this))
        filterAdapter
    }

    /**
     * Takes filterRecyclerView from the binding, so its first access must come after the view is
     * bound; onViewCreated does that before any observer runs.
     */
    private val labelFilterAdapter: SearchLabelFilterAdapter by lazy {
        val adapter = SearchLabelFilterAdapter(viewBinding.filterRecyclerView)
        adapter.setCallback(object :SearchLabelFilterAdapter.Callback{
            // Forwards the choice to SearchVM and closes the expand popup. It then tracks one
            // extra event for the keys self, lowest and coupon, plus a common event on every
            // click.
            override fun onFilterClick(filterOption: RadioOption?, checked: Boolean) {
                searchVM.selectLabelFilter(filterOption,checked)
                viewBinding.expandRadioView.dismiss()
                if("self".equals(filterOption?.key)){
                    Analytics.getInstance(requireContext()).track("800019")
                }else if("lowest".equals(filterOption?.key)){
                    Analytics.getInstance(requireContext()).track("800018")
                }else if("coupon".equals(filterOption?.key)){
                    Analytics.getInstance(requireContext()).track("800020")
                }
                Analytics.getInstance(requireContext()).track("800046")
            }

            // needMore shows the popup for this option, with setExpandAll(false) applied before
            // the option is set; otherwise any open popup is closed.
            override fun onExpandClick(filterOption: RadioOption?, needMore: Boolean) {
                if (needMore){
                    viewBinding.expandRadioView.setExpandAll(false)
                    viewBinding.expandRadioView.setFilter(filterOption)
                    viewBinding.expandRadioView.show()
                }else{
                    viewBinding.expandRadioView.dismiss()
                }
            }
        })
        adapter
    }

    /**
     * One manager per fragment instance, reused across view recreations; delegateAdapter is built
     * on this same manager, so the two must stay paired.
     */
    private val layoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(requireContext())
    }

    /**
     * Lives as long as the fragment, not the view, which is why its sections are added only once
     * under the sectionsAdded guard.
     */
    private val delegateAdapter: GWDDelegateAdapter by lazy {
        GWDDelegateAdapter(layoutManager)
    }

    private val rankAdapter: SearchResultRankAdapter by lazy {
        val adapter = SearchResultRankAdapter()
        adapter.setCallback(RankListener(this))
        adapter
    }

    private val productAdapter: SearchResultProductAdapter by lazy {
        val adapter = SearchResultProductAdapter()
        adapter.setCallback(ProductListener(this))
        adapter
    }

    private val stockAdapter: SearchResultStkAdapter by lazy {
        val adapter = SearchResultStkAdapter()
        adapter.setCallback(StockListener(this))
        adapter
    }

    /**
     * Clicks are not handled here; the item is published to the activity-scoped CommonViewModel
     * for whoever observes it.
     */
    private val belowAdapter: BelowAdapter by lazy {
        val adapter = BelowAdapter()
        adapter.setOnItemClickListener {
            commonViewModel.belowItemLiveData().value = it
        }
        adapter
    }

    /**
     * Shows the deal list used when a search has no products; setDeals(null) from the products
     * observer empties it.
     */
    private val emptyAdapter: SearchEmptyAdapter by lazy {
        val adapter = SearchEmptyAdapter()
        adapter.setCallback(EmptyListener(this))
        adapter
    }

    /**
     * Created lazily and shared by showLoading, dismissLoading and the loading observer.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(requireContext())
    }

    /**
     * Counts onRetry calls with token list since the last remind click or successful detail load.
     * Both of those reset it to 0, and onRetry reloads only while it is at most 1. Example: the
     * first retry sets it to 1 and reloads; a second retry before any success sets it to 2 and
     * does nothing.
     */
    private var detailOpenCount = 0

    /**
     * Set by the remind handlers before loading, so openVerifiedProduct can drop results that
     * belong to any other product.
     */
    private var currentProduct: Product? = null

    private var keyword: String? = null
    /**
     * Instance fields read by newInstance on the new fragment, so writer and reader use the same
     * argument keys.
     */
    private val siteKey = "site"
    private val wordKey = "word"
    private val wordsKey = "words"
    /**
     * Null when no site argument was passed; updateRankList and the detail from labels treat null
     * as no site.
     */
    private var filterItem: FilterItem? = null
    /**
     * Makes RadioListener track its filter-change event only on the first change for this fragment
     * instance.
     */
    private var filterChanged = false
    /**
     * Guards against adding the section adapters to the long-lived delegateAdapter again when the
     * view is recreated.
     */
    private var sectionsAdded = false

    override fun createViewBinding(root: ViewGroup?): SearchFragmentResultProductNewBinding {
        return SearchFragmentResultProductNewBinding.inflate(layoutInflater, root, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads keyword, label JSON, site and params from the arguments written by newInstance;
        // any of them may be absent.
        keyword = arguments?.getString(wordKey)
        val words = arguments?.getString(wordsKey)
        // Parses words as a JSON array of LabelItem; an empty or missing string, or a parse result
        // that is not such a list, leaves an empty list.
        val labels = if (TextUtils.isEmpty(words)){
            ArrayList()
        }else{
            (GsonUtils.getGson().fromJson(words, object :
                TypeToken<ArrayList<LabelItem?>?>(){}.type) as? ArrayList<LabelItem>?) ?:
                ArrayList()
        }
        filterItem = arguments?.getParcelable(siteKey)
        // Pushed into SearchVM before any view exists, so the first refresh already uses these
        // labels, site and params.
        searchVM.setLabels(labels)
        searchVM.setSite(filterItem)
        val params = arguments?.getString("params")
        searchVM.setParams(params)
    }

    override fun onResume() {
        super.onResume()
        // Loads only when both the product section and the empty-deal section are empty, so coming
        // back to a screen that already shows results or deals does not reload it.
        if (productAdapter.itemCount <= 0 && emptyAdapter.itemCount == 0){
            searchVM.refresh(false)
        }
        // Republishes this fragment's current radio options to the shared CommonViewModel every
        // time it resumes, overwriting whatever was there.
        commonViewModel.setRadioOptions(searchVM.radioOptionsLiveData().value)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.labelRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.labelRecyclerView.adapter = labelAdapter
        viewBinding.labelRecyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                resources.getDimensionPixelSize(R.dimen.qb_px_8),
                resources.getDimensionPixelSize(R.dimen.qb_px_12),
                resources.getDimensionPixelSize(R.dimen.qb_px_12)
            )
        )
        // 子筛选项
        viewBinding.subFilterRecyclerView.adapter = filterAdapter
        // CenterLayoutManager drives the label-filter row, which scrolls horizontally like the
        // label strip.
        viewBinding.filterRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.filterRecyclerView.addItemDecoration(
            LinearSpacingItemDecorationNew(
                resources.getDimensionPixelSize(R.dimen.qb_px_8),
                resources.getDimensionPixelSize(R.dimen.qb_px_12),
                resources.getDimensionPixelSize(R.dimen.qb_px_12)
            )
        )
        viewBinding.filterRecyclerView.adapter = labelFilterAdapter
        // 搜索空页
        viewBinding.statePageView.emptyPage.textView.text = "暂无搜索结果，去其他栏目看看或更换搜索词~"
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        // The empty page text and image are set before setupPages; the page then starts in the
        // loading state until a result or error observer hides or switches it.
        viewBinding.statePageView.setupPages()
        viewBinding.statePageView.errorPage.setOnClickListener(this::onErrorRetryClick)
        viewBinding.statePageView.show(StatePageView.State.loading)
        // 搜索结果
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = delegateAdapter
        // Adding order sets the vertical order of the sections: ranks, products, stock, below
        // items, then empty deals.
        if (!sectionsAdded) {
            delegateAdapter.addAdapter(rankAdapter)
            delegateAdapter.addAdapter(productAdapter)
            delegateAdapter.addAdapter(stockAdapter)
            delegateAdapter.addAdapter(belowAdapter)
            delegateAdapter.addAdapter(emptyAdapter)
            sectionsAdded = true
        }
        // Popup choices go through RadioListener into SearchVM.
        viewBinding.expandRadioView.setCallback(RadioListener(this))
        viewBinding.filterButton.setOnClickListener(this::onFilterButtonClick)
        // In the listener handed to H, e0 calls SearchVM.loadMore and k0 calls
        // SearchVM.refresh(false).
        viewBinding.refreshLayout.H(object : k7.h_2 {
            override fun e0(refreshLayout: i7.f_2) {
                searchVM.loadMore()
            }

            override fun k0(refreshLayout: i7.f_2) {
                searchVM.refresh(false)
            }
        })
        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // registered again on each onViewCreated.
        observeViewModel()
    }

    override fun onDestroyView() {
        // The kept layout manager is detached here and attached again in onViewCreated.
        viewBinding.recyclerView.layoutManager = null
        super.onDestroyView()
    }

    override fun onRetry(token: String?) {
        super.onRetry(token)
        // list is the same tag that loadProductDetail passes to requestProductDetail.
        if ("list" == token) {
            detailOpenCount++
            // 仅重新加载一次当前商品详情
            currentProduct?.let { product ->
                if (product is Product2 && detailOpenCount <= 1) {
                    loadProductDetail(product)
                }
            }
        }
    }

    /**
     * Shows the loading layout and resolves the detail service by route path. Only an
     * IProductDetailProvider is used; on success the counter resets and the result goes to
     * openVerifiedProduct, while on error only the loading layout is closed.
     */
    private fun loadProductDetail(product: Product2) {
        showLoading()
        val provider = ARouter.getInstance()
            .build("/detail/product/service")
            .navigation()

        if (provider is IProductDetailProvider) {
            provider.requestProductDetail(
                "list", product, needVerify = true, loadSames = true,
                onSuccess = {
                    detailOpenCount = 0
                    dismissLoading()
                    openVerifiedProduct(it as Product2)
                },
                onError = {
                    dismissLoading()
                })
        }
    }

    /**
     * Short alias for searchViewModel, used by the nested listener classes through the fragment
     * reference.
     */
    private val searchVM: SearchVM
        get() = searchViewModel

    @SuppressLint("ResourceType")
    private fun observeViewModel() {
        searchVM.let { viewModel ->
            viewModel.ranksLiveData().observe(viewLifecycleOwner, Observer {
                updateRankList()
            })
            viewModel.filterOptionsLiveData().observe(viewLifecycleOwner, Observer {
                // filterRecyclerView visibility is also set by the labelFilters observer, so
                // whichever of the two emits last decides it.
                labelFilterAdapter?.setFilters(it)
                viewBinding.filterRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
            viewModel.subSiteLiveData().observe(viewLifecycleOwner, Observer {
                filterAdapter.setFilterItem(it)
                // A null site or null subitems counts as size 0 and hides the grid.
                val size: Int = it?.subitems?.size?:0
                if (size > 0){
                    // The span count equals the item count, so all sub-sites share one row; for
                    // example, 4 subitems give 4 columns.
                    viewBinding.subFilterRecyclerView.layoutManager = GridLayoutManager(requireContext(), it!!.subitems!!.size)
                    viewBinding.subFilterRecyclerView.visibility = View.VISIBLE
                }else{
                    viewBinding.subFilterRecyclerView.visibility = View.GONE
                }
            })
            viewModel.belowItemsLiveData().observe(viewLifecycleOwner, Observer {
                belowAdapter.setItems(it)
            })
            viewModel.radioOptionsLiveData().observe(viewLifecycleOwner, Observer {
                commonViewModel.setRadioOptions(it)
                viewBinding.filterButton.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE

                // 无数据或无子筛选项时隐藏筛选条
                val filterHidden = it.isNullOrEmpty() ||
                        (!it.isNullOrEmpty() && filterAdapter.itemCount == 0)
                viewBinding.filterLayout.visibility = if (filterHidden) View.GONE else View.VISIBLE
            })

            viewModel.labelFiltersLiveData().observe(viewLifecycleOwner) {
                viewBinding.filterRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            // 只保持订阅，不处理数据
            viewModel.expandLiveData().observe(viewLifecycleOwner) {
            }

            viewModel.loadingLiveData().observe(viewLifecycleOwner, Observer {
                it?.run {
                    // After handling, the value is reset to null so the event is not replayed to
                    // observers that register again after view recreation; the null emission is
                    // skipped by the ?.run.
                    if (this) {
                        showLoading()
                    } else {
                        loadingLayout.dismiss()
                    }
                    searchVM.loadingLiveData().value = null
                }
            })

            viewModel.filterSelectedLiveData().observe(viewLifecycleOwner, Observer {
                it?.run {
                    viewBinding.filterButton.isSelected = this
                    // compoundDrawableTintList needs API 23, so the tint is applied only from
                    // Android M onward; the selected state is set on every version.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewBinding.filterButton.compoundDrawableTintList = ContextCompat.getColorStateList(
                            requireContext(), R.drawable.search_filter_button_drawable_tint
                        )
                    }
                }
            })

            viewModel.headerProductLiveData().observe(viewLifecycleOwner) {
                // Forwards the header product to the product section.
                productAdapter.setHeaderProduct(it)
            }

            // 商品搜索结果
            /** 首页数据 **/
            viewModel.productsLiveData().observe(viewLifecycleOwner, Observer {
                // On a first page, the state page is hidden and the list scrolls to the top before
                // the products replace the old list. The deal section is cleared so the empty
                // section does not show alongside results.
                viewBinding.statePageView.hide()
                viewBinding.refreshLayout.a()
                viewBinding.refreshLayout.m()
                viewBinding.refreshLayout.B()
                viewBinding.recyclerView.scrollToPosition(0)
                productAdapter.setProducts(it)
                emptyAdapter.setDeals(null)
            })
            /** 首页加载失败 **/
            viewModel.productsErrorLiveData().observe(viewLifecycleOwner, Observer {
                it?.let {
                    // On a first-page failure, products are cleared and labels set to null; the
                    // labels observer then hides the label strip.
                    productAdapter.setProducts(null)
                    // 清除标签数据
                    searchVM.labelsLiveData().value = null
                    // 网络错误显示网络错误页，否则显示空页
                    viewBinding.statePageView.hide()
                    viewBinding.refreshLayout.a()
                    viewBinding.refreshLayout.m()
                    // A network error shows the network error page, with retry wired to
                    // onErrorRetryClick; any other error shows the empty page.
                    if (ErrorChecker.isNetworkError(it)) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    } else {
                        viewBinding.statePageView.show(StatePageView.State.empty)
                        viewBinding.refreshLayout.q()
                    }
                }
            })
            /** 加载更多 **/
            viewModel.moreProductsLiveData().observe(viewLifecycleOwner, Observer {
                viewBinding.statePageView.hide()
                viewBinding.refreshLayout.a()
                viewBinding.refreshLayout.m()
                viewBinding.refreshLayout.B()
                // Appends the next page to the products already shown.
                productAdapter.addProducts(it)
            })
            /** 加载更多失败 **/
            viewModel.moreProductsErrorLiveData().observe(viewLifecycleOwner, Observer {
                // A failed page append keeps the products already loaded.
                it?.let {
                    viewBinding.statePageView.hide()
                    viewBinding.refreshLayout.a()
                    viewBinding.refreshLayout.m()
                    if (!ErrorChecker.isNetworkError(it)) {
                        viewBinding.refreshLayout.q()
                    }
                }
            })

            // stk 搜索结果
            /** 首页数据 **/
            viewModel.stockProductsLiveData().observe(viewLifecycleOwner, Observer {
                // The first stock page replaces the stock section without touching the state page.
                viewBinding.refreshLayout.a()
                viewBinding.refreshLayout.m()
                viewBinding.refreshLayout.B()
                stockAdapter.setProducts(it)
            })
            /** 首页加载失败 **/
            viewModel.stockProductsErrorLiveData().observe(viewLifecycleOwner, Observer {
                it?.let {
                    // Clears both product and stock sections. The state page is shown only if the
                    // product section still reports no items, as the network or empty page
                    // according to the error type.
                    productAdapter.setProducts(null)
                    // 列表为空时，网络错误显示网络错误页，否则显示空页
                    viewBinding.statePageView.hide()
                    viewBinding.refreshLayout.a()
                    viewBinding.refreshLayout.m()
                    if (!ErrorChecker.isNetworkError(it)) {
                        viewBinding.refreshLayout.q()
                        if (productAdapter.itemCount <= 0) {
                            viewBinding.statePageView.show(StatePageView.State.empty)
                        }
                    } else {
                        if (productAdapter.itemCount <= 0) {
                            viewBinding.statePageView.show(StatePageView.State.neterr)
                        }
                    }
                    stockAdapter.setProducts(null)
                }
            })
            /** 加载更多 **/
            viewModel.moreStockProductsLiveData().observe(viewLifecycleOwner, Observer {
                viewBinding.refreshLayout.a()
                viewBinding.refreshLayout.m()
                // Appends the next stock page.
                stockAdapter.addProducts(it)
            })
            /** 加载更多失败 **/
            viewModel.moreStockProductsErrorLiveData().observe(viewLifecycleOwner, Observer {
                // A failed stock page append leaves existing stock items in place.
                it?.let {
                    viewBinding.statePageView.hide()
                    viewBinding.refreshLayout.a()
                    viewBinding.refreshLayout.m()
                    if (!ErrorChecker.isNetworkError(it)) {
                        viewBinding.refreshLayout.q()
                    }
                }
            })

            // 空页优惠列表
            viewModel.dealsLiveData().observe(viewLifecycleOwner, Observer {
                viewBinding.statePageView.hide()
                // The keyword is set before the deals, so the empty section has it when it
                // redraws.
                emptyAdapter.setKeyword(keyword)
                emptyAdapter.setDeals(it)
            })

            // 头部标签
            viewModel.labelsLiveData().observe(viewLifecycleOwner, Observer {
                // Copies the list into a new ArrayList; null becomes an empty list and the strip
                // is hidden.
                labelAdapter.setLabels(ArrayList(it.orEmpty()))
                viewBinding.labelRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }
        // 排行数据与筛选弹窗
        commonViewModel.let { viewModel ->
            viewModel.ranksLiveData().observe(viewLifecycleOwner, Observer {
                updateRankList()
            })

            viewModel.dismissFilterLiveData().observe(viewLifecycleOwner, Observer {
                // Closes the popup only when the signal is true and the popup is actually showing.
                if (it && viewBinding.expandRadioView.isShowing()) {
                    viewBinding.expandRadioView.dismiss()
                }
            })
        }
    }

    /**
     * Public entry for the host to rerun the search through SearchVM.
     */
    fun refreshSearch() {
        searchVM.refreshSearch()
    }

    fun onOptionChanged(filterOption: RadioOption?, sortOption: RadioOption?, reload: Boolean) {
        // reload true applies the filter and sort pair; false removes it.
        if (reload) {
            searchVM.selectOption(filterOption, sortOption)
        } else {
            searchVM.unselectOption(filterOption, sortOption)
        }
    }

    fun onFilterChanged(menuOption: RadioOption?, filterOption: RadioOption?, radioType: Boolean) {
        // menuOption is not used; radioType false clears the filter by passing null.
        searchVM.selectFilter(if (radioType) filterOption else null)
    }

    fun onSortChanged(menuOption: RadioOption?, sortOption: RadioOption?, checked: Boolean) {
        searchVM.selectSort(if (checked) sortOption else null)
    }

    /**
     * Unchecking clears both bounds together; checking sets both.
     */
    fun onRangeChanged(minOption: RadioOption?, maxOption: RadioOption?, checked: Boolean) {
        searchVM.selectRange(if (checked) minOption else null, if (checked) maxOption else null)
    }

    /**
     * Uses SearchVM's ranks when the shared list is null or empty; otherwise it filters the shared
     * ranks by the site key. A null site or empty key keeps all ranks, key 3 keeps primary ranks,
     * and key 83 keeps secondary ranks. Any other key yields an empty list. Example: 5 shared
     * ranks with 2 primary under key 3 show 2.
     */
    private fun updateRankList() {
        val datas = commonViewModel.ranksLiveData().value
        if (datas.isNullOrEmpty()) {
            rankAdapter.setRanks(searchVM.ranksLiveData().value)
        } else {
            val rankList = arrayListOf<DetailRank>()
            if (filterItem == null) {
                rankList.addAll(datas)
            } else {
                if (TextUtils.isEmpty(filterItem?.key)) {
                    rankList.addAll(datas)
                } else if ("3" == filterItem?.key) {
                    for (rank in datas) {
                        if (rank.isPrimary()) {
                            rankList.add(rank)
                        }
                    }
                } else if ("83" == filterItem?.key) {
                    for (rank in datas) {
                        if (rank.isSecondary()) {
                            rankList.add(rank)
                        }
                    }
                }
            }
            rankAdapter.setRanks(rankList)
        }
    }

    /**
     * Holds the fragment weakly, so the popup keeping this callback does not keep the fragment
     * reachable; once the fragment is collected, every callback does nothing.
     */
    private class RadioListener(fragment: SearchProductFragmentNew) :
        ExpandRadioView.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * Same selection rule as the fragment's own onOptionChanged, plus a one-time change event
         * guarded by filterChanged.
         */
        override fun onOptionChanged(filterOption: RadioOption?, sortOption: RadioOption?, reload: Boolean) {
            super.onOptionChanged(filterOption, sortOption, reload)
            fragmentRef.get()?.let {
                if (reload) {
                    it.searchVM.selectOption(filterOption, sortOption)
                } else {
                    it.searchVM.unselectOption(filterOption, sortOption)
                }
                if (!it.filterChanged) {
                    Analytics.getInstance(it.context).track("800021")
                    it.filterChanged = true
                }
            }
        }


        /**
         * Clears the expanded mark in the label-filter row so it matches the closed popup.
         */
        override fun onDismiss() {
            fragmentRef.get()?.run {
                labelFilterAdapter?.clearExpanded()
            }
        }

        /**
         * radioType false clears the filter, and the first change also tracks the shared event.
         */
        override fun onFilterChanged(
            menuOption: RadioOption?,
            filterOption: RadioOption?,
            radioType: Boolean
        ) {
            super.onFilterChanged(menuOption, filterOption, radioType)
            fragmentRef.get()?.let {
                it.searchVM.selectFilter(if (radioType) filterOption else null)
                if (!it.filterChanged) {
                    Analytics.getInstance(it.context).track("800021")
                    it.filterChanged = true
                }
            }
        }

        override fun onShow() {

        }
    }

    /**
     * Hands the clicked label and current site to CommonViewModel, which decides what happens
     * next.
     */
    private class LabelListener(fragment: SearchProductFragmentNew) :
        RadioAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        override fun onLabelClick(labelItem: LabelItem) {
            fragmentRef.get()?.let {
                it.commonViewModel.onLabelClick(labelItem, it.filterItem)
            }
        }
    }

    /**
     * Selects the sub-site in SearchVM and tracks a click event.
     */
    private class FilterListener(fragment: SearchProductFragmentNew) :
        FilterAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        override fun onFilterClick(filterItem: FilterItem?) {
            fragmentRef.get()?.let {
                it.searchVM.selectSubSite(filterItem)
                Analytics.getInstance(it.context).track("800017")
            }
        }
    }

    private class RankListener(fragment: SearchProductFragmentNew) :
        SearchResultRankAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * Tracks one of two events for primary or secondary ranks; a null rank tracks nothing but
         * is still passed to openRankDetail.
         */
        override fun onRankClick(detailRank: DetailRank?) {
            fragmentRef.get()?.let {
                if (detailRank != null && detailRank.isPrimary()) {
                    Analytics.getInstance(it.context).track("800041")
                } else if (detailRank != null && detailRank.isSecondary()) {
                    Analytics.getInstance(it.context).track("800042")
                }
                val provider = ARouter.getInstance()
                    .build("/detail/product/service")
                    .navigation()
                if (provider is IProductDetailProvider) {
                    provider.openRankDetail(it.requireContext(), detailRank, null)
                }
            }
        }
    }

    /**
     * Handles remind, item and link clicks from the product section.
     */
    private class ProductListener(fragment: SearchProductFragmentNew) :
        SearchResultProductAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * currentProduct is set before loading so the later result passes openVerifiedProduct's
         * identity check. A null product clears currentProduct and starts no load.
         */
        override fun onRemindClick(product: Product2?) {
            fragmentRef.get()?.let {
                it.currentProduct = product
                Analytics.getInstance(it.requireContext()).track("800025");
                it.detailOpenCount = 0;
                product?.let { p -> it.loadProductDetail(p) }
            }
        }

        /**
         * Deal items open the deal detail and all other products open the price-compare detail.
         * Both get the same event ids and a from label with the site name appended when a site is
         * set.
         */
        override fun onItemClick(
            product: Product?,
            adapter: SearchResultProductAdapter?,
            position: Int
        ) {
            if (product == null) return
            fragmentRef.get()?.let { searchFragmentNew ->
                var search = "搜索"
                if (product is DealItem) {
                    //折扣商品
                    val param = ZDMDetailParam.Builder()
                        .setProduct(product)

                    if (searchFragmentNew.filterItem != null) {
                        search = "搜索——" + searchFragmentNew.filterItem?.name
                    }
                    param.setFrom(search)
                        .setEventIds(
                            "800014", "800015", null, "800024"
                        )
                    val p = param.build()
                    RouterManager.getInstance().openZDMDetail(searchFragmentNew.requireActivity(), p, null);
                } else {
                    //比价商品
                    val param = DetailParam.Builder()
                        .setProduct(product)

                    if (searchFragmentNew.filterItem != null) {
                        search = "搜索——" + searchFragmentNew.filterItem?.name
                    }

                    param.setFrom(search)
                        .setEventIds(
                            "800014", "800015", null, "800024"
                        )
                    val p = param.build()
                    RouterManager.getInstance().openDetail(searchFragmentNew.requireActivity(), p, null);
                }
                Analytics.getInstance(searchFragmentNew.requireContext()).track("800013")
            }
        }

        override fun onLinkClick(link: LinkItem?) {
            // Null links and links with an empty URL are ignored before any tracking.
            if (link == null || TextUtils.isEmpty(link.getUrl())) return
            fragmentRef.get()?.let { searchFragmentNew ->
                Analytics.getInstance(searchFragmentNew.context).track("800023")
                // A link with a position routes through UrlRouterManager.Param with market and
                // position; without one, the URL is opened directly.
                if (!TextUtils.isEmpty(link.getPosition())) {
                    val param = UrlRouterManager.Param().setSurl(link.getUrl())
                        .setMarket(link.getSiteId())
                        .setPosition(link.getPosition())
                    UrlRouterManager.getInstance().open(searchFragmentNew.requireActivity(), param)

                } else {
                    UrlRouterManager.getInstance().openUrl(searchFragmentNew.requireActivity(), link.getUrl(), null, null)
                }

            }
        }
    }

    /**
     * Handles remind and item clicks from the stock section, which always open the price-compare
     * detail.
     */
    private class StockListener(fragment: SearchProductFragmentNew) :
        SearchResultStkAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * Same flow as the product remind click: set currentProduct, reset the counter, then load.
         */
        override fun onRemindClick(data: Product2?) {
            fragmentRef.get()?.let {
                it.currentProduct = data
                Analytics.getInstance(it.context).track("800025");
                it.detailOpenCount = 0;
                it.loadProductDetail(data!!)
            }
        }

        override fun onItemClick(
            product: Product?,
            adapter: SearchResultStkAdapter?,
            position: Int
        ) {
            if (product == null) return
            fragmentRef.get()?.let { searchFragmentNew ->
                val param = DetailParam.Builder()
                    .setProduct(product)

                var search = "搜索"
                if (searchFragmentNew.filterItem != null) {
                    search = "搜索——" + searchFragmentNew.filterItem?.name
                }

                param.setFrom(search)
                    .setEventIds(
                        "800014", "800015", null, "800024"
                    )
                val p = param.build()
                RouterManager.getInstance().openDetail(searchFragmentNew.requireActivity(), p, null);
                Analytics.getInstance(searchFragmentNew.requireContext()).track("800013")
            }
        }
    }

    private class EmptyListener(fragment: SearchProductFragmentNew) :
        SearchEmptyAdapter.Callback {
        private val fragmentRef: WeakReference<SearchProductFragmentNew>

        init {
            fragmentRef = WeakReference(fragment)
        }

        /**
         * Opens the app page with the number of deals currently shown; nothing happens when the
         * deal list is null or empty.
         */
        override fun onMoreClick() {
            fragmentRef.get()?.let { searchFragmentNew ->
                val deals = searchFragmentNew.emptyAdapter.getDeals()
                if (!deals.isNullOrEmpty()){
                    val param = AppParam.Builder()
                        .setCount(deals.size)
                        .build()
                    RouterManager.getInstance().openAppPage(searchFragmentNew.requireContext(), param, null)
                }
            }
        }

        /**
         * Opens the deal detail with a fixed from label and tracks a click event.
         */
        override fun onDealClick(deal: DealItem?) {
            fragmentRef.get()?.let { searchFragmentNew ->
                Analytics.getInstance(searchFragmentNew.context).track("800038")
                val zdParam = ZDMDetailParam.Builder()
                    .setProduct(deal)
                    .setFrom("搜索")
                    .build()
                RouterManager.getInstance().openZDMDetail(searchFragmentNew.requireActivity(), zdParam, null)
            }
        }
    }

    companion object {
        /**
         * Builds the argument bundle that onCreate reads; params uses a literal key that must
         * match onCreate.
         */
        fun newInstance(
            site: FilterItem,
            keyword: String?,
            words: String?,
            params: String?
        ): SearchProductFragmentNew {
            val fragment = SearchProductFragmentNew()
            val arguments = Bundle()
            arguments.putParcelable(fragment.siteKey, site)
            arguments.putString(fragment.wordKey, keyword)
            arguments.putString(fragment.wordsKey, words)
            arguments.putString("params", params);
            fragment.arguments = arguments
            return fragment
        }
    }

    private fun showLoading() {
        loadingLayout.show(this)
    }

    private fun dismissLoading() {
        loadingLayout.dismiss()
    }

    /**
     * Shows the loading page before refreshing, so the error page is replaced at once.
     */
    private fun onErrorRetryClick(view: View) {
        viewBinding.statePageView.show(StatePageView.State.loading)
        searchVM.refresh(false)
    }

    private fun onFilterButtonClick(view: View) {
        // Opens the shared filter only when this fragment has at least one radio option.
        searchViewModel.radioOptionsLiveData().value?.takeIf { it.isNotEmpty() }?.let {
            commonViewModel.openFilter()
        }
    }

    /**
     * Returns early for a stale result whose product differs from currentProduct, for a product
     * with a verification step, and until sames are loaded. Only then does it close loading and
     * open the detail with request code 1002 and the event set.
     */
    private fun openVerifiedProduct(product: Product2) {
        if (product != currentProduct) return
        if (product.hasVerification()) {
            return
        }

        //检测详情有没有
        if (!product.isSamesLoaded()) return

        //关闭加载菊花
        dismissLoading()

        // Example: with a site named X, the from label becomes 搜索—— followed by X; without a site
        // it is just 搜索.
        val src = if (filterItem == null)
            "搜索" else "搜索——" + filterItem?.name
        val param = DetailParam.Builder()
            .setProduct(product)
            .setFrom(src)
            .setEventIds(
                "800014",
                "800015",
                null,
                "800024"
            ).build()
        val info = IDetailProvider.Events()
        info.setPriceCommentEvent("800026")
            .setPriceCommentClickEvent("800027").setTryUseEvent("800028").setTryUseClickEvent("800033")
            .setListenPriceEvent("800029").setGetUrlEvent("800030")
            .setSecondMarketEvent("800031")
            .setSecondMarketClickEvent("800032")
        ARouter.getInstance().build("/detail/product/common/provider").navigation()?.let {  it1 ->
            (it1 as? IDetailProvider)?.openProductDetail(
                activity, info, product, param, 1002, object : IDetailProvider.Callback {
                    override fun onPriceRemind(p: Product) {
                        // When logged in, the reminder is toggled through the detail service and
                        // the returned product reopens through this same method. When logged out,
                        // login opens with request code 1000.
                        if (isLoggedIn()) {
                            (ARouter.getInstance().build("/detail/product/service").navigation() as? IProductDetailProvider)?.togglePriceReminder(
                                p,
                                p.from,
                                { data ->
                                    openVerifiedProduct(data as Product2)
                                },
                                { exce ->
                                    if (p.isCollected) {
                                        GWDToast.makeText(requireActivity(), "降价提醒失败！").show()
                                    } else {
                                        GWDToast.makeText(requireActivity(), "取消提醒失败！").show()
                                    }
                                })
                        }else{
                            RouterManager.getInstance().openLogin(activity, 1000, null)
                        }
                    }
                }
            )
        }
    }
}

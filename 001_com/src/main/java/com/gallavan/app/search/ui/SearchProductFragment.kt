/*
 * Hosts one tab of search results and renders a search view model's data as label, sort and filter
 * rows, a marketing box pager, and a stacked list of rank, product, stk, below and zdm sections.
 * onCreate reads the arguments and seeds SearchVM, onViewCreated wires the views and then
 * observeViewModel subscribes to SearchVM and the activity-scoped CommonViewModel. User actions
 * flow the other way: adapters and views call weakly held callbacks, which update filters in
 * SearchVM or CommonViewModel or open detail pages. The price-trend dialog is a separate path: a
 * click stores clickIconProduct, loadItemPriceTrendData fetches data, and showItemProductDialog
 * shows it only for that product, with reloadNetData retrying after verification.
 */
package com.gallavan.app.search.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.gson.reflect.TypeToken
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Promo
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.enty.RelateRank
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.app.enty.ZDMPromo
import com.gallavan.app.provider.IProductDetailProvider
import com.gallavan.app.search.adapter.BelowAdapter
import com.gallavan.app.search.adapter.SearchEmptyAdapter
import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.bean.SearchFilterItem
import com.gallavan.app.search.bean.SearchLabel
import com.gallavan.app.search.bean.SearchResultBox
import com.gallavan.app.search.databinding.SearchFragmentResultProductNewBinding
import com.gallavan.app.search.ui.adapter.SearchLabelFilterAdapter
import com.gallavan.app.search.ui.adapter.SearchResultProductAdapter
import com.gallavan.app.search.ui.adapter.SearchResultRankAdapter
import com.gallavan.app.search.ui.adapter.SearchResultStkAdapter
import com.gallavan.app.search.ui.adapter.SearchResultTopFilterAdapter
import com.gallavan.app.search.view.ExpandRadioView
import com.gallavan.app.search.vm.CommonViewModel
import com.gallavan.app.search.vm.SearchVM
import com.gallavan.core.common.Event
import com.gallavan.core.common.UMengCodePush
import com.gallavan.core.exception.DataException
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.UrlRouterManager
import com.gallavan.core.router.detail.IDetailProvider
import com.gallavan.core.router.param.AppParam
import com.gallavan.core.router.param.DetailBaseParam
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.ZDMDetailParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.view.CenterLayoutManager
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.GWDToastNew
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wg.module_core.R
import com.dalrarix.router.GoRouter
import java.lang.ref.WeakReference

/**
 * Implements ISearchResult so category, brand, attribute and price-range selections made elsewhere
 * can be forwarded into this fragment's SearchVM.
 */
class SearchProductFragment : BaseFragment<SearchFragmentResultProductNewBinding>() ,ISearchResult {

    companion object {
        /**
         * Builds the fragment and stores every argument in a Bundle that onCreate reads back under
         * the same keys.
         */
        fun getInstance(
            isDefault: Boolean = false,
            site: FilterItem,
            word: String?,
            labelJson: String?,
            params: String?,
            eventOfCopyTextClickData: Event? = null
        ): SearchProductFragment {
            // The key properties are instance members, so an instance must exist before the Bundle
            // keys can be read from it.
            val fragment = SearchProductFragment()
            val bundle = Bundle()
            bundle.putBoolean(fragment.IS_DEFAULT, isDefault)
            bundle.putParcelable(fragment.SITE, site)
            bundle.putString(fragment.WORD, word)
            bundle.putString(fragment.WORDS, labelJson)
            // These two keys are string literals here and again in onCreate, so both places must
            // change together.
            bundle.putString("params", params)
            bundle.putSerializable("eventOfCopyTextClickData", eventOfCopyTextClickData)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Bundle keys shared by getInstance and onCreate.
     */
    private val SITE = "site"
    private val WORD = "word"
    private val WORDS = "words"
    private val IS_DEFAULT = "isDefault"

    /**
     * With isDefault the view model is shared through the activity; otherwise each fragment gets
     * its own. The lazy value is fixed on first access, so isDefault must already be set by then.
     * onCreate assigns it before calling searchVM.setLabels.
     */
    internal val searchVM: SearchVM by lazy {
        if (isDefault) ViewModelProvider(requireActivity())[SearchVM::class.java] else
            ViewModelProvider(this)[SearchVM::class.java]
    }

    /**
     * Activity-scoped, so every fragment in the same activity reads and writes the same drawer
     * filters, rank list, hot labels and selected site.
     */
    private val commonViewModel: CommonViewModel by lazy {
        ViewModelProvider(requireActivity())[CommonViewModel::class.java]
    }

    /**
     * Search word from the arguments. It is later handed to the zdm adapter and used as the head
     * of the hot-list filter.
     */
    private var word: String? = null

    /**
     * The product whose price-trend icon was clicked last. showItemProductDialog compares against
     * it to drop results for any other product.
     */
    private var clickIconProduct: Product? = null // 临时的数据
    /**
     * The product most recently shown in the price-trend dialog.
     */
    private var dialogProduct: Product? = null
    /**
     * Mirrors the isDefault argument and chooses both the view model scope and the refresh rule in
     * onResume.
     */
    private var isDefault = false
    private var site: FilterItem? = null
    private var eventOfCopyTextClickData: Event? = null
    /**
     * Turns true after the first brand or attribute click from the expand view, so the "800021"
     * commit runs at most once per fragment instance.
     */
    private var isClickFilters = false

    /**
     * Reads the arguments and pushes labels, site and params into searchVM before any view exists,
     * so the first refresh already carries them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = this.arguments
        this.word = bundle?.getString(WORD)
        val wordsJson = bundle?.getString(WORDS)
        // A missing or empty JSON string gives an empty list, and a JSON null that Gson parses to
        // null also falls back to an empty list.
        val labels: ArrayList<SearchLabel> = if (TextUtils.isEmpty(wordsJson)) {
            ArrayList()
        } else {
            GsonManager.getGson().fromJson<ArrayList<SearchLabel>>(wordsJson, object : TypeToken<ArrayList<SearchLabel>>() {}.type) ?: ArrayList()
        }
        this.isDefault = bundle?.getBoolean(IS_DEFAULT) ?: false
        // From API 33 the typed getSerializable overload is used; older versions use the untyped
        // call with a safe cast, which yields null for a value of another type.
        if (Build.VERSION.SDK_INT >= 33) {
            eventOfCopyTextClickData = arguments?.getSerializable("eventOfCopyTextClickData", Event::class.java)
        } else {
            eventOfCopyTextClickData = arguments?.getSerializable("eventOfCopyTextClickData") as? Event
        }
        this.site = bundle?.getParcelable(SITE)

        searchVM.setLabels(labels)
        searchVM.setSite(this.site)

        // 打开指定页面的参数
        val params = bundle?.getString("params")
        // Passes the raw params string on to the view model, which decides which page to open from
        // it.
        searchVM.params(params)

    }

    override fun createViewBinding(parent: ViewGroup?): SearchFragmentResultProductNewBinding {
        return SearchFragmentResultProductNewBinding.inflate(layoutInflater, parent, false)
    }

    // 标签
    private val labelAdapter: LabelAdapter by lazy {
        // Each adapter callback holds the fragment only through a WeakReference, so an adapter
        // that outlives the view does not keep the fragment alive.
        val adapter = LabelAdapter()
        adapter.callback = WeakLabelAdapterCallback(this)
        return@lazy adapter
    }
    private val sortAdapter: SortAdapter by lazy {
        val adapter = SortAdapter()
        adapter.callback = WeakSortAdapterCallback(this)
        return@lazy adapter
    }

    // 品牌 分类 属性
    private val filterAdapter: SearchLabelFilterAdapter by lazy{
        // This adapter takes the filter RecyclerView in its constructor, so it may only be touched
        // once the view binding exists. Its first access is in onViewCreated.
        val adapter = SearchLabelFilterAdapter(viewBinding.filterRecyclerView)
        adapter.callback = FilterAdapterCallback(this)
        return@lazy adapter
    }

    /**
     * One VirtualLayoutManager drives the delegate adapter, which stacks several adapters into a
     * single RecyclerView.
     */
    private val virtualLayoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(requireContext())
    }
    private val delegateAdapter by lazy { GWDDelegateAdapter(virtualLayoutManager) }

    // 排名
    private val rankAdapter: SearchResultRankAdapter by lazy {
        // Rank section. initRank supplies its data.
        val adapter = SearchResultRankAdapter()
        adapter.setCallback(WeakRankAdapterCallback(this))
        return@lazy adapter
    }

    // 搜索结果
    private val productAdapter: SearchResultProductAdapter by lazy {
        // Main product results. They are replaced on refresh and appended on load-more.
        val adapter = SearchResultProductAdapter()
        adapter.setCallback(WeakSearchProductAdapterCallback(this))
        return@lazy adapter
    }
    private val stkAdapter: SearchResultStkAdapter by lazy {
        val adapter = SearchResultStkAdapter()
        adapter.setCallback(WeakSearchStkProductAdapterCallback(this))
        return@lazy adapter
    }
    /**
     * Picking an entry in the below section writes it into the shared siteLiveData, so other
     * observers of CommonViewModel react to it.
     */
    private val belowAdapter by lazy {
        BelowAdapter().apply {
            setCallBack {
                commonViewModel.siteLiveData.value = it
            }
        }
    }

    // 值得买
    private val zdmAdapter: SearchEmptyAdapter by lazy {
        // Holds zdm products. Its item count also decides, in onResume and in the zdm observer,
        // whether the page counts as empty.
        val adapter = SearchEmptyAdapter()
        adapter.setCallback(WeakZDMProductAdapterCallback(this))
        return@lazy adapter
    }

    // 数据盒子
    private val topFilterAdapter: SearchResultTopFilterAdapter by lazy {
        val adapter = SearchResultTopFilterAdapter()
        adapter.callback = TopFilterAdapterCallback(this)
        return@lazy adapter
    }

    /**
     * Pages of the marketing box. Its list setter rebuilds one child fragment for each box.
     */
    private val boxViewPagerAdapter: HotFragmentViewPagerAdapter by lazy {
        HotFragmentViewPagerAdapter(this@SearchProductFragment)
    }

    /**
     * A single overlay reused by startLoading and finishLoading for the price-trend request and
     * for searchVM's loading flag.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(requireContext())
    }

    /**
     * Tag given to searchVM before each refresh. reloadNetData matches the same value to know that
     * a retry belongs to the search request.
     */
    private val requestTag = "searchResult"
    /**
     * Wires every list, pager and state view, then subscribes with observeViewModel last, so the
     * adapters are attached before any data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Labels scroll horizontally, with item spacing from the shared dimensions.
        viewBinding.labelRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.labelRecyclerView.adapter = labelAdapter
        viewBinding.labelRecyclerView.addItemDecoration(LinearSpacingItemDecorationNew(
            resources.getDimensionPixelSize(R.dimen.qb_px_8),
            resources.getDimensionPixelSize(R.dimen.qb_px_12),
            resources.getDimensionPixelSize(R.dimen.qb_px_12))
        )
        viewBinding.sortRecyclerView.adapter = sortAdapter

        viewBinding.filterRecyclerView.layoutManager = CenterLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        viewBinding.filterRecyclerView.addItemDecoration(LinearSpacingItemDecorationNew(
            resources.getDimensionPixelSize(R.dimen.qb_px_8),
            resources.getDimensionPixelSize(R.dimen.qb_px_12),
            resources.getDimensionPixelSize(R.dimen.qb_px_12)))
        viewBinding.filterRecyclerView.adapter = filterAdapter

        // Empty-state text and icon. The loading state shown below stays visible until the first
        // result or error observer hides it.
        viewBinding.statePageView.emptyPage.text2.text = "暂无搜索结果，去其他栏目看看或更换搜索词~"
        viewBinding.statePageView.emptyPage.imageView.setImageResource(R.mipmap.empty_icon)
        viewBinding.statePageView.interceptorClick()
        // Tapping the error page shows loading again and retries a full refresh with the same
        // request tag.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            searchVM.setRequestTag(requestTag)
            searchVM.refresh(false)
        }
        viewBinding.statePageView.show(StatePageView.State.loading)

        // The add order fixes the order of sections on screen: rank, products, stk, below and then
        // zdm.
        viewBinding.recyclerView.layoutManager = virtualLayoutManager
        viewBinding.recyclerView.adapter = delegateAdapter
        delegateAdapter.addAdapter(rankAdapter)
        delegateAdapter.addAdapter(productAdapter)
        delegateAdapter.addAdapter(stkAdapter)
        delegateAdapter.addAdapter(belowAdapter)
        delegateAdapter.addAdapter(zdmAdapter)

        viewBinding.expandRadioView.setCallback(WeakExpandRadioViewCallback(this))
        // The drawer opens only when the current search has drawer filters, and the drawerFilters
        // observer hides this button otherwise.
        viewBinding.tvFilter.setOnClickListener {
            if (searchVM.drawerFiltersLiveData.value?.isNotEmpty() == true) {
                commonViewModel.openDrawer()
            }
        }

        // Pull-to-refresh reruns the search with the request tag. Load-more asks the view model
        // for the next page, and its observers finish the gesture.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchVM.setRequestTag(requestTag)
                searchVM.refresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchVM.loadMore()
            }
        })

        // 数据盒子
        this.viewBinding.topFilterRecyclerView.layoutManager = LinearLayoutManager(requireContext(),
            LinearLayoutManager.HORIZONTAL, false)
        this.viewBinding.topFilterRecyclerView.addItemDecoration(LinearSpacingItemDecorationNew(
            this.resources.getDimensionPixelSize(R.dimen.qb_px_18),
            this.resources.getDimensionPixelSize(R.dimen.qb_px_13),
            0))
        this.viewBinding.topFilterRecyclerView.adapter = topFilterAdapter

        // On every global layout pass the pager is resized to the current page. createFragment
        // returns an already built fragment, so its view is null until that page has been created,
        // and then nothing happens.
        this.viewBinding.hotViewPager.viewTreeObserver.addOnGlobalLayoutListener {
            if (boxViewPagerAdapter.itemCount > 0) {
                updatePagerHeightForChild(boxViewPagerAdapter.createFragment(
                    viewBinding.hotViewPager.currentItem).view, viewBinding.hotViewPager)
            }
        }

        // On a page change the pager is resized for the new page, the top filter row is
        // highlighted, and the "more" link is shown only when that box reports hasMoreTag.
        this.viewBinding.hotViewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.d(TAG, "onPageSelected: onScrolled  页面切换了～")

                updatePagerHeightForChild(boxViewPagerAdapter.createFragment(position).view, viewBinding.hotViewPager)

                topFilterAdapter.currentItem = position
                if (boxViewPagerAdapter.list.isNullOrEmpty()) {
                    viewBinding.tvTopFilterMore.visibility = View.GONE
                } else {
                    viewBinding.tvTopFilterMore.visibility = if (boxViewPagerAdapter.list?.get(position)?.hasMoreTag() == true) View.VISIBLE else View.GONE
                }
            }
        })

        this.viewBinding.hotViewPager.adapter = boxViewPagerAdapter
        // Swiping is turned off, so pages change only through currentItem set in code.
        this.viewBinding.hotViewPager.isUserInputEnabled = false

        // Opens the hot product list for the current box. The size check stops an out-of-range
        // index when the list is shorter than currentItem or null.
        this.viewBinding.tvTopFilterMore.setOnClickListener {
            if ((boxViewPagerAdapter.list?.size ?: 0) > viewBinding.hotViewPager.currentItem) {
                // The box is converted to a HotBJGroup and its head is set to the search word
                // before the group is passed as the "filter" extra.
                val filter = boxViewPagerAdapter.list?.get(viewBinding.hotViewPager.currentItem)?.toHotBJGroup()
                filter?.head = this.word
                Log.d(TAG, "onViewCreated: $filter")
                val intent = Intent(requireContext(), HotProductListActivity::class.java)
                intent.putExtra("filter", filter)
                this.startActivity(intent)
            }
        }

        observeViewModel()
    }

    /**
     * 调整 ViewPager2 的高度以适应子元素的高度
     *
     * @param child 子元素（Fragment 的 View）
     * @param pager ViewPager2 实例
     */
    private fun updatePagerHeightForChild(child: View?, pager: ViewPager2) {
        // A fragment whose view is not created yet is skipped. The next layout pass or page change
        // tries again.
        if (child == null) return

        // Posting waits until the child has been laid out, so child.width is its real width when
        // it is measured.
        child.post {
            // Measuring with an exact width and an unspecified height gives the child's natural
            // content height. For example, a 1080 px wide page whose content needs 640 px measures
            // 640.
            child.measure(
                View.MeasureSpec.makeMeasureSpec(child.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // The layout params are reassigned only when the height differs. Setting them triggers
            // another layout and so another global layout callback, and this check stops that
            // cycle once the heights match.
            if (pager.layoutParams.height != child.measuredHeight) {
                val layoutParams = pager.layoutParams
                layoutParams.height = child.measuredHeight
                pager.layoutParams = layoutParams
            }
        }
    }

    /**
     * Shows the shared loading overlay on this fragment.
     */
    private fun startLoading() {
        loadingLayout.startLoading(this)
    }
    private fun finishLoading() {
        loadingLayout.dismiss()
    }

    /**
     * Subscribes with viewLifecycleOwner, so observers are dropped with the view and added again
     * if the view is recreated.
     */
    private fun observeViewModel() {
        // Both rank sources, this view model and the shared CommonViewModel, call initRank, which
        // chooses between them.
        searchVM.rankListLiveData.observe(viewLifecycleOwner) {
            initRank()
        }
        // Two observers here and below both set the filter row's visibility, so the one that emits
        // last decides.
        searchVM.labelFiltersLiveDataNew.observe(viewLifecycleOwner){
            filterAdapter.filterList = it
            viewBinding.filterRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        // The grid gets one span per sort option, so every option takes an equal share of a single
        // row. For example, 4 subitems give a 4-span grid.
        searchVM.sButtonLiveData.observe(viewLifecycleOwner) {
            sortAdapter.filter = it

            val itemCount = it?.subitems?.size ?: 0
            if (itemCount > 0) {
                viewBinding.sortRecyclerView.layoutManager = GridLayoutManager(requireContext(), it!!.subitems!!.size)
                viewBinding.sortRecyclerView.visibility = View.VISIBLE
            } else {
                viewBinding.sortRecyclerView.visibility = View.GONE
            }
        }
        searchVM.belowsLiveData.observe(viewLifecycleOwner) {
            belowAdapter.setBelows(it)
        }
        // Forwards this search's drawer filters to the shared model, which the drawer reads.
        searchVM.drawerFiltersLiveData.observe(viewLifecycleOwner) {
            commonViewModel.setDrawerFilters(it)

            viewBinding.tvFilter.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The divider shows only when drawer filters exist and the sort row has items, so it
            // depends on sButtonLiveData having filled sortAdapter first.
            viewBinding.viewSortLine.visibility = if (it.isNullOrEmpty() ||
                (!it.isNullOrEmpty() && sortAdapter.itemCount == 0)) View.GONE else View.VISIBLE
        }
        searchVM.radioFiltersLiveData.observe(viewLifecycleOwner) {
            viewBinding.filterRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // The value is treated as a one-shot event. Setting it back to null makes the observer run
        // again with null, which the let skips, and a re-subscribing view does not replay a stale
        // start or stop.
        searchVM.loaingLiveData.observe(viewLifecycleOwner) { started ->
            started?.let {
                if (started) {
                    startLoading()
                } else {
                    finishLoading()
                }
                searchVM.loaingLiveData.value = null
            }
        }
        // Marks the filter button selected when any filter is active. The tint list then colours
        // its drawable by that state.
        searchVM.hasFilterSelectedLiveData.observe(viewLifecycleOwner) {
            it?.let {
                viewBinding.tvFilter.isSelected = it
                viewBinding.tvFilter.compoundDrawableTintList = ContextCompat.getColorStateList(requireContext(), com.gallavan.app.search.R.drawable.search_filter_button_drawable_tint)
            }
        }

        // Updates a single product in place, without replacing the list.
        searchVM.coupoonItemLiveData.observe(viewLifecycleOwner) {
            productAdapter.updateItemProduct(it)
        }
        // 搜索接口
        searchVM.refreshProductsLiveData.observe(viewLifecycleOwner) {
            // A new search result ends both gestures, clears any earlier "no more data" flag,
            // scrolls to the top and replaces the products. The zdm section is then cleared so
            // that it does not mix with the new result.
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.recyclerView.scrollToPosition(0)
            productAdapter.setProducts(it)
            zdmAdapter.setDatSources(null) // 清空值得买
        }
        // On a failed refresh the products and the label row are cleared. Setting rWordsLiveData
        // to null runs the label observer, which hides the row.
        searchVM.refreshExceptionLiveData.observe(viewLifecycleOwner) {
            it?.let{
                productAdapter.setProducts(null)
                searchVM.rWordsLiveData.value = null
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                // A network error shows the retry page. Any other error shows the empty page and
                // also stops load-more.
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // Appends the next page. resetNoMoreData re-enables load-more after a page arrives.
        searchVM.loadMoreProductsLiveData.observe(viewLifecycleOwner){
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            productAdapter.addProducts(it)
        }
        searchVM.loadMoreExceptionLiveData.observe(viewLifecycleOwner) {
            it?.let{
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                // Only errors that are neither network nor verification errors end paging. Those
                // two kinds leave load-more enabled so that reloadNetData or the user can retry.
                if (!ExceptionManager.isNetErr(it) && !ExceptionManager.isVerificationException(
                        it
                    )
                ) {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // stk搜索接口
        searchVM.refreshStkProductsLiveData.observe(viewLifecycleOwner) {
            // The state page is hidden only for a non-empty stk list. An empty list leaves the
            // loading or empty page in place.
            if (!it.isNullOrEmpty()) {
                viewBinding.statePageView.hide()
            }
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            stkAdapter.setStkProducts(it)
        }
        searchVM.refreshStkProductExceptionLiveData.observe(viewLifecycleOwner) {
            it?.let{
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                // The error page appears only when the main product section is also empty, so stk
                // failures do not cover products that are already shown. The stk list is cleared
                // in every case.
                if (ExceptionManager.isNetErr(it) || ExceptionManager.isVerificationException(it)) { // 无网络
                    if (productAdapter.itemCount <= 0) {
                        viewBinding.statePageView.show(StatePageView.State.neterr)
                    }
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    if (productAdapter.itemCount <= 0) {
                        viewBinding.statePageView.show(StatePageView.State.empty)
                    }
                }
                stkAdapter.setStkProducts(null)
            }
        }
        // Appends stk results without resetting the no-more flag.
        searchVM.loadMoreStkProductsLiveData.observe(viewLifecycleOwner){
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.finishLoadMore()
            stkAdapter.addStkProducts(it)
        }
        searchVM.loadMoreStkProductExceptionLiveData.observe(viewLifecycleOwner) {
            it?.let{
                viewBinding.statePageView.hide()
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.smartRefreshLayout.finishLoadMore()
                if (!ExceptionManager.isNetErr(it) && !ExceptionManager.isVerificationException(
                        it
                    )
                ) {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
        // 值得买
        searchVM.getZDMProductsLiveData().observe(viewLifecycleOwner) {
            // Shows the zdm items together with the search word.
            viewBinding.statePageView.hide()
            zdmAdapter.setWord(word)
            zdmAdapter.setDatSources(it)

            // When neither products nor zdm items exist, a DataException is posted to the refresh
            // error stream, and the refreshException observer above shows the empty or error page.
            if (productAdapter.itemCount <= 0 && it.isNullOrEmpty()){
                searchVM.refreshExceptionLiveData.value = DataException()
            }
        }
        // 搜索词
        searchVM.rWordsLiveData.observe(viewLifecycleOwner) {
            // Copies the emitted labels into a new ArrayList, so the adapter does not hold the
            // list the view model emitted. A null value gives an empty list and a hidden row.
            val labels = mutableListOf<SearchLabel>()
            it?.forEach { label ->
                labels.add(label)
            }
            labelAdapter.labels = ArrayList(labels)
            viewBinding.labelRecyclerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // 营销数据盒子
        searchVM.boxFilterLiveData.observe(viewLifecycleOwner) { it ->
            topFilterAdapter.filter = it

            // The whole box area hides when there is no box filter. The tab row needs at least 2
            // subitems, so a box with one tab shows only its page.
            this.viewBinding.searchHotLayout.visibility = if (it == null) View.GONE else View.VISIBLE
            this.viewBinding.topFilterRecyclerView.visibility = if ((it?.subitems?.size ?: 0) < 2) View.GONE else View.VISIBLE
        }

        // Assigning the list rebuilds the pager's fragments through the adapter's setter.
        searchVM.boxListLiveData.observe(viewLifecycleOwner) {
            boxViewPagerAdapter.list = it

        }
        commonViewModel.rankListLiveData.observe(viewLifecycleOwner) {
            initRank()
        }
        // Hot labels chosen through the shared model are passed down to this fragment's search.
        commonViewModel.hotLabelLiveData.observe(viewLifecycleOwner) {
            searchVM.setHotLabel(it)
        }
        // Closes the expand view on request from the shared model, only while it is showing.
        commonViewModel.closeExpandViewLiveData.observe(viewLifecycleOwner) {
            if (it && viewBinding.expandRadioView.isShowing) {
                viewBinding.expandRadioView.dismiss()
            }
        }
    }

    /**
     * Picks the rank list to display. A non-empty shared list is filtered by this tab's site;
     * otherwise this view model's own rank list is used unfiltered.
     */
    private fun initRank() {

        val list = commonViewModel.rankListLiveData.value
        val cacheRanks = if (list.isNullOrEmpty()) {
            searchVM.rankListLiveData.value
        } else {
            val ranks = mutableListOf<RelateRank>()
            // With no site, or a site with an empty key, every shared rank is kept.
            if (site == null) {
                ranks.addAll(list)
            } else {
                if (TextUtils.isEmpty(site?.key)) {
                    ranks.addAll(list)
                } else if ("3" == site?.key) { // 京东
                    // Key "3" keeps only ranks with isJD, and key "83" only those with isTmall.
                    for (rank in list) {
                        if (rank.isJD) {
                            ranks.add(rank)
                        }
                    }
                } else if ("83" == site?.key) {
                    // 天猫
                    for (rank in list) {
                        if (rank.isTmall) {
                            ranks.add(rank)
                        }
                    }
                }
            }
            // Any other key matches no branch, so an empty list is passed. For example, site key
            // "25" gives no ranks.
            ranks
        }
        rankAdapter.setRanks(cacheRanks)
    }

    /**
     * Reloads only when nothing is displayed, then re-syncs drawer filters and pushes a tab event
     * for known site keys. Any other key pushes nothing.
     */
    override fun onResume() {
        super.onResume()

        // The default tab shares an activity-scoped view model, so it checks that model's cached
        // products instead of this fragment's adapters.
        if (isDefault) {
            val value = searchVM.refreshProductsLiveData.value
            if (value.isNullOrEmpty()) {
                viewBinding.statePageView.show(StatePageView.State.loading)
                searchVM.setRequestTag(requestTag)
                searchVM.refresh(false)
            }
        } else {
            // Other tabs refresh only when both the product and zdm sections are empty. A tab that
            // already shows results keeps them on resume.
            if (productAdapter.itemCount > 0 || zdmAdapter.itemCount != 0) {
            } else {
                viewBinding.statePageView.show(StatePageView.State.loading)
                searchVM.setRequestTag(requestTag)
                searchVM.refresh(false)
            }
        }
        // The drawer belongs to the activity-scoped model, so on resume it is pointed back at this
        // fragment's filters.
        commonViewModel.setDrawerFilters(searchVM.drawerFiltersLiveData.value)
        // 分 tab 埋点
        when (site?.key) {
            "1" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_AMAZON)
            "2" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_DANGDANG)
            "3" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_JD)
            "25" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_SUNING)
            "28" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_GUOMEI)
            "39" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_XIAOMIYP)
            "83" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_TB)
            "129" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_VIP)
            "223" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_KAOLA)
            "370" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_PDD)
            "zdm" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_ZKJX)
            "other" -> UMengCodePush.pushEvent(requireContext(), Event.SEARCH_RESULT_TAB_OF_OTHER)
        }
    }

    /**
     * Forwards a category choice. Deselecting clears the category by passing null.
     */
    override fun selectFilterOfCategory(
        parent: SearchFilterItem?,
        child: SearchFilterItem?,
        isSelected: Boolean
    ) {
        // The isAdded check keeps a detached fragment from touching its view model. Any exception,
        // such as a failed cast of child to FilterItem, is caught and only printed.
        try {
            if (isAdded) {
                searchVM.setSelectedCategory(
                    if (isSelected) {
                        child as FilterItem?
                    } else {
                        null
                    }
                )
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the category path, but for the brand filter.
     */
    override fun selectFilterOfBrand(
        parent: SearchFilterItem?,
        child: SearchFilterItem?,
        isSelected: Boolean
    ) {
        try {
            if (isAdded) {
                searchVM.setBrand(
                    if (isSelected) {
                        child as FilterItem?
                    } else {
                        null
                    }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attributes may hold several values, so selecting adds the parent and child pair and
     * deselecting removes that pair.
     */
    override fun selectFilterOfAttr(
        parent: SearchFilterItem?,
        child: SearchFilterItem?,
        isSelected: Boolean
    ) {
        try {
            if (isAdded) {
                if (isSelected) {
                    searchVM.putAttr(parent, child)
                } else {
                    searchVM.removeAttr(parent, child)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parent range and the chosen child are set together, or both cleared when deselected.
     */
    override fun selectFilterOfPriceRange(
        parent: SearchFilterItem?,
        child: SearchFilterItem?,
        isSelected: Boolean
    ) {
        try {
            if (isAdded) {
                searchVM.setPriceRangeFilter(
                    if (isSelected) { parent } else { null },
                    if (isSelected) { child } else { null }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears every filter in the view model, only while the fragment is attached.
     */
    override fun resetFilter() {
        try {
            if (isAdded)
                searchVM.resetFilter()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called after a verification step, with the tag of the request that needs retrying.
     */
    override fun reloadNetData(tag: String?) {
        super.reloadNetData(tag)

        if (!isAdded) {
            return
        }
        // Tag "list" belongs to the price-trend request. The counter allows one automatic retry,
        // and the success callback resets it. For example, click sets 0, the first reload gives 1
        // and retries, and a second reload without success gives 2 and is skipped.
        if (tag == "list") {
            verificationCount++
            if (clickIconProduct is QWProduct && verificationCount <= 1) {
                loadItemPriceTrendData(clickIconProduct as QWProduct)
            }
        } else if (tag == requestTag) {
            // A search retry re-runs whichever call last failed. A stored refresh error wins over
            // a load-more error, and both values stay in place here.
            searchVM.setRequestTag(requestTag)
            if (searchVM.refreshExceptionLiveData.value != null) {
                searchVM.refresh(false)
            } else if (searchVM.loadMoreExceptionLiveData.value != null) {
                searchVM.loadMore()
            }
        }
    }

    /**
     * Counts verification retries for the price-trend request. Icon clicks and successful
     * responses reset it to 0.
     */
    private var verificationCount = 0
    /**
     * Requests price-trend data for the list dialog under tag "list", the tag reloadNetData
     * checks. Success resets the counter and shows the dialog, and failure only hides the loading
     * overlay.
     */
    private fun loadItemPriceTrendData(product: QWProduct) {
        startLoading()
        val dlPro = GoRouter.getInstance().getService(
            IProductDetailProvider::class.java
        )
        dlPro?.requestListDialogPriceTrend(
            "list", product, null, false, true, true, { it ->
                verificationCount = 0
                finishLoading()
                showItemProductDialog(it as QWProduct)
            }
        ) {
            finishLoading()
        }
    }

    /**
     * Shows the price-trend dialog only for the product clicked last and only once its sames data
     * has loaded.
     */
    private fun showItemProductDialog(product: QWProduct) {
        // 显示最新比价神器
        if (product != clickIconProduct) {
            // A late response for a product that is no longer the clicked one is dropped.
            return
        }
        if (!product.isSamesLoaded) {
            return
        }

        this.finishLoading()
        this.dialogProduct = product
        // The from-page label is "搜索", with the site name appended after "——" when a site is set.
        val detailParam = DetailParam.Builder().setProduct(product)
            .setFromPage(if (this.site == null) "搜索" else "搜索——" + this.site!!.name)
            .setEventId(
                "800014", "800015", null,
                "800024"
            ).build()
        val data = IDetailProvider.DialogData()
        data.setCloseId("800026")
            .setShowPriceTrendId("800027")
            .setShowProductsId("800028")
            .setEmptyId("800033")
            .setClickFollowId("800029")
            .setClickBuyId("800030")
            .setClickItemProductId("800031")
            .setClickMoreProductId("800032")
        val dlPro =
            GoRouter.getInstance().getService(IDetailProvider::class.java)
        // Opens the dialog with request code 1002. Each override below calls its default
        // implementation and then pushes its own event.
        dlPro?.showItemProductDialog(this.activity, data,
            product, detailParam, 1002, object : IDetailProvider.ListPriceTrendDialogCallback {
                override fun onClickBuy(buyInProduct: Product) {
                    super.onClickBuy(buyInProduct)
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_CLICK_BUY
                    )
                }

                override fun onClickListProductItem(samesProduct: Product) {
                    super.onClickListProductItem(samesProduct)
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_CLICK_ITEM_SAMES
                    )
                }

                override fun onClickMoreListProducts() {
                    super.onClickMoreListProducts()
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_CLICK_SAMES_MORE
                    )
                }

                // This override does not call the default. A logged-in user toggles the follow
                // state, and anyone else is sent to login with request code 1000. The collection
                // event is pushed in both cases.
                override fun onClickFollow(product: Product) {
                    if (userHasLogin()) {
                        val provider =
                            GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                        // On success the dialog is shown again with the updated product, and this
                        // still has to pass the clickIconProduct check in showItemProductDialog.
                        provider?.toggleFollow(product, null, product.from, { followProduct ->
                            showItemProductDialog(followProduct as QWProduct)
                        }, {
                            // The failure message depends on the product's current isCollected
                            // flag.
                            if (product.isCollected) {
                                GWDToastNew.make(requireActivity(), "降价提醒失败！").show()
                            } else {
                                GWDToastNew.make(requireActivity(), "取消提醒失败！").show()
                            }
                        })
                    } else {
                        RouterManager.shared().login(activity, 1000, null)
                    }
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_CLICK_COLLECTION
                    )
                }

                override fun onCloseDialog() {
                    super.onCloseDialog()
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_CLOSE
                    )
                }

                override fun onToggleTabOfPriceTrend() {
                    super.onToggleTabOfPriceTrend()
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_TAB_OF_PRICE
                    )
                }

                override fun onToggleTabOfSames() {
                    super.onToggleTabOfSames()
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_TAB_OF_SAMES
                    )
                }

                override fun onShowEmptyState() {
                    super.onShowEmptyState()
                    UMengCodePush.pushEvent(
                        requireContext(),
                        Event.SEARCH_RESULT_ITEM_PRICE_TREND_DIALOG_EMPTY
                    )
                }
            })
    }


    /**
     * Label taps select the label in the shared model, scoped to this fragment's site.
     */
    private class WeakLabelAdapterCallback internal constructor(context: SearchProductFragment): LabelAdapter.Callback {

        private val weakReference = WeakReference(context)

        override fun onClickItemRWord(label: SearchLabel) {
            weakReference.get()?.commonViewModel?.putSelectLabel(label, weakReference.get()?.site)

            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SEARCH_RESULT_CLICK_ITEM_LABEL)
        }
    }

    /**
     * A sort choice goes to this fragment's view model and records commit "800017".
     */
    private class WeakSortAdapterCallback internal constructor(context: SearchProductFragment): SortAdapter.Callback {
        private val weakReference = WeakReference(context)

        override fun onClickItemSort(filter: FilterItem?) {
            weakReference.get()?.let {
                it.searchVM.setSort(filter)
                UMengUtil.getInstance(it.context).commit("800017")
            }

            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SEARCH_RESULT_CLICK_ITEM_SORT)
        }

    }

    /**
     * Pushes a JD or Tmall event according to the rank's flags, then opens the rank through the
     * product detail provider whenever the fragment is still alive.
     */
    private class WeakRankAdapterCallback internal constructor(context: SearchProductFragment): SearchResultRankAdapter.Callback {
        private val weakReference = WeakReference(context)

        override fun onClickItemRank(rank: RelateRank?) {
            weakReference.get()?.let {
                if (rank != null && rank.isJD) {
                    UMengUtil.getInstance(it.context).commit("800041")
                    UMengCodePush.pushEvent(it.requireContext(), Event.SEARCH_RESULT_CLICK_RANK_OF_JD)
                } else if (rank != null && rank.isTmall) {
                    UMengUtil.getInstance(it.context).commit("800042")
                    UMengCodePush.pushEvent(it.requireContext(), Event.SEARCH_RESULT_CLICK_RANK_OF_TMALL)
                }
                val dlPro = GoRouter.getInstance().getService(IProductDetailProvider::class.java)
                dlPro?.startRank(it.requireContext(), rank, null)
            }
        }
    }

    /**
     * Handles taps on the product section: promotions, product details, zdm promotions and the
     * price-trend icon.
     */
    private class WeakSearchProductAdapterCallback internal constructor(context:SearchProductFragment): SearchResultProductAdapter.Callback {
        private val weakReference = WeakReference(context)

        override fun onClickItemPromo(promo: Promo?) {
            // Promotions without a URL are ignored.
            if (promo == null || TextUtils.isEmpty(promo.getUrl())) { // invalid
                return
            }
            // 优惠跳转
            weakReference.get()?.let {
                UMengUtil.getInstance(it.context).commit("800023")
                // A promo with a position is opened with its URL, site id and position through
                // openUrlTransformIfNeed. Without a position the URL is opened directly.
                if (!TextUtils.isEmpty(promo.getP())) {
                    val param = UrlRouterManager.Param()
                        .setSurl(promo.getUrl())
                        .setMarket(promo.getSiteId())
                        .setPosition(promo.getP())
                    UrlRouterManager.getInstance()
                        .openUrlTransformIfNeed(it.requireActivity(), param)
                } else {
                    UrlRouterManager.getInstance().openUrl(it.requireActivity(), promo.getUrl())
                }
            }
        }

        override fun onClickItemProduct(
            product: Product?,
            adapter: SearchResultProductAdapter?,
            position: Int
        ) {
            // 跳转商品详情
            var detailParam: DetailBaseParam? = null
            // zdm products open the zdm detail page, and all other products open the search detail
            // page. Both use the same from-page label and event ids.
            if (product != null) {
                weakReference.get()?.let {
                    if (product is ZDMProduct) {
                        detailParam = ZDMDetailParam.Builder()
                            .setProduct(product)
                            .setFromPage(if (it.site == null) "搜索" else "搜索——" + it.site!!.name)
                            .setEventId(
                                "800014",
                                "800015",
                                null,
                                "800024"
                            ).build()
                        val routerManager = RouterManager.shared()
                        routerManager.zdmProductDetail(
                            it.requireActivity(),
                            detailParam,
                            null
                        )
                    } else {
                        detailParam = DetailParam.Builder()
                            .setProduct(product)
                            .setFromPage(if (it.site == null) "搜索" else "搜索——" + it.site!!.name)
                            .setEventId(
                                "800014",
                                "800015",
                                null,
                                "800024"
                            ).build()
                        val routerManager = RouterManager.shared()
                        routerManager.searchProductDetail(
                            it.requireActivity(),
                            detailParam,
                            null
                        )
                    }
                    UMengUtil.getInstance(it.requireContext()).commit("800013")
                }
            }

            // These events are pushed even when the product is null or the fragment is gone.
            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SEARCH_RESULT_CLICK_ITEM_PRODUCT)
            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), weakReference.get()?.eventOfCopyTextClickData)
        }

        /**
         * Opens the detail page for a zdm promotion, with the same from-page label as products.
         */
        override fun onClickItemZDMPromo(zdmPromo: ZDMPromo?) {
            weakReference.get()?.let {
                val detailParam = ZDMDetailParam.Builder()
                    .setZDMPromo(zdmPromo)
                    .setFromPage(if (it.site == null) "搜索" else "搜索——" + it.site!!.name)
                    .setEventId(
                        "800014",
                        "800015",
                        null,
                        "800024"
                    ).build()
                val routerManager = RouterManager.shared()
                routerManager.zdmPromoDetail(it.requireActivity(), detailParam, null)
            }
        }

        override fun onClickItemPriceTrend(product: QWProduct?) {
            weakReference.get()?.let {
                // 比价神器
                it.clickIconProduct = product
                // clickIconProduct is set before loading so that showItemProductDialog accepts the
                // response. The retry counter is reset for the new click.
                UMengUtil.getInstance(it.requireContext()).commit("800025")
                it.verificationCount = 0
                if (product != null) {
                    it.loadItemPriceTrendData(product)
                }
            }

            UMengCodePush.pushEvent(weakReference.get()?.requireContext(), Event.SEARCH_RESULT_ITEM_CLICK_PRICE_TREND_ICON)
        }
    }

    /**
     * Handles taps on the stk section. Product taps always open the search detail page.
     */
    private class WeakSearchStkProductAdapterCallback internal constructor(context: SearchProductFragment): SearchResultStkAdapter.Callback {
        private val weakReference = WeakReference(context)

        override fun onClickItemProduct(
            product: Product?,
            adapter: SearchResultStkAdapter?,
            position: Int
        ) {
            // 跳转商品详情
            product?.let {
                weakReference.get()?.let { fragment ->
                    val detailParam = DetailParam.Builder()
                        .setProduct(product)
                        .setFromPage(if (fragment.site == null) "搜索" else "搜索——" + fragment.site!!.name)
                        .setEventId(
                            "800014",
                            "800015",
                            null,
                            "800024"
                        ).build()
                    val routerManager = RouterManager.shared()
                    routerManager.searchProductDetail(fragment.requireActivity(), detailParam, null)
                    UMengUtil.getInstance(fragment.requireContext()).commit("800013")
                }
            }
        }

        /**
         * Same price-trend flow as the product section: it stores the clicked product, resets the
         * counter and loads.
         */
        override fun onClickItemPriceTrend(product: QWProduct?) {
            weakReference.get()?.let {
                // 比价神器
                it.clickIconProduct = product
                UMengUtil.getInstance(it.context).commit("800025")
                it.verificationCount = 0
                it.loadItemPriceTrendData(product!!)
            }

        }

    }

    /**
     * Handles the zdm section: item taps open zdm details, and the "more" tap opens the home page.
     */
    private class WeakZDMProductAdapterCallback internal constructor(context: SearchProductFragment): SearchEmptyAdapter.Callback {

        private val weakReference = WeakReference(context)

        override fun onClickItemZDMProduct(product: ZDMProduct?) {
            // 跳转值值得买商品详情
            weakReference.get()?.let {
                // The from-page is plain "搜索" here, and no event ids are set, unlike the product
                // paths.
                UMengUtil.getInstance(it.context).commit("800038")
                val detailParam = ZDMDetailParam.Builder()
                    .setProduct(product)
                    .setFromPage("搜索")
                    .build()
                val routerManager = RouterManager.shared()
                routerManager.zdmProductDetail(it.requireActivity(), detailParam, null)
            }
        }

        /**
         * Opens the home page scrolled to the zdm list, with the position set to the number of zdm
         * items shown. For example, 6 items give position 6. Nothing happens when the list is
         * empty.
         */
        override fun onClickZDMMore() {
            // 跳转值得买首页
            weakReference.get()?.let {
                val zdmProducts = it.zdmAdapter.zdmProducts
                if (zdmProducts.isNullOrEmpty())
                    return
                val scrollPosition = zdmProducts.size
                val appParam = AppParam.Builder()
                    .setZDMScrollPosition(scrollPosition)
                    .build()
                RouterManager.shared().appHomePage(it.requireContext(), appParam, null)
            }
        }
    }

    /**
     * Relays picks from the expand view to searchVM. Brand and attribute picks are handled, and
     * show and plain filter picks do nothing.
     */
    private class WeakExpandRadioViewCallback internal constructor(context: SearchProductFragment): ExpandRadioView.Callback {
        private val weakReference = WeakReference(context)

        override fun onShow() {
        }

        /**
         * Clearing the expand state keeps the filter row in step with the closed view.
         */
        override fun onDismiss() {
            weakReference.get()?.let {
                it.filterAdapter?.clearExpand()
            }
        }

        override fun onClickItemFilter(
            parent: SearchFilterItem?,
            child: SearchFilterItem?,
            isSelected: Boolean
        ) {
        }

        /**
         * A brand pick sets or clears the brand in searchVM, just as selectFilterOfBrand does.
         */
        override fun onClickItemBrand(
            parent: SearchFilterItem?,
            child: SearchFilterItem?,
            isSelected: Boolean
        ) {
            super.onClickItemBrand(parent, child, isSelected)
            weakReference.get()?.let {
                it.searchVM.setBrand(
                    if (isSelected) child as FilterItem? else null
                )
                // The first filter interaction records "800021" once, and isClickFilters then
                // blocks further commits.
                if (!it.isClickFilters) {
                    UMengUtil.getInstance(it.context).commit("800021")
                    it.isClickFilters = true
                }
            }
        }

        override fun onClickItemAttr(
            parent: SearchFilterItem?,
            child: SearchFilterItem?,
            isSelected: Boolean
        ) {
            // Adds or removes the attribute pair in searchVM, just as selectFilterOfAttr does.
            super.onClickItemAttr(parent, child, isSelected)
            weakReference.get()?.let {
                if (isSelected) {
                    it.searchVM.putAttr(parent, child)
                } else {
                    it.searchVM.removeAttr(parent, child)
                }
                if (!it.isClickFilters) {
                    UMengUtil.getInstance(it.context).commit("800021")
                    it.isClickFilters = true
                }
            }
        }
    }

    /**
     * Pages for the marketing boxes. Fragments are built ahead of time and kept in fragmentList,
     * so createFragment hands back the same instance each time.
     */
    private class HotFragmentViewPagerAdapter(fragment: SearchProductFragment): FragmentStateAdapter(fragment) {

        /**
         * The weak reference lets page callbacks reach the outer fragment without holding it.
         */
        private val weakReference = WeakReference(fragment)
        /**
         * Each assignment rebuilds every page from the new boxes and notifies the pager. A null
         * list leaves no pages.
         */
        var list: ArrayList<SearchResultBox>? = null
            set(value) {
                // The list property is declared before fragmentList, which is safe because the
                // setter runs only after construction.
                field = value
                fragmentList.clear()
                field?.forEach {
                    // Picking an item in a page selects that box item in the shared model, scoped
                    // to this fragment's site.
                    this.fragmentList.add(
                        SearchResultHotBJFragment.newInstance(it, object: SearchResultHotBJFragment.Callback{
                            override fun onClickItemFilter(item: HotBJGroup.Item,) {
                                weakReference.get()?.let {
                                    it.commonViewModel.selectSlineBox(item, it.site)
                                }
                            }
                        })
                    )
                }
                // A full change notification, because every page fragment has just been replaced.
                notifyDataSetChanged()
            }

        private val fragmentList = arrayListOf<Fragment>()
        /**
         * One page per built fragment.
         */
        override fun getItemCount(): Int {
            return fragmentList.size
        }

        /**
         * Returns the prebuilt instance. The pager-height code in the fragment relies on this to
         * read the view of the page already shown.
         */
        override fun createFragment(position: Int): Fragment {
            return fragmentList[position]
        }

        /**
         * IDs come from the fragment's identity-based hashCode, so a rebuilt list gets new IDs and
         * the pager drops the old fragments.
         */
        override fun getItemId(position: Int): Long {
            return fragmentList[position].hashCode().toLong()
        }

        /**
         * Must agree with getItemId so the pager can tell whether a saved page still exists after
         * the list changes.
         */
        override fun containsItem(itemId: Long): Boolean {
            return fragmentList.any { it.hashCode().toLong() == itemId }
        }

    }
}

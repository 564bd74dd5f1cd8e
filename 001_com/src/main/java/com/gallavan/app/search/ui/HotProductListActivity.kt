/*
 * Shows a screen of hot price-comparison products for one group passed in the intent, with a row
 * of filters above a two-column product grid. User actions go to a HotViewModel as intents: filter
 * taps, pull-to-refresh, load-more and retrying from the error page. The screen is redrawn from
 * two flows the view model exposes, the list state and the loading-logo state. The filter and
 * product adapters hold what is on screen and report taps through callbacks. A filter tap becomes
 * a Sort intent, and a product tap opens a detail page with the item serialized as JSON. Both flow
 * collectors are launched in onCreate before the InitData intent is sent.
 */
package com.gallavan.app.search.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.search.bean.HotBJGroup
import com.gallavan.app.search.databinding.SearchActivityHotProductListBinding
import com.gallavan.app.search.databinding.SearchHotProductListAdapterItemProductBinding
import com.gallavan.app.search.databinding.SearchHotProductListFilterOfTextBinding
import com.gallavan.app.search.databinding.SearchHotProductListFilterOfToggleBinding
import com.gallavan.app.search.vm.HotViewModel
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.gson.GsonManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDLoadingLayout
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.GridItemDecoration
import com.gallavan.core.exception.ExceptionManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.ref.WeakReference
import java.util.ArrayList
import kotlinx.coroutines.launch

class HotProductListActivity : BaseActivity<SearchActivityHotProductListBinding>() {
    /**
     * Built directly on first access and held by this activity instance; every intent below goes
     * through it.
     */
    private val viewModel: HotViewModel by lazy {
        HotViewModel()
    }
    /**
     * The callback sends the tapped top-level filter and the child chosen under it (which may be
     * null) as a Sort intent, so the view model reloads the list with that sort.
     */
    private val filterAdapter: FilterAdapter by lazy {
        FilterAdapter().apply {
            callback = object: FilterAdapter.Callback {
                override fun onClickItemFilter(parent: FilterItem?, child: FilterItem?) {
                    viewModel.sendUIIntent(SearchHotListIntent.Sort(parent, child))
                }
            }
        }
    }
    /**
     * Serializes the whole tapped item to JSON with Gson and passes it inside a DetailParam to the
     * hot-product detail route, with null as the last argument.
     */
    private val productAdapter: ProductAdapter by lazy {
        ProductAdapter().apply {
            callback = object : ProductAdapter.Callback {
                override fun onClickItem(item: HotBJGroup.Item) {
                    val param = DetailParam()
                    param.json = GsonManager.getGson().toJson(item)
                    RouterManager.shared().searchHotProductDetail(this@HotProductListActivity, param, null)
                }
            }
        }
    }
    /**
     * Overlay shown and dismissed only by the loadingState collector in onCreate.
     */
    private val loadingLayout: GWDLoadingLayout by lazy {
        GWDLoadingLayout(this)
    }

    /**
     * Kept after onCreate so that a retry from the error page can resend InitData with the same
     * wordKey.
     */
    private var hotBJGroup: HotBJGroup? = null

    override fun createViewBinding(): SearchActivityHotProductListBinding {
        return SearchActivityHotProductListBinding.inflate(layoutInflater)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.isDarkFont(this, true)
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView?.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text2.text = "暂无搜索结果，去其他栏目看看或更换搜索词~"
        // Retry switches back to the loading page and repeats the initial load; if no group was
        // passed in the intent, wordKey is null.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.sendUIIntent(SearchHotListIntent.InitData(hotBJGroup?.wordKey))
        }
        // Both gestures only send intents; their spinners are stopped when the next
        // DataLoadFinished state arrives.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.sendUIIntent(SearchHotListIntent.RefreshData)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.sendUIIntent(SearchHotListIntent.LoadMoreData)
            }
        })

        // Filters sit three to a row and products two to a row, with spacing set by the grid
        // decoration.
        viewBinding.filterRecyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.filterRecyclerView.adapter = filterAdapter
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        viewBinding.recyclerView.addItemDecoration(
            GridItemDecoration(
            2, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_9), resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), 0, 0,
            resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12), resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12))
        )
        viewBinding.recyclerView.adapter = productAdapter
        // Shows the loading page before any state arrives, so the list area is not blank while the
        // first load runs.
        viewBinding.statePageView.show(StatePageView.State.loading)

        // Collected in lifecycleScope, so this collector stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.state.collect {
                when(it) {
                    is SearchHotListUiState.INIT -> {
                        Log.d(TAG, "lifecycleScope onCreate: 初始化")
                        viewBinding.statePageView.show(StatePageView.State.loading)
                    }
                    is SearchHotListUiState.DataLoadFinished -> {
                        // Every finished load hides the state page and stops both the refresh and
                        // the load-more indicator, whichever one was running; a first-page error
                        // below shows the state page again.
                        viewBinding.statePageView.hide()
                        viewBinding.smartRefreshLayout.finishLoadMore()
                        viewBinding.smartRefreshLayout.finishRefresh()
                        Log.d(TAG, "lifecycleScope onCreate: 数据加载完成")

                        // The filter row is replaced only when the state carries a filter; it is
                        // hidden when the filter has no subitems.
                        if (it.withFilter) {
                            //更新 filter
                            filterAdapter.filter = it.filter
                            viewBinding.filterRecyclerView.visibility = if (filterAdapter.itemCount > 0) View.VISIBLE else View.GONE
                        }

                        //更新 product list
                        if (it.exception != null) {
                            // A failed first page shows the network-error page for network
                            // exceptions and the empty page otherwise. A failed later page keeps
                            // the current list, and in both cases load-more is marked as having no
                            // more data.
                            if (it.isFirstPage) {
                                if (ExceptionManager.isNetErr(it.exception)) {
                                    viewBinding.statePageView.show(StatePageView.State.neterr)
                                } else {
                                    viewBinding.statePageView.show(StatePageView.State.empty)
                                }
                            }
                            viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            if (it.isFirstPage) {
                                // On a successful first page, resetNoMoreData turns load-more back
                                // on after an earlier failure. The list then scrolls to the top
                                // and is replaced, while later pages are appended.
                                viewBinding.smartRefreshLayout.resetNoMoreData()
                                viewBinding.recyclerView.scrollToPosition(0)
                                productAdapter.products = it.dataList
                            } else {
                                productAdapter.addProducts(it.dataList)
                            }
                        }
                    }
                    else -> {
                        Log.d(TAG, "lifecycleScope onCreate: 其他")
                    }
                }
            }
        }

        lifecycleScope.launch {
            // Drives the full-screen loading overlay separately from the state page.
            viewModel.loadingState.collect {
                when(it) {
                    is LoadingLogoUiState.Loading -> {
                        loadingLayout.startLoading(this@HotProductListActivity)
                    }
                    is LoadingLogoUiState.Finished -> {
                        loadingLayout.dismiss()
                    }
                }
            }
        }

        // The group comes from the "filter" extra and may be null; InitData then gets a null
        // wordKey.
        val group = intent.getParcelableExtra<HotBJGroup>("filter")
        hotBJGroup = group

        viewModel.sendUIIntent(SearchHotListIntent.InitData(group?.wordKey))

        // With head "手机" the title reads "热门比价：手机"; with no group or no head it stays "热门比价".
        viewBinding.tvActionTitle.text = if(group?.head == null) "热门比价" else "热门比价：${hotBJGroup?.head}"
    }

    /**
     * Shows one cell per subitem of the current filter. A subitem with more than two children gets
     * the toggle layout, and any other subitem gets the plain text layout.
     */
    private class FilterAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        interface Callback {
            fun onClickItemFilter(parent: FilterItem?, child: FilterItem?)
        }

        companion object {
            private const val TYPE_TEXT = 0x01
            private const val TYPE_TOGGLE = 0x02
        }

        var callback: Callback? = null

        /**
         * Every assignment redraws all cells, whether it comes from a new state or from a holder
         * changing the selection.
         */
        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * For example, a subitem with 3 children gives TYPE_TOGGLE, while one with 2 children or
         * none gives TYPE_TEXT.
         */
        override fun getItemViewType(position: Int): Int {
            val count = filter?.subitems?.get(position)?.subitems?.size ?: 0
            if (count > 2){
                return TYPE_TOGGLE
            }
            return TYPE_TEXT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_TOGGLE) {
                val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_hot_product_list_filter_of_toggle, parent, false)
                return FilterToggleViewHolder(this, itemView)
            } else {
                val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_hot_product_list_filter_of_text, parent, false)
                return FilterTextViewHolder(this, itemView)
            }
        }

        override fun getItemCount(): Int {
            return filter?.subitems?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is FilterTextViewHolder) {
                holder.bindView(position)
            } else if (holder is FilterToggleViewHolder){
                holder.bindView(position)
            }
        }

        /**
         * Holds the adapter through a WeakReference; if the adapter is gone, binding and clicks do
         * nothing.
         */
        private class FilterTextViewHolder(adapter: FilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = SearchHotProductListFilterOfTextBinding.bind(itemView)

            fun bindView(position: Int) {
                // Returns early when the filter or its subitems are null, leaving the recycled
                // view as it was.
                val item = weakReference.get()?.filter?.subitems?.get(position) ?: return

                val isSelected = weakReference.get()?.filter?.hasCheckedSub(item) ?: false
                viewBinding.tvTitle.text = item.name
                viewBinding.tvTitle.isSelected = isSelected

                // A click acts only on an item that was not selected when bound; tapping the
                // selected item does nothing. Each notifyDataSetChanged rebinds the holders, so
                // this captured flag is refreshed.
                itemView.setOnClickListener {
                    if (!isSelected) {
                        weakReference.get()?.filter?.singleToggleChild(item, true)
                        weakReference.get()?.notifyDataSetChanged()
                        // Reports the tapped item together with its last child, or null if it has
                        // no children; with children [a, b], b is sent.
                        weakReference.get()?.callback?.onClickItemFilter(item, if (item.hasChilds()) item.subitems[item.subitems!!.size - 1] else null)
                    }
                }
            }
        }

        /**
         * Holds the adapter weakly, like the text holder, and shows a sort control that can pick
         * one of several children.
         */
        private class FilterToggleViewHolder(adapter: FilterAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = SearchHotProductListFilterOfToggleBinding.bind(itemView)

            fun bindView(position: Int) {
                val item = weakReference.get()?.filter?.subitems?.get(position) ?: return
                val ischange = weakReference.get()?.filter?.hasCheckedSub(item) ?: false

                // A recycled view may still show an earlier selection, so the control is reset
                // whenever this item has no checked child.
                if (ischange == false){
                    viewBinding.sortTv?.reset()
                }
                viewBinding.sortTv?.setSort(item)

                // A null child from the control unchecks the item and any other value checks it;
                // the whole list is then redrawn and the pair is reported.
                viewBinding.sortTv?.setCallback { item_Sub ->
                    if (item_Sub == null){
                        weakReference.get()?.filter?.singleToggleChild(item, false)
                    }else {
                        weakReference.get()?.filter?.singleToggleChild(item, true)
                    }
                    weakReference.get()?.notifyDataSetChanged()
                    weakReference.get()?.callback?.onClickItemFilter(item, item_Sub)
                }
            }
        }
    }

    /**
     * Holds the product list and appends later pages in place rather than replacing them.
     */
    private class ProductAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        interface Callback {
            fun onClickItem(item: HotBJGroup.Item)
        }

        var callback: Callback? = null

        /**
         * Replacing the list redraws all cells; first pages use this and later pages use
         * addProducts.
         */
        var products: ArrayList<HotBJGroup.Item>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        fun addProducts(list: ArrayList<HotBJGroup.Item>?) {
            // Null or empty pages are ignored, so nothing is inserted.
            if (list.isNullOrEmpty()) {
                return
            }

            // If the current list is null or empty, a fresh list is assigned through the setter,
            // which already redraws everything.
            if (products.isNullOrEmpty()) {
                products = ArrayList()
            }

            // The inserted range starts at the old size: with 20 shown and 10 added, positions 20
            // to 29 are announced.
            val start = products?.size ?: 0
            products?.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(com.gallavan.app.search.R.layout.search_hot_product_list_adapter_item_product, parent, false)
            return ProductViewHolder(this, itemView)
        }

        override fun getItemCount(): Int {
            return products?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ProductViewHolder) {
                holder.bindView(position)
            }
        }

        /**
         * Holds the adapter weakly and reads the item by position when binding.
         */
        private class ProductViewHolder(adapter: ProductAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

            private val weakReference = WeakReference(adapter)
            private val viewBinding = SearchHotProductListAdapterItemProductBinding.bind(itemView)

            fun bindView(position: Int) {
                val item = weakReference.get()?.products?.get(position) ?: return
                item.toQWProduct()

                ImageUtil.shared().load(viewBinding.ivImage, item.imageUrl)
                viewBinding.tvTitle.text = item.title

                // The price uses the symbol from GWDHelper.getSymbol(null).
                viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(null), item.price)
                // The formatted count gets the "评论" suffix; a null reviewCount gives null text.
                viewBinding.tvCount.text = item.reviewCount?.let { GWDHelper.formatCount10000(it) + "评论" }

                // The listener captures this bound item, so a click reports the product currently
                // shown in the cell.
                itemView.setOnClickListener {
                    weakReference.get()?.callback?.onClickItem(item)
                }
            }
        }
    }

}

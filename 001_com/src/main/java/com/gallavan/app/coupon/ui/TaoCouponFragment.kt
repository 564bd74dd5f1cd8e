/*
 * Shows one tab of a coupon product list. It copies the tab, search word and first-page flag from
 * the arguments into a fragment-scoped ViewModel, then builds a sort bar, a category pager and a
 * two-column product grid. Grid content arrives through that ViewModel's LiveData: a refresh
 * replaces the list, a load-more appends to it, and errors either switch the state page or end the
 * loading indicator. Pull-to-refresh, load-more, sort clicks and category clicks call back into
 * the fragment through weak references. App bar collapse changes are passed to an activity-scoped
 * ViewModel, and onResume starts the first load while the list is empty.
 */
package com.gallavan.app.coupon.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrarix.router.callback.GoCallback
import com.dalrarix.router.model.Card
import com.google.android.material.appbar.AppBarLayout
import com.gallavan.app.coupon.R
import com.gallavan.app.coupon.TaoCouponListAdapter
import com.gallavan.app.coupon.TaoCouponViewModel
import com.gallavan.app.coupon.databinding.CouponFragmentTaoCouponBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.model.LookedManager
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseFragment
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.AppBarStateChangeListener
import com.gallavan.core.view.CategoryPagerView
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import java.lang.ref.WeakReference

class TaoCouponFragment : BaseFragment<CouponFragmentTaoCouponBinding>() {


    /**
     * Argument keys are used both by newInstance when writing and by onCreate when reading, so the
     * two sides must use the same key strings.
     */
    private val TAB_ITEM = "_tab"

    private val IS_FIRST_PAGE = "_isFirstPage"
    private val WORD = "word"

    /**
     * These three fields are filled from the arguments in onCreate, before the view is created.
     */
    private var word: String? = null
    private var tab: FilterItem? = null
    private var isFirstPage = false

    /**
     * Created lazily on first use in onViewCreated. The adapter keeps only a weak reference to
     * this fragment.
     */
    private val sortAdapter: SortAdapter by lazy {
        SortAdapter(this)
    }
    internal val listAdapter: TaoCouponListAdapter by lazy {
        TaoCouponListAdapter()
    }

    /**
     * Scoped to this fragment, so each tab fragment loads and pages its own list, independent of
     * a2fViewModel.
     */
    private val viewModel: TaoCouponViewModel by lazy {
        if (isFirstPage) ViewModelProvider(this).get(TaoCouponViewModel::class.java) else ViewModelProvider(this).get(TaoCouponViewModel::class.java)
    }

    // Shared with the hosting activity
    private val a2fViewModel: TaoCouponViewModel by lazy {
        // Same class as viewModel but held by the activity, so it is one instance shared across
        // fragments. Only its app bar LiveData is written here.
        ViewModelProvider(requireActivity()).get(TaoCouponViewModel::class.java)
    }


    companion object {
        fun newInstance(tab: FilterItem, word: String?, isFirstPage: Boolean): TaoCouponFragment {
            val fragment = TaoCouponFragment()
            val bundle = Bundle()
            bundle.putParcelable(fragment.TAB_ITEM, tab)
            bundle.putBoolean(fragment.IS_FIRST_PAGE, isFirstPage)
            bundle.putString(fragment.WORD, word)
            fragment.arguments = bundle
            return fragment;
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            word = it.getString(WORD)
            tab = it.getParcelable(TAB_ITEM)
            isFirstPage = it.getBoolean(IS_FIRST_PAGE)
        }
        // An empty word is stored as null, so the ViewModel treats "" and a missing word the same.
        // A missing tab gives an empty tabKey.
        viewModel.word = if (TextUtils.isEmpty(word)) null else word
        viewModel.isFirstPage = isFirstPage
        viewModel.tabKey = tab?.key ?: ""
    }

    override fun createViewBinding(container: ViewGroup?): CouponFragmentTaoCouponBinding {
        return CouponFragmentTaoCouponBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The category pager is shown only when the tab has children. onResume uses the same test
        // to decide whether the app bar may scroll.
        viewBinding.categoryPagerView.visibility = if (tab?.hasChilds() == true) View.VISIBLE else View.GONE
        viewBinding.categoryPagerView.setTab(tab)
        viewBinding.categoryPagerView.setNeedDarkMode(false)
        viewBinding.categoryPagerView.setCallback(WeakCategoryPagerViewCallback(this))

        // The sort options are laid out three per row.
        viewBinding.sortRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        viewBinding.sortRecyclerView.adapter = sortAdapter

        viewBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Label rows fill both columns and product rows fill one. For example, a label
                    // at position 4 takes a whole row, and the products after it pair up again.
                    return if (listAdapter.isLabel(position)) 2 else 1
                }
            }
        }
        viewBinding.recyclerView.addItemDecoration(GridSpacingItemDecorationNew(2, 0, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), false))

        val adapter: TaoCouponListAdapter = listAdapter
        adapter.callback = object : TaoCouponListAdapter.Callback {
            override fun onClickItemProduct(product: Product) {
                val param = DetailParam.Builder().setProduct(product)
                    .setFromPage("淘神券——首页").setEventId(
                        "200005",
                        "200004",
                        null
                    )
                    .build()
                // Only onArrival acts. After the detail page opens, the product is marked as
                // looked, its row is redrawn, its id is saved to LookedManager and an event is
                // reported. activity!! throws if the fragment is detached when the click happens.
                RouterManager.shared().taoCouponDetail(activity!!, param, object : GoCallback {
                    override fun onFound(card: Card) {}
                    override fun onLost(card: Card) {}
                    override fun onInterrupt(card: Card, throwable: Throwable) {}
                    override fun onArrival(card: Card) {
                        product.setLooked(true)
                        this@TaoCouponFragment.listAdapter.notifyItemChanged(product)
                        LookedManager.getInstance().saveProductConfig(LookedManager.Config.TAO_GOD_COUPON, product.id)
                        UMengUtil.getInstance(activity).commit("200003")
                    }
                })
            }

            override fun onClickItemLabel(label: FilterItem) {
                UMengUtil.getInstance(context).param("position", "淘神券").commit("900038")
                val param = SearchParam.Builder().setWord(label.name).setMarket("zdm").build()
                // context!! throws if the fragment is detached.
                RouterManager.shared().searchResult(context!!, param, null)
            }
        }
        viewBinding.recyclerView.adapter = adapter

        viewBinding.statePageView.setBackgroundColor(Color.parseColor("#F8F9F8"))
        // Starts in the loading state. It stays there until the first refresh result or error
        // arrives.
        viewBinding.statePageView.show(StatePageView.State.loading)
        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "暂无数据~"
        // Tapping the error page shows loading again and retries the refresh.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }

        // The listener holds the fragment weakly, so the refresh layout does not keep the fragment
        // alive.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(WeakRefreshLoadMoreListener(this))

        viewBinding.appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State?) {
                val params = viewBinding.categoryPagerView.getLayoutParams() as AppBarLayout.LayoutParams
                // When the pager cannot scroll (see setAppBarCanScroll), app bar states are
                // ignored, so the host's bar is not toggled for tabs without categories.
                if (params.scrollFlags == AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) return
                when (state) {
                    State.EXPANDED -> a2fViewModel.needCloseActivityAppBarLiveData.value = false
                    // Collapsed asks the host to close its bar and expanded asks it to reopen.
                    // Intermediate states change nothing.
                    State.COLLAPSED -> a2fViewModel.needCloseActivityAppBarLiveData.value = true
                    else -> {
                    }
                }
            }
        })

        viewModel.sortLiveData.observe(viewLifecycleOwner) {
            sortAdapter.sort = it
            // The sort bar is hidden only when a non-null sort has no children. A null sort keeps
            // it visible, but the adapter then shows zero items.
            viewBinding.sortRecyclerView.visibility = if (it != null && !it.hasChilds()) View.GONE else View.VISIBLE
        }
        viewModel.refreshDataListLiveData.observe(viewLifecycleOwner) { data ->
            viewBinding.statePageView.hide()
            // resetNoMoreData turns load-more back on after an earlier page reported the end of
            // data.
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.smartRefreshLayout.finishRefresh()
            listAdapter.dataSources = data
        }

        // Null errors are skipped. A network error shows the net-error page, which is tappable to
        // retry, and any other error shows the empty page.
        viewModel.refreshDataListErrorLiveData.observe(viewLifecycleOwner) { e ->
            e?.let {
                viewBinding.smartRefreshLayout.finishRefresh()
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding!!.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        viewModel.moreDataListLiveData.observe(viewLifecycleOwner) { data ->
            viewBinding.statePageView.hide()
            viewBinding.smartRefreshLayout.finishLoadMore()
            // Appends the next page to the current list without replacing it.
            listAdapter.addDataSources(data)
        }

        viewModel.moreDataListErrorLiveData.observe(viewLifecycleOwner) { e ->
            e?.let {
                viewBinding.statePageView.hide()
                // A network error only ends this load, so scrolling can retry. Any other error
                // marks the list as having no more data until the next refresh resets it.
                if (ExceptionManager.isNetErr(e)) {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setAppBarCanScroll(tab?.hasChilds() ?: false)
        // A load starts only when the list is empty, so coming back to a filled tab keeps its data
        // and scroll position.
        if (listAdapter.itemCount <= 0) viewModel.refresh()
    }

    private fun setAppBarCanScroll(canScroll: Boolean) {
        val params = viewBinding.categoryPagerView.getLayoutParams() as AppBarLayout.LayoutParams
        // The early returns skip reassigning layoutParams when the flag already matches.
        // Reassigning it would request a new layout.
        if (canScroll && params.scrollFlags == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) return
        if (!canScroll && params.scrollFlags == AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) return
        if (canScroll) {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        } else {
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        }
        viewBinding.categoryPagerView.layoutParams = params
    }

    private fun toggleSort(sort: FilterItem?) {
        // Jumps to the top first, so the refreshed list is not shown partway down.
        viewBinding.recyclerView.scrollToPosition(0)
        viewModel.sortKey = sort?.key
        viewModel.refresh()
        // The sort key is mapped to an analytics label. An empty or null key means recommended
        // order, and any unknown key sends a null value.
        UMengUtil.getInstance(activity).param("page", "淘神券——首页")
            .param(
                "sort",
                when(sort?.key ?: ""){
                    "" -> "按照推荐排序"
                    "price" -> "按照券后价排序"
                    "sales" -> "按照销量排序"
                    else -> null
                }
            )
            .commit("200002")
    }

    /**
     * Renders the children of one sort FilterItem as the three-column sort bar. Setting sort
     * redraws every cell.
     */
    private class SortAdapter(fragment: TaoCouponFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakReference: WeakReference<TaoCouponFragment> = WeakReference(fragment)

        var sort: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The cell is built in code. Its text view gets the id R.id.title, which bindView
            // looks up.
            val parent = LinearLayout(parent.context)
            parent.gravity = Gravity.CENTER
            parent.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val title = GWDTextView(parent.context).apply {
                id = R.id.title
                setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_14).toFloat())
            }
            parent.addView(
                title, LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            // Throws if the fragment has already been collected when a cell is created.
            return ItemSortViewHolder(weakReference.get()!!, this, parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemSortViewHolder) {
                holder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            // One cell per sort child. Returns zero when sort or its child list is null.
            return sort?.subitems?.size ?: 0
        }

        private class ItemSortViewHolder(fragment: TaoCouponFragment, adapter: SortAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val weakFragment: WeakReference<TaoCouponFragment> = WeakReference(fragment)
            private val weakAdapter: WeakReference<SortAdapter> = WeakReference(adapter)

            fun bindView(position: Int) {
                val title = itemView.findViewById<TextView>(R.id.title)!!
                weakAdapter.get()?.sort?.subitems?.get(position)?.let { item ->
                    title.text = item.name
                    // Selection comes from the sort item itself via hasCheckedSub, so the sort
                    // object is the only place the checked state is held.
                    val isSelected = weakAdapter.get()?.sort?.hasCheckedSub(item) ?: false
                    title.setTextColor(Color.parseColor(if (isSelected) "#FF463D" else "#444444"))
                    // Assigning flags replaces the whole flag set, which drops anti-aliasing in
                    // the bold case. The next line turns it back on.
                    title.paint.flags = if (isSelected) Paint.FAKE_BOLD_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
                    title.paint.isAntiAlias = true
                    itemView.setOnClickListener {
                        // A tap on the option that is already selected does nothing, which avoids
                        // a redundant refresh.
                        if (isSelected) return@setOnClickListener
                        // The tapped option becomes the single checked child. All cells are
                        // redrawn, and then the fragment refreshes with the new sort key.
                        weakAdapter.get()?.sort?.singleToggleChild(item, true)
                        weakAdapter.get()?.notifyDataSetChanged()
                        weakFragment.get()?.toggleSort(item)
                    }
                }
            }
        }
    }

    /**
     * Handles pager clicks through a weak reference. Once the fragment is collected, clicks do
     * nothing.
     */
    private class WeakCategoryPagerViewCallback(fragment: TaoCouponFragment) : CategoryPagerView.Callback {
        private val weakReference: WeakReference<TaoCouponFragment> = WeakReference(fragment)
        override fun onClickItemCategory(item: FilterItem?) {
            weakReference.get()?.let { fragment ->
                UMengUtil.getInstance(fragment.activity).commit("200001")
                // A null item still opens search, using an empty word and empty category name.
                val param = SearchParam.Builder().setWord(item?.name ?: "").setMarket("zdm").setCategory(item?.key, item?.name ?: "", item?.value).build()
                RouterManager.shared().searchResult(fragment.requireContext(), param, null)
            }
        }

        override fun onClickMoreCategory(item: FilterItem?) {
            super.onClickMoreCategory(item)
            weakReference.get()?.let { fragment ->
                val intent = Intent(fragment.context, TaoCouponCategoryActivity::class.java)
                // The cast to Parcelable? selects the Parcelable overload of putExtra. The
                // category screen receives the whole tab under "filter".
                intent.putExtra("filter", fragment.tab as Parcelable?)
                fragment.startActivity(intent)
                UMengUtil.getInstance(fragment.context).commit("200008")
            }
        }
    }

    /**
     * Forwards pull-to-refresh and load-more to the fragment's ViewModel. Each call does nothing
     * once the fragment has been collected.
     */
    private class WeakRefreshLoadMoreListener(fragment: TaoCouponFragment) : OnRefreshLoadMoreListener {
        private val weakReference: WeakReference<TaoCouponFragment> = WeakReference(fragment)
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // The flag is set before refresh() is called, so the refresh started here sees it.
            weakReference.get()?.viewModel?.fr = true
            weakReference.get()?.viewModel?.refresh()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            weakReference.get()?.viewModel?.loadMore()
        }
    }
}

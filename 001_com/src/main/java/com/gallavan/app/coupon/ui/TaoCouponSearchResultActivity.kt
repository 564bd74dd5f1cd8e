/*
 * Shows coupon products for the search word passed in the intent as a two-column grid, with a
 * three-column row of sort options above it. onCreate sets up the views, observes the view model's
 * refresh, load-more and error LiveData, then sets the word and calls refresh. Pull-to-refresh and
 * load-more reach the view model through a listener that holds the activity weakly. Tapping an
 * unchecked sort option updates the shared FilterItem, redraws the sort row and calls toggleSort,
 * which scrolls to the top, sets the sort key and refreshes.
 */
package com.gallavan.app.coupon.ui

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrarix.router.callback.GoCallback
import com.dalrarix.router.model.Card
import com.chengfenmiao.common.util.StatusBarUtil
import com.gallavan.app.coupon.TaoCouponListAdapter
import com.gallavan.app.coupon.TaoCouponViewModel
import com.gallavan.app.coupon.databinding.CouponActivitySearchResultBinding
import com.gallavan.app.enty.Product
import com.gallavan.app.model.LookedManager
import com.gallavan.core.exception.ExceptionManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.router.RouterManager
import com.gallavan.core.router.param.DetailParam
import com.gallavan.core.router.param.SearchParam
import com.gallavan.core.ui.BaseActivity
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.UMengUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.StatePageView
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.ref.WeakReference

class TaoCouponSearchResultActivity : BaseActivity<CouponActivitySearchResultBinding>() {

    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity and
     * outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(TaoCouponViewModel::class.java) }
    private val sortAdapter by lazy { SortAdapter(this) }
    /**
     * Read by the span lookup and the item callbacks below. Because it is lazy, the first of those
     * to run creates it.
     */
    internal val listAdapter by lazy { TaoCouponListAdapter() }

    override fun createViewBinding(): CouponActivitySearchResultBinding {
        return CouponActivitySearchResultBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.isDarkFont(this, false)

        UMengUtil.getInstance(this).commit("200011")


        viewBinding.statePageView.interceptorClick()
        viewBinding.statePageView.emptyPage.imageView.setImageResource(com.wg.module_core.R.mipmap.empty_icon)
        viewBinding.statePageView.emptyPage.text1.text = "暂无数据~"
        // Retrying from the error page shows the loading state and refreshes with whatever word
        // and sort key the view model already holds.
        viewBinding.statePageView.errorPage.setOnClickListener {
            viewBinding.statePageView.show(StatePageView.State.loading)
            viewModel.refresh()
        }

        // Three columns, so a fourth sort option wraps onto a second row.
        viewBinding.sortRecyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.sortRecyclerView.adapter = sortAdapter

        // This is null when the extra is missing. The title then shows nothing, and the view model
        // receives a null word at the end of onCreate.
        val word = intent.getStringExtra("word")
        viewBinding.tvTitle.text = word
        viewBinding.actionBar.setOnClickListener {
            finish()
        }

        viewBinding.recyclerView.run {
            val manager = GridLayoutManager(this@TaoCouponSearchResultActivity, 2)
            // Labels span both columns and take a full row, while products take one column each.
            // For example, a label at position 0 fills row one, and products at positions 1 and 2
            // share row two.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (listAdapter.isLabel(position)) 2 else 1
                }
            }
            layoutManager = manager
            addItemDecoration(GridSpacingItemDecorationNew(2, 0, resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8), false))
            listAdapter.callback = object : TaoCouponListAdapter.Callback {

                override fun onClickItemProduct(product: Product) {
                    val param = DetailParam.Builder()
                        .setProduct(product)
                        .setFromPage("淘神券——首页")
                        .setEventId("200005", "200004", null)
                        .build()
                    RouterManager.shared().taoCouponDetail(this@TaoCouponSearchResultActivity, param, object : GoCallback {
                        override fun onFound(card: Card) {}
                        override fun onLost(card: Card) {}
                        override fun onInterrupt(card: Card, throwable: Throwable) {}
                        // Only a completed navigation marks the product as looked. It redraws that
                        // row, records the id under the TAO_GOD_COUPON config and logs an event.
                        // The other three callbacks do nothing, so a lost or interrupted route
                        // leaves the product unmarked.
                        override fun onArrival(card: Card) {
                            product.isLooked = true
                            listAdapter.notifyItemChanged(product)
                            LookedManager.getInstance().saveProductConfig(LookedManager.Config.TAO_GOD_COUPON, product.id)
                            UMengUtil.getInstance(this@TaoCouponSearchResultActivity).commit("200003")
                        }
                    })
                }

                // Logs the tap, then opens the general search results for the label's name in
                // market "zdm" without a navigation callback.
                override fun onClickItemLabel(label: FilterItem) {

                    UMengUtil.getInstance(this@TaoCouponSearchResultActivity.context).param("position", "淘神券").commit("900038")

                    val param = SearchParam.Builder()
                        .setWord(label.name)
                        .setMarket("zdm")
                        .build()
                    RouterManager.shared().searchResult(this@TaoCouponSearchResultActivity.context!!, param, null)

                }
            }
            adapter = listAdapter
        }

        // The listener keeps only a weak reference, so a refresh or load-more that fires after the
        // activity is collected does nothing.
        viewBinding.smartRefreshLayout.setOnRefreshLoadMoreListener(WeakRefreshLoadMoreListener(this))

        viewModel.sortLiveData.observe(this) {
            sortAdapter.sort = it
            // The row is hidden only when a sort exists and has no children. A null sort leaves
            // the row visible, but it shows no items because getItemCount returns 0.
            viewBinding.sortRecyclerView.visibility = if (it != null && !it.hasChilds()) View.GONE else View.VISIBLE
        }
        // A successful refresh ends the refresh animation, and resetNoMoreData re-enables
        // load-more after an earlier no-more-data state. It then hides the state page and replaces
        // the whole list.
        viewModel.refreshDataListLiveData.observe(this) {
            viewBinding.smartRefreshLayout.finishRefresh()
            viewBinding.smartRefreshLayout.resetNoMoreData()
            viewBinding.statePageView.hide()
            listAdapter.dataSources = it
        }
        // Null values are ignored. A network error shows the net-error page, and any other error
        // shows the empty page.
        viewModel.refreshDataListErrorLiveData.observe(this) {
            if (it != null) {
                viewBinding.smartRefreshLayout.finishRefresh()
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.statePageView.show(StatePageView.State.neterr)
                } else {
                    viewBinding.statePageView.show(StatePageView.State.empty)
                }
            }
        }
        viewModel.moreDataListLiveData.observe(this) {
            viewBinding.smartRefreshLayout.finishLoadMore()
            viewBinding.statePageView.hide()
            listAdapter.addDataSources(it)
        }
        // A network error only ends the load, so the user can pull again. Any other error ends it
        // with no more data, which blocks further load-more until the next successful refresh
        // resets it.
        viewModel.moreDataListErrorLiveData.observe(this) {
            if (it != null) {
                viewBinding.statePageView.hide()
                if (ExceptionManager.isNetErr(it)) {
                    viewBinding.smartRefreshLayout.finishLoadMore()
                } else {
                    viewBinding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        }

        // The word must be set before the first refresh so the first request uses it.
        viewModel.word = word
        viewModel.refresh()

    }

    /**
     * Pushes the action bar down by the status bar height so it sits below the status bar.
     */
    override fun marginTopHeight(statusBarHeight: Int) {
        super.marginTopHeight(statusBarHeight)
        val layoutParams = viewBinding.actionBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        viewBinding.actionBar.layoutParams = layoutParams
    }


    private class WeakRefreshLoadMoreListener(activity: TaoCouponSearchResultActivity) : OnRefreshLoadMoreListener {

        private val weakReference: WeakReference<TaoCouponSearchResultActivity> =
            WeakReference<TaoCouponSearchResultActivity>(activity)

        override fun onRefresh(refreshLayout: RefreshLayout) {
            weakReference.get()?.viewModel?.refresh()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            weakReference.get()?.viewModel?.loadMore()
        }

    }

    /**
     * Jumps to the top so the refreshed list starts at its first item. A null sort clears the sort
     * key.
     */
    private fun toggleSort(sort: FilterItem?) {
        viewBinding.recyclerView.scrollToPosition(0)
        viewModel.sortKey = sort?.key
        viewModel.refresh()

        // A null item or an empty key maps to the recommended-order name, and "price" and "sales"
        // have their own names. Any other key gives a null name for the "sort" parameter.
        val name = when (sort?.key ?: "") {
            "" -> "按照推荐排序"
            "price" -> "按照券后价排序"
            "sales" -> "按照销量排序"
            else -> null
        }
        UMengUtil.getInstance(this).param("page", "淘神券——首页").param("sort", name).commit("200002")
    }


    private class SortAdapter(activity: TaoCouponSearchResultActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val weakReference: WeakReference<TaoCouponSearchResultActivity> =
            WeakReference<TaoCouponSearchResultActivity>(activity)

        /**
         * Every assignment redraws all items, including an assignment of the same value.
         */
        var sort: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val linearLayout = LinearLayout(parent.context)
            linearLayout.gravity = Gravity.CENTER
            linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val titleText = GWDTextView(parent.context)
            titleText.id = com.gallavan.app.coupon.R.id.title
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_14).toFloat())
            linearLayout.addView(titleText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // The holder receives the activity and this adapter so its click handler can update
            // the sort and call toggleSort.
            return ItemSortViewHolder(weakReference.get()!!, this, linearLayout)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemSortViewHolder) {
                holder.bindView(position);
            }
        }

        override fun getItemCount(): Int {
            // The count is the number of subitems, or 0 when the sort or its subitems are null.
            return sort?.subitems?.size ?: 0
        }

        private class ItemSortViewHolder(activity: TaoCouponSearchResultActivity, adapter: SortAdapter, itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            private val weakFragment: WeakReference<TaoCouponSearchResultActivity> =
                WeakReference<TaoCouponSearchResultActivity>(activity)
            private val weakAdapter: WeakReference<SortAdapter> = WeakReference<SortAdapter>(adapter)

            fun bindView(position: Int) {
                val titleText = itemView.findViewById<TextView>(com.gallavan.app.coupon.R.id.title)!!
                // Returns before setting any text when the sort, its subitems or the item at this
                // position is missing.
                val sort = weakAdapter.get()?.sort ?: return
                val subItems = sort.subitems ?: return
                val item = subItems[position] ?: return
                titleText.text = item.name

                // A checked option is drawn red and fake-bold. Any other option is drawn grey.
                val checked = weakAdapter.get()?.sort?.hasCheckedSub(item) ?: false
                titleText.setTextColor(Color.parseColor(if (checked) "#FF463D" else "#444444"))
                titleText.paint.apply {
                    // Assigning flags replaces every existing paint flag. isAntiAlias is set
                    // afterwards so that both states keep anti-aliasing.
                    flags = if (checked) Paint.FAKE_BOLD_TEXT_FLAG else Paint.ANTI_ALIAS_FLAG
                    isAntiAlias = true
                }
                itemView.setOnClickListener {
                    // Tapping the option that is already checked does nothing, so it triggers no
                    // reload or event.
                    if (checked) {
                        return@setOnClickListener
                    } else {
                        // Marks this child as the single checked option, redraws the row so the
                        // colours move, then refreshes the list with the new key through
                        // toggleSort.
                        weakAdapter.get()?.sort?.singleToggleChild(item, true)
                        weakAdapter.get()?.notifyDataSetChanged()
                        weakFragment.get()?.toggleSort(item)
                    }
                }
            }

        }
    }
}

/*
 * Shows one card in a vlayout delegate list with a header, a horizontal sort bar and a vertical
 * product list, all drawn from the SameSimilarData held in sameData. The outer adapter yields one
 * row when sameData is set and none otherwise. Binding that row's SameViewHolder installs a
 * SortAdapter for the sort bar and a new SameOtherAdapter for the products. Nested adapters and
 * holders reach the outer adapter only through weak references; user taps first change the filter
 * items in place and redraw, then leave through Callback. Expandable sort items share the
 * viewSortBackground view, shown while one is expanding and hidden by closeExpand.
 */
package com.gallavan.app.detail.activity.adapter

import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.vm.SameSimilarData
import com.gallavan.app.detail.databinding.DetailAdapterSameBinding
import com.gallavan.app.detail.databinding.DetailAdapterSameItemOfOtherBinding
import com.gallavan.app.detail.databinding.DetailAdapterSameItemOfTopBinding
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout1Binding
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout2Binding
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout3Binding
import com.gallavan.app.detail.databinding.DetailSameAdapterSort1ItemLayoutBinding
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.SortThirdView
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SameAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Events raised by the card; the owner sets callback, and every event is dropped while it is
     * null.
     */
    interface Callback {
        /**
         * index is the list position plus the list adapter's topCount, so with topCount 0 the
         * fourth product reports 0 + 3 = 3.
         */
        fun onClickItemProduct(product: QWProduct, index: Int)
        /**
         * Sent after a tab has been toggled in the tab filter; tapping a tab that is already
         * selected sends nothing.
         */
        fun onToggleSortOfTab(child: FilterItem)
        /**
         * view is the tapped item's title, recyclerOffset a pixel offset (the holder passes the
         * qb_px_12 dimension) and parent the expandable sort item that was just marked as
         * expanding.
         */
        fun onToggleSortOfSite(view: View, recyclerOffset: Int = 0, parent: FilterItem)
        /**
         * Receives the chosen sub-item of the tapped sort item, or null when that item has no
         * selection after toggling.
         */
        fun onToggleSort(child: FilterItem?)
    }

    /**
     * Whole state of the card; replacing it redraws everything, and null makes getItemCount return
     * 0 so the card leaves the list.
     */
    var sameData: SameSimilarData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    val isLoading = true
    private val TYPE_OF_LOADING = 1101
    /**
     * The only view type getItemViewType returns; onCreateViewHolder inflates the full card layout
     * for it.
     */
    private val TYPE_OF_ITEM = 1102
    /**
     * Drawable resource for the card background; 0 makes bindView fall back to
     * detail_card_background, and each change redraws the card.
     */
    var cardBgRes: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var callback: Callback? = null
    /**
     * Dimming view behind the sort bar; each SameViewHolder stores its own view here when
     * constructed, so it points at the most recently created card, and it is toggled by the expand
     * callback and closeExpand.
     */
    var viewSortBackground: View? = null

    fun setLoading(value: Boolean) {
    }

    /** The filter state of the list: its tabs, sorts and sites. */
    fun currentFilter() = sameData

    /**
     * Goes through the sameData setter, so the card is removed and the list redrawn.
     */
    fun reset() {
        sameData = null
        setLoading(true)
    }

    /**
     * Redraws the card when product is one of the listed products; indexOf decides the match by
     * QWProduct.equals. Null data, an empty or null list, or a null product return without
     * redrawing.
     */
    fun updateProduct(product: QWProduct?) {
        if (sameData == null
            || sameData?.list.isNullOrEmpty()
            || product == null
        ) {
            return
        }
        val index = sameData?.list?.indexOf(product) ?: -1
        if (index >= 0) {
            notifyDataSetChanged()
        }
    }

    /**
     * Collapses the expandable sort items and hides the shared background; returns early when the
     * data, its sort or the sort's subitems are null.
     */
    fun closeExpand() {
        if (sameData == null || sameData?.sort == null || sameData?.sort?.subitems == null) return
        sameData?.sort?.subitems?.forEach {
            // Only expandable items are collapsed, and a full redraw is requested for each one, so
            // two expandable items cause two notifyDataSetChanged calls.
            if (it.isStateExpaned) {
                it.isExpanding = false
                notifyDataSetChanged()
            }
            // This runs inside the loop, so with an empty subitems list the background keeps its
            // current visibility.
            viewSortBackground?.visibility = View.GONE
        }
    }

    /**
     * Holder for one tab of TabAdapter; it looks its item up in the tab adapter's filter by
     * position each time it binds.
     */
    private class ViewHolder(sameAdapter: SameAdapter, tabAdapter: TabAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val weakSameAdapter = WeakReference(sameAdapter)
        private val weakSortAdapter = WeakReference(tabAdapter)
        private val viewBinding = DetailSameAdapterSort1ItemLayoutBinding.bind(itemView)

        fun bindView(position: Int) {
            val sortAdapter = weakSortAdapter.get()
            // Returns without binding when the tab adapter has been collected or its filter or
            // subitems are null; the position is within subitems because getItemCount uses the
            // same list.
            val child = sortAdapter?.filter?.subitems?.get(position) ?: return
            val isSelect = weakSortAdapter.get()?.filter?.hasCheckedSub(child) ?: false
            // The container's selected state is copied to both texts so all three views show the
            // same state, and the title is bold only when selected.
            viewBinding.container.isSelected = isSelect
            viewBinding.tvTitle.text = child.name
            viewBinding.tvPrice.text = child.desc
            viewBinding.tvTitle.isSelected = viewBinding.container.isSelected
            viewBinding.tvTitle.typeface =
                if (viewBinding.tvTitle.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            viewBinding.tvPrice.isSelected = viewBinding.container.isSelected

            // A tap on an unselected tab toggles it in the filter, redraws the tabs, scrolls to
            // the tab and then tells the owner; because of this order the filter already holds the
            // new selection when onToggleSortOfTab runs.
            viewBinding.container.setOnClickListener {
                if (!viewBinding.tvTitle.isSelected) {
                    weakSortAdapter.get()?.filter?.singleToggleChild(child, true)
                    weakSortAdapter.get()?.notifyDataSetChanged()
                    weakSortAdapter.get()?.recyclerView?.smoothScrollToPosition(position)
                    weakSameAdapter.get()?.callback?.onToggleSortOfTab(child)
                }
            }
        }

    }

    /**
     * Adapter for the horizontal sort bar: its items are filter.subitems, and each is drawn as one
     * of three kinds chosen in getItemViewType. expandCallback tells SameViewHolder when an
     * expandable item has been opened.
     */
    private class SortAdapter(sameAdapter: SameAdapter, expandCallback: (Boolean)->Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakSameAdapter = WeakReference(sameAdapter)
        private val TYPE_NORMAL = 11
        private val TYPE_UPDOWN = 12
        private val TYPE_DOWN = 13
        val expandCallback = expandCallback

        /**
         * An item whose isStateExpaned is true gets TYPE_DOWN; otherwise two or more subitems give
         * TYPE_UPDOWN and zero or one give TYPE_NORMAL. For example, a non-expandable item with 2
         * subitems returns TYPE_UPDOWN.
         */
        override fun getItemViewType(position: Int): Int {

            filter?.let { filter ->
                if (filter.subitems?.get(position)?.isStateExpaned == true) {
                    return TYPE_DOWN
                }
            }
            // A missing item or missing subitems counts as 0 and so yields TYPE_NORMAL.
            val subCount = filter?.subitems?.get(position)?.subitems?.size ?: 0
            if (subCount > 1) {
                return TYPE_UPDOWN
            } else {
                return TYPE_NORMAL
            }
        }

        /**
         * Each kind has its own layout and holder, and any other type value falls to the normal
         * layout. The !! needs the outer adapter to still be reachable when a holder is created.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == TYPE_UPDOWN) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_sort2_item_layout2, parent, false)
                return ItemOfUpDownViewHolder(weakSameAdapter.get()!!, this, itemView)
            } else if (viewType == TYPE_DOWN) {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_sort2_item_layout3, parent, false)
                return ItemOfExpandViewHolder(weakSameAdapter.get()!!, this, itemView)
            } else {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_sort2_item_layout1, parent, false)
                return ItemOfNormalViewHolder(weakSameAdapter.get()!!, this, itemView)
            }
        }

        override fun getItemCount(): Int {
            return filter?.subitems?.size ?: 0
        }

        /**
         * Only expand holders get expandCallback, since only their tap changes the shared
         * background.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemOfNormalViewHolder) {
                holder.bindView(position)
            } else if (holder is ItemOfUpDownViewHolder) {
                holder.bindView(position)
            } else if (holder is ItemOfExpandViewHolder) {
                holder.bindView(position, expandCallback)
            }
        }

        /**
         * Setting a new filter redraws the whole bar.
         */
        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Plain sort item: a title marked selected when the parent filter has this item checked.
         */
        private class ItemOfNormalViewHolder(
            sameAdapter: SameAdapter,
            sortAdapter: SortAdapter,
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            private val weakSameAdapter = WeakReference(sameAdapter)
            private val weakSortAdapter = WeakReference(sortAdapter)
            private val viewBinding = DetailAdapterSameSort2ItemLayout1Binding.bind(itemView)

            fun bindView(position: Int) {
                val child = weakSortAdapter.get()?.filter?.subitems?.get(position) ?: return
                viewBinding.tvTitle.text = child.name
                viewBinding.tvTitle.isSelected =
                    weakSortAdapter.get()?.filter?.hasCheckedSub(child) ?: false
                // A tap on an item that is already selected does nothing.
                viewBinding.root.setOnClickListener {
                    if (!viewBinding.tvTitle.isSelected) {
                        // An item with children first gets its first child selected, so a concrete
                        // choice is reported below.
                        if (child.hasChilds()) {
                            child.singleToggleChild(child.subitems[0], true)
                        }
                        // Clears the selections of every other item except expandable ones, so an
                        // expandable item keeps its chosen sub-item while another sort is picked.
                        weakSortAdapter.get()?.filter?.subitems?.forEach {
                            if (!it.isStateExpaned && it != child) {
                                it.selectedItems.clear()
                            }
                        }
                        // The parent records this item only after the siblings are cleared; then
                        // the bar redraws and the item's first selected child, or null, goes to
                        // onToggleSort.
                        weakSortAdapter.get()?.filter?.singleToggleChild(child, true)
                        weakSortAdapter.get()?.notifyDataSetChanged()
                        weakSameAdapter.get()?.callback?.onToggleSort(
                            if (child.hasSelected()) child.selectedItems?.get(0) else null
                        )
                    }
                }

            }


        }

        /**
         * Sort item with two or more directions, drawn by SortThirdView, which reports state
         * changes through the callback set in bindView.
         */
        private class ItemOfUpDownViewHolder(
            sameAdapter: SameAdapter,
            sortAdapter: SortAdapter,
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            private val weakSameAdapter = WeakReference(sameAdapter)
            private val weakSortAdapter = WeakReference(sortAdapter)
            private val viewBinding = DetailAdapterSameSort2ItemLayout2Binding.bind(itemView)

            fun bindView(position: Int) {
                val filterItem = weakSortAdapter.get()?.filter?.subitems?.get(position) ?: return
                // A new callback is set on every bind, so a reused holder always acts on the item
                // at its current position.
                viewBinding.sortThirdView.callback = object :SortThirdView.Callback{
                    override fun onSortChanged(state: SortThirdView.State, select: FilterItem?) {
                        when(state) {
                            // Up and Down are handled alike: the parent selects this item, the
                            // item selects the chosen direction, the bar redraws and select goes
                            // to onToggleSort. Any other state is ignored.
                            SortThirdView.State.Up -> {
                                weakSortAdapter.get()?.filter?.singleToggleChild(filterItem, true)
                                filterItem.singleToggleChild(select, true)
                                weakSortAdapter.get()?.notifyDataSetChanged()
                                weakSameAdapter.get()?.callback?.onToggleSort(select)
                            }
                            SortThirdView.State.Down -> {
                                weakSortAdapter.get()?.filter?.singleToggleChild(filterItem, true)
                                filterItem.singleToggleChild(select, true)
                                weakSortAdapter.get()?.notifyDataSetChanged()
                                weakSameAdapter.get()?.callback?.onToggleSort(select)
                            }
                            else -> {}
                        }
                    }

                }
                viewBinding.sortThirdView.setData(filterItem)
            }
        }

        /**
         * Expandable sort item: it shows the chosen sub-item's name when one is selected,
         * otherwise its own name, and opens a site choice when tapped.
         */
        private class ItemOfExpandViewHolder(
            sameAdapter: SameAdapter,
            sortAdapter: SortAdapter,
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

            private val weakSameAdapter = WeakReference(sameAdapter)
            private val weakSortAdapter = WeakReference(sortAdapter)
            private val viewBinding = DetailAdapterSameSort2ItemLayout3Binding.bind(itemView)

            fun bindView(position: Int, expandCallback: (Boolean)->Unit) {
                val child = weakSortAdapter.get()?.filter?.subitems?.get(position) ?: return
                viewBinding.tvTitle.text =
                    if (child.hasSelected()) child.selectedItems[0].name else child.name
                // The arrow mirrors isExpanding and is enabled only once a sub-item has been
                // selected.
                viewBinding.tvTitle.isSelected = child.hasSelected()
                viewBinding.ivExpand.isSelected = child.isExpanding
                viewBinding.ivExpand.isEnabled = child.hasSelected()
                // Every tap marks the item as expanding, even if it already was, then redraws,
                // lets SameViewHolder show the background, and last hands the title view, the
                // qb_px_12 offset and the item to onToggleSortOfSite.
                viewBinding.root.setOnClickListener {
                    child.isExpanding = true
                    weakSortAdapter.get()?.notifyDataSetChanged()
                    expandCallback(true)

                    val offset =
                        viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
                    weakSameAdapter.get()?.callback?.onToggleSortOfSite(
                        viewBinding.tvTitle,
                        offset,
                        child
                    )
                }
            }
        }
    }

    /**
     * Adapter for a tab row whose items are filter.subitems, each bound by ViewHolder;
     * recyclerView is kept so that a tapped tab can be scrolled into view.
     */
    private class TabAdapter(sameAdapter: SameAdapter, val recyclerView: RecyclerView) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val weakSameAdapter = WeakReference(sameAdapter)
        var filter: FilterItem? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.detail_same_adapter_sort1_item_layout, parent, false)
            // The !! needs the outer adapter to still be reachable when a tab holder is created.
            return ViewHolder(weakSameAdapter.get()!!, this, itemView)
        }

        override fun getItemCount(): Int {
            return filter?.subitems?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                holder.bindView(position)
            }
        }
    }

    /**
     * Flow layout adapter for promotion labels; each label is a single-line text view built in
     * code rather than inflated.
     */
    private class PromoAdapter(promos: ArrayList<PromoInfo>) :
        FlowLayoutAdapter<PromoInfo>(promos) {

        /**
         * Text size and colour come from the resources of AppManager's top activity, while the
         * padding uses the new view's own resources. The id tv_title is what lets bindDataToView
         * find the text by id.
         */
        override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
            val tvTitle = GWDTextView(parent.context)
            tvTitle.id = R.id.tv_title
            tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppManager
                    .shared()
                    .topActivity
                    .resources
                    .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11)
                    .toFloat()
            )
            tvTitle.setTextColor(
                AppManager
                    .shared()
                    .topActivity
                    .resources
                    .getColor(R.color.detail_adapter_item_promo_text_color)
            )
            tvTitle.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
            tvTitle.setPadding(
                tvTitle.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                tvTitle.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2),
                tvTitle.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                tvTitle.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2)
            )
            tvTitle.maxLines = 1
            return tvTitle
        }

        override fun bindDataToView(
            holder: FlowLayoutAdapter.ViewHolder,
            position: Int,
            bean: PromoInfo?
        ) {
            // A null bean sets null text.
            holder.setText(R.id.tv_title, bean?.text)
        }

        override fun onItemClick(position: Int, bean: PromoInfo?) {

        }
    }

    /**
     * Holder for the placeholder layout; nothing is bound to it.
     */
    private class SamePlaceholderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Holder of the whole card: it keeps one sort bar adapter and one spacing decoration for its
     * lifetime and builds a new product list adapter on every bind.
     */
    private class SameViewHolder(sameAdapter: SameAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val weakSameAdapter = WeakReference(sameAdapter)
        private val viewBinding = DetailAdapterSameBinding.bind(itemView)
        /**
         * Created on first use in bindView, so the same adapter is kept across binds and only its
         * filter is replaced.
         */
        private val sortAdapter by lazy {
            SortAdapter(
                weakSameAdapter.get()!!,
                { it ->
                    if (it){
                        // On true, the background is shown only if some sort item is both
                        // expandable and expanding, as after an expandable item's tap; on false it
                        // is always hidden.
                        var isExpanding = false
                        weakSameAdapter?.get()?.sameData?.sort?.subitems?.forEach {
                            if (it.isStateExpaned && it.isExpanding) {
                                isExpanding = true
                            }
                        }
                        weakSameAdapter.get()?.viewSortBackground?.visibility = if (isExpanding) View.VISIBLE else View.GONE
                    } else {
                        weakSameAdapter.get()?.viewSortBackground?.visibility = View.GONE
                    }
                })
        }

        /**
         * Spacing for the sort bar built from the qb_px_28 and qb_px_12 dimensions; being lazy,
         * one instance is shared across binds.
         */
        private val sortItemDecoration by lazy {
            LinearSpacingItemDecorationNew(
                viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28),
                0,
                viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12)
            )
        }

        /**
         * Hands this card's background view to the outer adapter so that closeExpand and the
         * expand callback can toggle it.
         */
        init {
            weakSameAdapter.get()?.viewSortBackground = viewBinding.viewSortLayoutBackground
        }

        fun bindView() {
            // A cardBgRes of 0, or a collected outer adapter, falls back to the default card
            // drawable.
            if ((weakSameAdapter.get()?.cardBgRes ?: 0) != 0) {
                viewBinding.viewBackground.setBackgroundResource(weakSameAdapter.get()!!.cardBgRes)
            } else {
                viewBinding.viewBackground.setBackgroundResource(R.drawable.detail_card_background)
            }
            // Removing before adding keeps exactly one copy of the decoration when the same holder
            // is bound again; adding alone would stack the spacing on every bind.
            viewBinding.sortRecyclerView.removeItemDecoration(sortItemDecoration)
            viewBinding.sortRecyclerView.addItemDecoration(sortItemDecoration)

            // A new horizontal layout manager is set on every bind; stackFromEnd lays the sort
            // items out from the end side.
            viewBinding.sortRecyclerView.layoutManager =
                LinearLayoutManager(viewBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
                    .apply {
                        stackFromEnd = true
                    }
            viewBinding.sortRecyclerView.adapter = sortAdapter
            viewBinding.otherRecyclerView.layoutManager = LinearLayoutManager(viewBinding.root.context)


            weakSameAdapter.get()?.run {
                viewBinding.tvSameTitle.text = sameData?.header
                // The filter setter redraws the bar, so the itemCount checks below already see the
                // new sort.
                sortAdapter.filter = sameData?.sort
                viewBinding.sortRecyclerView.visibility =
                    if (sortAdapter.itemCount == 0) View.GONE else View.VISIBLE

                // With no sort items the dimming background is hidden too; with items its
                // visibility is left to the expand logic.
                if (sortAdapter.itemCount == 0 ) {
                    viewBinding.viewSortLayoutBackground.visibility = View.GONE
                }

                // A topCount of 0 makes click indices equal positions in sameData.list; a null
                // list gives 0 items and hides the list.
                val adapter1 = SameOtherAdapter(this, 0, sameData?.list)
                viewBinding.otherRecyclerView.adapter = adapter1
                viewBinding.otherRecyclerView.visibility =
                    if (adapter1.itemCount == 0) View.GONE else View.VISIBLE
            }
        }

        /**
         * Vertical product list; products are read by position, and topCount is added to the
         * position when a click is reported.
         */
        private class SameOtherAdapter(sameAdapter: SameAdapter, topCount: Int, products: ArrayList<QWProduct>?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val weakSameAdapter = WeakReference(sameAdapter)
            val products = products
            val topCount = topCount

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_item_of_other, parent, false)
                return ProductViewHolder(weakSameAdapter.get()!!, this, itemView)
            }

            override fun getItemCount(): Int {
                return products?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ProductViewHolder) {
                    holder.bindView(position)
                }
            }

            private class ProductViewHolder(
                sameAdapter: SameAdapter,
                otherAdapter: SameOtherAdapter,
                itemView: View
            ) :
                RecyclerView.ViewHolder(itemView) {

                private val weakOtherAdapter = WeakReference(otherAdapter)
                private val viewBinding = DetailAdapterSameItemOfOtherBinding.bind(itemView)

                fun bindView(position: Int) {
                    // Returns without binding when the list adapter has been collected or its
                    // products are null.
                    val product = weakOtherAdapter.get()?.products?.get(position) ?: return
                    val prices = product.minPriceOfList
                    viewBinding.priceTextView.setPrice(
                        GWDHelper.getSymbol(product.siteId),
                        prices
                    )

                    // The market label shows only for a non-empty suffix; a null market or suffix
                    // counts as empty.
                    viewBinding.ivMarketIcon.visibility = if ((product.market?.suffix ?:"" ).length > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if ((product.market?.suffix ?:"" ).length > 0) {
                        viewBinding.ivMarketIcon.text = product.market?.suffix
                        // Each known suffix string picks its own background; any other suffix uses
                        // the same background as the first match.
                        if (product.market?.suffix == "自营") {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_self_background)
                        } else if (product.market?.suffix == "旗舰店") {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_pro_background)
                        } else if (product.market?.suffix == "天猫超市") {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_tmall_super_market_background)
                        } else {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_self_background)
                        }
                    }
                    viewBinding.tvMarketName.text = product.market?.siteShopName
                    viewBinding.tvDesc.text = product.saleOrReviewCount
                    viewBinding.sameRebateTagView.rebate = product.rebate

                    // Promotions are copied into a new list so that the flow adapter always gets a
                    // non-null list; when it is empty the flow layout is hidden.
                    val promoInfos = ArrayList<PromoInfo>()
                    product.listWithCouponAndPromoInfos?.let {
                        if (!it.isNullOrEmpty()) {
                            promoInfos.addAll(it)
                        }
                    }
                    val promoAdapter = PromoAdapter(promoInfos)
                    viewBinding.promoFlowLayout.setAdapter(promoAdapter)
                    viewBinding.promoFlowLayout.visibility = if (promoAdapter.getCount() > 0) View.VISIBLE else View.GONE
                    // The divider is hidden under the last row only: with 3 products, position 2
                    // equals 3 - 1.
                    viewBinding.bottomDivider.visibility =
                        if (position == (weakOtherAdapter.get()?.products?.size
                                ?: 0) - 1
                        ) View.GONE else View.VISIBLE
                    // Reports the product with topCount + position; the !! needs the list adapter
                    // to still be reachable at tap time.
                    viewBinding.root.setOnClickListener {
                        weakOtherAdapter.get()?.weakSameAdapter?.get()?.callback?.onClickItemProduct(
                            product,
                            this.weakOtherAdapter.get()!!.topCount + position
                        )
                    }

                    // When betIcon is set it is loaded with Fresco, and the view is resized to the
                    // image as soon as an intermediate or final image arrives; a null or empty
                    // icon hides the view.
                    if (!TextUtils.isEmpty(product.betIcon)) {
                        viewBinding.ivBettag.controller = Fresco.newDraweeControllerBuilder().apply {
                            setUri(Uri.parse(product.betIcon))
                            setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                override fun onIntermediateImageSet(
                                    id: String?,
                                    imageInfo: ImageInfo?
                                ) {
                                    updateViewSize(imageInfo)
                                }

                                override fun onFinalImageSet(
                                    id: String?,
                                    imageInfo: ImageInfo?,
                                    animatable: Animatable?
                                ) {
                                    updateViewSize(imageInfo)
                                }
                            })
                        }.build()
                        viewBinding.ivBettag.visibility = View.VISIBLE
                    } else {
                        viewBinding.ivBettag.visibility = View.GONE
                    }
                }

                /**
                 * Sets the tag view's width to the image's pixel width and its height to 0 with a
                 * width:height ratio, so ConstraintLayout derives the height; a 120x40 image gives
                 * width 120 and ratio "120:40". Null info leaves the layout unchanged, and the
                 * cast needs the view's parent to be a ConstraintLayout.
                 */
                fun updateViewSize(imageInfo: ImageInfo?) {
                    imageInfo?.let {
                        val layoutParams = viewBinding.ivBettag.layoutParams

                        layoutParams.apply {
                            this as ConstraintLayout.LayoutParams
                            this.width = it.width
                            this.height = 0
                            dimensionRatio = "${it.width}:${it.height}"
                        }

                        // Assigning the params again makes the view request a layout with the
                        // changed values.
                        viewBinding.ivBettag.layoutParams = layoutParams
                    }
                }
            }
        }

        /**
         * Product list adapter whose products are assigned after creation; each assignment
         * redraws, and clicks report plain positions.
         */
        private class SameTopAdapter(sameAdapter: SameAdapter) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val weakSameAdapter = WeakReference(sameAdapter)
            var products: ArrayList<QWProduct>? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_item_of_top, parent, false)
                return ProductViewHolder(weakSameAdapter.get()!!, this, itemView)
            }

            override fun getItemCount(): Int {
                return products?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ProductViewHolder) {
                    holder.bindView(position)
                }
            }

            private class ProductViewHolder(
                sameAdapter: SameAdapter,
                topAdapter: SameTopAdapter,
                itemView: View
            ) : RecyclerView.ViewHolder(itemView) {

                private val weakTopAdapter = WeakReference(topAdapter)
                private val viewBinding = DetailAdapterSameItemOfTopBinding.bind(itemView)

                /**
                 * Binds like the other list's holder, but with a rebate row and listPromoInfos
                 * instead of the coupon list.
                 */
                fun bindView(position: Int) {
                    val product = weakTopAdapter.get()?.products?.get(position) ?: return
                    val prices = product.minPriceOfList
                    viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), prices)
                    viewBinding.ivMarketIcon.visibility = if ((product.market?.suffix ?:"" ).length > 0) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    if ((product.market?.suffix ?:"" ).length > 0) {
                        viewBinding.ivMarketIcon.text = product.market?.suffix
                        if (product.market?.suffix == "自营") {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_self_background)
                        } else if (product.market?.suffix == "旗舰店") {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_self_background)
                        } else {
                            viewBinding.ivMarketIcon.setBackgroundResource(R.drawable.detail_adapter_same_suffix_self_background)
                        }
                    }
                    viewBinding.tvMarketName.text = product.market?.siteShopName
                    viewBinding.tvDesc.text = product.saleOrReviewCount
                    // The rebate row is hidden when rebate is null; its text is the formatted
                    // rebate price followed by a fixed unit suffix, and the formatter receives
                    // null when there is no rebate.
                    viewBinding.rebateLayout.visibility =
                        if (product.rebate == null) View.GONE else View.VISIBLE
                    viewBinding.rebateLayout.text = "${GWDHelper.formatPriceNum(product.rebate?.price)}元"

                    if (!TextUtils.isEmpty(product.betIcon)) {
                        viewBinding.ivBettag.controller = Fresco.newDraweeControllerBuilder().apply {
                            setUri(Uri.parse(product.betIcon))
                            setControllerListener(object : BaseControllerListener<ImageInfo>() {
                                override fun onIntermediateImageSet(
                                    id: String?,
                                    imageInfo: ImageInfo?
                                ) {
                                    updateViewSize(imageInfo)
                                }

                                override fun onFinalImageSet(
                                    id: String?,
                                    imageInfo: ImageInfo?,
                                    animatable: Animatable?
                                ) {
                                    updateViewSize(imageInfo)
                                }
                            })
                        }.build()
                        viewBinding.ivBettag.visibility = View.VISIBLE
                    } else {
                        viewBinding.ivBettag.visibility = View.GONE
                    }

                    val promoInfos = ArrayList<PromoInfo>()
                    // Only listPromoInfos is used here, unlike the coupon-and-promo list in the
                    // other holder.
                    product.listPromoInfos?.let {
                        if (!it.isNullOrEmpty()) {
                            promoInfos.addAll(it)
                        }
                    }
                    val promoAdapter = PromoAdapter(promoInfos)
                    viewBinding.promoFlowLayout.setAdapter(promoAdapter)
                    viewBinding.promoFlowLayout.visibility =
                        if (promoAdapter.getCount() == 0) View.GONE else View.VISIBLE
                    // The divider is hidden under the last row only, as in the other list.
                    viewBinding.bottomDivider.visibility =
                        if (position == (weakTopAdapter.get()?.products?.size ?: 0) - 1) View.GONE else View.VISIBLE
                    // Reports the position with no offset added.
                    viewBinding.root.setOnClickListener {
                        weakTopAdapter.get()?.weakSameAdapter?.get()?.callback?.onClickItemProduct(
                            product,
                            position
                        )
                    }
                }

                /**
                 * Resizes the tag view as in the other holder: pixel width, height 0 and a
                 * width:height ratio.
                 */
                fun updateViewSize(imageInfo: ImageInfo?) {
                    imageInfo?.let {
                        val layoutParams = viewBinding.ivBettag.layoutParams

                        layoutParams.apply {
                            this as ConstraintLayout.LayoutParams
                            this.width = it.width
                            this.height = 0
                            dimensionRatio = "${it.width}:${it.height}"
                        }

                        viewBinding.ivBettag.layoutParams = layoutParams
                    }
                }
            }
        }

    }

    /**
     * Layout helper for this section of the vlayout delegate list.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    /**
     * TYPE_OF_ITEM inflates the full card; any other type gets the placeholder layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_OF_ITEM) {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same, parent, false)
            return SameViewHolder(this, itemView)
        } else {
            val itemView =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.detail_adapter_same_placeholder, parent, false)
            return SamePlaceholderViewHolder(itemView)
        }
    }

    /**
     * At most one row: the whole card is a single item.
     */
    override fun getItemCount(): Int {
        return if (sameData == null) 0 else 1
    }

    /**
     * Every position uses the card type.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_OF_ITEM
    }

    /**
     * Only the card holder binds, and it reads everything from this adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SameViewHolder) {
            holder.bindView()
        }
    }
}

/*
 * Shows a similar-products section as a single row inside a vlayout delegate adapter. The row
 * holds a horizontal sort bar (SortAdapter) and a two-column product grid (SimilarProductAdapter)
 * whose cards carry promo tags (PromoAdapter). Nested adapters and holders reach the outer adapter
 * and each other only through WeakReferences, and they read similarData again on each bind instead
 * of keeping their own copy. Sort state lives in the FilterItem tree itself: holders change
 * selections or expanding flags, call notifyDataSetChanged to redraw, and report the choice
 * outward through Callback. Product taps and requests to open a site sub-menu also leave through
 * Callback.
 */
package com.gallavan.app.detail.activity.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.vm.SameSimilarData
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout1Binding
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout2Binding
import com.gallavan.app.detail.databinding.DetailAdapterSameSort2ItemLayout3Binding
import com.gallavan.app.detail.databinding.DetailAdapterSimilarBinding
import com.gallavan.app.detail.databinding.DetailAdapterSimilarPlaceholderBinding
import com.gallavan.app.detail.databinding.DetailAdapterSimilarProductBinding
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.SortThirdView
import com.gallavan.core.view.decorations.GridItemDecoration
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

/**
 * The outer adapter contributes at most one row to the delegate adapter, and every nested view
 * reads its data back from this adapter's similarData.
 */
class SimilarAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * In onCreateViewHolder, TYPE_OF_ITEM selects SimilarViewHolder and any other type selects the
     * placeholder holder.
     */
    private val TYPE_OF_LOADING = 2101
    private val TYPE_OF_ITEM = 2102
    private var isLoading = true
    /**
     * Every call site invokes it with a safe call, so while it is null, product taps and sort
     * changes are dropped silently.
     */
    var callback: Callback? = null

    /**
     * The setter redraws the whole adapter. Setting null drops getItemCount to 0, which removes
     * the row. A non-null value reaches the nested views only because the rebind re-reads it
     * through their weak references.
     */
    var similarData: SameSimilarData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Clears the data first, which hides the row through getItemCount, and then calls
     * setLoading(true).
     */
    fun reset() {
        similarData = null
        setLoading(true)
    }

    /**
     * Collapses every top-level sort option that is in the expanded state by clearing its
     * isExpanding flag; ItemOfExpandViewHolder shows that flag as the arrow's selected state.
     * Redrawing the outer adapter rebinds SimilarViewHolder, which reassigns sortAdapter.filter,
     * and that setter also redraws the sort bar.
     */
    fun closeExpand() {
        val subitems = similarData?.sort?.subitems
        if (subitems != null) {
            for (filterItem in subitems) {
                if (filterItem.isStateExpaned) {
                    filterItem.isExpanding = false
                    notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Every position reports TYPE_OF_ITEM, so onCreateViewHolder takes its first branch.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_OF_ITEM
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TYPE_OF_ITEM) {
            SimilarViewHolder(
                this, LayoutInflater.from(parent.context).inflate(
                    R.layout.detail_adapter_similar, parent, false
                )
            )
        } else {
            SimilarPlaceholderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.detail_adapter_similar_placeholder,
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int {
        // The whole section is one row. For example, a null similarData gives 0 rows, and any
        // non-null value gives exactly 1.
        return if (similarData == null) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // Supplies the vlayout helper that positions this adapter's single row in the parent list.
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Dispatches on the concrete holder class, because the two holder types share no common
        // bind method.
        if (holder is SimilarViewHolder) {
            holder.bindView()
        } else if (holder is SimilarPlaceholderViewHolder) {
            holder.bindView()
        }
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun setLoading(loading: Boolean) {}

    /**
     * Owns the sort bar and the product grid for the single row. It keeps only a weak reference to
     * the outer adapter and passes that adapter to every nested adapter it creates.
     */
    private class SimilarViewHolder(similarAdapter: SimilarAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val weakReference: WeakReference<SimilarAdapter>
        private val viewBinding: DetailAdapterSimilarBinding
        fun bindView() {
            // A new two-column GridLayoutManager is created on every bind, so the grid layout is
            // rebuilt each time the row is rebound.
            viewBinding.productRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 2)
            // The lazy decoration is the same object on every bind, so removing it before adding
            // keeps exactly one copy attached however often the holder is rebound.
            viewBinding.productRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.productRecyclerView.addItemDecoration(itemDecoration)
            viewBinding.sortRecyclerView.removeItemDecoration(sortItemDecoration)
            viewBinding.sortRecyclerView.addItemDecoration(sortItemDecoration)
            // With stackFromEnd set on a horizontal, non-reversed manager, sort options that do
            // not fill the width line up against the end edge.
            viewBinding.sortRecyclerView.layoutManager = LinearLayoutManager(
                viewBinding.root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            ).apply {
                stackFromEnd = true
            }
            // The same lazily created SortAdapter is reused across binds; only its filter is
            // replaced.
            viewBinding.sortRecyclerView.adapter = sortAdapter
            // If the outer adapter has been collected, or its similarData is null, the row keeps
            // whatever it showed from the previous bind.
            if (weakReference.get() != null) {
                val similarAdapter = weakReference.get()!!
                similarAdapter.similarData?.let { similarData ->
                    // 替换排序数据
                    sortAdapter.filter = similarData.sort
                    // 替换标题
                    viewBinding.tvTitle.text = similarData.header
                    // 更新产品数据
                    viewBinding.productRecyclerView.adapter =
                        SimilarProductAdapter(weakReference.get()!!, similarData.list)
                }
            }
        }

        /**
         * Built once per holder so that the instance removed in bindView is the one added earlier.
         * The same spacing value is passed for both gaps, and its first argument, 2, equals the
         * grid's span count.
         */
        private val itemDecoration by lazy {
            val space = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8)
            GridItemDecoration(2, space, space, 0, 0, 0, 0)
        }

        /**
         * Built once per holder for the same remove-then-add reason. Its spacing values come from
         * dimension resources of the row's context.
         */
        private val sortItemDecoration by lazy {
            LinearSpacingItemDecorationNew(viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_28), 0, viewBinding.root.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12))
        }

        /**
         * Created on first use inside bindView. Because it dereferences the weak reference with
         * !!, the outer adapter must still be reachable at that first bind.
         */
        private val sortAdapter by lazy {
            SortAdapter(weakReference.get()!!)
        }

        /**
         * Only products sets the item count. ItemProductAdapter reads each product by position
         * from the outer adapter's similarData.list, which is the list bindView passes in here as
         * products.
         */
        private class SimilarProductAdapter(
            similarAdapter: SimilarAdapter,
            val products: ArrayList<QWProduct>? = null
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference: WeakReference<SimilarAdapter>
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ItemProductAdapter(
                    weakReference.get()!!,
                    this,
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.detail_adapter_similar_product,
                        parent,
                        false
                    )
                )
            }

            override fun getItemCount(): Int {
                // A null product list yields an empty grid.
                return products?.size ?: 0
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is ItemProductAdapter) {
                    holder.bindView(position)
                }
            }

            init {
                weakReference = WeakReference(similarAdapter)
            }

            /**
             * Binds one product card. It holds weak references to the outer adapter, for data and
             * callbacks, and to its product adapter.
             */
            private class ItemProductAdapter(similarAdapter: SimilarAdapter, productAdapter: SimilarProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val weakSimilarAdapter : WeakReference<SimilarAdapter>
                private val weakProductAdapter: WeakReference<SimilarProductAdapter>
                private val viewBinding: DetailAdapterSimilarProductBinding

                init {
                    weakSimilarAdapter = WeakReference(similarAdapter)
                    weakProductAdapter = WeakReference(productAdapter)
                    viewBinding = DetailAdapterSimilarProductBinding.bind(itemView)
                }

                /**
                 * Each link in the chain is null-checked: a collected adapter, missing data, a
                 * missing list or a null element at this position leaves the card showing its
                 * previous content.
                 */
                fun bindView(position: Int) {
                    weakSimilarAdapter.get()?.let { similarAdapter ->
                        similarAdapter.similarData?.let { item ->
                            // 更新产品数据
                            item.list?.let { products ->

                                products[position]?.let {product ->
                                    // 加载主图
                                    ImageUtil.shared().load(viewBinding.imageView, product.imageUrl)
                                    // 标题
                                    viewBinding.tvTitle.text = ListProductManager.getProductTitleWithList(product)

                                    // 最小价格
                                    product.minPriceOfList.let { minPriceOfList ->
                                        viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), minPriceOfList)
                                    }

                                    // 加载站点图
                                    ImageUtil.shared().load(viewBinding.marketIcon, product.market?.iconUrl)

                                    // 渲染站点名称
                                    viewBinding.tvMarketName.text = product.market?.siteShopName

                                    // 渲染销量或者评论
                                    viewBinding.tvDesc.text = product.saleOrReviewCount

                                    // 渲染优惠信息
                                    val promoInfos = ArrayList<PromoInfo>()
                                    // The promo list is always a fresh ArrayList: a null or empty
                                    // currentPromoInfos gives an empty list instead of null.
                                    if (!product.currentPromoInfos.isNullOrEmpty()) {
                                        promoInfos.addAll(product.currentPromoInfos)
                                    }
                                    // A new PromoAdapter is built on each bind. When it has zero
                                    // entries, the flow layout is hidden so an empty promo strip
                                    // takes up no space.
                                    PromoAdapter(weakSimilarAdapter.get()!!, promoInfos).apply {
                                        viewBinding.promoFlowLayout.setAdapter(this)
                                        viewBinding.promoFlowLayout.visibility = if (count == 0) View.GONE else View.VISIBLE
                                    }

                                    // 点击监听
                                    viewBinding.root.setOnClickListener {
                                        // The position captured at bind time is reported, and the
                                        // callback is looked up through the weak reference only
                                        // when the tap happens.
                                        weakSimilarAdapter.get()?.callback?.onClickItemSimilarProduct(product, position)
                                    }

                                }
                            }

                        }
                    }
                }
            }
        }

        /**
         * Builds one styled text tag per promo. Text size, colour, padding and drawable spacing
         * come from the resources of AppManager's top activity rather than from the parent view's
         * context.
         */
        private class PromoAdapter(adapter: SimilarAdapter, list: ArrayList<PromoInfo>?) :
            FlowLayoutAdapter<PromoInfo>(list) {
            private val weakReference: WeakReference<SimilarAdapter>
            /**
             * Tapping a promo tag has no effect here; the card-level listener handles taps on the
             * card.
             */
            override fun onItemClick(position: Int, bean: PromoInfo?) {}
            override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View? {
                // The id is set so that bindDataToView can find this view through holder.setText
                // and holder.getView with R.id.title.
                val textView = GWDTextView(parent.context)
                textView.id = R.id.title
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10).toFloat()
                )
                textView.setTextColor(
                    AppManager.shared().topActivity.resources
                        .getColor(R.color.detail_adapter_item_promo_text_color)
                )
                // This padding spaces the trailing arrow drawable that bindDataToView adds for
                // promos with a url.
                textView.compoundDrawablePadding =
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
                textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
                // Horizontal padding uses the qb_px_4 dimension and vertical padding uses qb_px_1.
                textView.setPadding(
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1),
                    AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                    AppManager.shared().topActivity.resources
                        .getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1)
                )
                return textView
            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: PromoInfo) {
                holder.setText(R.id.title, bean.text)
                // Only promos with a non-empty url get the arrow drawable, placed in the
                // right-hand slot of the four compound drawables.
                if (!TextUtils.isEmpty(bean.url)) {
                    val textView = holder.getView(R.id.title) as TextView
                    textView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        textView.resources.getDrawable(R.drawable.detail_promo_item_row),
                        null
                    )
                }
            }

            init {
                weakReference = WeakReference(adapter)
            }
        }

        /**
         * Drives the horizontal sort bar from the subitems of a FilterItem. Each option becomes
         * one of three item types depending on its state, and the holders change that FilterItem
         * tree directly when tapped.
         */
        private class SortAdapter(similarAdapter: SimilarAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val TYPE_NORMAL = 11
            private val TYPE_UPDOWN = 12
            private val TYPE_DOWN = 13
            private val weakReference: WeakReference<SimilarAdapter>

            /**
             * Assigned by SimilarViewHolder on every bind. The setter redraws the whole bar.
             */
            var filter: FilterItem? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun getItemViewType(position: Int): Int {
                // The expanded state wins first and gives TYPE_DOWN. Otherwise an option with more
                // than one child gives TYPE_UPDOWN, and one with zero or one child gives
                // TYPE_NORMAL. For example, a non-expanded option with 2 children becomes
                // TYPE_UPDOWN, and one with a single child becomes TYPE_NORMAL.
                if (filter?.subitems?.get(position)?.isStateExpaned == true) {
                    return TYPE_DOWN
                }

                return if ((filter?.subitems?.get(position)?.subitems?.size ?: 0) > 1) TYPE_UPDOWN else TYPE_NORMAL
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Each view type inflates its own layout and binding class. All three holders
                // receive this adapter and the outer adapter.
                if (viewType == TYPE_UPDOWN) {
                    return ItemOfUpDownViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_same_sort2_item_layout2, parent, false))
                }
                if (viewType == TYPE_DOWN) {
                    return ItemOfExpandViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_same_sort2_item_layout3, parent, false))
                }
                return ItemOfNormalViewHolder(weakReference.get()!!, this, LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_same_sort2_item_layout1, parent, false))
            }

            override fun getItemCount(): Int {
                // A missing filter or missing subitems gives an empty bar.
                return filter?.subitems?.size ?: 0
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                if (holder is ItemOfNormalViewHolder) {
                    holder.bindView(position)
                } else if (holder is ItemOfUpDownViewHolder){
                    holder.bindView(position)
                } else if (holder is ItemOfExpandViewHolder) {
                    holder.bindView(position)
                }
            }

            init {
                weakReference = WeakReference(similarAdapter)
            }



            /**
             * A plain sort option shown as a title. It is highlighted when the parent filter
             * reports it as a checked child.
             */
            private class ItemOfNormalViewHolder(sameAdapter: SimilarAdapter, sortAdapter: SortAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val weakSameAdapter: WeakReference<SimilarAdapter>
                private val weakSortAdapter: WeakReference<SortAdapter>
                private val viewBinding: DetailAdapterSameSort2ItemLayout1Binding
                fun bindView(position: Int) {
                    weakSortAdapter.get()?.let { sortAdapter ->
                        sortAdapter.filter?.let { filter ->
                            filter.subitems?.get(position)?.let { item ->
                                viewBinding.tvTitle.text = item.name
                                viewBinding.tvTitle.isSelected = sortAdapter.filter?.hasCheckedSub(item) ?: false
                                viewBinding.root.setOnClickListener {
                                    // An option that has children selects its first child, so a
                                    // later hasSelected check has a child to report.
                                    if (item.hasChilds()) {
                                        item.singleToggleChild(item.subitems[0], true)
                                    }
                                    // Clears the selections of every other sibling that is not in
                                    // the expanded state. Expanded-state siblings keep their
                                    // choice, so it is combined with the new sort.
                                    weakSortAdapter.get()?.filter?.subitems?.forEach { filterItem ->
                                        if (!filterItem.isStateExpaned && filterItem != item) {
                                            filterItem.selectedItems.clear()
                                        }
                                    }
                                    // Marks this option as the single chosen child of the
                                    // top-level filter, and then the redraw updates every title's
                                    // selected state.
                                    weakSortAdapter.get()?.filter?.singleToggleChild(item, true)
                                    weakSortAdapter.get()?.notifyDataSetChanged()
                                    // Reports the option's first selected child, or null when
                                    // hasSelected() is false for the option.
                                    weakSameAdapter.get()?.callback?.onToggleSort(if(item.hasSelected()) item.selectedItems?.get(0) else null)
                                }
                            }
                        }
                    }

                }

                init {
                    weakSameAdapter = WeakReference(sameAdapter)
                    weakSortAdapter = WeakReference(sortAdapter)
                    viewBinding = DetailAdapterSameSort2ItemLayout1Binding.bind(itemView)
                }
            }

            /**
             * An option shown with an expand arrow. Its title shows the chosen child's name once a
             * child is selected, and the arrow is enabled only in that case.
             */
            private class ItemOfExpandViewHolder(sameAdapter: SimilarAdapter, sortAdapter: SortAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val weakSameAdapter: WeakReference<SimilarAdapter>
                private val weakSortAdapter: WeakReference<SortAdapter>
                private val viewBinding: DetailAdapterSameSort2ItemLayout3Binding
                fun bindView(position: Int) {
                    weakSortAdapter.get()?.let { sortAdapter ->
                        sortAdapter.filter?.let { filter ->
                            filter.subitems?.get(position)?.let { item ->
                                viewBinding.tvTitle.text = if (item.hasSelected()) item.selectedItems.get(0).name else item.name
                                viewBinding.tvTitle.isSelected = item.hasSelected()
                                viewBinding.ivExpand.isSelected = item.isExpanding
                                viewBinding.ivExpand.isEnabled = item.hasSelected()
                                viewBinding.root.setOnClickListener {
                                    // The flag is set before the redraw so the arrow shows as
                                    // open. closeExpand clears it again.
                                    item.isExpanding = true
                                    weakSortAdapter.get()?.notifyDataSetChanged()
                                    // The offset passed on as recyclerOffset is the sum of the
                                    // qb_px_12 and qb_px_34 dimensions, in pixels.
                                    val offset = viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12) + viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_34)
                                    weakSameAdapter.get()?.callback?.onToggleSortOfSite(viewBinding.tvTitle, offset, item)
                                }
                            }
                        }
                    }
                }

                init {
                    weakSameAdapter = WeakReference(sameAdapter)
                    weakSortAdapter = WeakReference(sortAdapter)
                    viewBinding = DetailAdapterSameSort2ItemLayout3Binding.bind(itemView)
                }
            }

            /**
             * An option with several children, shown through SortThirdView. Direction changes
             * there are turned into selections in the FilterItem tree.
             */
            private class ItemOfUpDownViewHolder(similarAdapter: SimilarAdapter, sortAdapter: SortAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val weakSameAdapter: WeakReference<SimilarAdapter>
                private val weakSortAdapter : WeakReference<SortAdapter>
                private val viewBinding : DetailAdapterSameSort2ItemLayout2Binding
                fun bindView(position: Int) {
                    weakSortAdapter.get()?.let { sortAdapter ->
                        sortAdapter.filter?.let { filter ->
                            filter.subitems?.get(position)?.let { item ->

                                viewBinding.sortThirdView.callback = object : SortThirdView.Callback {
                                    override fun onSortChanged(
                                        state: SortThirdView.State,
                                        select: FilterItem?
                                    ) {
                                        // Up and Down are handled the same way: select this option
                                        // in the top-level filter, select the chosen child within
                                        // the option, redraw, and report that child. Any other
                                        // state is ignored.
                                        when (state) {
                                            SortThirdView.State.Up -> {
                                                // 展开这个
                                                weakSortAdapter.get()?.filter?.singleToggleChild(item, true)
                                                // 点击第二层
                                                item.singleToggleChild(select, true)
                                                weakSortAdapter.get()?.notifyDataSetChanged()
                                                weakSameAdapter.get()?.callback?.onToggleSort(select)
                                            }

                                            SortThirdView.State.Down -> {
                                                // 展开这个
                                                weakSortAdapter.get()?.filter?.singleToggleChild(item, true)
                                                // 点击第二层
                                                item.singleToggleChild(select, true)
                                                weakSortAdapter.get()?.notifyDataSetChanged()
                                                weakSameAdapter.get()?.callback?.onToggleSort(select)
                                            }

                                            else -> {}
                                        }
                                    }
                                }
                                // 设置数据
                                viewBinding.sortThirdView.setData(item)
                            }
                        }
                    }
                }

                init {
                    weakSameAdapter = WeakReference(similarAdapter)
                    weakSortAdapter = WeakReference(sortAdapter)
                    viewBinding = DetailAdapterSameSort2ItemLayout2Binding.bind(itemView)


                }
            }
        }

        init {
            weakReference = WeakReference(similarAdapter)
            viewBinding = DetailAdapterSimilarBinding.bind(itemView)

        }
    }

    /**
     * Implemented by the host to react to product taps, sort changes and requests to open a site
     * sub-menu.
     */
    interface Callback {
        fun onClickItemSimilarProduct(product: QWProduct, index: Int)
        fun onToggleSort(child: FilterItem?)
        /**
         * view is the title of the option that was tapped, and recyclerOffset is the pixel offset
         * computed by ItemOfExpandViewHolder. It defaults to 0 for callers that omit it.
         */
        fun onToggleSortOfSite(view: View, recyclerOffset: Int = 0, parent: FilterItem)
    }


    /**
     * A loading skeleton: a two-column grid of fixed, empty cells with its own spacing decoration.
     */
    private class SimilarPlaceholderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding: DetailAdapterSimilarPlaceholderBinding
        fun bindView() {
            viewBinding.placeholderRecyclerView.layoutManager = GridLayoutManager(
                viewBinding.root.context, 2
            )
            // Same remove-then-add pattern as the main holder, so rebinding never stacks the lazy
            // decoration.
            viewBinding.placeholderRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.placeholderRecyclerView.addItemDecoration(itemDecoration)
            viewBinding.placeholderRecyclerView.adapter = ItemAdapter()
        }

        /**
         * Uses separate horizontal and vertical gaps, taken from the qb_px_8 and qb_px_12
         * dimensions.
         */
        private val itemDecoration by lazy {
            val horizontal = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8)
            val vertical = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12)
            GridItemDecoration(2, horizontal, vertical, 0, 0, 0, 0)
        }

        private class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return ItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.detail_adapter_similar_item_placeholder,
                        parent,
                        false
                    )
                )
            }

            override fun getItemCount(): Int {
                // A fixed four cells, which fill two rows in the two-column grid.
                return 4
            }

            /**
             * The placeholder cells are static layouts, so there is nothing to bind.
             */
            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
            }

            private class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        }

        init {
            viewBinding = DetailAdapterSimilarPlaceholderBinding.bind(itemView)
        }
    }


}

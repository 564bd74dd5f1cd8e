/*
 * Shows one "similar products" block in a vlayout delegate page: a header with a title or two sort
 * tabs, above a two-column product grid. Setting similarData makes the outer adapter report one
 * row and redraw. SimilarViewHolder then passes the list to an inner SimilarProductAdapter, and
 * each product cell reads its item back from the outer adapter's similarData by position. Nested
 * holders and adapters reach the outer adapter only through weak references. Tab taps and product
 * taps are reported through Callback, and each product's promotion labels are drawn by
 * PromoAdapter in a flow layout.
 */
package com.gallavan.app.detail.activity.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.activity.vm.SameSimilarData
import com.gallavan.app.detail.databinding.DetailAdapterSimilarPlaceholderBinding
import com.gallavan.app.detail.databinding.DetailAdapterTbpddSimilarBinding
import com.gallavan.app.detail.databinding.DetailAdapterTbpddSimilarProductBinding
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.AppManager
import com.gallavan.core.model.FilterItem
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.decorations.GridItemDecoration
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class TBPDDSimilarAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the user actions raised inside the block; the outer adapter holds it in callback,
     * and the holders read it at click time.
     */
    interface Callback {
        /**
         * Gets the product captured when the cell was bound, with its position in
         * similarData.list.
         */
        fun onClickItemSimilarProduct(product: QWProduct?, index: Int)
        /**
         * Gets the subitem of data.tab that matches the tapped tab; the header has at most two
         * tabs.
         */
        fun onToggleSortOfTab(tab:FilterItem?)
    }

    var callback: Callback? = null
    /**
     * Each assignment, null included, triggers a full redraw, so getItemCount and every bound cell
     * re-read this value.
     */
    var similarData: SameSimilarData? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var isLoading: Boolean = true
    /**
     * View type values for this adapter's row; onCreateViewHolder inflates the placeholder layout
     * for any value other than TYPE_OF_ITEM.
     */
    private val TYPE_OF_LOADING = 3101
    private val TYPE_OF_ITEM = 3102

    fun setLoading(loading: Boolean) {
        // The loading state is not tracked
    }

    fun isLoading(): Boolean{
        return isLoading
    }

    /**
     * Clearing similarData drops the item count to zero through its setter.
     */
    fun reset() {
        similarData = null
        setLoading(true)
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_OF_ITEM
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_OF_ITEM -> {
                val view = LayoutInflater.from(parent.context!!)
                    .inflate(R.layout.detail_adapter_tbpdd_similar, parent, false)
                return SimilarViewHolder(this, view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context!!)
                    .inflate(R.layout.detail_adapter_similar_placeholder, parent, false)
                return SimilarPlaceholderViewHolder(itemView = view)
            }
        }
    }

    /**
     * The whole block is a single row, present only while similarData is set.
     */
    override fun getItemCount(): Int {
        if (similarData == null) {
            return 0
        } else {
            return 1
        }
    }

    /**
     * Lays the single row out with the vlayout linear helper inside the delegate page.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SimilarViewHolder -> {
                holder.bindView()
            }
            is SimilarPlaceholderViewHolder -> {
                holder.bindView()
            }
        }
    }

    /**
     * Draws a grid of grey product cells from a fixed layout, with no data attached.
     */
    private class SimilarPlaceholderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val viewBinding = DetailAdapterSimilarPlaceholderBinding.bind(itemView)
        private val itemDecoration by lazy {
            // Column spacing uses the 8 px dimension and row spacing the 12 px one, converted by
            // LayoutUtils; the zeros leave the outer edges without padding.
            val spacing = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8)
            val itemSpacing = LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12)
            GridItemDecoration(2, spacing, itemSpacing, 0, 0, 0, 0)
        }

        init {
            viewBinding.placeholderRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 2)
        }

        fun bindView() {
            // Removing first keeps repeated binds from stacking the same decoration on the
            // RecyclerView.
            viewBinding.placeholderRecyclerView.removeItemDecoration(this.itemDecoration)
            viewBinding.placeholderRecyclerView.addItemDecoration(this.itemDecoration)
            // A new ItemAdapter is attached on every bind; it holds no state.
            viewBinding.placeholderRecyclerView.adapter = ItemAdapter()
        }

        private class ItemAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = LayoutInflater.from(parent.context!!)
                    .inflate(R.layout.detail_adapter_similar_item_placeholder, parent, false)
                return ItemViewHolder(view)
            }

            override fun getItemCount(): Int {
                // Four fixed cells fill two rows of the two-column grid.
                return 4
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            }

            private class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

            }
        }
    }

    /**
     * Holds the header and the product grid; it keeps a weak reference to the outer adapter and
     * reads similarData from it on every bind.
     */
    private class SimilarViewHolder(adapter: TBPDDSimilarAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)

        private val viewBinding = DetailAdapterTbpddSimilarBinding.bind(itemView)
        private val itemDecoration by lazy {
            GridSpacingItemDecorationNew(
                2,
                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_8),
                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_12),
                false
            )
        }
        /**
         * Built on first use, which happens in init below while onCreateViewHolder still holds the
         * outer adapter, so the weak reference resolves there.
         */
        private val similarAdapter by lazy {
            SimilarProductAdapter(weakReference.get()!!)
        }

        init {
            viewBinding.productRecyclerView.layoutManager = GridLayoutManager(viewBinding.root.context, 2)
            // Remove-then-add guarantees exactly one instance of this decoration on the grid.
            viewBinding.productRecyclerView.removeItemDecoration(itemDecoration)
            viewBinding.productRecyclerView.addItemDecoration(itemDecoration)
            viewBinding.productRecyclerView.adapter = similarAdapter
        }

        /**
         * Does nothing if the outer adapter has been collected or similarData is null.
         */
        fun bindView() {
            weakReference.get()?.also { adapter ->
                adapter.similarData?.also { data ->
                    if (similarAdapter.products != data.list) {
                        similarAdapter.products = data.list
                    }
                    // Header mode follows the subitem count: 0 shows data.header as the title, 1
                    // shows that subitem's name as the title, and 2 or more show the first two
                    // subitems as tabs. For example, three subitems produce tabs for items 0 and 1
                    // only.
                    when (data.tab?.subitems?.size ?: 0) {
                        0 -> {
                            viewBinding.ivHeaderTab.visibility = View.GONE
                            viewBinding.tvFirstTab.visibility = View.GONE
                            viewBinding.tvSecondTab.visibility = View.GONE
                            viewBinding.tvTitle.visibility = View.VISIBLE
                            viewBinding.tvTitle.text = data.header
                        }
                        1 -> {
                            viewBinding.ivHeaderTab.visibility = View.GONE
                            viewBinding.tvFirstTab.visibility = View.GONE
                            viewBinding.tvSecondTab.visibility = View.GONE
                            viewBinding.tvTitle.visibility = View.VISIBLE
                            viewBinding.tvTitle.text = data.tab?.subitems?.get(0)?.name
                        }
                        else -> {
                            viewBinding.ivHeaderTab.visibility = View.VISIBLE
                            viewBinding.tvFirstTab.visibility = View.VISIBLE
                            viewBinding.tvSecondTab.visibility = View.VISIBLE
                            viewBinding.tvTitle.visibility = View.GONE
                            viewBinding.tvFirstTab.text = data.tab?.subitems?.get(0)?.name
                            viewBinding.tvSecondTab.text = data.tab?.subitems?.get(1)?.name
                            // The listeners capture this bind's data, so a later bind replaces
                            // them with ones pointing at the new tab list.
                            viewBinding.tvFirstTab.setOnClickListener {
                                viewBinding.tvFirstTab.isSelected = true
                                viewBinding.tvSecondTab.isSelected = false
                                viewBinding.ivHeaderTab.isSelected = false
                                weakReference.get()?.callback?.onToggleSortOfTab(data.tab?.subitems?.get(0))
                            }
                            viewBinding.tvSecondTab.setOnClickListener {
                                viewBinding.tvFirstTab.isSelected = false
                                viewBinding.tvSecondTab.isSelected = true
                                // ivHeaderTab mirrors the second tab: it is selected only while
                                // the second tab is.
                                viewBinding.ivHeaderTab.isSelected = true
                                weakReference.get()?.callback?.onToggleSortOfTab(data.tab?.subitems?.get(1))
                            }
                            // Selection state stays on the views across rebinds, so the first tab
                            // is chosen by default only when neither tab is selected yet, and a
                            // user's earlier choice is kept.
                            if (!viewBinding.tvFirstTab.isSelected && !viewBinding.tvSecondTab.isSelected) {
                                viewBinding.tvFirstTab.isSelected = true
                                viewBinding.tvSecondTab.isSelected = false
                                viewBinding.ivHeaderTab.isSelected = false
                            }
                        }
                    }
                }
            }
        }

        /**
         * Supplies the product cells of the grid. Its count comes from products, while each cell
         * reads its item from the outer adapter's similarData.list, which SimilarViewHolder
         * assigns to products.
         */
        private class SimilarProductAdapter(similarAdapter: TBPDDSimilarAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private val weakReference = WeakReference(similarAdapter)
            /**
             * Assigning a list redraws every cell.
             */
            var products: ArrayList<QWProduct>? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Requires the outer adapter to still exist when a cell is created; otherwise the
                // not-null assertion throws.
                val adapter = weakReference.get()!!
                val view = LayoutInflater.from(parent.context!!)
                    .inflate(R.layout.detail_adapter_tbpdd_similar_product, parent, false)
                return ItemProductAdapter(adapter, this, view)
            }

            override fun getItemCount(): Int {
                // A null list shows no cells.
                return products?.size ?: 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is ItemProductAdapter -> {
                        holder.bindView(position)
                    }
                }
            }

            /**
             * One grid cell; it keeps weak references to both adapters and draws product fields
             * from similarData.list at the bound position.
             */
            private class ItemProductAdapter(similarAdapter: TBPDDSimilarAdapter, productAdapter: SimilarProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val weakSimilarAdapter = WeakReference(similarAdapter)
                private val weakProductAdapter = WeakReference(productAdapter)
                private val viewBinding = DetailAdapterTbpddSimilarProductBinding.bind(itemView)
                fun bindView(position: Int) {
                    // If the outer adapter, its data, its list or the entry at this position is
                    // missing, the cell keeps whatever it showed before.
                    weakSimilarAdapter.get()?.also { adapter ->
                        adapter.similarData?.also { data ->
                            data.list?.also { list ->
                                list[position]?.also { product ->
                                    ImageUtil.shared().load(viewBinding.imageView, product.imageUrl)
                                    viewBinding.tvTitle.text = ListProductManager.getProductTitleWithList(product)
                                    val priceValue = product.minPriceOfList
                                    // The currency symbol is chosen by the product's siteId and
                                    // shown with the lowest listed price.
                                    viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), priceValue)
                                    viewBinding.tvMarketName.text = product.market?.siteShopName
                                    viewBinding.tvDesc.text = product.saleOrReviewCount
                                    // Promotions are copied into a new list for each bind; a null
                                    // or empty currentPromoInfos gives an empty adapter.
                                    val promoFlowAdapter = PromoAdapter(weakSimilarAdapter.get()!!, arrayListOf<PromoInfo>().apply {
                                        if (product.currentPromoInfos != null && !product.currentPromoInfos.isEmpty()) {
                                            addAll(product.currentPromoInfos)
                                        }
                                    })
                                    viewBinding.promoFlowLayout.adapter = promoFlowAdapter
                                    // The flow layout is hidden when there is no promotion, so an
                                    // empty row takes no space.
                                    viewBinding.promoFlowLayout.visibility = if (promoFlowAdapter.count == 0) View.GONE else View.VISIBLE
                                    viewBinding.root.setOnClickListener {
                                        // The tap reports the product and the position captured at
                                        // this bind.
                                        weakSimilarAdapter?.get()?.callback?.onClickItemSimilarProduct(product, position)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws promotion labels as small text chips for the flow layout, one chip per PromoInfo.
     */
    private class PromoAdapter(similarAdapter: TBPDDSimilarAdapter, list: ArrayList<PromoInfo>) : FlowLayoutAdapter<PromoInfo>(list) {

        private val weakReference = WeakReference(similarAdapter)

        /**
         * Looks up the chip by the R.id.title id assigned in getItemLayout, sets its text, and
         * adds a trailing arrow drawable only when the promotion has a non-empty url.
         */
        override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder?, position: Int, bean: PromoInfo?) {
            holder?.setText(R.id.title, bean?.text)
            if (!TextUtils.isEmpty(bean?.url)) {
                (holder?.getView(R.id.title) as? TextView)?.also { textView ->
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, textView.resources.getDrawable(R.drawable.detail_promo_item_row), null)
                }
            }
        }

        override fun onItemClick(position: Int, bean: PromoInfo?) {

        }

        /**
         * Builds each chip in code instead of inflating a layout. Size, color, padding and
         * background all come from the resources of AppManager's top activity, and the id is set
         * so bindDataToView can find the view.
         */
        override fun getItemLayout(parent: View, position: Int, bean: PromoInfo?): View {
            val textView = GWDTextView(parent.context)
            textView.id = R.id.title
            // The dimension is already in pixels, so the text size is set with COMPLEX_UNIT_PX to
            // avoid a second scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10).toFloat())
            textView.setTextColor(AppManager.shared().topActivity.resources.getColor(R.color.detail_adapter_item_promo_text_color))
            textView.compoundDrawablePadding = AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4)
            textView.setBackgroundResource(R.drawable.detail_promo_plan_item_click_promo_background)
            // Padding is 4 px left and right and 1 px top and bottom, taken from the shared
            // dimension resources.
            textView.setPadding(AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4),
                AppManager.shared().topActivity.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1))
            return textView
        }

    }


}

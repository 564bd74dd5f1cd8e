/*
 * Renders a history of promotional products as one block inside a delegate-adapter layout. The
 * outer adapter reports one row whenever its list has items, and that row holds a nested vertical
 * list. Each time the group row binds, it builds a new inner adapter and gives it the outer list.
 * The inner list shows at most the first three products, and an underlined link to see everything
 * appears only when there are more than three. Product rows reach back through weak references
 * (row to inner adapter to outer adapter) so that clicks arrive at the outer adapter's callback.
 * Each product row also fills a flow layout with the labels meant for list display.
 */
package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterZdmHistoryPromoProductChildBinding
import com.gallavan.app.detail.databinding.DetailAdapterZdmHistoryPromoProductGroupBinding
import com.gallavan.app.enty.Label
import com.gallavan.app.enty.ZDMProduct
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.ListProductManager
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.ColorTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import kotlin.math.min

class ZDMHistoryPromoProductAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting the list redraws the whole block; null and an empty list both make the adapter
     * report no rows.
     */
    var list: ArrayList<ZDMProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Receives the see-all click and product clicks; while it is null, those clicks do nothing.
     */
    var callback: Callback? = null

    interface Callback {
        /** 点击查看全部信息 */
        fun onClickAllProducts()
        /** 点击打开商品 */
        fun onClickItemZDMProduct(product: ZDMProduct)
    }

    override fun getItemCount(): Int {
        // Returns one row or none, because the whole list is drawn inside that single row rather
        // than as one row per product.
        return if (!list.isNullOrEmpty()) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_history_promo_product_group, parent, false)
        // There is only one view type, so viewType is not consulted.
        return GroupViewHolder(this, itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.bindView()
        }
    }

    /** 分组 viewHolder */
    private class GroupViewHolder(groupAdapter: ZDMHistoryPromoProductAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Held weakly so the row does not keep the outer adapter alive.
         */
        private val weakGroup = WeakReference(groupAdapter)

        private val viewBinding: DetailAdapterZdmHistoryPromoProductGroupBinding = DetailAdapterZdmHistoryPromoProductGroupBinding.bind(itemView)

        init {
            // Set once per row, so a rebind only swaps the adapter and keeps the layout manager.
            viewBinding.productRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bindView() {
            // A new inner adapter is made on every bind, so the nested list matches the outer list
            // at bind time; assigning its list afterwards triggers its redraw.
            val adapter = ProductAdapter(weakGroup.get()!!)
            viewBinding.productRecyclerView.adapter = adapter
            adapter.list = weakGroup.get()?.list

            viewBinding.tvAllProducts.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("<u>查看全部信息</u>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml("<u>查看全部信息</u>")
            }
            // Example: with 3 products the link is GONE, since all three already show; with 4 it
            // is VISIBLE, because the inner list stops at three.
            viewBinding.tvAllProducts.visibility = if ((weakGroup.get()?.list?.size ?: 0) <= 3) View.GONE else View.VISIBLE
            viewBinding.tvAllProducts.setOnClickListener {
                weakGroup.get()?.callback?.onClickAllProducts()
            }
        }

        /** 商品列表 */
        private class ProductAdapter(groupAdapter: ZDMHistoryPromoProductAdapter): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val weakReference = WeakReference(groupAdapter)

            var list: ArrayList<ZDMProduct>? = null
                set(value) {
                    field = value
                    notifyDataSetChanged()
                }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_zdm_history_promo_product_child, parent, false)
                return ProductViewHolder(this, view)
            }

            override fun getItemCount(): Int {
                // Caps the preview at three rows: a list of 5 gives 3, a list of 2 gives 2, and
                // null gives 0.
                return min(list?.size ?: 0, 3)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is ProductViewHolder) {
                    holder.bindView(position)
                }
            }

            /** product viewHolder */
            private class ProductViewHolder(productAdapter: ProductAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

                private val weakReference = WeakReference(productAdapter)

                private val viewBinding: DetailAdapterZdmHistoryPromoProductChildBinding = DetailAdapterZdmHistoryPromoProductChildBinding.bind(itemView)

                @SuppressLint("SetTextI18n", "SimpleDateFormat")
                fun bindView(position: Int) {
                    // The top spacer is hidden only on the first row, so there is space between
                    // rows but not above the first one.
                    viewBinding.topView.visibility = if (position == 0) View.GONE else View.VISIBLE
                    // Reads the product at this position from the inner adapter's list; if the
                    // reference or the list is gone, nothing is bound.
                    weakReference.get()?.list?.get(position)?.let { product ->
                        ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
                        viewBinding.tvTitle.text = ListProductManager.getProductTitleWithListNew(product)
                        viewBinding.tvPrice.text = product.priceInfo
                        // A product in the out state gets a disabled price view, and its price
                        // text is replaced by the formatted historical price between the prefix
                        // and the yuan suffix.
                        viewBinding.tvPrice.isEnabled = !product.isZDMStateOfOut
                        if (product.isZDMStateOfOut) viewBinding.tvPrice.text = "历史优惠：" + GWDHelper.formatPriceNum(product.price) + "元"
                        viewBinding.tvMarket.text = product.market?.siteShopName
                        // The update date is first turned into a timestamp string and then passed
                        // to DateUtils; a missing date leaves the text null.
                        viewBinding.tvUpdateTime.text = product.updateDate?.let {
                            DateUtils.formatUpdatetime(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(it))
                        }
                        /** 标签 */
                        val labels = ArrayList<Label>()
                        // Only labels whose needShowOnList() is true are kept; a null label list
                        // leaves the result empty.
                        product.labelsNew?.forEach { label ->
                            if (label.needShowOnList()) {
                                labels.add(label)
                            }
                        }
                        val tagAdapter = LabelAdapter(labels)
                        viewBinding.flowLayout.adapter = tagAdapter
                        // When no labels are kept, the flow layout is hidden instead of leaving
                        // empty space.
                        viewBinding.flowLayout.visibility = if (viewBinding.flowLayout.adapter.count > 0) View.VISIBLE else View.GONE
                        /** 事件 */
                        viewBinding.root.setOnClickListener {
                            // Goes up two weak references, first the inner adapter and then the
                            // outer adapter, to reach the callback.
                            weakReference.get()?.weakReference?.get()?.callback?.onClickItemZDMProduct(product)
                        }
                    }
                }

                /** 标签 */
                private class LabelAdapter(list: ArrayList<Label>): FlowLayoutAdapter<Label>(list) {
                    override fun getItemLayoutID(position: Int, bean: Label?): Int {
                        // Every label uses the same item layout, whatever its position or content.
                        return com.wg.module_core.R.layout.common_zdm_item_label_item_layout
                    }
                    override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: Label?) {
                        val view = holder.getView(R.id.title) as ColorTextView
                        view.text = bean?.text
                    }
                    /**
                     * Tapping a label does nothing.
                     */
                    override fun onItemClick(position: Int, bean: Label?) {}
                }

            }

        }

    }

}

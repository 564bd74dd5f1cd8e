/*
 * RecyclerView adapter that shows BybtProduct items as cards, each with an image, a title, prices,
 * a reduce amount and a row of labels, and reports taps to a Callback. Setting dataSources
 * replaces the list and redraws every row; addDataSources appends to the current list. Each
 * ProductViewHolder holds only a weak reference to the adapter and reads its product from
 * dataSources by position when it binds. A nested LabelFlowAdapter fills each card's label row.
 */
package com.gallavan.app.bybt.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallavan.app.bybt.R
import com.gallavan.app.bybt.databinding.BybtAdapterItemProductBinding
import com.gallavan.app.bybt.model.BybtProduct
import com.gallavan.app.enty.Label
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.RoundBackgroundColorSpan
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.flow.FlowLayoutAdapter
import java.lang.ref.WeakReference

class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The assigned list itself is kept and mutated later by addDataSources; every assignment
     * redraws all rows.
     */
    var dataSources: ArrayList<BybtProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    /**
     * A null argument does nothing. If dataSources is null, nothing is appended, but the rows are
     * still redrawn.
     */
    fun addDataSources(list: ArrayList<BybtProduct>?) {
        if (list != null) {
            this.dataSources?.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductViewHolder(
            this,
            LayoutInflater.from(parent.context).inflate(R.layout.bybt_adapter_item_product, parent, false)
        )
    }

    /**
     * Shows no rows while dataSources is null.
     */
    override fun getItemCount(): Int {
        return dataSources?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            holder.bindView(position)
        }
    }

    private class ProductViewHolder(adapter: ProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A WeakReference does not keep the adapter alive; if the adapter has been collected,
         * bindView does nothing.
         */
        private val weakReference: WeakReference<ProductAdapter> = WeakReference(adapter)
        private val viewBinding = BybtAdapterItemProductBinding.bind(itemView)

        fun bindView(position: Int) {
            val adapter = weakReference.get()
            if (adapter != null) {
                // position indexes dataSources directly, so the list must not shrink between
                // notify and bind.
                val product = adapter.dataSources?.get(position)
                if (product != null) {
                    ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
                    // A non-empty market pretle is put before the title with a space, and only
                    // that prefix gets the rounded span. Example: pretle "ABC" and title "Shoes"
                    // give "ABC Shoes" with the span on indices 0 to 3.
                    if (!TextUtils.isEmpty(product.market?.pretle)) {
                        val str = product.market!!.pretle + " " + product.title
                        val spannableString = SpannableString(str)
                        spannableString.setSpan(
                            RoundBackgroundColorSpan(
                                Color.parseColor("#FFFFFFFF"),
                                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_2),
                                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_10),
                                Color.parseColor("#FFFF3F4E"),
                                Color.parseColor("#FFFA7942"),
                                LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_2)
                            ),
                            0, product.market!!.pretle!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        viewBinding.tvTitle.text = spannableString
                    } else {
                        viewBinding.tvTitle.text = product.title
                    }
                    // The original price is hidden when it is missing, not above 0, or equal to
                    // promotionPrice.
                    viewBinding.tvOrgPrice.text = GWDHelper.getPrice(product.siteId, product.listOriginalPrice, false)
                    if ((product.listOriginalPrice ?: 0.0) > 0.0) {
                        if (product.listOriginalPrice == product.promotionPrice) {
                            viewBinding.tvOrgPrice.visibility = View.GONE
                        } else {
                            viewBinding.tvOrgPrice.visibility = View.VISIBLE
                        }
                    } else {
                        viewBinding.tvOrgPrice.visibility = View.GONE
                    }
                    viewBinding.ptvPriceOfButie.setPrice(GWDHelper.getSymbol(product.siteId), product.promotionPrice, false)
                    // The reduce text is shown only when reduceValue is above 0 and uses the
                    // pattern 0.##.
                    if ((product.reduceValue ?: 0.0) > 0.0) {
                        viewBinding.tvButieValue.text = "已补" + GWDHelper.formatPriceNum(product.reduceValue, "0.##") + "元"
                        viewBinding.tvButieValue.visibility = View.VISIBLE
                    } else {
                        viewBinding.tvOrgPrice.visibility = View.GONE
                        viewBinding.tvButieValue.visibility = View.GONE
                    }
                    // A new LabelFlowAdapter is created on each bind; the row is hidden when
                    // labelsNew is null or empty.
                    viewBinding.labelFlowLayout.setAdapter(LabelFlowAdapter(product.labelsNew))
                    viewBinding.labelFlowLayout.visibility =
                        if (product.labelsNew.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The listeners are set again on each bind and fetch the adapter only at click
                    // time, so a callback set after binding is still reached; each listener
                    // captures the product from this bind.
                    viewBinding.root.setOnClickListener {
                        val currentAdapter = weakReference.get()
                        currentAdapter?.callback?.onClickItemProduct(product)
                    }
                    viewBinding.ivPriceTrend.setOnClickListener {
                        val currentAdapter = weakReference.get()
                        currentAdapter?.callback?.onClickItemPriceTrend(product)
                    }
                }
            }
        }

        /**
         * Inflates bybt_adapter_item_label for each Label and shows its text; taps on labels do
         * nothing.
         */
        private class LabelFlowAdapter(dataSources: List<Label>?) : FlowLayoutAdapter<Label>(dataSources) {
            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: Label?) {
                val viewTitle = holder.getView(R.id.tv_title) as TextView
                viewTitle.text = bean?.text
            }

            override fun getItemLayoutID(position: Int, bean: Label?): Int {
                return R.layout.bybt_adapter_item_label
            }

            override fun onItemClick(position: Int, bean: Label?) {

            }
        }
    }

    /**
     * Implemented by the host to handle a tap on a whole card or on its price-trend icon.
     */
    interface Callback {
        fun onClickItemProduct(product: BybtProduct)
        fun onClickItemPriceTrend(product: BybtProduct)
    }
}

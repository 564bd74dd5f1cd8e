/*
 * Lists AmazonProduct rows with an image, icon, title, price, an optional lowest-day badge and a
 * flow of labels. Row taps and price-trend taps go to callback. Replacing dataSources or appending
 * through addDataSources redraws every row. Each holder looks its product up by position through a
 * weak reference to the adapter at bind time, and skips the bind if the adapter is gone.
 */
package com.gallavan.app.amazon.ui.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.gallavan.app.amazon.R
import com.gallavan.app.amazon.databinding.AmazonAdapterItemProductBinding
import com.gallavan.app.amazon.model.AmazonProduct
import com.gallavan.app.enty.Label
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.images.ImageUtil
import com.gallavan.core.view.GWDTextView
import com.gallavan.core.view.flow.FlowLayoutAdapter

import java.lang.ref.WeakReference

class ProductAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItemProduct(product: AmazonProduct)
        fun onClickItemPriceTrend(product: AmazonProduct)
    }

    var callback: Callback? = null

    /**
     * Setting this list, even to null, redraws every row. The adapter keeps the list it is given,
     * so later outside changes to that list show only after the next notify.
     */
    var dataSources: ArrayList<AmazonProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addDataSources(list: ArrayList<AmazonProduct>?) {
        // A null list is first replaced with an empty one through the setter, which already
        // notifies once.
        if (dataSources == null) {
            dataSources = ArrayList()
        }
        list?.let {
            dataSources?.addAll(it)
            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.amazon_adapter_item_product, parent, false)
        return ItemViewHolder(this, itemView)
    }

    override fun getItemCount(): Int {
        return dataSources?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView(position)
        }
    }

    private class ItemViewHolder(adapter: ProductAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

        private val weakReference = WeakReference(adapter)

        private val viewBinding: AmazonAdapterItemProductBinding = AmazonAdapterItemProductBinding.bind(itemView)

        fun bindView(position: Int) {
            val product = weakReference.get()?.dataSources?.get(position) ?: return

            ImageUtil.shared().load(viewBinding.ivImage, product.imageUrl)
            viewBinding.tvTitle.text = "${"\u3000  "}${product.title}" // 添加空格
            ImageUtil.shared().load(viewBinding.ivIcon, product.preIconUrl)
            // Only the last row hides its divider. With 5 products, position 4 equals 5 - 1 and
            // gets GONE, while positions 0 to 3 stay VISIBLE. The full notify after an append is
            // what redraws the old last row.
            viewBinding.bottomDivider.visibility = if (position == (weakReference.get()?.dataSources?.size ?: 0) - 1) View.GONE else View.VISIBLE

            viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), product.listOriginalPrice)

            // The badge shows whenever lowestDay is non-null, including 0; otherwise the whole
            // badge layout is removed.
            if (product.lowestDay != null) {
                viewBinding.lowestLabelLayout.visibility = View.VISIBLE
                viewBinding.tvLowestLabelDay.text = product.lowestDay.toString()
            } else {
                viewBinding.lowestLabelLayout.visibility = View.GONE
            }

            // Labels are copied into a new list, so a null labelsNew gives an empty adapter and a
            // hidden flow layout.
            val newLabels = arrayListOf<Label>()
            product.labelsNew?.forEach {
                newLabels.add(it)
            }

            viewBinding.flowLayout.setAdapter(LabelAdapter(newLabels))
            viewBinding.flowLayout.visibility = if (newLabels.isNotEmpty()) View.VISIBLE else View.GONE

            // Listeners are set again on each bind, so a recycled view reports the product from
            // its latest bind.
            viewBinding.root.setOnClickListener {
                weakReference.get()?.callback?.onClickItemProduct(product)
            }

            viewBinding.ivPriceTrend.setOnClickListener {
                weakReference.get()?.callback?.onClickItemPriceTrend(product)
            }
        }

        private class LabelAdapter(list: ArrayList<Label>):
            FlowLayoutAdapter<Label>(list) {

            /**
             * A null label gets a fixed icon image. Any other label gets a text view with a fixed
             * size, colour, background and padding, and the tv_title id that bindDataToView looks
             * up.
             */
            override fun getItemLayout(parent: View, position: Int, bean: Label?): View {
                if (bean == null) {
                    val view = AppCompatImageView(parent.context)
                    view.setImageResource(R.mipmap.overseas_lowest_label_icon)
                    return view
                }

                val view = GWDTextView(parent.context)
                view.id = R.id.tv_title
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    parent.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11).toFloat()
                )
                view.setTextColor(Color.parseColor("#FF444444"))
                view.setBackgroundResource(R.drawable.overseas_label_item_background)
                view.setPadding(
                    parent.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6),
                    parent.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1p5),
                    parent.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_6),
                    parent.context.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1p5)
                )
                return view
            }

            override fun onItemClick(position: Int, bean: Label?) {

            }

            override fun bindDataToView(holder: FlowLayoutAdapter.ViewHolder, position: Int, bean: Label?) {
                // Null labels got an icon view without the tv_title id, so only non-null labels
                // set text.
                if (bean != null) {
                    (holder.getView(R.id.tv_title) as GWDTextView).text = bean.text
                }
            }
        }
    }
}

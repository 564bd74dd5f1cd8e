/*
 * Shows a single row with a product's price drop since it was favorited and, when known, how many
 * units have sold. Assigning `product` refreshes the adapter. The row exists only while
 * `product.notify.tip.price` is non-null. At bind time the view holder reads the adapter's current
 * `product` through a weak reference instead of keeping its own copy.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailCollectDownLayoutBinding
import com.gallavan.app.enty.Product
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class CollectDownAdapter :
    GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning calls notifyDataSetChanged, so both the item count and the bound row are
     * recomputed; assigning null drops the row.
     */
    var product: Product? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.detail_collect_down_layout, parent, false)
        return DownViewHolder(this, layoutView)
    }

    override fun getItemCount(): Int {
        // `let` turns any non-null price into 1, and a null anywhere in product, notify, tip or
        // price gives 0. For example, a tip with a null price gives 0.
        return product?.notify?.tip?.price?.let {
            1
        } ?:0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DownViewHolder) {
            holder.bindView()
        }
    }

    private class DownViewHolder(adapter: CollectDownAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The holder keeps the adapter only weakly; if the adapter is gone, bindView does nothing
         * and the row keeps whatever it last showed.
         */
        private val weakReference = WeakReference(adapter)

        private val viewBinding = DetailCollectDownLayoutBinding.bind(itemView)

        fun bindView() {
            weakReference.get()?.let { adapter ->
                adapter.product?.let { product ->
                    product.notify?.apply {
                        // The currency symbol comes from the product's siteId, and the amount
                        // comes from the notify tip's price.
                        viewBinding.priceTextView.setPrice(
                            GWDHelper.getSymbol(product.siteId),
                            tip?.price
                        )

                        viewBinding.tvDownLabel.text = "比收藏时下降："

                        // When buyCount is null the text is cleared and the view removed, so a
                        // reused row never shows a previous product's count.
                        if (null != this.tip?.buyCount) {
                            viewBinding.tvDownInfo.text = "已售${this.tip?.buyCount}件"
                            viewBinding.tvDownInfo.visibility = View.VISIBLE
                        } else {
                            viewBinding.tvDownInfo.text = ""
                            viewBinding.tvDownInfo.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows one card with how much a followed product's price has dropped since it was saved, plus a
 * sold count when one exists. Assigning the product redraws the adapter. The card appears only
 * when the product carries a notify tip price. The view holder reads the product back through a
 * weak reference to the adapter each time it binds.
 */
package com.gallavan.app.detail.activity.adapter.follow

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

/** 收藏下降适配器 */
class CollectDownAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Setting a new product re-renders the card; null removes it.
     */
    var product: Product? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.detail_collect_down_layout, parent, false)
        return DownViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        // Returns zero rows when the product, notify, tip or price is null, so the holder binds
        // only when a price exists.
        return if (product?.notify?.tip?.price == null) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DownViewHolder) {
            holder.bindView()
        }
    }

    /** 数量下降 - viewHolder */
    private class DownViewHolder(productAdapter: CollectDownAdapter, itemView: View): RecyclerView.ViewHolder(itemView) {

        private val viewBinding: DetailCollectDownLayoutBinding = DetailCollectDownLayoutBinding.bind(itemView)
        /**
         * Held weakly so the holder does not keep the adapter alive; once the reference is
         * cleared, the view keeps whatever it last showed.
         */
        private val weakReference = WeakReference(productAdapter)

        fun bindView() {
            weakReference.get()?.product?.let { product ->
                product.notify?.let { notify ->
                    /** 金额 */
                    viewBinding.priceTextView.setPrice(GWDHelper.getSymbol(product.siteId), notify.tip?.price)
                    viewBinding.tvDownLabel.text = "比收藏时下降："
                    /** 已售数量 下降数量 */
                    if (notify.tip?.buyCount != null) {
                        // A buyCount of 12 shows 已售12件.
                        viewBinding.tvDownInfo.text = "已售${notify.tip?.buyCount}件"
                        viewBinding.tvDownInfo.visibility = View.VISIBLE
                    } else {
                        // The text is cleared as well as hidden, so a recycled view keeps no old
                        // count.
                        viewBinding.tvDownInfo.text = ""
                        viewBinding.tvDownInfo.visibility = View.GONE
                    }
                }

            }
        }

    }

}

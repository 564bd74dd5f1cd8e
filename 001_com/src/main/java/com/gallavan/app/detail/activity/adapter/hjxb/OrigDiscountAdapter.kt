/*
 * Shows at most one row in a vlayout delegate list: the buy text of an HJXBProduct, stacked by a
 * linear layout helper. Assigning product refreshes the list, and getItemCount decides whether the
 * row exists at all, so the row only appears when buyText has content. The view holder holds no
 * data of its own. Each time it binds, it reaches back to the adapter through a weak reference and
 * reads whatever product is current.
 */
package com.gallavan.app.detail.activity.adapter.hjxb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailAdapterOrigdiscountLayoutBinding
import com.gallavan.app.enty.HJXBProduct
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class OrigDiscountAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, including null or the same object, triggers a full refresh, which can add or
     * remove the single row through getItemCount.
     */
    var product: HJXBProduct? = null
        set(value) {
            field = value

            notifyDataSetChanged()
        }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = WGLinearLayoutHelper()

        return layoutHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.detail_adapter_origdiscount_layout, parent, false);
        val viewHolder = OrigDiscountViewHolder(this, view)
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OrigDiscountViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // A null product makes buyText null, so both a missing product and a blank text give zero
        // rows.
        if (product?.buyText.isNullOrEmpty()) {
            return 0
        } else {
            return 1
        }
    }

    private class OrigDiscountViewHolder : RecyclerView.ViewHolder {

        /**
         * Weak so a recycled holder does not keep the adapter alive; if the adapter is gone,
         * bindView leaves the previously bound text in place.
         */
        private val weakReference: WeakReference<OrigDiscountAdapter>
        private val viewBinding: DetailAdapterOrigdiscountLayoutBinding

        constructor(adapter: OrigDiscountAdapter, itemView: View) : super(itemView) {
            this.weakReference = WeakReference<OrigDiscountAdapter>(adapter)
            this.viewBinding = DetailAdapterOrigdiscountLayoutBinding.bind(itemView)
        }

        fun bindView() {
            weakReference.get()?.product?.let {
                this.viewBinding.tvDesc.text = it.buyText
            }
        }
    }
}

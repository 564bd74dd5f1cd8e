/*
 * Shows at most one SKU row on a product detail screen inside a vlayout delegate list. Setting the
 * product or the title refreshes the whole adapter. The row count depends on whether the product
 * has SKUs. When the row is bound, the view holder reads the title back from the adapter through a
 * weak reference and sends container clicks to whatever listener is registered at that moment.
 */
package com.gallavan.app.detail.activity.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailLayoutItemSkuLayoutBinding
import com.gallavan.app.enty.Product
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SKUAdapterNew : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    private var productDetail:Product? = null
    private var skuTitle:String? = null
    private var listener: SkuClickListener? = null

    fun interface SkuClickListener {
        fun onSkuClick()
    }

    fun getListener(): SkuClickListener? {
        return listener
    }

    fun getSkuTitle(): String? {
        return skuTitle
    }

    /**
     * Each setter calls notifyDataSetChanged, so clearing triggers two refreshes. The null product
     * drops the item count to zero, which hides the row.
     */
    fun clearSelection() {
        setSkuTitle(null)
        setProductDetail(null)
    }

    fun setListener(listener: SkuClickListener?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setProductDetail(productDetail: Product?) {
        this.productDetail = productDetail
        notifyDataSetChanged()
    }

    fun setSkuTitle(skuTitle: String?) {
        this.skuTitle = skuTitle
        notifyDataSetChanged()
    }

    // A single row is shown only while the product has SKUs.
    override fun getItemCount(): Int = if (productDetail?.skus.isNullOrEmpty()) 0 else 1

    /**
     * Position is ignored because there is never more than one row, and only SkuViewHolder
     * instances get bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SkuViewHolder) {
            holder.bindData()
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper = WGLinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.detail_layout_item_sku_layout, parent, false)
        return SkuViewHolder(this, view)
    }

    private class SkuViewHolder(adapter: SKUAdapterNew, itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * If the adapter has already been collected, bindData does nothing. The row keeps its
         * previous text and click handler.
         */
        private val adapterRef: WeakReference<SKUAdapterNew> = WeakReference(adapter)
        private val binding = DetailLayoutItemSkuLayoutBinding.bind(itemView)
        fun bindData() {
            adapterRef.get()?.apply {
                // A null or empty title falls back to a fixed prompt text.
                if (!TextUtils.isEmpty(getSkuTitle())) {
                    binding.title.text = getSkuTitle()
                } else {
                    binding.title.text = "请选择具体规格，展示精准价格信息"
                }
                // The listener is looked up when the click happens, so a listener set after
                // binding still receives it. A null listener makes the click do nothing.
                binding.container.setOnClickListener { notifySkuClick(this@apply, it) }
            }
        }

        companion object {
            private fun notifySkuClick(adapter: SKUAdapterNew, view: View) {
                adapter.getListener()?.onSkuClick()
            }
        }

    }
}

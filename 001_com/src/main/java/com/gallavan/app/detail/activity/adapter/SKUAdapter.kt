/*
 * Supplies a delegate-adapter section of at most one row that shows the chosen SKU name or a fixed
 * prompt, and tells the host when that row is tapped. Assigning isCollectProduct, product or
 * skuName refreshes the section, and getItemCount uses the first two to decide whether the row
 * exists.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.databinding.DetailLayoutItemSkuLayoutBinding
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper

import java.lang.ref.WeakReference

class SKUAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    var isCollectProduct = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var product: QWProduct? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var skuName: String? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Both assignments notify, so reset refreshes the section twice; afterwards getItemCount
     * returns 0 because product is null.
     */
    fun reset() {
        skuName = null
        product = null;
    }

    var callback: Callback? = null

    interface Callback {
        fun onClickSkuLayout();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SKUViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.detail_layout_item_sku_layout, parent, false))
    }

    /**
     * For a collect product the row needs both a non-empty defaultSkuId and non-empty skus;
     * otherwise non-empty skus alone is enough.
     */
    override fun getItemCount(): Int {
        if (isCollectProduct) {
            return if (product?.defaultSkuId.isNullOrEmpty() || product?.skus.isNullOrEmpty()) 0 else 1;
        }
        return if (product?.skus.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SKUViewHolder) {
            holder.bindView()
        }
    }

    private class SKUViewHolder(adapter: SKUAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)
        private val viewBinding = DetailLayoutItemSkuLayoutBinding.bind(itemView)

        /**
         * A null or empty skuName falls back to the fixed prompt text.
         */
        fun bindView() {
            val adapter = weakReference.get() ?: return
            if (!adapter.skuName.isNullOrEmpty()) {
                viewBinding.title.text = adapter.skuName
            } else {
                viewBinding.title.text = "请选择具体规格，展示精准价格信息"
            }
            viewBinding.container.setOnClickListener {
                // isCollectProduct is read when the tap happens, so taps on a collect product's
                // row never reach the callback; the callback itself is also looked up at tap time,
                // not at bind time.
                if (weakReference.get()?.isCollectProduct != true) {
                    adapter.callback?.onClickSkuLayout();
                }
            }
        }
    }
}

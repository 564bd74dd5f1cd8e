/*
 * Shows hot products as one row of a delegate-adapter page, and that row holds a nested
 * RecyclerView run by HotProductAdapter. Setting products refreshes the outer adapter. Binding
 * hands the current list to the nested adapter. A tap in the nested list goes to callback. The row
 * holder reaches the outer adapter only through a weak reference.
 */
package com.gallavan.app.search.adapter.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.enty.QWProduct
import com.gallavan.app.search.R
import com.gallavan.app.search.databinding.SearchHomeHotProductLayoutBinding
import com.gallavan.core.view.decorations.LinearSpacingItemDecorationNew
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class HomeHotProductAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, null included, reloads the whole adapter, so the row appears or disappears
     * as the list changes.
     */
    var products: List<QWProduct>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var callback: Callback? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.search_home_hot_product_layout, parent,false)
        return LayoutViewHolder(this, view)
    }

    override fun getItemCount(): Int {
        // A null or empty list gives no row; any non-empty list, such as three products, gives
        // exactly one row that shows all three.
        return if (products.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LayoutViewHolder) {
            holder.bindView()
        }
    }

    interface Callback {
        fun onClickItemProduct(product: QWProduct)
    }

    private class LayoutViewHolder(adapter: HomeHotProductAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is read on each bind and each click; once the outer adapter is gone, clicks do
         * nothing and bindView passes null products.
         */
        private val weakReference = WeakReference(adapter)

        private val viewBinding = SearchHomeHotProductLayoutBinding.bind(itemView)

        private val itemDecoration by lazy {
            LinearSpacingItemDecorationNew(viewBinding.root.resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16),0,0)
        }

        private val mHotProductAdapter by lazy {
            val adapter = HotProductAdapter()
            // The nested adapter hands over a nullable product, which is asserted non-null before
            // it reaches callback.
            adapter.setCallback { product ->
                weakReference.get()?.callback?.onClickItemProduct(product!!)
            }
            adapter
        }

        init {
            viewBinding.recyclerViewHotProduct.layoutManager = LinearLayoutManager(viewBinding.root.context)
            // Removing first keeps the lazily created decoration from being attached twice to the
            // same list.
            viewBinding.recyclerViewHotProduct.removeItemDecoration(itemDecoration)
            viewBinding.recyclerViewHotProduct.addItemDecoration(itemDecoration)
        }

        fun bindView() {
            viewBinding.recyclerViewHotProduct.adapter = mHotProductAdapter
            mHotProductAdapter.setProducts(weakReference.get()?.products)
        }
    }
}

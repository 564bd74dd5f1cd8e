/*
 * Supplies at most one row to a vlayout delegate list, drawing a product and its lower product
 * with SameLowerContent inside a ComposeView. Callers push data with setData, setProduct or reset;
 * each copies the pair into Compose state holders and then refreshes the list. The row count
 * follows the lower product's state, so the row exists only while a lower product is set. The view
 * holder reads the adapter's state and callback through a weak reference and passes clicks on the
 * content to the callback.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.compose.SameLowerContent
import com.gallavan.app.enty.Product
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SameLowerAdapter : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        fun onClickItemLowerProduct(product: Product)
    }

    private var product: Product? = null
    private var lowerProduct: Product? = null
    var callback: Callback? = null

    /** The row shows once its data is set; there is no loading row. */
    fun setLoading(loading: Boolean) {}
    /**
     * Clearing both values drops the item count to 0, which hides the row.
     */
    fun reset() = setData(null, null)
    /**
     * Keeps the current lower product, so the row's visibility does not change; after setData(a,
     * b), setProduct(c) shows c beside b.
     */
    fun setProduct(product: Product?) = setData(product, lowerProduct)
    fun isDisplayed() = itemCount > 0

    /**
     * The state copy must come before notifyDataSetChanged because getItemCount reads
     * lowerUIState, not the plain field; in the other order the list would see the old count.
     */
    fun setData(product: Product?, lowerProduct: Product?) {
        this.product = product
        this.lowerProduct = lowerProduct
        resetUIState()
        notifyDataSetChanged()
    }

    /**
     * These are declared after the plain fields, so both states start as null and there are zero
     * rows until setData runs; changes recompose any bound content that reads them.
     */
    private val lowerUIState = mutableStateOf(lowerProduct)
    private val productUIState = mutableStateOf(product)

    private fun resetUIState() {
        lowerUIState.value = lowerProduct
        productUIState.value = product
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val ctx = parent.context
        val composeView = ComposeView(ctx).apply {
            id = R.id.detail_compose_view
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ItemViewHolder(this, composeView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // A null lower product gives 0 rows even when a product is set.
        return if (lowerUIState.value == null) 0 else 1
    }

    private class ItemViewHolder(adapter: SameLowerAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Weak so that the holder does not keep the adapter alive; if the adapter is cleared,
         * bindView leaves the view as it is.
         */
        private val weakReference = WeakReference(adapter)

        fun bindView() {
            val adapter = weakReference.get()
            val composeView = itemView
            if (adapter != null && composeView is ComposeView) {
                // Content is replaced on every bind and reads the adapter's state values, so later
                // setData calls also recompose it.
                composeView.setContent {
                    Column(
                        modifier = Modifier
                            .padding(top = 12.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Remembered per adapter; the callback is looked up at click time, so one
                        // assigned after binding still gets clicks, and a null callback ignores
                        // them.
                        val onClick: (product: Product) -> Unit = remember(adapter) {
                            { product: Product ->
                                val callback = adapter.callback
                                callback?.onClickItemLowerProduct(product)
                            }
                        }

                        SameLowerContent(
                            Modifier
                                .padding(horizontal = 12.dp)
                                .fillMaxWidth(),
                            adapter.productUIState.value,
                            adapter.lowerUIState.value,
                            onClick
                        )
                    }
                }
            }
        }
    }
}

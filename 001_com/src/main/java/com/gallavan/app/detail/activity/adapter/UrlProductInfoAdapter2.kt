/*
 * Shows one product-info row as Compose UI hosted in a ComposeView inside a vlayout delegate list.
 * Assigning product or skuName rebuilds a UrlProductInfoUIState into a Compose mutable state and
 * then calls notifyDataSetChanged. Binding sets the ComposeView's content from that state and
 * routes the same-image, SKU, worth-icon and title taps to callback. The row exists only while
 * product is non-null.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.compose.UrlProductInfoActions
import com.gallavan.app.detail.compose.UrlProductInfoContent
import com.gallavan.app.detail.compose.UrlProductInfoUIState
import com.gallavan.app.detail.compose.toUrlProductInfoUIState
import com.gallavan.app.enty.Product
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class UrlProductInfoAdapter2 : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    private class ItemViewHolder(adapter: UrlProductInfoAdapter2, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val weakReference = WeakReference(adapter)

        fun bindView() {
            val adapter = weakReference.get()
            val composeView = itemView
            // Binding is skipped if the adapter has already been collected or the item view is not
            // the ComposeView built in onCreateViewHolder.
            if (adapter == null || composeView !is ComposeView) return
            // Each bind replaces the whole composition content of the reused ComposeView.
            composeView.setContent {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The state is read from uiStateState inside the composition, so a later
                    // assignment to it also recomposes this content. Each click lambda looks up
                    // the weak reference again when it runs, so nothing stronger than the weak
                    // reference to the adapter is held.
                    UrlProductInfoContent(
                        modifier = Modifier.fillMaxWidth(),
                        state = adapter.uiStateState.value,
                        actions = UrlProductInfoActions(
                            onClickImage = {

                            },
                            onClickSameImage = {
                                weakReference.get()?.callback?.onClickSameImageSwitch()
                            },
                            onClickSkuLayout = {
                                weakReference.get()?.callback?.onClickSkuLayout()
                            },
                            onClickWorthIcon = {
                                weakReference.get()?.callback?.onClickWorthIcon()
                            },
                            onClickTitle = {
                                weakReference.get()?.callback?.onClickProductTitle()
                            }
                        ),
                    )
                }
            }
        }

    }

    interface Callback {
        /**
         * 点击切换同款按钮
         */
        fun onClickSameImageSwitch()

        /**
         * 点击 sku 布局
         */
        fun onClickSkuLayout()

        /**
         * 点击值无值
         */
        fun onClickWorthIcon()

        fun onClickProductTitle()
    }

    var callback: Callback? = null

    // 数据源
    var product: Product? = null
        set(value) {
            field = value
            // The UI state is rebuilt before notifying, so the rebind already sees the new
            // product.
            resetUIState()
            notifyDataSetChanged()
        }

    // sku 名称
    var skuName: String? = null
        set(value) {
            field = value
            // Setting product and then skuName rebuilds the state twice and rebinds twice. Only
            // the second result, which carries both values, remains.
            resetUIState()
            notifyDataSetChanged()
        }

    /**
     * The state is private, but the nested ItemViewHolder can still read it, because Kotlin lets
     * nested classes reach the outer class's private members.
     */
    private val uiStateState = mutableStateOf(UrlProductInfoUIState())

    private fun resetUIState() {
        // When product is null the state falls back to a default UrlProductInfoUIState, whatever
        // skuName holds.
        val state = product?.toUrlProductInfoUIState(skuName) ?: UrlProductInfoUIState()
        uiStateState.value = state
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val composeView = ComposeView(parent.context)
        composeView.id = R.id.detail_compose_view
        // The row fills the parent's width and takes the height its Compose content measures.
        composeView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return ItemViewHolder(this, composeView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // For example, a non-null product gives 1 row and a null product gives 0 rows.
        return product?.let { 1 } ?: 0
    }
}

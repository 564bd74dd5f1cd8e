/*
 * Shows one product's search-result info as a single Compose-rendered row inside a vlayout
 * delegate adapter, and sends the row's user actions to a host Callback. Assigning product or
 * skuName rebuilds a shared MutableState from both values and notifies the adapter. The row exists
 * only while product is non-null. On bind, the view holder builds lambdas that forward each
 * Compose event to the adapter's current callback, then sets Compose content that reads the shared
 * state.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.compose.RebateActions
import com.gallavan.app.detail.compose.SearchInfoActions
import com.gallavan.app.detail.compose.SearchInfoContent
import com.gallavan.app.detail.compose.SearchProductInfoUIState
import com.gallavan.app.detail.compose.toSearchProductInfoUIState
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class SearchProductInfoAdapter2 : GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    interface Callback {
        // 展开sku选择
        fun onClickSkuLayout()

        fun onClickProductRebate()

        fun onClickRebateBtn(type: Int)

        // 点击最超值标签
        fun onClickWorthIcon()

        // 点击商品图片
        fun onClickItemImage(index: Int)

        fun onSelectPlanIndex(index: Int)

        fun onClickItemPromo(item: PromoInfo)

        fun onClickFavorableLabel(promoPlan: PromoPlan);

        // 滑动图片
        fun onScrollImage()

        // 点击优惠券
        fun onClickProductCoupon(product: Product?)

        // 切换同款
        fun onClickSameImageSwitch()

        fun onClickLinkRebate()

        // 返利状态点击事件
        fun onRebateStateClick(state: Int);

        // 返利状态领取完成
        fun onRebateStateGetDone(state: Int);

        fun onClickProductTitle()
    }
    /**
     * Read when each event fires, not at bind time, so replacing or clearing it later takes effect
     * without a rebind; while it is null, events are dropped.
     */
    var callback: Callback? = null

    var product: QWProduct? = null
        set(value) {
            // The field is written before resetUIState so the rebuilt state sees the new product;
            // skuName's setter keeps the same order for the same reason.
            field = value
            resetUIState()
            notifyDataSetChanged()
        }

    var skuName: String? = null
        set(value) {
            field = value
            resetUIState()
            notifyDataSetChanged()
        }

    /**
     * Shared by the adapter and every bound holder; the Compose content reads its value, so
     * assigning a new state recomposes the shown row.
     */
    private val uiState: MutableState<SearchProductInfoUIState> = mutableStateOf(SearchProductInfoUIState())

    private fun resetUIState() {
        // Combines both properties: with a null product the state falls back to a default
        // instance, so clearing product gives a default state and an item count of 0, whatever
        // skuName holds.
        uiState.value = product?.toSearchProductInfoUIState(skuName) ?: SearchProductInfoUIState()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val context = parent.context

        val composeView = ComposeView(context).apply {
            id = R.id.detail_compose_view
            // Full width and wrapped height let the row take the height its Compose content
            // measures.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val viewHolder = ItemViewHolder(this, composeView)
        return viewHolder

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            // Each rebind reruns setContent, so the action lambdas and the content are rebuilt
            // every time.
            holder.bindView()
        }
    }

    override fun getItemCount(): Int {
        // At most one row: 1 when a product is set, 0 otherwise.
        return if (product == null) {
            0
        } else {
            1
        }
    }

    private class ItemViewHolder(adapter: SearchProductInfoAdapter2, itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the adapter weakly so the holder does not keep it alive; if the adapter has been
         * collected, bindView does nothing.
         */
        private val weakReference = WeakReference(adapter)

        fun bindView() {
            val adapter = weakReference.get()
            if (adapter != null && itemView is ComposeView) {

                val rebateActions = RebateActions(
                    onClickProductRebate = { adapter.callback?.onClickProductRebate() },
                    onClickLinkRebate = { adapter.callback?.onClickLinkRebate() },
                    onClickRebateBtn = { status ->
                        adapter.callback?.onClickRebateBtn(status)
                    },
                    onRebateStateGetDone = { rebateState ->
                        adapter.callback?.onRebateStateGetDone(rebateState)
                    },
                    onRebateStateClick = { status ->
                        adapter.callback?.onRebateStateClick(status)
                    }
                )

                // The arguments are positional, so their order must match the SearchInfoActions
                // constructor. The scroll handler forwards no data, and image clicks forward only
                // the index. The coupon handler ignores the tapped coupon and passes the adapter's
                // current product instead.
                val actions = SearchInfoActions(
                    { item, index ->
                        adapter.callback?.onScrollImage()
                    },
                    { item, position, index ->
                        adapter.callback?.onClickItemImage(index)
                    },
                    { adapter.callback?.onClickSameImageSwitch() },
                    { promoInfo ->
                        adapter.callback?.onClickItemPromo(promoInfo)
                    },
                    { coupon ->
                        adapter.callback?.onClickProductCoupon(adapter.product)
                    },
                    rebateActions,
                    { adapter.callback?.onClickWorthIcon() },
                    { plan -> adapter.callback?.onClickFavorableLabel(plan) },
                    { adapter.callback?.onClickSkuLayout() },
                    { adapter.callback?.onClickProductTitle() }
                )

                (itemView as ComposeView).setContent {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        SearchInfoContent(
                            modifier = Modifier.fillMaxWidth(),
                            uiState = adapter.uiState.value,
                            actions = actions
                        )

                    }
                }
            }
        }
    }
}

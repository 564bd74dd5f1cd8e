/*
 * Shows one Compose-drawn promo and price card as a single row inside a vlayout delegate adapter.
 * Assigning product converts it into a PromoPriceUiState held in Compose state. The row count
 * depends on both the product and that state. The view holder hosts a ComposeView whose content
 * reads the adapter's state and sends every click to the optional Callback. Clicks made while
 * callback is null are dropped.
 */
package com.gallavan.app.detail.activity.adapter

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.LayoutHelper
import com.gallavan.app.detail.R
import com.gallavan.app.detail.compose.PromoPriceContent
import com.gallavan.app.detail.compose.PromoPriceUiState
import com.gallavan.app.detail.compose.RebateActions
import com.gallavan.app.detail.compose.UrlProductPromoActions
import com.gallavan.app.detail.compose.toPromoPriceUiState
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.PromoInfo
import com.gallavan.app.enty.PromoPlan
import com.gallavan.core.view.vlayout.GWDDelegateAdapter
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper
import java.lang.ref.WeakReference

class UrlPromoPriceAdapter: GWDDelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    var product: Product? = null
        set(value) {
            // The state must be rebuilt before notifyDataSetChanged, because getItemCount reads
            // uiState.value to decide whether the row exists. Swapping the order would count rows
            // from the previous product's state.
            field = value
            resetUIState()
            notifyDataSetChanged()
        }
    /**
     * Compose snapshot state, so a composition that reads its value recomposes when resetUIState
     * replaces it.
     */
    private val uiState = mutableStateOf(PromoPriceUiState())

    private fun resetUIState() {
        // A null product gives a default PromoPriceUiState rather than null, so uiState.value is
        // never null.
        uiState.value = product?.toPromoPriceUiState() ?: PromoPriceUiState()
    }

    var callback: Callback? = null

    override fun onCreateLayoutHelper(): LayoutHelper {
        return WGLinearLayoutHelper()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ItemViewHolder(
            this, ComposeView(parent.context).apply {
                id = R.id.detail_compose_view
                // Width matches the parent and height wraps the composed content, so the card's
                // height follows what PromoPriceContent lays out.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is ItemViewHolder) {
            holder.bindView()
        }
    }

    /**
     * Yields at most one row. It is 0 when no product is set or the converted state reports
     * isEmpty(), otherwise 1.
     */
    override fun getItemCount(): Int {
        if (product == null) return 0
        return if (!uiState.value.isEmpty()) 1 else 0
    }

    private class ItemViewHolder(
        adapter: UrlPromoPriceAdapter,
        itemView: View
    ): ViewHolder(itemView) {

        /**
         * Held weakly so the holder does not keep the adapter alive. Once the adapter is
         * collected, bindView does nothing.
         */
        private val weakReference = WeakReference<UrlPromoPriceAdapter>(adapter)

        fun bindView() {
            weakReference.get()?.also { adapter ->
                (itemView as? ComposeView)?.also {
                    // Each bind replaces the whole composition content. The card gets 12dp padding
                    // on start, top and end only, with none at the bottom.
                    it.setContent {
                        Column(modifier = Modifier
                            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                            .fillMaxWidth()) {
                            // Every lambda reads adapter.callback when the click happens. A
                            // callback assigned after binding still gets clicks, and a null one
                            // ignores them. The coupon click passes the adapter's current product,
                            // which may be null.
                            PromoPriceContent(
                                modifier = Modifier.fillMaxWidth(),
                                uiState = adapter.uiState.value,
                                productPromoActions = UrlProductPromoActions(
                                    onWorthClick = {
                                        adapter.callback?.onClickWorthIcon()
                                    },
                                    onItemPromoClick = { promoInfo ->
                                        adapter.callback?.onClickItemPromo(promoInfo)
                                    },
                                    onFavorableLabelClick = { promoPlan ->
                                        adapter.callback?.onClickFavorableLabel(promoPlan)
                                    }
                                ),
                                rebateActions = RebateActions(
                                    onTitleClick = {
                                        adapter.callback?.onClickProductRebate()
                                    },
                                    onRuleClick = {
                                        adapter.callback?.onClickLinkRebate()
                                    },
                                    onRebateBtnClick = { type ->
                                        adapter.callback?.onClickRebateBtn(type)
                                    },
                                    onRebateStateGetDone = { type ->
                                        adapter.callback?.onRebateStateGetDone(type)
                                    },
                                    onRebateStateClick = { type ->
                                        adapter.callback?.onRebateStateClick(type)
                                    }
                                ),
                                onCouponClick = {
                                    adapter.callback?.onClickProductCoupon(adapter.product)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the card's clicks. Rebate type and state values are passed on unchanged from the
     * RebateActions lambdas.
     */
    interface Callback {
        // 优惠项被点击
        fun onClickItemPromo(item: PromoInfo)
        // 有利标记点击
        fun onClickFavorableLabel(promoPlan: PromoPlan)

        // 查看值得买详情
        fun onClickWorthIcon()

        // 优惠券点击
        fun onClickProductCoupon(product: Product?)

        // 商品返利
        fun onClickProductRebate()

        // 链接返利点击
        fun onClickLinkRebate()

        // 返利类型点击
        fun onClickRebateBtn(type: Int)

        // 返利状态点击
        fun onRebateStateClick(state: Int)

        // 返利状态已获取
        fun onRebateStateGetDone(state: Int)
    }
}

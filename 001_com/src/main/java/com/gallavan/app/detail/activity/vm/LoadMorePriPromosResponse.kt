/*
 * Handles the response to a load-more request for a product's revealed list. It checks the payload
 * and stores the returned pkey on the product. Then, on the view model's scope, it appends the new
 * items and publishes a load-more success state with loading cleared.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import kotlinx.coroutines.launch

/**
 * 更多比价数据响应处理
 *
 * @param product               商品实体数据
 *
 */
internal class LoadMorePriPromosResponse(
    private val product: Product,
    private val model: RevealedViewModel
) : GWDConsumerResponse<GWDTResponse<RevealedViewModel.PriListResponse>>() {

    override fun response(response: GWDTResponse<RevealedViewModel.PriListResponse>?) {
        // A null response, null data, or a show flag that is missing or not 1 each throws
        // DataException before the product is changed.
        response ?: kotlin.run { throw DataException() }
        val data = response.data ?: kotlin.run { throw DataException() }
        data.show ?.let {
            if (it != 1) {
                throw DataException("强制不显示")
            }
        } ?: kotlin.run { throw DataException("强制不显示") }
        // The key is written right away, while the list merge and the state update run later
        // inside the launched coroutine.
        product.revealedListPKey = data.pkey

        model.viewModelScope.launch {
            val allRevealeds = data.allRevealeds
            product.putAllRevealeds(allRevealeds)
            model.updateState {
                copy(showLoading = false, uiState = RevealedUIState.LoadMoreRevealedsSuccess(
                    product = product,
                    timestamp = System.currentTimeMillis()
                ))
            }
        }
    }
}

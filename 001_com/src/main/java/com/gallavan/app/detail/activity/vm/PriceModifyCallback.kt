/*
 * Handles the price-modify response by storing the returned hkey on the revealed item, then, on
 * the view model's scope, clearing fix-price loading and emitting FixPriceSuccess.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Revealed
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import kotlinx.coroutines.launch

class PriceModifyCallback(private val revealed: Revealed, private val model: RevealedViewModel) : GWDConsumerResponse<GWDTResponse<RevealedViewModel.PriceModifyResponse>>() {
    override fun response(gallavanResponse: GWDTResponse<RevealedViewModel.PriceModifyResponse>?) {
        // A null response or missing data throws DataException before any state change, so nothing
        // here clears the loading flag on that path.
        if (gallavanResponse == null) {
            throw DataException()
        }

        val data = gallavanResponse.data ?: throw DataException()

        revealed.hkey = data.hkey

        model.viewModelScope.launch {
            model.updateState { it.copy(isFixPriceLoading = false) }
            model.updateSingleEvent(RevealedEvent.FixPriceSuccess)
        }
    }
}

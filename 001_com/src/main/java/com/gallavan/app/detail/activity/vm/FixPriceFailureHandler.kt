/*
 * Clears the fix-price loading flag and sends a one-off FixPriceFailed event, using a new
 * DataException when no exception was given.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.core.exception.DataException

class FixPriceFailureHandler(
    private val model: RevealedViewModel,
    private val e: Exception?
) {
    suspend operator fun invoke(){
        model.updateState { it.copy(isFixPriceLoading = false) }
        model.updateSingleEvent(RevealedEvent.FixPriceFailed(e ?: DataException()))
    }
}

/*
 * Unwraps each DetailOfRevealedUIState to its image-state part and passes that on to the wrapped
 * collector.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailOfRevealedUIState
import com.gallavan.app.detail.activity.vm.RevealedImageStateUIState
import kotlinx.coroutines.flow.FlowCollector

class RevealedStateMapCollector<T>(private val collector: FlowCollector<RevealedImageStateUIState>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The unchecked cast throws ClassCastException if a T value is not a
        // DetailOfRevealedUIState.
        collector.emit((value as DetailOfRevealedUIState).revealedImageStateUIState)
    }
}

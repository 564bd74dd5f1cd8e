/*
 * Maps each value from the source flow to its isLoading flag and sends that downstream.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.QWSameSimilarClickUIState

import kotlinx.coroutines.flow.FlowCollector

private class LoadingStateMapCollector<E>(private val collector: FlowCollector<Boolean>) : FlowCollector<E> {
    override suspend fun emit(value: E) {
        // Any value that is not a QWSameSimilarClickUIState throws ClassCastException.
        collector.emit((value as QWSameSimilarClickUIState).isLoading)
    }
}

/*
 * Projects each DetailOfRevealedUIState from the upstream flow to its isLoading flag; each collect
 * call subscribes to upstream afresh, and repeated values are forwarded, not filtered.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailOfRevealedUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class LoadingStateFlow(private val upstream: Flow<DetailOfRevealedUIState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.map { it.isLoading }.collect { collector.emit(it) }
    }
}

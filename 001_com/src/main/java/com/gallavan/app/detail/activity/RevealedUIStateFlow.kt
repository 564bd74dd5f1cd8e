/*
 * Exposes only the revealedUIState part of each DetailOfRevealedUIState from the upstream flow,
 * subscribing to upstream anew for every collector and passing repeated equal states through
 * unchanged.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailOfRevealedUIState
import com.gallavan.app.detail.activity.vm.RevealedUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class RevealedUIStateFlow(private val upstream: Flow<DetailOfRevealedUIState>) : Flow<RevealedUIState> {

    override suspend fun collect(collector: FlowCollector<RevealedUIState>) {
        upstream.map { it.revealedUIState }.collect { collector.emit(it) }
    }
}

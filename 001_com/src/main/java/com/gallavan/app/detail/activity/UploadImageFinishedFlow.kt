/*
 * Maps each upstream DetailOfRevealedUIState to its uploadImageFinished flag; every emission is
 * forwarded, repeats included, and each collect call subscribes to upstream afresh.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailOfRevealedUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class UploadImageFinishedFlow(private val upstream: Flow<DetailOfRevealedUIState>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.map { it.uploadImageFinished }.collect { collector.emit(it) }
    }
}

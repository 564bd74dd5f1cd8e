/*
 * Exposes only the image-state part of a DetailOfRevealedUIState flow as a cold flow, mapped anew
 * on each collect.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.DetailOfRevealedUIState
import com.gallavan.app.detail.activity.vm.RevealedImageStateUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RevealedStateMapFlow(private val source: Flow<DetailOfRevealedUIState>) : Flow<RevealedImageStateUIState> {

    override suspend fun collect(collector: FlowCollector<RevealedImageStateUIState>) {
        // Each collect starts a fresh collection of source.
        source.collect(RevealedStateMapCollector(collector))
    }
}

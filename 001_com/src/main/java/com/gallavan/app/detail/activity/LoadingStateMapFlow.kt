/*
 * A cold Flow of loading flags: each collect call collects the source again through
 * LoadingStateMapCollector.
 */
package com.gallavan.app.detail.activity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LoadingStateMapFlow<E>(private val source: Flow<E>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LoadingStateMapCollector(collector))
    }
}

/*
 * Turns each emitted page index into its currentImages entry and passes both to the latest
 * callback.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ImagePageCollector(
    private val currentImages: List<String>,
    /** 回调通过 [State.value] 取最新值。 */
    private val latestOnScrollImage: State<(String, Int) -> Unit>
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // Out-of-range indices are ignored, with no callback.
        currentImages.getOrNull(value)?.let { latestOnScrollImage.value.invoke(it, value) }
    }
}

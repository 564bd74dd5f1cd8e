/*
 * Suspends for 500 ms, then sets viewModel.loading to true only when needShowMask is set.
 */
package com.gallavan.app.detail.activity.vm

import kotlinx.coroutines.delay

class MaskDelayCoroutine(
    private val needShowMask: Boolean,
    private val viewModel: ProductViewModelNew
) {
    suspend fun run() {
        delay(500L)
        if (needShowMask) {
            viewModel.loading.value = true
        }
    }
}

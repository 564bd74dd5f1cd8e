/*
 * Reports an image upload failure by clearing loading, setting showError and publishing an upload
 * error. Unlike UploadScreenShotFailure, it updates state directly, without launching a coroutine.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.core.exception.DataException

class UploadScreenShotImageFailure(
    private val viewModel: RevealedViewModel
) {
    operator fun invoke(): Unit {
        viewModel.updateState {
            it.copy(
                isLoading = false,
                showError = true,
                revealedState = RevealedUIState.UploadImageError(
                    DataException(),
                    System.currentTimeMillis()
                )
            )
        }
    }
}

/*
 * States for one revealed image: not loaded yet, loaded or under review (each with an optional
 * price and snapshot), failed, or upload click finished.
 */
package com.gallavan.app.detail.activity.vm

sealed interface RevealedImageStateUIState {

    data object Init : RevealedImageStateUIState

    data class Success(val price: Double?, val snapshot: String?) : RevealedImageStateUIState

    data object Failure : RevealedImageStateUIState

    data object UploadClickFinished : RevealedImageStateUIState

    data class UnderReview(val price: Double?, val snapshot: String?) : RevealedImageStateUIState

}

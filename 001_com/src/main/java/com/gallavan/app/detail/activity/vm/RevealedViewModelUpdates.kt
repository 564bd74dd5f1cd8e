/*
 * Extension functions on RevealedViewModel that turn price-state results and request failures into
 * UI state. applyPriStat writes price and snapshot onto the product's built revealed item, or onto
 * a newly built one. For a completed result it maps stat "1", "2" or "3" to a review state, stores
 * a new item on the product, and publishes the matching image state. For an incomplete result it
 * keeps the skey and shows under review. Each of the other functions makes a single updateState
 * call.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed

internal fun RevealedViewModel.applyPriStat(data: RevealedViewModel.PriceStateResponse, product: Product) {
    val price: Double? = data.detail ?.pri
    val snapshotUrl: String? = data.detail ?.snapshot
    var targetRevealed: Revealed? = product.buildItemFromAllRevealed
    // Falls back to a fresh item from Product.buildRevealed() when the product has no built item
    // yet.
    if (targetRevealed == null) targetRevealed = Product.buildRevealed()
    targetRevealed ?.price = price
    targetRevealed ?.snapshotUrl = snapshotUrl

    // The finished flag is set before the stat match. So a completed result with a stat other than
    // "1", "2" or "3" is marked finished but changes no UI state.
    if (data.isCompleted()) {
        isPriceStateFinished = true

        when (data.stat) {
            "1" -> {
                // 审核中
                targetRevealed ?.state = 2
                // putNewBuildRevealed is called only when the product returned no built item, that
                // is, when targetRevealed came from Product.buildRevealed().
                if (product.buildItemFromAllRevealed == null) {
                    product.putNewBuildRevealed(targetRevealed)
                }
                updateState {
                    copy(showLoading = false, imageUIState = RevealedImageStateUIState.UnderReview(
                        price = price,
                        snapshotUrl = snapshotUrl
                    ))
                }
            }
            "2" -> {
                // 审核通过
                targetRevealed ?.state = 1
                if (product.buildItemFromAllRevealed == null) {
                    product.putNewBuildRevealed(targetRevealed)
                }
                updateState {
                    copy(showLoading = false, imageUIState = RevealedImageStateUIState.Success(
                        price = price,
                        snapshotUrl = snapshotUrl
                    ))
                }
            }
            "3" -> {
                // 审核拒绝
                targetRevealed ?.state = Revealed.STATE_Failure
                if (product.buildItemFromAllRevealed == null) {
                    product.putNewBuildRevealed(targetRevealed)
                }
                updateState {
                    copy(showLoading = false, imageUIState = RevealedImageStateUIState.Failure)
                }
            }
        }
    } else {
        // The skey from this response is saved in priStateSkey. The under-review state carries
        // whatever price and snapshot arrived, either of which may be null.
        priStateSkey = data.skey
        updateState {
            copy(showLoading = false, imageUIState = RevealedImageStateUIState.UnderReview(
                price = price,
                snapshotUrl = snapshotUrl
            ))
        }
    }
}

/**
 * This handler and requestPriPromosFailed leave showLoading unchanged, while
 * loadMorePriPromosFailed clears it.
 */
internal fun RevealedViewModel.requestPriStatFailed() {
    updateState {
        copy(imageUIState = RevealedImageStateUIState.Failure)
    }
}

internal fun RevealedViewModel.loadMorePriPromosFailed(e: Exception) {
    updateState {
        copy(showLoading = false, uiState = RevealedUIState.LoadMoreRevealedsError(e, System.currentTimeMillis()))
    }
}

internal fun RevealedViewModel.requestPriPromosFailed() {
    updateState {
        copy(uiState = RevealedUIState.ProductRevealedError)
    }
}

/**
 * This sets the loading field to true, which is separate from the showLoading flag that the other
 * handlers clear.
 */
internal fun RevealedViewModel.uploadScreenShotFinished() {
    updateState {
        copy(imageUIState = RevealedImageStateUIState.UploadClickFinished, loading = true)
    }
}

/*
 * Handles the server reply to a screenshot upload. It first publishes an upload-success state,
 * then branches three ways. A successful result ends loading with a success image state. A
 * returned skey puts the product's build item under review and restarts the view model's
 * price-state polling. No skey marks that item failed and replaces the success state with an
 * upload error.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.app.enty.Revealed
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.GWDConsumerResponse
import com.gallavan.core.net.response.GWDTResponse
import java.io.File
import kotlinx.coroutines.launch

class UploadScreenShotResponse(
    private val viewModel: RevealedViewModel,
    private val product: Product,
    private val uploadFile: File) : GWDConsumerResponse<GWDTResponse<RevealedViewModel.PriReportResponse>>() {
    override fun response(t: GWDTResponse<RevealedViewModel.PriReportResponse>?) {
        // A reply without data throws here, before any state change is launched.
        val upload = t?.data ?: throw DataException()

        viewModel.viewModelScope.launch {
            viewModel.updateState {
                it.copy(
                    revealedState = RevealedUIState.UploadImageSuccess(
                        System.currentTimeMillis()
                    )
                )
            }
            // The earlier UploadImageSuccess update leaves isLoading untouched. This branch and
            // the no-skey branch clear it; the review branch does not.
            if (upload.isSuccess) {
                viewModel.updateState {
                    it.copy(
                        isLoading = false,
                        imageState = RevealedImageStateUIState.Success(null, null)
                    )
                }
            } else {
                val skey = upload.skey
                if (!skey.isNullOrEmpty()) {
                    // 拿到了 key，改成待审核，开始轮询
                    var revealed = product.buildItemFromAllRevealed ?: Product.buildRevealed()
                    revealed?.snapshotUrl = "file://" + uploadFile.absolutePath
                    revealed?.state = 2
                    if (null == product.buildItemFromAllRevealed) {
                        product.putNewBuildRevealed(revealed!!)
                    }
                    // Cancels the running polling job and resets the finished flag and skey before
                    // cyclePriceState is called, so these values are already in place when polling
                    // starts.
                    viewModel.cyclePriceStateJob?.cancel()
                    viewModel.isPriceStateFinished = false //设置为未完成，后续重新轮询
                    viewModel.priStateSkey = skey
                    viewModel.updateState {
                        it.copy(
                            imageState = RevealedImageStateUIState.UnderReview(
                                null,
                                null
                            )
                        )
                    }
                    viewModel.cyclePriceState(product)
                } else {
                    // 没拿到 key，改成失败
                    var revealed = product.buildItemFromAllRevealed ?: Product.buildRevealed()
                    revealed?.snapshotUrl = "file://" + uploadFile.absolutePath
                    revealed?.state = Revealed.STATE_Failure
                    if (null == product.buildItemFromAllRevealed) {
                        product.putNewBuildRevealed(revealed!!)
                    }
                    // Overwrites the UploadImageSuccess state published at the start of this
                    // coroutine.
                    viewModel.updateState {
                        it.copy(
                            isLoading = false,
                            revealedState = RevealedUIState.UploadImageError(
                                DataException(),
                                System.currentTimeMillis()
                            )
                        )
                    }
                }
            }
        }
    }
}

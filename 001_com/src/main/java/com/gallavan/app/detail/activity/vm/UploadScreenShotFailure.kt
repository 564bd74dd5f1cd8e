/*
 * Handles a failed screenshot upload request. It drops the product's in-memory build item, then,
 * on the view model's scope, ends loading and publishes an upload error.
 */
package com.gallavan.app.detail.activity.vm

import androidx.lifecycle.viewModelScope
import com.gallavan.app.enty.Product
import com.gallavan.core.exception.DataException
import com.gallavan.core.net.response.NetWorkError
import kotlinx.coroutines.launch

class UploadScreenShotFailure(
    private val product: Product,
    private val viewModel: RevealedViewModel
) : NetWorkError() {
    /**
     * A null exception is replaced with a new DataException, so the error state always carries
     * one.
     */
    override fun onFailer(e: java.lang.Exception?) {
        // 移除内存态
        product.removeBuildItemFromAllRevealed()

        viewModel.viewModelScope.launch {
            viewModel.updateState {
                it.copy(
                    isLoading = false,
                    revealedState = RevealedUIState.UploadImageError(
                        e ?: DataException(),
                        System.currentTimeMillis()
                    )
                )
            }
        }
    }
}

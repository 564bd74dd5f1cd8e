/*
 * Reacts to each revealed-image upload state by updating the activity's revealed list, add-picture
 * dialog and promo data, while Init does nothing. UploadClickFinished, UnderReview and Failure
 * pass the current product to revealedAdapter, whereas Success requests promos again instead.
 */
package com.gallavan.app.detail.activity

import com.gallavan.app.detail.activity.vm.RevealedImageStateUIState
import kotlinx.coroutines.flow.FlowCollector

internal class RevealedImageStateCollector(private val activity: ProductDetailBaseActivity<*>) : FlowCollector<RevealedImageStateUIState> {
    override suspend fun emit(value: RevealedImageStateUIState) {
        when (value) {
            is RevealedImageStateUIState.Init -> {

            }
            is RevealedImageStateUIState.UploadClickFinished -> {
                activity.revealedAdapter.product = activity.product
            }
            is RevealedImageStateUIState.UnderReview -> {
                activity.revealedAddPictureDialog.dismiss()
                // Promos are requested again only when the product has no revealed list yet. A
                // null product also counts as empty, and the !! then throws.
                if (activity.product?.revealedList_tkey.isNullOrEmpty()) {
                    activity.revealedViewModel.requestPriPromos(activity.product!!)
                }
                activity.revealedAdapter.product = activity.product
            }
            is RevealedImageStateUIState.Success -> {
                activity.revealedAddPictureDialog.dismiss()
                // Success reloads promos with the extra true argument and throws if product is
                // null.
                activity.revealedViewModel.requestPriPromos(activity.product!!, true)
            }
            is RevealedImageStateUIState.Failure -> {
                activity.revealedAddPictureDialog.dismiss()
                activity.revealedAdapter.product = activity.product
                // The more-revealeds layout is updated only when both it and the product are
                // present.
                if (activity.product != null) activity.moreRevealedsLayout?.setProduct(activity.product!!)
                activity.onRevealedImageStateFailure()
            }
        }
    }

}

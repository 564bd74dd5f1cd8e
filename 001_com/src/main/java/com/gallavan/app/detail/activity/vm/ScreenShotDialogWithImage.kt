/*
 * Clears fix-price loading and shows the add-picture dialog with the model's image path; the
 * millisecond timestamp id gives each call a different state value.
 */
package com.gallavan.app.detail.activity.vm

class ScreenShotDialogWithImage(private val model: RevealedViewModel) {

    suspend operator fun invoke(){
        model.updateState {
            it.copy(
                isFixPriceLoading = false,
                revealedUIState = RevealedUIState.ShowAddPictureDialog(
                    file = model.imagePath,
                    id = System.currentTimeMillis()
                )
            )
        }
    }
}

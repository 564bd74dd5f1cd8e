/*
 * Clears fix-price loading and shows the add-picture dialog with no file; the millisecond
 * timestamp id gives each call a different state value.
 */
package com.gallavan.app.detail.activity.vm

class ScreenShotDialogWithoutImage(private val model: RevealedViewModel) {

    suspend operator fun invoke(){
        model.updateState {
            it.copy(
                isFixPriceLoading = false,
                revealedUIState = RevealedUIState.ShowAddPictureDialog(
                    file = null,
                    id = System.currentTimeMillis()
                )
            )
        }
    }
}

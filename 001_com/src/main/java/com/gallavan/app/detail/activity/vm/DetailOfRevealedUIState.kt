/*
 * Bundles a loading flag, an upload-finished flag and three sub-states into one immutable
 * IUIState, so a change is made with the data class copy.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.core.mvi.IUIState

data class DetailOfRevealedUIState(
    val isLoading: Boolean,
    val uploadImageFinished: Boolean,
    val revealedUIState: RevealedUIState,
    val intelligenceRadarListUIState: IntelligenceRadarListUIState,
    val revealedImageStateUIState: RevealedImageStateUIState
): IUIState {

    companion object {
        /**
         * The starting value has both flags false and every sub-state at its Init case.
         */
        val initial: DetailOfRevealedUIState = DetailOfRevealedUIState(
            false,
            false,
            RevealedUIState.Init,
            IntelligenceRadarListUIState.Init,
            RevealedImageStateUIState.Init
        )
    }
}

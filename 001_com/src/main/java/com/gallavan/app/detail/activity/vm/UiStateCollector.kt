package com.gallavan.app.detail.activity.vm

/**
 * Keeps no state, so any instance behaves the same as another.
 */
class UiStateCollector {

    // Collects each UI state without acting on it.
    suspend operator fun invoke(state: DetailOfRevealedUIState){
    }
}

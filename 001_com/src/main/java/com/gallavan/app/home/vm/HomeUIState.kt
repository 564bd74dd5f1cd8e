/*
 * States the home screen observes: the initial value, or whether the bottom banner shows.
 */
package com.gallavan.app.home.vm

sealed interface HomeUIState {
    object INIT : HomeUIState
    data class BottomGoodReputationState(val show: Boolean) : HomeUIState
}

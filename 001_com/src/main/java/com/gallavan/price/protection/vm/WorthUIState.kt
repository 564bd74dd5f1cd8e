/*
 * UI states: the initial state, or the outcome of an auto toggle with an optional exception.
 */
package com.gallavan.price.protection.vm

interface WorthUIState {
    object INIT: WorthUIState
    data class ToggleAutoState(val isAuto: Boolean, val exception: Exception?): WorthUIState
}

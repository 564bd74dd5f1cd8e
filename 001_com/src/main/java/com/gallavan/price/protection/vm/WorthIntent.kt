/*
 * Intents that ask for an auto-state check or set auto on or off.
 */
package com.gallavan.price.protection.vm

interface WorthIntent {
    object CheckAutoViewState: WorthIntent
    data class ToggleAuto(val isAuto: Boolean): WorthIntent
}

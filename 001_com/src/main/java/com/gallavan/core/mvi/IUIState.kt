/*
 * Marks UI state types; _canLog returns true unless an implementer overrides it.
 */
package com.gallavan.core.mvi

/**
 * ui状态标识
 */
interface IUIState{

    fun _canLog(): Boolean {
        return true
    }
}

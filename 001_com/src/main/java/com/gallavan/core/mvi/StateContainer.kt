/*
 * Exposes the current UI state S as a read-only StateFlow for observers.
 */
package com.gallavan.core.mvi

import kotlinx.coroutines.flow.StateFlow

/**
 * desc : 状态追踪容器
 */
interface StateContainer<S : IUIState> {
    val state: StateFlow<S>
}

/*
 * Sealed set of detail screen states. Cases without data are singleton objects, while the QWSearch
 * title tab and copy-title cases carry their values.
 */
package com.gallavan.app.detail.activity.vm

import com.gallavan.app.enty.Product

sealed interface DetailUIState {

    object INIT : DetailUIState

    data object ReLoginError : DetailUIState

    data class ShowQWSearchTitleTab(val show: Boolean, val isNew: Boolean) : DetailUIState

    data class ToggleQWSearchTitleTab(val isNew: Boolean) : DetailUIState

    /**
     * product and emptyData are nullable, so a state may carry neither.
     */
    data class CopyTitleEmptyPageState(
        val show: Boolean,
        val product: Product?,
        val emptyData: EmptyData?
    ) : DetailUIState

    object CopyTitleHasPageState : DetailUIState
}

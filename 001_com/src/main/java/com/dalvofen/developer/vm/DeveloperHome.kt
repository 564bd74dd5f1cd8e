/*
 * Immutable UI state for the developer screen: three switches, position-paired filter and fragment
 * lists, and copyable identifiers.
 */
package com.dalvofen.developer.vm

import androidx.fragment.app.Fragment

import com.gallavan.core.model.FilterItem
import com.gallavan.core.mvi.IUIState

import java.util.ArrayList

data class DeveloperHome(
    val isOpenDeveloper: Boolean,
    val forceClipboardText: Boolean,
    val forceHuaweiChannel: Boolean,
    val filters: ArrayList<FilterItem>?,
    val fragments: ArrayList<Fragment>?,
    val umengData: UMengData
): IUIState {
    companion object {
        /**
         * Placeholder state shown until the view model reads the stored switches.
         */
        val initial = DeveloperHome(
            false,
            false,
            false,
            null,
            null,
            UMengData(null, null, null)
        )
    }
}

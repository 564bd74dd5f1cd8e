/*
 * Holds one url-loading flag, which is false in the shared Init instance.
 */
package com.gallavan.app.detail.activity.vm

data class OrgCommonUIState(
    val urlLoading: Boolean = false
) {
    companion object {
        val Init = OrgCommonUIState()
    }
}

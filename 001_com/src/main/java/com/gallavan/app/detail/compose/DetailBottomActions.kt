/*
 * Bundles the bottom bar's click callbacks. DEFAULT supplies no-op handlers for callers that wire
 * no actions.
 */
package com.gallavan.app.detail.compose

data class DetailBottomActions(
    val onClickCollection: () -> Unit,
    val onClickBuy: () -> Unit,
    val onClickType: (Int) -> Unit,
) {
    companion object {
        val DEFAULT = DetailBottomActions(
            onClickCollection = {},
            onClickBuy = {},
            onClickType = {},
        )
    }
}

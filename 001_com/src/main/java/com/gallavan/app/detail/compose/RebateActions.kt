/*
 * Bundles the rebate click callbacks into one value; position arguments identify the tapped item.
 */
package com.gallavan.app.detail.compose

data class RebateActions(
    val onClickProductRebate: () -> Unit,
    val onClickLinkRebate: () -> Unit,
    val onClickRebateBtn: (position: Int) -> Unit,
    val onRebateStateGetDone: (position: Int) -> Unit,
    val onRebateStateClick: (position: Int) -> Unit,
)

{
    companion object {
        /**
         * All five callbacks do nothing, for use where no handling is wired.
         */
        val DEFAULT = RebateActions(
            onClickProductRebate = {},
            onClickLinkRebate = {},
            onClickRebateBtn = { _ -> },
            onRebateStateGetDone = { _ -> },
            onRebateStateClick = {}
        )
    }
}

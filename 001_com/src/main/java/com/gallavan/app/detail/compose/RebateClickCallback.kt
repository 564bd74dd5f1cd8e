/*
 * Forwards each of the rebate adapter view's five callbacks to the member of the supplied
 * RebateActions with the same name. Any type or state integer is passed through unchanged.
 */
package com.gallavan.app.detail.compose

import com.gallavan.app.detail.activity.view.RebateAdapterView

internal class RebateClickCallback(
    private val actions: RebateActions
) : RebateAdapterView.Callback {
    override fun onClickProductRebate() {
        actions.onClickProductRebate()
    }

    override fun onClickLinkRebate() {
        actions.onClickLinkRebate()
    }

    override fun onClickRebateBtn(type: Int) {
        actions.onClickRebateBtn(type)
    }

    override fun onRebateStateGetDone(state: Int) {
        actions.onRebateStateGetDone(state)
    }

    override fun onRebateStateClick(state: Int) {
        actions.onRebateStateClick(state)
    }
}

/*
 * Stores a laid-out element's right edge, measured in its parent's coordinates, into a shared int
 * state.
 */
package com.gallavan.app.detail.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import kotlin.math.roundToInt

private class CouponPriceRightMeasurer(private val state: MutableIntState) :
    (LayoutCoordinates) -> Unit {
    /**
     * For example, an x of 40.4 rounds to 40, and a width of 100 then stores 140.
     */
    override fun invoke(it: LayoutCoordinates) {
        // Right edge of the coupon price within its parent
        state.intValue = it.positionInParent().x.roundToInt() + it.size.width
    }
}

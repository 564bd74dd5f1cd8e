/*
 * Places the promo price to the right of the values reference, spanning a vertical band inset from
 * that reference's top and bottom.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class PromoPriceConstraints(private val valuesRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(ref: ConstrainScope) {
        ref.start.linkTo(valuesRef.end, 8.dp)
        ref.top.linkTo(valuesRef.top, 14.dp)
        ref.bottom.linkTo(valuesRef.bottom, 7.dp)
        // With the end linked to the parent and a bias of 0, any spare width stays on the right,
        // keeping the price 8dp after the values.
        ref.end.linkTo(ref.parent.end, 0.dp)
        ref.horizontalBias = 0f
        // The price wraps its content but may shrink to fit between those links.
        ref.width = Dimension.preferredWrapContent
    }
}

/*
 * Lays out an element after the price element, within its vertical span less margins, ending
 * before the worth label when uiState.isWorth() holds, else at the parent's end.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class WorthLabelConstraint(
    private val priceRef: ConstrainedLayoutReference,
    private val uiState: SearchProductInfoUIState,
    private val worthLabelRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(priceRef.end, margin = 8.dp)
        constrainAs.top.linkTo(priceRef.top, margin = 14.dp)
        constrainAs.bottom.linkTo(priceRef.bottom, margin = 7.dp)
        if (uiState.isWorth()) {
            constrainAs.end.linkTo(worthLabelRef.start, margin = 10.dp)
        } else {
            constrainAs.end.linkTo(constrainAs.parent.end)
        }
        // Zero bias with preferredWrapContent keeps it flush against its start link at content
        // width, shrinking only when the linked span is narrower.
        constrainAs.horizontalBias = 0f
        constrainAs.width = Dimension.preferredWrapContent
    }
}

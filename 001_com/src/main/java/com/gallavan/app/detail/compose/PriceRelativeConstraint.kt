/*
 * Places an element 8dp after the referenced price element's end and aligns their text baselines,
 * so both read as one line.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PriceRelativeConstraint(
    private val priceRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(priceRef.end, margin = 8.dp)
        constrainAs.baseline.linkTo(priceRef.baseline)
    }
}

/*
 * Places a child 12 dp after the end of valuesRef and shares its text baseline, so both sit on one
 * line.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PromoPriceValuesConstraint(
    val valuesRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(valuesRef.end, 12.dp)
            baseline.linkTo(valuesRef.baseline)
        }
    }
}

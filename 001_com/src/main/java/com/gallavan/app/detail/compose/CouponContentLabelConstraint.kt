/*
 * Places a child directly after a referenced child with no gap, so its text continues on from the
 * reference.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class CouponContentLabelConstraint(
    val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(reference.end)
            baseline.linkTo(reference.baseline)
        }
    }
}

/*
 * Pins an element's top and end edges to the parent's, placing it in the parent's top-end corner.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopEndConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}

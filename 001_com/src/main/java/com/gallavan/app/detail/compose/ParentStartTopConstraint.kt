/*
 * Pins an element's start and top edges to the parent's, placing it at the parent's top-start
 * corner.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}

/*
 * Pins a child to the parent's start and top edges with no margins, leaving its size at the
 * default.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope

object PromoPriceStartConstraint : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    }

}

/*
 * Places the price 20 dp in from the parent's start, linked to both top and bottom so it is
 * vertically centred.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object CouponContentPriceConstraint : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(parent.start, 20.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}

/*
 * Places a child between a vertical guideline and the parent's end, spanning the parent's full
 * height.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class CouponContentGuidelineConstraint(
    val guideline: ConstraintLayoutBaseScope.VerticalAnchor
) : (ConstrainScope) -> Unit {

    override operator fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            start.linkTo(guideline)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // fillToConstraints makes each size equal its linked span, so the width is everything
            // right of the guideline.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}

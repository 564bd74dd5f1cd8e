/*
 * Constraint lambda that places an element below a referenced label and spans it across the
 * parent's width, with its bottom tied to the parent's bottom.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PriceLabelBelowConstraint(private val priceLabelRef: ConstrainedLayoutReference) : ConstrainScope.() -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit = constrainScope.run {
        top.linkTo(priceLabelRef.bottom)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

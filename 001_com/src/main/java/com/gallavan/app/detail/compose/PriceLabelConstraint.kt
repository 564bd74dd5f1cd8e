/*
 * Constraint lambda that pins an element to the parent's top and start, and ends it at the start
 * of the referenced label.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PriceLabelConstraint(private val priceLabelRef: ConstrainedLayoutReference) : ConstrainScope.() -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit = constrainScope.run {
        start.linkTo(parent.start)
        end.linkTo(priceLabelRef.start)
        top.linkTo(parent.top)
    }
}

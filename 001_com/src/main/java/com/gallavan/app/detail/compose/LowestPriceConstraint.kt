/*
 * Constraint lambda that aligns an element to the baseline of a referenced element, starting at
 * that element's end and extending to the parent's end.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LowestPriceConstraint(private val lowestPriceRef: ConstrainedLayoutReference) : ConstrainScope.() -> Unit {

    override fun invoke(constrainScope: ConstrainScope): Unit = constrainScope.run {
        baseline.linkTo(lowestPriceRef.baseline)
        end.linkTo(parent.end)
        start.linkTo(lowestPriceRef.end)
    }
}

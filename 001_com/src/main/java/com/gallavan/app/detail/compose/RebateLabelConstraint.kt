/*
 * Places a child right after the given reference's end edge, with no margin, and aligns its text
 * baseline with that reference.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * "元礼金"标签的约束: 紧贴价格文本的右侧,基线与价格文本对齐
 */
internal class RebateLabelConstraint(
    private val valueRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(valueRef.end)
        constrainAs.baseline.linkTo(valueRef.baseline)
    }
}

/*
 * Constrains a child to fill the band from a vertical anchor to the parent's end, across the
 * parent's full height.
 */
package com.gallavan.app.detail.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * 右侧 Box 的约束:
 * 左侧贴近 guideline,右侧/上下贴父容器,宽高填充约束。
 */
internal class RebateBoxConstraint(
    private val guideline: ConstraintLayoutBaseScope.VerticalAnchor,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(guideline)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Because both start and end are linked, fillToConstraints makes the width exactly the gap
        // from the guideline to the parent end, not the content width.
        constrainAs.width = Dimension.fillToConstraints
        constrainAs.height = Dimension.fillToConstraints
    }
}

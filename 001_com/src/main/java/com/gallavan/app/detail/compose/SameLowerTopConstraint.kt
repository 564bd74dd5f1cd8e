/*
 * Pins a child to the parent's start with no margin and 4dp below the parent's top, and leaves its
 * end and bottom unconstrained.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object SameLowerTopConstraint: Function1<ConstrainScope, Unit>{
    override fun invoke(constrainAs: ConstrainScope) {
        // 贴父容器左侧,距父容器顶部 4dp
        constrainAs.start.linkTo(constrainAs.parent.start,)
        constrainAs.top.linkTo(constrainAs.parent.top, 4.dp)
    }

}

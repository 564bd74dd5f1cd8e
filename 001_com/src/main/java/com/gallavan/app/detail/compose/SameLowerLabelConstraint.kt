/*
 * Keeps one price reference and lays a child out relative to it; with both vertical edges linked,
 * a child taller or shorter than the price stays centered on it.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class SameLowerLabelConstraint(private val priceRef: ConstrainedLayoutReference): Function1<ConstrainScope, Unit>{
    override fun invoke(constrainAs: ConstrainScope) {
        // 安放在价格文本右侧 6dp 处,上下与价格文本对齐
        constrainAs.start.linkTo(priceRef.end, 6.dp)
        constrainAs.top.linkTo(priceRef.top)
        constrainAs.bottom.linkTo(priceRef.bottom)
    }
}

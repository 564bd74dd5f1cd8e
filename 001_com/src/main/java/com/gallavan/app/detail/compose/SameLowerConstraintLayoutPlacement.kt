/*
 * Placement lambda that passes the measured children and their placeables to the measurer's
 * performLayout inside the placement scope, so positioning happens when the layout's placement
 * block runs.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class SameLowerConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<@JvmSuppressWildcards Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : Placeable.PlacementScope.() -> Unit {

    override fun invoke(scope: Placeable.PlacementScope): Unit = scope.run {
        with(measurer) { performLayout(measurables, placeableMap) }
    }
}

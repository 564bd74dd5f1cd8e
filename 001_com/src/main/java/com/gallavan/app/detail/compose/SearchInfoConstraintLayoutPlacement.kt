/*
 * Performs a ConstraintLayout placement pass by handing the placement scope, measurables and
 * placeable map to Measurer2.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class SearchInfoConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any?, Placeable?>
): (Placeable.PlacementScope) -> Unit {

    /**
     * Keeps no state; all placing is done by performLayout.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}

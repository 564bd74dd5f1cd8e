/*
 * Defers placement of measured children. When run inside a placement scope, it hands the stored
 * measurables and their placeables, which may be null, to the measurer's performLayout.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class CouponContentConstraintLayoutPlacement(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) {
            performLayout(placementScope, measurables, placeableMap)
        }
    }
}

/*
 * Wraps a layout pass as a placement block: when it runs in a placement scope, it passes the
 * stored measurables and their placeables to the measurer's performLayout.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PlacementBlock constructor(val measurer: Measurer2,
                                 val measurables: List<Measurable>,
                                 val placeableMap: Map<Any, Placeable>) : Placeable.PlacementScope.() -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables, placeableMap)
    }
}

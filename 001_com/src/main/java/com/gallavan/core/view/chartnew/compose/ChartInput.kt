package com.gallavan.core.view.chartnew.compose

/**
 * Bundles lines with both axes, so DetailLineChart can tell when either changed.
 */
internal data class ChartInput(
    val lines: List<ChartLine>,
    val xAxis: ChartAxis,
    val yAxis: ChartAxis
)

package com.gallavan.core.view.chartnew.compose

/**
 * Bundles lines with both axes. It is private, so only this file uses it.
 */
private data class ChartInput(
    val lines: List<ChartLine>,
    val xAxis: ChartAxis,
    val yAxis: ChartAxis
)

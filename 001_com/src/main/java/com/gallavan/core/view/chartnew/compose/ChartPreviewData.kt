/*
 * Fixed sample data for chart previews: five points spaced 86400 apart on x, with y values from 99
 * to 119. The x axis runs from the first point to the last, and the y axis from 90 to 130. It also
 * provides a one-line set, a two-line set and two markers built from these points.
 */
package com.gallavan.core.view.chartnew.compose

import androidx.compose.ui.graphics.Color

object ChartPreviewData {
    const val start = 1715731200.0

    val points = listOf(
        ChartPoint(start, 119.0),
        ChartPoint(start + 86400, 109.0),
        ChartPoint(start + 172800, 115.0),
        ChartPoint(start + 259200, 99.0),
        ChartPoint(start + 345600, 105.0)
    )

    val xAxis = ChartAxis(
        start = start,
        end = start + 345600,
        labels = listOf("", "05-16", "05-17", "05-18", "05-19", ""),
        invisibleTopPadding = false,
        invisibleTrailingPadding = false
    )

    val yAxis = ChartAxis(
        start = 90.0,
        end = 130.0,
        labels = listOf("90", "100", "110", "120", "130")
    )

    val lines = listOf(ChartLine(points))

    /**
     * The second line is the first one shifted down by 6, so its y values run from 93 to 113 and
     * stay inside the y axis range.
     */
    val multipleLines = listOf(
        ChartLine(points),
        ChartLine(
            points.map { it.copy(y = it.y - 6) },
            color = Color(0xFFFF463D)
        )
    )

    val markers = listOf(
        ChartMarker(points[3], isHighestPrice = true),
        ChartMarker(
            points.first(),
            backgroundColor = Color(0xFFF24343),
            strokeColor = Color(0xFFFF8888)
        )
    )
}

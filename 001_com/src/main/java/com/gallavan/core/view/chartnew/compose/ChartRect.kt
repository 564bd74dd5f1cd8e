/*
 * Axis-aligned rectangle with edge checks. A rectangle is usable only when all edges are finite
 * and its width and height are positive; contains and overlaps return false if either rectangle is
 * unusable.
 */
package com.gallavan.core.view.chartnew.compose

data class ChartRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val usable: Boolean
        get() = left.isFinite() && top.isFinite() && right.isFinite() && bottom.isFinite() && right > left && bottom > top

    fun contains(other: ChartRect): Boolean =
        usable && other.usable && other.left >= left && other.top >= top && other.right <= right && other.bottom <= bottom

    /**
     * Comparisons are strict, so rectangles that only share an edge do not overlap.
     */
    fun overlaps(other: ChartRect): Boolean =
        usable && other.usable && left < other.right && right > other.left && top < other.bottom && bottom > other.top
}

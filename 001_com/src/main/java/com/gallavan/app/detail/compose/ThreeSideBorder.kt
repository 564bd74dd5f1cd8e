/*
 * Draws a border on three sides of a composable and leaves one side open. The open side is given
 * as Start, End, Top or Bottom and is mapped to a physical edge by the layout direction. Inside
 * drawWithCache the insets, corner radius, open path and stroke are computed, and each draw
 * strokes that path over the content. Corners between bordered sides can be rounded with arcs.
 */
package com.gallavan.app.detail.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

fun Modifier.threeSideBorder(
    color: Color,
    width: Dp = 1.dp,
    cornerRadius: Dp = 0.dp,
    excludedSide: BorderSide = BorderSide.End
): Modifier {
    require(width >= 0.dp) { "Border width must not be negative" }
    require(cornerRadius >= 0.dp) { "Corner radius must not be negative" }
    // A zero width draws nothing, so the modifier comes back unchanged and no draw cache is set
    // up.
    if (width == 0.dp) {
        return this
    }

    return this.drawWithCache {
        val strokeWidthPx = width.toPx()
        // The stroke is centred on the path, so inset by half its width to keep it inside the bounds.
        val inset = strokeWidthPx / 2f
        val left = inset
        val top = inset
        // When the node is narrower than one stroke, this keeps right from falling below left. For
        // example, a width of 1.5px with a 2px stroke gives 0.5, which is raised to 1.
        val right = (size.width - inset).coerceAtLeast(left)
        val bottom = (size.height - inset).coerceAtLeast(top)
        // The radius is capped at half the shorter inner side, so the two arcs on one side cannot
        // overlap. For example, an inner size of 100x40 caps it at 20.
        val maxRadius = ((minOf(right - left, bottom - top)) / 2f).coerceAtLeast(0f)
        // The requested radius is measured to the stroke's outer edge, so half the stroke is taken
        // off to reach the path's centre line. For example, an 8px radius with a 2px stroke gives
        // 7px.
        val radius = (cornerRadius.toPx() - inset).coerceIn(0f, maxRadius)
        val physicalSide = excludedSide.toPhysicalSide(layoutDirection)
        val path = threeSideBorderPath(
            excludedSide = physicalSide,
            left = left,
            top = top,
            right = right,
            bottom = bottom,
            width = size.width,
            height = size.height,
            cornerRadius = radius
        )
        val stroke = Stroke(
            width = strokeWidthPx,
            cap = StrokeCap.Butt,
            join = StrokeJoin.Round
        )

        onDrawWithContent {
            drawContent()
            // Nothing is drawn when the node has no area.
            if (size.width > 0f && size.height > 0f) {
                drawPath(path = path, color = color, style = stroke)
            }
        }
    }
}

/**
 * In right-to-left layouts Start becomes the right edge and End the left; Top and Bottom never
 * flip.
 */
private fun BorderSide.toPhysicalSide(layoutDirection: LayoutDirection): PhysicalSide {
    return when (this) {
        BorderSide.Top -> PhysicalSide.Top
        BorderSide.Bottom -> PhysicalSide.Bottom
        BorderSide.Start -> {
            if (layoutDirection == LayoutDirection.Ltr) PhysicalSide.Left else PhysicalSide.Right
        }
        BorderSide.End -> {
            if (layoutDirection == LayoutDirection.Ltr) PhysicalSide.Right else PhysicalSide.Left
        }
    }
}

// Builds an open path along the three remaining sides; the ends run out to the excluded edge.
private fun threeSideBorderPath(
    excludedSide: PhysicalSide,
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    width: Float,
    height: Float,
    cornerRadius: Float
): Path {
    val path = Path()

    when (excludedSide) {
        PhysicalSide.Left -> {
            path.moveTo(0f, top)
            path.lineTo(right - cornerRadius, top)
            // Angles start at 0 pointing right and positive sweeps run clockwise, so going from
            // 270 through 90 degrees rounds the top-right corner.
            path.arcCorner(cornerRadius, path, right - cornerRadius, top + cornerRadius, 270f, 90f)
            path.lineTo(right, bottom - cornerRadius)
            path.arcCorner(cornerRadius, path, right - cornerRadius, bottom - cornerRadius, 0f, 90f)
            path.lineTo(0f, bottom)
        }
        PhysicalSide.Top -> {
            path.moveTo(left, 0f)
            path.lineTo(left, bottom - cornerRadius)
            // A negative sweep runs counter-clockwise, here from the left side at 180 down to the
            // bottom at 90.
            path.arcCorner(cornerRadius, path, left + cornerRadius, bottom - cornerRadius, 180f, -90f)
            path.lineTo(right - cornerRadius, bottom)
            path.arcCorner(cornerRadius, path, right - cornerRadius, bottom - cornerRadius, 90f, -90f)
            path.lineTo(right, 0f)
        }
        PhysicalSide.Bottom -> {
            path.moveTo(left, height)
            path.lineTo(left, top + cornerRadius)
            path.arcCorner(cornerRadius, path, left + cornerRadius, top + cornerRadius, 180f, 90f)
            path.lineTo(right - cornerRadius, top)
            path.arcCorner(cornerRadius, path, right - cornerRadius, top + cornerRadius, 270f, 90f)
            path.lineTo(right, height)
        }
        PhysicalSide.Right -> {
            path.moveTo(width, top)
            path.lineTo(left + cornerRadius, top)
            path.arcCorner(cornerRadius, path, left + cornerRadius, top + cornerRadius, 270f, -90f)
            path.lineTo(left, bottom - cornerRadius)
            path.arcCorner(cornerRadius, path, left + cornerRadius, bottom - cornerRadius, 180f, -90f)
            path.lineTo(width, bottom)
        }
    }

    return path
}

private fun Path.arcCorner(
    radius: Float,
    path: Path,
    centerX: Float,
    centerY: Float,
    startDegrees: Float,
    sweepDegrees: Float
) {
    // With a zero radius no arc is added, and the lines on either side meet in a sharp corner.
    if (radius == 0f) return
    val rect = Rect(
        left = centerX - radius,
        top = centerY - radius,
        right = centerX + radius,
        bottom = centerY + radius
    )
    // Because forceMoveTo is false, the arc is joined to the current point by a line rather than
    // starting a new contour.
    path.arcTo(rect, startDegrees, sweepDegrees, false)
}

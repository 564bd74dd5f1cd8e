/*
 * Draws a Compose line chart with grid, axis labels, optional filled areas, marker dots with price
 * labels and a dashed selection line, and turns horizontal drags and taps into a selected x value.
 * axisFraction, axisValue and mapAxis convert between axis values, 0..1 fractions and pixel
 * positions. placeLabel and fitLabel find a spot for each marker label that stays inside the plot
 * and misses earlier dots and labels. DetailLineChart handles gestures and writes selections into
 * DetailLineChartState, and the drawing pass reads them back. The touch code rebuilds the plot's
 * left and right edges with calculateChartLeft and calculateChartRight, which must keep matching
 * the rect built in drawDetailLineChart.
 */
package com.gallavan.core.view.chartnew.compose

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.abs

/**
 * Returns where value lies between start and end as a fraction clamped to 0..1. It returns null
 * for non-finite input, a reversed range or a non-finite result, and a zero-width range gives the
 * midpoint 0.5. Example: value 15 on 10..20 gives 0.5, and value 25 is clamped to 1.0.
 */
fun axisFraction(value: Double, start: Double, end: Double): Double? {
    if (!(value.isFinite() && start.isFinite() && end.isFinite()) || end < start) return null
    if (start == end) return 0.5
    val span = end - start
    // Halving every term keeps the ratio unchanged but keeps it finite. Example: start -1e308 and
    // end 1e308 overflow end - start to infinity, while the halved denominator is 1e308.
    val fraction = if (span.isFinite()) {
        (value - start) / span
    } else {
        // The span overflows; halve every operand before dividing.
        (value / 2.0 - start / 2.0) / (end / 2.0 - start / 2.0)
    }
    return fraction.takeIf { it.isFinite() }?.coerceIn(0.0, 1.0)
}

/**
 * Inverse of axisFraction: clamps fraction to 0..1 and interpolates as start*(1-f) + end*f, which
 * never forms the span end - start. Example: fraction 0.25 on 0..100 gives 25. A zero-width range
 * returns start.
 */
fun axisValue(fraction: Double, start: Double, end: Double): Double? {
    if (!(fraction.isFinite() && start.isFinite() && end.isFinite()) || end < start) return null
    if (start == end) return start
    return (start * (1.0 - fraction.coerceIn(0.0, 1.0)) + end * fraction.coerceIn(0.0, 1.0))
        .takeIf { it.isFinite() }
}

/**
 * Linearly interpolates an axis value between outputStart and outputEnd. Passing a larger
 * outputStart flips the direction, as the y axis does with chart.bottom and chart.top. Example:
 * value 5 on 0..10 mapped to 200..0 gives 100.
 */
fun mapAxis(
    value: Double,
    start: Double,
    end: Double,
    outputStart: Float,
    outputEnd: Float,
): Float? {
    // Out-of-range values are rejected rather than clamped, so callers drop off-axis points
    // instead of pinning them to an edge.
    if (!(outputStart.isFinite() && outputEnd.isFinite()) || value < start || value > end) return null
    // A NaN value gets past the comparisons above, which are all false for NaN, and is rejected
    // here by axisFraction.
    val fraction = axisFraction(value, start, end) ?: return null
    return (outputStart * (1.0 - fraction) + outputEnd * fraction)
        .takeIf { it.isFinite() }
        ?.toFloat()
        ?.takeIf { it.isFinite() }
}

/**
 * Picks a width-by-height box for a label anchored at (x, y). It returns the first candidate that
 * bounds contains and that overlaps none of the occupied rects, or null when none qualifies.
 */
fun placeLabel(
    x: Float,
    y: Float,
    width: Float,
    height: Float,
    gap: Float,
    bounds: ChartRect,
    occupied: List<ChartRect>,
): ChartRect? {
    if (!bounds.usable || !x.isFinite() || !y.isFinite()) return null
    // fitLabel's coerceIn calls need rect.right - width >= rect.left and rect.bottom - height >=
    // rect.top. A box larger than bounds would make that range empty and coerceIn throw.
    if (width <= 0f || height <= 0f || width > bounds.right - bounds.left || height > bounds.bottom - bounds.top) return null
    // Candidates in order of preference: above, below, left, right of the point.
    val candidates = listOf(
        fitLabel(bounds, width, height, x - width / 2f, y - height - gap),
        fitLabel(bounds, width, height, x - width / 2f, y + gap),
        fitLabel(bounds, width, height, x - width - gap, y - height / 2f),
        fitLabel(bounds, width, height, x + gap, y - height / 2f),
    )
    // A later side is used only when every earlier candidate collides with an occupied rect or
    // fails bounds.contains.
    return candidates.firstOrNull { candidate ->
        bounds.contains(candidate) && occupied.none { it.overlaps(candidate) }
    }
}

/**
 * Shifts the box's top-left corner so the whole box sits inside rect, keeping its size. Example:
 * rect 0..100 horizontally, width 30 and x 85 give left 70 and right 100.
 */
private fun fitLabel(rect: ChartRect, width: Float, height: Float, x: Float, y: Float): ChartRect {
    val left = x.coerceIn(rect.left, rect.right - width)
    val top = y.coerceIn(rect.top, rect.bottom - height)
    return ChartRect(left, top, left + width, top + height)
}

/**
 * Fills the width at a minimum height of 156dp, turns gestures into selections on state and leaves
 * all painting to drawDetailLineChart.
 */
@Composable
fun DetailLineChart(
    lines: List<ChartLine>,
    xAxis: ChartAxis,
    yAxis: ChartAxis,
    modifier: Modifier = Modifier,
    markers: List<ChartMarker> = emptyList(),
    currencySymbol: String = "\u00a5",
    state: DetailLineChartState = rememberSaveable(saver = DetailLineChartState.Saver) {
        DetailLineChartState()
    },
    interactionEnabled: Boolean = true,
    darkTheme: Boolean = isSystemInDarkTheme(),
    onSelectionChange: (ChartSelection?) -> Unit = {},
    onGesture: (ChartGestureEvent) -> Unit = {},
) {
    // The pointerInput block is not keyed on the callbacks, so reading them through
    // rememberUpdatedState makes the running gesture coroutine call the latest lambdas rather than
    // those from its first composition.
    val currentOnSelectionChange by rememberUpdatedState(onSelectionChange)
    val latestGestureListener by rememberUpdatedState(onGesture)
    // SideEffect runs after each committed composition, so state only gets a listener from a
    // composition that took effect.
    SideEffect { state.updateListener(currentOnSelectionChange) }

    // When the bundled lines and axes compare unequal to the previous input, the selection is
    // cleared. The remembered start value is the first input, so the first composition clears
    // nothing.
    val input = ChartInput(lines, xAxis, yAxis)
    val previousInput = remember { mutableStateOf(input) }
    SideEffect {
        if (input != previousInput.value) {
            state.clearSelection()
            previousInput.value = input
        }
    }

    // True when at least one point is finite and inside both axis ranges; otherwise gestures are
    // ignored. As a pointerInput key it also restarts the handler when this flips.
    val hasDrawableData = lines.any { line ->
        line.points.any {
            it.x.isFinite() && it.y.isFinite() &&
                it.x in xAxis.start..xAxis.end && it.y in yAxis.start..yAxis.end
        }
    }

    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 156.dp)
            .pointerInput(interactionEnabled, hasDrawableData, xAxis, yAxis, state) {
                if (!interactionEnabled || !hasDrawableData) return@pointerInput
                awaitEachGesture {
                    // requireUnconsumed = false lets a gesture start even if the down was already
                    // consumed.
                    val down = awaitFirstDown(requireUnconsumed = false)
                    val slop = viewConfiguration.touchSlop
                    var activeDrag = false
                    var rejected = false
                    var terminalPhase = false
                    var notified = false
                    // Clamps the pointer x to the plot edges and converts the fraction with
                    // axisValue. Example: left 40, right 340 and x 190 give fraction 0.5, which
                    // selects 5 on an x axis of 0..10. A zero-width plot leaves the selection
                    // unchanged.
                    fun select(change: PointerInputChange) {
                        // Y labels widen the left margin only when shown, matching leftLabelWidth
                        // in the drawing code.
                        val left = calculateChartLeft(if (yAxis.labelsVisible) yAxis.labels else emptyList(), 10.sp.toPx(), 6.dp.toPx())
                        val right = calculateChartRight(size.width.toFloat(), density)
                        if (right <= left) return
                        val clampedX = change.position.x.coerceIn(left, right)
                        val fraction = (clampedX - left) / (right - left)
                        val value = axisValue(fraction.toDouble(), xAxis.start, xAxis.end) ?: return
                        state.select(ChartSelection(clampedX, value))
                    }
                    try {
                        // Reading on the Initial pass lets this handler see and consume events
                        // before the Main pass.
                        var event = awaitPointerEvent(PointerEventPass.Initial)
                        while (true) {
                            // Only the pointer that started the gesture is tracked. If it
                            // vanishes, the loop ends unreported and finally sends Cancelled.
                            val change = event.changes.firstOrNull { it.id == down.id } ?: break
                            val offset = change.position - down.position
                            val motionEvent = event.motionEvent
                            // A system ACTION_CANCEL or an Unknown event ends the gesture as
                            // Cancelled in any phase.
                            val externalEnd = motionEvent?.actionMasked == android.view.MotionEvent.ACTION_CANCEL ||
                                event.type == PointerEventType.Unknown
                            if (externalEnd) {
                                state.isDragging = false
                                latestGestureListener(ChartGestureEvent.Cancelled)
                                notified = true
                                terminalPhase = true
                            } else if (!activeDrag && !rejected && change.isConsumed) {
                                state.isDragging = false
                                latestGestureListener(ChartGestureEvent.Cancelled)
                                notified = true
                                terminalPhase = true
                                rejected = true
                            } else if (!activeDrag && !rejected && offset.getDistance() >= slop) {
                                // Horizontal movement starts a drag; vertical movement gives the gesture up.
                                if (abs(offset.x) > abs(offset.y)) {
                                    state.isDragging = true
                                    latestGestureListener(ChartGestureEvent.Started)
                                    select(change)
                                    // Consuming marks the change so handlers that check
                                    // consumption skip this horizontal motion.
                                    change.consume()
                                    activeDrag = true
                                } else {
                                    state.isDragging = false
                                    latestGestureListener(ChartGestureEvent.Cancelled)
                                    notified = true
                                    terminalPhase = true
                                    rejected = true
                                }
                            } else if (activeDrag && change.pressed) {
                                select(change)
                                latestGestureListener(ChartGestureEvent.Moved)
                                change.consume()
                            }
                            // terminalPhase stops a release arriving with a cancellation from
                            // reporting a second terminal event.
                            if (!terminalPhase && change.changedToUpIgnoreConsumed()) {
                                // Releasing a drag selects once more at the final position before
                                // reporting Ended.
                                if (activeDrag) {
                                    select(change)
                                    state.isDragging = false
                                    latestGestureListener(ChartGestureEvent.Ended)
                                    notified = true
                                } else if (!rejected) {
                                    if (state.selection == null) select(change) else state.clearSelection()
                                    latestGestureListener(ChartGestureEvent.Ended)
                                    notified = true
                                }
                                terminalPhase = true
                            }
                            if (terminalPhase) break
                            event = awaitPointerEvent(PointerEventPass.Initial)
                        }
                    } finally {
                        // Runs on every exit, including cancellation, so isDragging is reset and
                        // Cancelled is sent whenever no terminal event was reported.
                        state.isDragging = false
                        if (!notified) {
                            latestGestureListener(ChartGestureEvent.Cancelled)
                        }
                    }
                }
            },
    ) {
        drawDetailLineChart(yAxis, xAxis, lines, markers, state, darkTheme, currencySymbol)
    }
}

/**
 * Paints in layers, each over the last: grid, axis labels, lines with optional fills, marker dots,
 * marker price labels, then the selection line. Every layer is positioned from the one plot rect,
 * chart.
 */
private fun DrawScope.drawDetailLineChart(
    yAxis: ChartAxis,
    xAxis: ChartAxis,
    lines: List<ChartLine>,
    markers: List<ChartMarker>,
    state: DetailLineChartState,
    darkTheme: Boolean,
    currencySymbol: String,
) {
    // This paint measures the y labels for the left margin and draws both axes' labels, with
    // textAlign switched before each axis is drawn.
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color(0xFFCBC9CE).toArgb()
        textSize = 10.sp.toPx()
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }
    val leftLabelWidth = if (yAxis.labelsVisible) {
        yAxis.labels.maxOfOrNull { textPaint.measureText(it) } ?: 0f
    } else {
        0f
    }
    val textHeight = textPaint.fontMetrics.let { it.descent - it.ascent }
    // The top margin of half a text height leaves room for a label centred on the top line, and
    // the bottom fits x labels plus 5dp. left and right must stay equal to calculateChartLeft and
    // calculateChartRight.
    val chart = ChartRect(
        left = leftLabelWidth + 6.dp.toPx(),
        top = textHeight / 2f,
        right = size.width - 1.dp.toPx() - 10f,
        bottom = size.height - textHeight - 5.dp.toPx(),
    )
    // An unusable plot draws nothing, not even labels.
    if (!chart.usable) return

    val gridColor = Color(0x1ABBBBBB)
    val headGridColor = Color(0x4DBBBBBB)
    // At least two lines keep the divisor yGridCount - 1 above zero, so with zero or one label
    // there are still top and bottom lines.
    val yGridCount = maxOf(2, yAxis.labels.size)
    if (yAxis.gridVisible && yAxis.labelsVisible) {
        repeat(yGridCount) { index ->
            if ((yAxis.headGridVisible || index != 0) && (yAxis.endGridVisible || index != yGridCount - 1)) {
                // Example: five lines on a plot from 10 to 210 land at y 10, 60, 110, 160 and 210.
                val y = chart.top + (chart.bottom - chart.top) * index / (yGridCount - 1)
                drawLine(
                    color = if (index == yGridCount - 1) headGridColor else gridColor,
                    start = Offset(chart.left, y),
                    end = Offset(chart.right, y),
                    strokeWidth = 1.dp.toPx(),
                )
            }
        }
    }

    val xGridCount = maxOf(2, xAxis.labels.size)
    if (xAxis.gridVisible) {
        repeat(xGridCount) { index ->
            if ((xAxis.headGridVisible || index != 0) && (xAxis.endGridVisible || index != xGridCount - 1)) {
                val x = chart.left + (chart.right - chart.left) * index / (xGridCount - 1)
                drawLine(
                    color = gridColor,
                    start = Offset(x, chart.bottom),
                    end = Offset(x, chart.top),
                    strokeWidth = 1.dp.toPx(),
                )
            }
        }
    }

    if (yAxis.labelsVisible && yAxis.labels.isNotEmpty()) {
        // Adding half of -(ascent + descent) centres each label on its line. With ascent -10 and
        // descent 3, the baseline drops 3.5px.
        val baseline = -(textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f
        // Label index 0 sits at the bottom and rises with the index, the reverse of the grid loop.
        // Indices past the list draw an empty string.
        repeat(yGridCount) { index ->
            val label = yAxis.labels.getOrNull(index).orEmpty()
            val y = chart.bottom - (chart.bottom - chart.top) * index / (yGridCount - 1) + baseline
            drawContext.canvas.nativeCanvas.apply {
                val xPosition = chart.left - 6.dp.toPx()
                textPaint.textAlign = Paint.Align.RIGHT
                drawText(label, xPosition, y, textPaint)
            }
        }
    }
    if (xAxis.labelsVisible && xAxis.labels.isNotEmpty()) {
        val step = (chart.right - chart.left) / (xGridCount - 1)
        // Subtracting the negative ascent puts the text top 5dp below the plot.
        val y = chart.bottom + 5.dp.toPx() - textPaint.fontMetrics.ascent
        repeat(xGridCount) { index ->
            val label = xAxis.labels.getOrNull(index).orEmpty()
            val x = chart.left + step * index
            drawContext.canvas.nativeCanvas.apply {
                textPaint.textAlign = Paint.Align.CENTER
                drawText(label, x, y, textPaint)
            }
        }
    }

    lines.forEach { line ->
        val points = line.points.mapNotNull { point ->
            val x = mapAxis(point.x, xAxis.start, xAxis.end, chart.left, chart.right)
            val y = mapAxis(point.y, yAxis.start, yAxis.end, chart.bottom, chart.top)
            if (x != null && y != null) Offset(x, y) else null
        }
        if (points.isEmpty()) return@forEach
        val path = Path().apply {
            moveTo(points.first().x, points.first().y)
            points.drop(1).forEach { lineTo(it.x, it.y) }
        }
        drawPath(path, line.color, style = Stroke(line.width.toPx(), cap = StrokeCap.Butt))
        if (line.area) {
            // The fill copies the line, runs to the plot's bottom-right and bottom-left corners
            // and closes, wherever the line itself starts or ends.
            val area = Path().apply {
                addPath(path)
                lineTo(chart.right, chart.bottom)
                lineTo(chart.left, chart.bottom)
                close()
            }
            drawPath(
                area,
                brush = Brush.verticalGradient(
                    0.225f to (line.areaColors?.first() ?: if (darkTheme) Color(0x3A83DBD1) else Color(0xAA83DBD1)),
                    0.8f to (line.areaColors?.last() ?: if (darkTheme) Color(0x00EBFBF7) else Color(0x0083DBD1)),
                    startY = chart.top,
                    endY = chart.bottom,
                ),
            )
        }
    }

    // Holds the 10dp squares of drawn dots and every placed label, so later labels avoid them.
    val occupied = mutableListOf<ChartRect>()
    markers.forEach { marker ->
        if (marker.hollow) return@forEach
        val x = mapAxis(marker.point.x, xAxis.start, xAxis.end, chart.left, chart.right) ?: return@forEach
        val y = mapAxis(marker.point.y, yAxis.start, yAxis.end, chart.bottom, chart.top) ?: return@forEach
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(marker.gradientStartColor, Color(0x00B5FFF7)),
                center = Offset(x, y),
                radius = 5.dp.toPx(),
            ),
            radius = 5.dp.toPx(),
            center = Offset(x, y),
        )
        drawCircle(marker.color, 2.dp.toPx(), Offset(x, y))
        occupied.add(ChartRect(x - 5.dp.toPx(), y - 5.dp.toPx(), x + 5.dp.toPx(), y + 5.dp.toPx()))
    }

    // Sorting by descending x gives the rightmost markers first pick of positions.
    markers.asSequence()
        .filter { it.showLabel && !it.hollow }
        .sortedByDescending { it.point.x }
        .forEach { marker ->
            val x = mapAxis(marker.point.x, xAxis.start, xAxis.end, chart.left, chart.right) ?: return@forEach
            val y = mapAxis(marker.point.y, yAxis.start, yAxis.end, chart.bottom, chart.top) ?: return@forEach
            val text = currencySymbol + DetailLineChartDefaults.formatPrice(marker.point.y)
            val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = 11.sp.toPx()
                textAlign = Paint.Align.CENTER
            }
            // 8dp of padding; with an 18dp height, the 9dp corner radius rounds both ends fully.
            val width = labelPaint.measureText(text) + 8.dp.toPx()
            val height = 18.dp.toPx()
            val rect = placeLabel(
                x = x,
                y = y,
                width = width,
                height = height,
                gap = 5.dp.toPx(),
                bounds = chart,
                occupied = occupied,
            ) ?: return@forEach
            val rectF = Rect(rect.left, rect.top, rect.right, rect.bottom)
            drawRoundRect(
                color = if (darkTheme) Color(0xFF1D1D1D) else Color.White,
                topLeft = rectF.topLeft,
                size = rectF.size,
                cornerRadius = CornerRadius(9.dp.toPx(), 9.dp.toPx()),
            )
            drawContext.canvas.nativeCanvas.apply {
                val textHeight = labelPaint.fontMetrics.let { it.descent - it.ascent }
                // top + (height - textHeight) / 2 is where the text's ascent line goes, and
                // subtracting the negative ascent moves down to the baseline.
                val textY = rect.top + (height - textHeight) / 2f - labelPaint.fontMetrics.ascent
                labelPaint.color = marker.color.toArgb()
                drawText(text, rect.left + width / 2f, textY, labelPaint)
            }
            occupied.add(rect)
        }

    // The stored xValue is mapped first so the line follows the data across size changes. If that
    // value is off the current axis, the saved pixel x, clamped to the plot, is used.
    state.selection?.let { selection ->
        val x = mapAxis(selection.xValue, xAxis.start, xAxis.end, chart.left, chart.right)
            ?: selection.xPosition.coerceIn(chart.left, chart.right)
        drawLine(
            color = if (darkTheme) Color(0xCCFFFFFF) else Color.Black,
            start = Offset(x, 0f),
            end = Offset(x, chart.bottom + 5.dp.toPx()),
            strokeWidth = 1.5f.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(2.dp.toPx(), 2.dp.toPx()), 0f),
        )
    }
}

/**
 * Rebuilds chart.left for touch mapping. It must measure labels the way drawDetailLineChart does,
 * or touches map to values that don't match the drawn points.
 */
internal fun calculateChartLeft(labels: List<String>, textSizePx: Float, gapPx: Float): Float {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = textSizePx
    }
    val labelWidth = labels.maxOfOrNull { paint.measureText(it) } ?: 0f
    return labelWidth + gapPx
}

/**
 * density is pixels per dp, so this equals the drawing code's size.width - 1.dp.toPx() - 10f.
 */
internal fun calculateChartRight(width: Float, density: Float): Float = width - density - 10f

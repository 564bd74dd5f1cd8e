/*
 * Draws a single dashed line through the middle of the view, either horizontal or vertical. Gap,
 * length, thickness, colour and orientation are read from XML once in the constructor and baked
 * into the paint. onDraw then uses that paint unchanged.
 */
package com.gallavan.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.wg.module_core.R

class DividerView : View {
    companion object {
        private const val ORIENTATION_HORIZONTAL = 0
        private const val ORIENTATION_VERTICAL = 1
    }
    private var orientation:Int = ORIENTATION_HORIZONTAL
    private val paint = Paint()
    private var dashGap = 0
    private var dashLength = 0
    private var dashThickness = 0
    private var color = Color.BLUE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DividerView)
        try {
            // Defaults are given in pixels, so a missing dashGap or dashLength is 5 px and a
            // missing thickness is 3 px.
            dashGap = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashGap, 5)
            dashLength = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashLength, 5)
            dashThickness = typedArray.getDimensionPixelSize(R.styleable.DividerView_dashThickness, 3)
            color = typedArray.getColor(R.styleable.DividerView_divider_line_color, Color.BLUE)
            orientation = typedArray.getInt(R.styleable.DividerView_divider_orientation, ORIENTATION_HORIZONTAL)
        } finally {
            typedArray.recycle()
        }

        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.color = color
        paint.strokeWidth = dashThickness.toFloat()
        // The dash pattern is length then gap, repeating: with both at 5 the line runs 5 px on, 5
        // px off, starting with a dash at phase 0.
        val intervals = floatArrayOf(dashLength.toFloat(), dashGap.toFloat())
        paint.pathEffect = DashPathEffect(intervals, 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Any orientation value other than 0 draws the vertical line.
        if (orientation == ORIENTATION_HORIZONTAL) {
            // A 40 px tall view puts the line at y 20, with half the stroke thickness on each
            // side.
            val centerY = (height * 0.5).toFloat()
            canvas.drawLine(0f, centerY, width.toFloat(), centerY, paint)
        } else {
            val centerX = (width * 0.5).toFloat()
            canvas.drawLine(centerX, 0f, centerX, height.toFloat(), paint)
        }
    }
}

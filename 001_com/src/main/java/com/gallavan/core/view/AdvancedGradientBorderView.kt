/*
 * Draws a rounded-rectangle outline whose stroke is filled with a three-colour linear gradient.
 * Attributes are read once in init to seed the public properties. Every property setter only
 * stores the value and calls invalidate. On each pass, onDraw then rebuilds the rectangle, the
 * path, the stroke width and the gradient shader from the current values. Because the shader spans
 * the current width and height, onSizeChanged also forces a redraw.
 */
package com.gallavan.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.wg.module_core.R

class AdvancedGradientBorderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared paint; its shader and stroke width are replaced in every onDraw, so the setters need
     * not touch it.
     */
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val rectF = RectF()

    var borderWidth: Float = 10f
        set(value) {
            field = value
            invalidate()
        }

    var cornerRadius: Float = 20f
        set(value) {
            field = value
            invalidate()
        }

    var startColor: Int = Color.BLUE
        set(value) {
            field = value
            invalidate()
        }

    var centerColor: Int = Color.BLUE
        set(value) {
            field = value
            invalidate()
        }

    var endColor: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    var gradientDirection: GradientDirection = GradientDirection.TOP_TO_BOTTOM
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The order matters: the integer gradientDirection attribute is used as an index, so 0 is
     * TOP_TO_BOTTOM, 1 is LEFT_TO_RIGHT and 2 is the diagonal.
     */
    enum class GradientDirection {
        TOP_TO_BOTTOM, LEFT_TO_RIGHT, TOP_LEFT_TO_BOTTOM_RIGHT
    }

    init {
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = borderWidth

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.AdvancedGradientBorderView)

            borderWidth = typedArray.getDimension(R.styleable.AdvancedGradientBorderView_borderWidth, 10f)
            cornerRadius = typedArray.getDimension(R.styleable.AdvancedGradientBorderView_cornerRadius, 20f)
            startColor = typedArray.getColor(R.styleable.AdvancedGradientBorderView_startColor, Color.BLUE)
            // When the XML sets only startColor, the centre and end colours fall back to it and
            // the border is one solid colour. Without any attrs at all, the property defaults
            // (blue, blue, red) stay instead.
            centerColor = typedArray.getColor(R.styleable.AdvancedGradientBorderView_centerColor, startColor)
            endColor = typedArray.getColor(R.styleable.AdvancedGradientBorderView_endColor, startColor)
            val gradientDirectionValue = typedArray.getInt(R.styleable.AdvancedGradientBorderView_gradientDirection, 0)
            gradientDirection = GradientDirection.values()[gradientDirectionValue]

            typedArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The stroke is centred on the path, so the rectangle is inset by half the width to keep
        // the stroke inside the view: a 200 by 100 view with borderWidth 10 gives 5,5 to 195,95.
        val halfBorderWidth = borderWidth / 2
        rectF.set(halfBorderWidth, halfBorderWidth, width - halfBorderWidth, height - halfBorderWidth)

        borderPaint.shader = createGradient()
        borderPaint.strokeWidth = borderWidth

        path.reset()
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(path, borderPaint)
    }

    private fun createGradient(): LinearGradient {
        return when (gradientDirection) {
            // Positions are null, so the three colours are spaced evenly: start at 0, centre
            // halfway, end at the far edge. CLAMP repeats the edge colours beyond the gradient
            // line.
            GradientDirection.TOP_TO_BOTTOM -> LinearGradient(
                0f, 0f, 0f, height.toFloat(), intArrayOf(startColor, centerColor, endColor), null, Shader.TileMode.CLAMP
            )

            GradientDirection.LEFT_TO_RIGHT -> LinearGradient(
                0f, 0f, width.toFloat(), 0f, intArrayOf(startColor, centerColor, endColor), null, Shader.TileMode.CLAMP
            )

            GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT -> LinearGradient(
                0f, 0f, width.toFloat(), height.toFloat(), intArrayOf(startColor, centerColor, endColor), null, Shader.TileMode.CLAMP
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }
}

/*
 * Paints its area, less the right and bottom padding, as a rounded rectangle filled with a
 * horizontal five-color gradient. The shader, paint and rectangle are all rebuilt on every onDraw,
 * and the colors are read from resources each time.
 */
package com.gallavan.app.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.gallavan.app.detail.R

class GradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The gradient ends at width - paddingRight, the same x as the rectangle's right edge, so
        // MIRROR only matters beyond the drawn area. For a 300px width with no padding, the stops
        // put the second color at 60px, the third at 99px, the fourth at 201px and the last at
        // 300px.
        val linearGradient = LinearGradient(0f, 0f,
            (width - paddingRight).toFloat(), 0f,
            intArrayOf(ContextCompat.getColor(context, R.color.detail_gradient_view_color1),
                ContextCompat.getColor(context, R.color.detail_gradient_view_color2),
                ContextCompat.getColor(context, R.color.detail_gradient_view_color3),
                ContextCompat.getColor(context, R.color.detail_gradient_view_color4),
                ContextCompat.getColor(context, R.color.detail_gradient_view_color5)),
            floatArrayOf(0f, 0.2f, 0.33f, 0.67f, 1f), Shader.TileMode.MIRROR)

        val mPaint = Paint()
        mPaint.shader = linearGradient
        // Left and top padding are not subtracted, so the rectangle always starts at the view's
        // origin.
        val rect = RectF(0f, 0f,
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat()
        )

        // The corner radius comes from a dimension resource, converted to whole pixels.
        val round = resources.getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12).toFloat()
        canvas.drawRoundRect(rect, round, round, mPaint)
    }
}

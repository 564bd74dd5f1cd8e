/*
 * Draws a translucent frosted panel: a blurred white gradient fills a rounded rectangle, and two
 * short blurred white strokes mark the top-left and bottom-right corners. The constructor fixes
 * the corner radius, blur radius and stroke width. setAlpha and setColorFilter apply to both
 * paints. Each draw call reads the current bounds and rebuilds the gradient, so the look follows
 * any size change.
 */
package com.gallavan.app.detail.widget

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GlassButtonDrawable(private val cornerRadius: Float = 16f,
    private val blurRadius: Float = 10f,
    private val borderWidth: Float = 2f): Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    /**
     * One blur filter is shared by the fill and the border paint. NORMAL softens both sides of
     * each edge.
     */
    private val blur = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)

    private var rectF = RectF()
    private var path = Path()

    init {
        borderPaint.apply {
            color = Color.WHITE
            // The alpha is set after the color because setting a color also replaces the alpha.
            // Opaque white alone would give the border full alpha, not 180.
            alpha = 180
        }
    }

    override fun draw(canvas: Canvas) {
        rectF.set(bounds)

        // 设置毛玻璃质感
        paint.maskFilter = blur
        // The gradient is rebuilt from the current height, running top to bottom from white at
        // alpha 60 to white at alpha 20.
        paint.shader = LinearGradient( 0f, 0f,
            0f, rectF.height(),
            Color.argb(60, 255, 255, 255),
            Color.argb(20, 255, 255, 255),
            Shader.TileMode.CLAMP
        )

        // 绘制圆角矩形
        path.reset()
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.drawPath(path, paint)

        // 绘制边框
        borderPaint.maskFilter = blur
        // Each corner stroke arm is 30% of the shorter side. For 200x100 bounds, inset is 30.
        val inset = (minOf(bounds.width(), bounds.height()) * 0.3f)
        // The half-border offsets keep the centred stroke inside the bounds. These two lines draw
        // the top-left L: down from the corner to top+inset, and across to left+inset.
        canvas.drawLine(rectF.left + borderWidth / 2, rectF.top + inset, rectF.left + borderWidth / 2, rectF.top + borderWidth / 2, borderPaint)
        canvas.drawLine(rectF.left + borderWidth / 2, rectF.top + borderWidth / 2,
            rectF.left + inset, rectF.top + borderWidth / 2, borderPaint)

        // The bottom-right L mirrors the top-left one, measured in from the right and bottom
        // edges.
        canvas.drawLine(rectF.right - inset, rectF.bottom - borderWidth / 2, rectF.right - borderWidth / 2, rectF.bottom - borderWidth / 2, borderPaint)
        canvas.drawLine(rectF.right - borderWidth / 2, rectF.bottom - inset,rectF.right - borderWidth / 2, rectF.bottom- borderWidth / 2, borderPaint)

        // The fill's mask filter is cleared here, and draw assigns it again before the next fill.
        paint.maskFilter = null
    }

    /**
     * This replaces the border's initial alpha of 180 as well as the fill alpha.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        borderPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        borderPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        rectF.set(bounds)
    }
}

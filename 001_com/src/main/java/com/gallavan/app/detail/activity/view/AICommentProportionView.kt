/*
 * Draws a horizontal proportion bar with a pair of percentage labels beneath it. onDraw splits the
 * view's width at goodRate: a rounded block from the left edge to that point uses the first color,
 * and the remainder to the right edge uses the second color. Beneath the bar, the good percentage
 * is drawn left-aligned and the bad percentage right-aligned, each in its block's color. goodRate
 * is read afresh on every draw. Height is fixed in onMeasure, while width follows the parent's
 * measurement.
 */
package com.gallavan.app.detail.activity.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.wg.module_core.R
import kotlin.math.roundToInt

class AICommentProportionView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)


    // 好评率
    var  goodRate: Float = 0.80F

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight

        // Only the width from super.onMeasure is kept; the height is always the qb_px_28
        // dimension, whatever the parent's spec asks for.
        setMeasuredDimension(width, resources.getDimensionPixelSize(R.dimen.qb_px_28))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Worked example: a 300px-wide view with goodRate 0.8 gives a good block from 0 to 240 and
        // a bad block from 240 to 300.
        val goodWidth = width * goodRate
        val badWidth = width.toFloat()

        // Both blocks share this height, taken from the qb_px_8 dimension, so the bar's thickness
        // does not depend on the view's measured height.
        val goodHeight = resources.getDimensionPixelSize(R.dimen.qb_px_8).toFloat()

        // 好评计算方块
        val goodRectF = RectF(0F, 0F, goodWidth, goodHeight)
        // 差评计算方块
        val badRectF = RectF(goodWidth, 0F, badWidth, goodHeight)

        // 绘制画笔
        val paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.parseColor("#FF1CC847")
        }

        // 圆角半径按整数像素取半
        val radius = (goodHeight.toInt() / 2).toFloat()
        // 绘制好评
        canvas.drawRoundRect(goodRectF, radius, radius, paint)
        // 绘制差评
        paint.color = Color.parseColor("#FFEF4444")
        // The second block is drawn after the first, so it paints over the first block's rounded
        // right end where they meet.
        canvas.drawRoundRect(badRectF, radius, radius, paint)

        // 绘制文字
        paint.textSize = resources.getDimensionPixelSize(R.dimen.qb_px_12).toFloat()
        // Text is drawn at a baseline y, so both labels sit qb_px_13 below the bar's bottom edge.
        val textOffset = resources.getDimensionPixelSize(R.dimen.qb_px_13).toFloat()
        // 好评文字
        val textGoodY = goodHeight + textOffset
        paint.color = Color.parseColor("#FF1CC847")
        // With goodRate 0.8 this is 80. The bad label uses 100 minus this rounded value, so the
        // two labels always add up to 100.
        val goodPercent = (goodRate * 100).roundToInt()
        canvas.drawText("${goodPercent}%好评", 0F, textGoodY, paint)
        // 差评文字
        paint.color = Color.parseColor("#FFEF4444")
        val badText = "${100 - goodPercent}%差评"
        val textWidth = paint.measureText(badText)
        // Measuring the label first lets its right edge line up with the view's right edge.
        canvas.drawText(badText, width - textWidth, textGoodY, paint)
    }
}

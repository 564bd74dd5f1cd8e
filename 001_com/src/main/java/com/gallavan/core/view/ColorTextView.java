/*
 * Draws a filled rounded rectangle behind the text, and optionally a one-pixel rounded outline,
 * before the text view paints its own content. The setters only store values and do not
 * invalidate. A new color or radius therefore appears only on the next redraw.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 可以设置描边颜色和圆角的TextView
 */
public class ColorTextView extends GWDTextView {
    /**
     * Fill color; at its default of 0 the fill is fully transparent.
     */
    private int bgColor;
    // 设置为0，则无描边
    private int borderColor;
    // 圆角半径
    private int radius;

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * New paints are built on every draw. The fill covers the whole view. The outline rectangle is
     * pulled in by one pixel so its 1px stroke, which is centered on the path, stays inside the
     * bounds. For a 100×40 view it spans (1,1) to (99,39).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        RectF bgRect = new RectF(0, 0, width, height);
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);
        if (borderColor != 0) {
            Paint strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(borderColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            // 防锯齿
            strokePaint.setAntiAlias(true);
            float strokeWidth = 1;
            // 描边宽度
            strokePaint.setStrokeWidth(strokeWidth);
            bgRect = new RectF(strokeWidth, strokeWidth, width - 1, height - 1);
            canvas.drawRoundRect(bgRect, radius, radius, strokePaint);
        }

        // Called last so the text is drawn over the fill and outline.
        super.onDraw(canvas);
    }

}

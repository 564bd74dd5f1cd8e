/*
 * Draws a run of text as a pill-shaped label: getSize reserves the label's width in the line, and
 * draw paints a rounded rectangle with a horizontal gradient, centred on the surrounding text,
 * then the text over it.
 */
package com.gallavan.core.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * A label inside a title: the text at textSize in textColor on a rounded background that runs from
 * startColor to endColor, left to right, with padding on either side of the text (by default twice the
 * radius).
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int textColor;
    private final int radius;
    private final int textSize;
    private final int startColor;
    private final int endColor;
    private final int padding;

    public RoundBackgroundColorSpan(int textColor, int radius, int textSize, int startColor, int endColor) {
        this(textColor, radius, textSize, startColor, endColor, radius * 2);
    }

    public RoundBackgroundColorSpan(int textColor, int radius, int textSize, int startColor, int endColor, int padding) {
        this.padding = padding;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * Copies the line's paint so the label's text size never changes the paint used by the rest of
     * the text.
     */
    private Paint labelPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(textSize);
        return p;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The text measured at textSize plus padding on both sides: 40 px of text with radius 6
        // and the default padding of 12 gives 64; fm is left untouched, so line height follows the
        // surrounding text.
        return (int) (labelPaint(paint).measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        Paint p = labelPaint(paint);
        float width = p.measureText(text, start, end) + 2 * padding;
        Paint.FontMetrics fm = p.getFontMetrics();
        // The middle of the surrounding text, measured with the outer paint, so the label lines up
        // with its neighbours.
        float centerY = y + (paint.descent() + paint.ascent()) / 2;
        // The label font's height plus the radius leaves room above and below the text for the
        // rounded corners.
        float height = fm.descent - fm.ascent + radius;
        RectF rect = new RectF(x, centerY - height / 2, x + width, centerY + height / 2);
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setShader(new LinearGradient(rect.left, 0, rect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, background);
        p.setColor(textColor);
        // This baseline puts the label text's vertical middle on centerY.
        canvas.drawText(text, start, end, x + padding, centerY - (fm.descent + fm.ascent) / 2, p);
    }
}

/*
 * Draws a text view over a custom background: onDraw fills the whole view with a rounded rectangle
 * in bgColor, adds a thin rounded outline when borderColor is non-zero, and only then lets the
 * parent class draw the text. Colours and corner radius come from the three setters and are read
 * on each draw.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.gallavan.core.view.GWDTextView;

/**
 * Fills with bgColor and draws a 1px rounded outline in borderColor with corner radius `radius`,
 * then the normal text on top.
 */
public class ColorTextView extends GWDTextView {

    /**
     * Colour ints. A value of 0 for borderColor turns the outline off.
     */
    private int bgColor;
    private int borderColor;
    private int radius;

    public ColorTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        RectF rf = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(bgColor);
        // The same radius is used for x and y, so corners are circular arcs. With a radius of 0
        // they are square.
        canvas.drawRoundRect(rf, radius, radius, paint);

        if (borderColor != 0) {
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            paint2.setColor(borderColor);
            paint2.setStyle(Paint.Style.STROKE);//空心矩形
            paint2.setAntiAlias(true);

            // The stroke width and the inset below share this value. The outline then sits inside
            // the view bounds instead of being half clipped at the edges.
            int num = 1;

            paint2.setStrokeWidth(num);
            rf.left = rf.left + num;
            rf.top = rf.top + num;
            rf.right = rf.right - num;
            rf.bottom = rf.bottom - num;
            canvas.drawRoundRect(rf, radius, radius, paint2);
        }

        // Called last so the text is painted over the fill and the outline.
        super.onDraw(canvas);
    }


    public ColorTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the value. It is used the next time onDraw runs.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

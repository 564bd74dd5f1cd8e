/*
 * A text view that fills its background with a horizontal gradient, cut into a shape with a
 * rounded top-right edge, then draws its text over it.
 */
package com.gallavan.app.image.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public class ColorTextView extends GWDTextView {

    /**
     * onDraw spreads these evenly across the width; a single colour is repeated. Null or
     * empty input falls back to transparent.
     */
    private int[] colors = new int[] { Color.TRANSPARENT, Color.TRANSPARENT };

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An array of two or more colours is stored by reference, so later changes to the caller's
     * array show on the next redraw. One colour is doubled because LinearGradient needs at least
     * two.
     */
    public void setColors(int[] colors) {
        if (colors == null) {
            this.colors = new int[] { Color.TRANSPARENT, Color.TRANSPARENT };
        } else if (colors.length == 0) {
            this.colors = new int[] { Color.TRANSPARENT, Color.TRANSPARENT };
        } else if (colors.length == 1) {
            this.colors = new int[] { colors[0], colors[0] };
        } else {
            this.colors = colors;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cutSize = getResources().getDimensionPixelSize(R.dimen.qb_px_7);
        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // With null positions the colours are spaced evenly from x 0 to the full width; CLAMP
        // extends the end colours.
        Shader shader =  new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        Path path = new Path();
        path.moveTo(0, 0);
        // 顶边终点，同时作为右上角圆弧的中心
        int topEnd = width > cutSize ? width - cutSize * 2 : width;
        path.lineTo(topEnd, 0);
        path.arcTo(new RectF(topEnd - cutSize, 0, topEnd + cutSize, cutSize * 2), -90, 60);
        // From the arc's end the edge runs straight down to the bottom-right corner, which forms
        // the slanted right side.
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();

        canvas.drawPath(path, paint);

        // Calling the parent after drawing the shape puts the text on top of the gradient.
        super.onDraw(canvas);
    }
}

/*
 * Draws a clockwise arc from the top whose sweep is progress out of 100. setProgress clamps the
 * value and requests a redraw.
 */
package com.gallavan.app.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with an image's download progress, from 0 to getMax().
 */
public class LoadingCircleView extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public LoadingCircleView(Context context) {
        super(context);
        init();
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 4 dp converted to pixels.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xff3a8ee6);
    }

    public int getMax() {
        return MAX;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100, so 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by a whole stroke width keeps it
        // inside the view.
        float inset = paint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is 12 o'clock. For example, progress 25 sweeps 360 * 25 / 100 = 90 degrees,
        // a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}

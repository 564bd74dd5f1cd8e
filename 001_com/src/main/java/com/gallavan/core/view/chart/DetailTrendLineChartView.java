/*
 * Adds an optional dashed horizontal trend line at a data y value on top of the detail chart.
 * willDraw reserves xOffset pixels on the right by narrowing the drawing width. When both config
 * offsets are positive, the line continues into that strip, runs up to yOffset below the plot top,
 * turns right and ends in a small ring. setTrendLine recomputes the layout before redrawing so the
 * reserved strip applies at once.
 */
package com.gallavan.core.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gallavan.core.util.LayoutUtils;

public class DetailTrendLineChartView extends DetailLineChartView {

    public static class TrendLine {
        public int color;
        public float y;

        public TrendLine(int color, float y) {
            this.color = color;
            this.y = y;
        }
    }


    public TrendLine trendLine;
    public TrendLineConfig trendLineConfig = new TrendLineConfig();

    public DetailTrendLineChartView(Context context) {
        this(context, null);
    }

    public DetailTrendLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailTrendLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void willDraw() {
        super.willDraw();
        // Example: width 1080, insets 40 and 20, xOffset 60 gives a drawing width of 960, leaving
        // a 60px strip right of the plot.
        drawingSize.width = getWidth() - drawInsets.left - drawInsets.right - (int)trendLineConfig.xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrendLine(canvas);
    }

    private void drawTrendLine(Canvas canvas) {
        if (trendLine == null) return;

        float x1 = drawInsets.left;
        // The line ends halfway into the reserved strip; in the example that is 40+960+30 = 1030.
        float x2 = drawInsets.left + drawingSize.width + trendLineConfig.xOffset / 2;
        float y = scaleY(trendLine.y);

        Paint paint = new Paint();
        paint.setColor(trendLine.color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        // The dash pattern is 4px on, 4px off, in raw pixels rather than dp.
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        canvas.drawLine(x1, y, x2, y, paint);

        if (trendLineConfig.showVerticalDashLine()) {
            float y2 = drawInsets.top + trendLineConfig.yOffset;
            canvas.drawLine(x2, y, x2, y2, paint);
            // The elbow runs to the end of the strip, 1060 in the example, and the ring is drawn
            // with its left edge at that point.
            float x3 = drawInsets.left + drawingSize.width + trendLineConfig.xOffset;
            canvas.drawLine(x2, y2, x3, y2, paint);

            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
            paint1.setColor(trendLine.color);
            float radius = LayoutUtils.dpToPx(getContext(), 2.5f);
            canvas.drawCircle(x3 + radius, y2, radius, paint1);
        }
    }

    public void setTrendLine(TrendLine trendLine) {
        this.trendLine = trendLine;
        // Recomputes the drawing width before invalidate so this draw already uses the narrowed
        // plot.
        willDraw();
        invalidate();
    }

    public static class TrendLineConfig {
        public float xOffset;
        public float yOffset;

        /**
         * Both offsets must be positive; a zero or negative value draws only the straight
         * horizontal line.
         */
        private boolean showVerticalDashLine() {
            return xOffset > 0 && yOffset > 0;
        }
    }
}

/*
 * Adds a dashed horizontal reference line to the chart drawn by BaseChartView, placed at
 * valueToY(trendLine.value). calculateChartArea narrows the chart by offsets.left. When both
 * offsets are positive, drawTrendLine continues the line as a dashed elbow up to offsets.top below
 * the top padding, ending in a small hollow circle. setTrendLine recalculates the area and
 * redraws.
 */
package com.gallavan.app.detail.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gallavan.app.detail.base.BaseChartView;
import com.gallavan.core.util.DensityUtil;

public class DetailTrendLineChartView extends BaseChartView {

    @Override
    protected void calculateChartArea() {
        super.calculateChartArea();
        // Reserves offsets.left pixels on the right for the elbow. For example, width 400, padding
        // 16 and 16, and left offset 40 give 328.
        chartArea.width = getWidth() - padding.left - padding.right - ((int)offsets.left);
    }

    public ReferenceLine trendLine;
    public Offsets offsets = new Offsets();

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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrendLine(canvas);
    }

    private void drawTrendLine(Canvas canvas) {
        if (trendLine == null) return;

        float startX = padding.left;
        // The line stops halfway into the reserved strip, where the vertical leg of the elbow is
        // drawn; with the numbers above, 16 + 328 + 20 = 364.
        float endX = padding.left + chartArea.width + offsets.left / 2f;

        Paint paint = new Paint();
        paint.setColor(trendLine.color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0f));
        paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        float y = valueToY(trendLine.value);
        canvas.drawLine(startX, y, endX, y, paint);

        if (offsets.hasOffset()) {
            float yy = padding.top + offsets.top;
            canvas.drawLine(endX, y, endX, yy, paint);
            float lineEndX = padding.left + chartArea.width + offsets.left;
            canvas.drawLine(endX, yy, lineEndX, yy, paint);

            Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setAntiAlias(true);
            p.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.0f));
            p.setColor(trendLine.color);
            float radius = DensityUtil.dp2px(getContext(), 2.5f);
            // The circle sits just past lineEndX, so its left edge touches the end of the
            // horizontal leg.
            canvas.drawCircle(lineEndX + radius, yy, radius, p);
        }
    }

    public void setTrendLine(ReferenceLine trendLine) {
        this.trendLine = trendLine;
        calculateChartArea();
        invalidate();
    }

    public static class ReferenceLine {
        public ReferenceLine(int color, float value) {
            this.color = color;
            this.value = value;
        }

        public int color;
        public float value;
    }

    public static class Offsets {
        public float left;
        public float top;

        /**
         * Both values must be positive for the elbow to be drawn. A zero top alone suppresses it,
         * even though left still narrows the area.
         */
        private boolean hasOffset() {
            return left > 0 && top > 0;
        }
    }
}

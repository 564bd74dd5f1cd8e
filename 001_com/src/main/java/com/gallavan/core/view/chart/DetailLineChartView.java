/*
 * Draws a line chart with marked price dots, each with a price label, plus a dashed vertical line
 * at the last touch position. Every onDraw first lets the parent draw the chart, then empties
 * dotRects, draws the dots, then places labels, and finally draws the touch line. The dots store
 * their footprints in dotRects, and each placed label adds its own box, so later labels steer
 * clear of dots and of earlier labels. Touches inside the plot area set xOfTouch and report it
 * through the optional Callback, and hideTouchLine clears it again.
 */
package com.gallavan.core.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.graphics.ColorUtils;

import com.gallavan.app.enty.Size;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DetailLineChartView extends NewLineChartView {

    private static final String TAG = "DetailLineChartView";
    private Callback callback;
    private List<Dot> dotSource = new ArrayList<>();
    /**
     * Occupied boxes for the current frame, rebuilt from empty on every onDraw; label placement
     * tests against it.
     */
    private List<RectF> dotRects = new ArrayList<>();
    private Paint dotPaint = new Paint();
    private Paint dotTextPaint = new Paint();
    private Paint touchLinePaint = new Paint();
    private String currencySymbol = GWDHelper.rmbSymbol();
    /**
     * Any negative value hides the touch line; -1 is the value that handleTouchEvents and
     * hideTouchLine treat as "no line".
     */
    private float xOfTouch = -1;

    public DetailLineChartView(Context context) {
        this(context, null);
    }

    public DetailLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Marker in data coordinates; the chart scales it when drawing. Any type other than 1 is drawn
     * as a filled dot.
     */
    public static class Dot implements Comparable {
        public PointF point;
        public int color;
        public boolean showLabel = true;
        public int type = 0; // 0 : fill; 1: stroke

        public Dot(PointF point, int color, boolean showLabel, int type) {
            this.point = point;
            this.color = color;
            this.showLabel = showLabel;
            this.type = type;
        }

        /**
         * Orders by descending x, so sorting puts the rightmost dot first; dots with equal x, or a
         * non-Dot argument, compare as 0.
         */
        @Override
        public int compareTo(Object o) {
            if (o instanceof Dot) {
                if (point.x < ((Dot) o).point.x) {
                    return 1;
                } else if (point.x > ((Dot) o).point.x) {
                    return -1;
                }
            }
            return 0;
        }
    }

    public void addDot(Dot dot) {
        dotSource.add(dot);
    }

    /**
     * Skips the redraw when the line is already hidden.
     */
    public void hideTouchLine(){
        if (xOfTouch == -1){
            return;
        }
        xOfTouch = -1;
        invalidate();
    }

    /**
     * Drops the dots together with the parent's data so stale markers are not drawn over new data.
     */
    @Override
    public void removeData(){
        super.removeData();
        dotSource.clear();
        dotRects.clear();
    }

    @Override
    protected void handleTouchEvents(MotionEvent event) {
        super.handleTouchEvents(event);
        // With no data, or a touch outside the horizontal plot range, xOfTouch keeps its earlier
        // value and no callback fires.
        if (dataSource == null || dataSource.isEmpty()) {
            return;
        }
        if (event.getX() < drawInsets.left
                || event.getX() > drawInsets.left + drawingSize.width) {
            return;
        }
        xOfTouch = event.getX();
        if (callback != null){
            // Only the touched x is reported; the second argument is always 0 here.
            callback.onTouchedLineLocations1(xOfTouch, 0);
        }
        invalidate();

    }

    @Override
    protected void handleTouchXValue(float touchX) {
        super.handleTouchXValue(touchX);
    }

    @Override
    protected void onTouchChanged(boolean ended) {
        super.onTouchChanged(ended);
        // Redraws while a touch is in progress; an ended touch does not hide the line, which is
        // left to hideTouchLine.
        if (!ended){
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must be cleared before drawDots so that this frame's dots and labels are the only
        // obstacles.
        dotRects.clear();
        drawDots(canvas);
        // Labels come after all dots so that every filled dot's box is already in dotRects when
        // labels are placed.
        drawDotTexts(canvas);

        drawTouchLine(canvas);
    }

    protected void drawTouchLine(Canvas canvas) {
        if (xOfTouch < 0){
            return;
        }
        Path path = new Path();
        // The line runs from the view's top edge to the bottom of the coordinate area, shifted
        // 0.5dp left of the touch x.
        path.moveTo(xOfTouch - LayoutUtils.dpToPx(getContext(), 0.5f), 0);
        path.lineTo(
                xOfTouch - LayoutUtils.dpToPx(getContext(), 0.5f),
                drawInsets.top + drawingSize.height + coordinateInsets.bottom
        );
        canvas.drawPath(path, touchLinePaint);
    }

    private void drawDots(Canvas canvas) {
        if (dotSource == null || dotSource.isEmpty()) {
            return;
        }

        for (Dot dot : dotSource) {
            drawDot(canvas, dot);
        }
    }

    private void drawDot(Canvas canvas, Dot dot) {
        float x = scaleX(dot.point.x);
        float y = scaleY(dot.point.y);
        // Stroke-type dot: a white disc outlined in the dot color, using the 1dp stroke width from
        // initPaint. It is not added to dotRects, so labels may cover it.
        if (dot.type == 1){
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, LayoutUtils.dpToPx(getContext(), 2.5f), dotPaint);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setColor(dot.color);
            canvas.drawCircle(x, y, LayoutUtils.dpToPx(getContext(), 2.5f), dotPaint);
            return;
        }

        dotPaint.setStyle(Paint.Style.FILL);
        // Alpha 77 out of 255 gives a faint 4.5dp halo behind the solid 2.5dp core.
        int color = ColorUtils.setAlphaComponent(dot.color, 77);
        dotPaint.setColor(color);
        canvas.drawCircle(x, y, LayoutUtils.dpToPx(getContext(), 4.5f), dotPaint);
        dotPaint.setColor(dot.color);
        canvas.drawCircle(x, y, LayoutUtils.dpToPx(getContext(), 2.5f), dotPaint);

        // 存储圆点，不可绘制标签
        RectF rect = new RectF(x - LayoutUtils.dpToPx(getContext(), 4.5f),
                y - LayoutUtils.dpToPx(getContext(), 4.5f),
                x + LayoutUtils.dpToPx(getContext(), 4.5f),
                y + LayoutUtils.dpToPx(getContext(), 4.5f));
        dotRects.add(rect);
    }


    private void drawDotTexts(Canvas canvas) {
        if (dotSource == null || dotSource.isEmpty()) {
            return;
        }

        List<Dot> dots = new ArrayList<>(dotSource.size());
        for (Dot dot : dotSource) {
            if (dot.showLabel) {
                dots.add(dot);
            }
        }
        // Sorting puts the rightmost labelled dot first, so right-hand labels claim space before
        // those to their left.
        Collections.sort(dots);

        for (Dot dot : dots) {
            drawDotText(canvas, dot);
        }
    }

    private void drawDotText(Canvas canvas, Dot dot) {
        // Label text is the currency symbol followed by the dot's y value formatted with up to two
        // decimals.
        String text = String.format("%s%s", currencySymbol,
                GWDHelper.formatPriceNum(Double.valueOf(dot.point.y), "0.##"));
        int textWidth = (int) Math.ceil(dotTextPaint.measureText(text));
        // The box is 8dp wider than the text, which leaves 4dp padding per side, and it is a fixed
        // 18dp tall.
        Size textSize = new Size(textWidth + LayoutUtils.dpToPx(getContext(), 8),
                LayoutUtils.dpToPx(getContext(), 18));
        RectF rect = layoutDotTextIfNeed(dot.point, textSize);
        // The paint is shared, so the style and color are reset for each pass: filled background,
        // 0.5dp border, then filled text in the dot color.
        dotTextPaint.setStyle(Paint.Style.FILL);
        dotTextPaint.setColor(getResources().getColor(R.color.detail_price_trend_old_dot_background_color));
        canvas.drawRect(rect, dotTextPaint);
        dotTextPaint.setStyle(Paint.Style.STROKE);
        dotTextPaint.setColor(getResources().getColor(R.color.detail_price_trend_old_dot_background_stroke_color));
        dotTextPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 0.5f));
        canvas.drawRect(rect, dotTextPaint);
        dotTextPaint.setStyle(Paint.Style.FILL);
        dotTextPaint.setColor(dot.color);

        Path path = new Path();
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.right, rect.bottom);
        // With center alignment the text sits in the middle of the bottom edge; the negative
        // offset lifts the baseline to center it vertically. Example: box 54px, ascent -30,
        // descent 8 gives (54-38)/2+8 = 16, so the baseline sits 16px above the bottom and 8px is
        // left above and below the glyphs.
        canvas.drawTextOnPath(text, path, 0,
                -((LayoutUtils.dpToPx(getContext(), 18) - (dotTextPaint.descent() - dotTextPaint.ascent())) / 2.0f + dotTextPaint.descent()),
                dotTextPaint);
        // Adding the placed label lets later labels avoid it.
        dotRects.add(rect);
    }

    /**
     * Tries candidate boxes in turn and returns the first one that lies within its bounds check
     * and overlaps nothing in dotRects. If none fits, it returns the horizontally clamped box
     * above the point without any overlap check.
     */
    private RectF layoutDotTextIfNeed(PointF point, Size labelSize) {
        float x = scaleX(point.x);
        float y = scaleY(point.y);
        int topOffset = getResources().getDimensionPixelSize(R.dimen.qb_px_3);
        RectF rect = new RectF();
        // below the point, or above it if that reaches the last y line
        rect.left = x - labelSize.width / 2.0f;
        // The box starts a full label height below y less topOffset. Example: y=100, height 54,
        // topOffset 9 gives top 145 and bottom 199; if lastYLine is 190 it moves to top 37, bottom
        // 91.
        rect.top = y + labelSize.height - topOffset;
        rect.right = rect.left + labelSize.width;
        rect.bottom = rect.top + labelSize.height;
        if (rect.bottom >= lastYLine){
            rect.top = y - labelSize.height - topOffset;
            rect.bottom = rect.top + labelSize.height;
        }
        // 边界考虑
        if (rect.top >= drawInsets.top) {
            if (rect.left < drawInsets.left) {
                rect.left = drawInsets.left;
                rect.right = rect.left + labelSize.width;
            } else if (rect.right > drawInsets.left + drawingSize.width) {
                rect.left = drawInsets.left + drawingSize.width - labelSize.width;
                rect.right = rect.left + labelSize.width;
            }
            if (isRectAvailable(rect)) {
                return rect;
            }
        }

        // below
        rect.left = x - labelSize.width / 2.0f;
        // Second try: the box just below the point, allowed only if it ends above the plot bottom.
        rect.top = y + topOffset;
        rect.right = rect.left + labelSize.width;
        rect.bottom = rect.top + labelSize.height;
        // 边界考虑
        if (rect.bottom <= drawInsets.top + drawingSize.height) {
            if (rect.left < drawInsets.left) {
                rect.left = drawInsets.left;
                rect.right = rect.left + labelSize.width;
            } else if (rect.right > drawInsets.left + drawingSize.width) {
                rect.left = drawInsets.left + drawingSize.width - labelSize.width;
                rect.right = rect.left + labelSize.width;
            }

            if (isRectAvailable(rect)) {
                return rect;
            }
        }

        //left
        rect.left = x - labelSize.width - topOffset;
        rect.top = y - labelSize.height / 2.0f;
        rect.right = rect.left + labelSize.width;
        rect.bottom = rect.top + labelSize.height;
        // 边界考虑
        if (rect.left >= drawInsets.left) {
            if (rect.top < drawInsets.top){
                rect.top = drawInsets.top;
                rect.bottom = rect.top + labelSize.height;
            }
            else if (rect.bottom > drawInsets.top + drawingSize.height){
                rect.top = drawInsets.top+ drawingSize.height - labelSize.height ;
                rect.bottom = rect.top + labelSize.height;
            }
            if (isRectAvailable(rect)) {
                return rect;
            }
        }

        //right
        rect.left = x + topOffset;
        rect.top = y - labelSize.height / 2.0f;
        rect.right = rect.left + labelSize.width;
        rect.bottom = rect.top + labelSize.height;
        // 边界考虑
        if (rect.right <= drawInsets.left + drawingSize.width) {
            if (rect.top < drawInsets.top){
                rect.top = drawInsets.top;
                rect.bottom = rect.top + labelSize.height;
            }
            else if (rect.bottom > drawInsets.top + drawingSize.height){
                rect.top = drawInsets.top+ drawingSize.height - labelSize.height ;
                rect.bottom = rect.top + labelSize.height;
            }
            if (isRectAvailable(rect)) {
                return rect;
            }
        }

        //top
        rect.left = x - labelSize.width / 2.0f;
        rect.top = y - labelSize.height - topOffset;
        rect.right = rect.left + labelSize.width;
        rect.bottom = rect.top + labelSize.height;
        // 边界考虑
        if (rect.left < drawInsets.left) {
            rect.left = drawInsets.left;
            rect.right = rect.left + labelSize.width;
        } else if (rect.right > drawInsets.left + drawingSize.width) {
            rect.left = drawInsets.left + drawingSize.width - labelSize.width;
            rect.right = rect.left + labelSize.width;
        }
        return rect;
    }


    /**
     * Any intersection with a dot or an earlier label rejects the box; with an empty list every
     * box is accepted.
     */
    private boolean isRectAvailable(RectF rect) {
        for (RectF rf : dotRects) {
            if (RectF.intersects(rf, rect)) {
                return false;
            }
        }
        return true;
    }

    private void initPaint() {
        dotPaint.setAntiAlias(true);
        // This 1dp width is what the outline of stroke-type dots uses.
        dotPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));
        dotTextPaint.setAntiAlias(true);
        // Center alignment is what lets drawDotText center the label along the box's bottom edge.
        dotTextPaint.setTextAlign(Paint.Align.CENTER);
        dotTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_11));

        touchLinePaint.setAntiAlias(true);
        touchLinePaint.setStyle(Paint.Style.STROKE);
        touchLinePaint.setColor(Color.BLACK);
        touchLinePaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1.5f));
        // Dash pattern of 2dp drawn, 2dp gap.
        float[] values = {
                LayoutUtils.dpToPx(getContext(), 2),
                LayoutUtils.dpToPx(getContext(), 2)
        };
        touchLinePaint.setPathEffect(new DashPathEffect(values, 0));


    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * The parent always receives the callback, but it is kept here only when it implements this
     * class's Callback, which adds the touch-location report.
     */
    @Override
    public void setCallback(NewLineChartView.Callback callback) {
        super.setCallback(callback);
        if (callback instanceof Callback) {
            this.callback = (Callback)callback;
        }
    }

    public interface Callback extends NewLineChartView.Callback{
        void onTouchedLineLocations1(float x1, float x2);
    }

}

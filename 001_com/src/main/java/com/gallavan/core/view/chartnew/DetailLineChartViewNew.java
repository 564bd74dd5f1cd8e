/*
 * Draws price dots and their currency labels on top of the line chart drawn by the parent class,
 * and adds a dashed vertical line that follows touches. On each draw the parent draws first, then
 * every dot, then the labels, then the touch line. Each dot and each placed label records its
 * rectangle in a shared list. Later labels test their candidate positions against that list, so
 * placement depends on drawing order. Touches inside the horizontal drawing area set the line's x,
 * tell an extended callback, and trigger a redraw.
 */
package com.gallavan.core.view.chartnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.core.graphics.ColorUtils;

import com.gallavan.app.enty.Size;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Relies on parent state (dataSource, drawInsets, drawingSize, coordinateInsets, lastYLine) and on
 * scaleX/scaleY to map data values to pixels.
 */
public class DetailLineChartViewNew extends NewLineChartViewNew {

    private final static String TAG = "DetailLineChartView";

    /**
     * A point in data coordinates. The point's y is also the value shown in its label, and type
     * picks the marker style drawn by drawDot.
     */
    public static class Dot implements Comparable {

        public PointF point;
        public int color;
        public int gradientStartColor;
        public boolean showLabel;
        public int type;

        public Dot(PointF point, int color, boolean showLabel, int type) {
            this.point = point;
            this.color = color;
            this.showLabel = showLabel;
            this.type = type;
        }

        public Dot(PointF point, int color, int gradientStartColor, boolean showLabel, int type) {
            this.point = point;
            this.color = color;
            this.gradientStartColor = gradientStartColor;
            this.showLabel = showLabel;
            this.type = type;
        }

        /**
         * Orders dots by descending x, so sorting puts the rightmost dot first. Equal x, or a
         * non-Dot argument, compares as 0.
         */
        @Override
        public int compareTo(Object o) {
            if (o instanceof Dot) {
                if (this.point.x < ((Dot) o).point.x)
                    return 1;
                else if (this.point.x > ((Dot) o).point.x)
                    return -1;
            }
            return 0;
        }
    }

    /**
     * A label rectangle plus a code that drawDotText uses to choose corner radii.
     */
    private static class RectFLocation {
        public final static int up = 0;
        public final static int down = 1;
        public final static int left = 2;
        public final static int right = 3;

        private RectF rectF;
        private int location;

        public RectFLocation(RectF rectF, int location) {
            this.rectF = rectF;
            this.location = location;
        }
    }

    /**
     * Parents' callbacks only reach the extra method when the object given to setCallback
     * implements this interface.
     */
    public interface Callback extends NewLineChartViewNew.Callback {
        void onTouchedLineLocations1(float x, float y);
    }

    /**
     * Holds the same object as the parent's callback, but only when it implements the extended
     * interface.
     */
    private Callback callback;

    /**
     * Dots in insertion order; addDot appends and removeData empties the list.
     */
    private List<Dot> dotSource = new ArrayList<>();
    /**
     * Rectangles taken by dots and labels in the current frame. It is rebuilt on every onDraw and
     * read by isRectAvailable to avoid overlaps.
     */
    private List<RectF> dotRects = new ArrayList<>();
    private Paint dotPaint = new Paint();
    private Paint dotTextPaint = new Paint();
    private Paint touchLinePaint = new Paint();

    /**
     * Prefix for every label; the default comes from GWDHelper.rmbSymbol().
     */
    private String currencySymbol = GWDHelper.rmbSymbol();

    public DetailLineChartViewNew(Context context) {
        this(context, null);
    }

    public DetailLineChartViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paints are configured after super returns, so they are ready before the first onDraw.
     */
    public DetailLineChartViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 添加点
     *
     * @param dot
     */
    public void addDot(Dot dot) {
        // Does not invalidate; the dot appears on the next redraw.
        this.dotSource.add(dot);
    }

    /**
     * Touch x in view pixels; -1 means no touch line, and drawTouchLine skips any negative value.
     */
    private float xOfTouch = -1;

    /**
     * The early return avoids a redundant toggle reset and redraw when the line is already hidden.
     */
    public void hideTouchLine() {
        if (this.xOfTouch == -1) return;
        this.xOfTouch = -1;
        setClickToggle(false);
        invalidate();
    }

    @Override
    public void removeData() {
        // Clears dot data with the parent's data so no stale dot or rectangle survives a reload.
        super.removeData();
        this.dotSource.clear();
        this.dotRects.clear();
    }

    /**
     * 记录绘图区域内的触摸位置并通知回调
     *
     * @param event
     */
    protected void handleTouchEvents(MotionEvent event) {
        // The parent still processes the event before the checks below, even when there is no
        // data.
        super.handleTouchEvents(event);

        if (dataSource == null || dataSource.isEmpty())
            return;

        // Touches left of drawInsets.left or right of the drawing width are ignored, so the line
        // never leaves the plot horizontally.
        if (event.getX() < this.drawInsets.left || event.getX() > this.drawInsets.left + this.drawingSize.width)
            return;

        this.xOfTouch = event.getX();
        // y is always reported as 0; only the horizontal position is tracked.
        if (callback != null)
            callback.onTouchedLineLocations1(xOfTouch, 0);

        invalidate();
    }

    /**
     * 触摸结束时重绘
     *
     * @param clickToggle
     */
    protected void onTouchChanged(boolean clickToggle) {
        // Redraws only when the toggle turns off, so the frame reflects the change.
        super.onTouchChanged(clickToggle);
        if (!clickToggle)
            invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must be cleared before drawDots. Otherwise last frame's rectangles would block label
        // positions that are now free.
        this.dotRects.clear();
        this.drawDots(canvas);
        this.drawDotTexts(canvas);
        drawTouchLine(canvas);
    }

    protected void drawTouchLine(Canvas canvas) {
        if (xOfTouch < 0) return;
        Path path = new Path();
        // The line spans from the view top to the bottom of the coordinate inset, shifted half a
        // dp left of the touch x.
        path.moveTo(xOfTouch - LayoutUtils.dpToPx(getContext(), 0.5f), 0);
        path.lineTo(xOfTouch - LayoutUtils.dpToPx(getContext(), 0.5f), drawInsets.top + drawingSize.height + coordinateInsets.bottom);
        canvas.drawPath(path, touchLinePaint);

    }

    // 绘制点
    private void drawDots(Canvas canvas) {
        if (this.dotSource == null || this.dotSource.isEmpty())
            return;

        for (Dot dot : this.dotSource) {
            drawDot(canvas, dot);
        }
    }

    private void drawDot(Canvas canvas, Dot dot) {
        float startX = scaleX(dot.point.x);
        float startY = scaleY(dot.point.y);
        // A NaN scaled y, for instance from a degenerate value range, is pinned to the top edge
        // rather than passed to Canvas.
        if (Float.isNaN(startY)) {
            startY = 0;
        }

        // Type 1 draws a white-filled ring in the dot's color, using the 1dp stroke width set in
        // initPaint. Any other type draws a glow with a solid core.
        if (dot.type == 1) {
            float radius = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
            dotPaint.setStyle(Paint.Style.FILL);
            dotPaint.setColor(0xffffffff);
            canvas.drawCircle(startX, startY, radius, dotPaint);
            dotPaint.setStyle(Paint.Style.STROKE);
            dotPaint.setColor(dot.color);
            canvas.drawCircle(startX, startY, radius, dotPaint);
            this.dotRects.add(new RectF(startX - radius, startY - radius, startX + radius, startY + radius));
            return;
        }

        dotPaint.setStyle(Paint.Style.FILL);
        // While a shader is set, the paint's color only contributes its alpha, so full alpha keeps
        // the gradient unattenuated.
        dotPaint.setColor(ColorUtils.setAlphaComponent(0, 0xFF));
        float gradientRadius = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        RadialGradient gradient = new RadialGradient(startX, startY, gradientRadius, new int[]{dot.gradientStartColor, Color.parseColor("#00B5FFF7")}, null, Shader.TileMode.MIRROR);
        dotPaint.setShader(gradient);
        canvas.drawCircle(startX, startY, gradientRadius, dotPaint);

        dotPaint.setColor(dot.color);
        // The shader is removed so the solid core, and later uses of dotPaint, draw in plain
        // color.
        dotPaint.setShader(null);
        canvas.drawCircle(startX, startY, getResources().getDimensionPixelSize(R.dimen.qb_px_2), dotPaint);

        // Only the glow radius is recorded, which is the dot's full visible extent.
        this.dotRects.add(new RectF(startX - gradientRadius, startY - gradientRadius, startX + gradientRadius, startY + gradientRadius));
    }

    // 绘制点标题
    private void drawDotTexts(Canvas canvas) {
        if (this.dotSource == null || this.dotSource.isEmpty())
            return;

        List<Dot> dots = new ArrayList<>(this.dotSource.size());

        for (Dot dot : this.dotSource) {
            if (dot.showLabel)
                dots.add(dot);
        }

        // Sorted so the rightmost labels are placed first and claim space before labels to their
        // left.
        Collections.sort(dots);

        for (Dot dot : dots) {
            drawDotText(canvas, dot);
        }
    }

    // 具体点的文字绘制
    private void drawDotText(Canvas canvas, Dot dot) {

        // The label is the symbol plus y formatted with pattern "0.##", so it has at most two
        // decimals.
        String label = String.format("%s%s", currencySymbol, GWDHelper.formatPriceNum(Double.valueOf(dot.point.y), "0.##"));
        int textWidth = (int) Math.ceil(dotTextPaint.measureText(label));

        // The box is the text width rounded up plus 8dp of padding, and 18dp tall.
        Size textSize = new Size(
                textWidth + LayoutUtils.dpToPx(getContext(), 8),
                LayoutUtils.dpToPx(getContext(), 18)
        );

        // Must run before this label's rectangle is added to dotRects, or the label would collide
        // with itself.
        RectFLocation rectFLocation = layoutDotTextIfNeed(dot.point, textSize);

        // All three radii read the same dimension, so each case of the switch below yields the
        // same corner values.
        int cornerRadiusLeft = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        int cornerRadiusTop = getResources().getDimensionPixelSize(R.dimen.qb_px_9);
        int cornerRadiusRight = getResources().getDimensionPixelSize(R.dimen.qb_px_9);

        dotTextPaint.setStyle(Paint.Style.FILL);
        dotTextPaint.setColor(getResources().getColor(R.color.price_chart_view_dot_background_color));

        Paint mRoundPaint = new Paint();
        mRoundPaint.setStyle(Paint.Style.FILL);
        mRoundPaint.setColor(getResources().getColor(R.color.price_chart_view_dot_background_color));

        // 绘制圆角矩形
        float shadowRadius = 8;
        float shadowDx = 0;
        float shadowDy = 5;
        int shadowColor = Color.parseColor("#5E83DBD1");
        // A shadow of radius 8px, offset 5px down, is drawn under the box only; the text uses
        // dotTextPaint.
        mRoundPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

        // Choose corner radii for the label box according to the position code from the layout
        // step.
        switch (rectFLocation.location) {
            case RectFLocation.up:
                drawRountRectPath(canvas, rectFLocation.rectF, cornerRadiusTop, cornerRadiusTop, cornerRadiusTop, cornerRadiusRight, mRoundPaint);

                break;
            case RectFLocation.down:
                drawRountRectPath(canvas, rectFLocation.rectF, cornerRadiusTop, cornerRadiusLeft, cornerRadiusTop, cornerRadiusTop, mRoundPaint);
                break;
            case RectFLocation.left:
                drawRountRectPath(canvas, rectFLocation.rectF, cornerRadiusTop, cornerRadiusTop, cornerRadiusTop, cornerRadiusRight, mRoundPaint);

                break;
            case RectFLocation.right:
                drawRountRectPath(canvas, rectFLocation.rectF, cornerRadiusLeft, cornerRadiusTop, cornerRadiusTop, cornerRadiusTop, mRoundPaint);

                break;
        }
        dotTextPaint.setStyle(Paint.Style.STROKE);
        dotTextPaint.setColor(Color.parseColor("#EFEFEF"));
        dotTextPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 0.5f));

        // 文字颜色采用点的颜色
        dotTextPaint.setStyle(Paint.Style.FILL);
        dotTextPaint.setColor(dot.color);

        Path path = new Path();
        path.moveTo(rectFLocation.rectF.left, rectFLocation.rectF.bottom);
        path.lineTo(rectFLocation.rectF.right, rectFLocation.rectF.bottom);
        // With center alignment the text centers on the bottom edge's midpoint. The negative
        // offset lifts the baseline by half the spare height plus the descent. For example, 54px
        // box, 30px text and 7px descent give 12+7=19px, so the glyph box sits 12px from each
        // edge.
        canvas.drawTextOnPath(label, path, 0, -((LayoutUtils.dpToPx(getContext(), 18) - (dotTextPaint.descent() - dotTextPaint.ascent())) / 2 + dotTextPaint.descent()), dotTextPaint);

        // Recording the label lets later labels, all to its left, avoid it.
        this.dotRects.add(rectFLocation.rectF);

    }

    private void drawRountRectPath(Canvas canvas, RectF rectF, float topLeft, float topRight, float bottomLeft, float bottomRight, Paint paint) {
        Path path = new Path();
        // Path.addRoundRect expects x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so bottomRight goes before bottomLeft.
        float[] radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    // 尽可能的将文字在点使其在图表之内
    private RectFLocation layoutDotTextIfNeed(PointF point, Size textSize) {
        // Candidates are tried in a fixed order. The first in-bounds one that overlaps no recorded
        // rectangle wins. The last fallback is returned without any overlap test.
        float px = scaleX(point.x);
        float py = scaleY(point.y);
        int margin = LayoutUtils.dpToPx(getContext(), 5);
        RectF rectF = new RectF();

        // 上方
        rectF.left = px - textSize.width / 2f;
        // First candidate starts height minus margin below the point. With py=100, height 54 and
        // margin 15, it spans 139 to 193.
        rectF.top = py + textSize.height - margin;
        rectF.right = rectF.left + textSize.width;
        rectF.bottom = rectF.top + textSize.height;
        // If that bottom reaches lastYLine, the box flips to end margin above the point. With
        // lastYLine 180 in the example, it spans 31 to 85.
        if (rectF.bottom >= lastYLine) {
            rectF.top = py - textSize.height - margin;
            rectF.bottom = rectF.top + textSize.height;
        }
        // Accepted only if its top is inside the plot, after being shifted horizontally to fit
        // between the left and right edges.
        if (rectF.top >= drawInsets.top) {
            if (rectF.left < drawInsets.left) {
                rectF.left = drawInsets.left;
                rectF.right = rectF.left + textSize.width;
            } else if (rectF.right > drawInsets.left + drawingSize.width) {
                rectF.left = drawInsets.left + drawingSize.width - textSize.width;
                rectF.right = rectF.left + textSize.width;
            }
            if (isRectAvailable(rectF)) {
                Log.d(TAG, "layoutDotTextIfNeed: up---");

                // Both of the first two candidates report the down code.
                return new RectFLocation(rectF, RectFLocation.down);
            }
        }

        // 下方
        rectF.left = px - textSize.width;
        rectF.top = py + margin;
        rectF.right = rectF.left + textSize.width;
        rectF.bottom = rectF.top + textSize.height;
        if (rectF.bottom <= drawInsets.top + drawingSize.height) {
            if (rectF.left < drawInsets.left) {
                rectF.left = drawInsets.left;
                rectF.right = rectF.left + textSize.width;
            } else if (rectF.right > drawInsets.left + drawingSize.width) {
                rectF.left = drawInsets.left + drawingSize.width - textSize.width;
                rectF.right = rectF.left + textSize.width;
            }
            if (isRectAvailable(rectF)) {
                Log.d(TAG, "layoutDotTextIfNeed: ---down--");

                return new RectFLocation(rectF, RectFLocation.down);
            }
        }

        // 左方
        rectF.left = px - textSize.width - margin;
        rectF.top = py - textSize.height / 2f;
        rectF.right = rectF.left + textSize.width;
        rectF.bottom = rectF.top + textSize.height;
        if (rectF.left >= drawInsets.left) {
            if (rectF.top < drawInsets.top) {
                rectF.top = drawInsets.top;
                rectF.bottom = rectF.top + textSize.height;
            } else if (rectF.bottom > drawInsets.top + drawingSize.height) {
                rectF.top = drawInsets.top + drawingSize.height - textSize.height;
                rectF.bottom = rectF.top + textSize.height;
            }
            if (isRectAvailable(rectF)) {
                Log.d(TAG, "layoutDotTextIfNeed: left");

                return new RectFLocation(rectF, RectFLocation.left);
            }
        }

        // 右方
        rectF.left = px + margin;
        rectF.top = py - textSize.height / 2f;
        rectF.right = rectF.left + textSize.width;
        rectF.bottom = rectF.top + textSize.height;
        if (rectF.right <= drawInsets.left + drawingSize.width) {
            if (rectF.top < drawInsets.top) {
                rectF.top = drawInsets.top;
                rectF.bottom = rectF.top + textSize.height;
            } else if (rectF.bottom > drawInsets.top + drawingSize.height) {
                rectF.top = drawInsets.top + drawingSize.height - textSize.height;
                rectF.bottom = rectF.top + textSize.height;
            }
            if (isRectAvailable(rectF)) {
                Log.d(TAG, "layoutDotTextIfNeed: right");

                return new RectFLocation(rectF, RectFLocation.right);
            }
        }

        // Fallback: right edge at the point's x and bottom margin above the point, clamped only
        // horizontally. It may overlap other rectangles or leave the plot vertically.
        rectF.left = px - textSize.width;
        rectF.top = py - textSize.height - margin;
        rectF.right = rectF.left + textSize.width;
        rectF.bottom = rectF.top + textSize.height;
        if (rectF.left < drawInsets.left) {
            rectF.left = drawInsets.left;
            rectF.right = rectF.left + textSize.width;
            Log.d(TAG, "layoutDotTextIfNeed: up 1");

        } else if (rectF.right > drawInsets.left + drawingSize.width) {
            Log.d(TAG, "layoutDotTextIfNeed: up 2");

            rectF.left = drawInsets.left + drawingSize.width - textSize.width;
            rectF.right = rectF.left + textSize.width;
        }
        Log.d(TAG, "layoutDotTextIfNeed: up");
        // A new RectF is made per call, so returning it and storing it in dotRects does not alias
        // earlier labels.
        return new RectFLocation(rectF, RectFLocation.up);
    }

    // 判断某个区域是否可放置文字
    private boolean isRectAvailable(RectF rectF) {
        // RectF.intersects uses strict comparisons, so rectangles that only share an edge still
        // count as free. The cost grows linearly with the number of dots and labels.
        for (RectF dotRect : this.dotRects) {
            if (RectF.intersects(dotRect, rectF))
                return false;
        }
        return true;
    }

    private void initPaint() {
        dotPaint.setAntiAlias(true);
        // This stroke width is what the outline of type-1 dots uses.
        dotPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1));

        dotTextPaint.setAntiAlias(true);
        // Center alignment is what lets drawTextOnPath with zero horizontal offset center the
        // label in its box.
        dotTextPaint.setTextAlign(Paint.Align.CENTER);
        dotTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.qb_px_11));

        touchLinePaint.setAntiAlias(true);
        touchLinePaint.setStyle(Paint.Style.STROKE);
        touchLinePaint.setColor(Color.BLACK);
        touchLinePaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1.5f));
        // Dashes of 2dp drawn, 2dp gap, starting at phase 0.
        touchLinePaint.setPathEffect(new DashPathEffect(new float[]{LayoutUtils.dpToPx(getContext(), 2), LayoutUtils.dpToPx(getContext(), 2)}, 0));
    }

    public void setCurrencySymbol(String symbol) {
        // Does not invalidate; the new symbol shows on the next draw. A null symbol prints as
        // "null" through String.format.
        this.currencySymbol = symbol;
    }

    @Override
    public void setCallback(NewLineChartViewNew.Callback callback) {
        super.setCallback(callback);
        // If the object lacks the extended interface, the field keeps whatever it held before.
        if (callback instanceof Callback)
            this.callback = (Callback) callback;
    }

}

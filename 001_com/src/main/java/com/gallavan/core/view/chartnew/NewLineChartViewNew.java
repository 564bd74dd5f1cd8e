/*
 * Draws one or more line series over a grid with axis labels and an optional gradient fill under
 * each line, and turns horizontal touches into x-axis data values. Callers add series with addLine
 * and then call reloadData. reloadData and onSizeChanged both run willDraw, which sets up the
 * paints and works out the plot rectangle (drawInsets plus drawingSize) from label sizes and view
 * size. onDraw uses that rectangle to draw the grid, then the labels, then the lines. scaleX and
 * scaleY map data to pixels, and getXValue maps a touch back to data. Touch handling runs through
 * Callback.
 */
package com.gallavan.core.view.chartnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.gallavan.app.enty.Size;
import com.gallavan.core.AppManager;
import com.gallavan.core.model.EdgeInsets;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewLineChartViewNew extends View {
    private static final String TAG = "NewLineChartView";

    /**
     * Grid line settings for one axis. The lines are spaced by the span divided by count minus
     * one, so count 5 over a 400 px span puts a line every 100 px. headVisible and endVisible hide
     * only the first and last line.
     */
    public static class Grid {
        public boolean visible = true;
        public boolean headVisible = true;
        public boolean endVisible = true;
        public int count = 0;
        public int color = Color.parseColor("#1ABBBBBB");
    }

    /**
     * Labels are drawn one per grid line, by index. When values has fewer entries than grid.count,
     * the extra slots get an empty string. fontSize is in dp and is converted in refreshPaints.
     */
    public static class Labels {
        public boolean visible = true;
        public int color = Color.parseColor("#CBC9CE");
        public List<String> values;
        public int fontSize = 10;
    }

    /**
     * The data range of an axis. start maps to the left or bottom edge of the plot area and end
     * maps to the right or top edge.
     */
    public static class Value {
        public float start = 0f;
        public float end = 1f;
    }

    public static class Coordinate {
        public Grid grid = new Grid();
        public Labels labels = new Labels();
        public Value value = new Value();
    }

    public static class Animation {
        public boolean enabled = true;
        public int duration = 1;
    }

    /**
     * Style of one series. width is in dp, and alpha is clamped to 0..255 before use. areaColors
     * are the two gradient stops of the fill, read from resources through the app's shared context
     * when the object is built, so that context must already be available when any Lines is
     * created, including defaultLines.
     */
    public static class Lines {
        public boolean area = true;
        public Animation animation = new Animation();
        public int width = 2;
        public int alpha = 13;
        public int color = Color.parseColor("#FF00B3BE");

        public int[] areaColors = new int[]{
                ContextCompat.getColor(AppManager.shared().sharedContext(), R.color.line_chart_view_area_start_color),
                ContextCompat.getColor(AppManager.shared().sharedContext(), R.color.line_chart_view_area_end_color)
        };
    }

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    public interface Callback {
        default void onLineChartViewTouch(boolean touched) {

        }

        default void onLineChartViewTouchMove(PointF point, float value) {

        }

        default void onLineChartViewTouchState(boolean touched) {

        };

        default void onLineChartTouchState(int touched) {

        };

        default void onLineChartViewTouchCancle() {

        };
    }

    /**
     * xCoordinate controls the vertical grid lines and the labels along the bottom. yCoordinate
     * controls the horizontal grid lines and the labels on the left.
     */
    public Coordinate xCoordinate = new Coordinate();
    public Coordinate yCoordinate = new Coordinate();
    public Lines defaultLines = new Lines();
    /**
     * Extra padding in pixels added around the label-derived margins when willDraw computes
     * drawInsets.
     */
    public EdgeInsets coordinateInsets = new EdgeInsets();

    /**
     * Margins of the plot area, and its size. Both are recomputed only in willDraw and are read by
     * every drawing and scaling method.
     */
    protected EdgeInsets drawInsets = new EdgeInsets();
    protected Size drawingSize = new Size();
    /**
     * dataSource and linesSource are parallel lists. Index i of one styles index i of the other,
     * and drawLines depends on them being the same length.
     */
    protected List<List<PointF>> dataSource = new ArrayList<>();

    protected List<Lines> linesSource = new ArrayList<>();

    protected Paint xGirdPaint = new Paint();
    protected Paint yGirdPaint = new Paint();
    protected Paint xLabelsPaint = new Paint();
    protected Paint yLabelsPaint = new Paint();
    protected Paint linesPaint = new Paint();
    protected Paint areaPaint = new Paint();
    protected boolean canTouch = false;

    private long MAX_CLICK_DURATION = 200;
    private long startClickTime;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected Callback callback;


    public NewLineChartViewNew(final Context context) {
        this(context, null);
    }

    public NewLineChartViewNew(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewLineChartViewNew(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Keeps the two lists aligned by always adding one style per series, falling back to
     * defaultLines when lines is null. Nothing is redrawn until reloadData.
     */
    public void addLine(List<PointF> points, Lines lines) {
        dataSource.add(points);
        if (lines != null) {
            linesSource.add(lines);
        } else {
            linesSource.add(defaultLines);
        }
    }

    /**
     * Empties both lists together so they stay the same length.
     */
    public void removeData() {
        dataSource.clear();
        linesSource.clear();
    }

    /**
     * willDraw must run before invalidate so the next onDraw uses fresh insets and paints.
     */
    public void reloadData() {
        this.willDraw();
        this.invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    protected void setClickToggle(boolean clickToggle) {
        this.clickToggle = clickToggle;
    }

    private float lastTouchY = 0, lastTouchX = 0, moveX = 0;
    private boolean isTouched = false, clickToggle = false;

    /**
     * Every event's raw action is passed to onLineChartTouchState first. DOWN returns true so this
     * view keeps getting the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback != null) {
            callback.onLineChartTouchState(event.getAction());
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent: ACTION_DOWN");
                this.startClickTime = Calendar.getInstance().getTimeInMillis();
                lastTouchY = event.getY();
                lastTouchX = event.getX();
                // moveX is reset to 0 so that ACTION_UP can tell a plain tap, with no MOVE in
                // between, from a drag.
                moveX = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();

                float curTouchY = event.getY();
                // Compares the movement since the previous event on each axis. If horizontal
                // movement is larger, the parent is stopped from intercepting, so a scrolling
                // container does not take the gesture while the user scrubs along the chart.
                float absY = Math.abs(curTouchY - lastTouchY);
                lastTouchY = curTouchY;

                float curTouchX = event.getX();
                float absX = Math.abs(curTouchX - lastTouchX);
                lastTouchX = curTouchX;
                Log.d(TAG, "onTouchEvent: ACTION_MOVE absX=" + absX + ",absY=" + absY);
                if (absX > absY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    Log.d(TAG, "onTouchEvent: 需要水平方向移动");
                    onTouchChanged(true);
                    handleTouchEvents(event);
                    this.onTouchState(false);
                    return true;
                } else {
                    Log.d(TAG, "onTouchEvent: 竖直方向移动");
                }

                // isTouched stays true after the first horizontal move, so the scrub keeps going
                // and keeps blocking the parent even when later moves are mostly vertical. Without
                // that state, the value is still reported but the touch is marked as not active.
                if (isTouched) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    Log.d(TAG, "onTouchEvent: 需要继续水平方向移动");
                    onTouchChanged(true);
                    handleTouchEvents(event);
                    this.onTouchState(false);
                    return true;
                } else {
                    handleTouchEvents(event);
                    onTouchChanged(false);
                    return true;
                }
            case MotionEvent.ACTION_UP:
                onTouchChanged(false);
                Log.d(TAG, "onTouchEvent: ACTION_UP");
                // A tap flips clickToggle. The value under the finger is reported only when the
                // toggle turns on, so alternate taps show and then dismiss a selection.
                if(moveX == 0){
                    clickToggle = !clickToggle;
                    Log.d(TAG, "onTouchEvent: ACTION_UP 点击" + clickToggle);
                    if(clickToggle){
                        this.handleTouchEvents(event);
                    }
                    this.onTouchState(true);
                    return true;
                }
                this.onTouchState(false);
                return true;
            // On cancel, the active state is cleared and the listener is told. The event then
            // falls through to the default View handling.
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "onTouchEvent: ACTION_CANCEL");
                onTouchChanged(false);
                if (callback != null) {
                    callback.onLineChartViewTouchCancle();
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                Log.d(TAG, "onTouchEvent: ACTION_OUTSIDE");
                break;
            case MotionEvent.ACTION_SCROLL:
                Log.d(TAG, "onTouchEvent: ACTION_SCROLL");
                break;
            default:
                onTouchChanged(false);
                return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_BUTTON_PRESS:
                Log.d(TAG, "onGenericMotionEvent onTouchEvent: ACTION_BUTTON_PRESS");
                break;
            case MotionEvent.ACTION_SCROLL:
                Log.d(TAG, "onGenericMotionEvent onTouchEvent: ACTION_SCROLL");
                break;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        willDraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);
        drawLines(canvas);
    }

    /**
     * Reports a value only when the touch x lies inside the plot area's horizontal span. Touches
     * over the left label margin or the right padding are ignored.
     */
    protected void handleTouchEvents(MotionEvent event) {
        if (dataSource != null && !dataSource.isEmpty()) {
            if (event.getX() >= drawInsets.left && event.getX() <= drawInsets.left + drawingSize.width) {
                float val = getXValue(event.getX());
                Log.d(TAG, "handleTouchEvents: " + val);
                if (callback != null) {
                    callback.onLineChartViewTouchMove(new PointF(event.getX(), event.getY()), val);
                }
            }
        }
    }

    /**
     * The parameter shadows the field, so this.isTouched is what ACTION_MOVE reads to decide
     * whether a scrub is in progress.
     */
    protected void onTouchChanged(boolean isTouched) {
        if (callback != null) {
            callback.onLineChartViewTouch(isTouched);
        }
        this.isTouched = isTouched;
    }

    protected void onTouchState(boolean isTouched) {
        if (callback != null) {
            callback.onLineChartViewTouchState(isTouched);
        }
    }

    protected void drawLines(Canvas canvas) {
        if (dataSource != null && !dataSource.isEmpty()) {
            for (int i = 0; i < this.dataSource.size(); i++) {
                drawLine(canvas, this.dataSource.get(i), linesSource.get(i));
            }
        }
    }

    /**
     * Builds one path through all points in data order, scaled to pixels, and strokes it. When
     * area is on, the same path is then extended to the bottom-right and bottom-left corners of
     * the plot area and filled. The FILL style closes the shape back to the first point.
     */
    protected void drawLine(Canvas canvas, List<PointF> points, Lines dls) {
        if (points != null && !points.isEmpty()) {
            linesPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), dls.width));
            linesPaint.setColor(dls.color);
            Path path = new Path();
            path.moveTo(scaleX(points.get(0).x), scaleY(points.get(0).y));
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(scaleX(points.get(i).x), scaleY(points.get(i).y));
            }
            canvas.drawPath(path, linesPaint);
            if (dls.area) {
                if(dls.alpha < 0){
                    dls.alpha = 0;
                }
                if(dls.alpha > 255){
                    dls.alpha = 255;
                }
                areaPaint.setColor(dls.areaColors[0]);

                // The vertical gradient runs from y 0 to the plot bottom. The first color holds
                // until 22.5% of that height, then blends into the second color, which holds from
                // 80% downward.
                Shader shader = new LinearGradient(0,0,0, drawInsets.top + drawingSize.height,dls.areaColors,
                        new float[]{0.225f,0.8f},
                       Shader.TileMode.MIRROR);
                areaPaint.setShader(shader);
                path.lineTo(drawInsets.left + drawingSize.width, drawInsets.top + drawingSize.height);
                path.lineTo(drawInsets.left, drawInsets.top + drawingSize.height);
                canvas.drawPath(path, areaPaint);
            }
        }
    }

    protected void drawLabels(Canvas canvas) {
        drawXLabels(canvas);
        drawYLabels(canvas);
    }

    protected void drawYLabels(Canvas canvas) {
        if (this.yCoordinate.labels.values == null || this.yCoordinate.labels.values.isEmpty() || !this.yCoordinate.labels.visible) {
            return;
        }
        // The y labels are right-aligned (see initPaint) and end at the width of the widest label,
        // leaving coordinateInsets.left as a gap before the plot.
        int xOrigin = drawInsets.left - coordinateInsets.left;
        float increment = drawingSize.height / (yCoordinate.grid.count - 1);
        for (int i = 0; i < this.yCoordinate.grid.count; i++) {
            String label;
            if (i < this.yCoordinate.labels.values.size()) {
                label = this.yCoordinate.labels.values.get(i);
            } else {
                label = "";
            }
            // Index 0 is at the bottom. Subtracting (descent + ascent) / 2 centers the text on the
            // grid line: with ascent -20 and descent 5 the baseline moves down 7.5 px.
            float yOrigin = drawInsets.top + drawingSize.height - i * increment - (yLabelsPaint.descent() + yLabelsPaint.ascent()) / 2;
            Path path = new Path();
            path.moveTo(0, yOrigin);
            path.lineTo(xOrigin, yOrigin);
            canvas.drawTextOnPath(label, path, 0.0f, 0.0f, yLabelsPaint);
        }
    }

    protected void drawXLabels(Canvas canvas) {
        if (this.xCoordinate.labels.values == null || this.xCoordinate.labels.values.isEmpty() || !this.xCoordinate.labels.visible) {
            return;
        }
        // x labels sit on a baseline at the very bottom of the view area, which is the plot bottom
        // plus the bottom margin.
        float yOrigin = drawInsets.top + drawingSize.height + drawInsets.bottom;
        float increment = drawingSize.width / (xCoordinate.grid.count - 1);
        for (int i = 0; i < this.xCoordinate.grid.count; i++) {
            String label;
            if (i < this.xCoordinate.labels.values.size()) {
                label = this.xCoordinate.labels.values.get(i);
            } else {
                label = "";
            }
            // Each label gets a path one step wide, centered on its grid line, and the paint's
            // CENTER alignment places the text in the middle of it. For example, left 40, step 100
            // and i 1 give a path from 90 to 190 that is centered at 140.
            float xOrigin = drawInsets.left + increment * i - increment / 2;
            Path path = new Path();
            path.moveTo(xOrigin, yOrigin);
            path.lineTo(xOrigin + increment, yOrigin);
            canvas.drawTextOnPath(label, path, 0.0f, 0.0f, xLabelsPaint);
        }
    }


    protected void drawGrid(Canvas canvas) {
        drawXGrid(canvas);
        drawYGrid(canvas);
    }

    /**
     * Y of the most recently drawn horizontal grid line, updated on every pass of drawYGrid.
     */
    protected float lastYLine = 0;

    protected void drawYGrid(Canvas canvas) {
        if (this.yCoordinate.labels.visible) {
            float left = drawInsets.left;
            float right = drawInsets.left + drawingSize.width;
            float increment = drawingSize.height / (yCoordinate.grid.count - 1);
            for (int i = 0; i < this.yCoordinate.grid.count; i++) {
                if (!this.yCoordinate.grid.headVisible && i == 0) {
                    continue;
                } else if (!this.yCoordinate.grid.endVisible && i == this.yCoordinate.grid.count - 1) {
                    continue;
                }
                float y = drawInsets.top + i * increment;
                lastYLine = y;
                if (i == yCoordinate.grid.count - 1) {
                    yGirdPaint.setColor(Color.parseColor("#4DBBBBBB"));
                } else {
                    yGirdPaint.setColor(this.yCoordinate.grid.color);
                }
                canvas.drawLine(left, y, right, y, this.yGirdPaint);
            }
        }
    }

    /**
     * Vertical grid lines span the full plot height, starting at the left edge and stepping by
     * width divided by count minus one.
     */
    protected void drawXGrid(Canvas canvas) {
        if (this.xCoordinate.grid.visible) {
            float top = drawInsets.top + drawingSize.height;
            float bottom = drawInsets.top;
            float increment = drawingSize.width / (xCoordinate.grid.count - 1);
            for (int i = 0; i < this.xCoordinate.grid.count; i++) {
                if (!this.xCoordinate.grid.headVisible && i == 0) {
                    continue;
                } else if (!this.xCoordinate.grid.endVisible && i == this.xCoordinate.grid.count - 1) {
                    continue;
                }
                float x = increment * i + drawInsets.left;
                canvas.drawLine(x, top, x, bottom, this.xGirdPaint);
            }
        }
    }

    /**
     * Inverted axis, so start maps to the bottom. For example, with top 10, height 200 and a range
     * of 0 to 100, a value of 25 gives 10 + 200 - 50 = 160. A zero range puts every value on the
     * bottom edge.
     */
    protected float scaleY(float yVal) {
        float totalVal = yCoordinate.value.end - yCoordinate.value.start;
        if (totalVal == 0) {
            return drawInsets.top + drawingSize.height;
        }
        float val = yVal - yCoordinate.value.start;
        float height = (val / totalVal) * drawingSize.height;
        return drawInsets.top + drawingSize.height - height;
    }

    /**
     * Linear mapping from data to pixels. With left 40, width 400 and a range of 1000 to 2000, a
     * value of 1250 maps to 140. A zero range puts every value at the left edge.
     */
    protected float scaleX(float xVal) {
        float totalVal = xCoordinate.value.end - xCoordinate.value.start;
        if (totalVal == 0) {
            return drawInsets.left;
        }
        float val = xVal - xCoordinate.value.start;
        float width = (val / totalVal) * drawingSize.width;
        return drawInsets.left + width;
    }

    /**
     * The inverse of scaleX. For example, with left 40, width 400 and a range of 1000 to 2000, x
     * 140 gives a scale of 0.25 and a value of 1250. A touch within 2 px of the right edge returns
     * the current time in epoch seconds instead of an interpolated value.
     */
    protected float getXValue(float xPixel) {
        float scale = (xPixel - drawInsets.left) / drawingSize.width;
        float dis = drawingSize.width - (xPixel - drawInsets.left);
        if (dis < 2) {
            scale = 1f;
        }
        if (dis < 2) { //等于最右侧的距离
            return System.currentTimeMillis() / 1000;
        }
        float totalVal = xCoordinate.value.end - xCoordinate.value.start;
        float val = totalVal * scale;
        return val + xCoordinate.value.start;
    }

    /**
     * refreshPaints runs first because the label text sizes it sets feed into the width and height
     * measurements below. The left margin fits the widest y label. The top margin is half an x
     * label's height, so the top y label can be centered on the top line. The bottom margin fits a
     * full x label row. A further 10 px is taken off the width on the right.
     */
    protected void willDraw() {
        this.refreshPaints();
        this.drawInsets.left = getLabelsMaxWidth(this.yCoordinate.labels.values, this.yLabelsPaint) + this.coordinateInsets.left;
        this.drawInsets.right = this.coordinateInsets.right;
        this.drawInsets.top = (int) ((xLabelsPaint.descent() - xLabelsPaint.ascent()) / 2 + this.coordinateInsets.top);
        this.drawInsets.bottom = (int) ((xLabelsPaint.descent() - xLabelsPaint.ascent()) + this.coordinateInsets.bottom);
        this.drawingSize.width = getWidth() - this.drawInsets.left - this.drawInsets.right - 10;
        this.drawingSize.height = getHeight() - this.drawInsets.top - this.drawInsets.bottom;
    }

    /**
     * Returns the widest label in whole pixels, rounded up so text is never clipped: widths of
     * 37.2 and 30 give 38. An empty or null list needs no margin.
     */
    protected int getLabelsMaxWidth(List<String> labels, Paint labelsPaint) {
        if (labels == null || labels.isEmpty()) {
            return 0;
        }
        double maxWidth = 0.0f;
        for (String label : labels) {
            double curWidth = labelsPaint.measureText(label);
            maxWidth = curWidth > maxWidth ? curWidth : maxWidth;
        }
        return (int) Math.ceil(maxWidth);
    }

    /**
     * Copies the axis settings into the shared paints. defaultLines.color is reset to its default
     * on every call, so a color assigned to defaultLines does not survive the next willDraw. Its
     * alpha is clamped to 0..255 before it tints the area paint.
     */
    protected void refreshPaints() {
        this.defaultLines.color = Color.parseColor("#FF00B3BE");
        this.xGirdPaint.setColor(this.xCoordinate.grid.color);
        this.yGirdPaint.setColor(this.yCoordinate.grid.color);
        this.xLabelsPaint.setColor(this.xCoordinate.labels.color);
        xLabelsPaint.setTextSize(LayoutUtils.dpToPx(getContext(),xCoordinate.labels.fontSize));
        this.yLabelsPaint.setColor(this.yCoordinate.labels.color);
        yLabelsPaint.setTextSize(LayoutUtils.dpToPx(getContext(),yCoordinate.labels.fontSize));
        this.linesPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), this.defaultLines.width));
        this.linesPaint.setColor(this.defaultLines.color);
        if(defaultLines.alpha < 0){
            defaultLines.alpha = 0;
        }
        if(defaultLines.alpha > 255){
            defaultLines.alpha = 255;
        }
        this.areaPaint.setColor(ColorUtils.setAlphaComponent(this.defaultLines.color, this.defaultLines.alpha));
    }

    /**
     * The label alignments set here are what the label paths rely on: CENTER for x labels, which
     * are centered on each step, and RIGHT for y labels, which end at the margin.
     */
    private void initPaint() {
        xGirdPaint.setAntiAlias(true);
        xGirdPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1f));

        yGirdPaint.setAntiAlias(true);
        yGirdPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1f));

        xLabelsPaint.setAntiAlias(true);
        xLabelsPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1f));
        xLabelsPaint.setTextAlign(Paint.Align.CENTER);

        yLabelsPaint.setAntiAlias(true);
        yLabelsPaint.setStrokeWidth(LayoutUtils.dpToPx(getContext(), 1f));
        yLabelsPaint.setTextAlign(Paint.Align.RIGHT);

        linesPaint.setAntiAlias(true);
        linesPaint.setStyle(Paint.Style.STROKE);

        areaPaint.setAntiAlias(true);
        areaPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Gives the chart default padding in dp on the left, bottom and right.
     */
    private void initView() {
        this.coordinateInsets.left = LayoutUtils.dpToPx(getContext(), 6F);
        this.coordinateInsets.bottom = LayoutUtils.dpToPx(getContext(), 5F);
        this.coordinateInsets.right = LayoutUtils.dpToPx(getContext(), 1F);
        initPaint();
    }
}

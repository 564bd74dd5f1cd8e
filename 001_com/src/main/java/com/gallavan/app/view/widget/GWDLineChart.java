/*
 * Draws a price trend as a line chart with grid, axes, labels, an optional filled area under the
 * line and a dashed vertical line that follows the finger. Callers set a Configuration, supplying
 * value ranges, grid counts and label lists, then pass points to addLine. addLine rebuilds every
 * paint from the config and, if animation is on, starts an animator that reveals the line by
 * shifting a dash phase. Each onDraw recomputes the margins from label widths, derives the drawing
 * region, and draws grid, axes, labels, line, area and touch line in that order. Touches map a
 * pixel back to an x value and the nearest data point's y, and report them through Callback.
 */
package com.gallavan.app.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import androidx.core.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.gallavan.app.network.PriceTrendDataNetwork;
import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;

import java.util.ArrayList;
import java.util.List;

public class GWDLineChart extends View {

    private static final String TAG = "GWDLineChart";

    private Configuration mConfig;

    private Paint mXAxesPaint;
    private Paint mYAxesPaint;

    private Paint mXGridPaint;
    private Paint mYGridPaint;

    private Paint mXLabelPaint;
    private Paint mYLabelPaint;

    private Paint mLinePaint;
    private Paint mAreaPaint;
    private Paint mTouchLinePaint;

    private int mDrawingWidth = 0;
    private int mDrawingHeight = 0;

    private float mLinePathLength;

    private ValueAnimator mLineAnimator;

    private List<PriceTrendDataNetwork.Point> mDataStore;

    private Path mTouchLinePath;

    private Callback mCallback;

    /**
     * Touch listener: began on ACTION_DOWN, ended on UP or CANCEL, and lineChart for every
     * in-range touch position with the view's used width, the touch pixel, and the matching x and
     * y values.
     */
    public interface Callback {

        void lineChartTouchesBegan();

        void lineChartTouchesEnded();

        void lineChart(int maxWidth, int xTouched, long x, long y);
    }

    /**
     * Chart settings; dp-based sizes are converted to pixels in the constructors, so the fields
     * hold pixels afterwards.
     */
    public class Configuration {

        public boolean area;
        public int lineWidth;
        public int lineColor;

        public Coordinate x;
        public Coordinate y;

        public Animation anim;

        public Configuration(Context context) {

            area = true;
            lineWidth = 1;
            lineColor = Color.RED;

            anim = new Animation();

            x = new Coordinate(context);
            y = new Coordinate(context);

            lineWidth = GWDUI.dpToPx(context, lineWidth);
        }
    }

    public class Animation {

        public boolean enabled;

        public Animation() {

            this.enabled = true;
        }
    }

    public class Coordinate {

        public Axis axis;

        public Labels labels;

        public Grid grid;

        public Value value;

        public Coordinate(Context context) {

            labels = new Labels();
            grid = new Grid();
            value = new Value();

            axis = new Axis(context);
        }
    }

    /**
     * Data range mapped onto an axis; end must differ from start, because the scale functions
     * divide by end minus start.
     */
    public class Value {

        public long start;
        public long end;

        public Value() {

            start = 0;
            end = 1;
        }
    }

    /**
     * inset1 and inset2 are margins in pixels on each side of the drawing region. For x, onDraw
     * overwrites both; for y, onDraw overwrites only inset2 (bottom), so inset1 stays the top
     * margin.
     */
    public class Axis {

        public boolean visible;
        public int inset1;
        public int inset2;
        public int color;

        public Axis(Context context) {

            visible = true;
            inset1 = 15;
            inset2 = 15;
            color = Color.argb(255, 200, 199, 205);

            inset1 = GWDUI.dpToPx(context, inset1);
            inset2 = GWDUI.dpToPx(context, inset2);
        }
    }

    /**
     * count is the number of lines including both ends, and the spacing divides by count minus 1,
     * so drawing grid lines or labels needs count of at least 2.
     */
    public class Grid {

        public boolean visible;
        public int count;
        public boolean showStartEnd;
        public int color;

        public Grid() {

            visible = true;
            count = 0;
            showStartEnd = true;
            color = Color.argb(255, 238, 238, 238);
        }
    }

    /**
     * values must be set before data is drawn, since onDraw measures every entry. Y labels are
     * placed one per y grid line, and x labels one per x grid line.
     */
    public class Labels {

        public boolean visible;
        public boolean showStartEndOnly;
        public boolean showStartEnd;
        public int color;
        public List<String> values;

        public Labels() {

            visible = true;
            showStartEndOnly = false;
            showStartEnd = true;
            color = Color.argb(255, 200, 199, 205);
        }
    }

    public GWDLineChart(Context context) {
        super(context);

        setup();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GWDLog.i(TAG, "onTouchEvent: ");
        if (event == null) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GWDLog.i(TAG, "onTouchEvent: action down");
            if (mCallback != null) {
                mCallback.lineChartTouchesBegan();
            }
            handleTouchEvents(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            GWDLog.i(TAG, "onTouchEvent: action move");
            handleTouchEvents(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            GWDLog.i(TAG, "onTouchEvent: action up");
            // UP and CANCEL both clear the touch line.
            mTouchLinePath = null;
            invalidate();

            if (mCallback != null) {
                mCallback.lineChartTouchesEnded();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            GWDLog.i(TAG, "onTouchEvent: action cancel");
            mTouchLinePath = null;
            invalidate();

            if (mCallback != null) {
                mCallback.lineChartTouchesEnded();
            }
        }
        return true;
    }

    private void handleTouchEvents(MotionEvent event) {
        if (mDataStore == null || mDataStore.isEmpty()) {
            return;
        }

        if (event == null) {
            return;
        }

        // Uses inset1 and mDrawingWidth from the most recent onDraw, so the accepted range matches
        // what is on screen.
        int xValue = Math.round(event.getX());

        // Only touches inside the drawing region move the touch line
        if (xValue >= mConfig.x.axis.inset1 && xValue <= mConfig.x.axis.inset1 + mDrawingWidth) {
            updateTouchLine(xValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        GWDLog.i(TAG, "onDraw: width: " + canvas.getWidth() + "  height: " + canvas.getHeight());

        if (mDataStore == null || mDataStore.isEmpty()) {
            return;
        }

        // Left margin fits the widest y label plus an 8dp gap. Right margin is half the widest x
        // label, which leaves room for the last label, drawn centred on the right edge.
        mConfig.x.axis.inset1 = getLabelMaxWidth(mConfig.y.labels.values, mYLabelPaint)
                + GWDUI.dpToPx(getContext(), 8);
        mConfig.x.axis.inset2 = getLabelMaxWidth(mConfig.x.labels.values, mXLabelPaint) / 2;

        // ascent is negative, so minus (descent plus ascent) is the text height; the bottom margin
        // holds one row of x labels plus 8dp.
        mConfig.y.axis.inset2 = (int) (-(mXLabelPaint.descent() + mXLabelPaint.ascent())
                + GWDUI.dpToPx(getContext(), 8));

        mDrawingWidth = canvas.getWidth() - mConfig.x.axis.inset1 - mConfig.x.axis.inset2;
        mDrawingHeight = canvas.getHeight() - mConfig.y.axis.inset1 - mConfig.y.axis.inset2;

        drawGrid(canvas);
        drawAxes(canvas);
        drawLabels(canvas);

        // The area is drawn after the line and the touch line last, so the touch line sits on top
        // of everything.
        drawLine(canvas);

        drawArea(canvas);

        drawTouchLine(canvas);
    }

    public void addLine(List<PriceTrendDataNetwork.Point> data) {

        mDataStore = data;
        // Paints are rebuilt here rather than in onDraw, so config changes to colours or animation
        // take effect only on the next addLine.
        refreshPaint();
        invalidate();
    }

    private void updateTouchLine(int x) {

        // The touch line reaches 5dp past the top and bottom of the drawing region.
        int y1 = mConfig.y.axis.inset1 - GWDUI.dpToPx(getContext(), 5);
        int y2 = mConfig.y.axis.inset1 + mDrawingHeight + GWDUI.dpToPx(getContext(), 5);

        int xTouched = x - GWDUI.dpToPx(getContext(), 0.5f);

        GWDLog.i(TAG, "updateTouchLine: x: " + xTouched + " y1: " + y1 + " y2: " + y2);
        Path path = new Path();
        path.moveTo(xTouched, y1);
        path.lineTo(xTouched, y2);
        mTouchLinePath = path;
        invalidate();

        // The value is computed from the raw touch x, not from the shifted line position.
        long xValue = getXValue(x);
        long yValue = getYValue(xValue);

        // The left margin, drawing width and right margin add up to the canvas width at the last
        // draw.
        int maxPixel = mConfig.x.axis.inset1 + mConfig.x.axis.inset2 + mDrawingWidth;
        if (mCallback != null) {
            mCallback.lineChart(maxPixel, x, xValue, yValue);
        }
    }

    private void drawTouchLine(Canvas canvas) {

        if (mTouchLinePath != null) {
            GWDLog.i(TAG, "drawTouchLine");
            canvas.drawPath(mTouchLinePath, mTouchLinePaint);
        }
    }

    private void drawArea(Canvas canvas) {
        if (mConfig.area) {
            GWDLog.i(TAG, "drawArea");

            Path path = new Path();

            // Closes the fill shape from the baseline (y start) up to the first point. It starts
            // at inset1 rather than at the first point's x, and ends at the x end of the range
            // before returning along the baseline.
            path.moveTo(mConfig.x.axis.inset1, getYScale(canvas.getHeight(), mConfig.y.value.start));
            path.lineTo(mConfig.x.axis.inset1, getYScale(canvas.getHeight(), mDataStore.get(0).y));
            for (int i = 1; i < mDataStore.size(); i++) {
                float x = getXScale(mDataStore.get(i).x);
                float y = getYScale(canvas.getHeight(), mDataStore.get(i).y);
                path.lineTo(x, y);
            }
            path.lineTo(getXScale(mConfig.x.value.end), getYScale(canvas.getHeight(), mConfig.y.value.start));
            path.lineTo(mConfig.x.axis.inset1, getYScale(canvas.getHeight(), mConfig.y.value.start));

            canvas.drawPath(path, mAreaPaint);
        }
    }

    private void drawLine(Canvas canvas) {
        GWDLog.i(TAG, "drawLine");
        Path path = new Path();

        float startX = getXScale(mDataStore.get(0).x);
        float startY = getYScale(canvas.getHeight(), mDataStore.get(0).y);
        path.moveTo(startX, startY);
        for (int i = 1; i < mDataStore.size(); i++) {
            float x = getXScale(mDataStore.get(i).x);
            float y = getYScale(canvas.getHeight(), mDataStore.get(i).y);
            path.lineTo(x, y);
        }

        // Measures the real path length on every draw. The dash animation uses it for its dash
        // size, so once measured the reveal matches the line's length.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        mLinePathLength = pathMeasure.getLength();
        canvas.drawPath(path, mLinePaint);
    }

    /**
     * Linear map from value to pixel. For example, with a range of 0 to 100, inset1 40 and a
     * drawing width of 200, the value 25 gives 0.25 × 200 + 40 = 90.
     */
    private float getXScale(long valueX) {

        long xValue = valueX - mConfig.x.value.start;
        long totalLength = mConfig.x.value.end - mConfig.x.value.start;
        float percent = 1f;
        percent *= xValue;
        percent /= totalLength;

        return percent * mDrawingWidth + mConfig.x.axis.inset1;
    }

    /**
     * The first argument is the full canvas height, because the y axis runs upward from the bottom
     * margin. For example, with height 300, bottom margin 30, drawing height 250 and a value
     * halfway up the range, this gives 300 − 125 − 30 = 145.
     */
    private float getYScale(int drawingHeight, long valueY) {

        long yValue = valueY - mConfig.y.value.start;
        long totalLength = mConfig.y.value.end - mConfig.y.value.start;
        float percent = 1f;
        percent *= yValue;
        percent /= totalLength;

        return drawingHeight - percent * mDrawingHeight - mConfig.y.axis.inset2;
    }

    private void drawYLabels(Canvas canvas) {
        GWDLog.i(TAG, "drawYLabels");
        float xPos = mConfig.x.axis.inset1 - GWDUI.dpToPx(getContext(), 8);
        for (int i = 0; i < mConfig.y.labels.values.size(); i++) {
            if (!mConfig.y.labels.showStartEnd && (i == 0 || i == mConfig.y.labels.values.size() - 1)) {
                continue;
            }
            String value = mConfig.y.labels.values.get(i);

            // Label i sits at grid line i from the bottom. Subtracting half of descent plus ascent
            // centres the text vertically on that line.
            float yPos = canvas.getHeight() - mConfig.y.axis.inset2
                    - mDrawingHeight / (mConfig.y.grid.count - 1) * i
                    - (mYLabelPaint.descent() + mYLabelPaint.ascent()) / 2f;

            // With right alignment on a path from 0 to xPos, each label's right edge ends 8dp left
            // of the y axis.
            Path path = new Path();
            path.moveTo(0, yPos);
            path.lineTo(xPos, yPos);

            canvas.drawTextOnPath(value, path, 0, 0, mYLabelPaint);
        }
    }

    private void drawXLabels(Canvas canvas) {
        GWDLog.i(TAG, "drawXLabels");
        float yPos = canvas.getHeight() - mConfig.y.axis.inset2
                - (mXLabelPaint.descent() + mXLabelPaint.ascent())
                + GWDUI.dpToPx(getContext(), 6);

        // Each x label gets a path 1.5 grid spacings long, centred on its grid line; the paint's
        // centre alignment keeps the text over that line.
        float xLength = mDrawingWidth / (mConfig.x.grid.count - 1) * 1.5f;

        for (int i = 0; i < mConfig.x.labels.values.size(); i++) {
            // Here the flag means "keep only the first and last"; the y labels instead use
            // showStartEnd to drop those two.
            if (mConfig.x.labels.showStartEndOnly && (i != 0) && (i != mConfig.x.labels.values.size() - 1)) {
                continue;
            }

            String value = mConfig.x.labels.values.get(i);

            float xPos = mConfig.x.axis.inset1
                    + mDrawingWidth / (mConfig.x.grid.count - 1) * i
                    - xLength / 2f;

            Path path = new Path();
            path.moveTo(xPos, yPos);
            path.lineTo(xPos + xLength, yPos);

            canvas.drawTextOnPath(value, path, 0, 0, mXLabelPaint);
        }
    }

    private void drawLabels(Canvas canvas) {

        if (mConfig.x.labels.visible) {
            drawXLabels(canvas);
        }

        if (mConfig.y.labels.visible) {
            drawYLabels(canvas);
        }
    }

    private void drawYGrid(Canvas canvas) {
        GWDLog.i(TAG, "drawYGrid");
        float xPos1 = mConfig.x.axis.inset1;
        float xPos2 = canvas.getWidth() - mConfig.x.axis.inset2;

        for (int i = 0; i < mConfig.y.grid.count; i++) {
            if (!mConfig.y.grid.showStartEnd && (i == 0 || i == mConfig.y.grid.count - 1)) {
                continue;
            }

            float yPos = canvas.getHeight() - mConfig.y.axis.inset2
                    - 1f * mDrawingHeight / (mConfig.y.grid.count - 1) * i;

            canvas.drawLine(xPos1, yPos, xPos2, yPos, mYGridPaint);
        }
    }

    private void drawXGrid(Canvas canvas) {
        GWDLog.i(TAG, "drawXGrid");
        float yPos1 = canvas.getHeight() - mConfig.y.axis.inset2;
        float yPos2 = mConfig.y.axis.inset1;

        for (int i = 0; i < mConfig.x.grid.count; i++) {
            if (!mConfig.x.grid.showStartEnd && (i == 0 || i == mConfig.x.grid.count - 1)) {
                continue;
            }

            float xPos = mConfig.x.axis.inset1
                    + mDrawingWidth / (mConfig.x.grid.count - 1) * i;

            canvas.drawLine(xPos, yPos1, xPos, yPos2, mXGridPaint);
        }
    }

    private void drawGrid(Canvas canvas) {

        if (mConfig.x.grid.visible) {
            drawXGrid(canvas);
        }

        if (mConfig.y.grid.visible) {
            drawYGrid(canvas);
        }
    }

    private void drawAxes(Canvas canvas) {

        // Both axes are drawn only if both are visible; hiding either one hides both.
        if (!mConfig.x.axis.visible || !mConfig.y.axis.visible) {
            return;
        }

        int w = canvas.getWidth();
        int h = canvas.getHeight();

        canvas.drawLine(mConfig.x.axis.inset1, h - mConfig.y.axis.inset2,
                w - mConfig.x.axis.inset2, h - mConfig.y.axis.inset2, mXAxesPaint);

        canvas.drawLine(mConfig.x.axis.inset1, h - mConfig.y.axis.inset2,
                mConfig.x.axis.inset1, mConfig.y.axis.inset1, mYAxesPaint);
    }

    private void refreshPaint() {

        mXAxesPaint = new Paint();
        mXAxesPaint.setAntiAlias(true);
        mXAxesPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mXAxesPaint.setColor(mConfig.x.axis.color);

        mYAxesPaint = new Paint();
        mYAxesPaint.setAntiAlias(true);
        mYAxesPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mYAxesPaint.setColor(mConfig.y.axis.color);

        mXGridPaint = new Paint();
        mXGridPaint.setAntiAlias(true);
        mXGridPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mXGridPaint.setColor(mConfig.x.grid.color);

        mYGridPaint = new Paint();
        mYGridPaint.setAntiAlias(true);
        mYGridPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mYGridPaint.setColor(mConfig.y.grid.color);

        mXLabelPaint = new Paint();
        mXLabelPaint.setAntiAlias(true);
        mXLabelPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mXLabelPaint.setColor(mConfig.x.labels.color);
        mXLabelPaint.setTextSize(GWDUI.dpToPx(getContext(), 11));
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);

        mYLabelPaint = new Paint();
        mYLabelPaint.setAntiAlias(true);
        mYLabelPaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 1));
        mYLabelPaint.setColor(mConfig.y.labels.color);
        mYLabelPaint.setTextSize(GWDUI.dpToPx(getContext(), 11));
        mYLabelPaint.setTextAlign(Paint.Align.RIGHT);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(mConfig.lineColor);
        mLinePaint.setStrokeWidth(mConfig.lineWidth);

        mAreaPaint = new Paint();
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setStyle(Paint.Style.FILL);
        // The fill uses the line colour at alpha 38 of 255, about 15% opacity.
        mAreaPaint.setColor(ColorUtils.setAlphaComponent(mConfig.lineColor, 38));

        mTouchLinePaint = new Paint();
        mTouchLinePaint.setAntiAlias(true);
        mTouchLinePaint.setStyle(Paint.Style.STROKE);
        mTouchLinePaint.setColor(Color.BLACK);
        mTouchLinePaint.setStrokeWidth(GWDUI.dpToPx(getContext(), 2));
        PathEffect effect = new DashPathEffect(
                new float[]{GWDUI.dpToPx(getContext(), 1), GWDUI.dpToPx(getContext(), 1)}, 0
        );
        mTouchLinePaint.setPathEffect(effect);

        // Stops any reveal still running from an earlier addLine before a new one may start.
        if (mLineAnimator != null) {
            mLineAnimator.cancel();
            mLineAnimator = null;
        }

        if (mDataStore == null || mDataStore.isEmpty()) {
            return;
        }

        if (mConfig.anim.enabled) {
            // Provisional dash length taken from the screen dimensions until drawLine measures the
            // actual path.
            mLinePathLength = GWDUI.screenHeight(getContext()) * GWDUI.screenWidth(getContext());

            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(1500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    setPhase(animatedValue);
                }
            });
            animator.start();
            mLineAnimator = animator;
        }
    }

    private void setPhase(int value) {
        GWDLog.i(TAG, "set phase: " + value + " path length: " + mLinePathLength);
        // The animator's 0–100 value becomes a fraction from 0 to 1 of the line to show.
        mLinePaint.setPathEffect(createPathEffect(mLinePathLength, (float) value / 100));
        invalidate();
    }

    /**
     * With on and off lengths both L and phase L − p·L, the first p·L pixels are drawn and the
     * rest falls in the gap. For example, L = 200 and p = 0.25 give phase 150, so 50 pixels show;
     * p = 0 shows nothing, and p = 1 shows the whole line.
     */
    private PathEffect createPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[]{pathLength, pathLength},
                pathLength - (phase * pathLength));
    }

    /**
     * Inverse of getXScale. With the figures from that example, pixel 90 gives back 25.
     */
    private long getXValue(int xPixel) {
        double xPercent = 1.0 * (xPixel - mConfig.x.axis.inset1) / mDrawingWidth;
        double value = (mConfig.x.value.end - mConfig.x.value.start) * xPercent + mConfig.x.value.start;
        return Math.round(value);
    }

    /**
     * Returns the y of whichever end of the surrounding segment is nearer; on a tie the later
     * point wins. For example, with points at x 10 and x 20, xValue 14 gives the earlier point's y
     * and xValue 15 the later one's. An x outside every segment gives 0. The loop does not stop at
     * a match, so an x exactly on a shared point takes the result from the later segment.
     */
    private long getYValue(long xValue) {
        long yValue = 0;

        if (mDataStore == null || mDataStore.isEmpty()) {
            return yValue;
        }

        if (mDataStore.size() == 1) {
            return mDataStore.get(0).y;
        } else {

            for (int i = 1; i < mDataStore.size(); i++) {
                if (xValue < mDataStore.get(i - 1).x || xValue > mDataStore.get(i).x) {
                    continue;
                } else {
                    long diff1 = mDataStore.get(i).x - xValue;
                    long diff2 = xValue - mDataStore.get(i - 1).x;

                    if (diff1 <= diff2) {
                        yValue = mDataStore.get(i).y;
                    } else {
                        yValue = mDataStore.get(i - 1).y;
                    }
                }
            }
        }

        return yValue;
    }

    private int getLabelMaxWidth(List<String> labels, Paint paint) {
        float maxLabelWidth = 0;
        float labelWidth = 0;

        for (String label : labels) {
            labelWidth = paint.measureText(label);
            if (labelWidth > maxLabelWidth) {
                maxLabelWidth = labelWidth;
            }
        }

        // Rounded up so the margin is never narrower than the text.
        return (int) Math.ceil(maxLabelWidth);
    }

    public void setConfig(Configuration config) {
        // A null config is ignored and the current one is kept.
        if (config != null) {
            mConfig = config;
        }
    }

    public Configuration getConfig() {
        return mConfig;
    }

    private void setup() {

        mConfig = new Configuration(getContext());
        mDataStore = new ArrayList<>();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

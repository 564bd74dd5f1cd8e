/*
 * Rounds the four corners of a FrameLayout by drawing its children into an offscreen layer and
 * then erasing each corner region outside a quarter-circle. Radii come from XML attributes, where
 * each corner defaults to the shared radius attribute, or from setRadius; a corner with a radius
 * of 0 or less stays square. dispatchDraw orders the work: it saves a layer, draws the children,
 * erases the corners, then restores so the layer is composited. Software layering is enabled
 * because the erasing relies on blending inside the saved layer.
 */
package com.gallavan.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wg.module_core.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * Read only while parsing attributes, where it serves as the default for the per-corner
     * values.
     */
    private float radius;
    private Paint roundPaint;
    private Paint imagePaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("Recycle")
    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes every radius stays 0, so nothing is erased until setRadius is called.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            radius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);
            topLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radius);
            topRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, radius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, radius);
            bottomRightRadius = typedArray.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, radius);
            typedArray.recycle();
        }
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever this opaque fill is drawn, so the colour
        // matters only through its alpha; anti-aliasing softens the arc edge.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        imagePaint.setXfermode(null);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        // Drawing reads only the four corner fields, so the shared radius plays no part after this
        // point.
        this.radius = 0;
        this.topRightRadius = topRightRadius;
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The erase must happen inside a separate layer; drawing DST_OUT straight onto the view's
        // canvas would also clear whatever lies beneath the view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                imagePaint, Canvas.ALL_SAVE_FLAG);
        // Children are drawn first so that the corner paths erase their pixels afterwards.
        super.dispatchDraw(canvas);
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (topLeftRadius > 0) {
            // The path runs from the left edge at height r to the corner, then along the top to x
            // = r, then follows the arc of the circle inscribed in the 2r square back to the
            // start, enclosing the wedge outside the curve. With r = 10 it erases the area between
            // the corner and the arc through (10, 0) and (0, 10).
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2),
                    -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawTopRight(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at the circle's right point (width, r) and sweeps 90 degrees
            // counter-clockwise up to its top point (width - r, 0), where the path began.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2),
                    0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc sweeps clockwise from the bottom point (r, height) to the left point (0,
            // height - r), closing the wedge at the bottom-left corner.
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height),
                    90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc sweeps clockwise from the right point (width, height - r) to the bottom
            // point (width - r, height).
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2,
                    width, height), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}

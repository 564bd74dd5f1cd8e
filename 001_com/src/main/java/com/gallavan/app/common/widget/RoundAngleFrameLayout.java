/*
 * A FrameLayout whose children are clipped to rounded corners, each with its own radius.
 * dispatchDraw draws the children into an offscreen layer. For every corner with a positive radius
 * it then paints the wedge between the corner and its arc with a DST_OUT paint, which erases those
 * pixels, and restoring the canvas composites the result. The radii come from XML attributes or
 * from setRadius and setCornerRadii.
 */
package com.gallavan.app.common.widget;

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
import android.view.View;
import android.widget.FrameLayout;

import com.gallavan.app.R;

/**
 * 四个角可分别设置半径的圆角 FrameLayout
 */
public class RoundAngleFrameLayout extends FrameLayout {

    /**
     * A radius of 0 means a square corner. All four stay 0 when the view is built without
     * attributes and no setter is called.
     */
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * This is read only in the constructor, as the fallback for the four corner attributes;
     * drawing uses only the per-corner values.
     */
    private float radius;
    private Paint clearPaint;
    private Paint layerPaint;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // 属性下标：0 左下, 1 右下, 2 统一半径, 3 左上, 4 右上
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Example: setting only the uniform radius to 8dp gives all four corners 8dp, while
            // also setting top-left to 4dp gives 4dp there and 8dp elsewhere.
            radius = typedArray.getDimension(2, 0);
            topLeftRadius = typedArray.getDimension(3, radius);
            topRightRadius = typedArray.getDimension(4, radius);
            bottomLeftRadius = typedArray.getDimension(0, radius);
            bottomRightRadius = typedArray.getDimension(1, radius);
            // The TypedArray goes back to the framework once the values are read, so it must not
            // be used after this.
            typedArray.recycle();
        }

        clearPaint = new Paint();
        // With DST_OUT only the paint's alpha counts, and the destination becomes dst × (1 − src
        // alpha). An opaque color therefore erases the covered pixels completely.
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // A null xfermode composites the layer normally when dispatchDraw restores the canvas.
        layerPaint.setXfermode(null);

        // The whole view is rendered through a software layer, which the saveLayer and erasing in
        // dispatchDraw draw into.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // The single radius is applied to all four corners, and setCornerRadii then redraws.
        setCornerRadii(radius, radius, radius, radius);
    }

    public void setCornerRadii(float topLeftRadius, float topRightRadius,
                               float bottomLeftRadius, float bottomRightRadius) {
        this.radius = 0;

        this.topRightRadius = topRightRadius;
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;

        // Only drawing changes, because the radii do not affect size, so a redraw is enough and no
        // relayout is requested.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes DST_OUT erase only this view's pixels rather than whatever
        // lies behind it in the window.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The corners are erased after the children are drawn. Erasing first would let the
        // children paint over the cut-outs.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // Restoring merges the clipped layer back onto the real canvas.
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // A radius of 0 or less leaves this corner square.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // Example with r = 20: the path runs (0,20) → (0,0) → (20,0), then follows the quarter
            // circle centred at (20,20) from its top point back to its left point. The enclosed
            // wedge is erased.
            path.arcTo(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), -90, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The box spans x from width − 2r to width, so the arc is centred at (width − r, r)
            // and runs from its right point back to its top point.
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, 2 * topRightRadius), 0, -90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // The arc is centred at (r, height − r) and runs from its bottom point (90°) to its
            // left point (180°).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, 2 * bottomLeftRadius, height), 90, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc is centred at (width − r, height − r) and runs from its right point (0°) to
            // its bottom point (90°), closing the wedge at the bottom-right corner.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, clearPaint);
        }
    }
}

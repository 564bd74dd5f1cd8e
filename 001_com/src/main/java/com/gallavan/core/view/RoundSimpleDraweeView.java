/*
 * Clips a Fresco SimpleDraweeView to a rectangle with independently rounded corners. Radii are
 * read from XML, where a positive rsd_radius overrides all four corner attributes, or set all at
 * once through setRadius. onDraw turns them into a rounded-rect path and clips the canvas before
 * the image is drawn.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wg.module_core.R;

public class RoundSimpleDraweeView extends SimpleDraweeView {

    private static final String TAG = RoundSimpleDraweeView.class.getSimpleName();

    private int radius = 0;
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;

    public RoundSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniAttrs(context, attrs);
    }

    public RoundSimpleDraweeView(Context context) {
        this(context, null);
    }

    public RoundSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void iniAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundSimpleDraweeView);
        // -1 marks the absence of a shared radius so the per-corner attributes stay in effect;
        // only a value above 0 replaces them.
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_rsd_radius, -1);
        leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_rsd_radiusTopLeft,
                getResources().getDimensionPixelSize(R.dimen.qb_px_0));
        rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_rsd_radiusTopRight,
                getResources().getDimensionPixelSize(R.dimen.qb_px_0));
        leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_rsd_radiusBottomLeft,
                getResources().getDimensionPixelSize(R.dimen.qb_px_0));
        rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.RoundSimpleDraweeView_rsd_radiusBottomRight,
                getResources().getDimensionPixelSize(R.dimen.qb_px_0));
        if (radius > 0) {
            leftTopRadius = radius;
            rightTopRadius = radius;
            leftBottomRadius = radius;
            rightBottomRadius = radius;
        }
        typedArray.recycle();
    }

    /**
     * Sets all four corners to the same value and redraws, discarding any earlier per-corner
     * values.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        leftTopRadius = radius;
        rightTopRadius = radius;
        leftBottomRadius = radius;
        rightBottomRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int topLeftDis = leftTopRadius;//左上角
        int topRightDis = rightTopRadius;//右上角
        int bottomRightDis = rightBottomRadius;//右下角
        int bottomLeftDis = leftBottomRadius;//左下角
        // addRoundRect expects top-left, top-right, bottom-right, bottom-left
        float[] radius = new float[]{topLeftDis, topLeftDis, topRightDis, topRightDis,
                bottomRightDis, bottomRightDis, bottomLeftDis, bottomLeftDis};
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, Path.Direction.CW);
        // The clip must be applied before super.onDraw; otherwise the image would be painted with
        // square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

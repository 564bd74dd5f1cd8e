/*
 * Fills a rounded rectangle the size of the view with a translucent overlay colour and, when the
 * border width is above zero, strokes the same path with the border colour. Corner radii come from
 * XML attributes or setCornerRadius, and each draw rebuilds the path from the current size.
 */
package com.gallavan.core.view.blurview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wg.module_core.R;

/**
 * A frosted panel: a rounded shape filled with a translucent overlay colour and an optional border,
 * drawn over what lies behind it.
 */
public class ShapeBlurView extends View {

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An x and a y radius per corner, ordered top-left, top-right, bottom-right, bottom-left, as
     * Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public ShapeBlurView(Context context) {
        this(context, null);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeBlurView);
        float radius = a.getDimension(R.styleable.ShapeBlurView_blur_corner_radius, 0);
        // Each corner falls back to blur_corner_radius, so a single attribute rounds all four
        // corners alike.
        setCornerRadius(a.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_top_left, radius),
                a.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_top_right, radius),
                a.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_bottom_right, radius),
                a.getDimension(R.styleable.ShapeBlurView_blur_corner_radius_bottom_left, radius));
        // Default is white at alpha 0xAA, 170 of 255, so about two thirds opaque.
        fill.setColor(a.getColor(R.styleable.ShapeBlurView_blur_overlay_color, Color.argb(0xAA, 0xFF, 0xFF, 0xFF)));
        border.setStyle(Paint.Style.STROKE);
        // Defaults to 0, which onDraw treats as no border.
        border.setStrokeWidth(a.getDimension(R.styleable.ShapeBlurView_blur_border_width, 0));
        border.setColor(a.getColor(R.styleable.ShapeBlurView_blur_border_color, Color.TRANSPARENT));
        a.recycle();
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // x and y radii are equal, giving circular corners; invalidate redraws with the new shape.
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, fill);
        // A stroke of width 0 is a one-pixel hairline on Android, so the border is skipped instead
        // of drawn.
        if (border.getStrokeWidth() > 0) {
            canvas.drawPath(path, border);
        }
    }
}

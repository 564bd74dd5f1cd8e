/*
 * Paints a rounded block the size of the view: the colour and corner radii are read once from XML
 * attributes, and each draw builds a rounded path from the current width and height and fills it.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.wg.module_core.R;

/**
 * A grey block that stands where content will be while it loads: placeholder_color filled with
 * placeholder_radius (or per-corner radii) rounded corners.
 */
public class PlaceholderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Eight floats, an x and a y radius for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] radii = new float[8];

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderView);
        paint.setColor(ta.getColor(R.styleable.PlaceholderView_placeholder_color,
                ContextCompat.getColor(context, R.color.placeholder_background_color)));
        float radius = ta.getDimension(R.styleable.PlaceholderView_placeholder_radius, 0);
        // Each corner falls back to placeholder_radius, so radius 8dp with topLeftRadius 0 rounds
        // only the other three corners.
        float topLeft = ta.getDimension(R.styleable.PlaceholderView_placeholder_topLeftRadius, radius);
        float topRight = ta.getDimension(R.styleable.PlaceholderView_placeholder_topRightRadius, radius);
        float bottomRight = ta.getDimension(R.styleable.PlaceholderView_placeholder_bottomRightRadius, radius);
        float bottomLeft = ta.getDimension(R.styleable.PlaceholderView_placeholder_bottomLeftRadius, radius);
        // The TypedArray must be recycled once every attribute has been read.
        ta.recycle();
        float[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        // Each corner's x and y radius get the same value, so corners are circular arcs.
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt from the current size on every draw, so a resize needs no extra
        // code.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}

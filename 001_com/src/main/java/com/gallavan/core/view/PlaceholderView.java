package com.gallavan.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.wg.module_core.R;

/**
 * A block of one colour with rounded corners that stands in for content not loaded yet; every
 * corner takes placeholder_radius unless its own radius is given.
 */
public class PlaceholderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] radii = new float[8];

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderView, defStyleAttr, 0);
        paint.setColor(a.getColor(R.styleable.PlaceholderView_placeholder_color, 0xFFF2F2F2));
        float radius = a.getDimension(R.styleable.PlaceholderView_placeholder_radius, 0);
        float[] corners = {
                a.getDimension(R.styleable.PlaceholderView_placeholder_topLeftRadius, radius),
                a.getDimension(R.styleable.PlaceholderView_placeholder_topRightRadius, radius),
                a.getDimension(R.styleable.PlaceholderView_placeholder_bottomRightRadius, radius),
                a.getDimension(R.styleable.PlaceholderView_placeholder_bottomLeftRadius, radius)};
        a.recycle();
        for (int i = 0; i < corners.length; i++) {
            radii[2 * i] = corners[i];
            radii[2 * i + 1] = corners[i];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}

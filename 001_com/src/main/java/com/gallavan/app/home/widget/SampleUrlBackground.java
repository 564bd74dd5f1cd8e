/*
 * Draws the view's normal content, then dims it with a translucent black fill. It cuts a circular
 * transparent hole near the top-left and outlines the hole with a white dashed ring a little
 * larger than it. The hole's place comes from the status bar height plus fixed dimension
 * resources, so it sits at a set offset from the screen's top-left corner.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

public class SampleUrlBackground extends View {
    public SampleUrlBackground(Context context) {
        this(context, null);
    }

    public SampleUrlBackground(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleUrlBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The software layer gives the view its own offscreen buffer, so the CLEAR draw below
        // erases pixels to transparent instead of painting black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Dim the view and punch a transparent hole, then outline it with a dashed ring
        canvas.drawColor(Color.parseColor("#66000000"));
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // r is half the qb_px_82 size, so the hole's diameter equals that dimension.
        int r = getResources().getDimensionPixelSize(R.dimen.qb_px_82) / 2;
        // Adding r to the qb_px_10 offset puts the circle's left edge at that offset; the int cast
        // drops any fraction of the dimension.
        float cx = (int) (getResources().getDimension(R.dimen.qb_px_10) + r);
        // The top edge sits below the status bar by qb_px_20 plus two qb_px_44 heights, and adding
        // r turns that edge into the centre.
        float cy = LayoutUtils.statusBarHeight(getContext()) + getResources().getDimensionPixelSize(R.dimen.qb_px_20) + getResources().getDimensionPixelSize(R.dimen.qb_px_44) * 2 + r;
        canvas.drawCircle(cx, cy, r, paint);

        paint.setXfermode(null);

        // A fresh anti-aliased paint draws the ring, so nothing carries over from the clearing
        // paint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_0p5));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // The ring radius grows by qb_px_4, leaving a gap between the hole and the ring. Dashes
        // are qb_px_4 long with qb_px_2 gaps, repeating.
        r += getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        float dash1 = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        float dash2 = getResources().getDimensionPixelSize(R.dimen.qb_px_2);
        paint.setPathEffect(new DashPathEffect(new float[]{dash1, dash2, dash1, dash2}, 0));
        canvas.drawCircle(cx, cy, r, paint);

        Rect rect = new Rect();
        rect.left = 0;
        rect.right = getWidth();
        rect.top = 0;
        rect.bottom = getHeight();
    }

}

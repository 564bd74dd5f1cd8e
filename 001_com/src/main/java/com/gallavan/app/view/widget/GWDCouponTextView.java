/*
 * A TextView that first draws its normal content and then paints a small white half-circle notch,
 * centred vertically, on each side edge, which gives a coupon-like cut-out.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.gallavan.app.tool.GWDLog;
import com.gallavan.app.tool.GWDUI;

public class GWDCouponTextView extends TextView {
    private Paint mPaint;

    public GWDCouponTextView(Context context) {
        super(context);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

        mPaint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GWDLog.i("GWDCouponTextView", "onDraw: " + canvas.getHeight());
        super.onDraw(canvas);

        // The bounding box is a circle 5 tall centred on x = 0. Sweeping 180 degrees clockwise
        // from -90 (top) through 0 (right) draws only the half that lies inside the view.
        RectF arcLeft = new RectF(-GWDUI.dpToPx(getContext(), 2.5f),
                (canvas.getHeight() - GWDUI.dpToPx(getContext(), 5)) / 2,
                GWDUI.dpToPx(getContext(), 2.5f),
                (canvas.getHeight() + GWDUI.dpToPx(getContext(), 5)) / 2);
        canvas.drawArc(arcLeft, -90, 180, true, mPaint);

        // Mirrored on the right edge: the circle is centred on x = width, and sweeping from 90
        // (bottom) through 180 (left) keeps the inner half.
        RectF arcRight = new RectF(canvas.getWidth() - GWDUI.dpToPx(getContext(), 2.5f),
                (canvas.getHeight() - GWDUI.dpToPx(getContext(), 5)) / 2,
                canvas.getWidth() + GWDUI.dpToPx(getContext(), 2.5f),
                (canvas.getHeight() + GWDUI.dpToPx(getContext(), 5)) / 2);
        canvas.drawArc(arcRight, 90, 180, true, mPaint);
    }
}

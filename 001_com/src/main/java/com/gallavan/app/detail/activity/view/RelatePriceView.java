/*
 * Text view that draws a tag-shaped background under its text in three passes: it fills the shape,
 * strokes the slanted left edge with a thin line, and strokes a thicker top border. After that,
 * super.draw puts the text on top. createPath supplies the left edge that both the fill and the
 * thin stroke start from.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public class RelatePriceView extends GWDTextView {

    public RelatePriceView(Context context) {
        this(context, null);
    }

    public RelatePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {

        float cornerW = getResources().getDimensionPixelSize(R.dimen.qb_px_20);

        int width = getWidth();
        int height = getHeight();

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#FFF2F2"));

        // Fill outline: the left edge from createPath, across to the top-right corner, down the
        // right side to cornerW / 2 above the bottom, a quarter arc of a cornerW square for the
        // bottom-right corner, then back along the bottom.
        Path bgPath = createPath(width, height);
        bgPath.lineTo(width, 0);
        bgPath.lineTo(width, height - cornerW / 2);
        bgPath.addArc(new RectF(width - cornerW, height - cornerW, width, height), 0, 90);
        bgPath.lineTo(0, height);

        canvas.drawPath(bgPath, bgPaint);

        // A fresh path holding only the left edge, so the thin border outlines that edge and not
        // the whole shape.
        Path sPath = createPath(width, height);

        // Copying the fill paint keeps its anti-aliasing; only the style, color and width change.
        Paint sPaint = new Paint(bgPaint);
        sPaint.setStyle(Paint.Style.STROKE);
        sPaint.setColor(Color.parseColor("#FFD1D1"));
        sPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_1));

        canvas.drawPath(sPath, sPaint);

        Path tPath = new Path();
        // The top border starts at qb_px_5 + qb_px_5 + 2, which lies before the left curve ends at
        // v + 2r, so the two overlap with no gap; if qb_px_5 were 10 px, the curve would end at x
        // 30 and this line would start at x 22.
        tPath.moveTo(getResources().getDimensionPixelSize(R.dimen.qb_px_5) + getResources().getDimensionPixelSize(R.dimen.qb_px_5) + 2, 0);
        tPath.lineTo(width, 0);

        sPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.qb_px_2));
        canvas.drawPath(tPath, sPaint);

        super.draw(canvas);
    }

    /**
     * Goes from the bottom-left corner straight up to (v, r), then follows a quadratic curve with
     * control point (r / 2 + v, 0) that flattens onto the top at (v + 2r, 0); with v = r = 10 that
     * is (0, h) to (10, 10), then through (15, 0) to (30, 0), where r / 2 uses integer division.
     */
    private Path createPath(int width, int height) {
        Path path = new Path();
        path.moveTo(0, height);
        int v = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        int r = getResources().getDimensionPixelSize(R.dimen.qb_px_5);
        path.lineTo(v, r);
        path.quadTo(r / 2 + v, 0, v + r * 2, 0);
        return path;
    }
}

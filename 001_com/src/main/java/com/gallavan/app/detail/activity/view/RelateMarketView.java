/*
 * Text view that paints its own background shape under the text: a vertical gradient fill with a
 * rounded top-left corner, a right edge slanting inwards and a small rounded bottom-right corner.
 * draw fills the path first and then calls super.draw, so the text is drawn on top of the shape.
 */
package com.gallavan.app.detail.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public class RelateMarketView extends GWDTextView {
    public RelateMarketView(Context context) {
        this(context, null);
    }

    public RelateMarketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelateMarketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // cornerW sizes both corners: the top-left arc uses a full cornerW square, and the
        // bottom-right arc uses a square half that size.
        float cornerW = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        int width = getWidth();
        int height = getHeight();
        RectF rect = new RectF(0, 0, cornerW, cornerW);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        Shader shader = new LinearGradient(0, 0, 0, height, Color.parseColor("#FFE5E5"), Color.parseColor("#FCF1F1"), Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStrokeWidth(4);
        // 设置结合样式，使路径在拐角处平滑
        paint.setStrokeJoin(Paint.Join.ROUND);
        // 设置笔触末端样式，使路径末端平滑
        paint.setStrokeCap(Paint.Cap.ROUND);

        Path path = new Path();
        path.moveTo(0, cornerW / 2);
        // Starting at -180 and sweeping 90 degrees traces the top-left quarter of the oval, from
        // (0, cornerW / 2) to (cornerW / 2, 0).
        path.addArc(rect, -180, 90);
        path.lineTo(width,0);
        // The right edge moves in by qb_px_5 as it descends, stopping a quarter of cornerW above
        // the bottom.
        path.lineTo(width - getResources().getDimensionPixelSize(R.dimen.qb_px_5), height - cornerW / 4);
        // This oval ends at x = width - qb_px_5; the 0 to 90 degree arc runs from its right middle
        // to its bottom middle, rounding the bottom-right corner.
        path.addArc(new RectF(width - getResources().getDimensionPixelSize(R.dimen.qb_px_5) - cornerW / 2, height - cornerW / 2, width - getResources().getDimensionPixelSize(R.dimen.qb_px_5), height), 0, 90);
        path.lineTo(0, height);
        path.lineTo(0, cornerW / 4);

        // The FILL style closes each open contour on its own, so the path needs no close call.
        canvas.drawPath(path, paint);
        super.draw(canvas);
    }
}

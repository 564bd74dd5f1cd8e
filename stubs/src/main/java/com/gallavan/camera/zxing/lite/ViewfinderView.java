/* Stand-in: ZXingLite's viewfinder (the scanning library the app vendored under this package; no registry serves
 * it): a dimmed screen with a clear square scan frame and the tip text below it. It is the core copy's viewfinder
 * too (both CaptureFragments inflate the one zxl_capture layout). */
package com.gallavan.camera.zxing.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ViewfinderView extends com.king.view.viewfinderview.ViewfinderView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String tips;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows text under the frame; null clears it. */
    public void setTips(String tips) {
        this.tips = tips;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2, top = (h - side) / 2;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top + side, w, h, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, w, top + side, paint);
        if (tips != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(tips, w / 2f, top + side + paint.getTextSize() * 2, paint);
        }
    }
}

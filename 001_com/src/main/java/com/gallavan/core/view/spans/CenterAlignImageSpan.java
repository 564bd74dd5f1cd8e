/*
 * An ImageSpan that centres its drawable on the midpoint of the text's ascent and descent and
 * reserves extra horizontal space beside it.
 */
package com.gallavan.core.view.spans;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.Log;

import com.gallavan.core.AppManager;

public class CenterAlignImageSpan extends ImageSpan {
    private int leftMargin, rightMargin;
    private static final String TAG = "CenterAlignImageSpan";
    //垂直居中
    public CenterAlignImageSpan(int drawable) {
        this(drawable, 0, 0);
    }

    //垂直居中，带左右边距
    public CenterAlignImageSpan(Drawable drawable, int rightMargin, int leftMargin) {
        super(drawable);
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
    }

    public CenterAlignImageSpan(int drawable, int rightMargin, int leftMargin) {
        super(AppManager.shared().sharedContext(), drawable);
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // The width is the drawable's bounds plus both margins; fm is left untouched, so the image
        // never changes the line height.
        return rect.width() + rightMargin + leftMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fi = paint.getFontMetricsInt();
        // This is the midpoint between ascent and descent around baseline y, minus half the
        // drawable's height. For example, y=100, ascent=-40, descent=10 and bottom=30 give
        // 85-15=70. Both halves use integer division.
        float transY = (y+y+fi.descent+ fi.ascent)/2 - b.getBounds().bottom / 2;
        Log.d(TAG, "draw: "+transY+",y="+y+",bottom:"+ b.getBounds().bottom+"，"+top+","+bottom+",descent="+fi.descent+",ascent="+fi.ascent);
        canvas.save();
        // The image starts rightMargin after x, and the 2 lifts it slightly; save and restore keep
        // this translation from affecting later drawing.
        canvas.translate(x + rightMargin, transY-2);
        b.draw(canvas);
        canvas.restore();
    }
}

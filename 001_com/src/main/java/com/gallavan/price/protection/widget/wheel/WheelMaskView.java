/*
 * Draws two horizontal lines that frame the centre row of a wheel picker. Callers pass the visible
 * row count and the row height to updateMask, which works out the y positions of both lines and
 * redraws. onDraw then strokes both lines across the full view width in the configured colour.
 */
package com.gallavan.price.protection.widget.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.gallavan.price.protection.R;

/**
 * 滚轮选择器遮罩
 */
public class WheelMaskView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Y positions of the two marker lines in pixels; zero means no lines are drawn.
     */
    private int top=0;
    private int bottom=0;
    /**
     * Semi-transparent default colour, replaced by the wheelMaskLineColor attribute or by
     * setLineColor.
     */
    private int lineColor = 0x8F0000FF;
    public WheelMaskView(Context context) {
        super(context);
        initAttr(context,null,0);
    }

    public WheelMaskView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttr(context,attributeSet,0);
    }

    public WheelMaskView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttr(context,attributeSet,defStyleAttr);
    }

    /**
     * Reads the line colour from XML attributes, with the same default as the field, and sets up a
     * one-pixel stroke.
     */
    public void initAttr(Context context, AttributeSet attributeSet,int defStyle){
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.WheelMaskView,defStyle,0);
        lineColor = typedArray.getColor(R.styleable.WheelMaskView_wheelMaskLineColor, 0x8F0000FF);
        typedArray.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
    }

    public void updateMask(int count, int itemHeight){
        if (count > 0) {
            // Integer division picks the middle row: with count 5 and itemHeight 40, top is 80 and
            // bottom is 120.
            top = (count / 2) * itemHeight;
            bottom = top + itemHeight;
        }else {
            top=0;
            bottom = 0;
        }
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both bounds must be positive, so a count of 1 gives a top of 0 and no lines are drawn.
        if (top > 0 && bottom > 0) {
            paint.setColor(lineColor);
            canvas.drawLine(0, top, getWidth(), top, paint);
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
    }
}

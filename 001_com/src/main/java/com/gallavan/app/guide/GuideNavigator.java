/*
 * Draws a centred row of dots for a pager indicator and repaints when the selected page or the
 * data changes. Set the count and colours through the setters before drawing. Only page selection
 * moves the highlight; scrolling leaves it where it is.
 */
package com.gallavan.app.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * The guide's page dots: one circle per page, the current page's in the selected colour.
 */
public class GuideNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private int normalCircleColor = 0xFFE3E3E3;
    private int selectedCircleColor = 0xFF2AC0AF;
    private int currentIndex;

    public GuideNavigator(Context context) {
        super(context);
        // Radius 3dp and gap 8dp, in pixels; at density 2 that is 6px and 16px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Total row width, used to centre the row: 3 dots at density 2 give 3*12 + 2*16 = 68px.
        // With zero dots, max(0, ...) keeps the width at 0 and nothing is drawn.
        float width = circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
        // Centre of the first dot: in a 200px-wide view the example starts at (200-68)/2+6 = 72,
        // then steps to 100 and 128.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Index 0 counts as selected until the first call.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}

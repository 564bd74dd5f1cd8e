/*
 * Stacks a WheelView under a WheelMaskView in a FrameLayout and forwards the IWheelViewSetting
 * calls it implements to the wheel. Calls that change the row count or row height (show count,
 * vertical space, text size) also recompute the mask from the wheel's show count and item height,
 * so the frame lines stay on the middle row. Colour, offset, rotation, listener and selection
 * calls go to the wheel alone.
 */
package com.gallavan.price.protection.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A WheelView under its WheelMaskView, the two lines that frame the selected row.
 */
public class WheelItemView extends FrameLayout implements IWheelViewSetting {

    private final WheelView wheelView;
    private final WheelMaskView wheelMaskView;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both children are built from the same attribute set, so the wheel takes its show count,
        // text size and spacing from the layout this view is declared in.
        wheelView = new WheelView(context, attrs, defStyleAttr);
        wheelMaskView = new WheelMaskView(context, attrs, defStyleAttr);
        // Adding the mask second draws it over the wheel. The wheel is wrap-content tall, so it
        // measures to its own show count times item height, while the mask fills the frame.
        addView(wheelView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(wheelMaskView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gives the mask its first geometry from the attribute values the wheel has just read.
        updateMask();
    }

    public WheelView getWheelView() {
        return wheelView;
    }

    private void updateMask() {
        // Item height is the text size plus vertical space. For example, 5 rows of 40 + 24 = 64 px
        // give the mask a 320 px band with its middle row at 128–192.
        wheelMaskView.updateMask(wheelView.getShowCount(), wheelView.getItemHeight());
    }

    @Override
    public void setItems(IWheel[] items) {
        wheelView.setItems(items);
    }

    @Override
    public void setShowCount(int showCount) {
        wheelView.setShowCount(showCount);
        updateMask();
    }

    @Override
    public void setItemVerticalSpace(int space) {
        wheelView.setItemVerticalSpace(space);
        updateMask();
    }

    @Override
    public void setTextSize(float textSize) {
        wheelView.setTextSize(textSize);
        updateMask();
    }

    @Override
    public void setTextColor(int textColor) {
        // Colour, offset and rotation do not change row size, so these setters leave the mask as
        // it is.
        wheelView.setTextColor(textColor);
    }

    @Override
    public void setTotalOffsetX(int offsetX) {
        wheelView.setTotalOffsetX(offsetX);
    }

    @Override
    public void setWheelRotationX(float degree) {
        wheelView.setWheelRotationX(degree);
    }

    @Override
    public void setOnSelectedListener(WheelView.OnSelectedListener onSelectedListener) {
        wheelView.setOnSelectedListener(onSelectedListener);
    }

    @Override
    public void setSelectedIndex(int index) {
        wheelView.setSelectedIndex(index);
    }

    @Override
    public int getSelectedIndex() {
        return wheelView.getSelectedIndex();
    }

    @Override
    public void setSelectedIndex(int index, boolean animation) {
        wheelView.setSelectedIndex(index, animation);
    }

    @Override
    public boolean isScrolling() {
        return wheelView.isScrolling();
    }
}

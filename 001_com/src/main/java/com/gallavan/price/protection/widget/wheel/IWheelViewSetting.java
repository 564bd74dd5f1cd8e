/*
 * Configuration and selection contract for a wheel picker view, covering its item array, layout
 * and text styling, rotation, and selected index with a change listener.
 */
package com.gallavan.price.protection.widget.wheel;

public interface IWheelViewSetting {
    void setItems(IWheel[] items);
    void setShowCount(int showCount);
    void setItemVerticalSpace(int space);
    void setTextSize(float textSize);
    void setTextColor(int textColor);
    void setTotalOffsetX(int offsetX);
    void setWheelRotationX(float degree);
    void setOnSelectedListener(WheelView.OnSelectedListener onSelectedListener);
    void setSelectedIndex(int index);
    int getSelectedIndex();
    /**
     * Overload of setSelectedIndex that lets the caller choose whether the change animates.
     */
    void setSelectedIndex(int index, boolean animation);
    boolean isScrolling();
}

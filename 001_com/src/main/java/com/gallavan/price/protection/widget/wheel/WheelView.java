/*
 * Draws the items as text rows getItemHeight() apart, shifted up by offset, so item i sits at the
 * vertical center when offset equals i times the item height. Dragging changes offset directly,
 * clamped to the first and last item. On release or cancel, setSelectedIndex rounds offset to the
 * nearest item and a Scroller animates offset there, with computeScroll copying the scroller's
 * position into offset each frame. selectedIndex changes only in setSelectedIndex, which also
 * notifies the listener, and in setItems, which resets it to 0.
 */
package com.gallavan.price.protection.widget.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.gallavan.price.protection.R;

/**
 * 滚轮选择器: shows showCount rows of items with the selected one in the middle; dragging moves
 * the items, and on release the wheel settles on the nearest item and reports it.
 */
public class WheelView extends View implements IWheelViewSetting {

    /**
     * Called from every setSelectedIndex call, so it fires after each drag settles and on each
     * programmatic selection, even when the index did not change.
     */
    public interface OnSelectedListener {
        void onSelected(Context context, int index);
    }

    /**
     * Center alignment makes the x given to drawText the middle of the row.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private IWheel[] items;
    private int showCount = 5;
    /**
     * Pixels added to textSize to make one row; with the defaults a row is 40 + 24 = 64 px.
     */
    private int itemVerticalSpace = 24;
    private float textSize = 40;
    private int textColor = 0xFF333333;
    private int unSelectColor = 0xFF999999;
    private int totalOffsetX;
    private float rotationX;
    private int selectedIndex;
    /** How far the items are scrolled, in pixels; selectedIndex * itemHeight when settled. */
    private int offset;
    /**
     * Y of the previous touch event; each move shifts offset by the distance since then.
     */
    private float lastY;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; isScrolling counts it as scrolling.
     */
    private boolean dragging;
    private OnSelectedListener onSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        // Each attribute falls back to the field default when the layout does not set it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelView, defStyleAttr, 0);
        showCount = a.getInt(R.styleable.WheelView_wheelShowCount, showCount);
        itemVerticalSpace = a.getDimensionPixelSize(R.styleable.WheelView_wheelItemVerticalSpace, itemVerticalSpace);
        textSize = a.getDimension(R.styleable.WheelView_wheelTextSize, textSize);
        textColor = a.getColor(R.styleable.WheelView_wheelTextColor, textColor);
        unSelectColor = a.getColor(R.styleable.WheelView_wheelTextUnSelectColor, unSelectColor);
        totalOffsetX = a.getDimensionPixelSize(R.styleable.WheelView_wheelTotalOffsetX, 0);
        rotationX = a.getFloat(R.styleable.WheelView_wheelRotationX, 0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getItemHeight() {
        // textSize is truncated before the space is added, so 40.7 + 24 gives 64.
        return (int) textSize + itemVerticalSpace;
    }

    public int getShowCount() {
        return showCount;
    }

    @Override
    public void setItems(IWheel[] items) {
        this.items = items;
        scroller.forceFinished(true);
        // Switching items jumps back to the first one without calling the listener.
        selectedIndex = 0;
        offset = 0;
        invalidate();
    }

    @Override
    public void setShowCount(int showCount) {
        this.showCount = showCount;
        // Show count, spacing and text size all feed the measured height, so a new layout pass is
        // needed, not just a redraw.
        requestLayout();
    }

    @Override
    public void setItemVerticalSpace(int space) {
        this.itemVerticalSpace = space;
        requestLayout();
    }

    @Override
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        requestLayout();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    @Override
    public void setTotalOffsetX(int offsetX) {
        this.totalOffsetX = offsetX;
        invalidate();
    }

    @Override
    public void setWheelRotationX(float degree) {
        this.rotationX = degree;
        invalidate();
    }

    @Override
    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the item (clamped to the items there are) and tells the listener, as a settled scroll does. */
    @Override
    public void setSelectedIndex(int index, boolean animation) {
        // With no items there is nothing to select, and the listener is not called.
        if (items == null || items.length == 0) {
            return;
        }
        // The index is clamped to the items. With 10 items, 12 becomes 9 and -1 becomes 0.
        int target = Math.max(0, Math.min(items.length - 1, index));
        scroller.forceFinished(true);
        // Animates only once the view is laid out; before that it jumps. For example, with offset
        // 150, item height 64 and target 2, the scroll covers 128 - 150 = -22 px.
        if (animation && isLaidOut()) {
            scroller.startScroll(0, offset, 0, target * getItemHeight() - offset);
        } else {
            offset = target * getItemHeight();
        }
        // Set at once, so getSelectedIndex returns the target while the animation is still
        // running.
        selectedIndex = target;
        invalidate();
        if (onSelectedListener != null) {
            onSelectedListener.onSelected(getContext(), target);
        }
    }

    @Override
    public boolean isScrolling() {
        return dragging || !scroller.isFinished();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 4 text sizes of width and showCount rows of height (5 × 64 = 320 px by
        // default); resolveSize lets the parent's spec cap or replace both.
        setMeasuredDimension(resolveSize((int) (textSize * 4), widthMeasureSpec),
                resolveSize(showCount * getItemHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        // Moves the baseline so each line of text is centered vertically on its row's y.
        float baseline = -(paint.descent() + paint.ascent()) / 2;
        // The highlight follows the item closest to the center while dragging, before
        // selectedIndex changes.
        int nearest = Math.round(offset / (float) itemHeight);
        for (int i = 0; i < items.length; i++) {
            // Row i's center. With offset 128 and item height 64, item 2 lands exactly on centerY.
            float y = centerY + i * itemHeight - offset;
            // Rows more than one row beyond the top or bottom edge are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == nearest ? textColor : unSelectColor);
            canvas.drawText(items[i].getShowText(), getWidth() / 2f + totalOffsetX, y + baseline, paint);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            // Invalidating after each step keeps frames coming until the scroller reports it is
            // finished.
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items == null || items.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a settle in progress, and dragging resumes from the current
                // offset.
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (items.length - 1) * getItemHeight();
                // Moving the finger up raises offset and brings later items to the center. offset
                // is clamped to 0..(n-1) times the item height, e.g. 0..576 for 10 rows of 64.
                offset = (int) Math.max(0, Math.min(max, offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles on the nearest row. An offset of 100 with 64 px rows gives 1.56, which
                // rounds to item 2.
                setSelectedIndex(Math.round(offset / (float) getItemHeight()), true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

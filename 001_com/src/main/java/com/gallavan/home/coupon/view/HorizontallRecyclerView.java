/*
 * A RecyclerView that reports horizontal scrollability whenever it has a horizontal
 * LinearLayoutManager. Once the finger moves, it keeps its parent from taking over the gesture.
 */
package com.gallavan.home.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontallRecyclerView extends RecyclerView {

    public HorizontallRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontallRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontallRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Returns true for both directions, even at either end of the content, so a parent that
        // checks canScrollHorizontally before taking a swipe leaves it to this view. Other layouts
        // get RecyclerView's own answer.
        if ((this.getLayoutManager() instanceof LinearLayoutManager)
                && (((LinearLayoutManager) this.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL)) {
            return true;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every move asks the parent not to intercept the rest of the gesture, and the move is
        // then passed on to super.onTouchEvent.
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // The framework clears this request at each new down event, so it has to be renewed on
            // every move.
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}

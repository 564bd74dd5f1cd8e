/*
 * A ViewPager whose touch handling, both intercepting and consuming events, can be switched off at
 * run time with setScrollable.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的 ViewPager
 */
public class GWDViewPager extends ViewPager {

    private static final String TAG = GWDViewPager.class.getSimpleName();

    private boolean mScrollable = true;

    public GWDViewPager(Context context) {
        super(context);
    }

    public GWDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean canScroll = false;
        try {
            // With mScrollable false, the && short-circuits, so super is never called and false is
            // returned; swipes then neither move pages nor get taken from the children.
            canScroll = mScrollable && super.onTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            // An IllegalArgumentException thrown by the pager's own handling is printed, and the
            // event is then reported as handled whenever scrolling is enabled.
            exception.printStackTrace();
            // 出现的潜在异常
            canScroll = mScrollable;
        }
        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean canScroll = false;
        try {
            canScroll = mScrollable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException exception) {
            // 出现的潜在异常
            exception.printStackTrace();
            canScroll = mScrollable;
        }
        return canScroll;
    }

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }
}

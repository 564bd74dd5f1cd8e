/*
 * Extends ViewPager with one flag that turns off swipe paging and another that decides whether
 * setCurrentItem(int) animates. Both are plain fields, read on every touch or page change.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GWDViewPager extends ViewPager {

    private static final String TAG = "GWDViewPager";
    private boolean mScrollable = true;
    private boolean scrollWithAnim = true;

    public GWDViewPager(Context context) {
        super(context);
    }


    public GWDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollWithAnim(boolean scrollWithAnim) {
        this.scrollWithAnim = scrollWithAnim;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // When paging is off, super is never called and false is returned, so the pager
            // neither consumes the event nor starts a drag.
            return mScrollable && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // This line is reached only when super threw, which means mScrollable was true, so the
        // event is reported as handled.
        return mScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return mScrollable && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return mScrollable;
    }

    public void setScrollable(boolean mScrollable) {
        this.mScrollable = mScrollable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every one-argument page change follows scrollWithAnim. With it set to false, the page
        // switches without the slide animation.
        super.setCurrentItem(item, scrollWithAnim);
    }
}

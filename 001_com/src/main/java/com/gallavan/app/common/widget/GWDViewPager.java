/*
 * Keeps ViewPager paging, but one flag can switch off swipe gestures and another chooses whether
 * setCurrentItem animates. Pointer errors from the base touch handling are caught and logged
 * instead of crashing.
 */
package com.gallavan.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class GWDViewPager extends ViewPager {
    /**
     * When false, both touch methods return false without calling the base class, so swipes
     * neither take touches from children nor move pages.
     */
    private boolean scrollable = true;
    private boolean scrollWithAnim = true;

    public GWDViewPager(@NonNull Context context) {
        super(context);
    }

    public GWDViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ViewPager's pointer handling may throw IllegalArgumentException for an invalid pointer index
        try {
            return scrollable && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // On the caught error, the event is reported as handled whenever swiping is enabled.
            return scrollable;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return scrollable && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return scrollable;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument overload reads the flag; calling setCurrentItem(item, smooth)
        // directly ignores it.
        super.setCurrentItem(item, scrollWithAnim);
    }

    /**
     * 设置页面切换的时候是否使用动画
     */
    public void setScrollWithAnim(boolean scrollWithAnim) {
        this.scrollWithAnim = scrollWithAnim;
    }

    /**
     * 设置ViewPager是否可以手势滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}

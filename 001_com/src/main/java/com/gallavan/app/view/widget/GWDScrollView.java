/*
 * A ScrollView whose scrolling can be switched off at runtime. While mScrollable is false, both
 * touch entry points return false without calling ScrollView's handlers, so the view neither
 * scrolls nor intercepts touches meant for its children. Every event is logged through GWDLog.
 */
package com.gallavan.app.view.widget;

import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.gallavan.app.tool.GWDLog;

public class GWDScrollView extends ScrollView {
    private static final String TAG = "GWDScrollView";
    /**
     * Starts true, so the view behaves as a plain ScrollView until setScrollingEnabled(false) is
     * called.
     */
    private boolean mScrollable = true;

    public GWDScrollView(Context context) {
        super(context);
    }

    public GWDScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GWDScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GWDScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollingEnabled(boolean enabled) {
        GWDLog.i(TAG, "setScrollingEnabled: " + enabled);
        this.mScrollable = enabled;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        GWDLog.i(TAG, "onTouchEvent");
        return mScrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        GWDLog.i(TAG, "onInterceptTouchEvent");
        // Returning false leaves the gesture with the child views instead of taking it over for a
        // scroll.
        return mScrollable && super.onInterceptTouchEvent(ev);
    }
}

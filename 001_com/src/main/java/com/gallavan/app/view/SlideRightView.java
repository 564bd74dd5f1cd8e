package com.gallavan.app.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two screens in one place: the main one (first child) and a side screen (second child) that slides
 * in from the right. The side screen opens only once the data it filters has loaded.
 */
public class SlideRightView extends FrameLayout {
    private boolean slideScreenShow;
    private boolean isDataLoaded;

    public SlideRightView(Context context) {
        super(context);
    }

    public SlideRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSlideScreenShow() {
        return slideScreenShow;
    }

    public void setIsDataLoaded(boolean isDataLoaded) {
        this.isDataLoaded = isDataLoaded;
    }

    /**
     * toSlideScreen true shows the side screen, false the main one; animate is taken as a hint only.
     */
    public void snapToScreen(boolean toSlideScreen, boolean animate) {
        if (toSlideScreen && !isDataLoaded) {
            return;
        }
        slideScreenShow = toSlideScreen;
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(toSlideScreen ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.GONE);
        }
    }
}

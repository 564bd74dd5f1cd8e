/*
 * Keeps a CoordinatorLayout child directly below the first AppBarLayout and gives it exactly the
 * parent height left under it. onMeasureChild measures the child that way and caches the width
 * spec and used sizes. Because layoutDependsOn accepts any AppBarLayout, onDependentViewChanged
 * runs when the app bar changes and reuses that cache to move, re-measure and lay out the child.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Places the child directly below the AppBarLayout and gives it the remaining height.
 */
public class GWDBehavior extends CoordinatorLayout.Behavior<View> {

    private int headerBottom;
    private int parentWidthSpec;
    private int widthUsed;
    private int heightUsed;

    public GWDBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first AppBarLayout among the direct children, or -1 if there is none.
     */
    private int findAppBarIndex(CoordinatorLayout parent) {
        for (int index = 0; index < parent.getChildCount(); index++) {
            View view = parent.getChildAt(index);
            if (view instanceof AppBarLayout) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        headerBottom = dependency.getBottom();
        // setY only translates the child, so the layout call below keeps its current left and top
        // and applies the new measured size. Before any measure pass, the cached width spec and
        // used sizes are still 0.
        child.setY(headerBottom);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - dependency.getBottom(), View.MeasureSpec.EXACTLY);
        parent.onMeasureChild(child, parentWidthSpec, widthUsed, heightSpec, heightUsed);
        child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
        return true;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int index = findAppBarIndex(parent);
        if (index >= 0) {
            View dependency = parent.getChildAt(index);
            headerBottom = dependency.getBottom();
            // Example: a parent height of 1920 with the app bar bottom at 300 gives an exact child
            // height of 1620.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - headerBottom, View.MeasureSpec.EXACTLY);
            this.parentWidthSpec = parentWidthMeasureSpec;
            this.widthUsed = widthUsed;
            this.heightUsed = heightUsed;
            parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed);
            return true;
        }
        // With no app bar present, returning false leaves measuring to CoordinatorLayout.
        return false;
    }
}

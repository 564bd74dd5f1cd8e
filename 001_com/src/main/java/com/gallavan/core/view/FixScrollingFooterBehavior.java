/*
 * A scrolling-view behavior that does the usual offset below an AppBarLayout and also sets the
 * child's bottom padding to the app bar's total scroll range plus its current top. As the app bar
 * scrolls up, its top goes negative and the padding shrinks. With a range of 200 and a top of −150
 * the padding is 50, and when the top reaches −200 it is 0.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        boolean dependentChanged;

        // The first dependency seen is cached and used for every later padding calculation; the
        // cast requires it to be an AppBarLayout.
        if (this.appBarLayout == null) this.appBarLayout = (AppBarLayout) dependency;

        dependentChanged = super.onDependentViewChanged(parent, child, dependency);

        boolean shouldUpdatePadding = true;

        int bottomPadding = calculateBottomPadding(this.appBarLayout);
        // Padding is set and a layout requested only when the value differs, so scroll events that
        // leave it unchanged cause no extra layout pass.
        final boolean paddingChanged = bottomPadding != child.getPaddingBottom();
        shouldUpdatePadding = shouldUpdatePadding && paddingChanged;
        if (shouldUpdatePadding) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                    bottomPadding);
            child.requestLayout();
        }

        // True when either the base offset or the padding changed, which tells the coordinator the
        // child moved or resized.
        return dependentChanged || shouldUpdatePadding;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        int height = appBarLayout.getTotalScrollRange();
        int top = appBarLayout.getTop();
        return height + top;
    }
}

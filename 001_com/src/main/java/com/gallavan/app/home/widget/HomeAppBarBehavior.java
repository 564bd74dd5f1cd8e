/*
 * Lifts a view laid out below an AppBarLayout by a fixed pixel amount from a dimension resource,
 * so it overlaps the bar. Both overrides let the base behavior place the child first, on each
 * layout pass and on each move of the bar, and then shift it up.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.home.R;

public class HomeAppBarBehavior extends AppBarLayout.ScrollingViewBehavior {

    private int offsetPx = 0;
    public HomeAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        offsetPx = context.getResources().getDimensionPixelSize(R.dimen.qb_px_12);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        boolean ok = super.onDependentViewChanged(parent, child, dependency);
        // Applied after super, which repositions the child; shifting first would be undone.
        ViewCompat.offsetTopAndBottom(child, -offsetPx);
        return ok;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        boolean ok = super.onLayoutChild(parent, child, layoutDirection);
        ViewCompat.offsetTopAndBottom(child, -offsetPx);
        return ok;
    }
}

/*
 * Smooth-scrolls a RecyclerView's layout manager until the given row sits at the top of the list.
 */
package com.gallavan.core.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list smoothly so that a row comes to its top.
 */
public final class ScrollUtils {

    private ScrollUtils() {
    }

    public static void scrollToPosition(Context context, int position, RecyclerView.LayoutManager layoutManager) {
        // A missing context or manager, or a negative position, is ignored.
        if (context == null || layoutManager == null || position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // Snapping to start aligns the row with the top edge instead of the nearest one.
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }
}

/*
 * Sets each grid cell's offsets from its adapter position alone: the column is position %
 * spanCount, so every item is taken to fill one span, and the first spanCount positions form the
 * first row.
 */
package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid of spanCount columns: spacing between columns, vSpacing between rows. With
 * includeEdge the outer left and right edges get the spacing too; with includeVerticalEdge the
 * first row's top and every row's bottom do.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int vSpacing;
    private final boolean includeEdge;
    private final boolean includeVerticalEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, true);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int vSpacing, boolean includeEdge) {
        this(spanCount, spacing, vSpacing, includeEdge, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int vSpacing, boolean includeEdge, boolean includeVerticalEdge) {
        // At least 1, so the modulo and divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
        this.includeVerticalEdge = includeVerticalEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, keep zero offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30 the columns get left/right 30/10, 20/20 and 10/30:
            // gaps of 10+20 = 30, edges of 30, and 40 taken from every cell so all stay one width.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // With spanCount 3 and spacing 30 the columns get 0/20, 10/10 and 20/0: gaps of 30, no
            // outer edges, and 20 taken from every cell.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        if (includeVerticalEdge) {
            // Only the first row adds a top; since every row adds a bottom, rows still end up
            // vSpacing apart.
            if (position < spanCount) {
                outRect.top = vSpacing;
            }
            outRect.bottom = vSpacing;
        } else if (position >= spanCount) {
            outRect.top = vSpacing;
        }
    }
}

package com.gallavan.core.view.decorations;

/**
 * Spacing around the items of a grid, the same across and down unless given apart; with
 * includeEdge the outer edges get it too.
 */
public class GridSpacingItemDecoration extends GridSpacingItemDecorationNew {

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, false);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, spacing, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int leftRightSpacing, int topBottomSpacing, boolean includeEdge) {
        super(spanCount, leftRightSpacing, topBottomSpacing, includeEdge);
    }
}

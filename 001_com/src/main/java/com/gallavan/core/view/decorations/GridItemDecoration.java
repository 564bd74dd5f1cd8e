package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid of spanCount columns: horizontalSpacing between columns, verticalSpacing between
 * rows, and the given space on the grid's top, bottom, left and right edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int topEdge;
    private final int bottomEdge;
    private final int leftEdge;
    private final int rightEdge;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, int topEdge, int bottomEdge, int leftEdge, int rightEdge) {
        this.spanCount = Math.max(1, spanCount);
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        // Each column gets the same width: the edges and gaps are shared out evenly between columns.
        int total = leftEdge + rightEdge + horizontalSpacing * (spanCount - 1);
        int each = total / spanCount;
        outRect.left = leftEdge + column * (horizontalSpacing - each);
        outRect.right = each - outRect.left;
        outRect.top = position < spanCount ? topEdge : verticalSpacing;
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.bottom = position >= lastRowStart ? bottomEdge : 0;
    }
}

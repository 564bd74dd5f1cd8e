package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a grid of spanCount columns: horizontalSpacing between columns, verticalSpacing
 * between rows, and the given left, top, right and bottom margins around the whole grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, int left, int top, int right, int bottom) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        // Every cell gives up the same share e of the row's spacing, so all keep one width:
        // the first column starts at left, the last ends at right, neighbours are horizontalSpacing apart.
        int e = (left + right + horizontalSpacing * (spanCount - 1)) / spanCount;
        outRect.left = left + column * (horizontalSpacing - e);
        outRect.right = e - outRect.left;
        outRect.top = position < spanCount ? top : verticalSpacing;
        int lastRowStart = count - 1 - (count - 1) % spanCount;
        outRect.bottom = position >= lastRowStart ? bottom : 0;
    }
}

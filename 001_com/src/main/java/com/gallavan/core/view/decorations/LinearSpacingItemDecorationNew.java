package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal list: spacing between neighbours, firstSpacing before the first item
 * and lastSpacing after the last one.
 */
public class LinearSpacingItemDecorationNew extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int firstSpacing;
    private final int lastSpacing;

    /** Spacing between items only, none before the first or after the last. */
    public LinearSpacingItemDecorationNew(int spacing) {
        this(spacing, 0, 0);
    }

    public LinearSpacingItemDecorationNew(int spacing, int firstSpacing, int lastSpacing) {
        this.spacing = spacing;
        this.firstSpacing = firstSpacing;
        this.lastSpacing = lastSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? firstSpacing : spacing;
        outRect.right = position == count - 1 ? lastSpacing : 0;
    }
}

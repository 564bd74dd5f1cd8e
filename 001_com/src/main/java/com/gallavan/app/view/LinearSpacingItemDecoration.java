/*
 * Gives every RecyclerView item full left and right spacing. The vertical spacing is split so the
 * outer edges of the list get the full amount and each gap between two items adds up to it.
 */
package com.gallavan.app.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeftRightSpacing;
    private int mTopBottomSpacing;

    public LinearSpacingItemDecoration(int leftRight, int topBottom) {
        mLeftRightSpacing = leftRight;
        mTopBottomSpacing = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = mLeftRightSpacing;
        outRect.right = mLeftRightSpacing;

        // Inner edges take half each. With spacing 20, item 0 gets top 20 and bottom 10 and item 1
        // gets top 10, so the gap is 20. An odd 15 gives 7 + 7 = 14 by integer division.
        if (position == 0) {
            outRect.top = mTopBottomSpacing;
        } else {
            outRect.top = mTopBottomSpacing / 2;
        }

        // A list with a single item gets the full spacing at both top and bottom.
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = mTopBottomSpacing;
        } else {
            outRect.bottom = mTopBottomSpacing / 2;
        }
    }
}

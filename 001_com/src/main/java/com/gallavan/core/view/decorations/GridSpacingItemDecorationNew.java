/*
 * Computes offsets for each item of a RecyclerView grid so horizontal spacing is split evenly
 * across columns and rows get a vertical gap. The column is the adapter position modulo the span
 * count. With edges included, the outer columns get the full spacing on the outside and the first
 * row gets a top gap. Without edges, only the gaps between columns are produced, and the first row
 * gets no top offset. An optional top margin replaces the vertical spacing wherever a top offset
 * is set.
 */
package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 item 四周间距
 */
public class GridSpacingItemDecorationNew extends RecyclerView.ItemDecoration {

    private int mSpanCount;

    private int mLeftRightSpacing;

    private int mTopBottomSpacing;

    private boolean isIncludeEdge ;

    /**
     * Any value of -1 or below means unset, so the top offset falls back to mTopBottomSpacing.
     */
    private int mTopMargin = -1;
    public GridSpacingItemDecorationNew(int spanCount, int leftRightSpacing, int topBottomSpacing, boolean includeEdge){
        mSpanCount = spanCount;
        mLeftRightSpacing = leftRightSpacing;
        mTopBottomSpacing = topBottomSpacing;
        isIncludeEdge = includeEdge;
    }

    public GridSpacingItemDecorationNew(int spanCount, int spacing){
        this( spanCount , spacing , spacing , true);
    }

    public GridSpacingItemDecorationNew(int spanCount, int spacing,int topMargin){
        this( spanCount , spacing);
        this.mTopMargin = topMargin;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        final int itemPosition = parent.getChildAdapterPosition(view);
        // The column comes only from the position, so the result holds only when every item takes
        // exactly one span.
        final int itemColumn = itemPosition % mSpanCount;

        if(isIncludeEdge){
            // Take spanCount 3 and spacing 30. Columns 0, 1 and 2 get left/right of 30/10, 20/20
            // and 10/30, so each inner gap adds up to 30.
            outRect.left = mLeftRightSpacing - itemColumn * mLeftRightSpacing / mSpanCount;  // mSpacing - column * ((1f / mSpanCount) * mSpacing)
            outRect.right = (itemColumn + 1) * mLeftRightSpacing / mSpanCount;  // (column + 1) * ((1f / mSpanCount) * mSpacing)
            // Only the first row gets a top offset. Later rows are separated by the bottom offset
            // of the row above.
            if (itemPosition < mSpanCount) {
                if(mTopMargin <=-1){
                    outRect.top = mTopBottomSpacing;  // item top
                }else{
                    outRect.top = mTopMargin;
                }

            }
            outRect.bottom = mTopBottomSpacing;  // item mTopBottomSpacing
        } else{
            // Take spanCount 3 and spacing 30. Columns 0, 1 and 2 get left/right of 0/20, 10/10
            // and 20/0, which leaves 30 between columns and nothing at the outer edges.
            outRect.left = itemColumn * mLeftRightSpacing / mSpanCount;  // column * ((1f / mSpanCount) * mSpacing)
            outRect.right = mLeftRightSpacing - (itemColumn + 1) * mLeftRightSpacing / mSpanCount;  // mSpacing - (column + 1) * ((1f /    mSpanCount) * mSpacing)
            // In this mode the first row has no top offset, and every later row gets the top gap
            // instead of a bottom one.
            if (itemPosition >= mSpanCount) {
                if(mTopMargin <=-1){
                    outRect.top = mTopBottomSpacing; // item top
                }else{
                    outRect.top = mTopMargin;
                }
            }
        }
    }

    public void setTopMargin(int top){
        // A value of -1 is ignored, so it keeps the current margin rather than restoring the
        // default. Any other value is stored, including values below -1.
        if(top ==-1){
            return;
        }
        this.mTopMargin = top;
    }
}

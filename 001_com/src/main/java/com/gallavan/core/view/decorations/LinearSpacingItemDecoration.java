/*
 * Gives each item of a RecyclerView list its offsets. The left and right spacing apply to every
 * row, except that the first row's left offset comes from a separate value. Vertical spacing is
 * halved between neighbours so each inner gap adds up to the full value. The first item's top and
 * the last item's bottom get the full value, and the first item's top can be dropped with the
 * firstNotSpacing flag.
 */
package com.gallavan.core.view.decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 item 四周间距
 *
 */
public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeftRightSpacing;
    private int mTopBottomSpacing;
    private boolean mFirstNotSpacing;
    /**
     * Only the four-argument constructor, and the three-int one that calls it, set this value. The
     * other two leave it at 0, so the first row gets no left offset.
     */
    private int mFirstLeftRightSpacing;

    public LinearSpacingItemDecoration(int leftRightSpacing, int topBottomSpacing,boolean firstNotSpacing, int firstLeftRightSpacing){
        this.mLeftRightSpacing = leftRightSpacing;
        this.mTopBottomSpacing = topBottomSpacing;
        this.mFirstNotSpacing = firstNotSpacing;
        this.mFirstLeftRightSpacing = firstLeftRightSpacing;
    }

    public LinearSpacingItemDecoration(int leftRightSpacing, int topBottomSpacing, int mFirstLeftRightSpacing) {
        this(leftRightSpacing , topBottomSpacing , false , mFirstLeftRightSpacing);
    }

    public LinearSpacingItemDecoration(int leftRightSpacing, int topBottomSpacing ,boolean firstNotSpacing) {
        this.mLeftRightSpacing = leftRightSpacing;
        this.mTopBottomSpacing = topBottomSpacing;
        this.mFirstNotSpacing = firstNotSpacing;
    }

    public LinearSpacingItemDecoration(int leftRightSpacing, int topBottomSpacing) {
        this(leftRightSpacing , topBottomSpacing , false);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        if(itemPosition == 0){
            outRect.left = mFirstLeftRightSpacing;
        }else{
            outRect.left = mLeftRightSpacing;
        }
        outRect.right = mLeftRightSpacing;
        if (itemPosition == 0) {
            if(!mFirstNotSpacing){
                outRect.top = mTopBottomSpacing;  // item top
            }
        } else{
            // A half top here plus the previous item's half bottom gives the full gap. With
            // spacing 20, that is 10 plus 10.
            outRect.top = mTopBottomSpacing/2;  // item top
        }
        // With a single item, position 0 is both first and last, so it gets the full bottom and
        // also the full top unless the flag drops it.
        int max = parent.getAdapter().getItemCount() -1;
        if(itemPosition == max){
            outRect.bottom = mTopBottomSpacing;
        }else{
            outRect.bottom = mTopBottomSpacing/2;
        }


    }

}

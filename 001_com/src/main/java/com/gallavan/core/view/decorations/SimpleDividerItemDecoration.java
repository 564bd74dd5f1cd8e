/*
 * Draws a drawable divider under each visible child of a RecyclerView, except the last adapter
 * item. It draws in onDrawOver, so dividers paint on top of item content. Because getItemOffsets
 * is not overridden, no space is reserved for the divider. The margins are given in dp and
 * converted to pixels once in the constructor. The divider then spans from the left margin to the
 * parent's width minus the right margin.
 */
package com.gallavan.core.view.decorations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

/**
 * RecyclerView的分割线
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;
    private int mLeftMargin;
    private int mRightMargin;
    /**
     * RecyclerView 的分割线
     * @param context 上下文
     * @param leftMargin 左间距
     * @param rightMargin 右间距
     * @param dividerRes 分割线drawable、如果为null，使用默认分割线
     */
    public SimpleDividerItemDecoration(Context context, int leftMargin, int rightMargin, Integer dividerRes) {
        // A null resource selects the module's default line_divider drawable.
        if (dividerRes == null) {
            dividerRes = R.drawable.line_divider;
        }
        mDivider = context.getResources().getDrawable(dividerRes, null);
        mLeftMargin = LayoutUtils.dpToPx(context, leftMargin);
        mRightMargin = LayoutUtils.dpToPx(context, rightMargin);
    }

    public SimpleDividerItemDecoration(Context context, int leftMargin, int rightMargin) {
        this(context, leftMargin, rightMargin, null);
    }

    public SimpleDividerItemDecoration(Context context, int padding) {
        this(context, padding, padding, null);
    }

    public SimpleDividerItemDecoration(Context context) {
        this(context, 0, 0, null);
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = mLeftMargin;
        // The right edge is measured from the parent's full width, so the right margin insets the
        // divider from that side.
        int right = parent.getWidth() - mRightMargin;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int adapterPosition = parent.getChildAdapterPosition(child);
            // The last adapter item is skipped, so no divider sits below the final row.
            if (adapterPosition != parent.getAdapter().getItemCount() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts at the child's bottom plus its bottom margin and is as tall
                // as the drawable's intrinsic height. For example, a bottom of 200 with margin 0
                // and height 2 draws from 200 to 202.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}

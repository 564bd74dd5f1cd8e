/*
 * Lays out items side by side in one horizontal row, each at its measured size, and scrolls them
 * sideways, wrapping from the last item back to the first when looping is on. onLayoutChildren
 * fills the row from item 0 until the width is covered. On each scroll step, fillScrollDelta
 * attaches at most one item at the edge being revealed, every child is shifted by the distance it
 * grants, and recycleOffscreenViews drops children that have moved off screen.
 */
package com.gallavan.core.view;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class LooperLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When true, scrolling past either end continues with the item from the opposite end; when
     * false, fillScrollDelta clamps dx at the ends.
     */
    private boolean looping = true;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items the attached children are removed and nothing is laid out.
        if (getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // skip pre layout phase.
        if (state.isPreLayout()) {
            return;
        }
        // Every attached child is scrapped first so the loop re-adds views from position 0, taking
        // scrapped views back through getViewForPosition.
        detachAndScrapAttachedViews(recycler);
        int offsetX = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View scrap = recycler.getViewForPosition(i);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);
            int w = getDecoratedMeasuredWidth(scrap);
            int h = getDecoratedMeasuredHeight(scrap);
            layoutDecorated(scrap, offsetX, 0, offsetX + w, h);
            offsetX = offsetX + w;
            // Filling stops once the row overflows the width: with width 1080 and 400-wide items,
            // children land at 0, 400 and 800, then the loop breaks at 1200.
            if (offsetX > getWidth()){
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // realDx equals dx except at a non-looping end, where it is cut down; 0 stops the scroll.
        int realDx = fillScrollDelta(dx, recycler, state);
        if (realDx == 0) {
            return 0;
        }

        // Content moves opposite to the delta, so a positive dx shifts children left.
        offsetChildrenHorizontal(realDx * -1);

        // Recycling runs after the offset so the checks see the new positions.
        recycleOffscreenViews(dx, recycler, state);
        return realDx;
    }

    /**
     * Lays out the next view at the edge the content is scrolled toward, wrapping around when looping.
     *
     * @return the distance that may be scrolled, 0 when an end is reached without looping
     */
    private int fillScrollDelta(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        View scrap = null;
        if (dx > 0) {
            int lastPosition = getChildCount() - 1;
            View lastView = getChildAt(lastPosition);
            if (lastView == null) return 0;
            int position = getPosition(lastView);
            // right -> left, when the last view will not reach the right edge after this step
            if (lastView.getRight() - dx < getWidth()) {
                if (position == getItemCount() - 1) {
                    if (looping) {
                        // 预判
                        scrap = recycler.getViewForPosition(0);
                    } else {
                        // Without looping, scrolling stops once the last item's right edge
                        // reaches the right edge.
                        dx = Math.max(lastView.getRight() - getWidth(), 0);
                    }
                } else {
                    scrap = recycler.getViewForPosition(position + 1);
                }
                // scrap is null only at a non-looping end, where the clamped dx is returned
                // without adding a view; for example, last right 1100 and width 1080 give max(20,
                // 0) = 20.
                if (scrap == null) return dx;
                addView(scrap);
                measureChildWithMargins(scrap, 0, 0);

                int w = getDecoratedMeasuredWidth(scrap);
                int h = getDecoratedMeasuredHeight(scrap);
                // The new view is placed flush against the last view's right edge: with last right
                // 1100, dx 30 and width 1080, 1070 < 1080, so the next item starts at 1100.
                layoutDecorated(scrap, lastView.getRight(), 0, lastView.getRight() + w, h);
            }

        } else {
            View firstView = getChildAt(0);
            if (firstView == null) return 0;
            int position = getPosition(firstView);
            // left -> right, when the first view will not reach the left edge after this step
            if (firstView.getLeft() - dx > 0) {
                if (position == 0) {
                    if (looping) {
                        // 预判
                        scrap = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        dx = Math.min(firstView.getLeft(), 0);
                    }
                } else {
                    scrap = recycler.getViewForPosition(position - 1);
                }
                if (scrap == null) return dx;
                // Index 0 keeps children in left-to-right order so getChildAt(0) stays the
                // leftmost view.
                addView(scrap, 0);
                measureChildWithMargins(scrap, 0, 0);

                int w = getDecoratedMeasuredWidth(scrap);
                int h = getDecoratedMeasuredHeight(scrap);
                // Placed so its right edge meets the current first view's left edge.
                layoutDecorated(scrap, firstView.getLeft() - w, 0, firstView.getLeft(), h);
            }

        }

        return dx;
    }

    /**
     * Removes children wholly off the side the content moves away from: for dx > 0, those whose
     * right edge is below 0; otherwise, those whose left edge is past the width.
     */
    private void recycleOffscreenViews(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {


        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            if (dx > 0) {

                if (child.getRight() < 0) {
                    removeAndRecycleView(child, recycler);
                    Log.d("LooperLayoutManager","循环: 移除 一个view  childCount="+getChildCount());
                }


            } else {

                if (child.getLeft() > getWidth()) {
                    removeAndRecycleView(child, recycler);
                    Log.d("LooperLayoutManager","循环: 移除 一个view  childCount="+getChildCount());
                }

            }
        }

    }
}

/*
 * Once attach has run, the layout manager owns a LinearSnapHelper and a scroll listener on the
 * RecyclerView. Every scroll step and every completed layout reruns the transformer over the
 * visible children. Selection is worked out when scrolling goes idle or a layout completes, and
 * the listener hears of it only when the snapped position differs from the last one. attach must
 * be called for any selection report, because notifySelected returns early while recyclerView is
 * null.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-row gallery: items scroll in a line, the one nearest the centre snaps to it and is
 * reported as selected, and every visible item is handed to the transformer with its distance
 * from the centre in item widths (0 in the centre, ±1 one item away).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnItemSelectedListener onItemSelectedListener;
    private ItemTransformer itemTransformer;
    private RecyclerView recyclerView;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        // reverseLayout is false, so adapter positions run left to right or top to bottom.
        super((Context) null, orientation, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.itemTransformer = transformer;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                transformChildren();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Checking only at idle means a fling that passes over several items reports just
                // the item it settles on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Running after each layout lets the first frame and data changes be transformed and
        // reported before any scroll happens.
        transformChildren();
        notifySelected();
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        // The centre is half the layout manager's width or height, measured from its own edge,
        // with padding not taken off.
        float center = getOrientation() == HORIZONTAL ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float size = getOrientation() == HORIZONTAL ? child.getWidth() : child.getHeight();
            float childCenter = getOrientation() == HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // The fraction is in whole items. With width 1000 the centre is 500; a child 200 wide
            // with decorated left 600 and right 800 has centre 700, so the fraction is (700 - 500)
            // / 200 = 1.0. Children left of centre get negative values, and a zero-size child gets
            // 0 rather than a division by zero.
            float fraction = size == 0 ? 0 : (childCenter - center) / size;
            itemTransformer.transformItem(this, child, fraction, getPosition(child));
        }
    }

    private void notifySelected() {
        // The snap helper picks the child nearest the centre, and returns null when there are no
        // children.
        View snap = snapHelper.findSnapView(this);
        if (snap == null || recyclerView == null) {
            return;
        }
        int position = getPosition(snap);
        // selectedPosition starts at NO_POSITION, so the first snapped item is always reported,
        // while later layouts that keep the same item fire nothing.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(recyclerView, snap, position);
            }
        }
    }
}

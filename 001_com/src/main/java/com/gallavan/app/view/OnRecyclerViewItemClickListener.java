/*
 * Turns taps on RecyclerView rows into an onItemClick call that subclasses implement. Each touch
 * event passed to the interceptor is fed to a gesture detector without being consumed. A single
 * tap-up is then mapped to the child under the finger, its adapter position and its adapter view
 * type.
 */
package com.gallavan.app.view;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnRecyclerViewItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat mGestureDetector;

    public OnRecyclerViewItemClickListener(RecyclerView rv) {
        this.recyclerView = rv;
        mGestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);

        // Returning false leaves the event to the RecyclerView and its children, so scrolling and
        // child click handling keep working while the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = recyclerView.getChildAdapterPosition(child);

                int size = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
                // Rejects a child whose adapter position is RecyclerView.NO_POSITION (-1), as
                // during removal, and any position at or past the current item count, so
                // onItemClick only ever gets a valid index.
                if (position < 0 || position >= size) {
                    return true;
                }

                int viewType = recyclerView.getAdapter().getItemViewType(position);
                onItemClick(child, position, viewType, e);
            }
            return true;
        }
    }

    public abstract void onItemClick(View view, int position, int viewType, MotionEvent e);
}

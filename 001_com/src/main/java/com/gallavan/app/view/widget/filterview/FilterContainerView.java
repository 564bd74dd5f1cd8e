/*
 * Horizontal scroll container that hides itself on a single tap and tells its callback it did so.
 * Its scroll bar is turned off. Every touch event it receives goes to the gesture detector instead
 * of the scroll view's own handling.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import androidx.core.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class FilterContainerView extends HorizontalScrollView {

    private static final String TAG = FilterContainerView.class.getSimpleName();

    private Callback mCallback;
    private GestureDetectorCompat mGestureDetector;

    public FilterContainerView(Context context) {
        super(context);

        setHorizontalScrollBarEnabled(false);

        mGestureDetector = new GestureDetectorCompat(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // Only a visible container hides and notifies, so a tap while it is already hidden
                // sends nothing.
                if (getVisibility() == View.VISIBLE) {
                    setVisibility(View.GONE);

                    if (mCallback != null) {
                        mCallback.filterContainerViewDidHidden();
                    }
                }

                return true;
            }
        });
    }

    /*
    ===================================================================
    *
    *  Touch method
    *
    * ===================================================================
    */

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps the down event, so the detector also receives the up that completes
        // a tap. HorizontalScrollView's own onTouchEvent is not called here.
        mGestureDetector.onTouchEvent(ev);
        return true;
    }

    /*
    ===================================================================
    *
    *  Setter | Getter method
    *
    * ===================================================================
    */

    public void setCallback(Callback callback) {
        mCallback = callback;
    }


    /*
    ===================================================================
    *
    *  Callback method
    *
    * ===================================================================
    */
    public interface Callback {
        void filterContainerViewDidHidden();
    }
}

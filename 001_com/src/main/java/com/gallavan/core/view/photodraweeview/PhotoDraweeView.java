/*
 * Fresco image view that runs its touches through a GestureDetector. A confirmed single tap goes
 * to the tap listener with its coordinates in the view, then to the view's click handling.
 */
package com.gallavan.core.view.photodraweeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view for a full-screen photo: setPhotoUri loads it, and a single tap is reported
 * to the OnViewTapListener with its position in the view.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return performClick();
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures the detector handles stop here; all other events go to the default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}

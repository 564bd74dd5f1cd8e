package com.gallavan.core.view.photodraweeview;

/**
 * Receives drag, fling and pinch-scale events; onScaleEnd closes a scale sequence, and a fling
 * carries its start point.
 */
public interface OnScaleDragGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Callback for scale event
     *
     * @param scaleFactor factor to be scale to. Eg: scale to 1.5 time on the current view just pass 1.5f here.
     * @param focusX      focal point X position
     * @param focusY      focal point Y position
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Callback on scale end
     */
    void onScaleEnd();
}

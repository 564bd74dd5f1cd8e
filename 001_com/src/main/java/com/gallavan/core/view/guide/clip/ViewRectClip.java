package com.gallavan.core.view.guide.clip;

import android.graphics.Rect;
import android.view.View;

/**
 * The highlighted area of a guide: the bounds of a view on the screen.
 */
public class ViewRectClip {

    private View dstView;

    public static ViewRectClip newClipPos() {
        return new ViewRectClip();
    }

    public ViewRectClip setDstView(View view) {
        dstView = view;
        return this;
    }

    /** The view's bounds in screen coordinates, empty when there is no view. */
    public Rect getRect() {
        Rect rect = new Rect();
        if (dstView != null) {
            int[] location = new int[2];
            dstView.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + dstView.getWidth(), location[1] + dstView.getHeight());
        }
        return rect;
    }
}

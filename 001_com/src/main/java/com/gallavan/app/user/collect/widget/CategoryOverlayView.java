package com.gallavan.app.user.collect.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The dim mask of the favourites' category panel: a tap on it is the panel's close, and dismiss
 * takes it off the screen.
 */
public class CategoryOverlayView extends View {

    public CategoryOverlayView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }

    public void dismiss() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}

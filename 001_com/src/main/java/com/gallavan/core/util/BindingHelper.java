package com.gallavan.core.util;

import android.view.View;

/** Layout values that data-binding layouts set on their views. */
public class BindingHelper {

    /** Moves the view's content down by offset pixels (under a translucent status bar). */
    public static void setTopOffset(View view, int offset) {
        view.setPadding(view.getPaddingLeft(), offset, view.getPaddingRight(), view.getPaddingBottom());
    }
}

package com.gallavan.core.util;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.gallavan.core.util.images.ImageUtil;

/** Layout values that data-binding layouts set on their views. */
public class BindingHelper {

    /** Moves the view's content down by offset pixels (under a translucent status bar). */
    public static void setTopOffset(View view, int offset) {
        view.setPadding(view.getPaddingLeft(), offset, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** An image URL bound to an image view is loaded into it. */
    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView view, String url) {
        ImageUtil.shared().load(view, url);
    }
}

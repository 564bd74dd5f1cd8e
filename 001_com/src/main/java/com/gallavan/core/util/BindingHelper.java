package com.gallavan.core.util;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.gallavan.core.util.images.ImageUtil;

/**
 * The data bindings' adapters: an image URL bound to an image view is loaded into it.
 */
public class BindingHelper {

    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView view, String url) {
        ImageUtil.shared().load(view, url);
    }
}

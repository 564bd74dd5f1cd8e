package com.gallavan.app.image.picture.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/** Holds the image loader the picture screens load with (Glide). */
public class ImageLoaderManager {
    private static final ImageLoaderManager SHARED = new ImageLoaderManager();

    private final ImageLoader imageLoader = new ImageLoader();

    public static ImageLoaderManager shared() {
        return SHARED;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class ImageLoader {
        /**
         * Loads model (a url, a Uri or a File) into target; original keeps the picture's own size
         * instead of the target's, as a picture to be cropped needs.
         */
        public void loadImage(Context context, Target<Drawable> target, Object model, boolean original) {
            if (original) {
                Glide.with(context).load(model).override(Target.SIZE_ORIGINAL).into(target);
            } else {
                Glide.with(context).load(model).into(target);
            }
        }
    }
}

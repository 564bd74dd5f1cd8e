package com.gallavan.app.image.picture.loader;

import com.gallavan.app.image.picture.bean.ImageInfo;

import java.util.ArrayList;

/**
 * Receives the pictures an album loader has found.
 */
public interface LoaderCallBacks {

    void onImageLoadFinished(ArrayList<ImageInfo> imageInfos);
}

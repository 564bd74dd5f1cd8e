/*
 * Keeps one JSON string in memory for the image search; clearing sets it to null and init does
 * nothing.
 */
package com.gallavan.app.image.provider;

import com.gallavan.router.image.IImageSameService;

public class ImageSameService implements IImageSameService {

    private String json;

    @Override
    public String getImageSameData() {
        return json;
    }

    @Override
    public void init() {

    }

    @Override
    public void setImageSameData(String json) {
        this.json = json;
    }

    @Override
    public void clearImageSameData() {
        setImageSameData(null);
    }
}

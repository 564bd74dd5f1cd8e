package com.gallavan.app.image.picture.bean;

import com.google.gson.Gson;

/** A picked picture: its file path and its uri. Travels between screens as the text toString() gives. */
public class ImageInfo {
    private String path;
    private String pathUri;

    /** The ImageInfo a toString() text describes. */
    public static ImageInfo builder(String text) {
        return new Gson().fromJson(text, ImageInfo.class);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathUri() {
        return pathUri;
    }

    public void setPathUri(String pathUri) {
        this.pathUri = pathUri;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

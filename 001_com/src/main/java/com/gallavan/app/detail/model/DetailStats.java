package com.gallavan.app.detail.model;

/**
 * The list that product detail pages are being opened from: a list screen tells it when it starts.
 */
public class DetailStats {

    public enum Source {
        Search
    }

    private static final DetailStats INSTANCE = new DetailStats();

    private Source source;

    public static DetailStats getInstance() {
        return INSTANCE;
    }

    public void track(Source source) {
        this.source = source;
    }
}

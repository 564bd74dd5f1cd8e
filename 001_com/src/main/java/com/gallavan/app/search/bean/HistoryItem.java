package com.gallavan.app.search.bean;

import androidx.annotation.Keep;

/**
 * One search-history, hot-word or suggestion entry: the key that is searched and the name that is
 * shown, with the flags telling where it came from. Stored as JSON by SearchServiceNew.
 */
@Keep
public class HistoryItem {
    public String key;
    public String name;
    public boolean fromDialog;
    public boolean fromHot;
    public boolean fromProduct;
    public boolean fromSearchWord;
    public boolean fromCopyUrlFunction;
    public boolean isClip;
    private String id;
    private String url;

    public HistoryItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Entries are the same history entry when their keys are. */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HistoryItem) {
            return key == null ? ((HistoryItem) obj).key == null : key.equals(((HistoryItem) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}

package com.gallavan.app.search.bean;

import androidx.annotation.Keep;

/**
 * A label on the result page: a search word, or a selected box filter (key "slineBox:tkey:id", shown by
 * its title). Labels are the same when their keys are.
 */
@Keep
public class SearchLabel {
    private String key;
    private String value;
    private int type;
    public String icon;

    public SearchLabel(String value) {
        this(value, value, 0);
    }

    public SearchLabel(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    /** The text shown. */
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchLabel) {
            return key == null ? ((SearchLabel) obj).key == null : key.equals(((SearchLabel) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}

package com.gallavan.app.search.bean;

import androidx.annotation.Keep;

/** A search word shown as a label on the result page, with the icon a related word may carry. */
@Keep
public class SearchLabel {
    private String value;
    public String icon;

    public SearchLabel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Labels are the same when their words are. */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchLabel) {
            return value == null ? ((SearchLabel) obj).value == null : value.equals(((SearchLabel) obj).value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}

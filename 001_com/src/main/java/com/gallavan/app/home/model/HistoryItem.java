/*
 * Holds one history entry: a key, a display name, the type it was created with and a list of types
 * that other code checks for the "clip" tag. Equality compares keys only.
 */
package com.gallavan.app.home.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HistoryItem {
    public String key;
    public String name;
    public String type;
    public boolean isClip;
    public List<String> types;
    public HistoryItem(String key, String name, String type) {
        this(key, name, type, false);
    }

    public HistoryItem(String key, String name, String type, boolean isClip) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.isClip = isClip;

        // The field has no initializer, so each new item gets a fresh list whose only entry is the
        // constructor's type, a null type included.
        if (types == null) { types = new ArrayList<>(); }
        if (!types.contains(type)) { types.add(type); }
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof HistoryItem) {
            // Items with equal keys are equal even if their names or types differ. A null key here
            // throws NullPointerException.
            return key.equals(((HistoryItem)obj).key);
        }

        return super.equals(obj);
    }

    public enum Type {
        SEARCH("search"),
        URL("url"),
        TITLE("title"),
        CLIP("clip"),
        ID("id");
        private String type;
        Type(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

    }
}

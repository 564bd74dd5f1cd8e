package com.gallavan.app.detail.model;

/**
 * One option of a sort bar: the key sent with the request, the title shown, and whether it is the
 * chosen one.
 */
public class SortItem {

    private final String key;
    private final String name;
    private boolean selected;

    public SortItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

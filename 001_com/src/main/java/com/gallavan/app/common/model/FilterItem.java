/*
 * Models a filter entry that can nest child entries in subitems and records which children are
 * chosen in selectedItems. Entries can be written to and read from a Parcel. Selection changes go
 * through toggleChild. The single-select variants clear selectedItems before adding, while the
 * multi-select variant adds or removes only the given child. Children not found in subitems are
 * ignored. Equality is by key, so the contains and remove calls on these lists match entries by
 * key rather than by reference.
 */
package com.gallavan.app.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * class 标签类
 */
@Keep
public class FilterItem implements Parcelable {
    public String key;
    public String name;
    public String icon;
    public List<FilterItem> subitems;
    public String keyPath;
    public String filterName;
    /**
     * Still copied and parcelled so it survives a round trip, but the selection methods shown here
     * use only selectedItems.
     */
    @Deprecated
    private FilterItem selectedItem;    // 选中的子项
    public String value;
    public FilterType type = FilterType.map_single;
    /**
     * Boxed, so the parcel constructor turns a null read back into false.
     */
    public Boolean isChecked = false;
    public List<FilterItem> selectedItems = new ArrayList<>(); // 选中的子项

    /**
     * Returns true when at least one selected child has a non-empty name. A null or empty list
     * gives false, as does a list whose children all have empty names.
     */
    public boolean hasSelected() {
        boolean selected = false;
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (FilterItem item : selectedItems) {
                if (!TextUtils.isEmpty(item.name)) {
                    selected = true;
                }
            }
        }
        return selected;
    }

    /**
     * Returns false for both a null and an empty subitems list.
     */
    public boolean hasChilds() {
        if(subitems==null){
            return false;
        }
        return !subitems.isEmpty();
    }

    public enum FilterType {
        map_single, map_multi, range
    }

    public FilterItem(String key, String name) {
        this.key = key;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same key are equal even if their names or selections differ.
        // hasChild, hasCheckedSub and toggleChild depend on this.
        if (obj instanceof FilterItem) {
            return this.key.equals(((FilterItem) obj).key);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A new field
        // has to be added at the same position in both.
        dest.writeString(this.key);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeTypedList(this.subitems);
        dest.writeString(this.keyPath);
        dest.writeString(this.filterName);
        dest.writeParcelable(this.selectedItem, flags);
        dest.writeString(this.value);
        // writeValue keeps the enum and the Boolean readable as values, including null.
        dest.writeValue(this.type);
        dest.writeValue(this.isChecked);
        dest.writeTypedList(this.selectedItems);
    }

    protected FilterItem(Parcel in) {
        this.key = in.readString();
        this.name = in.readString();
        this.icon = in.readString();
        // Children are rebuilt recursively through CREATOR, so nested subitems come back as
        // FilterItem objects.
        this.subitems = in.createTypedArrayList(FilterItem.CREATOR);
        this.keyPath = in.readString();
        this.filterName = in.readString();
        this.selectedItem = in.readParcelable(FilterItem.class.getClassLoader());
        this.value = in.readString();
        this.type = (FilterType) in.readValue(FilterType.class.getClassLoader());
        this.isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        if (this.isChecked == null) {
            this.isChecked = false;
        }
        this.selectedItems = in.createTypedArrayList(FilterItem.CREATOR);
    }

    /**
     * This is a shallow copy. subitems and selectedItems are the same list objects as the
     * original's, so toggling a child on the copy also changes the original's selection.
     */
    public FilterItem copy() {
        FilterItem item = new FilterItem(key, name);
        item.icon = icon;
        item.subitems = subitems;
        item.keyPath = keyPath;
        item.filterName = filterName;
        item.selectedItem = selectedItem;
        item.value = value;
        item.type = type;
        item.isChecked = isChecked;
        item.selectedItems = selectedItems;
        return item;
    }

    /**
     * True only when item is one of this entry's children and is also currently selected.
     */
    public boolean hasCheckedSub(FilterItem item) {
        if (!hasChild(item)) {
            return false;
        }
        if (selectedItems == null) {
            return false;
        }
        return selectedItems.contains(item);
    }

    public boolean hasChild(FilterItem item) {
        if (item == null) {
            return false;
        }
        if (subitems == null) {
            return false;
        }
        return subitems.contains(item);
    }

    public void singleToggleChild(FilterItem child, boolean isSelected) {
        toggleChild(child, isSelected, true);
    }

    public void singleToggleChildByPosition(int position, boolean isSelected) {
        if (subitems == null || subitems.isEmpty()) {
            return;
        }
        // An out-of-range position is ignored. For example, with 3 subitems, position 3 returns
        // without changing anything.
        if (subitems.size() <= position) {
            return;
        }
        FilterItem item = subitems.get(position);
        toggleChild(item, isSelected, true);
    }

    public void multiToggleChild(FilterItem child, boolean isSelected) {
        toggleChild(child, isSelected, false);
    }

    /**
     * Example: selectedItems is [A] and B is toggled on. The single mode clears the list first,
     * giving [B], while the multi mode gives [A, B]. In single mode, toggling off clears every
     * selection, not just the given child.
     */
    private void toggleChild(FilterItem child, boolean isSelected, boolean clearFirst) {
        if (!hasChild(child)) {
            return;
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        if (clearFirst) {
            selectedItems.clear();
        }
        if (isSelected) {
            // The contains check keeps each child at most once, so selecting an entry twice does
            // not duplicate it.
            if (!selectedItems.contains(child)) {
                selectedItems.add(child);
            }
        } else {
            selectedItems.remove(child);
        }
    }

    public static final Parcelable.Creator<FilterItem> CREATOR = new Parcelable.Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel source) {
            return new FilterItem(source);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };
}

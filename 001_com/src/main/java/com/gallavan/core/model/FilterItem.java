package com.gallavan.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FilterItem implements Parcelable {
    public String key;
    public String name;
    public String icon;
    public List<FilterItem> subitems;
    public String keyPath;
    public String filterName;
    @Deprecated
    private FilterItem selectedItem;
    /**
     * map_single: 单选
     * map_multi:  多选
     * range: 范围类型
     */
    public enum Type {
        map_single, map_multi, range
    }

    private boolean needShowOut;
    private boolean stateExpaned;
    private boolean isExpanding;

    public void setNeedShowOut(boolean needShowOut) {
        this.needShowOut = needShowOut;
    }

    public boolean isNeedShowOut() {
        return needShowOut;
    }

    public void setStateExpaned(boolean stateExpaned) {
        this.stateExpaned = stateExpaned;
    }

    public boolean isStateExpaned() {
        return stateExpaned;
    }

    public void setExpanding(boolean expanding) {
        isExpanding = expanding;
    }

    public boolean isExpanding() {
        return isExpanding;
    }

    public String value;
    public transient Type type = Type.map_single; // 默认是 single select
    public Boolean isChecked = false; // 默认没有选中
    public List<FilterItem> selectedItems = new ArrayList<FilterItem>();
    private boolean enable = true; // 是否可用
    public String desc;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Only selected items with a non-empty name count.
     */
    public boolean hasSelected() {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            for (FilterItem item : selectedItems) {
                if (!TextUtils.isEmpty(item.name)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasChilds() {
        if (this.subitems == null) {
            return false;
        }
        return !this.subitems.isEmpty();
    }

    public FilterItem(String key, String name) {
        this(key, name, null);
    }

    public FilterItem(String key, String name, String icon) {
        this.key = key;
        this.name = name;
        this.icon = icon;

    }

    /**
     * Items with a non-null key are equal when their keys match, so contains and remove on
     * selectedItems treat same-key copies as one item. Without a key, identity is used.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FilterItem && this.key != null) {
            return this.key.equals(((FilterItem) obj).key);
        }
        return super.equals(obj);
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so a new field needs the
     * same position in both.
     */
    protected FilterItem(Parcel in) {
        key = in.readString();
        name = in.readString();
        icon = in.readString();
        subitems = in.createTypedArrayList(FilterItem.CREATOR);
        keyPath = in.readString();
        filterName = in.readString();
        selectedItem = in.readParcelable(FilterItem.class.getClassLoader());
        value = in.readString();
        // type is transient, so Gson and toString leave it out, but it still travels through the
        // Parcel.
        type = (Type) in.readValue(Type.class.getClassLoader());
        // isChecked is a Boolean and may have been written as null, so the false default is
        // restored.
        isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        if (isChecked == null) {
            isChecked = false;
        }

        selectedItems = in.createTypedArrayList(FilterItem.CREATOR);
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeTypedList(subitems);
        dest.writeString(keyPath);
        dest.writeString(filterName);
        dest.writeParcelable(selectedItem, flags);
        dest.writeString(value);
        dest.writeValue(type);
        dest.writeValue(isChecked);
        dest.writeTypedList(selectedItems);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterItem> CREATOR = new Creator<FilterItem>() {
        @Override
        public FilterItem createFromParcel(Parcel in) {
            return new FilterItem(in);
        }

        @Override
        public FilterItem[] newArray(int size) {
            return new FilterItem[size];
        }
    };

    /**
     * Shallow copy: subitems and selectedItems are the same list objects, so toggling a child on
     * the copy also changes the original. enable and the expand flags are not copied and start at
     * their defaults.
     */
    public FilterItem copy() {
        FilterItem copy = new FilterItem(key, name);
        copy.icon = this.icon;
        copy.subitems = this.subitems;
        copy.keyPath = this.keyPath;
        copy.filterName = this.filterName;
        copy.selectedItem = this.selectedItem;
        copy.value = this.value;
        copy.type = this.type;
        copy.isChecked = this.isChecked;
        copy.selectedItems = this.selectedItems;
        copy.desc = this.desc;
        return copy;
    }

    public boolean hasCheckedSub(FilterItem subitem) {
        if (selectedItems == null) return false;
        return selectedItems.contains(subitem);
    }

    public boolean hasChild(FilterItem subitem) {
        if (subitem == null) {
            return false;
        }
        if (subitems == null) {
            return false;
        }
        return subitems.contains(subitem);
    }

    private void toggleChild(FilterItem subitem, boolean select, boolean single) {
        // A null list, such as one from a Parcel that carried none, is replaced before use.
        if (selectedItems == null) selectedItems = new ArrayList<>();
        if (single) {
            if (subitems != null) {
                for (FilterItem item : subitems) {
                    if (item.equals(subitem)) ;
                }
            }
            // Single mode clears every selection first, so selecting leaves exactly one child and
            // deselecting leaves none.
            selectedItems.clear();
        }
        if (select) {
            // contains uses key equality, so a second item with the same key is not added.
            if (!selectedItems.contains(subitem)) {
                selectedItems.add(subitem);
            }
        } else {
            selectedItems.remove(subitem);
        }
    }

    public void singleToggleChild(FilterItem subitem, boolean select) {
        toggleChild(subitem, select, true);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

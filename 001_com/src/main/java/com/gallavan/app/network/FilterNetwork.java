package com.gallavan.app.network;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Base of the paged, filterable list calls: their rows are Data, and the filter values of an
 * answer are read into FilterItems.
 */
public abstract class FilterNetwork extends BaseNetwork {

    /** One row of a list answer. */
    public static class Data {
    }

    /**
     * One filter value: keyPath is the request parameter it sets (empty for a value under a
     * header), value what is sent, name what is shown, sum how many rows it holds.
     */
    public static class FilterItem implements Parcelable {
        public String keyPath;
        public String value;
        public String name;
        public int sum;

        public FilterItem(String keyPath, String value, String name, int sum) {
            this.keyPath = keyPath;
            this.value = value;
            this.name = name;
            this.sum = sum;
        }

        protected FilterItem(Parcel in) {
            keyPath = in.readString();
            value = in.readString();
            name = in.readString();
            sum = in.readInt();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(keyPath);
            dest.writeString(value);
            dest.writeString(name);
            dest.writeInt(sum);
        }
    }

    /** The values of one filter: the first level, and the second level by first-level value. */
    public static class FilterData implements Cloneable {
        public List<FilterItem> one;
        public Map<String, List<FilterItem>> two;

        public FilterData(List<FilterItem> one, Map<String, List<FilterItem>> two) {
            this.one = one != null ? one : new ArrayList<FilterItem>();
            this.two = two != null ? two : new HashMap<String, List<FilterItem>>();
        }

        /** A copy with its own lists, so the copy's holder may change them. */
        @Override
        public Object clone() {
            Map<String, List<FilterItem>> twoCopy = new HashMap<>();
            for (Map.Entry<String, List<FilterItem>> entry : two.entrySet()) {
                twoCopy.put(entry.getKey(), entry.getValue() != null ? new ArrayList<>(entry.getValue()) : null);
            }
            return new FilterData(new ArrayList<>(one), twoCopy);
        }
    }

    /**
     * The items of a JSON array of objects: keys[0] names the value, keys[1] the shown name and
     * keys[2], when given, the row count.
     */
    public static List<FilterItem> getFilterListFromJSON(JSONArray array, String[] keys) throws JSONException {
        List<FilterItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            int sum = keys.length > 2 ? object.optInt(keys[2], 0) : 0;
            items.add(new FilterItem("", object.optString(keys[0], ""), object.optString(keys[1], ""), sum));
        }
        return items;
    }
}

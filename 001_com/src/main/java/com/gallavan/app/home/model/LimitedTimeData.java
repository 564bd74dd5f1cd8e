/*
 * Parcelable time slot holding a show time, a current flag, a state and its LimitedTimeProduct
 * list. Slots sort by comparing their show_time strings. Fields are parcelled in a fixed order:
 * flag, time, state, products.
 */
package com.gallavan.app.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LimitedTimeData implements Parcelable, Comparable<LimitedTimeData> {

    /**
     * Boxed; isCurrent() unboxes it, so it must be set before it is read.
     */
    private Boolean isCurrent;
    private String show_time;
    private List<LimitedTimeProduct> products;
    private State state;

    /**
     * Three states with numeric codes 1, 2 and 3.
     */
    public enum State {
        ED(1), ING(2), WILL(3);

        private int type;
        State(int type) {
            this.type = type;
        }
    }

    public LimitedTimeData() {

    }

    protected LimitedTimeData(Parcel in) {
        isCurrent = (Boolean) in.readValue(Double.class.getClassLoader());
        show_time = in.readString();
        // The enum and a possible null go through readValue and writeValue.
        state = (State) in.readValue(State.class.getClassLoader());
        // A fresh list is created first because readList fills an existing list.
        products = new ArrayList<>();
        in.readList(products, LimitedTimeProduct.class.getClassLoader());
    }

    public static final Creator<LimitedTimeData> CREATOR = new Creator<LimitedTimeData>() {
        @Override
        public LimitedTimeData createFromParcel(Parcel in) {
            return new LimitedTimeData(in);
        }

        @Override
        public LimitedTimeData[] newArray(int size) {
            return new LimitedTimeData[size];
        }
    };

    public String getShowTime() {
        return show_time;
    }

    public void setShowtime(String show_time) {
        this.show_time = show_time;
    }

    public List<LimitedTimeProduct> getProducts() {
        return products;
    }

    public void setProducts(List<LimitedTimeProduct> products) {
        this.products = products;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Plain string order, so "10:00" sorts before "9:00" since '1' < '9'; show_time must be
     * non-null on both objects.
     */
    @Override
    public int compareTo(LimitedTimeData other) {
        return this.show_time.compareTo(other.show_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isCurrent);
        dest.writeString(show_time);
        dest.writeValue(state);
        dest.writeList(products);
    }
}

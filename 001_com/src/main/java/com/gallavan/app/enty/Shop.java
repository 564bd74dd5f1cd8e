/*
 * Describes a shop shown with a product: icon, name, Tmall flag, market icon and a list of rating
 * rows, each an Evaluate. Shop and Evaluate are both Parcelable and write and read their fields in
 * one fixed order. Shop looks up ratings by position with a bounds check.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Shop implements Parcelable {

    public Shop() {
    }

    public String icon;
    public String name;
    /**
     * Boxed and written with writeValue, so a null set by a caller survives the Parcel round trip.
     */
    public Boolean isTmall = false;
    public List<Evaluate> evaluates;
    public String marketIcon;

    /**
     * Field order must match writeToParcel; evaluates is a fresh list filled by readList.
     */
    private Shop(Parcel parcel) {
        icon = parcel.readString();
        name = parcel.readString();
        isTmall = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        evaluates = new ArrayList<>();
        parcel.readList(evaluates, Evaluate.class.getClassLoader());
        marketIcon = parcel.readString();
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {

        @Override
        public Shop createFromParcel(Parcel parcel) {
            return new Shop(parcel);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(icon);
        parcel.writeString(name);
        parcel.writeValue(isTmall);
        parcel.writeList(evaluates);
        parcel.writeString(marketIcon);
    }

    /**
     * False for a null or empty list, otherwise whether index is below the size; with three rows,
     * index 2 gives true and index 3 gives false.
     */
    public boolean hasEvaluateByIndex(int index) {
        if (evaluates == null) {
            return false;
        }
        if (evaluates.isEmpty()) {
            return false;
        }
        return evaluates.size() > index;
    }

    /**
     * Returns null instead of throwing when hasEvaluateByIndex is false.
     */
    public Evaluate getEvaluateByIndex(int index) {
        if (!hasEvaluateByIndex(index)) {
            return null;
        }
        return evaluates.get(index);
    }

    public static class Evaluate implements Parcelable {

        public String title;
        public String score;
        public String level;
        public String levelText;

        /**
         * The raw level argument is kept in levelText; level becomes "1" for "高" and "-1" for "低",
         * and stays null for any other or empty text.
         */
        public Evaluate(String title, String score, String level) {
            this.title = title;
            this.score = score;
            this.levelText = level;
            if (!TextUtils.isEmpty(levelText)) {
                switch (levelText) {
                    case "高":
                        this.level = "1";
                        break;
                    case "低":
                        this.level = "-1";
                        break;
                }
            }
        }

        /**
         * Reads the four strings in writeToParcel's order, so the mapped level is restored without
         * rerunning the constructor's mapping.
         */
        private Evaluate(Parcel parcel) {
            title = parcel.readString();
            score = parcel.readString();
            level = parcel.readString();
            levelText = parcel.readString();
        }

        public static final Creator<Evaluate> CREATOR = new Creator<Evaluate>() {

            @Override
            public Evaluate createFromParcel(Parcel parcel) {
                return new Evaluate(parcel);
            }

            @Override
            public Evaluate[] newArray(int size) {
                return new Evaluate[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(title);
            parcel.writeString(score);
            parcel.writeString(level);
            parcel.writeString(levelText);
        }
    }
}

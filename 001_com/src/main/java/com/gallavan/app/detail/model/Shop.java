/*
 * Holds a shop's name, link, official flag, delivery text and a list of rating entries, and lets
 * them travel between Android components as a Parcelable. The private Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them, and Evaluate follows the same pairing
 * for each rating. The rating list is written with writeList and read back with Evaluate's class
 * loader.
 */
package com.gallavan.app.detail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Shop implements Parcelable {

    public String shopName;

    public String shopUrl;

    /**
     * Boxed and defaulting to false. writeValue and readValue carry the value through a parcel,
     * including a null if one is assigned.
     */
    public Boolean official = false;

    public List<Evaluate> evaluates;

    public String deliveryText;

    public Shop() {}

    private Shop(Parcel in) {
        shopName = in.readString();
        shopUrl = in.readString();
        official = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readList fills an existing list rather than returning one, so the list must be allocated
        // before the call.
        evaluates = new ArrayList<Evaluate>();
        in.readList(this.evaluates, Evaluate.class.getClassLoader());
        deliveryText = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopName);
        dest.writeString(shopUrl);
        dest.writeValue(official);
        dest.writeList(evaluates);
        dest.writeString(deliveryText);
    }

    @SuppressWarnings("unused")
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    @Keep
    public static class Evaluate implements Parcelable {
        public String title;
        public String score;
        public String level;
        public String levelText;

        /**
         * level is derived from levelText: "高" gives "1" and "低" gives "-1". Any other text, an
         * empty string or null leaves level null.
         */
        public Evaluate(String title, String score, String levelText) {
            this.title = title;
            this.score = score;
            this.levelText = levelText;
            if (!TextUtils.isEmpty(levelText)) {
                switch (levelText) {
                    case "高":
                        level = "1";
                        break;
                    case "低":
                        level = "-1";
                        break;
                }
            }
        }

        /**
         * Reads title, score, level and levelText in the same order that writeToParcel writes
         * them.
         */
        private Evaluate(Parcel in) {
            title = in.readString();
            score = in.readString();
            level = in.readString();
            levelText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(score);
            dest.writeString(level);
            dest.writeString(levelText);
        }

        @SuppressWarnings("unused")
        public static final Creator<Evaluate> CREATOR = new Creator<Evaluate>() {
            @Override
            public Evaluate createFromParcel(Parcel in) {
                return new Evaluate(in);
            }

            @Override
            public Evaluate[] newArray(int size) {
                return new Evaluate[size];
            }
        };
    }
}

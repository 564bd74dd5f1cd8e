/*
 * Carries an item's price history: daily price points, page and promo prices, tip texts and tags.
 * Day holds a display string, a nullable price and a date. A Parcel carries pagePrice, promoPrice,
 * tip, tag, promoDays, tagTip and days, in that order, with both Day lists written as typed lists.
 * toString gives the object as Gson JSON.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 价格分析模型
 */
public class PriceAnalysis implements Parcelable {
    public ArrayList<Day> days; // 日期数据
    public Float pagePrice; // 页面价格
    public Float promoPrice; // 促销价格
    public String tip;
    public String tag;
    public List<Day> promoDays; // 促销日期数据
    public String tagTip;
    public Map<String,String> tips;
    public boolean showDefaultTip; //是否显示默认提醒文字

    public static class Day implements Parcelable{
        public String show;
        public Double price;
        public String date;

        public Day(String show,Double price,String date){
            this.show = show;
            this.price = price;
            this.date = date;
        }

        /**
         * The price uses a presence byte, 0 for null and otherwise a double follows, between the
         * two strings; the reads mirror the writes.
         */
        protected Day(Parcel in) {
            show = in.readString();
            if (in.readByte() == 0) {
                price = null;
            } else {
                price = in.readDouble();
            }
            date = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(show);
            if (price == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(price);
            }
            dest.writeString(date);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Day> CREATOR = new Creator<Day>() {
            @Override
            public Day createFromParcel(Parcel in) {
                return new Day(in);
            }

            @Override
            public Day[] newArray(int size) {
                return new Day[size];
            }
        };
    }

    protected PriceAnalysis(Parcel in) {
        // readValue pairs with writeValue, which puts a type tag before each value, so a null
        // price comes back as null.
        pagePrice = (Float) in.readValue(Double.class.getClassLoader());
        promoPrice = (Float) in.readValue(Double.class.getClassLoader());
        tip = in.readString();
        tag = in.readString();
        // createTypedArrayList pairs with writeTypedList. Elements are rebuilt through Day.CREATOR
        // without class names in the stream, and a list written as null reads back as null.
        promoDays = in.createTypedArrayList(Day.CREATOR);
        tagTip = in.readString();
        // days is declared first but travels last, matching its place in writeToParcel.
        days = in.createTypedArrayList(Day.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(pagePrice);
        dest.writeValue(promoPrice);
        dest.writeString(tip);
        dest.writeString(tag);
        dest.writeTypedList(promoDays);
        dest.writeString(tagTip);
        dest.writeTypedList(days);
    }

    /**
     * Leaves every field at its default: null for objects and false for showDefaultTip.
     */
    public PriceAnalysis() {

    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceAnalysis> CREATOR = new Creator<PriceAnalysis>() {
        @Override
        public PriceAnalysis createFromParcel(Parcel in) {
            return new PriceAnalysis(in);
        }

        @Override
        public PriceAnalysis[] newArray(int size) {
            return new PriceAnalysis[size];
        }
    };
}

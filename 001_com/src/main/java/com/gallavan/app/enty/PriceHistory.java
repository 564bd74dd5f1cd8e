/*
 * Holds a product's price history: the current and original price, the lowest and highest prices
 * with their times, the chart points, a trend, and a day period with its label. It is passed
 * between Android components as a Parcelable and printed as JSON through Gson.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格历史
 */
public class PriceHistory implements Parcelable {

    /**
     * 最低价
     */
    public Double minPrice;
    /**
     * 最低价时间
     */
    public Long minPriceTime;

    /**
     * 最高价
     */
    public Double maxPrice;
    /**
     * 最高价时间
     */
    public Long maxPriceTime;

    /**
     * 原价
     */
    public Double originalPrice;

    /**
     * 价格
     */
    public Double price;

    /**
     * 价格曲线点位
     */
    public List<Point> points;

    /**
     * 当前价格趋势
     */
    public PriceTrend trend;
    /**
     * 最近多少天
     */
    public Integer period;
    /**
     * 最近多少天对应文案
     */
    public String periodName;

    public String tipPeriod;
    public String tipTrend;

    public PriceHistory() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Any field added, removed or
     * moved on one side must be changed the same way on the other, or every later field is read
     * from the wrong slot.
     */
    private PriceHistory(Parcel in) {
        // writeValue tags each value with its type, so a field written as null comes back as null
        // here.
        minPrice = (Double) in.readValue(Double.class.getClassLoader());
        maxPrice = (Double) in.readValue(Double.class.getClassLoader());
        minPriceTime = (Long) in.readValue(Long.class.getClassLoader());
        maxPriceTime = (Long) in.readValue(Long.class.getClassLoader());
        originalPrice = (Double) in.readValue(Double.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        // A fresh list is created for readList to fill, so points is never null after
        // unparcelling.
        points = new ArrayList();
        in.readList(points, Point.class.getClassLoader());
        trend = (PriceTrend) in.readValue(PriceTrend.class.getClassLoader());
        period = (Integer) in.readValue(Integer.class.getClassLoader());
        periodName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(minPrice);
        dest.writeValue(maxPrice);
        dest.writeValue(minPriceTime);
        dest.writeValue(maxPriceTime);
        dest.writeValue(originalPrice);
        dest.writeValue(price);
        dest.writeList(points);
        dest.writeValue(trend);
        dest.writeValue(period);
        dest.writeString(periodName);
    }

    @Override
    public String toString() {
        // Serialises every non-transient field, including the nested points and trend, into a JSON
        // string for logging.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Android looks up this static field to rebuild instances, and it hands each parcel to the
     * private constructor.
     */
    public static final Parcelable.Creator<PriceHistory> CREATOR = new Parcelable.Creator<PriceHistory>() {
        @Override
        public PriceHistory createFromParcel(Parcel source) {
            return new PriceHistory(source);
        }

        @Override
        public PriceHistory[] newArray(int size) {
            return new PriceHistory[size];
        }
    };
}

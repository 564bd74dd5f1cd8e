/*
 * A UrlProduct tagged with source "history", extended with list-screen state: the time the entry
 * was viewed, whether a day header goes above it, and a selection flag. `getGroupTitle` turns the
 * stored time into that header text. The Parcel constructor passes everything to UrlProduct, so
 * only the superclass reads fields from the Parcel.
 */
package com.gallavan.history.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallavan.app.enty.UrlProduct;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BroweProduct extends UrlProduct {

    public BroweProduct(String id) {
        super(id);
        // Every instance built from an id is marked as coming from "history".
        this.from = "history";
    }

    // History
    private long currentTime;
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    //是否显示标题
    private boolean showGroupTitle;
    public boolean isShowGroupTitle() {
        return showGroupTitle;
    }

    public void setShowGroupTitle(boolean showGroupTitle) {
        this.showGroupTitle = showGroupTitle;
    }

    /**
     * Time 转 GroupTitle
     */
    public String getGroupTitle() {
        // With no time set there is no header, so the method returns null.
        if (this.currentTime == 0) {
            return null;
        }
        SimpleDateFormat fYear = new SimpleDateFormat("yyyy");
        String now = fYear.format(new Date(System.currentTimeMillis()));
        String current = fYear.format(new Date(this.currentTime));
        SimpleDateFormat fDay = new SimpleDateFormat("yyyy年M日d");
        String title;
        // If the two times format to the same day string, the title is "今天". Otherwise a time in
        // the current year is shown as "M月d日", and a time in any other year is shown as
        // "yyyy年M月d日".
        if (fDay.format(new Date(System.currentTimeMillis())).equals(fDay.format(new Date(this.currentTime)))) {
            title = "今天";
        } else {
            SimpleDateFormat formatDay;
            if (now.equals(current)) {
                formatDay = new SimpleDateFormat("M月d日");
            } else {
                formatDay = new SimpleDateFormat("yyyy年M月d日");
            }
            title = formatDay.format(new Date(this.currentTime));
        }
        return title;
    }

    private boolean isChecked;
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Restores only what UrlProduct reads; the view time and the two flags keep their defaults (0
     * and false).
     */
    public BroweProduct(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<BroweProduct> CREATOR = new Parcelable.Creator<BroweProduct>() {
        @Override
        public BroweProduct createFromParcel(Parcel source) {
            return new BroweProduct(source);
        }

        @Override
        public BroweProduct[] newArray(int size) {
            return new BroweProduct[size];
        }
    };
}

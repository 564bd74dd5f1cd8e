/*
 * HotWoolProduct tagged "limitedTimeSale" that adds a sub description and a sales progress. Both
 * are parcelled after all HotWoolProduct fields, in the same order in both directions.
 */
package com.gallavan.app.home.model;

import android.os.Parcel;

@Deprecated
public class LimitedTimeProduct extends HotWoolProduct {
    public LimitedTimeProduct(String dp_id) {
        super(dp_id);

        // Replaces the "hotTaoCoupon" tag set by the HotWoolProduct constructor.
        this.from = "limitedTimeSale";
    }

    public LimitedTimeProduct(Parcel in) {
        super(in);
        // Read after the parent's sales count, in the order writeToParcel writes them: subDesc,
        // then salesProgress.
        this.subDesc = in.readString();
        this.salesProgress = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(subDesc);
        dest.writeValue(salesProgress);
    }

    /**
     * Rebuilds through the Parcel constructor, so the parcel must have been written by this class.
     */
    public static final Creator<LimitedTimeProduct> CREATOR = new Creator<LimitedTimeProduct>() {
        @Override
        public LimitedTimeProduct createFromParcel(Parcel in) {
            return new LimitedTimeProduct(in);
        }

        @Override
        public LimitedTimeProduct[] newArray(int size) {
            return new LimitedTimeProduct[size];
        }
    };

    private String subDesc;
    private Integer salesProgress;

    public String getSubDesc() {
        return subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public Integer getSalesProgress() {
        return salesProgress;
    }

    public void setSalesProgress(Integer salesProgress) {
        this.salesProgress = salesProgress;
    }
}

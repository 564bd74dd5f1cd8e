/*
 * A QWProduct variant for coupon products that adds no fields of its own, so parceling is handed
 * entirely to the parent, and that turns off loading of similar and same products.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TaoCouponProduct extends QWProduct {
    public TaoCouponProduct(String pid) {
        super(pid);
    }

    protected TaoCouponProduct(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TaoCouponProduct> CREATOR = new Parcelable.Creator<TaoCouponProduct>() {
        @Override
        public TaoCouponProduct createFromParcel(Parcel in) {
            return new TaoCouponProduct(in);
        }

        @Override
        public TaoCouponProduct[] newArray(int size) {
            return new TaoCouponProduct[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Fills an empty source with "wool" on first read and stores it, so later reads of from see
     * the default too.
     */
    @Override
    public String getFrom() {
        if (TextUtils.isEmpty(from)) {
            from = "wool";
        }
        return from;
    }

    @Override
    public boolean isCanLoadSimilars() {
        return false;
    }

    @Override
    public boolean isCanLoadSames() {
        return false;
    }
}

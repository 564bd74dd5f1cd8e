/*
 * TaoCouponProduct that carries a recent sales count, written after the parent's parcel fields,
 * with its source tag set to "hotTaoCoupon".
 */
package com.gallavan.app.home.model;

import android.os.Parcel;

import com.gallavan.app.enty.TaoCouponProduct;

@Deprecated
public class HotWoolProduct extends TaoCouponProduct {
    public static final Creator<HotWoolProduct> CREATOR = new Creator<HotWoolProduct>() {
        @Override
        public HotWoolProduct createFromParcel(Parcel in) {
            return new HotWoolProduct(in);
        }

        @Override
        public HotWoolProduct[] newArray(int size) {
            return new HotWoolProduct[size];
        }
    };

    public HotWoolProduct(String dp_id) {
        super(dp_id);

        // Set after the parent constructor runs; subclasses replace it in turn after calling this
        // constructor.
        this.from = "hotTaoCoupon";
    }

    public HotWoolProduct(Parcel in) {
        super(in);
        // Read after the TaoCouponProduct fields, in the order writeToParcel writes them. Subclasses
        // append their own fields after this one.
        this.recentSalesCount = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Appends the count after the parent data, the same position the Parcel constructor reads it
     * from.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(recentSalesCount);
    }

    /**
     * Boxed and sent with writeValue, so a null count survives parcelling.
     */
    protected Long recentSalesCount;

    public Long getRecentSalesCount() {
        return recentSalesCount;
    }

    public void setRecentSalesCount(Long recentSalesCount) {
        this.recentSalesCount = recentSalesCount;
    }
}

/*
 * TaoCouponProduct with a recent buy count appended after the parent's parcel data. Its CREATOR
 * rebuilds it through the protected Parcel constructor, and unlike HotWoolProduct the plain
 * constructor leaves the source tag as the parent sets it.
 */
package com.gallavan.app.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallavan.app.enty.TaoCouponProduct;

@Deprecated
public class RebuyProduct extends TaoCouponProduct {

    public static final Parcelable.Creator<RebuyProduct> CREATOR = new Parcelable.Creator<RebuyProduct>() {
        @Override
        public RebuyProduct createFromParcel(Parcel source) {
            return new RebuyProduct(source);
        }

        @Override
        public RebuyProduct[] newArray(int size) {
            return new RebuyProduct[size];
        }
    };

    public Integer getRecentBuyCount() {
        return recentBuyCount;
    }

    public void setRecentBuyCount(Integer recentBuyCount) {
        this.recentBuyCount = recentBuyCount;
    }

    /**
     * Boxed and sent with writeValue, so null is kept across parcelling.
     */
    private Integer recentBuyCount;

    public RebuyProduct(String dp_id) {
        super(dp_id);
    }

    protected RebuyProduct(Parcel in) {
        super(in);


        // Read after the TaoCouponProduct fields, matching the order writeToParcel writes them.
        this.recentBuyCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so the count sits where the Parcel constructor reads it.
        super.writeToParcel(dest, flags);
        dest.writeValue(recentBuyCount);
    }
}

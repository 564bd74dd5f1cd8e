package com.gallavan.app.user.collect.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallavan.app.enty.UrlProduct;

/**
 * Collected product. isChecked is not written to the parcel, so it resets to false after
 * unparcelling.
 */
public class CollectionProduct extends UrlProduct {

    public boolean isChecked;
    private String time;
    private Double collectPrice;

    public CollectionProduct(String url) {
        super(url);
        // Only URL-built instances set from here; the parcel constructor leaves it to the
        // superclass.
        from = "collection";
    }

    public CollectionProduct(Parcel source) {
        super(source);
        // Must read in write order: superclass fields first, then time.
        time = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(time);
    }

    public static final Parcelable.Creator<CollectionProduct> CREATOR = new Parcelable.Creator<CollectionProduct>() {
        @Override
        public CollectionProduct createFromParcel(Parcel source) {
            return new CollectionProduct(source);
        }

        @Override
        public CollectionProduct[] newArray(int size) {
            return new CollectionProduct[size];
        }
    };

    public void setTime(String time) {
        this.time = time;
    }

    /** The price when the product was collected. */
    public void setCollectPrice(Double collectPrice) {
        this.collectPrice = collectPrice;
    }

    /**
     * Only an item with its collection id can be selected: the selection is what is removed on
     * the server, by that id.
     */
    public boolean isSelectable() {
        return !android.text.TextUtils.isEmpty(getCollectionId());
    }

    public boolean isEnabled() {
        return isSelectable();
    }

    public boolean isStockOut() {
        return isStkOut();
    }

    /** A list coupon with an amount. */
    public boolean hasListCoupon() {
        return getListCoupon() != null && getListCoupon().price != null;
    }
}

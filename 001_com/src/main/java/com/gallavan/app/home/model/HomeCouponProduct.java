/*
 * Holds one coupon product's id, image, prices, three sale counts and a coupon amount in nullable
 * boxed fields, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle fields in the same order.
 */
package com.gallavan.app.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeCouponProduct implements Parcelable {
    private String id;
    private String image;
    private Double orgPrice;
    private Double price;
    private Long sale;
    private Long rSale;
    private Long dSale;
    private Double coupon;

    /**
     * Only the id is set; every other field stays null until its setter runs.
     */
    public HomeCouponProduct(String id) {
        this.id = id;
    }

    public Double getCoupon() {
        return coupon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Double getOrgPrice() {
        return orgPrice;
    }

    public Double getPrice() {
        return price;
    }

    public Long getSale() {
        return sale;
    }

    public Long getdSale() {
        return dSale;
    }

    public Long getrSale() {
        return rSale;
    }

    public void setCoupon(Double coupon) {
        this.coupon = coupon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOrgPrice(Double orgPrice) {
        this.orgPrice = orgPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSale(Long sale) {
        this.sale = sale;
    }

    public void setdSale(Long dSale) {
        this.dSale = dSale;
    }

    public void setrSale(Long rSale) {
        this.rSale = rSale;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (two strings, then six values) is what the Parcel constructor reads back;
        // reordering one side alone shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.image);
        // writeValue lets a null boxed number survive the round trip, which writeDouble or
        // writeLong could not.
        dest.writeValue(this.orgPrice);
        dest.writeValue(this.price);
        dest.writeValue(this.sale);
        dest.writeValue(this.rSale);
        dest.writeValue(this.dSale);
        dest.writeValue(this.coupon);
    }

    /**
     * Each readValue result is cast back to its boxed type and may be null.
     */
    protected HomeCouponProduct(Parcel in) {
        this.id = in.readString();
        this.image = in.readString();
        this.orgPrice = (Double) in.readValue(Double.class.getClassLoader());
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.sale = (Long) in.readValue(Long.class.getClassLoader());
        this.rSale = (Long) in.readValue(Long.class.getClassLoader());
        this.dSale = (Long) in.readValue(Long.class.getClassLoader());
        this.coupon = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * The Parcelable framework looks up this static field to rebuild instances when unparcelling.
     */
    public static final Creator<HomeCouponProduct> CREATOR = new Creator<HomeCouponProduct>() {
        @Override
        public HomeCouponProduct createFromParcel(Parcel source) {
            return new HomeCouponProduct(source);
        }

        @Override
        public HomeCouponProduct[] newArray(int size) {
            return new HomeCouponProduct[size];
        }
    };
}

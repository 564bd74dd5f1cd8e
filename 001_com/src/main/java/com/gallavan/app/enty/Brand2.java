/*
 * A Parcelable holder for one shop of a brand, made of seven strings that the Parcel constructor
 * reads back in the order writeToParcel writes them. Several setters are named differently from
 * the fields they set: setSiteIcon sets logo and setLink sets url. getName falls back from the
 * display name to the plain name.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A brand's shop on one site (flagship store): the site, its name and logo, and the link to it.
 */
public class Brand2 implements Parcelable {
    private String siteId;
    private String name;
    private String showName;
    private String logo;
    private String url;
    /**
     * No setter in this class sets position; it is filled only from a parcel and otherwise stays
     * null.
     */
    private String position;
    private String trackingParam;

    public Brand2(String siteId) {
        this.siteId = siteId;
    }

    /**
     * Must stay in step with writeToParcel, one string per field in the same order.
     */
    protected Brand2(Parcel in) {
        siteId = in.readString();
        name = in.readString();
        showName = in.readString();
        logo = in.readString();
        url = in.readString();
        position = in.readString();
        trackingParam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(siteId);
        dest.writeString(name);
        dest.writeString(showName);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeString(position);
        dest.writeString(trackingParam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Brand2> CREATOR = new Creator<Brand2>() {
        @Override
        public Brand2 createFromParcel(Parcel in) {
            return new Brand2(in);
        }

        @Override
        public Brand2[] newArray(int size) {
            return new Brand2[size];
        }
    };

    public String getSiteId() {
        return siteId;
    }

    /**
     * The shop's display name; the plain name when the server gives none.
     */
    public String getName() {
        // An empty display name counts as absent: with showName "" and name "Shop", "Shop" is
        // returned; when both are null, the result is null.
        return showName == null || showName.isEmpty() ? name : showName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getLogo() {
        return logo;
    }

    public void setSiteIcon(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setLink(String url) {
        this.url = url;
    }

    public String getPosition() {
        return position;
    }

    public void setTrackingParam(String trackingParam) {
        this.trackingParam = trackingParam;
    }
}

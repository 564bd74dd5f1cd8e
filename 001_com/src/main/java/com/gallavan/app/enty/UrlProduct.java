/*
 * Product subtype whose source label defaults to "url". It adds no fields, so parceling is left
 * entirely to the parent. qwToUrl converts any QWProduct by a Gson JSON round trip.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.util.GWDLoger;

public class UrlProduct extends QWProduct {
    private static final String TAG = "UrlProduct";
    public UrlProduct(String dwUrl) {
        super(dwUrl);
    }

    @Override
    public String getFrom() {
        // Fills in "url" lazily when from is null or empty and stores it, so this getter changes
        // the object.
        if (TextUtils.isEmpty(from)) {
            from = "url";
        }
        return from;
    }

    protected UrlProduct(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<UrlProduct> CREATOR = new Parcelable.Creator<UrlProduct>() {
        @Override
        public UrlProduct createFromParcel(Parcel in) {
            return new UrlProduct(in);
        }

        @Override
        public UrlProduct[] newArray(int size) {
            return new UrlProduct[size];
        }
    };

    /**
     * Returns null for null input. Only what Gson serializes from the source carries over, and the
     * JSON is logged at debug level first.
     */
    public static UrlProduct qwToUrl(QWProduct other) {
        if (other != null) {
            String json = new Gson().toJson(other);
            GWDLoger.d(TAG, "qwToUrl: " + json);
            UrlProduct urlProduct = new Gson().fromJson(json, new TypeToken<UrlProduct>() {}.getType());
            return urlProduct;
        }
        return null;
    }
}

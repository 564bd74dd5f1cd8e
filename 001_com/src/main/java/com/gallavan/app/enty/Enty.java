/*
 * Base entity whose isProduct and isPromo compare getEf() with "product" and "promo". getEf
 * returns an empty string here, so both checks are false unless a subclass overrides it. Nothing
 * is parceled: the Parcel constructor reads nothing, and writeToParcel writes nothing.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Enty implements Parcelable {

    public Enty() {
    }

    protected Enty(Parcel in) {
    }

    public static final Creator<Enty> CREATOR = new Creator<Enty>() {
        @Override
        public Enty createFromParcel(Parcel in) {
            return new Enty(in);
        }

        @Override
        public Enty[] newArray(int size) {
            return new Enty[size];
        }
    };

    protected String getEf() {
        return "";
    }

    public boolean isProduct() {
        return "product".equals(getEf());
    }

    public boolean isPromo() {
        return "promo".equals(getEf());
    }

    @Override
    public String toString() {
        // Gson serializes the runtime object's fields, so a subclass's fields appear in the
        // output.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

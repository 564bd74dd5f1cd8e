/*
 * Holds a currency's type, word, symbol and exchange rate. The private Parcel constructor reads
 * them in the same order writeToParcel writes them, and rate goes through writeValue and readValue
 * so that a null rate survives the round trip.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

public class Currency implements Parcelable {

    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel in) {
            return new Currency(in);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    public String symbol;
    public Double rate;
    public String word;
    public String type;

    public Currency() {
    }

    private Currency(Parcel in) {
        this.type = in.readString();
        this.word = in.readString();
        this.symbol = in.readString();
        this.rate = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.word);
        dest.writeString(this.symbol);
        dest.writeValue(this.rate);
    }
}

/*
 * Pairs an image URL with its Size for passing as a Parcelable. url is written and read first.
 * size goes through writeValue and readValue with Size's class loader, so a null size survives the
 * round trip. toString renders both fields as JSON with Gson.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class ImagePage implements Parcelable {

    public static final Creator<ImagePage> CREATOR = new Creator<ImagePage>() {
        @Override
        public ImagePage createFromParcel(Parcel in) {
            return new ImagePage(in);
        }

        @Override
        public ImagePage[] newArray(int size) {
            return new ImagePage[size];
        }
    };
    public Size size;

    public String url;

    public ImagePage(String url, Size size) {
        this.url = url;
        this.size = size;
    }

    private ImagePage(Parcel in) {
        url = in.readString();
        size = (Size) in.readValue(Size.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeValue(size);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

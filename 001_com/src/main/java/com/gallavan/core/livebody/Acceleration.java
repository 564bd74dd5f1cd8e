/*
 * Holds one accelerometer sample so it can travel in a Parcel: writeToParcel writes x, y and z as
 * floats and then the time as a long, and the Parcel constructor reads them back in that same
 * order. CREATOR rebuilds single instances and arrays from parcels, while the setters fill a
 * sample made with the empty constructor.
 */
package com.gallavan.core.livebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One accelerometer reading: x, y, z and when it was taken.
 */
public class Acceleration implements Parcelable {
    private float x;
    private float y;
    private float z;
    private long currentTime;

    public Acceleration() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field means changing
     * both, or each later value comes from the wrong place.
     */
    protected Acceleration(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        z = in.readFloat();
        currentTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(z);
        dest.writeLong(currentTime);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Acceleration> CREATOR = new Creator<Acceleration>() {
        @Override
        public Acceleration createFromParcel(Parcel in) {
            return new Acceleration(in);
        }

        @Override
        public Acceleration[] newArray(int size) {
            return new Acceleration[size];
        }
    };

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}

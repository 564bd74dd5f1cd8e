/*
 * Records one tapped view for passing in a Parcel. The id is fixed by the constructor and has no
 * setter, and the other eight fields are set one by one. writeToParcel writes all nine values in a
 * fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.gallavan.core.livebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A view the user tapped: its id and class, where and when it was touched, its place and size.
 */
public class TouchView implements Parcelable {
    /**
     * Final, so a TouchView keeps the id it was created with; only the two constructors assign it.
     */
    private final String id;
    private String name;
    private long touchTime;
    private float touchX;
    private float touchY;
    /**
     * x and y are ints while the touch point and size are floats; the parcel code uses writeInt
     * and readInt for these two, so changing their type means changing both methods.
     */
    private int x;
    private int y;
    private float width;
    private float height;

    public TouchView(String id) {
        this.id = id;
    }

    /**
     * Order is id, name, touchTime, touchX, touchY, x, y, width, height, matching writeToParcel; a
     * mismatch shifts every later value. A null id or name written by writeString comes back as
     * null.
     */
    protected TouchView(Parcel in) {
        id = in.readString();
        name = in.readString();
        touchTime = in.readLong();
        touchX = in.readFloat();
        touchY = in.readFloat();
        x = in.readInt();
        y = in.readInt();
        width = in.readFloat();
        height = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(touchTime);
        dest.writeFloat(touchX);
        dest.writeFloat(touchY);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeFloat(width);
        dest.writeFloat(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TouchView> CREATOR = new Creator<TouchView>() {
        @Override
        public TouchView createFromParcel(Parcel in) {
            return new TouchView(in);
        }

        @Override
        public TouchView[] newArray(int size) {
            return new TouchView[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(long touchTime) {
        this.touchTime = touchTime;
    }

    public float getTouchX() {
        return touchX;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

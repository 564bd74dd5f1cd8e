/*
 * Adds a list of color strings and a text description to the parcelable product model. Both travel
 * across a Parcel after the parent's fields, and the color strings become packed int colors only
 * when they are read.
 */
package com.gallavan.app.image.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.gallavan.app.enty.QWProduct;

import java.util.ArrayList;
import java.util.List;

public class ImageProduct extends QWProduct {

    /**
     * Holds strings in a form Color.parseColor accepts; they are converted only when
     * getBackgroundColor is called.
     */
    private List<String> backgroundColor; // 图片主色
    private String desc; // 图片描述

    public ImageProduct(String itemUrl) {
        super(itemUrl);
    }

    /**
     * Reads the parent's fields first, then the color list, then the description: the same order
     * writeToParcel writes them, so changing one side alone would misread the parcel.
     */
    public ImageProduct(Parcel in) {
        super(in);
        backgroundColor = new ArrayList<>();
        in.readList(backgroundColor,String.class.getClassLoader());
        desc = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(backgroundColor);
        dest.writeString(desc);
    }

    public static final Parcelable.Creator<ImageProduct> CREATOR = new Parcelable.Creator<ImageProduct>() {
        @Override
        public ImageProduct createFromParcel(Parcel in) {
            return new ImageProduct(in);
        }

        @Override
        public ImageProduct[] newArray(int size) {
            return new ImageProduct[size];
        }
    };

    public void setBackgroundColor(List<String> backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Parses each string in turn, so "#FF0000" becomes 0xFFFF0000. A null list gives an empty
     * array, and any string parseColor rejects makes it throw.
     */
    public int[] getBackgroundColor() {
        if(backgroundColor == null) {
            return new int[]{};
        }
        int size = backgroundColor.size();
        int[] result = new int[size];
        for(int index = 0; index < size; index++) {
            String color = backgroundColor.get(index);
            int eachColor = Color.parseColor(color);
            result[index] = eachColor;
        }
        return result;
    }
}

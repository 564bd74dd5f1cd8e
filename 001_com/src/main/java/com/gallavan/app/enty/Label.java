/*
 * Holds one display tag: its text, a colour string, a from value that marks round tags, an
 * optional ctrl value that limits where the tag shows, and an optional click target. The colour
 * string is read two ways: getColor parses it as one colour, and getColorStrs splits it on ';'
 * into several. A click check passes only when clickType is a known kind and clickContent is
 * non-empty. The Parcel constructor reads values in the same order writeToParcel writes them.
 */
package com.gallavan.app.enty;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签
 */
public class Label implements Parcelable {

    private String text; //文本
    private String colorStr; //颜色
    private String from;
    private List<String> colorStrs;
    /**
     * Null shows the tag on both list and detail; 1 limits it to the list, 2 to the detail; any
     * other value, e.g. 3, makes both needShow checks false.
     */
    private Integer ctrl;
    //点击类型：url 或 item
    public String clickType;
    //点击后的链接或商品
    public String clickContent;

    /**
     * Both parts are needed: type "url" with empty content is not clickable.
     */
    public boolean isClickOfUrl(){
        return "url".equals(clickType)&&!TextUtils.isEmpty(clickContent);
    }

    public boolean isClickOfItem(){
        return "item".equals(clickType)&&!TextUtils.isEmpty(clickContent);
    }

    public boolean canClick(){
        return isClickOfItem()||isClickOfUrl();
    }

    public Label(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Built from colorStr, not from the colorStrs field. For example "#FF0000;;#00FF00;" yields
     * two entries, because empty pieces are dropped; an empty or null colorStr gives null rather
     * than an empty list.
     */
    public List<String> getColorStrs() {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        List<String> colors = new ArrayList<>();

        String[] s = colorStr.split(";");
        for (String str : s) {
            if (!TextUtils.isEmpty(str)) {
                colors.add(str);
            }
        }
        return colors;
    }

    public void setCtrl(Integer ctrl) {
        this.ctrl = ctrl;
    }

    public boolean needShowOnList() {
        if (ctrl == null) {
            return true;
        }
        return ctrl == 1;
    }

    public boolean needShowOnDetail() {
        if (ctrl == null) {
            return true;
        }
        return ctrl == 2;
    }

    //颜色
    public int getColor() {
        if (TextUtils.isEmpty(colorStr)) {
            // 0 is the colour int for fully transparent, so a tag with no colour draws nothing.
            return 0;
        } else {
            // Color.parseColor takes one colour such as "#RRGGBB"; a ';'-joined list or other
            // unparseable text makes it throw IllegalArgumentException.
            return Color.parseColor(colorStr);
        }
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getFrom() {
        return from;
    }

    public boolean isRound() {
        return "round".equals(from);
    }

    protected Label(Parcel in) {
        text = in.readString();
        colorStr = in.readString();
        from = in.readString();
        // readList fills an existing list, so one is created first.
        colorStrs = new ArrayList<>();
        in.readList(colorStrs, String.class.getClassLoader());
        clickType = in.readString();
        clickContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(colorStr);
        dest.writeString(from);
        dest.writeList(colorStrs);
        dest.writeString(clickType);
        dest.writeString(clickContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };


}

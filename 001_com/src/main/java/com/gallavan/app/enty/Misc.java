/*
 * A labelled text row that can carry button text, a link, a jump type and a list of child rows of
 * the same type. getJumpType turns the type string into -1, 0 or 1, and state 1 is flagged by
 * isDouBan. Children go through the Parcel as a generic list, so each nested Misc is written and
 * rebuilt through this class's own CREATOR, recursively.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Misc implements Parcelable {

    private String label;
    private String text;
    private String btxt;
    private String link;
    private String type;
    private List<Misc> subitems;
    private int state; //1 豆瓣 其他非豆瓣


    public Misc(String label, String text) {
        this.label = label;
        this.text = text;
    }

    protected Misc(Parcel in) {
        label = in.readString();
        text = in.readString();
        btxt = in.readString();
        link = in.readString();
        type = in.readString();
        // writeList stores each child with its class name, so the Misc class loader is needed to
        // find CREATOR. A list written as null reads back as null.
        subitems = in.readArrayList(Misc.class.getClassLoader());
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(text);
        dest.writeString(btxt);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeList(subitems);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Misc> CREATOR = new Creator<Misc>() {
        @Override
        public Misc createFromParcel(Parcel in) {
            return new Misc(in);
        }

        @Override
        public Misc[] newArray(int size) {
            return new Misc[size];
        }
    };

    public List<Misc> getSubitems() {
        return subitems;
    }

    public void setSubitems(List<Misc> subitems) {
        this.subitems = subitems;
    }

    public String getBtxt() {
        return btxt;
    }

    public void setBtxt(String btxt) {
        this.btxt = btxt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isDouBan(){
        // Only 1 counts; the default 0 and any other value give false.
        return state == 1;
    }

    /**
     * 获取跳转类型
     *
     * @return -1:不能跳转，0：jumpto，1：其他跳转
     */
    public int getJumpType() {
        // A null or empty type means the row cannot jump.
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        // Only the exact, case-sensitive "jumpto" gives 0; any other non-empty value, e.g. "x",
        // gives 1.
        switch (type) {
            case "jumpto":
                return 0;
            default:
                return 1;
        }
    }
}

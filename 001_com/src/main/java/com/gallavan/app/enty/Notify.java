/*
 * A price-drop alert for one collected item: the threshold price, site, mode, persist flag, type,
 * state, expiry, time, note, collect id and original price, with a nested Tip for the drop details
 * and a Tip2. Getters give defaults for some unset boxed fields (site 1, mode 1, type 0), and
 * alias accessors expose the same fields under second names. The Parcel form writes each nullable
 * number as a presence byte, then the value if present. The Parcel constructor must read the
 * values back in exactly that order, and Tip and Tip2 follow the same scheme inside.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 降价通知
 */
public class Notify implements Parcelable {

    /**
     * 当达到这个价格就通知
     */
    private Double threshold;
    /**
     * Null is reported as 1 by getSite.
     */
    private Integer site;
    /**
     * 通知模式，未设置时按 1 处理
     */
    private Integer mode = 1;
    private int persist;// 1:持续性通知  其他:一次性通知
    /**
     * Set through setNotifyType; getType reads null as 0.
     */
    private Integer type;
    /**
     * Starts at 1, the same value as the Ing constant below.
     */
    private int state = 1;
    private boolean expired;
    private String time;
    private Tip tip;
    private Tip2 tip2;
    private String note;
    private String collectId;
    private Double orgPrice;
    private boolean notifierMpromo;

    public void setNotifierMpromo(boolean notifierMpromo) {
        this.notifierMpromo = notifierMpromo;
    }

    public boolean isNotifierMpromo() {
        return notifierMpromo;
    }

    public Notify() {
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setPersist(int persist) {
        this.persist = persist;
    }

    /**
     * Only 1 counts as persistent; 0, 2 or any other value is one-shot.
     */
    public boolean isPersist() {
        return persist ==1;
    }

    public int getPersist() {
        return persist;
    }

    public void setOrgPrice(Double orgPrice) {
        this.orgPrice = orgPrice;
    }

    public Double getOrgPrice() {
        return orgPrice;
    }

    /**
     * Null when there is no Tip, as well as when the Tip has no text.
     */
    public String getText() {
        if (tip == null) {
            return null;
        }
        return tip.text;
    }

    public Double getThreshold() {
        return threshold;
    }

    public int getSite() {
        if (site == null) {
            return 1;
        }
        return site;
    }

    public void setThreshold(Double threshold) {
        this.threshold = threshold;
    }

    public void setSite(Integer site) {
        this.site = site;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    /**
     * A null mode makes this false, while getMode reports null as 1. The field starts at 1, so
     * null comes from setMode(null) or from a Parcel that carried null.
     */
    public boolean isMoreNotify() {
        if (mode == null) {
            return false;
        }
        return mode == 1;
    }

    public int getMode() {
        if (mode == null) {
            return 1;
        }
        return mode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public Tip getTip() {
        return tip;
    }

    public void setTip(Tip tip) {
        this.tip = tip;
    }


    public void setTip2(Tip2 tip2) {
        this.tip2 = tip2;
    }

    public Tip2 getTip2() {
        return tip2;
    }

    // The follow lists of the older generation name these fields otherwise: the drop info is the
    // tip, the target price is the threshold, a single alert is a one-shot notify and an
    // arrival-price alert is a promo-price one.
    public Tip getDropInfo() {
        return tip;
    }

    public void setDropInfo(Tip tip) {
        this.tip = tip;
    }

    public void setTip2Info(Tip2 tip2) {
        this.tip2 = tip2;
    }

    /**
     * The drop amount lands on the tip, made here when there is none yet.
     */
    public void setChange(Double change) {
        // The Tip is created on demand so setting a change never hits a null Tip. A new Tip has
        // only its price set; type, text and buyCount stay null.
        if (tip == null) {
            tip = new Tip();
        }
        tip.price = change;
    }

    public String getInfo() {
        return getText();
    }

    public Double getTargetPrice() {
        return threshold;
    }

    /**
     * Like getTargetPrice, this returns the threshold, not the Tip's price.
     */
    public Double getPrice() {
        return threshold;
    }

    /**
     * Opposite of isPersist: true for any persist value other than 1, e.g. 0 or 2.
     */
    public boolean isPriceAlert() {
        return !isPersist();
    }

    public boolean isArrivalPrice() {
        return notifierMpromo;
    }

    public void setNotifyType(Integer type) {
        this.type = type;
    }

    /**
     * An unset type counts as 0.
     */
    public int getType() {
        // Unboxes with a default, so callers get an int and never a null.
        return type == null ? 0 : type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Drop details: a type (2 means promo price), the price, text, and a buy count. Each boxed
     * field goes into the Parcel behind its own presence byte.
     */
    public static class Tip implements Parcelable {
        private Integer type;
        private Double price;
        private String text;
        private Integer buyCount;
        /**
         * transient keeps Gson from serialising it, and the Parcel does not carry it, so a rebuilt
         * Tip always starts unread.
         */
        private transient boolean read;

        public Tip() {
        }

        /**
         * 是否为促销价
         *
         * @return type 为 2 时返回 true
         */
        public boolean isPromoPrice() {
            if (type == null) {
                return false;
            }
            return type == 2;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }

        // The drop info of the older follow lists: its change is the price.
        public void setChange(Double change) {
            // Writes the same field as setPrice; only the name differs.
            this.price = change;
        }

        public Double getDropPrice() {
            return price;
        }

        public void markRead() {
            read = true;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setBuyCount(Integer buyCount) {
            this.buyCount = buyCount;
        }

        public Integer getBuyCount() {
            return buyCount;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }

        /**
         * A 0 byte means null and no value follows; any other byte means an int or double follows.
         * The reads mirror writeToParcel: type, price, text, buyCount.
         */
        protected Tip(Parcel in) {
            if (in.readByte() == 0) {
                type = null;
            } else {
                type = in.readInt();
            }
            if (in.readByte() == 0) {
                price = null;
            } else {
                price = in.readDouble();
            }
            text = in.readString();
            if (in.readByte() == 0) {
                buyCount = null;
            } else {
                buyCount = in.readInt();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(type);
            }
            if (price == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(price);
            }
            dest.writeString(text);
            if (buyCount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(buyCount);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tip> CREATOR = new Creator<Tip>() {
            @Override
            public Tip createFromParcel(Parcel in) {
                return new Tip(in);
            }

            @Override
            public Tip[] newArray(int size) {
                return new Tip[size];
            }
        };
    }

    /**
     * A small holder with public boxed fields; first is a three-state Boolean in which null, true
     * and false are all kept apart.
     */
    public static class Tip2 implements Parcelable {
        public Integer type;
        public Boolean first;
        public Double value;

        public Tip2() {

        }

        protected Tip2(Parcel in) {
            if (in.readByte() == 0) {
                type = null;
            } else {
                type = in.readInt();
            }
            // 0: null, 1: true, 2: false
            byte tmpFirst = in.readByte();
            first = tmpFirst == 0 ? null : tmpFirst == 1;
            if (in.readByte() == 0) {
                value = null;
            } else {
                value = in.readDouble();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (type == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(type);
            }
            // Example: false is written as 2; on reading, 2 is non-zero and is not 1, so it comes
            // back as Boolean.FALSE.
            dest.writeByte((byte) (first == null ? 0 : first ? 1 : 2));
            if (value == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeDouble(value);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Tip2> CREATOR = new Creator<Tip2>() {
            @Override
            public Tip2 createFromParcel(Parcel in) {
                return new Tip2(in);
            }

            @Override
            public Tip2[] newArray(int size) {
                return new Tip2[size];
            }
        };
    }

    /**
     * The read order must match writeToParcel exactly: threshold, site, mode, persist, type,
     * state, time, tip, tip2, note, collectId, expired, orgPrice. One read out of place shifts
     * every value after it.
     */
    protected Notify(Parcel in) {
        if (in.readByte() == 0) {
            threshold = null;
        } else {
            threshold = in.readDouble();
        }
        if (in.readByte() == 0) {
            site = null;
        } else {
            site = in.readInt();
        }
        if (in.readByte() == 0) {
            mode = null;
        } else {
            mode = in.readInt();
        }
        persist = in.readInt();
        if (in.readByte() == 0) {
            type = null;
        } else {
            type = in.readInt();
        }
        state = in.readInt();
        time = in.readString();
        // writeParcelable writes a null marker for a missing Tip, so this returns null in that
        // case; the class loader is used to find Tip's CREATOR.
        tip = in.readParcelable(Tip.class.getClassLoader());
        tip2 = in.readParcelable(Tip2.class.getClassLoader());
        note = in.readString();
        collectId = in.readString();
        // Any non-zero byte reads as true; the writer uses 1 for true and 0 for false.
        expired = in.readByte() != 0;
        if (in.readByte() == 0) {
            orgPrice = null;
        } else {
            orgPrice = in.readDouble();
        }
    }

    /**
     * Kept in source only and discarded at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * The two state values; a new Notify starts as Ing.
     */
    public static final int Ing = 1;
    public static final int Stop = 2;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (threshold == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(threshold);
        }
        if (site == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(site);
        }
        if (mode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mode);
        }
        // persist and state are primitive ints, so they are written without a presence byte.
        dest.writeInt(persist);
        if (type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(type);
        }
        dest.writeInt(state);
        dest.writeString(time);
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(tip2, flags);
        dest.writeString(note);
        dest.writeString(collectId);
        dest.writeByte((byte) (expired ? 1 : 0));
        if (orgPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(orgPrice);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notify> CREATOR = new Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel in) {
            return new Notify(in);
        }

        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }
    };
}

/*
 * Represents one dated point in a promotion history: a time in seconds with its formatted day, the
 * price and original price, the promotions in effect, and display flags. Entries are equal and
 * hash alike by time alone, so entries with the same timestamp collapse into one in sets and maps.
 * toInfoString joins the promotion texts into a single line.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gallavan.core.util.List2String;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromoHistory implements Parcelable {
    /**
     * time is in seconds and is multiplied by 1000 for Date. It is formatted in the default time
     * zone; for example, 86400 gives "1970.01.02" in UTC. A null time throws when it is unboxed.
     */
    public PromoHistory(Long time) {
        this.time = time;
        this.timeString = new SimpleDateFormat("yyyy.MM.dd").format(new Date(time * 1000));
    }

    public Long time;
    public String timeString;

    public Double price;

    public Double originalPrice;

    public List<PromoInfo> infos;

    /**
     * These flags start false but can come back null from a parcel; isPromoPrice treats null as
     * false.
     */
    public Boolean promoPrice = false;
    public Boolean lowest = false;
    public Boolean draw = false;
    public Boolean isHide;

    public String lowestStr;
    public Integer lowestStyle;

    public boolean isPromoPrice() {
        return promoPrice != null && promoPrice;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    private PromoHistory(Parcel in) {
        time = (Long) in.readValue(Long.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
        originalPrice = (Double) in.readValue(Double.class.getClassLoader());
        infos = new ArrayList();
        in.readList(infos, PromoInfo.class.getClassLoader());
        promoPrice = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lowest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        draw = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isHide = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lowestStr = in.readString();
        lowestStyle = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PromoHistory> CREATOR = new Creator<PromoHistory>() {
        @Override
        public PromoHistory createFromParcel(Parcel in) {
            return new PromoHistory(in);
        }

        @Override
        public PromoHistory[] newArray(int size) {
            return new PromoHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(time);
        dest.writeValue(price);
        dest.writeValue(originalPrice);
        dest.writeList(infos);
        dest.writeValue(promoPrice);
        dest.writeValue(lowest);
        dest.writeValue(draw);
        dest.writeValue(isHide);
        dest.writeString(lowestStr);
        dest.writeValue(lowestStyle);
    }

    /**
     * Two entries with non-null times are equal when their second values match. If either time is
     * null, equality falls back to object identity, and hashCode follows the same split.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof PromoHistory) {
            if (((PromoHistory) obj).time != null && this.time != null) {
                return ((PromoHistory) obj).time.longValue() == this.time.longValue();
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (time != null) {
            return time.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    public String toInfoString() {
        return this.toInfoString(true);
    }

    /**
     * Joins the infos with "；" and skips any whose text is empty. With needTag, a non-empty tag is
     * prefixed as "tag:". Example: infos (tag "满减", text "满200减20") and (no tag, text "包邮") give
     * "满减:满200减20；包邮". Returns null for a null or empty list.
     */
    public String toInfoString(boolean needTag) {
        if (infos == null) {
            return null;
        }
        if (infos.isEmpty()) {
            return null;
        }


        return new List2String<PromoInfo>(infos) {
            @Override
            protected boolean canAdd(PromoInfo info) {
                return !TextUtils.isEmpty(info.getText());
            }

            @Override
            protected String addText(PromoInfo info) {
                if (needTag) {
                    if (TextUtils.isEmpty(info.getTag())) {
                        return info.getText();
                    } else {
                        return info.getTag() + ":" + info.getText();
                    }
                } else {
                    return info.getText();
                }
            }
        }.create(new List2String.Separator("；"));
    }

}

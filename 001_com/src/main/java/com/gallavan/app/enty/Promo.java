/*
 * Describes a promotion from a site: its id, site id, name and icon, link, image, text, end time
 * and a tracking value, all parcelled as strings. The alias accessors near the end map other names
 * onto these same fields, so setting through one name is visible through the others. getEtime does
 * not return the stored string; it turns the end time into a Chinese countdown label relative to
 * the current clock.
 */
package com.gallavan.app.enty;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gallavan.core.util.GWDDate;

import java.util.Date;

@Deprecated
public class Promo extends Enty {

    private static final String TAG = Promo.class.getSimpleName();

    private String dpId;
    private String siteId;
    private String url;
    private String text;

    private String img;

    /**
     * Durations in milliseconds used to split the remaining time.
     */
    private final long DAY = 24 * 60 * 60 * 1000;
    private final long HOUR = 60 * 60 * 1000;
    private final long MINUTE = 60 * 1000;
    private final long SECOND = 1000;



    private String etime;
    public void setEtime(String etime) {
        this.etime = etime;
    }
    /**
     * Returns null when the end time is empty, cannot be parsed as "yyyy-MM-dd HH:mm:ss", or has
     * passed. Otherwise it picks the coarsest form that applies: days and hours from one day up,
     * hours and minutes from one hour up, minutes from one minute up, and null under a minute.
     * Example: 1 day 3 h 20 min left gives "剩余1天3小时".
     */
    public String getEtime() {

        if (TextUtils.isEmpty(etime)) {
            return null;
        }

        Date date = GWDDate.dateFromString(etime, "yyyy-MM-dd HH:mm:ss");

        if (date == null) {
            return null;
        }

        long ts = date.getTime() - System.currentTimeMillis();
        if (ts <= 0) return null;

        long day = ts / DAY;
        if (day > 0 ) {
            // Whole days are removed first, so the hour count below is the leftover 0 to 23.
            ts = ts - day * DAY;
        }
        long hour = ts / HOUR;
        long minus = ts / MINUTE;
        if (hour > 0) {
            // The total minutes modulo hour*60 leaves the minutes past the whole hours. Example: 3
            // h 20 min is 200 minutes, and 200 % 180 = 20.
            minus = ts / MINUTE % (hour * 60);
        }
        long second = 0;
        if (hour > 0 && minus > 0) {
            second = ts / SECOND % (hour * HOUR / SECOND) % (minus * MINUTE / SECOND );
        } else if (minus > 0) {
            second = ts / SECOND % (minus * MINUTE / SECOND);
        } else {
            second = ts / SECOND;
        }

        if (day > 0) {
            return String.format("剩余%d天%d小时", day, hour);
        }
        if (hour > 0) {
            return String.format("剩余%d小时%d分钟", hour, minus);
        }
        if (minus > 0) {
            return String.format("剩余%d分钟", minus);
        }
        return null;
    }

    private String siteName;

    private String siteIcon;

    private String p;

    public void setP(String p) {
        this.p = p;
    }
    public String getP() {
        return p;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteIcon(String siteIcon) {
        this.siteIcon = siteIcon;
    }
    public String getSiteIcon() {
        return siteIcon;
    }

    /**
     * Reads the nine strings in the same order writeToParcel writes them.
     */
    protected Promo(Parcel in) {
        dpId = in.readString();
        siteId = in.readString();
        url = in.readString();
        text = in.readString();
        img = in.readString();
        etime = in.readString();
        siteName = in.readString();
        siteIcon = in.readString();
        p = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dpId);
        dest.writeString(siteId);
        dest.writeString(url);
        dest.writeString(text);
        dest.writeString(img);
        dest.writeString(etime);
        dest.writeString(siteName);
        dest.writeString(siteIcon);
        dest.writeString(p);
    }

    @Override
    protected String getEf() {
        return "promo";
    }

    public static final Parcelable.Creator<Promo> CREATOR = new Parcelable.Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel in) {
            return new Promo(in);
        }

        @Override
        public Promo[] newArray(int size) {
            return new Promo[size];
        }
    };

    public Promo() {

    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    // A promotion as the brand screens show it: the text is its title, the site its source.
    public void setId(String id) {
        setDpId(id);
    }

    public String getTitle() {
        return getText();
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setImageUrl(String imageUrl) {
        setImg(imageUrl);
    }

    public String getImageUrl() {
        return getImg();
    }

    /**
     * Returns the promotion image, while getLogo and getLogoUrl return the site icon.
     */
    public String getIcon() {
        return getImg();
    }

    public void setEndTime(String endTime) {
        setEtime(endTime);
    }

    /**
     * The time left until the promotion ends, e.g. "剩余1天3小时".
     */
    public String getSubtitle() {
        return getEtime();
    }

    public void setMarketId(String siteId) {
        setSiteId(siteId);
    }

    public void setMarketName(String siteName) {
        setSiteName(siteName);
    }

    public void setMarketIcon(String siteIcon) {
        setSiteIcon(siteIcon);
    }

    public String getName() {
        return getSiteName();
    }

    /**
     * getName, getDesc and getSourceName all give the site name.
     */
    public String getDesc() {
        return getSiteName();
    }

    public String getSourceName() {
        return getSiteName();
    }

    public String getLogo() {
        return getSiteIcon();
    }

    public String getLogoUrl() {
        return getSiteIcon();
    }

    /**
     * The tracking value is kept in p, which is parcelled with the other fields.
     */
    public void setTrackingParam(String trackingParam) {
        setP(trackingParam);
    }

    /**
     * Promotions carry no jump position; their link is opened as a plain URL.
     */
    public String getPosition() {
        return null;
    }
}

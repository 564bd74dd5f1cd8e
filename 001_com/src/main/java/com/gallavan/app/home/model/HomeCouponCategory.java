/*
 * Model for one coupon category card on the home screen. It is filled either with drawable
 * resources or with title, image, description and time text, plus an optional list of timed
 * entries. Equality and hash code follow the id when it is set, so a category can be found by id.
 * Each nested Timer parses its show time and caches the result.
 */
package com.gallavan.app.home.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.gallavan.core.util.DateUtils;

import java.util.Date;
import java.util.List;

public class HomeCouponCategory {
    @DrawableRes
    public int bgRes;
    @DrawableRes
    public int iconRes;
    @DrawableRes
    public int bgBottomRes;


    public String id;
    public String title;
    public String image;
    public String desc;
    public String time;
    public List<Timer> timers;

    /**
     * Leaves time and timers null.
     */
    public HomeCouponCategory(String id, int bgRes, int bgBottomRes, int iconRes, String title, String image, String desc) {
        this.id = id;
        this.bgRes = bgRes;
        this.bgBottomRes = bgBottomRes;
        this.iconRes = iconRes;
        this.title = title;
        this.image = image;
        this.desc = desc;
    }

    public HomeCouponCategory(String id, String title, String image, String desc, String time) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.time = time;
    }

    public HomeCouponCategory(String id, String title, String image, String desc) {
        this(id, title, image, desc, null);
    }

    /**
     * Compares ids only when both ids are non-null. Otherwise it falls back to Object identity, so
     * two categories without ids are equal only if they are the same instance.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof HomeCouponCategory && ((HomeCouponCategory)obj).id!=null && this.id!=null) {
            return ((HomeCouponCategory)obj).id.equals(this.id);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : super.hashCode();
    }

    public static class Timer {
        public String showTime;
        public TimerProduct product;

        public Timer(String showTime, TimerProduct product) {
            this.showTime = showTime;
            this.product = product;
        }

        public static class TimerProduct {
            public String imageUrl;
            public String showTime;

            public TimerProduct(String imageUrl, String showTime) {
                this.imageUrl = imageUrl;
                this.showTime = showTime;
            }
        }

        /**
         * Cached epoch milliseconds of showTime; 0 means it has not been parsed yet.
         */
        private long cTime;

        /**
         * Parses showTime with the pattern yyyy-MM-dd HH:mm:ss on first use and caches the result.
         * When parsing fails it returns -1 without caching, so later calls parse again.
         */
        public long getCurrentTimeLong() {
            if (cTime > 0) {
                return cTime;
            }
            Date date = DateUtils.dateFromString(showTime, "yyyy-MM-dd HH:mm:ss");
            if (date == null) return -1;
            cTime = date.getTime();
            return cTime;
        }

        public String getImageIcon() {
            return product == null ? null : product.imageUrl;
        }

        public boolean hasProduct() {
            return product != null;
        }
    }
}

package com.gallavan.core.model;

import android.text.TextUtils;

import com.gallavan.core.util.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Banner {

    private static final String TAG = "Banner";

    private String id;

    public String url;
    public String mall;
    public String image_2x;
    public String image_3x;
    public String startTime;
    public String endTime;
    public String comment;
    public boolean neverNotHide = false;
    private String image;

    public Banner(String id) {
        this.id = id;
    }

    /**
     * setImage wins; otherwise a density above 2 picks image_3x (3.0 gives image_3x, exactly 2.0
     * gives image_2x).
     */
    public String getImage() {
        if (!TextUtils.isEmpty(image)) {
            return image;
        }
        String imgUrl = image_2x;
        if (LayoutUtils.screenDensity() > 2) {
            imgUrl = image_3x;
        }
        return imgUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }
    /**
     * neverNotHide skips the image and time checks.
     */
    public boolean show() {
        if (this.neverNotHide) {
            return true;
        }
        if (TextUtils.isEmpty(this.image_2x) && TextUtils.isEmpty(this.image_3x)) {
            return false;
        }
        if (TextUtils.isEmpty(this.startTime) || TextUtils.isEmpty(this.endTime)) {
            return true;
        }
        // Comparing strings follows time order only because this zero-padded format sorts that
        // way, so startTime and endTime must use the same format.
        String timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        if (null == timeString) return false;
        // Both bounds are inclusive.
        boolean hadStart = this.startTime.compareTo(timeString) <= 0;
        boolean hadEnd = this.endTime.compareTo(timeString) >= 0;
        return hadStart && hadEnd;
    }
    /**
     * Any code other than 3, 83 or 123 returns false.
     */
    public boolean isCorrectMall(int banner) {
        if (banner == 3) {
            return "jd".equals(mall);
        }
        if (banner == 83 || banner == 123) {
            return "taobao".equals(mall);
        }
        return false;
    }
    public static class MessageEvent {
        public String name;
        public Object obj;
        public MessageEvent(String name, Object obj) {
            this.name = name;
            this.obj = obj;
        }
    }
}

/*
 * Holds one banner's image URLs, click URL and optional show window. `show()` decides whether the
 * banner can be displayed right now. `MessageEvent` pairs an event name, such as
 * `MSG_BANNER_DID_CHANGED`, with any payload object.
 */
package com.gallavan.app.home.model;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Banner {
    private static final String TAG = "Banner";

    public static final String MSG_BANNER_DID_CHANGED = "msg_banners_did_changed";

    public String id;
    public String image;
    public String image_2x;
    public String image_3x;
    public String startTime;
    public String endTime;
    public String url;

    public Banner(String id) {
        this.id = id;
    }

    /**
     * A banner needs a click URL and at least one of the 2x or 3x images. The time window applies
     * only when both bounds are set; otherwise the banner shows.
     */
    public boolean show() {
        if (TextUtils.isEmpty(this.url)) {
            return false;
        }
        if (TextUtils.isEmpty(this.image_2x) && TextUtils.isEmpty(this.image_3x)) {
            return false;
        }
        if (!TextUtils.isEmpty(this.startTime) && !TextUtils.isEmpty(this.endTime)) {
            String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
            // Timestamps are compared as plain strings, which orders them correctly only when both
            // bounds use the same `yyyy-MM-dd HH:mm:ss` layout. Both ends are inclusive, so an
            // `endTime` equal to the current second still shows.
            return startTime.compareTo(nowTime) <= 0 && endTime.compareTo(nowTime) >= 0;
        }
        return true;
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

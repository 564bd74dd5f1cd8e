/*
 * Parses an operation banner from JSON and decides with `check()` whether it may be shown now. The
 * banner needs an image for the current screen density and must fall inside its start/end window.
 * It must also respect the minimum show interval and the daily and total show caps. Show counts
 * persist as a JSON `ShowInfo` under one `AppStatusManager` key, they advance only through
 * `updateShowInfo()`, and a banner with a different id resets them.
 */
package com.gallavan.app.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.gallavan.app.common.util.DateUtil;
import com.gallavan.app.common.util.DensityUtil;
import com.gallavan.core.AppStatusManager;

import java.util.Date;

public class HomeBanner {

    public String id = "";
    @SerializedName("photo_2x_url")
    public String image2x = "";
    @SerializedName("photo_3x_url")
    public String image3x = "";
    @SerializedName("click_url")
    public String url = "";
    @SerializedName("start_time")
    public String startTime = "";
    @SerializedName("end_time")
    public String endTime = "";
    @SerializedName("show_interval")
    public TimeSpace showTimeSpace;
    @SerializedName("max_show_time")
    public int maxShowTime = 0;
    @SerializedName("daily_max_show_time")
    public int dailyMaxShowTime = 0;

    /**
     * The image and time checks run first, so stored show info is read, and possibly reset and
     * rewritten, only for banners that pass them.
     */
    public boolean check() {
        if (!checkImageUrl()) return false;
        if (!checkStartAndEndTime()) return false;
        ShowInfo showInfo = checkShowInfo();
        if (!checkShowTimeSpace(showInfo)) return false;
        if (!checkDailyShowCount(showInfo)) return false;
        if (!checkTotalShowCount(showInfo)) return false;
        return true;
    }

    private boolean checkTotalShowCount(ShowInfo showInfo) {
        // A cap of zero or less means unlimited. For example, with `maxShowTime` 3 the check
        // passes while `totalShowCount` is 0, 1 or 2.
        return this.maxShowTime <= 0 || showInfo.totalShowCount < this.maxShowTime;
    }

    private boolean checkDailyShowCount(ShowInfo showInfo) {
        long currentTime = System.currentTimeMillis();
        // The daily cap only applies when the last showing was today. After a showing on an
        // earlier day the check passes whatever `todayShowCount` holds, because `updateShowInfo`
        // restarts that count at 1 on a new day.
        return this.dailyMaxShowTime <= 0 || showInfo.lastShowTime <= 0 || !DateUtil.isSameDay(showInfo.lastShowTime, currentTime) || showInfo.todayShowCount < this.dailyMaxShowTime;
    }

    private boolean checkShowTimeSpace(ShowInfo showInfo) {
        long currentTime = System.currentTimeMillis();
        // The interval is converted to seconds. For example, 1 day, 2 hours and 30 minutes gives
        // 86400 + 7200 + 1800 = 95400 seconds, and a null interval gives 0, so any time passes.
        long gapSeconds = this.showTimeSpace == null ? 0 : this.showTimeSpace.day * 24 * 60 * 60 + this.showTimeSpace.hour * 60 * 60 + this.showTimeSpace.minute * 60;
        // A record with no previous showing (`lastShowTime` 0) passes. Otherwise the gap in
        // seconds is scaled to milliseconds to match `currentTimeMillis`.
        return showInfo.lastShowTime <= 0 || currentTime >= showInfo.lastShowTime + gapSeconds * 1000;
    }

    private ShowInfo checkShowInfo() {
        ShowInfo showInfo = ShowInfo.build(AppStatusManager.getInstance().getString(AppStatusManager.ConfigKey.HomeOperationBannerShowInfo));
        // Only one banner's counts are stored at a time. A different id zeroes them and saves the
        // cleared record, so switching banners restarts every cap.
        if (! showInfo.id.equals(this.id)) {
            showInfo.reset(this.id);
            AppStatusManager.getInstance().putString(AppStatusManager.ConfigKey.HomeOperationBannerShowInfo, showInfo.toString());
        }
        return showInfo;
    }

    private boolean checkStartAndEndTime() {
        // Both bounds are required here. The start is inclusive and the end exclusive, and an
        // unparsable date rejects the banner.
        if (this.startTime.isEmpty() || this.endTime.isEmpty()) return false;
        Date start = DateUtil.parse(this.startTime);
        Date end = DateUtil.parse(this.endTime);
        if (start == null || end == null) return false;
        long currentTime = System.currentTimeMillis();
        return currentTime >= start.getTime() && currentTime < end.getTime();
    }

    private boolean checkImageUrl() {
        String imageUrl = getImageUrl();
        return !imageUrl.isEmpty();
    }

    public String getClickUrl() {
        return this.url;
    }

    public String getImageUrl() {
        String imageUrl = this.image2x;
        // Densities above 2 use the 3x image, and anything up to and including 2.0 uses the 2x
        // image. Only the chosen URL is checked, so an empty `image3x` fails on a 3.0 screen even
        // when `image2x` is set.
        if (DensityUtil.getDensity() > 2) {
            imageUrl = this.image3x;
        }
        return imageUrl;
    }

    public void updateShowInfo() {
        ShowInfo showInfo = ShowInfo.build(AppStatusManager.getInstance().getString(AppStatusManager.ConfigKey.HomeOperationBannerShowInfo));
        long currentTime = System.currentTimeMillis();
        // The first showing, or the first one on a new day, starts today's count at 1. The total
        // always grows by one.
        if (showInfo.lastShowTime > 0 && DateUtil.isSameDay(showInfo.lastShowTime, currentTime)) {
            showInfo.todayShowCount ++;
        } else {
            showInfo.todayShowCount = 1;
        }
        showInfo.totalShowCount ++;
        showInfo.lastShowTime = currentTime;
        AppStatusManager.getInstance().putString(AppStatusManager.ConfigKey.HomeOperationBannerShowInfo, showInfo.toString());
    }

    public static HomeBanner build(String json) {
        Gson gson = new Gson();
        // JSON fields that are absent keep their empty-string or zero defaults, because Gson
        // creates the object through the no-argument constructor.
        return gson.fromJson(json, HomeBanner.class);
    }

    /**
     * Its parts are combined into a gap in seconds by `checkShowTimeSpace`. Any part left unset
     * counts as zero.
     */
    public class TimeSpace {
        public int day = 0;
        public int hour = 0;
        public int minute = 0;
    }

    public static class ShowInfo {
        public String id = "";
        public long lastShowTime = 0;
        public int todayShowCount = 0;
        public int totalShowCount = 0;

        public static ShowInfo build(String json) {
            // An empty stored value yields a fresh record with zero counts.
            if (json.isEmpty()) {
                return new ShowInfo();
            }

            Gson gson = new Gson();
            try {
                return gson.fromJson(json, ShowInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // Malformed JSON is printed and yields null.
            return null;
        }

        public void reset(String newId) {
            id = newId;
            lastShowTime = 0;
            todayShowCount = 0;
            totalShowCount = 0;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this, ShowInfo.class);
        }
    }
}

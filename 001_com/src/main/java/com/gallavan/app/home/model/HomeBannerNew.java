/*
 * Holds one home-page operation banner parsed from JSON with Gson and decides whether it may be
 * shown now. check runs its gates in a fixed order: a non-empty image URL for the screen density,
 * the start and end window, a readable stored show record, the display interval, the daily cap and
 * the total cap. The show record is a ShowInfo kept as JSON in a key-value store keyed by this
 * banner's id. check reads that record, and updateShowInfo reads it, counts one display and writes
 * it back.
 */
package com.gallavan.app.home.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.LayoutUtils;

import java.util.Calendar;
import java.util.Date;

public class HomeBannerNew {
    private static final String TAG = "HomeBannerNew";
    public String id = "";

    // 图片地址
    @SerializedName("photo_2x_url")
    public String image2x = "";
    @SerializedName("photo_3x_url")
    public String image3x = "";

    // 点击跳转地址
    @SerializedName("click_url")
    public String url = "";

    // 开始时间  格式 YYYY-mm-dd HH:ii:ss
    @SerializedName("start_time")
    public String startTime = "";

    // 结束时间  格式 YYYY-mm-dd HH:ii:ss
    @SerializedName("end_time")
    public String endTime = "";

    // 显示间隔
    @SerializedName("show_interval")
    public TimeSpace showTimeSpace;

    // 最大展示次数
    @SerializedName("max_show_time")
    public int maxShowTime = 0;

    // 每天最大展示次数
    @SerializedName("daily_max_show_time")
    public int dailyMaxShowTime = 0;

    /**
     * Created with the banner, but reads and writes through the current value of id, so the record
     * follows whatever id Gson filled in.
     */
    private ShowInfoKeyValue keyValue = new ShowInfoKeyValue();

    /**
     * Inner, not static, so it can use the enclosing banner's id as the storage key.
     */
    private class ShowInfoKeyValue extends KeyValueService {

        @Override
        protected String spName() {
            return "_gwd_home_operation_show_info";
        }


        public void saveShowInfo(String jsonString) {
            encode(id, jsonString);
        }

        // 返回json字符串
        public String getShowInfoJson() {
            return decodeString(id);
        }
    }

    public static class ShowInfo {
        public String id;
        public boolean isShow;              // 是否展示过
        public long lastShowTime = 0;       // 上次展示时间（毫秒）
        public int todayShowCount = 0;     // 今日展示次数
        public int totalShowCount = 0;     // 总计展示次数

        public void reset() {
            isShow = false;
            lastShowTime = 0;
            todayShowCount = 0;
            totalShowCount = 0;
        }

        /**
         * An empty string yields a fresh record with all counts zero, which passes every count
         * gate; malformed JSON yields null, which check treats as "do not show".
         */
        public static ShowInfo build(String json) {
            if (json.isEmpty()) {
                return new ShowInfo();
            }
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, ShowInfo.class);
            } catch (JsonSyntaxException sx) {
                sx.printStackTrace();
                return null;
            }
        }

        @NonNull
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this, ShowInfo.class);
        }
    }


    /**
     * 更新显示信息
     */
    public void updateShowInfo() {
        // Same-day check example: last shown at 09:00 today with todayShowCount 2 gives 3; last
        // shown yesterday resets it to 1. The total only grows, and the new timestamp is what the
        // interval and daily gates measure from.
        ShowInfo info = ShowInfo.build(keyValue.getShowInfoJson());
        long nowTime = new Date().getTime();
        if (info.lastShowTime > 0 && DateUtils.isSameDay(info.lastShowTime, nowTime)) {
            info.todayShowCount += 1;
        } else {
            info.todayShowCount = 1;
        }
        info.isShow = true;
        info.totalShowCount += 1;
        info.lastShowTime = nowTime;
        keyValue.saveShowInfo(info.toString());
    }

    public String getClickUrl() {
        return url;
    }

    public String getImageUrl() {
        String imgUrl = image2x;
        // Density above 2.0 picks the 3x image, for example 3.0 gives image3x, while exactly 2.0
        // keeps image2x; an empty URL for the chosen density fails checkImageUrl even if the other
        // one is set.
        if (LayoutUtils.screenDensity() > 2.0f) {
            imgUrl = image3x;
        }
        return imgUrl;
    }

    public static HomeBannerNew build(String jsonString) {
        Gson gson = new Gson();
        // JsonSyntaxException is not caught here and reaches the caller, unlike in ShowInfo.build.
        return gson.fromJson(jsonString, HomeBannerNew.class);
    }

    private boolean checkImageUrl() {
        return !getImageUrl().isEmpty();
    }

    private boolean checkStartAndEndTime() {
        // An empty start or end time, or one DateUtils cannot parse, turns the banner off.
        if (startTime.isEmpty() || endTime.isEmpty()) {
            return false;
        }

        // 格式 YYYY-mm-dd HH:ii:ss
        Date startDate = DateUtils.dateFromString(startTime);
        Date endDate = DateUtils.dateFromString(endTime);

        if (startDate == null || endDate == null) {
            return false;
        }
        long nowTime = new Date().getTime();
        // The window is half-open: the banner shows from the start instant up to, but not at, the
        // end instant.
        return nowTime >= startDate.getTime() && nowTime < endDate.getTime();
    }

    private ShowInfo checkShowInfo() {
        return ShowInfo.build(keyValue.getShowInfoJson());
    }

    public boolean check() {
        if (!checkImageUrl()) {
            return false;
        }

        if (!checkStartAndEndTime()) {
            return false;
        }

        ShowInfo showInfo = checkShowInfo();
        // The stored record could not be parsed, so the banner is held back rather than shown with
        // unknown counts.
        if (showInfo == null) {
            return false;
        }

        if (!checkShowTimeSpace(showInfo)) {
            return false;
        }

        if (!checkDailyShowCount(showInfo)) {
            return false;
        }

        if (!checkTotalShowCount(showInfo)) {
            return false;
        }

        if (TextUtils.isEmpty(showInfo.id)) {
            showInfo.id = id;
        }

        if (showInfo.isShow) {
            return false;
        }

        GWDLoger.d(TAG, "check: 需要重置  显示~ ");
        // 需要显示，重置展示信息
        showInfo.reset();
        return true;
    }

    /**
     * 每天最大展示次数为 未设置 或者 0 时不限制
     * 其他值 考虑 一天设置最大展示次数  考虑跨天
     */
    private boolean checkDailyShowCount(ShowInfo showInfo) {
        // A dailyMaxShowTime of 0 means no limit. With a limit of 3, a record last shown today
        // with todayShowCount 3 fails, but the same record shown yesterday passes because a new
        // day starts counting again.
        long nowTime = new Date().getTime();
        // 同一天内已达到最大展示次数
        if (dailyMaxShowTime > 0 && showInfo.lastShowTime > 0
                && DateUtils.isSameDay(showInfo.lastShowTime, nowTime)
                && showInfo.todayShowCount >= dailyMaxShowTime) {
            return false;
        }

        GWDLoger.d(TAG, "checkDailyShowCount: 一天内显示个数~ 需要展示");
        showInfo.isShow = false;
        return true;
    }

    /**
     * 总共展示次数
     * 最大展示次数为0或者未设置的时候，认为要显示， 否则判断 是否小于设置
     */
    private boolean checkTotalShowCount(ShowInfo showInfo) {
        // Example: maxShowTime 5 with totalShowCount 4 passes and with 5 fails; 0 or a negative
        // value passes always.
        boolean isNeedShow = maxShowTime <= 0 || showInfo.totalShowCount < maxShowTime;
        if (isNeedShow) {
            showInfo.isShow = false;
            GWDLoger.d(TAG, "checkTotalShowCount: 总显示次数~  需要显示");
        }

        return isNeedShow;
    }

    /**
     * 判断是否满足显示间隔
     */
    private boolean checkShowTimeSpace(ShowInfo showInfo) {
        long nowTime = new Date().getTime();
        // 展示时间间隔
        if (showTimeSpace == null || (showTimeSpace.toDay() == 0 && showTimeSpace.toHour() == 0 && showTimeSpace.toMinute() == 0)) {
            return true;
        }

        // 跨天数 按照0点 计算
        if (showTimeSpace.toDay() > 0 && showTimeSpace.toHour() == 0 && showTimeSpace.toMinute() == 0) {
            return onZeroDay(showInfo, nowTime);
        }

        // 精确到天之内的显示间隔
        return onAccuracyDay(showInfo, nowTime);
    }


    // 按照天数算
    private boolean onZeroDay(ShowInfo showInfo, long nowTime) {
        Calendar lastCalendar = DateUtils.getCalendarOfZero(showInfo.lastShowTime);
        Calendar nowCalendar = DateUtils.getCalendarOfZero(nowTime);

        // 两天 的计算 天数（已设置过为0点 所以 相差天数 = 60 * 60 * 24s）
        long space = nowCalendar.getTime().getTime() - lastCalendar.getTime().getTime();
        long daySpace = showTimeSpace.toDay() * 1000L * 60 * 60 * 24;
        if (space >= daySpace) {
            return true;
        }
        showInfo.isShow = false;
        return false;
    }

    // 精确
    private boolean onAccuracyDay(ShowInfo showInfo, long nowTime) {
        // 本次时间间隔
        long space = showTimeSpace.toDay() * 86400 + showTimeSpace.toHour() * 3600 + showTimeSpace.toMinute() * 60;
        // A record with no last display time passes at once.
        boolean isNeedShow = (showInfo.lastShowTime <= 0) || nowTime >= showInfo.lastShowTime + (space * 1000);
        if (isNeedShow) {
            showInfo.isShow = false;
        }
        return isNeedShow;
    }

    public class TimeSpace {
        public String day;
        public String hour;
        public String minute;

        public int toDay() {
            // Empty or null parts count as 0; a non-numeric string makes Integer.parseInt throw
            // NumberFormatException.
            return TextUtils.isEmpty(day) ? 0 : Integer.parseInt(day);
        }

        public int toHour() {
            return TextUtils.isEmpty(hour) ? 0 : Integer.parseInt(hour);
        }

        public int toMinute() {
            return TextUtils.isEmpty(minute) ? 0 : Integer.parseInt(minute);
        }
    }
}

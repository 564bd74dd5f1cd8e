/*
 * Loads home tab data through GWDHomeTabProvider and splits it into four category holders (burst,
 * nine, rebuy, time) plus an error holder; each holder is created lazily by its getter.
 * HomeTabResultHandler adds drawable resources to each category. For the time category it also
 * picks the current timer by comparing timestamp strings and looks up an icon. startCountdown then
 * registers a callback that, on each tick, writes an hh:mm:ss string into timeCategory.time and
 * publishes the category again until the end time is reached. The endTime and disposable fields
 * are shared between startCountdown and that callback.
 */
package com.gallavan.app.home.viewmodel;

import android.app.Application;
import android.arch.lifecycle.m;
import android.text.TextUtils;

import b.a.d.d_2;
import b.a.g_2;

import com.gallavan.app.R;
import com.gallavan.app.common.viewmodel.GWDAndroidViewModel;
import com.gallavan.app.home.model.GWDHomeModel;
import com.gallavan.app.home.model.HomeCouponCategory;
import com.gallavan.app.home.provider.GWDHomeTabProvider;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.util.DateUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 首页标签视图模型
 */
public class GWDHomeViewModel extends GWDAndroidViewModel {

    /**
     * Gets an event only when the tab request returns a non-null ApiResponse; the category holders
     * stay untouched in that case.
     */
    private m<HomeResponseEvent> responseData;
    public m<HomeResponseEvent> getResponseData() {
        if (responseData == null) {
            responseData = new m<>();
        }
        return responseData;
    }

    private m<HomeCouponCategory> burstData;
    public m<HomeCouponCategory> getBurstData() {

        if (burstData == null) {
            burstData = new m<>();
        }
        return burstData;
    }

    private m<HomeCouponCategory> nineData;
    public m<HomeCouponCategory> getNineData() {

        if (nineData == null) {
            nineData = new m<>();
        }
        return nineData;
    }

    private m<HomeCouponCategory> rebuyData;
    public m<HomeCouponCategory> getRebuyData() {

        if (rebuyData == null) {
            rebuyData = new m<>();
        }
        return rebuyData;
    }

    private m<HomeCouponCategory> timeData;
    public m<HomeCouponCategory> getTimeData() {

        if (timeData == null) {
            timeData = new m<>();
        }
        return timeData;
    }

    /**
     * Belongs to the countdown currently running. Each startCountdown call calls a() on the old
     * one before replacing it.
     */
    private b.a.b.b_2 disposable;
    /**
     * Target time in epoch milliseconds. If the new showTime cannot be parsed, the previous value
     * is kept.
     */
    private long endTime;
    private GWDHomeTabProvider tabProvider;
    private GWDHomeModel homeModel;

    public GWDHomeViewModel(Application application) {
        super(application);
        homeModel = new GWDHomeModel();
    }

    private List<HomeCouponCategory> homeCouponCategories;
    /**
     * The value is cached once it is non-null. If homeModel returns null, it is asked again on the
     * next call.
     */
    public List<HomeCouponCategory> getHomeCouponCategories() {

        if (homeCouponCategories == null) {

            if (homeModel == null) {
                homeCouponCategories = null;
            } else {
                homeCouponCategories = homeModel.getHomeCouponCategories();
            }
        }

        return homeCouponCategories;
    }

    /**
     * Each call makes a new request with a new handler; the provider itself is created once.
     */
    public void loadTabs() {

        if (tabProvider == null) {
            tabProvider = new GWDHomeTabProvider();
        }
        tabProvider.load(new HomeTabResultHandler(this));
    }

    private class HomeTabResultHandler implements GWDHomeTabProvider.HomeTabResultListener {

        private WeakReference<GWDHomeViewModel> viewModelRef;
        /**
         * The time category's timers, set in onTabResult before findImageIcon reads them.
         */
        private List<HomeCouponCategory.Timer> timers;

        public HomeTabResultHandler(GWDHomeViewModel viewModel) {
            viewModelRef = new WeakReference<>(viewModel);
        }

        /**
         * Looks for the first pair of neighbouring timers, both with positive times, where the
         * previous time is below time and the current one is at or above it. It returns that
         * timer's icon if the timer has a product and a non-empty icon; otherwise it searches
         * again below the previous timer's time. For example, with times 100, 200, 300 and time
         * 250 it picks index 2. If that timer has no product, the call repeats with time 200 and
         * size 2 and picks index 1. If that fails as well, the next call gets size 1 and returns
         * null.
         */
        private String findImageIcon(long time, int size) {

            // Size 1 also gives null, because the loop needs at least two timers.
            if (size == 0) { return null;}
            int index = -1;
            for (int i = 1; i < size; i++) {

                HomeCouponCategory.Timer timer = timers.get(i);
                HomeCouponCategory.Timer lastTimer = timers.get(i-1);

                long currentTimeLong = timer.getCurrentTimeLong();
                long lastTimeLong = lastTimer.getCurrentTimeLong();

                // Timers without a positive time cannot bound an interval, so their pairs are
                // skipped.
                if (currentTimeLong <= 0 || lastTimeLong <= 0) { continue; }

                if (lastTimeLong < time && currentTimeLong >= time) {
                    index = i;
                    break;
                }
            }

            if (index < 0) { return null; }
            HomeCouponCategory.Timer timer = timers.get(index);
            if (timer.hasProduct()) {
                if (TextUtils.isEmpty(timer.getImageIcon())) {
                    if (index == 0) {
                        return null;
                    }else{
                        return findImageIcon(timers.get(index - 1).getCurrentTimeLong(), index);
                    }
                }
                return timer.getImageIcon();
            } else {
                if (index == 0) {
                    return null;
                }else{
                    return findImageIcon(timers.get(index-1).getCurrentTimeLong(), index);
                }
            }

        }

        @Override
        public void onTabResult(GWDHomeTabProvider.Result result, ApiResponse apiResponse) {
            if (viewModelRef.get() == null) { return; }

            if (apiResponse != null) {

                HomeResponseEvent responseEvent = new HomeResponseEvent(apiResponse);
                getResponseData().a(responseEvent);
                return;
            }

            // Each category is optional. Resource ids are set before publishing, so observers
            // always see them filled in.
            HomeCouponCategory burstCategory = result.toBurstCategory();
            if (burstCategory != null) {
                burstCategory.bgRes = R.drawable.fragment_bind_home_top_2_background;
                burstCategory.bgBottomRes = R.mipmap.home_hot_list_bg;
                burstCategory.iconRes = R.mipmap.host_list_hot_sale_small;
                getBurstData().a(burstCategory);
            }

            HomeCouponCategory nineCategory = result.toNineCategory();
            if (nineCategory != null) {
                nineCategory.bgRes = R.drawable.fragment_bind_home_top_3_background;
                nineCategory.bgBottomRes = R.mipmap.home_9_point_9_bg;
                nineCategory.iconRes = R.mipmap.home_99_small;
                getNineData().a(nineCategory);
            }

            HomeCouponCategory rebuyCategory = result.toRebuyCategoy();
            if (rebuyCategory != null) {
                rebuyCategory.bgRes = R.drawable.fragment_bind_home_top_4_background;
                rebuyCategory.bgBottomRes = R.mipmap.home_large_coupon_bg;
                rebuyCategory.iconRes = R.mipmap.home_rebuy_small;
                getRebuyData().a(rebuyCategory);
            }

            HomeCouponCategory timeCategory = result.toTimeCategory();
            // Without a time category nothing more is published and no countdown starts.
            if (timeCategory == null) { return; }

            timeCategory.bgRes = R.drawable.fragment_bind_home_top_1_background;
            timeCategory.bgBottomRes = R.mipmap.home_flash_sale_bg;
            timeCategory.iconRes = R.mipmap.home_flash_sale;
            timeCategory.desc = "限时限量抢特惠";

            // 获取倒计时
            timers = timeCategory.timers;

            // With no timers the category is published without an image or countdown.
            if (timers == null || timers.isEmpty()) {
                getTimeData().a(timeCategory);
                return;
            }

            // Text in the fixed-width "yyyy-MM-dd HH:mm:ss" pattern sorts in time order, so
            // compareTo against showTime works only if showTime uses the same pattern.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String curDataStr = format.format(new Date(System.currentTimeMillis()));

            HomeCouponCategory.Timer timer = null;
            for (int i = 0; i < timers.size(); i++) {
                HomeCouponCategory.Timer current = timers.get(i);

                // If now is before the first showTime, the countdown runs to that first timer.
                if (i == 0 && curDataStr.compareTo(current.showTime) < 0) {
                    timer = current;
                    break;
                }

                if (i >= timers.size() - 1) { continue; }

                HomeCouponCategory.Timer next = timers.get(i + 1);
                // Otherwise now must fall strictly between this showTime and the next one. For
                // example, at 10:30 with timers at 10:00 and 11:00, the 11:00 timer is chosen if
                // it has a product, and the 10:00 one if not.
                if (curDataStr.compareTo(current.showTime) <= 0
                        || curDataStr.compareTo(next.showTime) >= 0) {
                    continue;
                }

                timer = next.product != null ? next : current;
                break;
            }

            timeCategory.image = findImageIcon(System.currentTimeMillis(), timeCategory.timers.size());

            // No timer matched, for example because now is past the last showTime, so the category
            // is published once without a countdown.
            if (timer == null) {
                getTimeData().a(timeCategory);
                return;
            }

            viewModelRef.get().startCountdown(timeCategory, timer.showTime);
        }
    }

    public static class HomeResponseEvent extends ResponseHolder {
        public HomeResponseEvent(ApiResponse apiResponse) {
            super(apiResponse);
        }
    }

    private void startCountdown(HomeCouponCategory timeCategory, String timerStr) {

        Date time = DateUtil.parse(timerStr, "yyyy-MM-dd HH:mm:ss");
        if (time != null) {
            endTime = time.getTime();
        }

        if (disposable != null) {
            disposable.a();
        }

        disposable = g_2
                .a(1000, TimeUnit.MILLISECONDS)
                .b(b.a.g.a_2.b())
                .a(b.a.a.b.a_2.a())
                .b(new d_2<Long>() {

                    @Override
                    public void accept(Long tick) throws Exception {

                        // Remaining milliseconds; from this the hours, the minutes within the hour
                        // and the seconds within the minute are computed. For example, 3,725,000
                        // ms gives hours 1, min 62 % 60 = 2 and sec 3725 % 3600 % 120 = 5, which
                        // shows as "01:02:05".
                        long millis = endTime - System.currentTimeMillis();

                        long hours = millis/(1000*60*60);
                        long min = millis/(1000 * 60);
                        if (hours > 0) {
                            min %= hours * 60;
                        }
                        long sec;
                        if (hours > 0 && min > 0) {
                            sec = millis / 1000  % (hours * 60 * 60) % (min * 60);
                        }else if (min > 0) {
                            sec = millis / 1000 % (min * 60);
                        }else {
                            sec = millis / 1000 % 60;
                        }

                        // Negative remaining time would give negative seconds, so they are clamped
                        // to 0.
                        sec = sec < 0 ? 0 : sec;

                        String counterStr = "";
                        // Each part is padded to two digits; hours can take more than two digits.
                        if (min <= 60 && sec <= 60 && sec >= 0) {
                            counterStr = (hours < 10 ? "0" + hours : String.valueOf(hours)) + ":" +
                            (min < 10 ? "0" + min : String.valueOf(min)) + ":" +
                            (sec < 10 ? "0" + sec : String.valueOf(sec));
                        }

                        // A string over 12 characters, which takes an hours value of seven or more
                        // digits, is shown as empty.
                        counterStr = counterStr.length() > 12 ? "" : counterStr;

                        // The same timeCategory object is changed in place and published again on
                        // every tick.
                        timeCategory.time = counterStr;
                        getTimeData().a(timeCategory);

                        // Once the time runs out, a last update with an empty time is published
                        // and a() is called on the disposable.
                        if ((hours <= 0 && min <= 0 && sec <= 0) || millis <= 0) {

                            timeCategory.time = "";
                            getTimeData().a(timeCategory);
                            disposable.a();
                        }
                    }
                });
    }

    @Override
    protected void a() {
        if (disposable != null) {
            disposable.a();
        }
        super.a();
    }
}

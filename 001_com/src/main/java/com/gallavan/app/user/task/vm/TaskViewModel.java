/*
 * Backs a points and task screen with lazily created LiveData holders for the notification switch,
 * task list, point balance, a seven-day sign-in strip, whether sign-in is due, reward progress,
 * banners and activities. The load methods call InfoProvider, ITaskService and ConfigManager, and
 * each callback publishes its outcome with postValue. A single InfoProvider is created by
 * whichever method needs it first and then shared. notifyTag is filled by the setting callbacks
 * and decides how setNotifyEnabled proceeds. loadRewardProgress reads the sign-day list that
 * loadProfile posts, so loadProfile must have delivered a list first; loadRewardProgress then
 * calls loadProfile again.
 */
package com.gallavan.app.user.task.vm;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrarix.router.GoRouter;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.app.user.task.provider.InfoProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.Banner;
import com.gallavan.core.model.User;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.router.user.IUserService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskViewModel extends AndroidViewModel {
    /**
     * Key-value store kept under "_task_sp" that holds, in epoch milliseconds, the last time a
     * task fetch returned.
     */
    private class TaskTimeStore extends KeyValueService {
        @Override
        protected String spName() {
            return "_task_sp";
        }

        /**
         * Returns null both when nothing is stored and when the stored value is zero or negative,
         * so a stored 0 means "no previous fetch"; otherwise it returns the number as a decimal
         * string.
         */
        public String getLastTime() {
            Long time = decodeLong("com.gallavan.app.user.task.model.TaskModel:TaskLastTime");
            if (time == null) return null;
            if (time <= 0) return null;
            return String.valueOf(time);
        }

        /**
         * Stores the current wall-clock time, not a server time; loadTasks calls this when its
         * fetch returns.
         */
        public void saveLastTime() {
            encode("com.gallavan.app.user.task.model.TaskModel:TaskLastTime", System.currentTimeMillis());
        }
    }

    /**
     * index carries the sign-in cycle reported by attenDaily, and points carries the point value
     * picked for the next sign-in.
     */
    public static class RewardProgress {
        public int index;
        public int points;

        public RewardProgress(int index, int points) {
            this.index = index;
            this.points = points;
        }
    }

    private IUserService userService;
    private ITaskService taskService;
    private TaskTimeStore lastTimeStore = new TaskTimeStore();


    // 通知状态
    private MutableLiveData<Boolean> notifyEnabled;
    // 积分列表
    private MutableLiveData<List<Task>> tasks;
    // 用户积分
    private MutableLiveData<Integer> points;
    // 签到天数列表
    private MutableLiveData<List<Task>> signDays;
    // 今日是否需要签到
    private MutableLiveData<Boolean> signedToday;
    // 奖励进度
    private MutableLiveData<RewardProgress> rewardProgress;
    // 轮播图
    private MutableLiveData<List<Banner>> banners;
    // 活动列表
    private MutableLiveData<List<GWDActivity>> activities;

    /**
     * Shared by the loaders and the notification methods; each one creates it on first use if it
     * is still null.
     */
    private InfoProvider infoProvider;

    /**
     * Filled together with notifyFirst from a setting result; while it is empty, setNotifyEnabled
     * asks for the settings before it changes anything.
     */
    private String notifyTag;
    private boolean notifyFirst;

    /**
     * Either service lookup may return null; isLoggedIn repeats the user-service lookup, and
     * claimTask and loadRewardProgress look up ITaskService again on their own.
     */
    public TaskViewModel(@NonNull Application application) {
        super(application);
        userService = GoRouter.getInstance().getService(IUserService.class);
        taskService = GoRouter.getInstance().getService(ITaskService.class);
    }

    /**
     * This getter and the other LiveData getters create their holder on first call, so they are
     * safe to call from any loader before the UI observes them.
     */
    public MutableLiveData<Boolean> getNotifyEnabled() {
        if (notifyEnabled == null) notifyEnabled = new MutableLiveData<>();
        return notifyEnabled;
    }

    public MutableLiveData<List<Task>> getTasks() {
        if (tasks == null) tasks = new MutableLiveData<>();
        return tasks;
    }

    public MutableLiveData<Integer> getPoints() {
        if (points == null) points = new MutableLiveData<>();
        return points;
    }

    public MutableLiveData<List<Task>> getSignDays() {
        if (signDays == null) signDays = new MutableLiveData<>();
        return signDays;
    }

    /**
     * Can post to banners twice: first the configured banners, then the same list object again
     * with the daily items appended to the end.
     */
    public void loadBanners() {
        String json = ConfigManager.shared().valueOfConfig(ConfigManager.Config.PointBanners);
        List<Banner> banners = new ArrayList<>();
        // With no banner config null is posted, and the daily list below is still parsed.
        if (TextUtils.isEmpty(json)) {
            getBanners().postValue(null);
        } else {
            Gson gson = new Gson();
            // Gson maps the JSON array onto BannerResult by field name; if the text is not a JSON
            // array, fromJson throws.
            List<BannerResult> results = gson.fromJson(json, new TypeToken<List<BannerResult>>(){}.getType());
            if (results == null) {
                getBanners().postValue(null);
            } else if (results.isEmpty()) {
                // An empty array posts an empty list, not null, so observers can tell "configured
                // but empty" apart from "missing".
                getBanners().postValue(Collections.emptyList());
            } else {
                for (BannerResult result : results) {
                    Banner banner = result.toBanner();
                    // Entries without an id (toBanner returns null) and banners whose show() is
                    // false are dropped.
                    if (banner == null || !banner.show()) continue;
                    banners.add(banner);
                }
                getBanners().postValue(banners);
            }
        }

        // 解析每日必领
        String menuJson = ConfigManager.shared().valueOfConfig(ConfigManager.Config.MeiRiBiLing);
        // If the daily config is null, empty or the JSON literal null, Gson yields null, and
        // neither activities nor the second banner post is produced.
        MeiRiBiLing meiRiBiLing = new Gson().fromJson(menuJson, new TypeToken<MeiRiBiLing>(){}.getType());
        if (meiRiBiLing != null) {
            getActivities().postValue(meiRiBiLing.menu);
            List<GWDActivity> subList = meiRiBiLing.list;
            if (subList != null) {
                List<Banner> subBannerList = new ArrayList<>();
                for (GWDActivity activity: subList) {
                    // Each daily item becomes a banner with an empty id and neverNotHide set, and
                    // only its image and link are copied over.
                    Banner subBanner = new Banner("");
                    subBanner.neverNotHide = true;
                    subBanner.setImage(activity.getImageUrl());
                    subBanner.url = activity.getUrl();
                    subBannerList.add(subBanner);
                }
                // Appended to the same list that was already posted, so the first observers see
                // the configured banners followed by the daily items.
                banners.addAll(subBannerList);
                getBanners().postValue(banners);
            }
        }
    }

    public void loadNotifySetting() {
        // When logged out nothing is posted, so notifyEnabled keeps its earlier value or stays
        // unset.
        if (!this.isLoggedIn()) return;
        // 获取最新的通知状态
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.getSettingProfile(new InfoProvider.OnSettingCallback() {
            @Override
            public void onProintSettingGetDone(InfoProvider.SettingResult result, Exception e) {
                if (e != null) {
                    // A failed lookup shows the switch as off, and notifyTag is left as it was.
                    getNotifyEnabled().postValue(false);
                    return;
                }
                boolean isEnabled = result.notifySettingIsOpen();
                notifyTag = result.getNotifyTag();
                notifyFirst = result.isNotifyFirst();
                getNotifyEnabled().postValue(isEnabled);
            }
        });
    }

    // 获取任务列表
    public void loadTasks() {
        if (infoProvider == null) infoProvider = new InfoProvider();
        Map<String, String> params = new HashMap<>();
        String lastTime = lastTimeStore.getLastTime();
        if (!TextUtils.isEmpty(lastTime)) {
            params.put("t", lastTime);
        }

        // lastTime is null when no earlier fetch has been recorded; the params map built above is
        // not passed on.
        infoProvider.loadAllTasks(lastTime,  new InfoProvider.OnTaskGetCallback() {
            @Override
            public void onTaskGetDone(InfoProvider.TaskResult result, Exception e) {
                // Saved before the error check, so a failed request still moves the stored time
                // forward.
                lastTimeStore.saveLastTime();

                if (e != null) {
                    getTasks().postValue(null);
                    return;
                }

                List<Task> taskList = result.toTasks();
                // A null list and an empty list both post null, so observers see "no tasks" and
                // "failed" as the same value.
                if (taskList == null) {
                    getTasks().postValue(null);
                } else if (taskList.isEmpty()) {
                    getTasks().postValue(null);
                } else {
                    getTasks().postValue(taskList);
                }
            }
        });
    }

    /**
     * Formats now as yyyy-MM-dd in the default time zone and parses that string back, which drops
     * the time of day and gives local midnight of today.
     */
    private long todayStartMillis() {
        long currentMillis = System.currentTimeMillis();
        String todayString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(currentMillis));
        return DateUtils.dateFromString(todayString, "yyyy-MM-dd").getTime();
    }

    /**
     * Seven entries starting at today's midnight, one day apart, each keyed by its millisecond
     * string; points run 20, 20, 40, 20, 20, 20, 60.
     */
    private List<Task> buildWeekSigns() {
        List<Task> weeks = new ArrayList<>();
        for (int index = 0; index < 7; index++) {
            // The day offset is int arithmetic, and its largest value, 6 × 86,400,000 =
            // 518,400,000, still fits in an int; todayStartMillis is recomputed on every pass.
            long targetMilli = todayStartMillis() + index * 24 * 60 * 60 * 1000;
            Task task = new Task(String.valueOf(targetMilli));
            task.setTitle(String.format("%d天", index + 1));
            task.setTime(targetMilli);
            if (index == 2) {
                task.setPoint(40);
            } else if (index == 6) {
                task.setPoint(60);
            } else {
                task.setPoint(20);
            }
            weeks.add(task);
        }
        return weeks;
    }

    public void loadRewardProgress() {
        // Fresh lookup; the field taskService is not used here.
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        taskService.attenDaily(new ITaskService.OnAttenDailyListener() {
            @Override
            public void onAttenDailyGetDone(int cycle, boolean signed, Exception error) {
                if (error != null) {
                    getRewardProgress().postValue(null);
                } else {
                    List<Task> signs = getSignDays().getValue();
                    boolean isFound = false;
                    int point = 0;
                    // Finds the first entry whose getCurrentType() is Normal and takes the next
                    // day's points, or its own points on the last day. For example, first Normal
                    // at index 2 gives index 3's 20, at index 5 gives index 6's 60, and at index 6
                    // gives its own 60. If no entry is Normal, the last entry's 60 is used.
                    for (int index = 0; index < signs.size(); index++) {
                        Task sign = signs.get(index);
                        if (sign.getCurrentType() != Task.State.Normal) {
                            continue;
                        }
                        if (index < signs.size() - 1) {
                            Task tempTask = signs.get(index + 1);
                            point = tempTask.getPoint();
                        } else {
                            point = sign.getPoint();
                        }
                        isFound = true;
                        break;
                    }
                    if (!isFound) {
                        point = signs.get(signs.size() - 1).getPoint();
                    }
                    // Progress is posted only while today is not signed, yet the profile is
                    // refreshed in both cases.
                    if (!signed) getRewardProgress().postValue(new RewardProgress(cycle, point));
                    // 刷新积分信息
                    loadProfile();
                }
            }
        });
    }

    public void loadProfile() {
        // Logged out: only the default strip is posted, with no marks; points and signedToday are
        // left untouched.
        if (!this.isLoggedIn()) {
            getSignDays().postValue(buildWeekSigns());
            return;
        }
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.requestProfile(false, new InfoProvider.OnProfileCallback() {
            @Override
            public void onProfileGetDone(InfoProvider.ProfileResult result, Exception e) {
                if (e != null) {
                    // On failure the points are cleared, sign-in is shown as due, and an unmarked
                    // strip is posted.
                    getPoints().postValue(null);
                    getSignedToday().postValue(true);
                    getSignDays().postValue(buildWeekSigns());
                    return;
                }
                int currentPoints = result.getCurrentCount();
                // Keeps the cached user's point count in step with the server before the gap is
                // worked out.
                if (userService != null && userService.hasLogin()) {
                    User user = (User) userService.sharedUser();
                    user.point.setCount(currentPoints);
                    userService.saveUser(user);
                }
                int days = result.getConti();
                String lastDay = result.getLastTime();

                taskService.setLastTimeDaka(lastDay);

                long lastDayMilli = 0;
                if (!TextUtils.isEmpty(lastDay)) {
                    // Only the date part is kept, so a value like "yyyy-MM-dd HH:mm:ss" still
                    // parses; a missing or unparsable date leaves lastDayMilli at 0, which makes
                    // the gap very large.
                    if (lastDay.length() > 10) lastDay = lastDay.substring(0, 10);
                    Date lastDay_date = DateUtils.dateFromString(lastDay, "yyyy-MM-dd");
                    if (lastDay_date != null) lastDayMilli = lastDay_date.getTime();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long todayMilli = calendar.getTimeInMillis();
                // Whole days between the last sign-in's midnight and today's midnight: yesterday
                // gives 86,400,000 ms, which is 1, and today gives 0.
                int noUsed = (int) ((todayMilli - lastDayMilli) / 1000 / 60 / 60 / 24);
                boolean repeatHanlded = false;
                GWDLoger.d("TaskViewModel", "onProfileGetDone: Day is " + noUsed);
                // 没有签到才需要重置
                if (noUsed > 1) {
                    // signedToday holds "sign-in is due": a gap above 1 also marks the streak as
                    // broken, so no day in the strip gets marked.
                    getSignedToday().postValue(true);
                    repeatHanlded = true;
                    GWDLoger.d("TaskViewModel", "onProfileGetDone: 重新签到");
                } else if (noUsed == 1) {
                    getSignedToday().postValue(true);
                    GWDLoger.d("TaskViewModel", "onProfileGetDone: 今天需要签到");
                } else if (noUsed == 0) {
                    getSignedToday().postValue(false);
                    GWDLoger.d("TaskViewModel", "onProfileGetDone: 今天已签到");
                } else if (noUsed < 0) {
                    // 异常情况（不太会有） 用户将手机的日期或者时间更改了
                    getSignedToday().postValue(false);
                    GWDLoger.d("TaskViewModel", "onProfileGetDone: 更改了日历");
                }

                List<Task> signDayList = buildWeekSigns();
                // Maps the streak onto the seven-day strip, with full weeks shown as 7: days 7
                // gives 7, days 9 gives 2, and days 0 gives 0 (nothing marked).
                int currentNo = days % 7;
                if (days > 0) {
                    if (currentNo == 0) currentNo = 7;
                }

                for (int index = 0; index < signDayList.size(); index++) {
                    if (index < currentNo) {
                        Task sign = signDayList.get(index);
                        // The first currentNo entries get state 1 unless the streak was broken.
                        if (!repeatHanlded) sign.setState(1);
                    }
                }

                getSignDays().postValue(signDayList);
                getPoints().postValue(currentPoints);
            }
        });
    }

    public MutableLiveData<List<Banner>> getBanners() {
        if (banners == null) banners = new MutableLiveData<>();
        return banners;
    }

    public MutableLiveData<Boolean> getSignedToday() {
        if (signedToday == null) signedToday = new MutableLiveData<>();
        return signedToday;
    }

    public MutableLiveData<RewardProgress> getRewardProgress() {
        if (rewardProgress == null) rewardProgress = new MutableLiveData<>();
        return rewardProgress;
    }

    private boolean isLoggedIn() {
        // Repeats the service lookup in case it failed in the constructor; without a service the
        // user counts as logged out.
        if (userService == null) userService = GoRouter.getInstance().getService(IUserService.class);
        if (userService == null) return false;
        return userService.hasLogin();
    }

    /**
     * 设置通知状态
     * 如果设置的值和当前值相同，则不做处理，内部判断
     */
    public void setNotifyEnabled(boolean newEnabled) {
        setNotifyEnabled(newEnabled, null);
    }

    /**
     * Toggles the server-side notification setting, fetching the tag first if it is missing.
     */
    public void setNotifyEnabled(boolean newEnabled, ErrorCallback callback) {
        if (infoProvider == null) infoProvider = new InfoProvider();
        if (TextUtils.isEmpty(notifyTag)) {
            if (infoProvider == null) infoProvider = new InfoProvider();
            // 如果没有通知标记，则重新查询
            infoProvider.getSettingProfile(new InfoProvider.OnSettingCallback() {
                @Override
                public void onProintSettingGetDone(InfoProvider.SettingResult result, Exception e) {
                    if (e != null) {
                        // 失败
                        getNotifyEnabled().postValue(false);
                        if (callback != null) callback.onError(e);
                        return;
                    }
                    boolean isEnabled = result.notifySettingIsOpen();
                    notifyTag = result.getNotifyTag();
                    notifyFirst = result.isNotifyFirst();
                    // 和目标值一直，则无需处理
                    if (isEnabled == newEnabled) return;
                    // 否则处理
                    getNotifyEnabled().postValue(isEnabled);
                    // Now that notifyTag is filled, the recursive call goes to the toggle branch.
                    setNotifyEnabled(newEnabled, callback);
                }
            });
        } else {
            Boolean oldEnabled = getNotifyEnabled().getValue();
            // Skips the request when the current LiveData value already equals the target; an
            // unset value never skips.
            if (oldEnabled != null && oldEnabled == newEnabled) return;
            // The server expects 1 for on and 0 for off.
            int status = newEnabled ? 1 : 0;
            infoProvider.toggleModify(notifyTag, status, new InfoProvider.OnToggleNotifyCallback() {
                @Override
                public void onToggleNotify(Exception e) {
                    // The callback is called on success too, with a null exception, so callers
                    // treat onError(null) as success.
                    if (callback != null) callback.onError(e);
                    if (e == null && taskService != null) taskService.setNotNotifyDefault();
                    // 重新读取用户设置
                    loadNotifySetting();
                }
            });
        }
    }

    public void claimTask(@NonNull String taskId, @NonNull String partner, IntCallback callback) {
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        // With no task service, or on an error in the callback, the callback is never invoked.
        if (taskService == null) return;
        taskService.drawGift(taskId, partner, null, new ITaskService.OnDrawGiftCallback() {
            @Override
            public void onDrawGiftGetDone(ITaskService.DrawGift result, Exception error) {
                if (error != null) return;
                int point = result.getPoint();
                if (callback != null) callback.onResult(point);
            }
        });
    }


    public MutableLiveData<List<GWDActivity>> getActivities() {
        if (activities == null) activities = new MutableLiveData<>();
        return activities;
    }

    public interface ErrorCallback {
        void onError(Exception e);
    }

    public interface IntCallback {
        void onResult(int value);
    }

    @Keep
    private class BannerResult {
        public String id;
        // 2x 图片
        public String photo_2x_url;
        // 3x 图片
        public String photo_3x_url;
        // 活动跳转 Url
        public String photo_click_url;
        // 开始时间
        public String start_time;
        // 结束时间
        public String end_time;

        /**
         * Returns null when id is absent, so loadBanners can drop the entry; the times are copied
         * as raw strings.
         */
        public Banner toBanner() {
            if (id == null) return null;
            Banner banner = new Banner(id);
            banner.url = photo_click_url;
            banner.image_2x = photo_2x_url;
            banner.image_3x = photo_3x_url;
            banner.startTime = start_time;
            banner.endTime = end_time;
            return banner;
        }
    }

    /**
     * list is turned into banners, and menu is posted to activities as it is.
     */
    @Keep
    private class MeiRiBiLing {
        public List<GWDActivity> list;
        public List<GWDActivity> menu;
    }

    @Keep
    class AttendDailyResult {
        @Keep
        class Reward {
            public Integer point;
        }

        public Reward reward;

        /**
         * Returns the reward's point value, or 0 when either the reward or its point is absent.
         */
        public int getGrade() {
            if (reward == null) return 0;
            if (reward.point != null) {
                return reward.point;
            }
            return 0;
        }
    }
}

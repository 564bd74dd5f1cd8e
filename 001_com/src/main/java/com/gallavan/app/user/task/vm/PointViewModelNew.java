/*
 * Backs a points page by gathering banners and activity entries from remote config, the task list,
 * the user's points profile and sign-in week, the reminder setting, and a product list with rebate
 * details. Each result is published through its own lazily created LiveData. Network work goes
 * through InfoProvider, RebateProductProvider and services looked up from GoRouter, whose
 * callbacks write back into those LiveData fields. requestPointInfo drives the sign-in state: its
 * profile callback works out whether today is signed and which of the seven days are done, then
 * refreshes product rebates. signToday's callback re-runs requestPointInfo, and toggling the
 * reminder depends on the notify tag that requestSetting stores.
 */
package com.gallavan.app.user.task.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.task.model.GWDActivity;
import com.gallavan.app.user.task.provider.InfoProvider;
import com.gallavan.app.user.task.provider.RebateProductProvider;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.model.Banner;
import com.gallavan.core.model.User;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.List2String;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PointViewModelNew extends ViewModel {

    private static final String TAG = "PointViewModelNew";

    /**
     * Created lazily by whichever request method runs first, then reused by all of them.
     */
    private InfoProvider mInfoProvider;
    public static final int REBATE_PRODUCT = 34782;
    /**
     * Created lazily by requestPointProducts or requestProductRebate and shared by both.
     */
    private RebateProductProvider mProductProvider;
    private MutableLiveData<List<Task>> mTaskListLiveData;
    private MutableLiveData<List<Task>> mDaysLiveData;
    private MutableLiveData<List<Banner>> mBannersLiveData;
    private MutableLiveData<Boolean> mOpenReminderSwitchLiveData;
    private MutableLiveData<List<QWProduct>> mPointProductsLiveData;
    /**
     * Carries the last product request failure and is set to null after a successful load, so
     * observers can clear an error.
     */
    private MutableLiveData<Exception> mPointProductExceptionLiveData;
    /**
     * True when today is already signed. Only the profile callback sets it, and signToday reads it
     * to skip a second sign call.
     */
    private MutableLiveData<Boolean> mSignStateLiveData;
    private MutableLiveData<Exception> mSignExceptionLiveData;
    private MutableLiveData<Boolean> mPersonLoginLiveData;
    private MutableLiveData<Integer> mTotalCountLiveData;
    /**
     * Running total that exPack adds each successful exchange's returned amount onto.
     */
    private MutableLiveData<Double> mExPackPointLiveData;
    /**
     * Besides failures, this also receives a CodeException with code 1 after a successful exPack,
     * so observers cannot treat every value as a failure.
     */
    private MutableLiveData<Exception> mExPackPointExceptionLiveData;

    //每日签到后的积分信息
    private MutableLiveData<SignPoint> mSignPointLiveData;
    /**
     * Set to true once a sign call succeeds, just after point info is re-requested.
     */
    private MutableLiveData<Boolean> mClickSignAndSuccessedLiveData;

    /**
     * Tag returned with the reminder setting. toggleReminderSwitch needs it and reads the settings
     * first while it is empty.
     */
    private String mNotifyTag;
    private MutableLiveData<List<GWDActivity>> mActivitiesLiveData;
    /**
     * Persists when the task list was last fetched; the stored time is sent with the next
     * requestTasks call.
     */
    private TaskKeyValue mTaskKeyValue = new TaskKeyValue();


    /**
     * 检查用户是否已登陆
     */
    public void checkLoginState() {
        boolean personLogin = personLogin();
        getPersonLoginLiveData().setValue(personLogin);
    }

    /**
     * 加载积分页顶部广告
     */
    public void requestBanners() {
        List<Banner> banners = new ArrayList<>();

        String configValue = ConfigManager.shared().valueOfConfig(ConfigManager.Config.PointBanners);
        if (TextUtils.isEmpty(configValue)) {
            // An empty config posts an empty list here, but the method still continues to the
            // activity config and posts again at the end, so observers may see two values.
            getBannersLiveData().postValue(banners);
        } else {
            // The config is read as a JSON array of BannerResult objects.
            List<BannerResult> bannerResults = new Gson().fromJson(configValue, new TypeToken<List<BannerResult>>(){}.getType());
            if (bannerResults != null && !bannerResults.isEmpty()) {
                for (BannerResult result : bannerResults) {
                    Banner banner = result.toBanner();
                    if (banner == null) {
                        continue;
                    }
                    // Entries for which Banner.show() is false are dropped.
                    if (!banner.show()) {
                        continue;
                    }
                    banners.add(banner);
                }
            }
        }

        String activityConfig = ConfigManager.shared().valueOfConfig(ConfigManager.Config.MeiRiBiLing);
        MeiRiBiLing meiRiBiLing = new Gson().fromJson(activityConfig, new TypeToken<MeiRiBiLing>() {
        }.getType());
        // When this config yields null, no activities are published and only the config banners go
        // out.
        if (meiRiBiLing != null) {
            // Uses setValue, so requestBanners must run on the main thread.
            getActivitiesLiveData().setValue(meiRiBiLing.menu);
            List<GWDActivity> items = meiRiBiLing.list;
            if (items != null) {
                List<Banner> temp = new ArrayList<>();
                for (GWDActivity gwdActivity : items) {
                    Banner banner = new Banner("");
                    // Activity entries are appended after the config banners with an empty id and
                    // neverNotHide set, and they skip the show() filter applied above.
                    banner.neverNotHide = true;
                    banner.setImage(gwdActivity.getImageUrl());
                    banner.url = gwdActivity.getUrl();
                    temp.add(banner);
                }
                banners.addAll(temp);
            }
        }
        getBannersLiveData().postValue(banners);
    }

    /**
     * 加载积分任务列表
     */
    public void requestTasks() {
        if (mInfoProvider == null) {
            mInfoProvider = new InfoProvider();
        }

        // Null when nothing has been stored yet or the stored time is not positive.
        String lastTaskTime = mTaskKeyValue.getLastTime();
        mInfoProvider.loadAllTasks(lastTaskTime, new InfoProvider.OnTaskGetCallback() {
            @Override
            public void onTaskGetDone(InfoProvider.TaskResult response, Exception exception) {
                // The stored time advances on every reply, failures included, so the next request
                // sends the time of this attempt.
                mTaskKeyValue.updateLastTime();
                if (exception != null) {
                    // A failure, a null list and an empty list all post null, so observers cannot
                    // tell them apart.
                    getTaskListLiveData().postValue(null);
                    return;
                }

                List<Task> tasks = response.toTasks();
                if (tasks == null) {
                    getTaskListLiveData().postValue(null);
                    return;
                }
                if (tasks.isEmpty()) {
                    getTaskListLiveData().postValue(null);
                    return;
                }

                getTaskListLiveData().postValue(tasks);
            }
        });
    }

    /**
     * Logged-out users get the default seven-day week with no days marked. Logged-in users fetch
     * the profile, whose callback fills the days, sign state, point totals and product rebates.
     */
    public void requestPointInfo() {
        if (!personLogin()) {
            getDaysLiveData().postValue(getWeakTasks());
            return;
        }

        if (mInfoProvider == null) {
            mInfoProvider = new InfoProvider();
        }
        // The callback holds only a weak reference and returns at once if this ViewModel has been
        // collected.
        mInfoProvider.requestProfile(false, new WeakOnProfileCallback(this));
    }

    /**
     * A null or false sign state still proceeds, so a call made before the profile loads reaches
     * the service.
     */
    public void signToday() {
        Boolean isSigned = getSignStateLiveData().getValue();
        if (isSigned != null && isSigned) {
            return;
        }
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        if (taskService != null) {
            // On success the callback refreshes point info. Without an ITaskService nothing
            // happens and no error is published.
            taskService.attenDaily(new WeakOnAttenDailyCallback(this));
        }
    }

    private boolean personLogin() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return (userService != null && userService.hasLogin());
    }

    /**
     * Does nothing when logged out, leaving the switch and mNotifyTag unchanged.
     */
    public void requestSetting() {
        if (!personLogin()) {
            return;
        }
        if (mInfoProvider == null) {
            mInfoProvider = new InfoProvider();
        }

        mInfoProvider.getSettingProfile(new InfoProvider.OnSettingCallback() {
            @Override
            public void onProintSettingGetDone(InfoProvider.SettingResult response, Exception exception) {
                if (exception != null) {
                    // A failed read shows the switch off. setValue here requires the callback to
                    // arrive on the main thread.
                    getOpenReminderSwitchLiveData().setValue(false);
                    return;
                }

                boolean modifyStatus = response.notifySettingIsOpen();
                // Stored for the next toggleReminderSwitch call.
                mNotifyTag = response.getNotifyTag();
                getOpenReminderSwitchLiveData().setValue(modifyStatus);
            }
        });
    }

    /**
     * Flips the reminder setting on the server and then re-reads it so the switch matches the
     * server.
     */
    public void toggleReminderSwitch() {
        Boolean lastOpened = getOpenReminderSwitchLiveData().getValue();
        if (lastOpened == null) {
            lastOpened = false;
        }

        if (mInfoProvider == null) {
            mInfoProvider = new InfoProvider();
        }

        // Without a tag, the setting is read first. If the server state matches what the switch
        // already showed, nothing is toggled. Otherwise the switch takes the server state and the
        // method runs again, now with a tag, to toggle from there.
        if (TextUtils.isEmpty(mNotifyTag)) {
            Boolean finalOpened = lastOpened;
            mInfoProvider.getSettingProfile(new InfoProvider.OnSettingCallback() {
                @Override
                public void onProintSettingGetDone(InfoProvider.SettingResult response, Exception exception) {
                    if (exception != null) {
                        getOpenReminderSwitchLiveData().postValue(false);
                        return;
                    }

                    boolean modifyStatus = response.notifySettingIsOpen();
                    mNotifyTag = response.getNotifyTag();
                    if (modifyStatus == finalOpened) {
                        return; // 无需处理
                    }

                    getOpenReminderSwitchLiveData().postValue(modifyStatus);
                    toggleReminderSwitch();
                }
            });
            return;
        }

        Boolean lastStatus = getOpenReminderSwitchLiveData().getValue() != null ? getOpenReminderSwitchLiveData().getValue() : false;
        // Status sent to the server: a switch showing on sends 0, while off or unknown sends 1.
        int modifyStatus = lastStatus ? 0 : 1; //点击后需要转换成的状态
        mInfoProvider.toggleModify(mNotifyTag, modifyStatus, new InfoProvider.OnToggleNotifyCallback() {
            @Override
            public void onToggleNotify(Exception exception) {
                // Only a successful toggle informs the task service. requestSetting runs either
                // way, so the switch is re-read from the server.
                if (exception == null) {
                    ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
                    if (taskService != null) {
                        taskService.setNotNotifyDefault();
                    }
                }
                requestSetting();
            }
        });
    }

    // 是否正在请求更新
    private boolean isLoadingProducts = false;

    /**
     * With onlyRebate the provider receives "1", otherwise null. A successful load publishes the
     * list at once, then asks for its rebate details, which may publish the same list again after
     * updating it.
     */
    public void requestPointProducts(boolean onlyRebate) {
        if (isLoadingProducts) {
            return;
        }
        isLoadingProducts = true;
        if (mProductProvider == null) {
            mProductProvider = new RebateProductProvider();
        }
        mProductProvider.request(onlyRebate ? "1" : null, new RebateProductProvider.NetCallback() {
            @Override
            public void onGetDone(RebateProductProvider.Response response, Exception exception) {
                isLoadingProducts = false;
                if (exception != null) {
                    getPointProductExceptionLiveData().postValue(exception);
                    // On failure the list becomes null after the exception is posted. setValue
                    // here and below requires a main-thread callback.
                    getPointProductsLiveData().setValue(null);
                    return;
                }

                List<QWProduct> products = response.toQWProduts();
                getPointProductsLiveData().setValue(products);
                // Clears any earlier error.
                getPointProductExceptionLiveData().postValue(null);

                requestProductRebate(products);
            }
        });
    }

    /**
     * Skips empty lists and logged-out users, so those products keep whatever rebate they arrived
     * with.
     */
    private void requestProductRebate(List<QWProduct> products) {
        if (products == null || products.isEmpty()) {
            return;
        }

        if (!personLogin()) {
            return;
        }

        if (mProductProvider == null) {
            mProductProvider = new RebateProductProvider();
        }

        // Joins the id of every product with the "," separator, since canAdd accepts every
        // product.
        String goodsId = new List2String<QWProduct>(products) {
            @Override
            protected String addText(QWProduct product) {
                return product.getId();
            }

            @Override
            protected boolean canAdd(QWProduct product) {
                return true;
            }
        }.create(new List2String.Separator(","));

        mProductProvider.requestRebateProduct(goodsId, new RebateProductProvider.OnRebateProductCallback() {
            @Override
            public void onRebateProductGetDone(String response, Exception exception) {
                if (exception != null) {
                    // On failure the unchanged list is posted again, so observers still get a
                    // value.
                    getPointProductsLiveData().postValue(products);
                    return;
                }

                try {
                    // The reply is read as a JSON object keyed by product id, each value holding
                    // one RebateProductData.
                    JSONObject object = new JSONObject(response);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String json = object.getString(key);
                        for (QWProduct product : products) {
                            // Only the first product whose id matches a key is updated, because of
                            // the break statements below.
                            if (!key.equals(product.getId())) {
                                continue;
                            }

                            RebateProductData data = GsonManager.getGson().fromJson(json, new TypeToken<RebateProductData>() {
                            }.getType());
                            if (data == null) {
                                // A value that parses to null leaves that product as it was.
                                break;
                            }
                            Rebate rebate = product.getRebate();
                            if (rebate == null) {
                                // A product without a rebate gets a new one.
                                rebate = new Rebate();
                            }
                            rebate.setBefore(data.getBefore());
                            // before_ex takes feed._part.kind_2, which may be null.
                            rebate.setBefore_ex(data.getUseExPackValue());
                            double value = data.getDRebateValue();
                            int cost = data.getCost();
                            // Price and cost change only when the rebate value is positive, and
                            // cost must also be positive. For example, rebate 3.5 with cost 0 sets
                            // the new point price but keeps the old cost.
                            if (value > 0) {
                                if (cost > 0) {
                                    rebate.setCost(cost);
                                }
                                rebate.setPointPriceNew(value);
                            }
                            // Every matched product is marked to use points, even when the rebate
                            // value is 0.
                            rebate.setUsePoint(true);
                            product.setRebate(rebate);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The same list instance published earlier is changed in place and posted again.
                getPointProductsLiveData().postValue(products);
            }
        });
    }

    /**
     * The callback only hears about success. On error, or when no ITaskService exists, it is never
     * called.
     */
    public void goPoint(String id, String kind, OnGetPointCallback callback) {
        ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
        if (taskService != null) {
            taskService.drawGift(id, kind, null, new ITaskService.OnDrawGiftCallback() {
                @Override
                public void onDrawGiftGetDone(ITaskService.DrawGift response, Exception exception) {
                    if (exception != null) {
                        return;
                    }

                    int point = response.getPoint();
                    if (callback != null) {
                        callback.onGetPointGetDone(point);
                    }
                }
            });
        }
    }

    public void exPack() {
        if (mInfoProvider == null) {
            mInfoProvider = new InfoProvider();
        }
        // The current point count, if the profile has loaded, is sent as the byPoint argument;
        // otherwise null is sent.
        Integer count = getTotalCountLiveData().getValue();
        String byPoint = count == null ? null : String.valueOf(count);
        mInfoProvider.pointsCost(null, "exPack", byPoint, null, null, null, new InfoProvider.OnPointsCostCallback() {
            @Override
            public void onPointsCostGetDone(InfoProvider.PointsCostResult response, Exception exception) {
                if (exception != null) {
                    getExPackPointExceptionLiveData().postValue(exception);
                    return;
                }

                // The returned amount is added to the running total. For example, 1.5 already
                // shown plus 0.5 returned posts 2.0.
                Double point = response.getExPoint();
                Double current = getExPackPointLiveData().getValue();
                if (current != null) {
                    point = GWDHelper.add(current, point);
                }

                getExPackPointLiveData().postValue(point);
                // A CodeException with code 1 on the exception channel serves as the success
                // notice.
                getExPackPointExceptionLiveData().postValue(new CodeException(1, "积分兑换成功!"));

                ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
                if (taskService != null) {
                    taskService.setExPack();
                }
            }
        });
    }

    /**
     * Builds the default seven-day week starting at today's midnight, each task keyed by its start
     * time in milliseconds.
     */
    private List<Task> getWeakTasks() {
        List<Task> currentTasks = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            // Offsets stay within int range: the largest, for i = 6, is 518,400,000 ms.
            long milliTime = getCurrentDayMillisTime() + 1000 * 60 * 60 * 24 * i; //通过每天的毫秒数计算出当日0点的时间
            Task task = new Task(String.valueOf(milliTime));

            int day = i + 1;
            String name = String.format("%d天", day);
            task.setName(name);
            task.setTime(milliTime);
            task.setTarget(1);
            // Rewards are 20 points per day, except the third day at 40 and the seventh at 60.
            if (i == 2) {
                task.setPoint(40);
            } else if (i == 6) {
                task.setPoint(60);
            } else {
                task.setPoint(20);
            }
            currentTasks.add(task);
        }
        return currentTasks;
    }

    /**
     * Drops the time of day by formatting now as a date and parsing it back.
     */
    private long getCurrentDayMillisTime() {
        long milliTime = System.currentTimeMillis(); //获取当前的毫秒数，然后换一下年月日的日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sdf.format(new Date(milliTime));
        Date date = DateUtils.dateFromString(time, "yyyy-MM-dd");
        return date.getTime();
    }

    /**
     * Each LiveData getter creates its holder on first use, so observers and request callbacks
     * share one instance.
     */
    public MutableLiveData<Boolean> getPersonLoginLiveData() {
        if (mPersonLoginLiveData == null) {
            mPersonLoginLiveData = new MutableLiveData<>();
        }
        return mPersonLoginLiveData;
    }

    public MutableLiveData<List<Task>> getDaysLiveData() {
        if (mDaysLiveData == null) {
            mDaysLiveData = new MutableLiveData<>();
        }
        return mDaysLiveData;
    }

    public MutableLiveData<List<Banner>> getBannersLiveData() {
        if (mBannersLiveData == null) {
            mBannersLiveData = new MutableLiveData<>();
        }
        return mBannersLiveData;
    }

    public MutableLiveData<List<GWDActivity>> getActivitiesLiveData() {
        if (mActivitiesLiveData == null) {
            mActivitiesLiveData = new MutableLiveData<>();
        }
        return mActivitiesLiveData;
    }

    public MutableLiveData<List<Task>> getTaskListLiveData() {
        if (mTaskListLiveData == null) {
            mTaskListLiveData = new MutableLiveData<>();
        }
        return mTaskListLiveData;
    }

    public MutableLiveData<Boolean> getOpenReminderSwitchLiveData() {
        if (mOpenReminderSwitchLiveData == null) {
            mOpenReminderSwitchLiveData = new MutableLiveData<>();
        }
        return mOpenReminderSwitchLiveData;
    }

    public MutableLiveData<List<QWProduct>> getPointProductsLiveData() {
        if (mPointProductsLiveData == null) {
            mPointProductsLiveData = new MutableLiveData<>();
        }
        return mPointProductsLiveData;
    }

    public MutableLiveData<Exception> getPointProductExceptionLiveData() {
        if (mPointProductExceptionLiveData == null) {
            mPointProductExceptionLiveData = new MutableLiveData<>();
        }
        return mPointProductExceptionLiveData;
    }

    public MutableLiveData<Boolean> getSignStateLiveData() {
        if (mSignStateLiveData == null) {
            mSignStateLiveData = new MutableLiveData<>();
        }
        return mSignStateLiveData;
    }

    public MutableLiveData<Exception> getSignExceptionLiveData() {
        if (mSignExceptionLiveData == null) {
            mSignExceptionLiveData = new MutableLiveData<>();
        }
        return mSignExceptionLiveData;
    }

    public MutableLiveData<Integer> getTotalCountLiveData() {
        if (mTotalCountLiveData == null) {
            mTotalCountLiveData = new MutableLiveData<>();
        }
        return mTotalCountLiveData;
    }

    public MutableLiveData<Double> getExPackPointLiveData() {
        if (mExPackPointLiveData == null) {
            mExPackPointLiveData = new MutableLiveData<>();
        }
        return mExPackPointLiveData;
    }

    public MutableLiveData<Exception> getExPackPointExceptionLiveData() {
        if (mExPackPointExceptionLiveData == null) {
            mExPackPointExceptionLiveData = new MutableLiveData<>();
        }
        return mExPackPointExceptionLiveData;
    }

    public MutableLiveData<SignPoint> getSignPointLiveData() {
        if (mSignPointLiveData == null) {
            mSignPointLiveData = new MutableLiveData<>();
        }
        return mSignPointLiveData;
    }

    public MutableLiveData<Boolean> getClickSignAndSuccessedLiveData() {
        if (mClickSignAndSuccessedLiveData == null) {
            mClickSignAndSuccessedLiveData = new MutableLiveData<>();
        }
        return mClickSignAndSuccessedLiveData;
    }

    /**
     * Handles the profile reply without keeping the ViewModel alive. It updates the stored user,
     * the sign state, the marked days, the product rebates and the point totals.
     */
    private static class WeakOnProfileCallback implements InfoProvider.OnProfileCallback {

        private WeakReference<PointViewModelNew> weakReference;

        public WeakOnProfileCallback(PointViewModelNew viewModelNew) {
            this.weakReference = new WeakReference<>(viewModelNew);
        }

        @Override
        public void onProfileGetDone(InfoProvider.ProfileResult response, Exception exception) {
            if (weakReference.get() == null) {
                return;
            }

            if (exception != null) {
                // A failed profile still shows the default week but leaves sign state and totals
                // unchanged.
                weakReference.get().getDaysLiveData().postValue(weakReference.get().getWeakTasks());
                return;
            }

            int count = response.getCurrentCount();
            Double exPoint = response.getCurrentExPoint();
            IUserService userService = GoRouter.getInstance().getService(IUserService.class);
            // The stored user gets the fresh point count and ex point before the page values are
            // posted.
            if (userService != null && userService.hasLogin()) {
                User user = (User) userService.sharedUser();
                user.point.setGrade(count);
                user.point.setExPoint(exPoint);
                userService.saveUser(user);
            }

            int totalDay = response.getConti();
            String lastTimeDataka = response.getLastTime();
            ITaskService service = GoRouter.getInstance().getService(ITaskService.class);
            if (service != null) {
                // The raw last sign-in time goes to the task service before it is trimmed.
                service.setLastTimeDaka(lastTimeDataka);
            }
            long lastTime = 0;
            if (!TextUtils.isEmpty(lastTimeDataka)) {
                // Only the leading "yyyy-MM-dd" part is parsed, so a value that includes a time of
                // day is cut to its date.
                if (lastTimeDataka.length() > 10) {
                    lastTimeDataka = lastTimeDataka.substring(0, 10);
                }
                Date date = DateUtils.dateFromString(lastTimeDataka, "yyyy-MM-dd");
                if (date != null) {
                    lastTime = date.getTime();
                }
            }
            Calendar toDay = Calendar.getInstance();//今天0点
            toDay.set(Calendar.HOUR_OF_DAY, 00);//小时
            toDay.set(Calendar.MINUTE, 00);//分
            toDay.set(Calendar.SECOND, 00);//秒
            toDay.set(Calendar.MILLISECOND, 00);//毫秒
            long toDayTime = toDay.getTimeInMillis();

            // Counts whole days between today's midnight and the last sign-in date, rounded down.
            // With no parsable date, lastTime stays 0 and day is large, so the week resets. A
            // sign-in yesterday gives 1 (sign needed), today gives 0 (signed), and a later date
            // gives a negative number and shows unsigned.
            int day = (int) (((toDayTime - lastTime) / 1000) / 60 / 60 / 24);
            boolean isReset = false;
            if (day > 1) {
                weakReference.get().getSignStateLiveData().postValue(false);
                isReset = true;
                GWDLoger.d(TAG, "onProfileGetDone: 重新签到");
            } else {
                if (day == 1) {
                    //需要签到
                    weakReference.get().getSignStateLiveData().postValue(false);
                    GWDLoger.d(TAG, "onProfileGetDone: 今天需要签到");
                } else if (day == 0) {
                    //已签到
                    weakReference.get().getSignStateLiveData().postValue(true);
                    GWDLoger.d(TAG, "onProfileGetDone: 今天已签到");
                } else {
                    weakReference.get().getSignStateLiveData().postValue(false);
                }
            }


            // 计算当前已打卡天数
            List<Task> tasks = weakReference.get().getWeakTasks();
            // Days done in the current week: totalDay 9 gives 2, while 7 or 14 give 7, so a full
            // week shows every day done. A totalDay of 0 marks none.
            int currentDays = totalDay % 7;
            if (totalDay > 0 && currentDays == 0) {
                currentDays = 7;
            }
            if (tasks != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    // After a gap of more than one day, no day is marked.
                    if (i < currentDays && !isReset) {
                        tasks.get(i).setState(1);
                    }
                }
            }
            // setValue requires this reply to arrive on the main thread.
            weakReference.get().getDaysLiveData().setValue(tasks);
            if (userService != null && userService.hasLogin()) {
                // Re-requests rebates for the products already shown, now that the user is logged
                // in.
                List<QWProduct> products = weakReference.get().getPointProductsLiveData().getValue();
                weakReference.get().requestProductRebate(products);
            }

            weakReference.get().getTotalCountLiveData().postValue(count);
            weakReference.get().getExPackPointLiveData().postValue(exPoint);
        }
    }

    /**
     * Handles the sign-in reply: it works out the next day's reward, publishes the SignPoint, then
     * refreshes point info.
     */
    private static class WeakOnAttenDailyCallback implements ITaskService.OnAttenDailyListener {

        private WeakReference<PointViewModelNew> weakReference;

        public WeakOnAttenDailyCallback(PointViewModelNew viewModelNew) {
            this.weakReference = new WeakReference<>(viewModelNew);
        }

        @Override
        public void onAttenDailyGetDone(int addPoint, boolean addBarrel, Exception exception) {
            if (weakReference.get() == null) {
                return;
            }

            if (exception != null) {
                weakReference.get().getSignExceptionLiveData().postValue(exception);
                return;
            }
            int signPoint = 0;
            boolean found = false;
            // Reads the days published by the profile callback. Before those exist the list is
            // null, which leaves signPoint at 0.
            List<Task> tasks = weakReference.get().getDaysLiveData().getValue();
            if (tasks != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    Task task = tasks.get(i);
                    Task.State state = task.getCurrentType();
                    if (state == Task.State.Normal) {
                        // The reward of the task after the first Normal one is taken as the next
                        // day's reward; for the last task, its own reward is used. For example,
                        // with the default points, a first Normal task at index 1 gives 40 from
                        // index 2.
                        signPoint = i < tasks.size() - 1 ? tasks.get(i + 1).getPoint() : task.getPoint();
                        found = true;
                        break;
                    }
                }
            }
            // When no task is Normal, the last day's reward is used.
            if (!found && tasks != null && !tasks.isEmpty()) {
                Task task = tasks.get(tasks.size() - 1);
                signPoint = task.getPoint();
            }

            // A SignPoint is published only when addBarrel is false.
            if (!addBarrel) {
                Boolean value = weakReference.get().getOpenReminderSwitchLiveData().getValue();
                Boolean more = value == null ? false : value;
                weakReference.get().getSignPointLiveData().postValue(new SignPoint(addPoint, signPoint, more));
            }
            // Refreshing point info re-reads the sign state and the marked days after this
            // sign-in.
            weakReference.get().requestPointInfo();
            weakReference.get().getClickSignAndSuccessedLiveData().setValue(true);
        }
    }

    public interface OnGetPointCallback {
        void onGetPointGetDone(int point);
    }

    /**
     * Result of a sign-in: the points just earned, the reward shown for the next day, and whether
     * the reminder switch was on.
     */
    public static class SignPoint {
        private int point;
        private int nextPoint;
        private boolean isOpenReminder;

        public SignPoint(int point, int nextPoint, boolean more) {
            this.point = point;
            this.nextPoint = nextPoint;
            this.isOpenReminder = more;
        }

        public int getPoint() {
            return point;
        }

        public int getNextPoint() {
            return nextPoint;
        }

        public boolean isOpenReminder() {
            return isOpenReminder;
        }
    }

    /**
     * Stores the last task fetch time in the key-value store named by spName.
     */
    private class TaskKeyValue extends KeyValueService {

        private final String LastTime = "com.gallavan.app.user.task.model.TaskModel:TaskLastTime";

        @Override
        protected String spName() {
            return "_task_sp";
        }

        public void updateLastTime() {
            encode(LastTime, System.currentTimeMillis());
        }

        /**
         * Returns null when nothing is stored or the value is zero or negative, so the first
         * request sends no time.
         */
        public String getLastTime() {
            Long time = decodeLong(LastTime);
            if (time == null) return null;
            if (time <= 0) return null;
            return String.valueOf(time);
        }
    }

    /**
     * Shape of one entry in the banner config; Gson fills the fields by name.
     */
    private class BannerResult {

        public String id;
        public String end_time;
        public String start_time;
        public String photo_click_url;
        public String photo_2x_url;
        public String photo_3x_url;

        /**
         * Entries without an id are dropped by returning null.
         */
        public Banner toBanner() {
            if (id == null) {
                return null;
            }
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
     * menu feeds the activities LiveData, and list becomes extra banners.
     */
    private class MeiRiBiLing {
        public List<GWDActivity> menu;
        public List<GWDActivity> list;
    }

    /**
     * One product's value in the rebate reply. The getters turn missing fields into 0 or null.
     */
    private class RebateProductData {

        public Integer before;
        public Integer cost;
        public Feed feed;

        /**
         * Null when feed or its _part is missing.
         */
        public Double getUseExPackValue() {
            if (feed == null) {
                return null;
            }
            if (feed.part == null) {
                return null;
            }
            return feed.part.kind_2;
        }

        public int getBefore() {
            return before == null ? 0 : before;
        }

        public int getCost() {
            return cost == null ? 0 : cost;
        }

        public double getDRebateValue() {
            if (feed == null) {
                return 0.0;
            }
            if (feed.rebate == null) {
                return 0.0;
            }
            return feed.rebate;
        }

        private class Feed {

            public Double rebate;
            /**
             * Read from the JSON key "_part".
             */
            @SerializedName("_part")
            public Part part;

            private class Part {
                public Integer kind_1;
                public Double kind_2;
            }
        }
    }
}

/*
 * Implements the task and points service: it keeps per-device task state in a key-value store
 * through the inner TaskKeyValue and sends server requests through InfoProvider, turning each
 * result into the interface's own result type for the caller's listener. Most methods create
 * taskKeyValue and infoProvider on first use. The notify, dialog and last-attend methods do
 * nothing until init has created the store. Requests that need a user return without calling the
 * listener when hasLogin is false. attenDaily and requetPointProfile write the last sign time that
 * hasSigned compares by day. Event updates are broadcast on a LiveEventBus channel, and two
 * short-lived views give on-screen feedback.
 */
package com.gallavan.app.user.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Task;
import com.gallavan.app.user.task.provider.InfoProvider;
import com.gallavan.app.user.task.view.GoTaskView;
import com.gallavan.app.user.task.view.TaskProgressView;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.UrlRouterManager;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDNetwork;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.gson.GsonManager;
import com.gallavan.router.user.IUserService;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TaskService implements ITaskService {

    /**
     * Shared by every request method; created on first use and kept for the life of this service.
     */
    private InfoProvider infoProvider;
    /**
     * Only clearTaskActivity touches it: it finishes the activity if one is held and then drops
     * the reference.
     */
    private Activity activity;
    /**
     * Backing store for all local task state; init always replaces it, while most other methods
     * create it only when it is still null.
     */
    private TaskKeyValue taskKeyValue;
    private static final String TAG = "TaskService";


    /**
     * Keys under which TaskKeyValue and the notify methods store their values; the inner class
     * reads them from the enclosing instance.
     */
    private final String NotifyDefault = "com.gallavan.app.user.task.TaskService:NotifyDefault";
    private final String DialogNotifyFirst = "com.gallavan.app.user.task.TaskService:isFirstDialog";
    private final String LastTimeAttend = "com.gallavan.app.user.task.TaskService:LastTimeAttend";
    private final String LastDrawGiftTime = "com.gallavan.app.user.task.TaskService:LastDrawGiftTime";
    private final String LastDrawGiftPoint = "com.gallavan.app.user.task.TaskService:LastDrawGiftPoint";
    private final String LastSignTime = "com.gallavan.app.user.task.TaskService:LastSignTime";
    private final String RunningTaskEventList = "com.gallavan.app.user.task.TaskService:RunningTaskEventList";
    private final String ExPack = "com.gallavan.app.user.task.TaskService:ExPack";

    @Override
    public void showGoTaskView(Activity activity, Map<String, String> params) {
        // The view is built from the activity's base context but attached to the activity itself
        // by show.
        final GoTaskView goTaskView = new GoTaskView(activity.getBaseContext());
        // A click opens the points screen with the same params that were passed in, then closes
        // this view.
        goTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.shared().goPointsUI(activity, params, null);
                goTaskView.dismiss();
            }
        });
        goTaskView.show(activity);
    }

    /**
     * Holds the timer of the progress view now on screen, so that a new call can cancel it before
     * starting its own.
     */
    private Disposable showTaskProgressDisposable;

    @Override
    public void showTaskProgress(final Activity activity, final String title, final int progress, final int max) {
        // Each call builds a fresh view. Disposing the previous subscription runs its doOnDispose,
        // which dismisses the older view, so at most one progress view from this method stays on
        // screen.
        final TaskProgressView taskView = new TaskProgressView(activity);
        taskView.setTitle(title, progress, max);
        if (showTaskProgressDisposable != null) {
            showTaskProgressDisposable.dispose();
        }
        // The emitter's subscribe runs on the io scheduler and emits the view. The view is then
        // shown on the main thread, a two-second timer runs, and the view is dismissed on the main
        // thread when the tick arrives or an error occurs.
        showTaskProgressDisposable = Observable.create(new ObservableOnSubscribe<TaskProgressView>() {
            @Override
            public void subscribe(ObservableEmitter<TaskProgressView> emitter) throws Exception {
                emitter.onNext(taskView);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<TaskProgressView, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(TaskProgressView taskProgressView) throws Exception {
                        taskProgressView.show(activity);
                        // take(1) turns the repeating interval into one tick, emitted two seconds
                        // after the view is shown.
                        return Observable.interval(2, TimeUnit.SECONDS).take(1);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    // Runs when a later call disposes this subscription, so a view that is
                    // replaced early is still removed.
                    @Override
                    public void run() throws Exception {
                        taskView.dismiss();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        taskView.dismiss();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        taskView.dismiss();
                    }
                });
    }

    /**
     * 每日任务
     *
     * @param listener
     */
    @Override
    public void attenDaily(final OnAttenDailyListener listener) {
        // An "already signed today" answer skips the network and reports grade -1 with the flag
        // set to true. Because hasSigned returns false while offline, an offline call always goes
        // on to the request.
        if (hasSigned()) {
            if (listener != null) listener.onAttenDailyGetDone(-1, true, null);
            return;
        }

        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.attenDaily(new InfoProvider.OnAttendDailyCallback() {
            @Override
            public void onAttendDailyGetDone(InfoProvider.AttendDailyResult result, Exception error) {
                // The flag is true for errors that ExceptionManager does not class as network
                // errors, and false for network errors. Either way the grade is -1.
                if (error != null) {
                    if (!ExceptionManager.isNetErr(error)) {
                        if (listener != null) listener.onAttenDailyGetDone(-1, true, error);
                    } else {
                        if (listener != null) listener.onAttenDailyGetDone(-1, false, error);
                    }
                    return;
                }


                // The sign time is saved only if the store exists. attenDaily does not create it;
                // hasSigned at the top creates it only when the device is online.
                if (taskKeyValue != null) {
                    taskKeyValue.setLastSignTime(Calendar.getInstance().getTime().getTime());
                }

                // On success the server's grade is passed on with the flag false and no error.
                if (listener != null) listener.onAttenDailyGetDone(result.getGrade(), false, null);
            }
        });
    }

    @Override
    public void intoTaskList(Context context) {
        // Reports a fixed event id through UMengUtil.
        UMengUtil.getInstance(context).commit("2600001");
    }


    @Override
    public Task getCurrentTask() {
        // Returns the task last passed to goItemTask, or null if goItemTask has not been called
        // yet.
        return this.mCurrentTask;
    }


    ///////////////////////////////// 每日任务相关 /////////////////////////////////

    @Override
    public boolean hasSigned() {
        // With no network connection the user is reported as not signed, whatever is stored.
        if (!GWDNetwork.networkConnected(AppManager.shared().sharedContext())) {
            return false;// 假设未签到
        }
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        long lastSignTime = taskKeyValue.getLastSignTime();
        // A stored 0 means no sign time was ever recorded, or it was cleared by resetSignLastTime.
        if (lastSignTime == 0) return false;

        // Both the stored time and the current time go through DateUtils.getCalendarOfZero before
        // they are compared.
        Calendar lastSignCal = DateUtils.getCalendarOfZero(lastSignTime);
        long lastSignTimeZero = lastSignCal.getTime().getTime();

        Calendar nowCal = DateUtils.getCalendarOfZero(Calendar.getInstance().getTime().getTime());
        long nowTimeZero = nowCal.getTime().getTime();

        // True when the normalised current time is not after the normalised sign time. If both
        // normalise to the same instant, the difference is 0 and the result is true. A stored time
        // later than now also gives true.
        return (nowTimeZero - lastSignTimeZero) <= 0;
    }

    @Override
    public void resetSignLastTime() {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        // Writes the 0 sentinel that hasSigned reads as "never signed".
        taskKeyValue.setLastSignTime(0);
    }

    /**
     * true->dialog
     *
     * @return
     */
    @Override
    public boolean pointGiftNeedShowDialog(int point) {
        // Compares 50-point bands. If the stored value is 120 (band 2) and the new point is 160
        // (band 3), the result is true. A new point of 149 stays in band 2, so the result is
        // false. The new point is stored either way, so a second call with 160 returns false.
        int c = getLocalPointGift() / 50;
        int p = point / 50;
        setDrawGiftPoint(point);
        return (p > c);
    }

    @Override
    public void resetPontGitf() {
        // After a reset the stored value is 0 (band 0), so the next point of 50 or more makes
        // pointGiftNeedShowDialog return true.
        setDrawGiftPoint(0);
    }

    @Override
    public int getLocalPointGift() {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        // Never negative: TaskKeyValue reads a missing or negative stored value as 0.
        return taskKeyValue.getLastGrawGiftPoint();
    }

    @Override
    public void putRunningTask(String tag) {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        // Empty tags and tags already in the list are ignored by addRunningTaskEvent.
        taskKeyValue.addRunningTaskEvent(tag);
    }

    @Override
    public boolean isFirstRunTask(String tag) {
        // A null tag is never "first". With no stored list, or an empty one, every non-null tag is
        // first; otherwise a tag is first only if it is not yet in the list.
        if (tag == null) return false;
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        List<String> runningTaskList = taskKeyValue.getRunningTaskEventList();
        if (runningTaskList == null) return true;
        if (runningTaskList.isEmpty()) return true;
        return !runningTaskList.contains(tag);
    }

    @Override
    public void setExPack() {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        // Stores the current time in milliseconds under the ExPack key; resetExPack removes that
        // key.
        taskKeyValue.setLastExPackTime(Calendar.getInstance().getTime().getTime());
    }

    @Override
    public void resetExPack() {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        taskKeyValue.removeKey(ExPack);
    }

    @Override
    public void clearTasks() {
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        // Removing the list makes isFirstRunTask return true again for every non-null tag.
        taskKeyValue.removeKey(RunningTaskEventList);
    }



    ///////////////////////////////// 积分相关 /////////////////////////////////


    @Override
    public void drawGift(String orderId,
                         final String accessToken,
                         Map<String, String> params,
                         final OnDrawGiftCallback callback) {
        // Errors are passed straight to the callback and leave the local gift point unchanged.
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.drawGift(orderId, accessToken, params, new InfoProvider.OnDrawGiftCallback() {
            @Override
            public void onDrawGiftGetDone(InfoProvider.DrawGiftResult result, Exception error) {
                if (error != null) {
                    if (callback != null) callback.onDrawGiftGetDone(null, error);
                    return;
                }

                int point = result.getPoint();

                DrawGift drawGift = new DrawGift();
                drawGift.setPoint(point);

                // The drawn points are taken off the local gift point, with a floor of 0. For
                // example, a local 120 minus a drawn 50 stores 70, and a drawn 150 stores 0.
                // setDrawGiftPoint also stamps the draw time.
                int p = getLocalPointGift() - point;
                if (p < 0) p = 0;
                setDrawGiftPoint(p);
                if (callback != null) callback.onDrawGiftGetDone(drawGift, null);
            }
        });
    }

    @Override
    public void requetPointProfile(boolean sync, final OnPointsProfileListener listener) {
        // When no user is logged in, the listener is never called.
        if (!hasLogin()) return;
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.requestProfile(sync, new InfoProvider.OnProfileCallback() {
            @Override
            public void onProfileGetDone(InfoProvider.ProfileResult result, Exception error) {
                if (error != null) {
                    if (listener != null) listener.onPointsProfile(null, error);
                    return;
                }

                int currentCount = result.getCurrentCount();

                Profile profile = new Profile();
                // unre is set directly on the field; the point count and last time go through
                // setters.
                profile.unre = result.getUnRe();
                profile.setPoint(currentCount);
                profile.setLastTime(result.getLastTime());


                // The server's last time is read as a yyyy-MM-dd date and saved as the local sign
                // time, so hasSigned follows the server. If the date cannot be read, the local
                // value is kept.
                Date date = DateUtils.dateFromString(result.getLastTime(), "yyyy-MM-dd");
                if (date != null) {
                    long lastSD = date.getTime();
                    if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
                    taskKeyValue.setLastSignTime(lastSD);
                }


                if (listener != null) listener.onPointsProfile(profile, null);
            }
        });

    }

    @Override
    public void pointsCostRebatePrepare(String dUrl,
                                        String ename,
                                        String source,
                                        Map<String, String> params,
                                        OnPointsCostPrepareListener listener) {
        // Always uses the rebateExpandService service name.
        pointsCostPrepare(dUrl, "rebateExpandService", ename, source, params, listener);
    }

    /**
     * 内部方法即可
     * 兑换
     *
     * @param dUrl
     * @param service  rebateExpandService
     * @param ename
     * @param source
     * @param params
     * @param listener
     */
    private void pointsCostPrepare(String dUrl,
                                   String service,
                                   String ename,
                                   String source,
                                   Map<String, String> params,
                                   final OnPointsCostPrepareListener listener) {
        // When no user is logged in, the listener is never called.
        if (!hasLogin()) return;
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.pointsCostPrepare(dUrl, service, ename, source, params, new InfoProvider.OnPointsCostPrepareCallback() {
            @Override
            public void onPrepareComplete(InfoProvider.PointsCostPrepareResult result, Exception error) {
                if (error != null) {
                    if (listener != null) listener.onPrepareComplete(null, error);
                    return;
                }
                // Copies the ex-pack value, before value, cost and rebate value from the
                // provider's result into the interface type.
                PointCostPrepare costPrepare = new PointCostPrepare();
                costPrepare.setBeforeEx(result.getUseExPackValue());
                costPrepare.setBefore(result.getBefore());
                costPrepare.setCost(result.getCost());
                costPrepare.setdRebateValue(result.getDRebateValue());
                if (listener != null) listener.onPrepareComplete(costPrepare, null);
            }
        });
    }

    /**
     * 兑换
     *
     * @param dUrl
     * @param source
     * @param drawPid
     * @param rebateRate
     * @param exRebateRate
     * @param ename
     * @param link
     * @param position
     * @param params
     * @param onPointsCostListener
     */
    @Override
    public void pointsCostRebate(String dUrl,
                                 String source,
                                 String drawPid,
                                 Double rebateRate, Double exRebateRate,
                                 String ename,
                                 String link,
                                 String position,
                                 Map<String, String> params,
                                 final OnPointsCostListener onPointsCostListener) {
        if (!hasLogin()) return;
        // A null map is replaced here so the change entry can be added.
        if (params == null) params = new HashMap<>();
        // Only when both rates are present. Each rate is multiplied by 100 and truncated, so 0.35
        // and 0.5 give "35:50". Building BigDecimal from String.valueOf makes 0.35 exactly 0.35,
        // so the product is 35 and not 34 as it could be with a binary double. A rate of 0.355
        // truncates to 35.
        if (!(rebateRate == null || exRebateRate == null)) {
            BigDecimal rBigDecimal = new BigDecimal(String.valueOf(rebateRate));
            BigDecimal multi = new BigDecimal(String.valueOf(100));

            BigDecimal eBigDecimal = new BigDecimal(String.valueOf(exRebateRate));
            String change = rBigDecimal.multiply(multi).intValue() + ":" + eBigDecimal.multiply(multi).intValue();
            params.put("change", change);
        }
        pointsCost(dUrl, "rebateExpandService", ename, source,
                drawPid, position, link, params, new OnPointsCostListener() {
                    @Override
                    public void onPointsCost(PointCost pointCost, Exception error) {
                        // The caller's listener gets both successful and failed results, before
                        // the error check below.
                        if (onPointsCostListener != null)
                            onPointsCostListener.onPointsCost(pointCost, error);
                        if (error != null) return;
                        TextUtils.isEmpty(pointCost.getRebateUrl());
                    }
                });
    }

    /**
     * 扣除积分
     *
     * @param dUrl
     * @param service
     * @param ename
     * @param source  来源
     * @param drawPid
     * @param position
     * @param link
     * @param params
     * @param onPointsCostListener
     */
    private void pointsCost(String dUrl,
                            String service,
                            String ename,
                            String source,
                            String drawPid,
                            String position,
                            String link,
                            Map<String, String> params,
                            final OnPointsCostListener onPointsCostListener) {
        if (!hasLogin()) return;
        if (infoProvider == null) infoProvider = new InfoProvider();
        // A non-null map from the caller is changed in place: dp_id and ename are put into it.
        if (params == null) params = new HashMap<>();
        // dp_id and ename are added only when non-empty, so a null or empty value leaves any
        // existing entry under that key untouched.
        if (!TextUtils.isEmpty(drawPid)) params.put("dp_id", drawPid);
        if (!TextUtils.isEmpty(ename)) params.put("ename", ename);
        infoProvider.pointsCost(dUrl, service, source, position, link, params, new InfoProvider.OnPointsCostCallback() {
            @Override
            public void onPointsCostGetDone(InfoProvider.PointsCostResult result, Exception error) {
                if (error != null) {
                    if (onPointsCostListener != null)
                        onPointsCostListener.onPointsCost(null, error);
                    return;
                }
                // Only the rebate url and pid from the provider's result reach the listener.
                PointCost pointCost = new PointCost();
                pointCost.setRebateUrl(result.getRebateUrl());
                pointCost.setPid(result.getPid());
                if (onPointsCostListener != null)
                    onPointsCostListener.onPointsCost(pointCost, null);
            }
        });
    }


    @Override
    public void requestRebateExpandCheck(final String resourceUrl, Map<String, String> params, final OnRebateExpandCheckCallback callback) {
        // When no user is logged in, the callback is never called.
        if (!hasLogin()) return;
        if (infoProvider == null) infoProvider = new InfoProvider();
        infoProvider.rebateExpandCheck(resourceUrl, params, new InfoProvider.OnRebateExpandCheckCallback() {
            @Override
            public void onRebateExpandCheckGetDone(InfoProvider.RebateExpandCheckResult result, Exception error) {
                if (error != null) {
                    if (callback != null) callback.onRebateExpandCheck(null, error);
                    return;
                }
                // Copies the rebate and link url from the provider's result as they are; a null
                // rebate stays null.
                Double rebate = result.rebate;
                String linkUrl = result.linkUrl;
                RebateExpandCheck check = new RebateExpandCheck();
                check.rebate = rebate;
                check.linkUrl = linkUrl;
                if (callback != null) callback.onRebateExpandCheck(check, null);
            }
        });
    }

    private boolean hasLogin() {
        // Reports false when GoRouter has no IUserService registered, so every request that checks
        // login is skipped.
        IUserService service = GoRouter.getInstance().getService(IUserService.class);
        if (service == null) return false;
        return service.hasLogin();
    }

    @Override
    public void updateEvent(Task.E action, String drawId, String pid, Map<String, String> params) {
        // action is dereferenced for its tag below, so it must not be null.
        if (!hasLogin()) return;

        if (infoProvider == null) infoProvider = new InfoProvider();
        if (params == null) params = new HashMap<>();

        // Every result, failed or not, is posted on the ITaskService_EventMessage_Update channel
        // together with the grade and task list; there is no direct callback.
        infoProvider.updateEvent(action.getTag(), drawId, pid, params, new InfoProvider.OnEventCallback() {
            @Override
            public void onEventGetDone(int grade, List<Task> taskList, Exception error) {
                LiveEventBus.get("ITaskService_EventMessage_Update")
                        .post(new EventMessage(taskList, error, grade));
            }
        });
    }

    @Override
    public void updateEvent(final Object tag, Task.E action, String drawId, String pid, Map<String, String> params, final OnUploadTaskCallback callback) {
        if (!hasLogin()) return;

        if (infoProvider == null) infoProvider = new InfoProvider();
        if (params == null) params = new HashMap<>();

        // This overload posts on the same channel as the one above, and also reports to a
        // callback.
        infoProvider.updateEvent(action.getTag(), drawId, pid, params, new InfoProvider.OnEventCallback() {
            @Override
            public void onEventGetDone(int grade, List<Task> taskList, Exception error) {
                // A non-null tag is put into the message so that subscribers can tell which
                // request it answers.
                if (tag != null) {
                    LiveEventBus.get("ITaskService_EventMessage_Update")
                            .post(new EventMessage(taskList, error, tag, grade));
                } else {
                    LiveEventBus.get("ITaskService_EventMessage_Update")
                            .post(new EventMessage(taskList, error, grade));
                }


                // The reported point comes from the first task only, and is 0 when the list is
                // null or empty.
                int point = 0;
                if (taskList != null && !taskList.isEmpty()) {
                    point = taskList.get(0).getPoint();
                }

                // The callback gets the task list, the point and any error, after the event has
                // been posted.
                if (callback != null)
                    callback.onUploadTaskDone(taskList, point, error);

            }
        });
    }

    private void setDrawGiftPoint(int point) {
        // Every change to the gift point also records the current time under LastDrawGiftTime.
        if (taskKeyValue == null) taskKeyValue = new TaskKeyValue();
        taskKeyValue.setLastDrawGiftPoint(point);
        taskKeyValue.setLastDrawGiftTime();
    }

    ///////////////////////////////// 任务详情 /////////////////////////////////

    private Task mCurrentTask;


    /**
     * 任务详情 字段存储
     *
     * @param context
     * @param task
     * @param callback
     */
    @Override
    public void goItemTask(Context context, Task task, final GoCallback callback) {
        // The task is stored before routing, so getCurrentTask returns it even when no url is
        // opened. task must not be null.
        mCurrentTask = task;
        String url = task.getLink();

        // The task's link is opened only when context is an Activity; any other context opens
        // nothing.
        if (context instanceof Activity) {
            UrlRouterManager.getInstance().openUrl((Activity) context, url);
        }
    }




    ///////////////////////////////// 工具方法 /////////////////////////////////


    private class TaskKeyValue extends KeyValueService {

        @Override
        protected String spName() {
            // Name of the store file that holds all keys of this service.
            return "_task_service_sp";
        }

        public List<String> getRunningTaskEventList() {
            // A missing or empty value gives null, which isFirstRunTask and addRunningTaskEvent
            // treat as an empty list.
            String json = decodeString(RunningTaskEventList);
            if (TextUtils.isEmpty(json)) return null;
            // The TypeToken subclass keeps the generic List<String> type so that Gson can build a
            // list of strings.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            return GsonManager.getGson().fromJson(json, type);
        }

        public void addRunningTaskEvent(String task) {
            if (TextUtils.isEmpty(task)) return;
            List<String> taskTags = getRunningTaskEventList();
            if (taskTags == null) taskTags = new ArrayList<>();
            // Duplicates are skipped, so each tag is stored at most once.
            if (taskTags.contains(task)) return;
            taskTags.add(task);
            // The whole list is serialised again to JSON and rewritten on every add.
            encode(RunningTaskEventList, GsonManager.getGson().toJson(taskTags));
        }

        public long getLastExPackTime() {
            // A missing value is read as 0.
            Long time = decodeLong(ExPack);
            if (time == null) return 0;
            return time;
        }

        public void setLastExPackTime(long time) {
            encode(ExPack, time);
        }

        public void setLastDrawGiftTime() {
            encode(LastDrawGiftTime, Calendar.getInstance().getTime().getTime());
        }

        public int getLastGrawGiftPoint() {
            // A missing value and any negative stored value are both returned as 0.
            Integer point = decodeInt(LastDrawGiftPoint);
            if (point == null) return 0;
            return point >= 0 ? point : 0;
        }

        public void setLastDrawGiftPoint(int point) {
            encode(LastDrawGiftPoint, point);
        }

        public long getLastSignTime() {
            // A missing value is returned as 0, which hasSigned reads as never signed.
            Long time = decodeLong(LastSignTime);
            if (time == null) return 0;
            return time;
        }

        public void setLastSignTime(long time) {
            encode(LastSignTime, time);
        }
    }

    @Override
    public void init() {
        // Creates the store so that the notify, dialog and last-attend methods, which do not
        // create it themselves, can work.
        taskKeyValue = new TaskKeyValue();
    }


    @Override
    public boolean isNotifyDefault() {
        // Before init this returns false; after init the default for a missing key is true.
        if (taskKeyValue == null) return false;
        return taskKeyValue.decodeBoolean(NotifyDefault, true);
    }

    @Override
    public void setNotNotifyDefault() {
        if (taskKeyValue == null) return;
        // Stores false; clearNotifyDefault removes the key, which brings back the default of true.
        taskKeyValue.encode(NotifyDefault, false);
    }

    @Override
    public void clearNotifyDefault() {
        if (taskKeyValue == null) return;
        taskKeyValue.removeKey(NotifyDefault);
    }

    @Override
    public void clearDialogNotifyFirst() {
        if (taskKeyValue == null) return;
        // Removes the dialog flag; like the other notify methods, it does nothing before init.
        taskKeyValue.removeKey(DialogNotifyFirst);
    }

    @Override
    public void clearTaskActivity() {
        // Finishes the held activity, if any, then drops the reference so it is not finished a
        // second time.
        if (activity != null) {
            activity.finish();
        }
        activity = null;
    }


    @Override
    public void setLastTimeDaka(String dayFormat) {
        if (taskKeyValue == null) return;
        // A null day string is stored as an empty string; nothing is stored before init.
        taskKeyValue.encode(LastTimeAttend, dayFormat == null ? "" : dayFormat);
    }

    @Override
    public void showPointToast(final Activity activity, String point, int goodUserMonent) {
    }

    @Override
    public void showMaxPoint(Context context) {
        // Reports a fixed event id through UMengUtil.
        UMengUtil.getInstance(context).commit("2700007");
    }


    @Override
    public void showUserAccountPoint(Context context) {
        // Reports a fixed event id through UMengUtil.
        UMengUtil.getInstance(context).commit("2700008");
    }

    @Override
    public void clickDialogReceiveRebate(Context context) {
    }

    @Override
    public void showNotSignState(Context context) {
    }

    @Override
    public void showNotEnoughMin(Context context) {
        // Reports a fixed event id through UMengUtil.
        UMengUtil.getInstance(context).commit("2700009");
    }
}

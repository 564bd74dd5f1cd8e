/*
 * Declares the task and points service that callers get from the router. It covers the points
 * profile, rebate prepare and cost requests, daily sign-in, gift drawing, task event uploads and
 * rebate expand checks, plus dialogs, toasts and flags kept on the device. Each asynchronous call
 * reports through a single-method listener declared here, and every one of those listeners ends
 * with an Exception parameter beside its result. The nested classes are the result holders those
 * listeners receive. EventMessage bundles a task list, an error and the remaining points for
 * event-bus delivery, with an optional tag that receivers can match on.
 */
package com.gallavan.core.router.task;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.gallavan.app.enty.Task;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.interfaces.IService;

import java.util.List;
import java.util.Map;

/**
 * 任务服务
 */
public interface ITaskService extends IService {

    /**
     * Fixed key string. As an interface field it is implicitly public, static and final, so
     * callers reach it through ITaskService without an instance.
     */
    String TASK_UPDATE_EVENT_CODE = "ITaskService_EventMessage_Update";

    /**
     * 积分消耗结果
     */
    class PointCost {
        private String pid;
        private String rebateUrl;

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setRebateUrl(String rebateUrl) {
            this.rebateUrl = rebateUrl;
        }

        public String getPid() {
            return pid;
        }

        public String getRebateUrl() {
            return rebateUrl;
        }
    }

    /**
     * 检查后的信息
     */
    class RebateExpandCheck {
        public String linkUrl;
        /**
         * These are public mutable fields with no accessors. rebate is a boxed Double and so may
         * be null, unlike the primitive dRebateValue in PointCostPrepare, which defaults to 0.
         */
        public Double rebate;
    }

    /**
     * 领取礼品结果
     */
    class DrawGift {
        private int point;

        public void setPoint(int point) {
            this.point = point;
        }

        public int getPoint() {
            return point;
        }
    }

    /**
     * 用于eventbus 通知
     */
    class EventMessage {
        private List<Task> tasks;
        private Exception exception;
        private Object obj;
        private int restPoint;

        /**
         * A null argument matches every message. Otherwise the argument's own equals decides
         * against the stored tag. Example: a message tagged "a" answers true for isEqual("a"),
         * false for isEqual("b") and true for isEqual(null).
         */
        public boolean isEqual(Object obj) {
            if (obj == null) {
                return true;
            }
            return obj.equals(this.obj);
        }

        public List<Task> getTasks() {
            return tasks;
        }

        public Exception getException() {
            return exception;
        }

        public int getRestPoint() {
            return restPoint;
        }

        public EventMessage(List<Task> tasks, Exception exception, Object obj, int restPoint) {
            this.tasks = tasks;
            this.exception = exception;
            this.obj = obj;
            this.restPoint = restPoint;
        }

        /**
         * Leaves the tag null. Under the usual equals contract, isEqual then answers true only for
         * a null argument.
         */
        public EventMessage(List<Task> tasks, Exception exception, int restPoint) {
            this.tasks = tasks;
            this.exception = exception;
            this.restPoint = restPoint;
        }

    }

    /**
     * 个人积分数据
     */
    class Profile {
        /**
         * Public field with no accessor, read and written directly, unlike point and lastTime
         * which go through getters and setters.
         */
        public int unre;
        private String lastTime;
        private int point;

        public void setPoint(int point) {
            this.point = point;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getPoint() {
            return point;
        }

        public String getLastTime() {
            return lastTime;
        }
    }

    class PointCostPrepare {
        private int before;
        private int cost;
        private double dRebateValue;
        /**
         * Boxed, so it may be null, while before, cost and dRebateValue are primitives that start
         * at 0.
         */
        private Double before_ex;

        /**
         * The setter and getter names (BeforeEx) do not follow the field name before_ex, so
         * reflection-based tools see the field name and not the accessor name.
         */
        public void setBeforeEx(Double be) {
            before_ex = be;
        }

        public Double getBeforeEx() {
            return before_ex;
        }

        public void setdRebateValue(double dRebateValue) {
            this.dRebateValue = dRebateValue;
        }

        public void setBefore(int before) {
            this.before = before;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getBefore() {
            return before;
        }

        public int getCost() {
            return cost;
        }

        public double getdRebateValue() {
            return dRebateValue;
        }

        /**
         * Serialises this object by reflection with a fresh Gson each call, using the field names
         * as JSON keys. By Gson's default a null before_ex is left out. Example: before 100, cost
         * 20, dRebateValue 1.5 and no before_ex give {"before":100,"cost":20,"dRebateValue":1.5}.
         */
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }

    /**
     * 上传任务回调
     */
    interface OnUploadTaskCallback {
        void onUploadTaskDone(List<Task> tasks, int reset_point, Exception exception);
    }

    /**
     * 领取礼品回调
     */
    interface OnDrawGiftCallback {
        void onDrawGiftGetDone(DrawGift drawGift, Exception exception);
    }

    /**
     * 每日签到回调
     */
    interface OnAttenDailyListener {
        void onAttenDailyGetDone(int point, boolean done60Tips, Exception exception);
    }

    /**
     * 积分个人数据
     */
    interface OnPointsProfileListener {
        void onPointsProfile(Profile profile, Exception exception);
    }

    /**
     * 积分消耗准备接口
     */
    interface OnPointsCostPrepareListener {
        void onPrepareComplete(PointCostPrepare prepare, Exception error);
    }

    /**
     * 积分消耗接口
     */
    interface OnPointsCostListener {
        void onPointsCost(PointCost pointCost, Exception exception);
    }

    /**
     * 返利扩展检查回调
     */
    interface OnRebateExpandCheckCallback {
        void onRebateExpandCheck(RebateExpandCheck checkResult, Exception exception);
    }

    /**
     * 查询积分个人信息
     */
    void requetPointProfile(boolean isCount, OnPointsProfileListener listener);

    /**
     * 积分消除准备
     */
    void pointsCostRebatePrepare(
            final String pid, final String platform, final String goodsId,
            Map<String, String> extras, final OnPointsCostPrepareListener listener
    );

    /**
     * 积分消除
     */
    void pointsCostRebate(
            final String goodID, final String platform,
            final String pid, final Double rebateUrl, Double rebate,
            final String title, final String mUrl, final String goods_image_url,
            Map<String, String> extras, final OnPointsCostListener listener
    );

    /**
     * 每日签到
     */
    void attenDaily(OnAttenDailyListener listener);

    /**
     * 显示积分Toast
     */
    void showPointToast(Activity activity, String taskID, int action);

    /**
     * 显示任务进度
     */
    void showTaskProgress(Activity activity, String taskID, int progress, int total);

    /**
     * 清除任务动作数据
     */
    void clearTaskActivity();

    /**
     * 清除积分礼品弹框标识
     */
    void resetPontGitf();

    /**
     * 清除扩展打点弹框标识
     */
    void resetExPack();

    void showNotSignState(Context context);

    void showNotEnoughMin(Context context);

    void showMaxPoint(Context context);

    void showUserAccountPoint(Context context);

    void clearDialogNotifyFirst();

    void clearTasks();

    void putRunningTask(String task_id);

    Task getCurrentTask();

    void intoTaskList(Context context);

    void goItemTask(Context context, Task task, GoCallback callback);

    void clickDialogReceiveRebate(Context context);

    int getLocalPointGift();

    boolean pointGiftNeedShowDialog(int unre);

    void setExPack();

    void setLastTimeDaka(String lastTimeDaka);

    void setNotNotifyDefault();

    void clearNotifyDefault();

    void resetSignLastTime();

    void drawGift(String pageName, String goodId, Map<String, String> extras, OnDrawGiftCallback callback);

    /**
     * Of the two overloads, only this one takes a tag object and a callback. The other takes a
     * single extra string and no callback, so its caller gets no result back through the call.
     */
    void updateEvent(Object object, Task.E action, String platform, String dtitle, Map<String, String> extras, OnUploadTaskCallback callback);

    void updateEvent(Task.E action, String platform, String extra, Map<String, String> extras);

    void requestRebateExpandCheck(String url, Map<String, String> headers, OnRebateExpandCheckCallback callback);


    boolean isFirstRunTask(String type_hot);

    /**
     * 显示引导页
     */
    void showGoTaskView(Activity activity, Map<String, String> extras);

    boolean hasSigned();

    boolean isNotifyDefault();

}

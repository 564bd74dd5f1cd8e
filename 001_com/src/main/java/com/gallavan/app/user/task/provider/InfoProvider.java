/*
 * Wraps the user-rights, user-setting and reporter HTTP endpoints behind callback methods. Each
 * public method creates a signed proxy of the private Api Retrofit interface through
 * NetWorkManager.Build. It hands the resulting Observable to the NetWorkClient singleton together
 * with a success consumer and a NetWorkError, and forwards either response.data or the failure
 * exception to a per-request callback interface. The nested result classes mirror the response
 * payloads, offer getters that turn missing nested objects into 0 or null, and in some cases
 * convert entries into Task and UserPoint objects. loadAllTasks is the one chained request: a
 * precheck must succeed before the task list is requested.
 */
package com.gallavan.app.user.task.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Task;
import com.gallavan.core.bean.UserPoint;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Holds no per-instance fields, so every request is independent. Each method builds its own Api
 * proxy with needSign(true) instead of caching one.
 */
public class InfoProvider {

    private static final String TAG = "InfoProvider";

    private interface Api {

        /**
         * The view argument is either "1" or null, as chosen by requestProfile.
         */
        @Headers("base_url:user")
        @GET("UserRights/Profile")
        Observable<GWDTResponse<ProfileResult>> getProfile(@Query("view") String tid);

        /**
         * The fixed paging and sort parameters are sent alongside whatever extra pairs the query
         * map holds, so map keys should not collide with pg, ps or s.
         */
        @Headers("base_url:user")
        @GET("/UserRights/PointsList")
        Observable<GWDTResponse<PointListResult>> getPointsList(
                @Query("pg") String page,
                @Query("ps") String pageSize,
                @Query("s") String sort,
                @QueryMap Map<String, String> params);

        /**
         * Form-encoded POST, so tid, gtimes and the extra map entries travel in the request body
         * rather than the URL.
         */
        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("UserRights/DrawGift")
        Observable<GWDTResponse<DrawGiftResult>> drawGift(@Field("tid") String tid, @Field("gtimes") String gtimes, @FieldMap Map<String, String> params);

        /**
         * All arguments are passed through as strings; the extra map is appended to the query
         * after the named parameters.
         */
        @Headers("base_url:user")
        @GET("UserRights/PointsCost")
        Observable<GWDTResponse<PointsCostResult>> pointsCost(@Query("p") String point, @Query("e") String event, @Query("cost") String cost, @Query("source") String source, @Query("remsg") String remsg, @QueryMap() Map<String, String> params);

        /**
         * Same shape as pointsCost but with a product id instead of cost and source, returning the
         * preview values read by PointsCostPrepareResult.
         */
        @Headers("base_url:user")
        @GET("UserRights/PointsCostPrepare")
        Observable<GWDTResponse<PointsCostPrepareResult>> pointsCostPrepare(@Query("p") String point, @Query("e") String event, @Query("dp_id") String dp_id, @Query("remsg") String remsg, @QueryMap() Map<String, String> params);

        /**
         * Passing a null stype omits the parameter, which is what the one-argument
         * getSettingProfile overload does.
         */
        @Headers("base_url:user")
        @GET("UserSetting/Profile")
        Observable<GWDTResponse<SettingResult>> settingProfile(@Query("stype") String type);

        /**
         * Declared with a raw GWDTResponse because the caller only needs to know whether the
         * change succeeded, not any payload.
         */
        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("UserSetting/Modify")
        Observable<GWDTResponse> toggleModify(@Field("tag") String tag, @Field("val") String value);

        /**
         * The event and product id go out as query parameters; the reply is parsed into
         * EventResponse for remaining points and updated tasks.
         */
        @Headers("base_url:user")
        @GET("Reporter/Event")
        Observable<GWDTResponse<EventResponse>> taskEvent(@Query("e") String event, @Query("ename") String en, @Query("dp_id") String dpId, @QueryMap() Map<String, String> params);

        /**
         * The v=1 query is fixed in the path, and the caller's type is added as t.
         */
        @Headers("base_url:user")
        @GET("UserRights/TaskList?v=1")
        Observable<GWDTResponse<TaskResult>> loadTasks(@Query("t") String type);

        /**
         * Raw response used only as a gate: loadAllTasks reads its code and msg and never its
         * data.
         */
        @Headers("base_url:user")
        @GET("Reporter/PreCheck")
        Observable<GWDTResponse> preCheck();

        /**
         * Takes a product id plus extra query pairs; rebateExpandCheck guarantees the id is
         * non-empty before calling this.
         */
        @Headers("base_url:user")
        @GET("Reporter/RebateExpandCheck")
        Observable<GWDTResponse<RebateExpandCheckResult>> rebateExpandCheck(@Query("dp_id") String dp_id, @QueryMap Map<String, String> params);

        @Headers("base_url:user")
        @GET("UserRights/AttendDaily")
        Observable<GWDTResponse<AttendDailyResult>> attendDaily();
    }

    /**
     * Each callback below receives a result and an exception. On failure the result is null. On
     * success the error is null and the result is response.data, which may itself be null.
     */
    public interface OnProfileCallback {
        void onProfileGetDone(ProfileResult response, Exception error);
    }

    public interface OnPointListCallback {
        void onPointListGetDone(PointListResult response, Exception error);
    }

    public interface OnDrawGiftCallback {
        void onDrawGiftGetDone(DrawGiftResult response, Exception error);
    }

    public interface OnPointsCostCallback {
        void onPointsCostGetDone(PointsCostResult response, Exception error);
    }

    public interface OnSettingCallback {
        void onProintSettingGetDone(SettingResult response, Exception error);
    }

    /**
     * Carries only an error, so a null argument is the sole success signal.
     */
    public interface OnToggleNotifyCallback {
        void onToggleNotify(Exception error);
    }

    /**
     * The method has an empty default body, so implementers override it only if they care;
     * otherwise results are silently dropped.
     */
    public interface OnEventCallback {
        default void onEventGetDone(int restPoint, List<Task> tasks, Exception error) {

        }
    }

    public interface OnTaskGetCallback {
        void onTaskGetDone(TaskResult response, Exception error);
    }

    public interface OnPointsCostPrepareCallback{
        void onPrepareComplete(PointsCostPrepareResult response, Exception error);
    }

    public interface OnRebateExpandCheckCallback{
        void onRebateExpandCheckGetDone(RebateExpandCheckResult response, Exception error);
    }

    /**
     * Filled directly from the rebateExpandCheck payload; both fields may be null when the server
     * omits them.
     */
    public static class RebateExpandCheckResult
    {
        public Double rebate;
        public String linkUrl;
    }

    public interface OnAttendDailyCallback {
        void onAttendDailyGetDone(AttendDailyResult response, Exception error);
    }

    /**
     * 查询用户信息
     *
     * @param view     为 true 时传 view=1
     * @param callback 请求结果回调
     */
    public void requestProfile(boolean view, final OnProfileCallback callback) {
        // A false view sends no view parameter at all rather than "0".
        Observable<GWDTResponse<ProfileResult>> apply = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .getProfile(view ? "1" : null);
        // Error path for this request. Callers may pass a null callback; each handler checks it,
        // so the request still runs with nobody notified.
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onProfileGetDone(null, error);
                }
            }
        };

        // The success consumer reports response.data with a null error and does no validation of
        // its own.
        NetWorkClient.getInstance().call(apply, new GWDConsumerResponse<GWDTResponse<ProfileResult>>() {
            @Override
            public void response(GWDTResponse<ProfileResult> response) throws Exception {
                if (callback != null) {
                    callback.onProfileGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * 积分记录
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param sort     排序
     */
    public void requestPointsList(String page, String pageSize, String sort, Map<String, String> params, final OnPointListCallback callback) {
        // Copies the caller's extras into a fresh map, so the map handed to Retrofit is never null
        // and is never the caller's own instance.
        Map<String, String> param = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            param.putAll(params);
        }
        Observable<GWDTResponse<PointListResult>> observable = new NetWorkManager.Build().needSign(true).builder()
                .create(Api.class).getPointsList(page, pageSize, sort, param);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onPointListGetDone(null, error);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<PointListResult>>() {
            @Override
            public void response(GWDTResponse<PointListResult> response) throws Exception {
                if (callback != null) {
                    callback.onPointListGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);

    }

    /**
     * 领取积分奖励
     *
     * @param tid      任务ID
     * @param gtimes   领取次数
     * @param params   扩展参数
     */
    public void drawGift(String tid, String gtimes, Map<String, String> params, final OnDrawGiftCallback callback) {
        // Replaces a null map with an empty one, because Retrofit rejects a null @FieldMap or
        // @QueryMap. A non-null caller map is passed through as is.
        if (params == null) {
            params = new HashMap<>();
        }
        Observable<GWDTResponse<DrawGiftResult>> drawGiftObservable = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .drawGift(tid, gtimes, params);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onDrawGiftGetDone(null, error);
                }
            }
        };

        NetWorkClient.getInstance().call(drawGiftObservable, new GWDConsumerResponse<GWDTResponse<DrawGiftResult>>() {
            @Override
            public void response(GWDTResponse<DrawGiftResult> response) throws Exception {
                if (callback != null) {
                    callback.onDrawGiftGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * 积分消耗
     */
    public void pointsCost(String point, String event, String cost, String source, String remsg, Map<String, String> params, final OnPointsCostCallback callback) {
        // Same null-map guard as drawGift, needed for the @QueryMap argument.
        if (params == null) {
            params = new HashMap<>();
        }
        Observable<GWDTResponse<PointsCostResult>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).pointsCost(point, event, cost, source, remsg, params);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onPointsCostGetDone(null, error);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<PointsCostResult>>() {
            @Override
            public void response(GWDTResponse<PointsCostResult> response) throws Exception {
                if (callback != null) {
                    callback.onPointsCostGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * Convenience overload: a null type means the stype parameter is omitted from the request.
     */
    public void getSettingProfile(final OnSettingCallback callback) {
        getSettingProfile(null, callback);
    }

    public void getSettingProfile(String type, final OnSettingCallback callback) {
        Observable<GWDTResponse<SettingResult>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).settingProfile(type);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onProintSettingGetDone(null, error);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<SettingResult>>() {
            @Override
            public void response(GWDTResponse<SettingResult> response) throws Exception {
                if (callback != null) {
                    callback.onProintSettingGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * The int val is sent as its decimal string, for example 1 becomes "1".
     */
    public void toggleModify(String tag, int val, final OnToggleNotifyCallback callback) {
        Observable<GWDTResponse> apply = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .toggleModify(tag, String.valueOf(val));
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onToggleNotify(error);
                }
            }
        };

        // Unlike most requests here, the consumer is passed without hasConfig(). The response body
        // is not read: reaching this method is reported as success with a null error.
        NetWorkClient.getInstance().call(apply, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (callback != null) {
                    callback.onToggleNotify(null);
                }
            }
        }, error);
    }

    /**
     * 上报任务事件
     *
     * @param event    事件
     * @param eventName 事件名称
     * @param dpId     商品ID
     * @param params   扩展参数
     * @param callback 查询回调
     */
    public void updateEvent(String event, String eventName, String dpId, Map<String, String> params, final OnEventCallback callback) {
        // throw null raises a NullPointerException synchronously in the caller's thread when event
        // is null or empty, before any request is built.
        if (TextUtils.isEmpty(event)) {
            throw null;
        }
        // Guarantees a non-null @QueryMap argument.
        if (params == null) {
            params = new HashMap<>();
        }
        Observable<GWDTResponse<EventResponse>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .taskEvent(event, eventName, dpId, params);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onEventGetDone(0, null, error);
                }
            }
        };

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<EventResponse>>() {
            @Override
            public void response(GWDTResponse<EventResponse> response) throws Exception {
                // An empty payload is turned into a DataException thrown from the consumer, so the
                // callback is not invoked from this method on that path.
                EventResponse data = response.data;
                if (data == null) {
                    throw new DataException();
                }
                // The task list may be null when the reward or its task array is missing. The rest
                // point defaults to 0 in that case; for example, a reward without restP yields 0.
                List<Task> tasks = data.toTasks();
                if (callback != null) {
                    callback.onEventGetDone(data.getRestPoint(), tasks, null);
                }
            }
        }.hasConfig(), error);
    }

    public void pointsCostPrepare(String point, String event, String dp_id, String remsg, Map<String, String> params, final OnPointsCostPrepareCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        Observable<GWDTResponse<PointsCostPrepareResult>> observable = new NetWorkManager.Build().needSign(true).builder().create(Api.class).pointsCostPrepare(point, event, dp_id, remsg, params);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onPrepareComplete(null, error);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<PointsCostPrepareResult>>() {
            @Override
            public void response(GWDTResponse<PointsCostPrepareResult> response) throws Exception {
                if (callback != null) {
                    callback.onPrepareComplete(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * 加载所有任务
     */
    public void loadAllTasks(String type, final OnTaskGetCallback callback) {
        // Only builds the task-list Observable here; as a Retrofit Observable it is not subscribed
        // until the flatMap below returns it, so the list is fetched only after the precheck
        // passes.
        final Observable<GWDTResponse<TaskResult>> tasks = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .loadTasks(type);

        // 预检
        Observable apply = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .preCheck()
                .flatMap(new Function<GWDTResponse, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(GWDTResponse response) throws Exception {
                        // A missing response or missing code is reported as a ConnectException.
                        // Any code other than 1 becomes a CodeException carrying the server's code
                        // and msg. Only code 1 lets the chain continue to the task list.
                        if (response == null) {
                            throw new ConnectException();
                        }
                        if (response.code == null) {
                            throw new ConnectException();
                        }
                        if (response.code != 1) {
                            throw new CodeException(response.code, response.msg);
                        }
                        return tasks;
                    }
                });

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onTaskGetDone(null, error);
                }
            }
        };

        // The consumer is typed for the task-list response because flatMap replaces the precheck
        // result with the emissions of the tasks Observable.
        NetWorkClient.getInstance().call(apply, new GWDConsumerResponse<GWDTResponse<TaskResult>>() {
            @Override
            public void response(GWDTResponse<TaskResult> response) throws Exception {
                if (callback != null) {
                    callback.onTaskGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * 返利扩展检测
     */
    public void rebateExpandCheck(String dp_id, Map<String, String> params, final OnRebateExpandCheckCallback callback){
        // An empty or null product id is rejected locally: the callback, if any, gets a
        // RuntimeException and no request is made.
        if(TextUtils.isEmpty(dp_id)){
            if(callback != null){
                callback.onRebateExpandCheckGetDone(null, new RuntimeException("商品id参数必需"));
            }
            return;
        }
        // Same null-map guard as the other requests, needed for the @QueryMap argument.
        if(params == null){
            params = new HashMap<>();
        }
        Observable<GWDTResponse<RebateExpandCheckResult>> apply = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .rebateExpandCheck(dp_id, params);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onRebateExpandCheckGetDone(null, error);
                }
            }
        };

        NetWorkClient.getInstance().call(apply, new GWDConsumerResponse<GWDTResponse<RebateExpandCheckResult>>() {
            @Override
            public void response(GWDTResponse<RebateExpandCheckResult> response) throws Exception {
                if (callback != null) {
                    callback.onRebateExpandCheckGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    public void attenDaily(final OnAttendDailyCallback callback) {
        Observable<GWDTResponse<AttendDailyResult>> apply = new NetWorkManager.Build().needSign(true).builder().create(Api.class)
                .attendDaily();
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception error) {
                if (callback != null) {
                    callback.onAttendDailyGetDone(null, error);
                }
            }
        };

        // This consumer is constructed with the Observable and the error handler as arguments,
        // whereas the other requests use the no-argument constructor.
        NetWorkClient.getInstance().call(apply, new GWDConsumerResponse<GWDTResponse<AttendDailyResult>>(apply, error) {
            @Override
            public void response(GWDTResponse<AttendDailyResult> response) throws Exception {
                if (callback != null) {
                    callback.onAttendDailyGetDone(response.data, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * Profile payload; every getter walks detail and its nested attend object and falls back to 0
     * or null when a level is missing.
     */
    public static class ProfileResult {

        public Detail detail;

        /**
         * Returns attend.ltime unchanged as a string; no parsing is done here.
         */
        public String getLastTime() {
            if (detail == null) {
                return null;
            }
            if (detail.attend == null) {
                return null;
            }
            return detail.attend.ltime;
        }

        /**
         * Unboxes conti only after three null checks, since unboxing a null Integer would throw a
         * NullPointerException.
         */
        public int getConti() {
            if (detail == null) {
                return 0;
            }
            if (detail.attend == null) {
                return 0;
            }
            if (detail.attend.conti == null) {
                return 0;
            }
            return detail.attend.conti;
        }

        public int getCurrentCount() {
            if (detail == null) {
                return 0;
            }
            if (detail.rest == null) {
                return 0;
            }
            return detail.rest;
        }

        /**
         * Returns a boxed Double so callers can tell an absent value (null) apart from a real 0.0.
         */
        public Double getCurrentExPoint() {
            if (detail == null) {
                return null;
            }
            return detail.ex_rest;
        }

        public int getUnRe() {
            if (detail == null) {
                return 0;
            }
            if (detail.unre == null) {
                return 0;
            }
            return detail.unre;
        }

        /**
         * total and ex_total are populated from the payload but not read by any getter in this
         * class.
         */
        private class Detail {

            public Integer total;
            public Integer rest;

            public Double ex_total;
            public Double ex_rest;

            public Integer unre;
            public Attend attend;

            private class Attend {
                public String ltime;
                public Integer conti;
            }

        }
    }

    public static class PointListResult {

        public List<ListResult> list;

        /**
         * Returns null when the list is absent, and a list with one UserPoint per entry otherwise,
         * in the same order.
         */
        public List<UserPoint> toPoints() {
            if (list == null) {
                return null;
            }
            List<UserPoint> points = new ArrayList<>();
            for (ListResult listResult : list) {
                points.add(listResult.toPoint());
            }
            return points;
        }

        private class ListResult {
            public String ename;
            public String ctime;
            public String link;
            public String ope;
            public Integer after_val;
            public Integer before_val;
            public List<CostResult> cost;

            public UserPoint toPoint() {
                UserPoint userPoint = new UserPoint();
                userPoint.setcTime(ctime);
                userPoint.setName(ename);
                userPoint.setLink(link);

                // The grade is the change in points, computed only when both values are present.
                // For example, before_val 120 and after_val 150 give 30, and a spend from 150 to
                // 100 gives -50.
                if (after_val != null && before_val != null) {
                    userPoint.setGrade(after_val - before_val);
                }

                // cost转换
                if (cost != null && !cost.isEmpty()) {
                    List<UserPoint.Cost> costs = new ArrayList<>();
                    for (CostResult costResult : cost) {
                        costs.add(costResult.toCost());
                    }
                    userPoint.setCosts(costs);
                }
                return userPoint;
            }

            private class CostResult {
                public Double before;
                public Double after;
                public Integer type;

                /**
                 * Copies the three boxed fields as they are, nulls included.
                 */
                public UserPoint.Cost toCost() {
                    UserPoint.Cost realCost = new UserPoint.Cost();
                    realCost.setType(type);
                    realCost.setAfter(after);
                    realCost.setBefore(before);
                    return realCost;
                }
            }
        }
    }

    public static class DrawGiftResult {
        public Reward reward;

        /**
         * Returns 0 when there is no reward or no point value, so callers cannot distinguish a
         * missing reward from a zero reward.
         */
        public int getPoint() {
            if (reward == null) {
                return 0;
            }
            if (reward.point == null) {
                return 0;
            }
            return reward.point;
        }
    }

    public static class PointsCostResult {
        public Reward reward;

        /**
         * These getters return null rather than a default when reward is missing, because they are
         * strings and Doubles.
         */
        public String getRebateUrl() {
            if (reward == null) {
                return null;
            }
            return reward.rebateUrl;
        }

        public String getPid() {
            if (reward == null) {
                return null;
            }
            return reward._pid;
        }

        public Double getExPoint() {
            if (reward == null) {
                return null;
            }
            return reward.ex_point;
        }
    }

    /**
     * Preview of a points spend. The int getters default missing values to 0, while the Double
     * getters keep null.
     */
    public static class PointsCostPrepareResult{
        public Feed feed;
        public Integer before;
        public Double before_ex;
        public Integer cost;

        public int getBefore(){
            if(before == null){
                return 0;
            }
            return before;
        }

        public int getCost(){
            if(cost == null){
                return 0;
            }
            return cost;
        }

        public Double getBeforeEx(){
            return before_ex;
        }

        /**
         * Returns a primitive double, so a missing feed or rebate reads as 0.
         */
        public double getDRebateValue(){
            if(feed == null){
                return 0;
            }
            if(feed.rebate == null){
                return 0;
            }
            return  feed.rebate;
        }

        /**
         * Reads only kind_2 of the _part object; kind_1 is not exposed by any getter.
         */
        public Double getUseExPackValue(){
            if(feed == null){
                return null;
            }
            if(feed._part == null){
                return null;
            }
            return feed._part.kind_2;
        }

        private class Feed{
            public Double rebate;
            public Part _part;
            private class Part{
                public Integer kind_1;
                public Double kind_2;
            }
        }
    }

    /**
     * Shared reward shape for DrawGiftResult and PointsCostResult; each of those uses a different
     * subset of its fields.
     */
    private class Reward {
        public String rebateUrl;
        public Integer point;
        public String _pid;
        public Double ex_point;
    }

    public static class SettingResult {
        public Setting setting;

        /**
         * Returns the boxed tag, or null when the setting or its turnOnPP block is missing.
         */
        public Integer getTurnOnPPTag() {
            if (setting == null) {
                return null;
            }
            if (setting.turnOnPP == null) {
                return null;
            }
            return setting.turnOnPP.tag;
        }

        public Integer getTurnOnPPValue() {
            if (setting == null) {
                return null;
            }
            if (setting.turnOnPP == null) {
                return null;
            }
            return setting.turnOnPP.val;
        }

        public String getNotifyTag() {
            if (setting == null) {
                return null;
            }
            if (setting.attendNotify == null) {
                return null;
            }
            if (setting.attendNotify.tag == null) {
                return null;
            }
            // The Integer tag is converted to a string, for example 3 becomes "3". A missing tag
            // yields null rather than the text "null", which String.valueOf would produce for a
            // null reference.
            return String.valueOf(setting.attendNotify.tag);
        }

        /**
         * True when the attendNotify block exists but has no val, which is treated as the user
         * never having chosen. A missing block returns false.
         */
        public boolean isNotifyFirst() {
            if (setting == null) {
                return false;
            }
            if (setting.attendNotify == null) {
                return false;
            }
            return setting.attendNotify.val == null;
        }

        public boolean notifySettingIsOpen() {
            if (setting == null) {
                return false;
            }
            if (setting.attendNotify == null) {
                return false;
            }
            if (setting.attendNotify.val == null) {
                return false;
            }
            // Only the exact string "1" counts as open. Any other value, such as "0" or "true", is
            // closed.
            return setting.attendNotify.val.equals("1");
        }

        private class Setting {
            public AttendNotify attendNotify;
            public TurnOnPP turnOnPP;

            private class AttendNotify {
                public Integer tag;
                public String tip;
                public String val;
            }

            private class TurnOnPP {
                public Integer tag;
                public String tip;
                public Integer val;
            }
        }
    }

    /**
     * Within this class Reward refers to the nested class below, which has restP and task, not the
     * shared top-level Reward.
     */
    public static class EventResponse {

        public Reward reward;

        private class Reward {
            public Integer restP;
            public List<Item> task;

            /**
             * Converts each item to a Task in order. Entries whose conversion yields null are
             * skipped, and a missing task array gives null.
             */
            public List<Task> toTasks() {
                if (task == null) {
                    return null;
                }
                List<Task> tasks = new ArrayList<>();
                for (Item item : task) {
                    Task realTask = item.toItem();
                    if (realTask == null) {
                        continue;
                    }
                    tasks.add(realTask);
                }
                return tasks;
            }
        }

        public int getRestPoint() {
            if (reward == null) {
                return 0;
            }
            if (reward.restP == null) {
                return 0;
            }
            return reward.restP;
        }

        /**
         * Returns null when reward is missing, which updateEvent passes straight to the callback.
         */
        public List<Task> toTasks() {
            if (reward == null) {
                return null;
            }
            List<Task> resultTasks = reward.toTasks();
            return resultTasks;
        }
    }

    public static class TaskResult {

        public List<Group> list;

        private class Group {

            public String str;
            public String name;
            public String stle;
            public List<Item> list;
            public Integer w;

            /**
             * A group with a null or empty item list yields null, so toTasks drops it.
             */
            public Task toGroup() {
                if (list == null) {
                    return null;
                }
                if (list.isEmpty()) {
                    return null;
                }
                // 生成组对象
                Task resultGroup = new Task(name);
                resultGroup.setKey(str);
                resultGroup.setName(name);
                resultGroup.setDesc(stle);

                List<Task> subs = new ArrayList<>();
                for (Item item : list) {
                    Task sub = item.toItem();
                    // 过滤新手任务列表已完成的任务
                    if (resultGroup.isNewBee() && sub.getCurrentType() == Task.State.Finished) {
                        continue;
                    }
                    sub.setKey(str);
                    subs.add(sub);
                }
                resultGroup.setSubs(subs);
                return resultGroup;
            }
        }

        /**
         * Returns null for a missing or empty group list. Otherwise it returns only groups that
         * still have at least one sub-task after filtering, so a group whose items were all
         * finished disappears entirely.
         */
        public List<Task> toTasks() {
            if (list == null) {
                return null;
            }
            if (list.isEmpty()) {
                return null;
            }
            List<Task> resultTasks = new ArrayList<>();
            for (Group group : list) {
                Task resultGroup = group.toGroup();
                if (resultGroup == null) {
                    continue;
                }
                List<Task> subTasks = resultGroup.getSubs();
                if (subTasks == null || subTasks.isEmpty()) {
                    continue;
                }
                resultTasks.add(resultGroup);
            }
            return resultTasks;
        }
    }

    /**
     * Raw task entry shared by the task-list and event payloads; toItem copies its fields onto a
     * Task built from id.
     */
    public static class Item {

        public String id;
        public String name;
        public String icon_str;
        public Integer state;
        public Integer target;
        public Integer atimes;
        public Integer times;
        public Integer gtimes;
        public Gift gift;
        public String redirect;
        public String desc;
        public Integer progress;

        private class Gift {
            public String kind;
            public Integer val;
        }

        /**
         * Always returns a new Task, passing the boxed counters and state through unchanged, nulls
         * included.
         */
        public Task toItem() {
            Task resultItem = new Task(id);
            resultItem.setIcon(icon_str);
            resultItem.setName(name);
            resultItem.setLink(redirect);
            resultItem.setTarget(target);
            resultItem.setAtimes(atimes);
            resultItem.setGtimes(gtimes);
            resultItem.setTimes(times);

            resultItem.setProgress(progress);
            resultItem.setState(state);
            resultItem.setDesc(desc);

            // Only a gift of kind "1" sets the task's point value. For example, kind "1" with val
            // 5 gives a point of 5, while any other kind leaves the point unset.
            if (gift != null) {
                if ("1".equals(gift.kind)) {
                    resultItem.setPoint(gift.val);
                }
            }
            return resultItem;
        }
    }

    /**
     * Payload of attenDaily; its own nested Reward carries only the point value.
     */
    public static class AttendDailyResult {
        public Reward reward;

        /**
         * Returns 0 when reward or point is missing; otherwise it returns the unboxed point.
         */
        public int getGrade() {
            if (reward == null) {
                return 0;
            }
            if (reward.point == null) {
                return 0;
            }
            return reward.point;
        }

        /**
         * A package-private nested class, separate from the shared top-level Reward, used only by
         * this result.
         */
        class Reward {
            public Integer point;
        }
    }
}

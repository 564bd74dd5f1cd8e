/*
 * Measures how long the floating ball stays active, in whole seconds, and reports each span to a
 * server. saveStartTime stores a start time in private preferences and starts a timer that
 * rewrites the end time every 30 seconds; if an earlier span still has an end time, it uploads
 * that span first. A successful upload clears the end time and, unless told otherwise, starts a
 * new span. The startTime and endTime fields are reloaded from preferences by upload and toString
 * rather than kept as a live clock.
 */
package com.gallavan.app.floatball.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.GWDData;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.util.GWDLoger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * 悬浮球 统计时长模型
 */
public class FloatBall {

    private static final String TAG = "FloatBall_OkHttp";
    /**
     * Holds both timestamps, so a span survives process death and is uploaded on the next
     * saveStartTime.
     */
    private SharedPreferences preferences;

    private long startTime;
    private long endTime;

    private enum Config {
        START_TIME("_start_time"), END_TIME("_end_time");
        private String name;
        Config(String name) {
            this.name = name;
        }
    }

    /**
     * Sends every entry of the map as a query parameter of a GET.
     */
    private interface Api {

        @Headers("base_url:v_app")
        @GET("float")
        Observable<String> upload(@QueryMap HashMap<String, String> map);
    }

    public FloatBall() {
        this.preferences = AppManager.shared().sharedContext()
                .getSharedPreferences("_float_ball_distance", Context.MODE_PRIVATE);
        this.gwdData = new GWDData();
    }

    /**
     * Seconds between the two stored stamps, since both are saved as epoch seconds.
     */
    private long distance() {
        long time = endTime - startTime; // 秒
        return time;
    }

    public void saveStartTime() {
        long startTime = preferences.getLong(Config.END_TIME.name, 0);
        GWDLoger.d(TAG, "saveStartTime: save current time（but need first upload）：" + toString() + startTime);
        // A non-zero stored end time means the last span was never uploaded; uploading it first
        // also restarts tracking on success.
        if (startTime > 0) { // 之前没有上传
            upload();
        } else {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(Config.START_TIME.name, System.currentTimeMillis()/1000);
            edit.commit();
            GWDLoger.d(TAG, "saveStartTime: save current time：" + toString() + startTime);
            saveDelay();
        }
    }

    private Disposable distanceDelay;

    private void saveDelay() {
        // Disposing the old timer keeps only one repeating chain alive.
        if (distanceDelay != null) {
            distanceDelay.dispose();
        }
        distanceDelay = Observable.timer(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Writes the current time as the end and reschedules itself, so the stored
                        // end lags real time by under 30 seconds; if the process dies, the span
                        // ends at the last tick.
                        saveEndTime(System.currentTimeMillis() / 1000);
                        saveDelay();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void saveEndTime(long endTime) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(Config.END_TIME.name, endTime);
        edit.commit();
        GWDLoger.d(TAG, "saveEndTime: saved end time (delay save)：" + toString() + endTime);
    }

    public void upload() {
        upload(true);
    }

    public void upload(boolean needReStart) {
        // Stops the end-time timer; if either stamp is missing, the method returns with the timer
        // stopped and nothing sent.
        if (distanceDelay != null) {
            distanceDelay.dispose();
        }
        this.startTime = preferences.getLong(Config.START_TIME.name, 0);
        this.endTime = preferences.getLong(Config.END_TIME.name, 0);
        if (startTime == 0 || endTime == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>(2);
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        // Derived by toString: start 1000 and end 1090 gives 90s, while a missing stamp or a
        // non-positive gap gives 0s.
        params.put("distance", this.toString());
        if (gwdData == null) {
            gwdData = new GWDData();
        }
        params.put("uid", gwdData.getId());

        Observable<String> observable = new NetWorkManager.Build().builder().create(Api.class).upload(params);

        ConsumerError consumerError = new ConsumerError() {
            @Override
            public void accept(ApiException apiException) {
                GWDLoger.d(TAG, "accept: upload time error" + apiException.getMessage());
            }
        };

        GWDConsumerResponse<String> gwdConsumerResponse = new GWDConsumerResponse<String>() {
            @Override
            public void response(String json) throws Exception {
                GWDLoger.d(TAG, "accept: upload time success" + json);
                // Clearing the end marks the span as sent, so the next saveStartTime stores a
                // fresh start instead of uploading again. On error only a log line is written, so
                // the old end stays and the upload is tried again later.
                saveEndTime(0);
                if (needReStart) {
                    saveStartTime();
                }
            }
        };

        NetWorkClient.getInstance().call(observable, gwdConsumerResponse, consumerError);
    }

    @Override
    public String toString() {
        // Reloads both fields from preferences as a side effect before computing the span.
        startTime = preferences.getLong(Config.START_TIME.name, 0);
        endTime = preferences.getLong(Config.END_TIME.name, 0);
        if (startTime > 0 && endTime > 0 && distance() > 0) {
            return distance() + "s";
        }
        return "0s";
    }

    /**
     * Supplies the uid parameter; upload recreates it if it is null.
     */
    private GWDData gwdData;

}

package com.gallavan.core.provider;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public class ClipboardProvider {
    private static final String TAG = "ClipboardProvider";

    /**
     * Sends the clipboard text with the uid. The callback fires once, on success or failure, and
     * may be null.
     */
    public void get(String clipboard, String uid, OnClipBoardGet onClipBoardGet) {
        HashMap<String, String> map = new HashMap<>(3);
        map.put("uid",uid);
        map.put("position", clipboard);
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            // Whole seconds, so 12,345 ms is sent as "12".
            map.put("currentTime", String.valueOf(calendar.getTime().getTime() / 1000));
        }
        // The response body is never read. Only completion matters to the caller.
        Observable<String> responseObservable=  new NetWorkManager.Build().builder().create(Api.class).upload(map);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException apiException) {
                if (onClipBoardGet!= null) {
                    onClipBoardGet.onClipboardGetDone();
                }
            }
        };

        GWDConsumerResponse responseConsumer = new GWDConsumerResponse<String>() {
            @Override
            public void response(String string) throws Exception {
                if (onClipBoardGet != null) {
                    onClipBoardGet.onClipboardGetDone();
                }
            }
        };

        NetWorkClient.getInstance().call(responseObservable, responseConsumer, errorConsumer);
    }


    public interface OnClipBoardGet {
        void onClipboardGetDone();
    }

    private interface Api {
        @Headers({"base_url:v_app"})
        @GET("float")
        Observable<String> upload(@QueryMap  HashMap<String, String> map);
    }
}

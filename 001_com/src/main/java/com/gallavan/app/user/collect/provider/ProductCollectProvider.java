package com.gallavan.app.user.collect.provider;

import androidx.annotation.Keep;

import com.gallavan.core.http.ApiRequest;
import com.gallavan.core.http.AppInitializer;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import e.a.h_2;

import k.s.f_2;
import k.s.j_2;
import k.s.r;

/**
 * Looks up a single product's collection record by dp_id through UserCollection/Detail.
 */
public class ProductCollectProvider {

    @Keep
    public static class CollectionIdResponse {
        public String id;
        public NotifierResponse notifier;
        /**
         * Null when the response has no notifier.
         */
        public Double getFollowPrice() {
            if (notifier == null) { return null; }
            return notifier.threshold;
        }
        /**
         * Returns 0 when there is no notifier, and also when the site field is missing, because
         * site is a primitive int.
         */
        public int getFollowSite() {
            if (notifier == null) { return 0; }
            return notifier.site;
        }
        public Integer getNotifyMode() {
            if (notifier == null) { return null; }
            return notifier.mode;
        }
    }

    @Keep
    public static class NetworkResult {
        public Integer code;
        public String msg;
    }

    @Keep
    private class NotifierResponse {
        public Integer mode;
        public int site;
        public Double threshold;
        public Integer type;
    }

    private interface DetailApi {
        @j_2("base_url:user")
        @f_2("UserCollection/Detail")
        h_2<GWDTResponse<CollectionIdResponse>> getDetail(@r("dp_id") String dpId);
    }

    public interface CheckCollectListener {
        void onChecked(CollectionIdResponse collectionInfo, Exception e);
    }

    /**
     * No login needed. Every response reaches the listener with a null exception, whatever its
     * code, and data may be null.
     */
    public void checkCollected(String dpId, CheckCollectListener listener) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.setLoginRequired(false);
        ApiRequest apiRequest = builder.build();
        DetailApi api = apiRequest.create(DetailApi.class);

        h_2<GWDTResponse<CollectionIdResponse>> observable = api.getDetail(dpId);
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception e) {
                if (listener != null) { listener.onChecked(null, e); }
            }
        };
        AppInitializer appInitializer = AppInitializer.getInstance();
        appInitializer.setTag("checkCollect " + dpId);
        ResponseCallback<GWDTResponse<CollectionIdResponse>> responseCallback = new ResponseCallback<GWDTResponse<CollectionIdResponse>>() {
            @Override
            public void onResponse(GWDTResponse<CollectionIdResponse> response) throws Exception {
                // response is not checked for null before data is read.
                if (listener != null) { listener.onChecked(response.data, null); }
            }
        };
        responseCallback.prepare();
        appInitializer.request(observable, responseCallback, errorCallback);
    }
}

/*
 * Checks whether one product, identified by dp_id, is in the user's collection through
 * UserCollection/Detail and reports the detail to a listener. checkCollected builds a request
 * without requiring login, tags the shared AppInitializer with the dp_id, and forwards
 * response.data unchanged without checking the response code. CollectionIdResponse exposes the
 * follow threshold, site and notify mode of the product's notifier, with fallbacks when the
 * notifier is missing.
 */
package com.gallavan.app.user.collect.provider;

import androidx.annotation.Keep;

import com.gallavan.core.i.ApiRequest;
import com.gallavan.core.i.AppInitializer;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class ProductCollectProvider {

    @Keep
    public static class CollectionIdResponse {
        public String id;
        public NotifierResponse notifier;
        /**
         * Without a notifier the threshold and mode are null and the site is 0.
         */
        public Double getFollowPrice() {
            if (notifier == null) { return null; }
            return notifier.threshold;
        }
        public int getFollowSite() {
            if (notifier == null) { return 0; }
            // Returns the server site value as received. Unlike CollectionProvider's
            // NotifierResponse, nothing here remaps it.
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
        /**
         * Declared as a primitive int, so a missing JSON site value stays 0 instead of null.
         */
        public int site;
        public Double threshold;
        public Integer type;
    }

    private interface DetailApi {
        @Headers("base_url:user")
        @GET("UserCollection/Detail")
        Observable<GWDTResponse<CollectionIdResponse>> getDetail(@Query("dp_id") String dpId);
    }

    public interface CheckCollectListener {
        void onChecked(CollectionIdResponse collectionInfo, Exception e);
    }

    public void checkCollected(String dpId, CheckCollectListener listener) {
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder();
        builder.setLoginRequired(false);
        ApiRequest apiRequest = builder.build();
        DetailApi api = apiRequest.create(DetailApi.class);

        Observable<GWDTResponse<CollectionIdResponse>> observable = api.getDetail(dpId);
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
                // response.data is passed through as is and may be null. The response code is not
                // checked here, so the listener must handle a null result.
                if (listener != null) { listener.onChecked(response.data, null); }
            }
        };
        responseCallback.hasConfig();
        appInitializer.execute(observable, responseCallback, errorCallback);
    }
}

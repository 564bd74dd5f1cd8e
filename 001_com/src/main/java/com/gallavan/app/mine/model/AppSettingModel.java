/*
 * Asks the server for app version data and tells a caller whether an update is needed. checkUpdate
 * builds the Retrofit service through NetWorkManager and hands the resulting Observable to
 * NetWorkClient with a success handler and an error handler. The success handler checks the reply
 * and then calls UpdateCallback.onResult with values taken from the app_version object.
 */
package com.gallavan.app.mine.model;

import androidx.annotation.Keep;

import io.reactivex.Observable;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDResponse;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.HashMap;

public class AppSettingModel {

    /**
     * Called only from the success handler of checkUpdate, and only after the reply has passed
     * every null check.
     */
    public interface UpdateCallback {
        void onResult(boolean needUpdate, int newVersionCode, String newName, String desc);
    }

    private class AppVersion {
        public String a;
        public String b;
        public String c;
    }

    @Keep
    private class Response extends GWDResponse {
        public AppVersion app_version;

        /**
         * Returns false when app_version or its b field is missing. Otherwise it parses b as a
         * decimal int and compares it with 20120104: "20120105" gives true and "20120104" gives
         * false. A non-numeric b makes Integer.parseInt throw NumberFormatException.
         */
        public boolean needUpdate() {
            if (app_version == null) {
                return false;
            }
            if (app_version.b == null) {
                return false;
            }
            return Integer.parseInt(app_version.b) > 20120104;
        }
    }

    private interface AppSettingService {
        @GET("app/operation")
        Observable<Response> getAppOperation(@QueryMap HashMap<String, String> params);
    }

    public void checkUpdate(UpdateCallback callback) {

        HashMap<String, String> params = new HashMap<>(2);
        Observable<Response> observable = new NetWorkManager.Build()
                .builder()
                .create(AppSettingService.class)
                .getAppOperation(params);

        ConsumerError errorAction = new ConsumerError() {
            @Override
            public void accept(ApiException apiResponse) {
            }
        };

        GWDConsumerResponse<Response> successAction = new GWDConsumerResponse<Response>() {
          @Override
          public void response(Response result) throws Exception {
            Response response = (Response) result;
            // Each missing level of the reply becomes a PARSE_ERROR ApiException thrown out of
            // response, so onResult never sees a null reply, app_version or b.
            if (response == null) {
                throw new ApiException(ApiException.State.PARSE_ERROR, "");
            }
            if (response.app_version == null) {
                throw new ApiException(ApiException.State.PARSE_ERROR, "");
            }
            if (response.app_version.b == null) {
                throw new ApiException(ApiException.State.PARSE_ERROR, "");
            }
            if (callback != null) {
                // b is parsed again here and passed as newVersionCode, with a as newName and c as
                // desc.
                callback.onResult(
                        response.needUpdate(),
                        Integer.parseInt(response.app_version.b),
                        response.app_version.a,
                        response.app_version.c
                );
            }
          }
        };

        NetWorkClient.getInstance().call(observable, successAction, errorAction);
    }

    public String getVersionName() {
        return "5.4.3.1";
    }
}

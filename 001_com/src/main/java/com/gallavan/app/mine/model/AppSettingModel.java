package com.gallavan.app.mine.model;

import android.support.annotation.Keep;

import b.a.g_2;

import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.request.RequestBuilder;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.u;

import java.util.HashMap;

/**
 * Requests the app operation endpoint and reports whether field b of the returned app_version is
 * greater than a fixed threshold.
 */
public class AppSettingModel {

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
         * Returns false when app_version or its b is absent, so a missing field never signals an
         * update. Otherwise b must parse as an int: "20120105" gives true and "20120104" gives
         * false.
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
        @f(a = "app/operation")
        g_2<Response> getAppOperation(@u HashMap<String, String> params);
    }

    public void checkUpdate(UpdateCallback callback) {

        HashMap<String, String> params = new HashMap<>(2);
        g_2<Response> observable = new RequestBuilder()
                .build()
                .create(AppSettingService.class)
                .getAppOperation(params);

        ResponseConsumer errorAction = apiResponse -> {
        };

        // A null response, app_version or b each becomes a PARSE_ERROR and never reaches the
        // callback. The callback itself is optional.
        ResponseHandler successAction = result -> {
            Response response = (Response) result;
            if (response == null) {
                throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
            }
            if (response.app_version == null) {
                throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
            }
            if (response.app_version.b == null) {
                throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
            }
            if (callback != null) {
                // b is parsed again here, so a value that is not numeric throws
                // NumberFormatException.
                callback.onResult(
                        response.needUpdate(),
                        Integer.parseInt(response.app_version.b),
                        response.app_version.a,
                        response.app_version.c
                );
            }
        };

        NetworkManager.getInstance().request(observable, successAction, errorAction);
    }

    public String getVersionName() {
        return "5.4.3.1";
    }
}

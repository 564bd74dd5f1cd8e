/*
 * Fetches app operation data. request hands NetworkManager a call built from Service with the
 * caller's parameters, together with a success handler and an error consumer. A successful body is
 * parsed twice: Gson fills the annotated fields, and JSONObject fills four image fields whose JSON
 * keys differ from the field names. Either outcome reaches the registered Callback with the map
 * given to setUserInfo, and a failure passes a null result.
 */
package com.gallavan.app.network;

import android.text.TextUtils;

import b.a.g_2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.u;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppOperationNetwork extends BaseNetwork {

    /**
     * Gson builds these objects through their no-argument constructors, so a key missing from the
     * body leaves the defaults below in place.
     */
    public static class AppVersion {
        @SerializedName("version")
        public String name = "";
        @SerializedName("version_internal")
        public int code = 0;
        @SerializedName("update_log")
        public String log = "";
    }

    public static class Result extends BaseNetwork.Result {
        /**
         * The four fields without a serialized name are overwritten after Gson parsing from
         * nav_icon, big_photos, banners and detail_banners, and each ends up as that key's text or
         * an empty string.
         */
        public String navbarLogo = "";
        public String homeBanner = "";
        public String _banners = "";
        public String detailBanners = "";
        @SerializedName("jd_price_match_url")
        public String jdPriceMatchUrl = "";
        @SerializedName("jd_price_match_rule_url")
        public String jdPriceMatchRuleUrl = "";
        /**
         * Stays null when the body has no app_version object.
         */
        @SerializedName("app_version")
        public AppVersion appVersion;
    }

    public interface Callback {
        default void appOperationGetDone(Result result, ApiResponse error,Map<String, Object> userInfo) {}
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public void request(Map<String, String> param) {
        Map<String, String> param2 = param;
        if (param2 == null) {
            param2 = new HashMap<>();
        }
        g_2<String> g_2Response = new HttpRequest.RequestBuilder().build().create(Service.class).load(param2);
        ResponseConsumer errorConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (AppOperationNetwork.this.callback != null) {
                    AppOperationNetwork.this.callback.appOperationGetDone(null,error,mUserInfo);
                }
            }
        };

        ResponseHandler responseHandler = new ResponseHandler<String>() {
            @Override
            public void response(String response) throws Exception {
                // An empty or null body is turned into a PARSE_ERROR before Gson runs, because
                // Gson hands back null for empty input and the field writes below would then fail.
                if (TextUtils.isEmpty(response)) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                Gson gson = new Gson();
                AppOperationNetwork.Result result = gson.fromJson(response, AppOperationNetwork.Result.class);
                JSONObject jsonObject = new JSONObject(response);
                result.navbarLogo = jsonObject.optString("nav_icon","");
                result.homeBanner = jsonObject.optString("big_photos","");
                result._banners = jsonObject.optString("banners","");
                result.detailBanners = jsonObject.optString("detail_banners","");
                if (AppOperationNetwork.this.callback != null) {
                    AppOperationNetwork.this.callback.appOperationGetDone(result,null,mUserInfo);
                }
            }
        };

        NetworkManager.getInstance().request(g_2Response, responseHandler,errorConsumer);
    }

    private interface Service {
        @f(a = "app/operation")
        g_2<String> load(@u Map<String, String> param);
    }
}

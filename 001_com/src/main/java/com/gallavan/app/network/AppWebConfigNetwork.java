/*
 * Fetches the app's web configuration. request sends a call built from Service, which takes no
 * parameters, through NetworkManager with a handler for the body and a consumer for errors. The
 * handler reads every Result field by hand from its snake_case key with JSONObject.optString, so
 * every value stays a string that callers must convert. A missing key yields an empty string,
 * except for show_home_shortcut. The outcome goes to the registered Callback with the map given to
 * setUserInfo: the result is null on failure and the error is null on success.
 */
package com.gallavan.app.network;

import android.text.TextUtils;

import b.a.g_2;

import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;

import java.util.Map;

import org.json.JSONObject;

public class AppWebConfigNetwork extends BaseNetwork {
    /**
     * Every field starts empty and is filled only by the response handler below, never by a JSON
     * library's field mapping.
     */
    public static class Result extends BaseNetwork.Result {
        public String unionLink = "";
        public String loadFiles = "";
        public String taobaoLink = "";
        public String bcSDKOpenType = "";
        public String transformedUrlGetKey = "";
        public String showHomeShortcut = "";
        public String urlQueryDefault = "";
        public String priceHistoryQueryDemoUrls = "";
        public String searchContentRegex = "";
        public String urlJumpTypeRegex = "";
        public String urlJumpTypeRegexV2 = "";
        public String urlTransformMarketRegex = "";
        public String urlTransformTimeout = "";
        public String floatBallDemoUrl = "";
        public String httpProxy = "";
        public String detailBuyButtonJumpCouponLinks = "";
    }

    public interface Callback {
        /**
         * Unlike the callbacks of the other network classes here, this method has no default body,
         * so every implementer must provide it.
         */
        void appWebConfigGetDone(Result result, ApiResponse error,Map<String, Object> userInfo);
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public void request() {
        g_2<String> g_2Response = new HttpRequest.RequestBuilder().build().create(Service.class).load();
        ResponseConsumer errorConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (AppWebConfigNetwork.this.callback != null) {
                    AppWebConfigNetwork.this.callback.appWebConfigGetDone(null,error,mUserInfo);
                }
            }
        };

        ResponseHandler responseHandler = new ResponseHandler<String>() {
            @Override
            public void response(String response) throws Exception {
                // A null or empty body becomes a PARSE_ERROR before JSONObject would fail on it; a
                // body that is not a JSON object still throws from the constructor below.
                if (TextUtils.isEmpty(response)) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                JSONObject json = new JSONObject(response);
                Result result = new Result();
                result.unionLink = json.optString("union_link","");
                result.loadFiles = json.optString("load_files","");
                result.taobaoLink = json.optString("taobao_link","");
                result.bcSDKOpenType = json.optString("baichuan_sdk_open_type","");
                result.transformedUrlGetKey = json.optString("transformed_url_get_key","");
                // A missing key reads as the text "false", not as an empty string.
                result.showHomeShortcut = json.optString("show_home_shortcut","false");
                result.urlQueryDefault = json.optString("url_query_default","");
                result.priceHistoryQueryDemoUrls = json.optString("price_history_query_demo_urls","");
                result.searchContentRegex = json.optString("search_content_regex","");
                result.urlJumpTypeRegex = json.optString("url_jump_type_regex","");
                result.urlJumpTypeRegexV2 = json.optString("url_jump_type_regex_v2","");
                // The JSON key carries an extra "_id" segment that the field name drops.
                result.urlTransformMarketRegex = json.optString("url_transform_market_id_regex","");
                result.urlTransformTimeout = json.optString("url_transform_timeout","");
                result.floatBallDemoUrl = json.optString("float_ball_demo_url","");
                result.detailBuyButtonJumpCouponLinks = json.optString("detail_buy_button_jump_coupon_links","");
                result.httpProxy = json.optString("http_proxy","");

                // With no callback set, the parsed result is simply discarded.
                if (AppWebConfigNetwork.this.callback != null) {
                    AppWebConfigNetwork.this.callback.appWebConfigGetDone(result,null,mUserInfo);
                }
            }
        };

        NetworkManager.getInstance().request(g_2Response, responseHandler,errorConsumer);
    }

    private interface Service {
        @f(a = "app/config")
        g_2<String> load();
    }
}

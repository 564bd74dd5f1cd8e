/*
 * Fetches three remote JSON documents (the app config, the regex config and the operation data)
 * and hands each to an AppConfigCallback as either a typed result or an exception. Each fetch
 * builds a ConfigApi without signing and passes its Observable to NetWorkClient with a response
 * callback and an error callback. The response callback turns the body string into a ConfigResult,
 * RegexConfigResult or OperatResult. The three fetches share no state, so they can be called in
 * any order. Only the config fetch routes its callbacks through inner classes that hold the
 * provider weakly and go silent once it is gone.
 */
package com.gallavan.app.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.gallavan.core.net.response.ErrorCallback;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseCallback;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class AppConfigProvider {

    /**
     * Each fetch reports through one of these methods, passing either a result with a null
     * exception or a null result with the error.
     */
    public interface AppConfigCallback {
        void onAppRegexConfigGetDone(RegexConfigResult result, Exception e);
        void onAppConfigGetDone(ConfigResult result, Exception e);
        void onAppOperationGetDone(OperatResult result, Exception e);
    }

    /**
     * Every endpoint returns the raw body string, so each caller parses it itself. The noCache
     * variants differ by the _flushCache=1 query and the orgApp base_url header. Callers fix the
     * version query at 2 for config and 4 for regex config.
     */
    private interface ConfigApi {

        @Headers("base_url:app")
        @GET("app/config")
        Observable<String> getConfig(@Query("version") int version);

        @Headers("base_url:orgApp")
        @GET("app/config?_flushCache=1")
        Observable<String> getConfigNoCache(@Query("version") int version);

        @Headers("base_url:app")
        @GET("app/config_regx")
        Observable<String> getRegexConfig(@Query("version") int version);

        @Headers("base_url:orgApp")
        @GET("app/config_regx?_flushCache=1")
        Observable<String> getRegexConfigNoCache(@Query("version") int version);

        @Headers("base_url:app")
        @GET("app/operation")
        Observable<String> getOperation();
    }

    /**
     * noCache picks getConfigNoCache, otherwise the plain getConfig request is used; both send
     * version 2. The result and the error go through ConfigResponseCallback and
     * ConfigErrorCallback, which report to onAppConfigGetDone.
     */
    public void fetchConfig(boolean noCache, AppConfigCallback callback) {
        Observable<String> remote = new NetWorkManager.Build().needSign(false).builder().create(ConfigApi.class).getConfig(2);
        Observable<String> req = noCache ? new NetWorkManager.Build().needSign(false).builder().create(ConfigApi.class).getConfigNoCache(2) : remote;

        NetWorkClient.getInstance().call(req, new ConfigResponseCallback(this, callback), new ConfigErrorCallback(this, callback));
    }

    /**
     * Makes the same cache choice as fetchConfig but sends version 4. The callbacks are anonymous
     * classes that capture callback directly, so unlike the config fetch they report whether or
     * not this provider is still referenced.
     */
    public  void fetchRegexConfig(boolean noCache, AppConfigCallback callback) {
        Observable<String> remote = new NetWorkManager.Build().needSign(false).builder().create(ConfigApi.class).getRegexConfig(4);
        Observable<String> req = noCache ? new NetWorkManager.Build().needSign(false).builder().create(ConfigApi.class).getRegexConfigNoCache(4) : remote;

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onAppRegexConfigGetDone(null, error);
                }
            }
        };
        ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
            @Override
            public void onResponse(String jsonStr) throws Exception {
                // An empty or null body is raised as a PARSE_ERROR ApiException instead of being
                // reported as an empty rule set.
                if (TextUtils.isEmpty(jsonStr)) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                RegexConfigResult result = new RegexConfigResult();
                // The body is stored as unparsed text, so whoever consumes rules must parse the
                // JSON itself.
                result.rules = jsonStr;
                if (callback != null) {
                    callback.onAppRegexConfigGetDone(result, null);
                }
            }
        };
        NetWorkClient.getInstance().call(req, responseCallback, errorCallback);
    }

    /**
     * Loads operation data with no cache option. The response is parsed twice: by Gson for the
     * app_version object, then by JSONObject for the banner fields.
     */
    public void fetchOperation(AppConfigCallback callback) {
        Observable<String> op = new NetWorkManager.Build().needSign(false).builder().create(ConfigApi.class).getOperation();
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onAppOperationGetDone(null, error);
                }
            }
        };
        ResponseCallback<String> responseCallback = new ResponseCallback<String>() {
            @Override
            public void onResponse(String jsonStr) throws Exception {
                if (TextUtils.isEmpty(jsonStr)) {
                    // An empty body raises DataException rather than delivering an empty
                    // OperatResult.
                    throw new DataException("");
                }
                // This must run first, because the optString assignments below overwrite any
                // banner fields Gson may have set.
                OperatResult result = new com.google.gson.Gson().fromJson(jsonStr, OperatResult.class);

                JSONObject jsonObject = new JSONObject(jsonStr);
                // optString returns a nested array or object as its JSON text, so these fields
                // hold raw JSON strings. A missing key gives an empty string.
                result.navbarLogo = jsonObject.optString("nav_icon", "");
                result.homeBanner = jsonObject.optString("big_photos", "");
                result._banners = jsonObject.optString("banners", "");
                result.detailBanners = jsonObject.optString("detail_banners", "");
                result.pointBanners = jsonObject.optString("check_in_banners","");

                if (callback != null) {
                    callback.onAppOperationGetDone(result, null);
                }
            };
        };
        NetWorkClient.getInstance().call(op, responseCallback, errorCallback);
    }

    /**
     * Builds a ConfigResult from the config body field by field. The provider is held weakly: once
     * it has been collected the response is dropped, and neither a result nor an error reaches the
     * callback.
     */
    private class ConfigResponseCallback extends ResponseCallback<String> {

        private WeakReference<AppConfigProvider> provider;
        private AppConfigCallback callback;

        public ConfigResponseCallback(AppConfigProvider provider, AppConfigCallback callback) {
            this.provider = new WeakReference<>(provider);
            this.callback = callback;
        }

        @Override
        public void onResponse(String jsonStr) throws Exception {
            // A collected provider means no callback at all, and a missing body is not even
            // checked.
            if (this.provider.get() == null) {
                return;
            }

            if (TextUtils.isEmpty(jsonStr)) {
                throw new DataException();
            }

            // A malformed body makes this constructor throw JSONException out of onResponse.
            JSONObject jsonObject = new JSONObject(jsonStr);
            ConfigResult result = new ConfigResult();
            // Each key maps to one field with an empty-string fallback. Non-string values come
            // back in text form, so a numeric 300 is stored as "300".
            result.unionLink = jsonObject.optString("union_link", "");
            result.loadFiles = jsonObject.optString("load_files", "");
            result.taobaoLink = jsonObject.optString("taobao_link", "");
            result.bcSDKOpenType = jsonObject.optString("baichuan_sdk_open_type", "");
            result.transformedUrlGetKey = jsonObject.optString("transformed_url_get_key", "");
            // A missing show_home_shortcut reads as "false" rather than empty.
            result.showHomeShortcut = jsonObject.optString("show_home_shortcut", "false");
            result.urlQueryDefault = jsonObject.optString("url_query_default", "");
            result.addFollowDefault = jsonObject.optString("add_follow_default", "");
            result.priceHistoryQueryDemoUrls = jsonObject.optString("price_history_query_demo_urls", "");
            result.searchContentRegex = jsonObject.optString("search_content_regex", "");
            result.urlJumpTypeRegex = jsonObject.optString("url_jump_type_regex", "");
            result.urlJumpTypeRegexV2 = jsonObject.optString("url_jump_type_regex_v2", "");
            result.urlTransformMarketRegex = jsonObject.optString("url_transform_market_id_regex", "");
            result.urlTransformTimeout = jsonObject.optString("url_transform_timeout", "");
            result.floatBallDemoUrl = jsonObject.optString("float_ball_demo_url", "");
            result.detailBuyButtonJumpCouponLinks = jsonObject.optString("detail_buy_button_jump_coupon_links", "");
            result.httpProxy = jsonObject.optString("http_proxy", "");
            result.urlInTimePromo = jsonObject.optString("urlInTimePromo", "");
            result.listInTimePromo = jsonObject.optString("listInTimePromo", "");
            result.todayReceiveUrl = jsonObject.optString("today_receive_url", "");
            result.jdPriceMatchUrl = jsonObject.optString("jd_price_match_url", "");
            result.jdPriceMatchRuleUrl = jsonObject.optString("jd_price_match_rule_url", "");
            result.wxNotifyUrl = jsonObject.optString("wx_notify_url", "");
            result.currency = jsonObject.optString("currency", "");
            result.detailListInTimePromotion = jsonObject.optString("detailListInTimePromotion", "");
            result.bangRefreshDistance = jsonObject.optString("bang_refresh_distance", "");
            result.bangCountdownDistance = jsonObject.optString("bang_countdown_distance", "");
            result.meiribiling = jsonObject.optString("meiribiling", "");
            result.jsInject = jsonObject.optString("js_inject", "");
            // A missing syncProductForFollow reads as "0" rather than empty.
            result.syncProductForFollow = jsonObject.optString("syncProductForFollow", "0");
            result.configUrls = jsonObject.optString("config_urls","");
            result.couponValue = jsonObject.optString("coupon_value","");
            result.accountRule = jsonObject.optString("account_rule","");
            result.mobileMatchValue = jsonObject.optString("mobile_match_value","");
            // The null fallback means this field is null, not empty, when the key is absent,
            // replacing its "" default.
            result.showPersonalizedPecommendationSwitch = jsonObject.optString("show_personalized_recommendation_switch",null);
            result.amazonMarkets = jsonObject.optString("amazon_markets","");
            result.couponOutRegexList = jsonObject.optString("coupon_out_regex_list","");
            result.jdCouponWhiteRegexList = jsonObject.optString("jd_coupon_white_regex_list","");
            result.worthCenter = jsonObject.optString("worth_center","");

            if (this.callback != null) {
                this.callback.onAppConfigGetDone(result, null);
            }
        }
    }

    /**
     * Error counterpart of ConfigResponseCallback, with the same weak-provider check before
     * reporting to onAppConfigGetDone.
     */
    public class ConfigErrorCallback extends ErrorCallback {

        private WeakReference<AppConfigProvider> provider;
        private AppConfigCallback callback;

        public ConfigErrorCallback(AppConfigProvider provider, AppConfigCallback callback) {
            this.provider = new WeakReference<>(provider);
            this.callback = callback;
        }

        @Override
        public void onError(Exception error) {
            if (this.provider.get() == null) {
                return;
            }

            if (this.callback != null) {
                this.callback.onAppConfigGetDone(null, error);
            }
        }
    }

    /**
     * Holds the regex config body verbatim in rules.
     */
    @Keep
    public static class RegexConfigResult extends GWDTResponse {
        public String rules;
    }

    /**
     * Every field is a String that defaults to empty, so numbers and flags stay as text for
     * callers to convert.
     */
    @Keep
    public static class ConfigResult extends GWDTResponse {
        public String unionLink = "";
        public String loadFiles = "";
        public String taobaoLink = "";
        public String bcSDKOpenType = "";
        public String transformedUrlGetKey = "";
        public String showHomeShortcut = "";
        public String urlQueryDefault = "";
        public String addFollowDefault = "";
        public String priceHistoryQueryDemoUrls = "";
        public String searchContentRegex = "";
        public String urlJumpTypeRegex = "";
        public String urlJumpTypeRegexV2 = "";
        public String urlTransformMarketRegex = "";
        public String urlTransformTimeout = "";
        public String floatBallDemoUrl = "";
        public String httpProxy = "";
        public String detailBuyButtonJumpCouponLinks = "";
        @SerializedName("jd_price_match_url")
        public String jdPriceMatchUrl = "";
        @SerializedName("jd_price_match_rule_url")
        public String jdPriceMatchRuleUrl = "";
        @SerializedName("today_receive_url")
        public String todayReceiveUrl = "";
        @SerializedName("wx_notify_url")
        public String wxNotifyUrl = "";
        // 限时折扣
        public String urlInTimePromo = "";
        // 限时折扣(列表)
        public String listInTimePromo = "";
        public String currency = "";
        // 排行榜刷新时间间隔
        public String bangRefreshDistance = "";
        // 排行榜倒计时时间间隔
        public String bangCountdownDistance = "";
        // 详情导购
        public String detailListInTimePromotion = "";
        public String meiribiling = "";
        public String jsInject = "";
        // 关注时同步平台商品信息
        public String syncProductForFollow = "";
        public String configUrls = "";
        public String couponValue = "";
        // 账号规则
        public String accountRule = "";
        public String mobileMatchValue = "";
        // 猜你喜欢开关
        public String showPersonalizedPecommendationSwitch = "";
        public String amazonMarkets = "";
        // 活动黑名单
        public String couponOutRegexList = "";
        // 京粉活动白名单
        public String jdCouponWhiteRegexList = "";
        public String worthCenter = "";
    }

    /**
     * The banner fields hold raw JSON text set by fetchOperation. appVersion is null when the body
     * has no app_version object.
     */
    @Keep
    public static class OperatResult extends GWDTResponse {
        public String navbarLogo = "";
        public String homeBanner = "";
        public String _banners = "";
        public String detailBanners = "";
        public String pointBanners = "";

        @SerializedName("app_version")
        public AppVersion appVersion;

        @Keep
        public static class AppVersion {
            @SerializedName("version")
            public String name = "";
            @SerializedName("version_internal")
            public int code = 0;
            @SerializedName("update_log")
            public String log = "";

            /**
             * Gson still creates instances reflectively through this private constructor.
             */
            private AppVersion() {}
        }

        /**
         * Reports an update only when a positive version_internal exceeds the fixed threshold
         * 23071803. A code of 23071804 gives true, while 23071803, 0 or a missing app_version give
         * false.
         */
        public boolean needUpdate() {
            if (appVersion == null) {
                return false;
            }

            if (appVersion.code <= 0) {
                return false;
            }

            // 与当前版本号比较
            return appVersion.code > 23071803;
        }

        /**
         * Returns 0 when no app_version was sent, the same value as an explicit zero code.
         */
        public int versionCode() {
            if (appVersion == null) {
                return 0;
            }
            return appVersion.code;
        }

        /**
         * Returns an empty string when app_version is absent; versionName below follows the same
         * rule.
         */
        public String versionLog() {
            if (appVersion == null) {
                return "";
            }
            return appVersion.log;
        }

        public String versionName() {
            if (appVersion == null) {
                return "";
            }
            return appVersion.name;
        }
    }
}

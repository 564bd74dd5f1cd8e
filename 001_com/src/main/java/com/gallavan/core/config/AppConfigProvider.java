/*
 * Fetches three kinds of remote app settings (general config, regex rules, and operation and
 * banner data) through Retrofit interfaces built by NetWorkManager and run by NetWorkClient, and
 * reports each outcome to one CallBack. Each load method builds an Observable and hands
 * NetWorkClient a success consumer and a NetWorkError. The config and regex loaders switch to a
 * `_flushCache=1` endpoint when flushCache is true. Success handlers turn the response string into
 * a result object, and failure handlers pass a null result with the exception. General config is
 * parsed key by key with JSONObject fallbacks into ConfigResult, while operation data goes through
 * Gson and then a JSONObject pass into OperatResult, which can also compare the server's app
 * version with the installed one.
 */
package com.gallavan.core.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Keeps no per-request state: every load method builds its own request and handlers, so one
 * instance can issue several loads. The instance matters only as the target of the weak references
 * held by the general-config handlers.
 */
public class AppConfigProvider {


    /**
     * Each endpoint returns the raw body as a String for the handlers to parse. Each sends a
     * base_url header: app for the plain endpoints and orgApp for the `_flushCache=1` variants.
     */
    private interface Api {

        @GET("app/config")
        @Headers("base_url:app")
        Observable<String> loadConfig(@Query("version") int version);


        @GET("app/config?_flushCache=1")
        @Headers("base_url:orgApp")
        Observable<String> loadConfigOfFlushCache(@Query("version") int version);

        @GET("app/config_regx")
        @Headers("base_url:app")
        Observable<String> loadConfigRegx(@Query("version") int version);

        @GET("app/config_regx?_flushCache=1")
        @Headers("base_url:orgApp")
        Observable<String> loadConfigRegxOfFlushCache(@Query("version") int version);

        @GET("app/operation")
        @Headers("base_url:app")
        Observable<String> loadOperation();

    }

    /**
     * Requests the general config and reports through callBack.onAppConfigGetDone. timeOut reaches
     * only the plain request, where a value of 0 or below becomes null. The flush variant is built
     * without setTimeOut, so loadAppConfig(false, 5, cb) sets a timeout of 5 but
     * loadAppConfig(true, 5, cb) sets none.
     */
    public void loadAppConfig(boolean flushCache, int timeOut, final CallBack callBack) {
        Observable<String> observable = new NetWorkManager.Build()
                .needSign(false)
                .setTimeOut(timeOut > 0 ? timeOut : null)
                .builder()
                .create(Api.class)
                .loadConfig(2);
        // Replaces the observable built above rather than combining with it, so only the flush
        // request is subscribed when flushCache is true.
        if (flushCache) {
            observable = new NetWorkManager.Build()
                    .needSign(false)
                    .builder()
                    .create(Api.class)
                    .loadConfigOfFlushCache(2);
        }

        // Both handlers hold the provider weakly and the callback strongly; they call back only
        // while the weak reference still returns the provider.
        WeakConfigResponse response = new WeakConfigResponse(this, callBack);
        WeakNetWorkError error = new WeakNetWorkError(this,callBack);
        NetWorkClient
                .getInstance()
                .call(observable, response,error);
    }
    /**
     * Requests the regex rule set and delivers the body unparsed as RegexConfigResult.rules;
     * neither variant sets a timeout.
     */
    public void loadRegexConfig(boolean flushCache, final CallBack callBack){
        Observable<String> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .loadConfigRegx(4);
        if(flushCache){
            observable = new NetWorkManager.Build()
                    .needSign(false)
                    .builder()
                    .create(Api.class)
                    .loadConfigRegxOfFlushCache(4);
        }
        // Reports a null result with the exception. This handler holds no weak reference, so it
        // calls back whenever callBack is non-null.
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onAppRegexConfigGetDone(null, e);
                }
            }
        };
        NetWorkClient.getInstance().call(
                observable,
                new GWDConsumerResponse<String>() {
                    @Override
                    public void response(String regexs) throws Exception {
                        // A null or empty body counts as a failure: the ApiException is thrown out
                        // of response to NetWorkClient instead of reaching onAppRegexConfigGetDone
                        // as a success.
                        if(TextUtils.isEmpty(regexs)){
                            throw new ApiException(ApiException.State.PARSE_ERROR,"");
                        }
                        RegexConfigResult regexConfigResult = new RegexConfigResult();
                        regexConfigResult.rules = regexs;
                        if(callBack!=null){
                            callBack.onAppRegexConfigGetDone(regexConfigResult,null);
                        }
                    }
                },error
        );
    }

    /**
     * Requests operation data (banners and app version). It has no cache-flush variant and no
     * timeout option.
     */
    public void loadOperation(final CallBack callBack) {
        Observable<String> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .loadOperation();

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onAppOperationGetDone(null, e);
                }
            }
        };


        NetWorkClient.getInstance().call(
                observable,
                new GWDConsumerResponse<String>() {
                    @Override
                    public void response(String s) throws Exception {
                        // A null or empty body throws DataException out of response, so no success
                        // callback is made.
                        if (TextUtils.isEmpty(s)) {
                            throw new DataException("");
                        }
                        Gson gson = new Gson();
                        // Gson fills the fields whose JSON names match, such as app_version into
                        // appVersion. Every banner field is then overwritten from the JSONObject
                        // below, so their values come from its snake_case keys or its fallbacks.
                        // The JSONObject constructor throws JSONException if the body is not a
                        // JSON object, which also skips the callback.
                        OperatResult response = gson.fromJson(s, OperatResult.class);
                        //独立出来容错
                        JSONObject ob = new JSONObject(s);
                        response.navbarLogo = ob.optString("nav_icon", "");
                        response.homeBanner = ob.optString("big_photos", "");
                        response._banners = ob.optString("banners", "");
                        response.detailBanners = ob.optString("detail_banners", "");
                        response.pointBanners = ob.optString("check_in_banners", "");
                        // A missing showBanners key keeps the carousel on (true), the same as the
                        // field initializer.
                        response.showScrollBanners = ob.optBoolean("showBanners", true);
                        response.redpackBanners = ob.optString("redpack_banners", "");
                        if (callBack != null) {
                            callBack.onAppOperationGetDone(response, null);
                        }
                    }
                }, error
        );
    }


    /**
     * Payload returned by loadOperation: banner strings plus an optional nested app version. Its
     * helpers return 0, "" or false when appVersion is absent, so callers need not null-check it.
     */
    public static class OperatResult extends GWDTResponse {
        /**
         * Log tag used by needUpdate.
         */
        private static final String TAG = "AppVersion";

        public String navbarLogo = "";//客户端logo图片
        public String homeBanner = "";//首页banner
        /**
         * Filled from the JSON key banners.
         */
        public String _banners = "";
        public String detailBanners = "";//详情页
        public String pointBanners = "";//积分
        public boolean showScrollBanners = true;//是否显示轮播图，默认true，如果为false的话就直接显示homeBanner当头图
        public String redpackBanners = "";//红包

        /**
         * Nested app_version object, which Gson maps through the SerializedName keys; needUpdate
         * compares its code with the installed versionCode.
         */
        public static class AppVersion {
            @SerializedName("version")
            public String name = "";

            @SerializedName("version_internal")
            public int code = 0;

            @SerializedName("update_log")
            public String log = "";

            /**
             * The private constructor stops other classes from building one; Gson still creates
             * instances by reflection when parsing app_version.
             */
            private AppVersion() {}
        }

        @SerializedName("app_version")
        public AppVersion appVersion;

        public int versionCode() {
            if (appVersion == null) {
                return 0;
            }
            return appVersion.code;
        }

        public String versionName() {
            if (appVersion == null) {
                return "";
            }
            return appVersion.name;
        }

        public String versionLog() {
            if (appVersion == null) {
                return "";
            }
            return appVersion.log;
        }

        /**
         * Returns true only when the server's version code is positive and greater than a positive
         * installed versionCode. For example, server 120 and installed 118 gives true, server 118
         * and installed 118 gives false, and server 0 returns false before the package lookup.
         */
        public boolean needUpdate() {
            if (appVersion == null) {
                return false;
            }
            if (appVersion.code <= 0) {
                return false;
            }
            // Stays -1 if the lookup throws; the buildCode > 0 test below then forces false.
            int buildCode = -1;
            try {
                // Looks up the app's own package through AppManager's shared context and reads its
                // integer versionCode.
                PackageInfo packageInfo = AppManager.shared().sharedContext().getPackageManager()
                        .getPackageInfo(AppManager.shared().sharedContext().getPackageName(), 0);
                buildCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "appverison.code=" + appVersion.code + ",build=" + buildCode);
            if (appVersion.code > buildCode && buildCode > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Holds the raw regex config body exactly as received.
     */
    public static class RegexConfigResult extends GWDTResponse {
        public String rules;
    }
    /**
     * General config payload. WeakConfigResponse fills it by hand from a JSONObject, so the field
     * initializers are only a new instance's starting values. A parsed response ends up with the
     * fallbacks passed to optString, optInt and optLong, and several of those differ: clipDuration
     * starts at 0 but a parsed response gets 120000. The SerializedName annotations matter only to
     * Gson, which does not build this class here.
     */
    public static class ConfigResult extends GWDTResponse {
        public String unionLink = "";
        public String loadFiles = "";
        public String taobaoLink = "";
        public String bcSDKOpenType = "";
        public String transformedUrlGetKey = "";
        /**
         * Stored as a string; parsing gives "false" when the key is missing.
         */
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
        public String urlInTimePromo = "";
        //策略列表内联动
        public String listInTimePromo = "";
        public String currency = "";
        //策略 列表底部
        public String detailListInTimePromotion = "";
        //动态下拉展示距离
        public String bangRefreshDistance = "";
        //底部倒计时展示距离
        public String bangCountdownDistance = "";
        public String meiribiling = "";
        //本地忽略解析js脚本
        public String jsInject = "";
        // 本地收藏同步淘口令是否生效
        public String syncProductForFollow = "";
        //排除关键词
        public String configUrls = "";
        //评论优惠券价值配置
        public String couponValue = "";
        //配置官方规则地址
        public String accountRule = "";
        //监控设备信息给予账号规则
        public String mobileMatchValue = "";
        //享美折模式使用的主开关
        public String showPersonalizedPecommendationSwitch = "";
        //可以显示为全球购的市场
        public String amazonMarkets = "";
        //需要过滤的优惠券Filter
        public String couponOutRegexList = "";
        //京东需要强制保留有Filter的优惠券
        public String jdCouponWhiteRegexList = "";
        //价值中心的二级url grayed by unionId
        public String worthCenter = "";
        //录屏搜索截取时间长度 单位毫秒
        public Long clipDuration = 0L;
        //是否显示海淘 1显示
        public int showHaiTao = 0;
        //微信的APP_ID
        public String wxAppId = "";
        //显示url搜索时的导航
        public int showNavigationOfQueryUrl = 0;
        //价格下降-自动刷新时间
        public int zdmRefreshTipDuration = -1;
        //价格下降-自动刷新次数
        public int zdmRefreshTipCount = -1;
        //热门榜单 是否展示
        public int homeShowBybt = -1;
        //海淘攻略 是否展示
        public int homeShowOverSea = -1;
        //红包试算 是否展示
        public int homeShowHBSJ = -1;
        //海淘县邦 是否展示
        public int homeShowHJXB = -1;
        //商城相似商品列表弹出对应dialog
        public int detailSameShowDialog = 1;
        //云橙首购配置
        public String worthSyncOfJDOrderUrl = "";
        //商品降价收藏tipsdialog效果 points|cost|reduce/multidialog|singledialog
        public String collectTipPriceDiscountValues = "";
        //0 隐藏个人中心的扫码功能
        public int personCenterScanFunctionToggle = 0;
        //商品评价返回显示控制  0 不显示 1显示
        public int showGoodReputation = 0;
        //搜索框跳转配置项
        public String searchHomeLink;
        //录屏搜索 是否展开搜索结果列表
        public String searchSelectTabOfClip = null;
        //外网相似商品跳转物理配置   1 直接跳转货比搜索 0 webView跳转
        public String sameImageDeeplinks = null;
        //商品详情页 AI比价异常 刷新按钮 显示时间
        public long aiPriceParseRefreshButtonShowTime = 0;
        //淘宝是否授权，1 需授权
        public int needTaoBaoAuth = 0;
        //商品详情页查询比价 超时时间
        public long productPricePromosCheckAllTime;
        //商品详情页查询比价 循环时间
        public long productPricePromosCheckIntervalTime;
        //美版华为hide api
        public int hw_hide = 0;
    }

    /**
     * Result callbacks. Each call carries either a result with a null error or a null result with
     * the exception.
     */
    public interface CallBack {
        void onAppOperationGetDone(OperatResult operatResult, Exception error);
        void onAppConfigGetDone(ConfigResult configResult, Exception error);
        void onAppRegexConfigGetDone(RegexConfigResult regexConfigResult,Exception error);

    }

    /**
     * Success handler for loadAppConfig. It parses only while weakReference.get() is non-null;
     * otherwise the response is dropped with no callback of either kind.
     */
    private class WeakConfigResponse extends GWDConsumerResponse<String> {

        private WeakReference<AppConfigProvider> weakReference;
        private AppConfigProvider.CallBack callBack;

        public WeakConfigResponse(AppConfigProvider appConfigProvider, AppConfigProvider.CallBack callBack) {
            weakReference = new WeakReference<>(appConfigProvider);
            this.callBack = callBack;
        }

        @Override
        public void response(String s) throws Exception {
            // When the provider reference is empty, nothing is parsed, not even the empty-body
            // check.
            if (weakReference.get() != null) {
                if (TextUtils.isEmpty(s)) {
                    throw new DataException();
                }
                JSONObject jsonObject = new JSONObject(s);
                // Each key is read on its own with a fallback, so a missing key does not stop
                // parsing. Worked fallbacks: clip_duration gives 2*60*1000 = 120000 ms,
                // show_haitao gives 1, product_price_promos_check_all_time gives 10*1000 = 10000,
                // and the check interval gives 1000.
                ConfigResult response = new ConfigResult();
                response.unionLink = jsonObject.optString("union_link", "");
                response.loadFiles = jsonObject.optString("load_files", "");
                response.taobaoLink = jsonObject.optString("taobao_link", "");
                response.bcSDKOpenType = jsonObject.optString("baichuan_sdk_open_type", "");
                response.transformedUrlGetKey = jsonObject.optString("transformed_url_get_key", "");
                // Most server keys are snake_case versions of the field names. A few, such as
                // urlInTimePromo, listInTimePromo and syncProductForFollow, are read under the
                // field's own camelCase name.
                response.showHomeShortcut = jsonObject.optString("show_home_shortcut", "false");
                response.urlQueryDefault = jsonObject.optString("url_query_default", "");
                response.addFollowDefault = jsonObject.optString("add_follow_default", "");
                response.priceHistoryQueryDemoUrls = jsonObject.optString("price_history_query_demo_urls", "");
                response.searchContentRegex = jsonObject.optString("search_content_regex", "");
                response.urlJumpTypeRegex = jsonObject.optString("url_jump_type_regex", "");
                response.urlJumpTypeRegexV2 = jsonObject.optString("url_jump_type_regex_v2", "");
                response.urlTransformMarketRegex = jsonObject.optString("url_transform_market_id_regex", "");
                response.urlTransformTimeout = jsonObject.optString("url_transform_timeout", "");
                response.floatBallDemoUrl = jsonObject.optString("float_ball_demo_url", "");
                response.detailBuyButtonJumpCouponLinks = jsonObject.optString("detail_buy_button_jump_coupon_links", "");
                response.httpProxy = jsonObject.optString("http_proxy", "");
                response.urlInTimePromo = jsonObject.optString("urlInTimePromo", "");
                response.listInTimePromo = jsonObject.optString("listInTimePromo", "");
                response.todayReceiveUrl = jsonObject.optString("today_receive_url", "");
                response.jdPriceMatchUrl = jsonObject.optString("jd_price_match_url", "");
                response.jdPriceMatchRuleUrl = jsonObject.optString("jd_price_match_rule_url", "");
                response.wxNotifyUrl = jsonObject.optString("wx_notify_url", "");
                response.currency = jsonObject.optString("currency", "");
                response.detailListInTimePromotion = jsonObject.optString("detailListInTimePromotion", "");
                response.bangRefreshDistance = jsonObject.optString("bang_refresh_distance", "");
                response.bangCountdownDistance = jsonObject.optString("bang_countdown_distance", "");
                response.meiribiling = jsonObject.optString("meiribiling", "");
                response.jsInject = jsonObject.optString("js_inject", "");
                // A missing key gives the string "0" rather than "".
                response.syncProductForFollow = jsonObject.optString("syncProductForFollow", "0");
                response.configUrls = jsonObject.optString("config_urls", "");
                response.couponValue = jsonObject.optString("coupon_value", "");
                response.accountRule = jsonObject.optString("account_rule", "");
                response.mobileMatchValue = jsonObject.optString("mobile_match_value", "");
                // With a null fallback, the field becomes null rather than "" when the key is
                // missing; search_select_tab_of_clip below works the same way.
                response.showPersonalizedPecommendationSwitch = jsonObject.optString("show_personalized_recommendation_switch", null);
                response.amazonMarkets = jsonObject.optString("amazon_markets", "");
                //需要过滤的优惠券Filter
                response.couponOutRegexList = jsonObject.optString("coupon_out_regex_list", "");
                //京东需要强制保留有Filter的优惠券
                response.jdCouponWhiteRegexList = jsonObject.optString("jd_coupon_white_regex_list", "");
                //价值中心的二级url grayed by unionId
                response.worthCenter = jsonObject.optString("worth_center", "");
                //录屏搜索时间长
                response.clipDuration = jsonObject.optLong("clip_duration", 2 * 60 * 1000);
                //是否显示海淘 1显示
                response.showHaiTao = jsonObject.optInt("show_haitao", 1);
                //微信 app_id
                response.wxAppId = jsonObject.optString("wx_app_id", "");
                // int 类型的 是否展示导航
                response.showNavigationOfQueryUrl = jsonObject.optInt("show_navigation_of_query_url", 0);
                // 自动降价最大距离
                response.zdmRefreshTipDuration = jsonObject.optInt("zdm_refresh_tip_duration", -1);
                // 自动降价刷新机会
                response.zdmRefreshTipCount = jsonObject.optInt("zdm_refresh_tip_count", -1);
                // home是否展示复刻的那三个
                response.homeShowBybt = jsonObject.optInt("home_top_bybt_show", 1);
                // The home flags fall back to 1, 1, 0 and 0 (bybt, oversea, hjxb, qw), while their
                // field initializers are -1. Note that home_top_qw_show feeds homeShowHBSJ.
                response.homeShowOverSea = jsonObject.optInt("home_top_oversea_show", 1);
                response.homeShowHJXB = jsonObject.optInt("home_top_hjxb_show", 0);
                response.homeShowHBSJ = jsonObject.optInt("home_top_qw_show", 0);
                //相似商品是列表控制列表item中是否弹出dialog
                response.detailSameShowDialog = jsonObject.optInt("detail_same_list_item_show_dialog", 1);
                //云橙的首购配置
                response.worthSyncOfJDOrderUrl = jsonObject.optString("worth_sync_of_jd_order_url", "");
                // 0|30|40/5|10 与积分转换规则相同
                // 0-> 展示积分tips时的固定字眼
                // 30->降价商品
                // 40->控制积分倍数 多倍积分公式：降价幅度/cost*40
                // 5->控制积分上线 展示tips区间：[5, max] max=降价幅度/cost*multi
                // 3->显示模式 0 多dialog  1 单dialog
                response.collectTipPriceDiscountValues = jsonObject.optString("collect_tip_price_discount_values", "");
                //0 关闭 1 打开
                response.personCenterScanFunctionToggle = jsonObject.optInt("person_center_scan_icon_show", 0);
                //商品评价返回显示控制 0 关闭 1 打开
                response.showGoodReputation = jsonObject.optInt("show_good_reputation", 0);
                //图搜跳转 0 关闭 1 默认 2 H5 3淘宝 4拼多多
                response.sameImageDeeplinks = jsonObject.optString("same_image_deeplinks","");
                // AI比价异常 刷新按钮 显示时间
                response.aiPriceParseRefreshButtonShowTime = jsonObject.optLong("ai_price_parse_refresh_time",0L);
                //淘宝是否授权，1 需授权
                response.needTaoBaoAuth = jsonObject.optInt("need_taobao_auth", 0);
                //录屏搜索 是否展开搜索结果列表
                response.searchSelectTabOfClip = jsonObject.optString("search_select_tab_of_clip", null);
                //查询比价 接口超时时间
                response.productPricePromosCheckAllTime = jsonObject.optLong("product_price_promos_check_all_time",10 * 1000L);
                //查询比价 循环查询时间
                response.productPricePromosCheckIntervalTime = jsonObject.optLong("product_price_promos_check_interval_time",1 *1000L);
                // 是否屏蔽美版华为hide的api
                response.hw_hide = jsonObject.optInt("hw_hide",0);
                // Reached only after every field above is set; any exception thrown earlier in
                // response skips it.
                if (callBack != null) {
                    callBack.onAppConfigGetDone(response, null);
                }
            }
        }
    }

    /**
     * Failure handler for loadAppConfig. As a public non-static inner class, it can be constructed
     * only with an enclosing AppConfigProvider instance. It reports a null result only while the
     * provider reference is still set.
     */
    public class WeakNetWorkError extends NetWorkError{
        private WeakReference<AppConfigProvider> weakReference;
        private CallBack callBack;

        public WeakNetWorkError(AppConfigProvider appConfigProvider, CallBack callBack) {
            weakReference = new WeakReference<>(appConfigProvider);
            this.callBack = callBack;
        }
        @Override
        public void onFailer(Exception e) {
            if(weakReference.get()!=null){
                if(callBack!=null){
                    callBack.onAppConfigGetDone(null,e);
                }
            }
        }
    }
}

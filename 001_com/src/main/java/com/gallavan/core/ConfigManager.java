/*
 * Stores and reads the app's remote and local settings in one MMKV instance named GWD_CONFIG. Keys
 * come from the strings of the Config enum, plus a few private raw keys. Every typed getter reads
 * through valueOfConfig, which returns null for an absent key, and then applies its own default or
 * parsing rule. Most flag getters treat "1" as on, while boolOfConfig accepts only "true". Writes
 * go through the updateConfig overloads, which can broadcast an Intent named after the key when
 * the value changes. The first creation of the singleton moves any old SharedPreferences data of
 * the same name into MMKV.
 */
package com.gallavan.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.gallavan.core.util.ChannelUtil;
import com.gallavan.core.util.DeviceIdUtil;
import com.gallavan.core.util.StringUtils;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached only through shared(), because the constructor is private.
 */
public class ConfigManager {

    /**
     * Each constant carries its exact storage key. MMKV stores under the key string, not the
     * constant name, and updateConfig uses that string as the broadcast action. Editing a string
     * therefore orphans the saved value and changes the action that receivers listen for.
     * Separators and spellings differ between entries and must be kept as they are.
     */
    public enum Config {
        TaobaoUrlRules("com.gallavan.configmanager:taobaoUrlRules"),
        // 百川SDK 打开方式
        BaichuanSDKOpenType("com.gallavan.configmanager:baichuanSDKOpenType"),
        NavigationLogoActivity("com.gallavan.configmanager:navigationLogoActivity"),
        // webClient 需要注入js 的规则
        WebClientRunJavascriptRules("com.gallavan.configmanager:webClientRunJavascriptRules"),
        // 商品链接 地址是否需要转换的规则
        ProductWebUrlRules("com.gallavan.configmanager:productWebUrlRules"),
        // 首页活动图片路径
        HomeOperationBannerActivity("com.gallavan.configmanager:homeOperationBannerActivity"),
        // 首页活动图片路径显示信息
        HomeOperationBannerShowInfo("com.gallavan.configmanager:homeOperationBannerShowInfo"),
        // 中转连接得到key 的规则
        TransformedUrlGetKeyRules("com.gallavan.configmanager:transformedUrlGetKeyRules"),
        GodPriceLocationCity("com.gallavan.configmanager:godPriceLocationCity"),
        // 添加首页捷径列表
        ShowHomeShortcut("com.gallavan.configmanager:showHomeShortcut"),
        UrlQueryDefault("com.gallavan.configmanager:urlQueryDefault"),
        AddFollowDefault("com.gallavan.configmanager:addFollowDefault"),
        HotMarket("com.gallavan.configmanager:hotMarket"),
        PriceHistoryQueryDemoUrls("com.gallavan.configmanager.PriceHistoryQueryDemoUrls"),
        SearchContentRegex("com.gallavan.configmanager.SearchContentRegex"),
        ShowPriceHistoryViewNewTip("com.gallavan.configmanager.ShowPriceHistoryViewNewTip"),
        ShowPriceHistoryQueryTip("com.gallavan.configmanager.ShowPriceHistoryQueryTip"),
        ShowIndexTaoCouponNew("com.gallavan.configmanager.ShowIndexTaoCouponNew"),
        ShowIndexHistoryLowestNew("com.gallavan.configmanager.ShowIndexHistoryLowestNew"),
        ShowBrandSaleNew("com.gallavan.configmanager.ShowBrandSaleNew"),
        ShowTodayNew("com.gallavan.configmanager:ShowTodaySaleNew"),
        ShowDaKaNew("com.gallavan.configmanager:ShowDaKaNew"),
        ShowImageSameNew("com.gallavan.configmanager:ShowImageSameNew"),
        ShowFloatBallNew("com.gallavan.configmanager.ShowFloatBallNew"),
        UrlJumpTypeRules("com.gallavan.configmanager.UrlJumpTypeRules"),
        UrlJumpTypeRulesV2("com.gallavan.configmanager.UrlJumpTypeRulesV2"),
        UrlTransformMarketRules("com.gallavan.configmanager.UrlTransformMarketRules"),
        FirstOpen("com.gallavan.configmanager.firstOpen"),
        UrlTransformTimeout("com.gallavan.configmanager.urlTransformTimeout"),
        FloatBallDemoUrl("com.gallavan.configmanager.floatBallDemoUrl"),
        DetailBanners("com.gallavan.configmanger.DetailBanners"),
        RedpackBanners("com.gallavan.configmanger.redpackBanners"),
        HttpProxy("com.gallavan.configmanager.HttpProxy"),
        DetailBuyButtonJumpCouponLinks("com.gallavan.configmanager.DetailBuyButtonJumpCouponLink"),
        JDPriceMatchUrl("com.gallavan.configmanager:JDPriceMatchUrl"),
        JDPriceMatchRuleUrl("com.gallavan.configmanager:JDPriceMatchRuleUrl"),
        TodayReceiveUrl("com.gallavan.configmanager:TodayReceiveUrl"),
        WXNotifyUrl("com.gallavan.configmanager:WXNotifyUrl"),
        PointBanners("com.gallavan.configmanager:PointBanners"),
        Currency("com.gallavan.configmanager:Currency"),
        DetailListInTimePromotion("com.gallavan.configmanager:DetailListInTimePromotion"),
        BangRefreshDistance("com.gallavan.configmanager:BangRefreshDistance"),
        BangCountDownDistance("com.gallavan.configmanager:BangCountDownDistance"),
        MeiRiBiLing("com.gallavan.configmanager:MeiRiBiLing"),
        JSInject("com.gallavan.configmanager:JSInject"),
        ShowSyncProductForFollow("com.gallavan.configmanager:syncProductForFollow"),
        ConfigUrls("com.gallavan.configmanager:ConfigUrls"),
        CouponValue("com.gallavan.configmanager:CouponValue"),
        AccountRule("com.gallavan.configmanager:AccountRule"),
        MobileMatchValue("com.gallavan.configmanager:MobileMatchValue"),
        ShowPersonalizedPecommendationSwitch("com.gallavan.configmanager:showPersonalizedPecommendationSwitch"),
        AmazonMarkets("com.gallavan.configmanager:amazon_markets"),
        CouponOutRegexList("com.gallavan.configmanager:coupon_out_regex_list"),
        JDCouponWhiteRegexList("com.gallavan.configmanager:jd_coupon_white_regex_list"),
        WorthCenter("com.gallavan.configmanager:worth_center"),
        ClipDuration("com.gallavan.configmanager:clip_duration"),
        ShowHaiTao("com.gallavan.configmanager:showhaitao"),
        WXAppId("com.gallavan.configmanager:wx_app_id"),
        ShowNavigationOfQueryUrl("com.gallavan.configmanager:show_navigation_of_query_url"),
        ZDMRefreshTipDuration("com.gallavan.configmanager:zdm_refresh_tip_duration"),
        ZDMRefreshTipCount("com.gallavan.configmanager:zdm_refresh_tip_count"),
        DeviceOaid("com.gallavan.configmanager:deviceOaid"),
        DeviceIdLocal("com.gallavan.configmanager:DeviceIdLocal"),
        HomeShowBybt("com.gallavan.configmanager:homeShowBybt"),
        HomeShowOversea("com.gallavan.configmanager:homeShowOversea"),
        HomeTopTabShowHJXB("com.gallavan.configmanager:HomeTopTabShowHJXB"),
        HomeTopTabShowHBSJ("com.gallavan.configmanager:HomeTopTabShowHBSJ"),
        DetailSameShowDialog("com.gallavan.configmanager:detailSameShowDialog"),
        WorthSyncOfJDOrderUrl("com.gallavan.configmanager:worthSyncOfJDOrderUrl"),
        CollectTipPriceDiscountValues("com.gallavan.configmanager:collectTipPriceDiscountValues"),
        PersonCenterScanFunctionToggle("com.gallavan.configmanager:PersonCenterScanFunctionToggle"),
        SearchHomeLink("com.gallavan.configmanager:SearchHomeLink"),
        ShowGoodReputation("com.gallavan.configmanager:ShowGoodReputation"),
        SameImageDeeplinks("com.gallavan.configmanager:SameImageDeeplinks"),
        AIPriceParseRefreshButtonShowTime("com.gallavan.configmanager:AIPriceParseRefreshButtonShowTime"),
        NeedTaobaoAuth("com.gallavan.configmanager:NeedTaoBaoAuth"),
        SearchSelectTab("com.gallavan.configmanager:SearchSelectTab"),
        ProductPricePromosCheckAllTime("com.gallavan.configmanager:ProductPricePromosCheckAllTime"),
        ProductPricePromosCheckIntervalTime("com.gallavan.configmanager:ProductPricePromosCheckIntervalTime"),
        HWHide("com.gallavan.configmanager:hw_hide");

        /**
         * The storage key, set once by the constructor and returned by key().
         */
        private String key;
        Config(String key) {
            this.key = key;
        }
        public String key() {
            return key;
        }
    }

    /**
     * Backing store for every read and write in this class, opened once in the constructor.
     */
    private MMKV mmkv;
    private static final String GWD_CONFIG = "GWD_CONFIG";
    /**
     * Raw MMKV key outside the Config enum; it holds the text written by
     * updateUMengUpdateDeviceToken.
     */
    private String key = "uemg1";
    /**
     * Raw MMKV key for the alias text that updateUMengAliasCallback appends to and clearUMengAlias
     * resets.
     */
    private String key2 = "uemg2";

    private static ConfigManager sManager;
    /**
     * Creates the single instance lazily on the first call. The constructor reads AppManager's
     * shared context, so that context must be available before the first call.
     */
    public static ConfigManager shared() {
        if (sManager == null) {
            sManager = new ConfigManager();
        }
        return sManager;
    }

    private ConfigManager() {
        mmkv = MMKV.mmkvWithID(GWD_CONFIG);

        // 数据迁移
        SharedPreferences sharedPreferences = AppManager.shared().sharedContext()
                .getSharedPreferences(GWD_CONFIG, Context.MODE_PRIVATE);
        // Migration runs only while the old preferences file still has entries. Clearing the file
        // after the import makes later launches skip this step.
        if (!sharedPreferences.getAll().isEmpty()) {
            mmkv.importFromSharedPreferences(sharedPreferences);
            sharedPreferences.edit().clear().apply();
        }
    }

    public boolean boolOfConfig(Config key) {
        return boolOfConfig(key, false);
    }

    /**
     * Returns 0 when the key is absent or empty. Any other text must be a valid long:
     * Long.parseLong throws NumberFormatException for text such as "12s", and this method does not
     * catch it.
     */
    public long longOfConfig(Config key) {
        String valueString = valueOfConfig(key);
        long value = 0;
        if (!TextUtils.isEmpty(valueString)) {
            value = Long.parseLong(valueString);
        }

        return value;
    }

    public boolean boolOfConfig(Config key, boolean defaultValue) {
        String valueString = valueOfConfig(key);
        boolean value = defaultValue;
        // Only a null (absent) value falls back to defaultValue; a stored empty string gives
        // false. Boolean.valueOf is true only for "true" in any letter case, so a stored "1" also
        // reads as false, unlike the "1"-based flag getters below.
        if (valueString != null) {
            value = Boolean.valueOf(valueString);
        }

        return value;
    }

    public String stringOfConfig(Config key) {
        return stringOfConfig(key, "");
    }

    /**
     * Both null and empty stored values are replaced by defaultValue, so an explicit "" can never
     * be read back through this method.
     */
    public String stringOfConfig(Config key, String defaultValue) {
        String value = valueOfConfig(key);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Passing null as the MMKV default lets callers tell a missing key from a stored empty string.
     */
    public String valueOfConfig(Config key) {
        return mmkv.decodeString(key.key(), null);
    }

    /**
     * 更新配置
     * @param key   Key
     * @param value Value
     */
    public void updateConfig(Config key, String value) {
        // Same as the three-argument form, with no broadcast.
        updateConfig(key, value, false);
    }

    /**
     * 更新配置
     * @param key           事件的 key
     * @param value         事件的 value
     * @param sendBroad     是否需要发送配置更新通知
     */
    public void updateConfig(Config key, String value, boolean sendBroad) {
        // Uses "" as the comparison default, so a change from absent or empty to "" does not count
        // as a change.
        updateConfig(key, value, sendBroad, "");
    }

    /**
     * 获取推荐链接
     */
    public String getSampleProductUrl() {
        // Falls back to a fixed product page address when UrlQueryDefault is absent or empty.
        return ConfigManager.shared()
                .stringOfConfig(Config.UrlQueryDefault, "https://item.jd.com/70705010565.html");
    }

    /**
     * 获取超值版活动json
     */
    public String getWorthCenterJson() {
        return stringOfConfig(Config.WorthCenter);
    }


    /**
     * Flag getters in this group are true only for the exact text "1"; absent, empty, "true" and
     * "2" all give false.
     */
    public boolean homeShowHJXB() {
        return "1".equals(stringOfConfig(ConfigManager.Config.HomeTopTabShowHJXB));
    }

    public boolean homeShowQW() {
        return "1".equals(stringOfConfig(ConfigManager.Config.HomeTopTabShowHBSJ));
    }

    public boolean homeShowBybt() {
        return "1".equals(stringOfConfig(ConfigManager.Config.HomeShowBybt));
    }


    public boolean homeShowOverSea() {
        return "1".equals(stringOfConfig(ConfigManager.Config.HomeShowOversea));
    }

    /**
     * Resolution order: a stored DeviceOaid wins. Otherwise a cached DeviceIdLocal is returned.
     * Otherwise an id is generated by DeviceIdUtil and cached in DeviceIdLocal, so later calls
     * return the same id. This method never writes DeviceOaid.
     */
    public String getOaid(){
        String deviceOaid = ConfigManager.shared().valueOfConfig(ConfigManager.Config.DeviceOaid);
        if (TextUtils.isEmpty(deviceOaid)) {
            String deviceIdLocal = valueOfConfig(Config.DeviceIdLocal);
            if (!TextUtils.isEmpty(deviceIdLocal)) {
                    return deviceIdLocal;
            }
            deviceOaid = DeviceIdUtil.INSTANCE.getDeviceId(AppManager.shared().sharedContext());
            updateConfig(Config.DeviceIdLocal, deviceOaid);
        }
        return deviceOaid;
    }

    public String getSearchSelectedTabOfClipText(){
        return valueOfConfig(Config.SearchSelectTab);
    }


    public String getWXAppId(){
        String wxAppId = valueOfConfig(Config.WXAppId);
        Log.d("TAG", "authWechart: wxAppId="+wxAppId);
        // An absent or empty config yields the fixed literal instead of null. The value is also
        // logged at debug level.
        return TextUtils.isEmpty(wxAppId)?"YOUR_WX_APP_ID":wxAppId;
    }

    /**
     * 个性化推荐是否开启
     */
    public boolean showPersonalizedPecommendationSwitch() {
        // The null check gives the same result as "1".equals alone: absent means off.
        String value = valueOfConfig(Config.ShowPersonalizedPecommendationSwitch);
        if (value == null) {
            return false;
        }
        return "1".equals(value);
    }

    /**
     * 更新配置
     * @param key           事件的 key
     * @param value         事件的 value
     * @param sendBroad     是否需要发送配置更新通知
     * @param defaultValue  事件默认值
     */
    public void updateConfig(Config key, String value, boolean sendBroad, String defaultValue) {
        // The old value must be read before encode overwrites it. An empty or absent old value is
        // compared as defaultValue.
        String address = stringOfConfig(key, defaultValue);
        Context context = AppManager.shared().sharedContext();

        mmkv.encode(key.key(), value);

        // 值发生变化时发送广播
        if (sendBroad && !address.equals(value)) {
            Intent intent = new Intent(key.key());
            context.sendBroadcast(intent);
        }
    }

    //刷新提示时长
    public int getZDMRefreshTipDuration() {
        // Defaults to 20 when absent or empty; a non-numeric value throws from Integer.parseInt.
        String clip_duration = valueOfConfig(Config.ZDMRefreshTipDuration);
        if (TextUtils.isEmpty(clip_duration)) {
            return 20;
        }
        return Integer.parseInt(clip_duration);
    }

    //刷新提示次数
    public int getZDMRefreshTipCount() {

        // Defaults to 50, under the same parsing rules as the duration above.
        String clip_duration = valueOfConfig(Config.ZDMRefreshTipCount);
        if (TextUtils.isEmpty(clip_duration)) {
            return 50;
        }
        
        return Integer.parseInt(clip_duration);
    }

    //存储联盟链接拦截规则
    public void setUnionLinkBlockRules(String rules){
        AppManager.shared().sharedContext();
        // Stored under a raw key outside the Config enum, so updateConfig and its broadcast do not
        // apply to this value.
        mmkv.encode(UNION_LINK_BLOCK_RULES, rules);
    }

    private static final String UNION_LINK_BLOCK_RULES = "_union_link_block_rules";

    //检测升级的截止时间 单位s
    private static final String APP_CHECK_UPDATE_LAST_TIME = "_app_check_update_last_time";


    /**
     * Stores an absolute deadline as text in epoch seconds: now in seconds plus delay days. For
     * delay 3, the stored value is now + 259200.
     */
    public void setAppCheckUpdateEndTimeDelay(int delay){
        long appCheckUpdateEndTimeMills =  new Date().getTime() / 1000L + (delay * 86400);
        mmkv.encode(APP_CHECK_UPDATE_LAST_TIME, String.valueOf(appCheckUpdateEndTimeMills));
    }



    /**
     * APP 版本升级 校验时间 检查
     */
    public boolean appShowUpdateInfoIfNeed() {
        // An empty default means the deadline was never set, so update info shows at once.
        // Otherwise it shows only after the stored deadline has passed: with deadline 1000, now
        // 1000 gives false and now 1001 gives true. A non-numeric stored value throws
        // NumberFormatException.
        String lastTimeStr = mmkv.decodeString(APP_CHECK_UPDATE_LAST_TIME, "");
        if (!lastTimeStr.isEmpty()){
            long lastTimeLong = Long.parseLong(lastTimeStr);
            long currentTimeLong =  new Date().getTime() / 1000L;
            if (currentTimeLong > lastTimeLong){
                return true;
            }
            return false;
        }
        return true;
    }

    
    private static final String TAOBAO_AUTH = "_taobao_auth";

    /**
     * 存储淘宝授权标识
     */
    public void setTaobaoOAuth(boolean result){
        // Stored as int 1 or 0 under a raw key. This is separate from the NeedTaobaoAuth config
        // that needTaoBaoAuth reads.
        mmkv.encode(TAOBAO_AUTH, result? 1 : 0);
    }



    /**
     * 判断是否要用详情接口作为多张图片的主要数据展示 和 限时特价
     */
    public boolean needDetailListInTimePromotion() {
        return "1".equals(valueOfConfig(Config.DetailListInTimePromotion));
    }

    /**
     * 京东自营关注页 地址
     */
    public String getConfigUrlsOfJDFollow(){
        // Reads one field of a JSON object stored in ConfigUrls. Each of these falls back to the
        // same built-in address: an absent or empty config, text that is not a JSON object, or a
        // missing field (getString throws JSONException).
        String urls = valueOfConfig(Config.ConfigUrls);
        if (TextUtils.isEmpty(urls)) {
            return "https://wqs.jd.com/my/fav/goods_fav.shtml?sceneval=2&jxsid=16544817450943162650&ptag=7155.1.8";
        }

        String apps_follow_url_of_jd = null;
        try {
            JSONObject object = new JSONObject(urls);
            apps_follow_url_of_jd = object.getString("apps_follow_url_of_jd");
        } catch (JSONException e) {
            e.printStackTrace();
            apps_follow_url_of_jd = "https://wqs.jd.com/my/fav/goods_fav.shtml?sceneval=2&jxsid=16544817450943162650&ptag=7155.1.8";
        }
        if (apps_follow_url_of_jd == null) {
            apps_follow_url_of_jd = "https://wqs.jd.com/my/fav/goods_fav.shtml?sceneval=2&jxsid=16544817450943162650&ptag=7155.1.8";
        }
        return apps_follow_url_of_jd;
    }

    /**
     * 京东自营购物车
     */
    public String getConfigUrlsOfJDShopCar(){
        // Same lookup and fallback rules as getConfigUrlsOfJDFollow, but for the shopping cart
        // field.
        String urls = valueOfConfig(Config.ConfigUrls);
        if (TextUtils.isEmpty(urls)) {
            return "https://p.m.jd.com/cart/cart.action";
        }

        String apps_shopcar_url_of_jd = null;
        try {
            JSONObject object = new JSONObject(urls);
            apps_shopcar_url_of_jd = object.getString("apps_shopcar_url_of_jd");
        } catch (JSONException e) {
            e.printStackTrace();
            apps_shopcar_url_of_jd = "https://p.m.jd.com/cart/cart.action";
        }
        if (apps_shopcar_url_of_jd == null) {
            apps_shopcar_url_of_jd = "https://p.m.jd.com/cart/cart.action";
        }
        return apps_shopcar_url_of_jd;
    }

    public String getWorthSyncOfJDOrderUrl() {
        // The value is used as a plain string, not JSON; absent or empty gives the built-in
        // address.
        String urls = valueOfConfig(Config.WorthSyncOfJDOrderUrl);
        if (TextUtils.isEmpty(urls)) {
            return "https://msitepp-fm.jd.com/rest/priceprophone/priceProPhoneMenu";
        }
        return urls;
    }




    /**
     * 获取优惠券的面额
     */
    public String getCouponValue(){
        return valueOfConfig(Config.CouponValue);
    }



    public boolean needShowHaiTao(){
        return "1".equals(ConfigManager.shared().valueOfConfig(ConfigManager.Config.ShowHaiTao));
    }

    /**
     * 判断该号码是否可以登录
     */
    public boolean  isMobileOfPhoneNum(String phoneNumber) {

        // An absent or empty pattern accepts every number, even an empty one. Once a pattern
        // exists, an empty number is rejected.
        String mobileMatchValue = valueOfConfig(Config.MobileMatchValue);
        if (TextUtils.isEmpty(mobileMatchValue)) {
            return true;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // The pattern is compiled on every call, and an invalid stored regex throws
        // PatternSyntaxException. find() succeeds on a match anywhere in the number, so "1[3-9]"
        // accepts "8613912345678" unless the pattern is anchored with ^ and $.
        Pattern pattern = Pattern.compile(mobileMatchValue);
        Matcher matcher = pattern.matcher(phoneNumber);
        if (matcher == null) {
            return true;
        }
        return matcher.find();
    }

    public String getAmazonMarketJson() {
        // Java evaluates the argument first, so the asset JSON is read as the default on every
        // call, even when a stored value exists.
        return stringOfConfig(Config.AmazonMarkets, StringUtils.getAssetsString(AppManager.shared().sharedContext(), "amazon_markets.json"));
    }



    /**
     * 是否展示导航查询地址
     */
    public boolean showNavigationQueryUrl(){
        return "1".equals(valueOfConfig(Config.ShowNavigationOfQueryUrl));
    }


    /**
     * 详情页点击同款 是否显示弹窗
     */
    public boolean detailSameRequestKaKaku() {
        String valueOfConfig = valueOfConfig(Config.DetailSameShowDialog);
        return "1".equals(valueOfConfig);
    }

    /**
     * 收藏提示的折扣比例
     */
    public String collectTipPriceDiscountValuesString(){
        String valueOfConfig = valueOfConfig(Config.CollectTipPriceDiscountValues);
        return valueOfConfig;
    }


    /**
     * 存储友盟设备 token 与账号信息
     * @param deviceToken
     * @param accountID
     * @param token
     */
    public void updateUMengUpdateDeviceToken(String deviceToken, String accountID, String token){
        // With an account, the stored text is three comma-joined parts, e.g. "d1,42,t9". Without
        // one, only the device token is kept.
        if (!TextUtils.isEmpty(accountID)) {
            mmkv.encode(key, deviceToken + "," + accountID + "," + token);
        }else {
            mmkv.encode(key, deviceToken);
        }
    }

    /**
     * 获取友盟跟新设备需要上传的token信息
     */
    public String getUMengUpdateDeviceToken(){
        // A missing key gives MMKV's default for this overload, which is null.
        String value = mmkv.decodeString(key);
        return  value;
    }

    /**
     * 更新友盟初始化的回调
     * @param callback
     * @param message
     */
    public void updateUMengAliasCallback(boolean callback, String message) {
        // Appends "callback,message" to the existing text with no separator between entries. After
        // clearUMengAlias, calls (true, "ok") then (false, "e") give "true,okfalse,e".
        String alias = mmkv.decodeString(key2);
        alias = alias + callback + "," + message;
        mmkv.encode(key2, alias);
    }

    public void clearUMengAlias() {
        // Writes an empty string rather than removing the key, so later appends start from "".
        mmkv.encode(key2, "");
    }

    public String getUMengAlias() {
        String alias = mmkv.decodeString(key2);
        return alias;
    }




    public boolean canPersonCenterScanFunction() {
        String valueOfConfig = valueOfConfig(Config.PersonCenterScanFunctionToggle);
        return "1".equals(valueOfConfig);
    }

    public String getSearchHomeLinkConfig(){
        String configString = valueOfConfig(Config.SearchHomeLink);
        return configString;
    }

    public String getSameImageDeeplinkConfig(){
        String configString = valueOfConfig(Config.SameImageDeeplinks);
        return configString;
    }

    /**
     * Returns 0 for absent, empty or unparseable text; no unit conversion happens here.
     */
    public long getAIPriceParseRefreshButtonShowTime(){
        String aIntime = valueOfConfig(Config.AIPriceParseRefreshButtonShowTime);
        if (TextUtils.isEmpty(aIntime)) {
            return 0;
        }
        try {
            long time = Long.parseLong(aIntime);
            return time;
        }catch (Exception e){
            return 0;
        }
    }

    public boolean needTaoBaoAuth(){
        String configString = valueOfConfig(Config.NeedTaobaoAuth);
        return "1".equals(configString);
    }

    /**
     * Divides the total check time by the interval, truncating to an int. The defaults 10000 and
     * 1000 give 10 cycles; a total of 10000 with an interval of 3000 gives 3. An unparseable total
     * keeps 10000.
     */
    public int getProductPricePromosCycleCount(){
        String pricePromosCheckAllTime = valueOfConfig(Config.ProductPricePromosCheckAllTime);
        long pricePromosCheckAllTimeValue = 10000;
        if (!TextUtils.isEmpty(pricePromosCheckAllTime)){
            try {
                pricePromosCheckAllTimeValue = Long.parseLong(pricePromosCheckAllTime);
            }catch (Exception e){

            }
        }
        int pricePromosCheckIntervalTimeValue = (int) (pricePromosCheckAllTimeValue / getProductPricePromosIntervalTime());
        return pricePromosCheckIntervalTimeValue;
    }

    /**
     * The default of 1000 is used for absent or empty text and is kept when parsing fails.
     */
    public long getProductPricePromosIntervalTime(){
        long pricePromosCheckIntervalTimeValue = 1000;
        String pricePromosCheckIntervalTime = valueOfConfig(Config.ProductPricePromosCheckIntervalTime);
        if (TextUtils.isEmpty(pricePromosCheckIntervalTime)){
            return pricePromosCheckIntervalTimeValue;
        }
        try {
            pricePromosCheckIntervalTimeValue = Long.parseLong(pricePromosCheckIntervalTime);
        }catch (Exception e){

        }
        return pricePromosCheckIntervalTimeValue;
    }

    /**
     * Hiding needs the config set to exactly "1" and ChannelUtil.isHWorHonor() returning true. Any
     * other config value skips the channel check.
     */
    public boolean needHWHide(){
        String configString = valueOfConfig(Config.HWHide);
        if (TextUtils.isEmpty(configString)){
            return false;
        }
        if ("1".equals(configString)){
            return ChannelUtil.isHWorHonor();
        }
        return false;
    }
}

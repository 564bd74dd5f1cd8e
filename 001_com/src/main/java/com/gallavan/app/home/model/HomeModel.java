/*
 * Keeps the home screen's remote configuration and local home state up to date. Fetches go through
 * AppConfigProvider, which reports back through three callbacks on this object. Those callbacks
 * write values into ConfigManager and post LiveEventBus events, so home UI can re-read settings or
 * take banner lists. Banner display reads the stored operation-banner JSON through the
 * HomeBannerManager singleton. Counters and one-time flags live in an MMKV store wrapped by
 * HomeConfigManager. The only shared mutable state is mAppConfigNetWorkListener, which each
 * three-argument updateAppConfig call replaces.
 */
package com.gallavan.app.home.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.config.AppConfigProvider;
import com.gallavan.core.model.Banner;
import com.gallavan.core.receiver.GWDReceiver;
import com.gallavan.core.util.DateUtils;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.gson.GsonManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the AppConfigProvider callback target, so every load started here reports back into the
 * onXxxGetDone methods below.
 */
public class HomeModel implements AppConfigProvider.CallBack {
    private static final String TAG = "HomeModel";

    /**
     * Delegates to the banner singleton and returns "" when no stored banner currently qualifies.
     */
    public String getHomeBannerClickUrl() {
        return HomeBannerManager.shared().getHomeBannerClickUrl();
    }

    /**
     * Returns "" when no banner qualifies; operatBigBanner treats an empty result as "nothing to
     * show".
     */
    public String getHomeBannerImage() {
        return HomeBannerManager.shared().getHomeBannerImage();
    }

    public void updateHomeBannerShowInfo() {
        HomeBannerManager.shared().updateHomeBannerShowInfo();
    }

    /**
     * Both conditions must hold. A banner that qualifies is still suppressed while the into-home
     * count is exactly 1, and the manager itself already refuses on AppManager's first open.
     */
    public boolean showHomeBannerActivityIfNeedNew() {
        if (HomeBannerManager.shared().showHomeBannerActivityIfNeed() && !isFirstIntoApp()) {
            return true;
        }
        return false;
    }

    @Deprecated
    public String getNavigationLogoActivityIcon() {
        // The config value is expected to be a JSON object holding icon_2x_url and icon_3x_url. An
        // empty value or malformed JSON yields "", and a missing key yields "" through optString.
        String raw = ConfigManager.shared().stringOfConfig(ConfigManager.Config.NavigationLogoActivity);
        if (raw.isEmpty()) {
            return "";
        }

        String two = "";
        String three = "";
        try {
            JSONObject json = new JSONObject(raw);
            two = json.optString("icon_2x_url", "");
            three = json.optString("icon_3x_url", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }


        // A density above 2 picks the 3x icon. For example, 3.0 gives icon_3x_url, while exactly
        // 2.0 gives icon_2x_url.
        return LayoutUtils.screenDensity() > 2 ? three : two;
    }


    @Deprecated
    public boolean hasNavigationLogoActivity() {
        // Every check must pass in order: an icon URL for this density, both time strings present,
        // both parsed to dates, and the current time inside the window. Any failure returns false.
        String raw = ConfigManager.shared().stringOfConfig(ConfigManager.Config.NavigationLogoActivity);
        if (raw.isEmpty()) {
            return false;
        }

        String two = "";
        String three = "";
        try {
            JSONObject json = new JSONObject(raw);
            two = json.optString("icon_2x_url", "");
            three = json.optString("icon_3x_url", "");

            String url = LayoutUtils.screenDensity() > 2 ? three : two;
            if (url.isEmpty()) {
                return false;
            }
            String start = json.optString("start_time", "");
            String end = json.optString("end_time", "");
            if (start.isEmpty() || end.isEmpty()) {
                return false;
            }

            // DateUtils may yield null for an unparseable string, and that case is rejected just
            // below rather than compared.
            Date startTime = DateUtils.dateFromString(start);
            Date endTime = DateUtils.dateFromString(end);

            if (startTime == null || endTime == null) {
                return false;
            }
            long cTime = System.currentTimeMillis();
            // The window is inclusive at both ends, so a current time equal to start_time or
            // end_time still counts as active.
            if (cTime < startTime.getTime() || cTime > endTime.getTime()) {
                return false;
            }

            return true;


        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

    }

    //region 配置信息更新
    public void update(boolean force) {
        // Starts three independent loads, each answered by its own callback here. Because
        // updateAppConfig(force) passes a null listener, calling this replaces any listener set by
        // an earlier three-argument call.
        AppConfigProvider mInfoProvider = new AppConfigProvider();
        updateAppConfig(force);
        mInfoProvider.loadRegexConfig(false, this);
        mInfoProvider.loadOperation(this);
    }

    public void updateAppConfig(boolean force){
        // Uses -1 as the config type and no listener, which also clears mAppConfigNetWorkListener.
        updateAppConfig(force, -1,null);
    }

    public void updateAppConfig(boolean force,int configType,AppConfigNetWorkListener listener) {
        // Only one listener is kept. If a second call arrives before the first result, whichever
        // callback comes next notifies the newer listener, and the older one is never called.
        this.mAppConfigNetWorkListener = listener;
        AppConfigProvider mInfoProvider = new AppConfigProvider();
        mInfoProvider.loadAppConfig(force,configType, this);
    }

    /**
     * Always forces the app-config load with type -1. It leaves mAppConfigNetWorkListener as it
     * was, so a listener from an earlier call is still notified.
     */
    public void updateAppConfigByDevelop() {
        AppConfigProvider mInfoProvider = new AppConfigProvider();
        mInfoProvider.loadAppConfig(true,-1, this);
    }

    public void flushConfigRegex() {
        AppConfigProvider mInfoProvider = new AppConfigProvider();
        // Forces a reload of the URL rules; the result lands in onAppRegexConfigGetDone.
        mInfoProvider.loadRegexConfig(true, this);
    }



    /**
     * Set by updateAppConfig and read only in onAppConfigGetDone, on both the error path and the
     * success path.
     */
    private AppConfigNetWorkListener mAppConfigNetWorkListener;

    @Override
    public void onAppConfigGetDone(AppConfigProvider.ConfigResult result, Exception e) {
        // On failure nothing is written, but the listener is still told the request finished, so a
        // caller waiting on it is not left hanging.
        if (e != null) {
            if (mAppConfigNetWorkListener != null)
                mAppConfigNetWorkListener.onAppConfigNetWorkFinished();
            return;
        }

        // Non-string results are stored as text through String.valueOf, e.g. true becomes "true"
        // and 30 becomes "30". Readers in ConfigManager therefore get strings.
        ConfigManager.shared().updateConfig(ConfigManager.Config.HWHide, String.valueOf(result.hw_hide));
        ConfigManager.shared().setUnionLinkBlockRules(result.unionLink);
        ConfigManager.shared().updateConfig(ConfigManager.Config.TaobaoUrlRules,
                result.taobaoLink);
        ConfigManager.shared().updateConfig(ConfigManager.Config.BaichuanSDKOpenType,
                result.bcSDKOpenType);
        ConfigManager.shared().updateConfig(ConfigManager.Config.TransformedUrlGetKeyRules,
                result.transformedUrlGetKey);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowHomeShortcut,
                result.showHomeShortcut);
        ConfigManager.shared().updateConfig(ConfigManager.Config.UrlQueryDefault,
                result.urlQueryDefault);
        ConfigManager.shared().updateConfig(ConfigManager.Config.AddFollowDefault,
                result.addFollowDefault);
        ConfigManager.shared().updateConfig(ConfigManager.Config.PriceHistoryQueryDemoUrls,
                result.priceHistoryQueryDemoUrls);
        ConfigManager.shared().updateConfig(ConfigManager.Config.SearchContentRegex,
                result.searchContentRegex);
        ConfigManager.shared().updateConfig(ConfigManager.Config.UrlJumpTypeRules,
                result.urlJumpTypeRegex);
        ConfigManager.shared().updateConfig(ConfigManager.Config.UrlJumpTypeRulesV2,
                result.urlJumpTypeRegexV2);
        ConfigManager.shared().updateConfig(ConfigManager.Config.UrlTransformMarketRules,
                result.urlTransformMarketRegex);
        ConfigManager.shared().updateConfig(ConfigManager.Config.UrlTransformTimeout,
                result.urlTransformTimeout);
        ConfigManager.shared().updateConfig(ConfigManager.Config.FloatBallDemoUrl,
                result.floatBallDemoUrl);
        ConfigManager.shared().updateConfig(ConfigManager.Config.HttpProxy,
                result.httpProxy);
        ConfigManager.shared().updateConfig(ConfigManager.Config.DetailBuyButtonJumpCouponLinks,
                result.detailBuyButtonJumpCouponLinks);
        ConfigManager.shared().updateConfig(ConfigManager.Config.Currency,
                result.currency);
        // These four URLs are written only when present, so a response that omits one keeps the
        // previously stored value. The fields around them are passed on unconditionally.
        if (result.jdPriceMatchUrl != null) {
            ConfigManager.shared().updateConfig(ConfigManager.Config.JDPriceMatchUrl,
                    result.jdPriceMatchUrl);
        }
        if (result.jdPriceMatchRuleUrl != null) {
            ConfigManager.shared().updateConfig(ConfigManager.Config.JDPriceMatchRuleUrl,
                    result.jdPriceMatchRuleUrl);
        }
        if (result.todayReceiveUrl != null) {
            ConfigManager.shared().updateConfig(ConfigManager.Config.TodayReceiveUrl,
                    result.todayReceiveUrl);
        }
        if (result.wxNotifyUrl != null) {
            ConfigManager.shared().updateConfig(ConfigManager.Config.WXNotifyUrl,
                    result.wxNotifyUrl);
        }
        ConfigManager.shared().updateConfig(ConfigManager.Config.DetailListInTimePromotion,
                result.detailListInTimePromotion);
        ConfigManager.shared().updateConfig(ConfigManager.Config.BangCountDownDistance,
                result.bangCountdownDistance);
        ConfigManager.shared().updateConfig(ConfigManager.Config.BangRefreshDistance,
                result.bangRefreshDistance);
        ConfigManager.shared().updateConfig(ConfigManager.Config.MeiRiBiLing,
                result.meiribiling);
        ConfigManager.shared().updateConfig(ConfigManager.Config.JSInject,
                result.jsInject);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowSyncProductForFollow,
                result.syncProductForFollow);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ConfigUrls,
                result.configUrls);
        ConfigManager.shared().updateConfig(ConfigManager.Config.CouponValue,
                result.couponValue);
        ConfigManager.shared().updateConfig(ConfigManager.Config.AccountRule,
                result.accountRule);
        ConfigManager.shared().updateConfig(ConfigManager.Config.MobileMatchValue,
                result.mobileMatchValue);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowPersonalizedPecommendationSwitch,
                result.showPersonalizedPecommendationSwitch);

        ConfigManager.shared().updateConfig(ConfigManager.Config.AmazonMarkets,
                result.amazonMarkets);
        String couponOutRegexList = result.couponOutRegexList;
        ConfigManager.shared().updateConfig(ConfigManager.Config.CouponOutRegexList, couponOutRegexList);
        ConfigManager.shared().updateConfig(ConfigManager.Config.JDCouponWhiteRegexList, result.jdCouponWhiteRegexList);
        ConfigManager.shared().updateConfig(ConfigManager.Config.WorthCenter, result.worthCenter);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ClipDuration, String.valueOf(result.clipDuration));
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowHaiTao, String.valueOf(result.showHaiTao));
        ConfigManager.shared().updateConfig(ConfigManager.Config.WXAppId, result.wxAppId);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowNavigationOfQueryUrl, String.valueOf(result.showNavigationOfQueryUrl));
        ConfigManager.shared().updateConfig(ConfigManager.Config.ZDMRefreshTipDuration, String.valueOf(result.zdmRefreshTipDuration));
        ConfigManager.shared().updateConfig(ConfigManager.Config.ZDMRefreshTipCount, String.valueOf(result.zdmRefreshTipCount));
        // Posted only after ShowNavigationOfQueryUrl has been written just above, so the value
        // read back from ConfigManager is the new one. Moving this line earlier would post the
        // stale setting.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:SHOW_NAVIGATION_OF_QUERY_URL").post(ConfigManager.shared().showNavigationQueryUrl());
        ConfigManager.shared().updateConfig(ConfigManager.Config.HomeShowBybt, String.valueOf(result.homeShowBybt));
        ConfigManager.shared().updateConfig(ConfigManager.Config.HomeShowOversea, String.valueOf(result.homeShowOverSea));
        ConfigManager.shared().updateConfig(ConfigManager.Config.HomeTopTabShowHJXB, String.valueOf(result.homeShowHJXB));
        ConfigManager.shared().updateConfig(ConfigManager.Config.HomeTopTabShowHBSJ, String.valueOf(result.homeShowHBSJ));
        // The payload is just true, so subscribers must re-read the four home-tab flags from
        // ConfigManager. That is why it follows all four writes.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:HomeTopActionChanged").post(true);

        ConfigManager.shared().updateConfig(ConfigManager.Config.DetailSameShowDialog, String.valueOf(result.detailSameShowDialog));
        ConfigManager.shared().updateConfig(ConfigManager.Config.WorthSyncOfJDOrderUrl, result.worthSyncOfJDOrderUrl);
        ConfigManager.shared().updateConfig(ConfigManager.Config.CollectTipPriceDiscountValues, result.collectTipPriceDiscountValues);

        ConfigManager.shared().updateConfig(ConfigManager.Config.PersonCenterScanFunctionToggle, String.valueOf(result.personCenterScanFunctionToggle));
        ConfigManager.shared().updateConfig(ConfigManager.Config.SearchHomeLink, result.searchHomeLink);
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowGoodReputation, String.valueOf(result.showGoodReputation));
        // Same pattern: posted after ShowGoodReputation is stored so listeners read the fresh
        // flag.
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:GoodReputationState").post(true);

        ConfigManager.shared().updateConfig(ConfigManager.Config.SameImageDeeplinks, result.sameImageDeeplinks);
        ConfigManager.shared().updateConfig(ConfigManager.Config.AIPriceParseRefreshButtonShowTime, String.valueOf(result.aiPriceParseRefreshButtonShowTime));
        ConfigManager.shared().updateConfig(ConfigManager.Config.NeedTaobaoAuth, String.valueOf(result.needTaoBaoAuth));
        ConfigManager.shared().updateConfig(ConfigManager.Config.SearchSelectTab, result.searchSelectTabOfClip);

        ConfigManager.shared().updateConfig(ConfigManager.Config.ProductPricePromosCheckAllTime, String.valueOf(result.productPricePromosCheckAllTime));
        ConfigManager.shared().updateConfig(ConfigManager.Config.ProductPricePromosCheckIntervalTime, String.valueOf(result.productPricePromosCheckIntervalTime));

        // Notified last, after every write, so a listener that reads ConfigManager sees the
        // complete new configuration.
        if (mAppConfigNetWorkListener != null)
            mAppConfigNetWorkListener.onAppConfigNetWorkFinished();
    }

    @Override
    public void onAppRegexConfigGetDone(AppConfigProvider.RegexConfigResult result, Exception e) {
        // A failed rules load is dropped silently and the previously stored ProductWebUrlRules
        // stay in effect.
        if (e != null) {
            return;
        }

        ConfigManager.shared().updateConfig(ConfigManager.Config.ProductWebUrlRules, result.rules);
    }


    @Override
    public void onAppOperationGetDone(AppConfigProvider.OperatResult result, Exception e) {
        // On failure the whole operation update is skipped, with no events posted and no config
        // written.
        if (e != null) {
            return;
        }

        Context context = AppManager.shared().sharedContext();

        //版本更新信息
        if (result.appVersion != null) {
            try {
                // Compares the installed versionCode with the server's. If the package lookup
                // fails, the stack trace is printed and the update notice is skipped.
                int version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

                // The ConfigManager gate is evaluated first, so when updates are switched off the
                // version comparison is never made.
                if (ConfigManager.shared().appShowUpdateInfoIfNeed() &&
                        version < result.versionCode()) {
                    GWDReceiver.onAppNeedUpdate(context, result.versionName(), result.versionLog());
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }

        // navbar logo
        if (result.navbarLogo != null) {
            // Navbar and home-banner JSON are stored with a third argument of true, while the
            // detail, red-pack and point banner strings below pass false.
            ConfigManager.shared().updateConfig(ConfigManager.Config.NavigationLogoActivity, result.navbarLogo, true);
        }
        // 首页 banner
        if (result.homeBanner != null) {
            // This stored JSON array is what HomeBannerManager.getCurrentBanner later parses to
            // pick the big home banner.
            ConfigManager.shared().updateConfig(ConfigManager.Config.HomeOperationBannerActivity, result.homeBanner, true);
        }
        if (result._banners != null) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // BannerResponse objects rather than plain maps.
            Type type = new TypeToken<List<BannerResponse>>() {
            }.getType();
            List<BannerResponse> bannerResponses = GsonManager.getGson().fromJson(result._banners, type);
            // Subscribers get null rather than an empty list whenever nothing survives. For
            // example, two entries where one lacks an id and the other fails show() leave the list
            // empty, so null is posted.
            if (bannerResponses == null || bannerResponses.isEmpty()) {
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:BANNER_LIST_MSG").post(null);
            } else {
                ArrayList<Banner> banners = new ArrayList<>();
                for (BannerResponse bannerResponse : bannerResponses) {
                    Banner banner = bannerResponse.toBanner();
                    if (banner != null && banner.show())
                        banners.add(banner);
                }
                if (!banners.isEmpty()) {
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:BANNER_LIST_MSG").post(banners);
                } else {
                    LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:BANNER_LIST_MSG").post(null);
                }
            }
        }
        // detailBanners
        if (result.detailBanners != null) {
            ConfigManager.shared().updateConfig(ConfigManager.Config.DetailBanners, result.detailBanners, false);
        }

        // 首页滚动 Banner 开关
        LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:SCROLL_BANNER_SHOW").post(result.showScrollBanners);

        // 红包 banner
        if (result.redpackBanners != null) {
            Type type = new TypeToken<List<BannerResponse>>() {
            }.getType();
            List<BannerResponse> bannerResponses = GsonManager.getGson().fromJson(result.redpackBanners, type);
            if (bannerResponses == null || bannerResponses.isEmpty()) {
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:RED_PACK_BANNER_LIST").post(null);
            } else {
                ArrayList<Banner> banners = new ArrayList<>();
                for (BannerResponse bannerResponse : bannerResponses) {
                    Banner banner = bannerResponse.toBanner();
                    if (banner != null && banner.show())
                        banners.add(banner);
                }
                // Here the filtered list is posted as is even when filtering left it empty, unlike
                // the home banner list above.
                LiveEventBus.get("com.gallavan.core.eventbus.EventCode:Home:RED_PACK_BANNER_LIST").post(banners);
            }
            // The raw JSON is stored after the event has been posted.
            ConfigManager.shared().updateConfig(ConfigManager.Config.RedpackBanners, result.redpackBanners, false);
        }
        // Written without a null check, unlike the other banner fields.
        ConfigManager.shared().updateConfig(ConfigManager.Config.PointBanners, result.pointBanners, false);
    }

    /**
     * Gson target for one banner entry. The field names mirror the snake_case JSON keys, so
     * renaming a field breaks parsing.
     */
    private class BannerResponse {
        public String id;

        public String photo_2x_url;

        public String photo_3x_url;

        public String photo_click_url;

        public String start_time;

        public String end_time;

        /**
         * Entries without an id produce null, and both banner loops skip nulls. The remaining
         * fields are copied even when they are null.
         */
        public Banner toBanner() {
            if (id == null) {
                return null;
            }

            Banner banner = new Banner(id);
            banner.url = photo_click_url;
            banner.image_2x = photo_2x_url;
            banner.image_3x = photo_3x_url;
            banner.startTime = start_time;
            banner.endTime = end_time;
            return banner;
        }
    }

    /**
     * Created lazily on first shared() call, with double-checked locking around construction. It
     * holds no fields of its own and reads ConfigManager on every call.
     */
    private static class HomeBannerManager {
        private static final String TAG = "HomeBannerManager";

        private static HomeBannerManager manager;

        public static HomeBannerManager shared() {
            if (manager == null) {
                synchronized (HomeBannerManager.class) {
                    if (manager == null) {
                        manager = new HomeBannerManager();
                    }
                }
            }
            return manager;
        }

        public boolean showHomeBannerActivityIfNeed() {
            // On the app's first open the banner is never shown, whatever the stored data says.
            if (AppManager.shared().isFirstOpen()) {
                Log.d(TAG, "showHomeBannerActivityIfNeed: 1");
                return false;
            }

            Log.d(TAG, "showHomeBannerActivityIfNeed: 2");

            // getCurrentBanner only returns a banner whose check() already passed. The final
            // answer still comes from calling check() again.
            HomeBannerNew banner = getCurrentBanner();
            if (banner == null) {
                return false;
            }

            Log.d(TAG, "showHomeBannerActivityIfNeed: 3");

            return banner.check();
        }

        public void updateHomeBannerShowInfo() {
            // Records a showing for whichever banner currently qualifies. operatBigBanner calls
            // this right after handing the URLs to its callback.
            HomeBannerNew banner = getCurrentBanner();
            if (banner == null) {
                return;
            }
            GWDLoger.d(TAG, "updateHomeBannerShowInfo: ----" +
                    banner.id + "_" + banner.url);
            banner.updateShowInfo();
        }

        public String getHomeBannerImage() {
            HomeBannerNew banner = getCurrentBanner();
            if (banner == null) {
                return "";
            }

            return banner.getImageUrl();
        }

        public String getHomeBannerClickUrl() {
            HomeBannerNew banner = getCurrentBanner();
            if (banner == null) {
                return "";
            }
            return banner.getClickUrl();
        }

        /**
         * Parses the stored array on every call and returns the first entry that builds and passes
         * check(). For [A, B] with A failing check(), B is returned. Empty config, malformed JSON,
         * or no passing entry give null.
         */
        private HomeBannerNew getCurrentBanner() {
            String rawBanners = ConfigManager.shared().stringOfConfig(ConfigManager.Config.HomeOperationBannerActivity);
            if (rawBanners.isEmpty()) {
                return null;
            }
            try {
                JSONArray jsonArray = new JSONArray(rawBanners);
                if (jsonArray.length() <= 0) return null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeBannerNew banner = HomeBannerNew.build(jsonArray.getJSONObject(i).toString());
                    if (banner != null && banner.check()) {
                        return banner;
                    }
                }
            } catch (JSONException e) {
                // A JSON error partway through the loop also ends the scan with null, even if
                // later entries would qualify.
                e.printStackTrace();
            }
            return null;
        }
    }

    public interface AppConfigNetWorkListener {
        void onAppConfigNetWorkFinished();
    }

    /**
     * True only when the stored count is exactly 1, i.e. after one updateAppCount call. A count of
     * 0 or 2 and above returns false.
     */
    public boolean isFirstIntoApp() {
        return intoAppCount() == 1;
    }

    private int intoAppCount() {
        // Missing or empty values read as 0.
        return HomeConfigManager.shared().intOfConfig(HomeConfigManager.Config.INTO_HOME_COUNT, 0);
    }

    public boolean showDefaultUrlNew() {
        // True only while ShowPriceHistoryQueryTip has never been stored. Any stored value, even a
        // false-looking one, makes this false.
        return ConfigManager.shared().valueOfConfig(ConfigManager.Config.ShowPriceHistoryQueryTip) ==
                null;
    }

    //region 新版本入口提示
    public boolean showNewFunctionNew() {
        //2次提示不提示
        int igonreCount = HomeConfigManager.shared().intOfConfig(HomeConfigManager.Config.NEW_FUNCTION_DIALOG_IGNORE_COUNT, 0);
        // Shown while the flag is still unset or true (absent defaults to true) and fewer than two
        // ignores have been counted. Counts 0 and 1 allow it; 2 blocks it.
        if (HomeConfigManager.shared().boolOfConfig(HomeConfigManager.Config.NEW_FUNCTION_DIALOG,
                true) && igonreCount < 2)
            return true;
        return false;
    }

    /**
     * Once this stores false, showNewFunctionNew returns false from then on regardless of the
     * ignore count.
     */
    public void setNewFunctionDialogShowed() {
        HomeConfigManager.shared().updateConfig(HomeConfigManager.Config.NEW_FUNCTION_DIALOG,
                false);
    }

    public void putIgnoreFloatBallFunctionDialogCount() {
        // Each call adds one to the stored count, so two calls reach the limit of 2 checked in
        // showNewFunctionNew.
        int igonreCount = HomeConfigManager.shared().intOfConfig(HomeConfigManager.Config.NEW_FUNCTION_DIALOG_IGNORE_COUNT, 0);
        HomeConfigManager.shared().updateConfig(HomeConfigManager.Config.NEW_FUNCTION_DIALOG_IGNORE_COUNT, igonreCount + 1);
    }
    //endregion
    public static class HomeConfigManager {
        /**
         * Backed by the MMKV instance whose ID is GWD_HOME_CONFIG; every HomeConfigManager opens
         * the same store.
         */
        private MMKV mmkv;
        /**
         * Used both as the MMKV ID and as the legacy SharedPreferences file name, so the migration
         * in the constructor reads the matching old file.
         */
        private final String GWD_HOME_CONFIG = "_gwd_config_sp_name_";

        public enum Config {
            INTO_HOME_COUNT("com.gallavan.app.home.configmanager:intohome_count"),
            SYSTEM_PERMISSION("com.gallavan.app.home.configmanager:system_permission"),
            NEW_FUNCTION_DIALOG("com.gallavan.app.home.configmanager:new_function_dialog"),
            NEW_FUNCTION_DIALOG_IGNORE_COUNT("com.gallavan.app.home.configmanager:new_function_dialog_ingnore_count"),
            PRIVACY_DIALOG_OLD("_gwd_show_privacy"),    //old
            PRIVACY_DIALOG("com.gallavan.app.home.configmanager:privacy_dialog");

            public String key;

            Config(String key) {
                this.key = key;
            }
        }

        /**
         * Opens the store, then copies any entries left in the old SharedPreferences into MMKV and
         * clears that file. Later constructions find it empty and skip the import.
         */
        public HomeConfigManager() {
            mmkv = MMKV.mmkvWithID(GWD_HOME_CONFIG);
            //兼容以前
            SharedPreferences sp = AppManager.shared().sharedContext().getSharedPreferences(GWD_HOME_CONFIG, Context.MODE_PRIVATE);
            if (!sp.getAll().isEmpty()) {
                mmkv.importFromSharedPreferences(sp);
                sp.edit().clear().apply();
            }
        }

        /**
         * Returns a fresh instance on every call, so each call reruns the constructor's migration
         * check. Values are still shared through the common MMKV ID.
         */
        public static HomeConfigManager shared() {
            return new HomeConfigManager();
        }

        public void updateConfig(Config config, boolean value) {
            // All three overloads store text: true becomes "true" and 3 becomes "3". The typed
            // readers below parse the text back.
            mmkv.encode(config.key, String.valueOf(value));
        }

        public void updateConfig(Config config, int value) {
            mmkv.encode(config.key, String.valueOf(value));
        }

        public void updateConfig(Config config, String value) {
            mmkv.encode(config.key, value);
        }

        public boolean boolOfConfig(Config config, boolean defaultValue) {
            String valueString = valueOfConfig(config);
            if (valueString == null) return defaultValue;

            // Boolean.valueOf is true only for "true", ignoring case. Any other stored text reads
            // as false, and only an absent key gives the default.
            return Boolean.valueOf(valueString);
        }

        public int intOfConfig(Config config, int defaultValue) {
            String valueString = valueOfConfig(config);
            if (TextUtils.isEmpty(valueString)) {
                return defaultValue;
            }
            // Absent or empty values give the default. Text that is not a valid int makes
            // Integer.valueOf throw NumberFormatException.
            return Integer.valueOf(valueString);
        }

        /**
         * The int default is widened to long. updateAppCount uses this reader for the same key
         * that intOfConfig reads.
         */
        public long longOfConfig(Config config, int defaultValue) {
            String valueString = valueOfConfig(config);
            if (TextUtils.isEmpty(valueString)) {
                return defaultValue;
            }
            return Long.valueOf(valueString);
        }

        public String valueOfConfig(Config config) {
            // Returns null when the key has never been written, which the typed readers treat as
            // "use default".
            return mmkv.decodeString(config.key, null);
        }
    }

    public interface Callback {
        void onShowBigBanner(String imageUrl, String clickUrl);
    }

    /**
     * With no qualifying banner image, the callback gets (null, null) and the method returns
     * false. Otherwise it passes the image and click URL, records the showing and returns true.
     * Each getter re-parses config and selects the banner on its own.
     */
    public boolean operatBigBanner(Context context, Callback callback) {
        String imageUrl = getHomeBannerImage();
        if (TextUtils.isEmpty(imageUrl)) {
            if (callback != null) {
                callback.onShowBigBanner(null, null);
            }
            return false;
        }

        String clickUrl = getHomeBannerClickUrl();
        if (callback != null) {
            callback.onShowBigBanner(imageUrl, clickUrl);
        }
        updateHomeBannerShowInfo();
        return true;
    }

    private void downloadHomeBannerImage(Uri uri) {
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                imagePipeline.fetchEncodedImage(imageRequest, this);

        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                Log.d(TAG, "onNewResultImpl: --------");
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Bumps the into-home count by one, stored as text. For example, a missing key reads as 0 and
     * "1" is written, which makes isFirstIntoApp true until the next call writes "2".
     */
    public void updateAppCount() {
        long count = HomeConfigManager.shared().longOfConfig(HomeConfigManager.Config.INTO_HOME_COUNT, 0);
        // Stops incrementing at Long.MAX_VALUE so count + 1 cannot wrap to a negative number.
        if (count >= Long.MAX_VALUE) return;
        HomeConfigManager.shared().updateConfig(HomeConfigManager.Config.INTO_HOME_COUNT, String.valueOf(count + 1));
    }

}

/*
 * Stores app settings and flags in the private SharedPreferences file named by GWD_CONFIG, each
 * under its own key, through one lazily created shared instance. Each getter reads the file afresh
 * and returns a default when the key is missing: an empty string, 0, -1 or true depending on the
 * method. Several setters first compare with the stored value and write only on a change, and some
 * then notify GWDReceiver, so those listeners fire only when a value really changes. The OAuth
 * setter also reports an analytics event for success or failure.
 */
package com.gallavan.app.model.manager;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gallavan.app.R;
import com.gallavan.core.receiver.GWDReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class ConfigManager {

    /**
     * Set once by the factory; the context given on that first call is kept for every later
     * preference read and write.
     */
    private static ConfigManager mConfigManager;
    private Context mContext;

    private static final String GWD_CONFIG = "GWD_CONFIG";
    private static final String APP_PRICE_HISTORY_QUERY_URL_CHECKED = "_app_price_history_query_url_checked";
    private static final String APP_PRICE_HISTORY_QUERY_RULES = "_app_price_history_query_rules";
    private static final String APP_LOGO_ACTIVITY_URL = "_app_logo_activity_url";
    private static final String APP_LOGO_ACTIVITY_ICON_URL = "_app_logo_activity_icon_url";
    private static final String MINE_COLLECTION_PRICE_DOWN_CNT = "_mine_collection_price_down_cnt";
    private static final String APP_SHOW_MARKET_PRODUCT_PRICE_TREND_TIP = "_show_market_product_price_trend_tip";
    private static final String APP_CHECK_UPDATE_LAST_TIME = "_app_check_update_last_time";
    private static final String APP_SHOW_NEW_FEATURE = "_app_show_new_feature";
    private static final String TAOBAO_AUTH = "_taobao_auth";
    private ConfigManager(Context context) {
        mContext = context;
    }

    public static ConfigManager sharedUserManager(Context context) {
        if (mConfigManager == null) {
            mConfigManager = new ConfigManager(context);
        }
        return mConfigManager;
    }

    public void setAppPriceHistoryQueryCheckedUrl(String url) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        sharedPreferences.edit().putString(APP_PRICE_HISTORY_QUERY_URL_CHECKED, url).apply();
    }

    public String appPriceHistoryQueryCheckedUrl() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getString(APP_PRICE_HISTORY_QUERY_URL_CHECKED, "");
    }

    public void setAppPriceHistoryQueryRules(String rules) {
        // Because the getter defaults to an empty string, calling this with an empty string when
        // nothing is stored writes nothing.
        if (!appPriceHistoryQueryRules().equals(rules)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
            sharedPreferences.edit().putString(APP_PRICE_HISTORY_QUERY_RULES, rules).apply();
        }
    }

    public String appPriceHistoryQueryRules() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getString(APP_PRICE_HISTORY_QUERY_RULES, "");
    }

    public void setLogoActivityUrl(String url) {
        if (!logoActivityUrl().equals(url)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
            sharedPreferences.edit().putString(APP_LOGO_ACTIVITY_URL, url).apply();
        }
    }

    /**
     * Only a changed icon URL triggers the receiver, after the new value has been handed to apply.
     */
    public void setLogoActivityIconUrl(String url) {
        if (!logoActivityIconUrl().equals(url)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
            sharedPreferences.edit().putString(APP_LOGO_ACTIVITY_ICON_URL, url).apply();

            GWDReceiver.onAppLogoActivityIconChanged(mContext);
        }
    }

    public String logoActivityUrl() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getString(APP_LOGO_ACTIVITY_URL, "");
    }

    public String logoActivityIconUrl() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getString(APP_LOGO_ACTIVITY_ICON_URL, "");
    }

    public void setMineCollectionPriceDownCnt(int cnt) {
        // Negative counts are ignored and an unchanged count returns early, so the receiver hears
        // only about real changes; for example storing 3 twice in a row notifies once.
        if (cnt < 0) return;

        int oldCnt = mineCollectionPriceDownCnt();
        if (oldCnt == cnt) return ;

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        sharedPreferences.edit().putInt(MINE_COLLECTION_PRICE_DOWN_CNT, cnt).apply();

        GWDReceiver.onMineCollectionPriceDownCntChange(mContext);
    }

    public int mineCollectionPriceDownCnt() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getInt(MINE_COLLECTION_PRICE_DOWN_CNT, 0);
    }

    public void setMarketProductPriceTrendTipDidShown() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        sharedPreferences.edit().putString(APP_SHOW_MARKET_PRODUCT_PRICE_TREND_TIP, "shown").apply();
    }

    /**
     * Only the presence of the key matters, not the stored text, so the tip shows until
     * setMarketProductPriceTrendTipDidShown has run once.
     */
    public boolean showMarketProductPriceTrendTip() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return !sharedPreferences.contains(APP_SHOW_MARKET_PRODUCT_PRICE_TREND_TIP);
    }

    public void setAppCheckUpdateEndTimeDelay(int day) {
        // Works in epoch seconds; for day = 3 the end time is now plus 3 × 86400 = 259200 seconds,
        // saved as a decimal string.
        long dateNow = (new Date()).getTime()/1000;
        long dateEnd = dateNow+ (3600 * 24 * day);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        sharedPreferences.edit().putString(APP_CHECK_UPDATE_LAST_TIME, String.valueOf(dateEnd)).apply();
    }

    /**
     * Returns true when no end time has been stored or the current epoch second is past it; with a
     * stored end of 1000, now = 1000 gives false and now = 1001 gives true.
     */
    public boolean appCheckUpdateIfNeed() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        String endTimeString = sharedPreferences.getString(APP_CHECK_UPDATE_LAST_TIME, "");
        if (!endTimeString.isEmpty()) {
            long dateNow = (new Date()).getTime()/1000;
            // The text is written by setAppCheckUpdateEndTimeDelay as a decimal long; any other
            // text under this key would make parseLong throw NumberFormatException.
            long dateEnd = Long.parseLong(endTimeString);
            return dateNow > dateEnd;
        }

        return true;
    }

    public void setAppNewFeaturesDidShown() {
        // Records the installed versionCode as a string so it can later be compared with the
        // current build; if the package lookup fails the stack trace is printed and nothing is
        // stored.
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(mContext.getPackageName(), 0);
            int appBuild = packageInfo.versionCode;
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
            sharedPreferences.edit().putString(APP_SHOW_NEW_FEATURE, String.valueOf(appBuild)).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the build number last saved by setAppNewFeaturesDidShown, or an empty string if it
     * has never run.
     */
    public String appShowNewFeatures() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getString(APP_SHOW_NEW_FEATURE, "");
    }

    public void setTaobaoOAuth(boolean auth) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        // Stored as 1 or 0, leaving the -1 default of taobaoOAuth to mean the flag was never set.
        sharedPreferences.edit().putInt(TAOBAO_AUTH, auth ? 1 : 0).apply();
        if (auth) {
            MobclickAgent.onEvent(mContext, mContext.getString(R.string.umeng_event_taobao_auth_success));
        }else{
            MobclickAgent.onEvent(mContext, mContext.getString(R.string.umeng_event_taobao_auth_failure));
        }
    }

    public int taobaoOAuth() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(GWD_CONFIG, MODE_PRIVATE);
        return sharedPreferences.getInt(TAOBAO_AUTH, -1);
    }
}

/*
 * Keeps developer flags as strings keyed by each Config constant's key(). Booleans read back as
 * true only when the text is exactly "true". Static fields set by openDebug and openCanCharles
 * take precedence over stored values for the rest of the process. A separate in-memory flag tracks
 * virtual cookies.
 */
package com.gallavan.core.debug.model;

import android.content.Context;
import android.util.Log;

import com.gallavan.core.AppManager;

/**
 * Process-wide singleton over the "com.gallavan.developermanager" preferences file. All values are
 * stored as strings.
 */
public class DeveloperManager {

    private static final String DEVELOPER_CONFIG = "com.gallavan.developermanager";
    /**
     * Set only in memory and never cleared here, so once raised it lasts until the process ends.
     */
    private static boolean addVirtualCookies;
    public static boolean needAddVirtualCookies(){
        return addVirtualCookies;
    }

    public static void addVirtualCookies(){
        addVirtualCookies = true;
    }

    /**
     * An absent key, "false" and any other text, including "TRUE", all yield false.
     */
    public boolean boolOfConfig(Config key) {
        String s = valueOfConfig(key);
        if ("true".equals(s)) return true;
        return false;
    }

    public String valueOfConfig(Config key) {
        return AppManager.shared().sharedContext().getSharedPreferences(DEVELOPER_CONFIG, Context.MODE_PRIVATE).getString(key.key(), null);
    }

    /**
     * commit writes synchronously, and a null value removes the key instead of storing it.
     */
    public void updateConfig(Config key, String value) {
        AppManager.shared().sharedContext().getSharedPreferences(DEVELOPER_CONFIG, Context.MODE_PRIVATE).edit().putString(key.key(), value).commit();
    }

    private DeveloperManager() {
        Log.d("","DeveloperManager");
    }

    private static DeveloperManager sManager;

    /**
     * Creates the instance lazily on the first call, checking again under the class lock before
     * constructing.
     */
    public static DeveloperManager shared() {
        if (sManager == null) {
            synchronized (DeveloperManager.class) {
                if (sManager == null) {
                    sManager = new DeveloperManager();
                }
            }
        }

        return sManager;
    }

    private static Boolean isDebug;

    /**
     * 是否调试模式
     */
    public boolean isDebug() {
        // Once openDebug has run, the stored DebugMode value is ignored; before that, the stored
        // flag decides.
        if (null != isDebug) {
            return isDebug;
        }
        return boolOfConfig(Config.DebugMode);
    }

    /**
     * 开启调试模式
     */
    public static void openDebug() {
        isDebug = true;
    }

    /**
     * 开启抓包模式
     */
    private static Boolean canCharles;

    /**
     * 抓包
     */
    public static void openCanCharles() {
        canCharles = true;
        // Also persists "true", so the stored flag outlives the in-memory override, which ends
        // with the process.
        DeveloperManager.shared().updateConfig(Config.CaptureNet, String.valueOf(canCharles));
    }

    /**
     * 是否抓包
     */
    public boolean isCaptureNet() {
        if (null != canCharles) {
            return canCharles;
        }
        return boolOfConfig(Config.CaptureNet);
    }

    public boolean isTestNet() {
        return boolOfConfig(Config.NetworkRequestBeta);
    }

    public enum Config {
        DebugMode("com.gallavan.developermanager:debugMode"),
        NetworkRequestBeta("com.gallavan.developermanager:networkRequestBeta"),//网络请求环境
        UID("com.gallavan.developermanager:uid"),
        UMeng("com.gallavan.developermanager:umeng"),
        CaptureNet("com.gallavan.developermanager:captureNet"),
        Product("com.gallavan.developermanager:product_detail");

        private String key;

        Config(String key) {
            this.key = key;
        }

        public String key() {
            return this.key;
        }
    }
}

/*
 * Decides whether an interstitial banner should show and supplies its image and click URL. The
 * banner comes from a JSON array in ConfigManager under HomeOperationBannerActivity. Each public
 * call parses the config again and uses the first entry that HomeBannerNew builds and whose
 * check() passes, so nothing is cached between calls. When no entry qualifies, the public methods
 * return false or an empty string.
 */
package com.gallavan.app.home.model;

import com.gallavan.core.AppState;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 插屏广告
 */
public class HomeBannerManager {

    private static final String TAG = "HomeBannerManager";

    private static HomeBannerManager manager;

    /**
     * Created lazily on first call, with the class lock taken only while the instance is still
     * null.
     */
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

    private HomeBannerManager() {
    }

    /**
     * 是否需要显示插屏广告
     */
    public boolean showHomeBannerActivityIfNeed() {
        // A blocked state returns false before any config is parsed.
        if (AppState.getInstance().isBannerBlocked()) {
            return false;
        }
        HomeBannerNew banner = getCurrentBanner();
        if (banner == null) {
            return false;
        }
        return banner.check();
    }

    /**
     * 更新广告展示信息
     */
    public void updateHomeBannerShowInfo() {
        HomeBannerNew banner = getCurrentBanner();
        if (banner == null) {
            return;
        }
        ToastUtil.log(TAG, "updateHomeBannerShowInfo: ----" + banner.id + "_" + banner.url);
        banner.updateShowInfo();
    }

    /**
     * 插屏广告图片地址
     */
    public String getHomeBannerImage() {
        HomeBannerNew banner = getCurrentBanner();
        if (banner == null) {
            return "";
        }
        return banner.getImageUrl();
    }

    /**
     * 插屏广告点击跳转
     */
    public String getHomeBannerClickUrl() {
        HomeBannerNew banner = getCurrentBanner();
        if (banner == null) {
            return "";
        }
        return banner.getClickUrl();
    }

    /**
     * 获取插屏广告，判断有效性
     */
    private HomeBannerNew getCurrentBanner() {
        String json = ConfigManager.getInstance().getString(ConfigManager.Key.HomeOperationBannerActivity);
        // An empty config string means there is no banner.
        if (json.isEmpty()) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() <= 0) {
                return null;
            }
            // Entries are tried in array order: for [a failing check, b passing] b is returned. A
            // null build or a failed check moves on to the next entry.
            for (int i = 0; i < array.length(); i++) {
                HomeBannerNew banner = HomeBannerNew.build(array.getJSONObject(i).toString());
                if (banner != null && banner.check()) {
                    return banner;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

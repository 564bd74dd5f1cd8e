package com.gallavan.app.home.model;

import android.os.Build;

import com.gallavan.app.R;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.model.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description: 一些通用配置
 */
public class GWDHomeModel {
    // demo 延迟隐藏
    public static final String MSG_DEMO_NEED_HIDE_DELAY = "msg_demo_need_hide_delay";

    // 关闭服务
    public static final String MSG_CLOSE_SERVICE = "msg_gwd_close_service";

    /**
     * The shortcuts of the older home page's top row. A shortcut with a config key shows a "new"
     * badge until a value is stored under that key.
     */
    public enum TopCategory {
        DaKa(R.drawable.home_shortcut_daka, "签到", ConfigManager.Config.ShowDaKaNew),
        TAO_COUPON(R.drawable.home_shortcut_coupon, "优惠券", ConfigManager.Config.ShowIndexTaoCouponNew),
        HISTORY_LOWEST(R.drawable.home_shortcut_lowest, "史低", ConfigManager.Config.ShowIndexHistoryLowestNew),
        ImageSame(R.drawable.home_shortcut_image_same, "拍照找同款", ConfigManager.Config.ShowImageSameNew),
        COPYURL(R.drawable.home_shortcut_copy_url, "复制链接", null),
        HaiTao(R.drawable.home_shortcut_haitao, "海淘", null);

        public final int icon;
        public final String text;
        public final ConfigManager.Config config;

        TopCategory(int icon, String text, ConfigManager.Config config) {
            this.icon = icon;
            this.text = text;
            this.config = config;
        }
    }

    public interface CallBack {
        void onBannersGetDone(List<Banner> banners);
    }

    private CallBack callBack;
    private List<Banner> banners = new ArrayList<>();

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** The shortcuts in row order; the sea shopping one only where the config shows it. */
    public List<TopCategory> getTopCategories() {
        List<TopCategory> categories = new ArrayList<>(Arrays.asList(TopCategory.values()));
        if (!ConfigManager.shared().needShowHaiTao()) {
            categories.remove(TopCategory.HaiTao);
        }
        return categories;
    }

    /** Keeps the changed banners and hands them to the page. */
    public void reloadBanners(List<Banner> banners) {
        this.banners = banners == null ? new ArrayList<Banner>() : banners;
        if (callBack != null) {
            callBack.onBannersGetDone(this.banners);
        }
    }

    /** The float ball is not offered from Android P on. */
    public boolean isAfterAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public void removeTodayPointNewTag() {
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowDaKaNew, "show");
    }

    public void removeImageSameNewTag() {
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowImageSameNew, "show");
    }

    public void removeHistoryLowestNewTag() {
        ConfigManager.shared().updateConfig(ConfigManager.Config.ShowIndexHistoryLowestNew, "show");
    }
}

/*
 * Builds the rows of the developer settings screen as ConfigItem objects. Each row is tagged with
 * a Config constant for click handling. Toggle rows also carry a DeveloperManager.Config key, and
 * the boolean stored under that key becomes the switch value. Device data comes from
 * router-supplied IUMengProvider services, the push token and the display metrics. getUMengConfig
 * also writes the push token back into DeveloperManager storage as a side effect, so each call
 * refreshes that stored value.
 */
package com.gallavan.core.debug.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gallavan.core.AppManager;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.push.PushHelper;
import com.gallavan.core.router.IUMengProvider;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperConfigModel {
    public ConfigItem getItem() {
        return new ConfigItem(null, "测试UI", false, false,"");
    }
    /**
     * Returns a two-slot array of device id then mac. Both slots stay null unless a provider
     * yields at least two entries. The google provider is queried after the china one, so when
     * both answer, its values overwrite the first.
     */
    public static String[] getTestDeviceInfo(){
        String[] deviceInfo = new String[2];
        IUMengProvider chinaService = GoRouter.getInstance().getService(IUMengProvider.class,"/umeng/provider/china");
        if (chinaService != null){
            ArrayList<String> list = chinaService.testDeviceInfo(AppManager.shared().sharedContext());
            if (list != null && list.size() > 1){
                deviceInfo[0] = list.get(0);
                deviceInfo[1] = list.get(1);
            }
        }
        IUMengProvider googleService = GoRouter.getInstance().getService(IUMengProvider.class,"/umeng/provider/google");
        if (googleService != null){
            ArrayList<String> list = googleService.testDeviceInfo(AppManager.shared().sharedContext());
            if (list != null && list.size() > 1){
                deviceInfo[0] = list.get(0);
                deviceInfo[1] = list.get(1);
            }
        }
        return deviceInfo;
    }
    public ConfigItem getNetWorkConfig() {
        // Toggle row: needSwitch is true, value is the stored flag read fresh on each call, and
        // state names the key that onSwitchChecked writes when the switch flips.
        return new ConfigItem(Config.NetworkRequestBeta,"接口请求测试环境", true,
                DeveloperManager.shared().boolOfConfig(DeveloperManager.Config.NetworkRequestBeta), null,
                DeveloperManager.Config.NetworkRequestBeta,
                null,null);
    }

    public ConfigItem getCaptureNetConfig() {
        return new ConfigItem(Config.Capture_Net,"可抓包", true,
                DeveloperManager.shared().boolOfConfig(DeveloperManager.Config.CaptureNet), null,
                DeveloperManager.Config.CaptureNet,
                null,null);
    }

    public ConfigItem getUMengConfig() {
        String diviceToken = PushHelper.getDiviceToken();
        // An empty or null token clears the stored UMeng entry, because putting null removes the
        // preference key. Otherwise the token is saved as a JSON object such as {"token":"abc"}.
        if (TextUtils.isEmpty(diviceToken)){
            DeveloperManager.shared().updateConfig(DeveloperManager.Config.UMeng,null);
        }else {
            JSONObject jsonObject = new JSONObject();
            String message = null;
            try {
                jsonObject.put("token",diviceToken);
                message = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DeveloperManager.shared().updateConfig(DeveloperManager.Config.UMeng,message);
        }
        List<ConfigItem> subs = new ArrayList<>();
        // JSONObject.put with a null value removes the key, so when no provider supplied device
        // info this serializes as {}.
        JSONObject device = new JSONObject();
        String[] testDeviceInfo = DeveloperConfigModel.getTestDeviceInfo();
        try {
            device.put("device_id",testDeviceInfo[0]);
            device.put("mac",testDeviceInfo[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subs.add(new ConfigItem(Config.UMENG_TONGJI_DEVICE,"友盟统计",false,false,device.toString()));
        // Seven-argument form: no state and no subs, with a hint carried alongside the possibly
        // empty token.
        subs.add(new ConfigItem(Config.UMENG_TUISONG_DIVICE,"友盟推送",false,false,diviceToken,
                null,"友盟推送未初始化"));
        subs.add(new ConfigItem(Config.UMENG_OAID,"Oaid",false,false, ConfigManager.shared().getOaid()));
        // Group row with no data of its own; the three items built above become its children.
        return new ConfigItem(Config.UMENG,"友盟",false,false,
                null, subs,null);
    }

    public ConfigItem getConfigRefresh() {
        return new ConfigItem(Config.RefreshConfig, "刷新app/config", false, false,null);
    }
    public ConfigItem getConfigRegxRefresh() {
        return new ConfigItem(Config.RefreshConfigRegex, "刷新app/config_regx",false,false,null);
    }

    public ConfigItem getProductDetailConfig() {
        return null;
    }
    public ConfigItem getScreen(Activity activity) {
        int screenWidth = LayoutUtils.screenWidth(AppManager.shared().sharedContext());
        int screenHeight = LayoutUtils.screenHeight(AppManager.shared().sharedContext());

        ConfigItem screenConfig = new ConfigItem(Config.UMENG_TONGJI_DEVICE,"设备信息",false,false,null);
        List<ConfigItem> subs = new ArrayList<>();
        // Height comes first in the text, so a screen 1080 pixels wide and 2340 high reads
        // "2340*1080".
        ConfigItem screenSize = new ConfigItem(null,"屏幕分辨率",false,false,screenHeight + "*" + screenWidth);

        subs.add(screenSize);
        // Without an activity, only the resolution row is added.
        if (activity != null){
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Smallest width in dp is the shorter side in pixels divided by densityDpi/160. For
            // example, 1080 px at 480 dpi gives 1080 / 3.0 = 360.0, shown as "360.0dp".
            int sw = Math.min(metrics.widthPixels, metrics.heightPixels);
            double xxDpi = metrics.densityDpi / 160.0;
            double dp = sw / xxDpi;
            subs.add(new ConfigItem(null,"计算出来sw",false,false,(dp + "dp")));
            // The value of the base_dpi string resource is listed right after the computed one.
            String base_dpi = activity.getString(R.string.base_dpi);
            subs.add(new ConfigItem(null,"实际使用sw",false,false,base_dpi));
        }
        screenConfig.subs = subs;

        return screenConfig;
    }
    /**
     * Inner, non-static class, so each instance needs an enclosing DeveloperConfigModel. config
     * identifies the row for click handling, state is the persisted key a switch writes, and subs
     * holds child rows.
     */
    public class ConfigItem {
        public Config config;
        public String title, data, hint;
        public boolean needSwitch, value;

        public List<ConfigItem> subs;

        public DeveloperManager.Config state;

        /**
         * Plain row: state, subs and hint are all null.
         */
        public ConfigItem(Config config, String title, boolean needSwitch, boolean value, String data) {
            this(config, title, needSwitch, value, data, null, null, null);
        }

        public ConfigItem(Config config, String title, boolean needSwitch, boolean value, String data, DeveloperManager.Config state, List<ConfigItem> subs, String hint) {
            this.config = config;
            this.title = title;
            this.needSwitch = needSwitch;
            this.value = value;
            this.subs = subs;
            this.data = data;
            this.state = state;
            this.hint = hint;
        }

        /**
         * Same as the full constructor, with state fixed to null.
         */
        public ConfigItem(Config config, String title, boolean needSwitch, boolean value, String data, List<ConfigItem> subs, String hint) {
            this(config, title, needSwitch, value, data, null, subs, hint);
        }
    }

    public enum Config {
        NetworkRequestBeta,//测试线请求环境
        UMENG,//友盟 all
        UID,
        UMENG_TONGJI_DEVICE,
        UMENG_TUISONG_DIVICE,
        UMENG_OAID,
        Capture_Net,//抓包
        SCREEN,//分辨率
        PRODUCT,//商品
        RefreshConfig,//刷新配置
        RefreshConfigRegex,// app/config_regx
    }
}

/*
 * Persists floating-ball flags in a private SharedPreferences file through one lazily created
 * shared instance, keyed by the strings held in Config rather than by the enum constant names.
 * Reads fall back to a caller-supplied default, which is false for the one-argument boolean
 * getter, and writes commit one key at a time. intoSettingPage uses up the OPEN_SPECIAL_PERMISSION
 * flag: it clears the flag, then opens the MIUI permission editor when one resolves and otherwise
 * the system app-details screen.
 */
package com.gallavan.app.floatball.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.gallavan.app.floatball.utils.rom.Rom;
import com.gallavan.app.floatball.utils.rom.RomIdentifier;
import com.gallavan.core.AppManager;

import java.util.List;

/**
 * 记录浮球录的一些需要持久化的属性
 *
 */
public class FloatConfigManager {

    /**
     * Preference file name; every instance opens this same file, so a value written through one
     * instance is read back by any other.
     */
    private final String NAME = "_float_ball";

    private SharedPreferences preferences;

    public enum Config {
        USER_INITIATIVE_FLOAT_BALL_CHECK_VIEW_STATE("com.gallavan.app.floatball:initiative_check_view_state"),
        OPEN_FLOAT_BALL_DEMO_URL("com.gallavan.app.floatball:open_float_ball_demo_url"),
        // 是否打开特殊权限界面
        OPEN_SPECIAL_PERMISSION("com.gallavan.app.floatball:open_special_permission"),
        OPEN_ACT_SUCCESS("com.gallavan.app.floatball:open_act_success"),

        //	是否更新了浮球数据
        UPDATE_DATA("com.gallavan.app.floatball:update");

        /**
         * The stored key; getters and setters use this string, so renaming a constant keeps old
         * data, while changing the string orphans it.
         */
        private String name;
        Config(String name) {
            this.name = name;
        }
    }

    private static FloatConfigManager manager;
    public FloatConfigManager() {
        preferences = AppManager.shared().sharedContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
    /**
     * Double-checked creation under the class lock builds the instance at most once, even when
     * callers race past the first null test.
     */
    public static FloatConfigManager share() {
        if (manager == null) {
            synchronized (FloatConfigManager.class) {
                if (manager == null) {
                    manager = new FloatConfigManager();
                }
            }
        }
        return manager;
    }

    /**
     * 获取某个值
     * @param config
     * @return
     */
    public boolean getBoolean(Config config){
        return getBoolean(config, false);
    }
    public boolean getBoolean(Config config, boolean defaultValue){
       return preferences.getBoolean(config.name, defaultValue);
    }

    /**
     * 设置某项配置
     * @param config
     * @param value
     */
    public void saveConfigBool(Config config, boolean value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(config.name, value);
        // commit writes before returning, so a read right after sees the value; its boolean result
        // is not checked.
        editor.commit();
    }

    public int getInt(Config config, int defaultValue){
        return preferences.getInt(config.name, defaultValue);
    }

    /**
     * 设置某项配置
     * @param config
     * @param value
     */
    public void saveConfigInt(Config config, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(config.name, value);
        editor.commit();
    }

    public boolean intoSettingPage(Activity activity){
        boolean enterSpecialPermission = getBoolean(Config.OPEN_SPECIAL_PERMISSION, false);
        if (!enterSpecialPermission) {
            return false;
        }
        // The flag is reset before any navigation, so a later call returns false at once until
        // something stores true again.
        FloatConfigManager.share().saveConfigBool(FloatConfigManager.Config.OPEN_SPECIAL_PERMISSION, false);
        // 机型跳转
        Rom rom = RomIdentifier.getRom();
        switch (rom) {
            case MIUI:{
                Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                miuiIntent.putExtra("extra_pkgname",activity.getPackageName());
                // The MIUI editor is started only if some default-category activity handles the
                // action; if none does, the break leads to the generic app-details screen below.
                List<ResolveInfo> resolveInfos = activity.getPackageManager().queryIntentActivities(miuiIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos.size() > 0) {
                    activity.startActivity(miuiIntent);
                    // Returns false here even though a screen was opened; true comes only from the
                    // generic path.
                    return false;
                }
            }
            break;
            default:
                break;
        }
        
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // If nothing handles the app-details action, no screen opens, but the method still returns
        // true.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        return true;
    }
}

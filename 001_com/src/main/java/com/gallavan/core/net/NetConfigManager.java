/*
 * Stores network string settings in the private SharedPreferences file "net_config", each keyed by
 * its Config constant's name string; the only setting is the new-user timer status, read and
 * written through a pair of wrappers.
 */
package com.gallavan.core.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallavan.core.AppManager;

/**
 * 网络内容配置管理器
 */
public class NetConfigManager {

    public enum Config {
        NEW_USER_TIMER("com.gallavan.app.ConfigManager:new_user_timer");

        private String name;

        Config(String name) {
            this.name = name;
        }
    }

    private static final String SP_NAME = "net_config";

    /**
     * Opened when the singleton is first constructed, so AppManager must already supply a context.
     */
    private SharedPreferences preferences = AppManager.shared().sharedContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

    public static NetConfigManager shared() {
        if (manager == null) {
            synchronized (NetConfigManager.class) {
                if (manager == null) {
                    manager = new NetConfigManager();
                }
            }
        }

        return manager;
    }

    private static NetConfigManager manager;

    public String getNewUserStatus() {
        // Null when the value was never stored.
        String value = stringOfConfig(Config.NEW_USER_TIMER, null);
        return value;
    }

    public void updateNewUserStatus(String value) {
        updateOfConfig(Config.NEW_USER_TIMER, value);
    }

    public void updateOfConfig(Config config, String value) {
        if (preferences == null || config == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(config.name, value);

        // commit writes synchronously, blocking the calling thread until the file is saved.
        editor.commit();
    }

    private String stringOfConfig(Config config, String def) {
        // A null preferences or config returns null, not the passed default.
        if (preferences == null) {
            return null;
        }
        if (config == null) {
            return null;
        }

        String value = preferences.getString(config.name, def);

        return value;
    }


}

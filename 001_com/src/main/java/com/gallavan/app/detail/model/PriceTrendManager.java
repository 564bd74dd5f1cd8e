/*
 * Keeps one status message per integer price-trend code as a JSON array under a single key in a
 * private SharedPreferences file, and hands those messages out keyed by PriceTrend. Every read
 * goes through loadStates, which, on an empty store, first builds the UP, DOWN, LOWEST and
 * NOCHANGE messages from string resources and writes them back. That is why both saveState and
 * getTrendMap see these defaults before any custom entry. saveState either replaces the message of
 * a code already present or appends a new entry, then rewrites the whole array. When the CoreApp
 * context is null, reads give null and writes are dropped.
 */
package com.gallavan.app.detail.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.R;
import com.gallavan.app.common.util.gson.GsonHelper;
import com.gallavan.core.CoreApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceTrendManager {

    /**
     * Created lazily by getInstance. The only other member is the constant file name, so every
     * caller reads and writes the same preferences file.
     */
    private static PriceTrendManager instance;

    public static PriceTrendManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PriceTrendManager.class) {
                if (instance == null) {
                    instance = new PriceTrendManager();
                }
            }
        }
        return instance;
    }

    // 缓存文件名
    private final String prefsName = "gwd_price_trend";

    // 缓存key
    private enum StorageKey {
        // 缓存状态
        STATE("com.gallavan.app.detail.model.PriceTrendManager:state"),
        ;

        /**
         * The preferences key used by readPref and writePref, distinct from the enum constant's
         * own name.
         */
        private String name;

        StorageKey(String name) {
            this.name = name;
        }
    }

    /**
     * 缓存状态信息
     * @param code 状态码
     * @param msg 状态信息
     */
    public void saveState(int code, String msg) {
        // loadStates may seed and store the defaults at this point, so the first save on an empty
        // store keeps those entries alongside the new one.
        String stateJson = loadStates();
        List<State> stateList = new ArrayList<>();
        if (!TextUtils.isEmpty(stateJson)) {
            stateList = GsonHelper.getInstance().fromJson(stateJson, new TypeToken<List<State>>() {}.getType());
        }
        // Parsing may leave the list null, so a fresh list is put in its place before the lookup
        // and the add.
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        State state = new State(code, msg);
        // contains and indexOf match on code alone, through State.equals. Saving code 3 with "a"
        // and then with "b" leaves one entry for code 3 whose msg is "b".
        if (stateList.contains(state)) {
            stateList.get(stateList.indexOf(state)).msg = msg;
        } else {
            stateList.add(state);
        }
        // The full list is serialized again and replaces the previous value; entries are never
        // removed.
        stateJson = GsonHelper.getInstance().toJson(stateList);
        writePref(StorageKey.STATE, stateJson);
    }

    /**
     * 查找指定状态码信息
     * @param state 状态
     */
    public Map<PriceTrend, String> getTrendMap(PriceTrend state) {
        // A null trend gives null. Otherwise the result is a one-entry map from the trend to its
        // stored message, or to "" when no entry has that code.
        if (state == null) {
            return null;
        }
        State item = findState(state.getCode());
        Map<PriceTrend, String> states = new HashMap<>();
        if (item == null) {
            states.put(state, "");
        } else {
            states.put(state, item.msg);
        }
        return states;
    }

    /**
     * Returns the stored JSON, first seeding the four default messages when nothing is stored yet.
     */
    private String loadStates() {
        String stateStr = readPref(StorageKey.STATE);
        if (!TextUtils.isEmpty(stateStr)) {
            return stateStr;
        }
        // Without a context the string resources can't be read, so the empty or null value is
        // returned as is and callers treat it as having no data.
        if (CoreApp.getInstance().getContext() == null) {
            return stateStr;
        }
        // 一些初始化默认的信息
        List<State> stateList = new ArrayList<>();
        stateList.add(new State(PriceTrend.UP.getCode(), CoreApp.getInstance().getContext().getResources().getString(R.string.string_price_up)));
        stateList.add(new State(PriceTrend.DOWN.getCode(), CoreApp.getInstance().getContext().getResources().getString(R.string.string_price_down)));
        stateList.add(new State(PriceTrend.LOWEST.getCode(), CoreApp.getInstance().getContext().getResources().getString(R.string.string_price_lowest)));
        stateList.add(new State(PriceTrend.NOCHANGE.getCode(), CoreApp.getInstance().getContext().getResources().getString(R.string.string_price_no_change)));
        String stateJson = new Gson().toJson(stateList);
        writePref(StorageKey.STATE, stateJson);
        // The value is read back rather than returning stateJson, so callers get what the store
        // actually holds.
        stateStr = readPref(StorageKey.STATE);
        return stateStr;
    }

    /**
     * Parses the whole stored array on every call; nothing is cached between calls.
     */
    private State findState(int code) {
        String stateJson = loadStates();
        if (TextUtils.isEmpty(stateJson)) {
            return null;
        }
        List<State> stateList = GsonHelper.getInstance().fromJson(stateJson, new TypeToken<List<State>>() {}.getType());
        if (stateList == null || stateList.isEmpty()) {
            return null;
        }
        // The probe State has an empty message because equals compares only the code.
        if (!stateList.contains(new State(code, ""))) {
            return null;
        }
        return stateList.get(stateList.indexOf(new State(code, "")));
    }

    /**
     * Gives null when there is no context or when the key has never been written.
     */
    private String readPref(StorageKey key) {
        if (CoreApp.getInstance().getContext() == null) {
            return null;
        }
        SharedPreferences preferences = CoreApp.getInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getString(key.name, null);
    }

    private void writePref(StorageKey key, String value) {
        if (CoreApp.getInstance().getContext() == null) {
            return;
        }
        SharedPreferences preferences = CoreApp.getInstance().getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key.name, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * Field names code and msg are the JSON keys of each stored entry.
     */
    @Keep
    private static class State {
        public int code;
        public String msg;

        public State(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * Two States are equal whenever their codes match, whatever their messages. Any other
         * object falls back to identity comparison.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof State) {
                return this.code == ((State) obj).code;
            }
            return super.equals(obj);
        }
    }
}

/*
 * Stores trend labels as a JSON array of (code, label) pairs under one key in SharedPreferences,
 * and looks up the label for a PriceTrend by its numeric value. On the first read with nothing
 * stored, it builds labels for the four trends from string resources and saves them.
 * updatePriceTrendConfig reads the list, merges one entry by code and writes the list back. Every
 * read and write goes through AppManager's shared context; without it, reads return null and
 * writes are dropped.
 */
package com.gallavan.app.enty;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.AppManager;
import com.gallavan.core.util.gson.GsonManager;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceTrendManager {


    /**
     * equals compares only code, so list contains and indexOf find the stored entry for a trend
     * value whatever its msg is.
     */
    private static class State {
        public int code;
        public String msg;
        public State(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof State) {
                return code == ((State) obj).code;
            }
            return super.equals(obj);
        }
    }

    /**
     * The string held in name is the preference key; it is a separate field from the constant's
     * own name().
     */
    private enum Config {
        STATE("com.gallavan.app.detail.model.PriceTrendManager:state");

        private String name;

        Config(String name) {
            this.name = name;
        }
    }

    private static PriceTrendManager manager;
    /**
     * Creates the single instance lazily. The second null check, inside the lock, keeps two
     * threads that both saw null from each making an instance.
     */
    static public PriceTrendManager shared() {
        if (manager == null) {
            synchronized (PriceTrendManager.class) {
                if (manager == null) {
                    manager = new PriceTrendManager();
                }
            }
        }
        return manager;
    }

    private PriceTrend trend;
    private final String SP_NAME = "gwd_price_trend";
    /**
     * Merges one label into the stored list, replacing the msg of the entry with the same code or
     * appending a new entry, then saves the whole list. Example: stored [{1,"A"},{-1,"B"}] and a
     * call with (1,"C") gives [{1,"C"},{-1,"B"}]; a call with (5,"D") appends {5,"D"}.
     */
    public void updatePriceTrendConfig(int code, String msg) {
        String json = getStateJson();
        List<State> states = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            states = GsonManager.getGson().fromJson(json, new TypeToken<List<State>>(){}.getType());
        }
        // Gson returns null for a JSON null literal, so the list falls back to empty.
        if (states == null) {
            states = new ArrayList<>();
        }
        State newState = new State(code, msg);

        if (states.contains(newState)) {
            State state = states.get(states.indexOf(newState));
            // The found object is changed in place, and the list it belongs to is serialised next,
            // so the new msg is what gets saved.
            state.msg = msg;
        } else {
            states.add(newState);
        }
        json = GsonManager.getGson().toJson(states);
        this.saveConfig(Config.STATE, json);
    }


    /**
     * Returns a one-entry map from the trend to its label. The label is an empty string when no
     * stored entry has the trend's code, and the method returns null for a null trend. Each call
     * reads and parses the stored JSON again.
     */
    public Map<PriceTrend, String> getPriceTrendLabel(PriceTrend trend) {
        if (trend == null) {
            return null;
        }
        State state = getStateWithCode(trend.value());
        Map<PriceTrend, String> pMap = new HashMap<>();
        if (state == null) {
            pMap.put(trend, "");
            return pMap;
        }
        pMap.put(trend, state.msg);
        return pMap;
    }


    /**
     * Returns the stored JSON. If nothing is stored and a context exists, it first saves the
     * default labels for UP, DOWN, LOWEST and NOCHANGE. Without a context, it passes on the empty
     * value valueOfConfig gave.
     */
    private String getStateJson() {
        String json = valueOfConfig(Config.STATE);
        if (!TextUtils.isEmpty(json)) {
            return json;
        }
        if (AppManager.shared().sharedContext() != null) {
            List<State> states = new ArrayList<>();
            states.add(new State(PriceTrend.UP.value(), AppManager.shared().sharedContext().getResources().getString(R.string.string_price_up)));
            states.add(new State(PriceTrend.DOWN.value(), AppManager.shared().sharedContext().getResources().getString(R.string.string_price_down)));
            states.add(new State(PriceTrend.LOWEST.value(), AppManager.shared().sharedContext().getResources().getString(R.string.string_price_lowest)));
            states.add(new State(PriceTrend.NOCHANGE.value(), AppManager.shared().sharedContext().getResources().getString(R.string.string_price_no_change)));
            Gson gson = new Gson();
            json = gson.toJson(states);

            this.saveConfig(Config.STATE, json);

            // Reads back the value just committed, so the caller gets exactly what is stored.
            return valueOfConfig(Config.STATE);
        }
        return json;
    }

    /**
     * Parses the whole stored list and returns the entry equal to a probe State. Because equality
     * uses only code, the probe's empty msg plays no part.
     */
    private State getStateWithCode(int code) {
        String json = getStateJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<State> states = GsonManager.getGson().fromJson(json, new TypeToken<List<State>>(){}.getType());
        if (states == null || states.isEmpty()) {
            return null;
        }
        State state = new State(code, "");
        if (!states.contains(state)) {
            return null;
        }
        return states.get(states.indexOf(state));
    }

    private String valueOfConfig(Config config) {
        if (AppManager.shared().sharedContext() == null) {
            return null;
        }
        SharedPreferences sp = AppManager.shared().sharedContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(config.name, null);
    }

    private void saveConfig(Config config, String value) {
        if (AppManager.shared().sharedContext() == null) {
            return;
        }

        SharedPreferences sp = AppManager.shared().sharedContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(config.name, value);
        // commit writes synchronously, so a read that follows sees the new value.
        editor.commit();
    }

}

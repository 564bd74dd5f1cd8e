/*
 * Reads a JSON array of script entries from the JSInject config value and returns them either as
 * bare script strings or as name-and-script pairs. instance hands out one shared object, created
 * lazily under a class lock. Every call parses the current config again, so a change to the config
 * shows on the next call. An empty config or an empty array gives null rather than an empty list.
 */
package com.gallavan.core.bean;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gallavan.core.ConfigManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JSInject {
    private static final String TAG = "JSInject";
    private static JSInject inject;

    /**
     * Gson fills these fields by name, so the JSON keys must be js and name.
     */
    private class JS {
        private String js;
        private String name;
    }

    public static JSInject instance() {
        if (inject == null) {
            synchronized (JSInject.class) {
                if (inject == null) {
                    inject = new JSInject();
                }
            }
        }
        return inject;
    }

    public List<String> getJsArr() {
        String config = ConfigManager.shared().valueOfConfig(ConfigManager.Config.JSInject);
        if (TextUtils.isEmpty(config)) return null;

        Gson gson = new Gson();
        Type type = new TypeToken<List<JS>>() {
        }.getType();
        // Gson throws on malformed JSON, and nothing in this method catches the exception.
        List<JS> jses = gson.fromJson(config, type);
        if (jses == null || jses.isEmpty()) return null;

        List<String> jsStrs = new ArrayList<>();
        for (JS js : jses) {
            // Each entry's name is only logged. The result holds just the script text, in the
            // order the config lists it.
            Log.d(TAG, "postMessage: " + js.name);
            jsStrs.add(js.js);
        }
        return jsStrs;
    }

    public List<Pair<String, String>> getJsArrPairs() {
        String config = ConfigManager.shared().valueOfConfig(ConfigManager.Config.JSInject);
        if (TextUtils.isEmpty(config)) return null;

        Gson gson = new Gson();
        Type type = new TypeToken<List<JS>>() {
        }.getType();
        List<JS> jses = gson.fromJson(config, type);
        if (jses == null || jses.isEmpty()) return null;

        List<Pair<String, String>> pairs = new ArrayList<>();
        for (JS js : jses) {
            pairs.add(Pair.create(js.name, js.js));
        }
        return pairs;
    }
}

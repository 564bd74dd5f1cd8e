/*
 * Keeps a static map of string counters and values, where the one-argument a parses the stored
 * count, treating a missing or empty entry as zero, adds one and writes it back as text next to
 * o.a() under key + "Time".
 */
package com.cmic.sso.sdk.d;

import android.text.TextUtils;

import com.mobile.auth.m.o;

import java.util.HashMap;

public abstract class a {
    private static a_2 a = new a_2<>();

    // Increments the counter stored under the key and records the time under key + "Time".
    public static void a(String key) {
        try {
            String value = (String) a.get(key);
            int _value;
            if (!TextUtils.isEmpty(value)) {
                // A non-numeric stored value makes parseInt throw, and the catch then only prints
                // the trace, leaving both entries as they were.
                _value = Integer.parseInt(value);
            } else {
                _value = 0;
            }
            _value++;
            a.put(key, String.valueOf(_value));
            a.put(key + "Time", o.a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value as given, so later counting on the same key needs it to be numeric text.
     */
    public static void a(String key, String value) {
        a.put(key, value);
    }

    private static class a_2<K, V> extends HashMap<K, V> {
    }
}

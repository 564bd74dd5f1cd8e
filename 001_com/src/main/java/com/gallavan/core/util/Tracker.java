package com.gallavan.core.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an analytics event of a screen through UMengUtil, with optional parameters: those given
 * to event, or those put on the tracker before it is sent.
 */
public class Tracker {
    private final Context context;
    private final Map<String, String> params = new HashMap<>();

    private Tracker(Context context) {
        this.context = context;
    }

    public static Tracker with(Context context) {
        return new Tracker(context);
    }

    public static Tracker getInstance(Context context) {
        return with(context);
    }

    public Tracker put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Tracker param(String key, String value) {
        return put(key, value);
    }

    public void event(String eventId) {
        event(eventId, params);
    }

    public void event(String eventId, Map<String, String> params) {
        if (context == null) return;
        UMengUtil util = UMengUtil.getInstance(context);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                util.param(entry.getKey(), entry.getValue());
            }
        }
        util.commit(eventId);
    }

    public void track(String eventId) {
        event(eventId);
    }

    public void trackEvent(String eventId) {
        event(eventId);
    }

    public void commit(String eventId) {
        event(eventId);
    }

    public void send(String eventId) {
        event(eventId);
    }

    public void logEvent(String eventId) {
        event(eventId);
    }

    public void onEvent(String eventId) {
        event(eventId);
    }
}

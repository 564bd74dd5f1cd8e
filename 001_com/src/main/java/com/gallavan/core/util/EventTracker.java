/*
 * Forwards analytics events to UMengUtil, fetched per call from the stored application context;
 * parameterised events hand each map entry to it before committing.
 */
package com.gallavan.core.util;

import android.content.Context;

import java.util.Map;

/**
 * Event tracking of the older screens, handed to UMengUtil.
 */
public class EventTracker {
    private final Context context;

    private EventTracker(Context context) {
        // Keeping the application context lets the tracker outlive the screen that created it.
        this.context = context.getApplicationContext();
    }

    public static EventTracker getInstance(Context context) {
        return new EventTracker(context);
    }

    public void onEvent(String eventId) {
        UMengUtil.getInstance(context).commit(eventId);
    }

    public void onEvent(String eventId, Map<String, String> params) {
        UMengUtil util = UMengUtil.getInstance(context);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            util.param(entry.getKey(), entry.getValue());
        }
        util.commit(eventId);
    }
}

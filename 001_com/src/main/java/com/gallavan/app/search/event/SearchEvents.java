package com.gallavan.app.search.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the older search screens, posted on the EventBus: a key naming what happened and
 * its data by name.
 */
public class SearchEvents {

    public static class Event {
        public String key;
        public Map<String, Object> data;

        public Event(String key) {
            this.key = key;
            this.data = new HashMap<>();
        }
    }
}

/*
 * A string-keyed map of loose values that refuses null keys and null values and serializes itself
 * as JSON through the shared GsonManager instance, with putValue offering a chainable put.
 */
package com.gallavan.core.router.param;

import com.gallavan.core.util.gson.GsonManager;

import java.util.HashMap;

public class GWDParam extends HashMap<String, Object> {

    public GWDParam putValue(String key, Object value) {
        put(key, value);
        return this;
    }

    @Override
    public Object put(String key, Object value) {
        // A null key or value is dropped without storing and the given value is returned, so
        // put("a", null) leaves any earlier "a" entry in place instead of removing it.
        if (value == null || key == null) return value;
        return super.put(key, value);
    }

    @Override
    public String toString() {
        return GsonManager.getGson().toJson(this);
    }

}

package com.gallavan.core.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a screen's router param from the code that opens it to the screen: the opener puts the
 * param under the screen's key before starting it, and the screen gets it back by that key. The
 * latest param put under a key is the one given.
 */
public class RouterParamFactory {
    private static final RouterParamFactory INSTANCE = new RouterParamFactory();

    private final Map<String, Object> params = new HashMap<>();

    public static RouterParamFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object param) {
        params.put(key, param);
    }

    /**
     * Null for a null key or a key nothing was put under.
     */
    public synchronized Object get(String key) {
        return key == null ? null : params.get(key);
    }
}

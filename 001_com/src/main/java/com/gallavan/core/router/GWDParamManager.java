/*
 * Process-wide key-value store for route parameters: one side puts a value under a key and the
 * other reads it back with get, cast to the type it expects.
 */
package com.gallavan.core.router;

import com.gallavan.core.router.param.GWDParam;

/**
 * 路由参数的全局存取
 */
public class GWDParamManager {

    private static volatile GWDParamManager manager;

    private GWDParam param = new GWDParam();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static GWDParamManager shared() {
        if (manager == null) {
            synchronized (GWDParamManager.class){
                if (manager == null) {
                    manager = new GWDParamManager();
                }
            }
        }
        return manager;
    }

    public void put(String key, Object value) {
        param.put(key, value);
    }

    public <T> T get(String key) {
        if (key == null) return null;
        // Unchecked cast: a wrong T fails at the caller's assignment.
        return (T) param.get(key);
    }

    public void clear(String key) {
        param.remove(key);
    }

    public void clearAll() {
        param.clear();
    }


}

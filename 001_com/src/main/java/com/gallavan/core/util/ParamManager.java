package com.gallavan.core.util;

import com.gallavan.core.router.GWDParamManager;

/**
 * The router's service for handing objects between screens by key, kept in GWDParamManager.
 */
public class ParamManager implements IParamManager {

    @Override
    public void init() {
    }

    @Override
    public void putObj(String key, Object obj) {
        GWDParamManager.shared().put(key, obj);
    }

    /** The object under key, or null when there is none or it is not of the class asked for. */
    @Override
    public <T> T getObj(String key, Class<T> classType) {
        Object value = GWDParamManager.shared().get(key);
        return classType.isInstance(value) ? classType.cast(value) : null;
    }

    @Override
    public void clear() {
        GWDParamManager.shared().clearAll();
    }
}

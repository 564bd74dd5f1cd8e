/*
 * Service contract that stores objects by key and reads them back typed.
 */
package com.gallavan.core.util;

import com.dalrarix.router.interfaces.IService;

public interface IParamManager extends IService {
    void putObj(String key, Object obj);
    <T> T getObj(String key, Class<T> classType);
    void clear();
}

/*
 * Callback for one request: the parsed body with response headers, or the failure.
 */
package com.gallavan.core.net;

import java.util.Map;

public interface NetWorkListener<T> {
    void onSuccess(T body, Map<String, String> headers);
    void onFailer(Exception e);
}

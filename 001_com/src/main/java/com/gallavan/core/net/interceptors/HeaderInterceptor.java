/*
 * An OkHttp interceptor that copies a map of headers onto each outgoing request, then passes it on
 * down the chain. The map given to the constructor is kept as it is, so later changes to it reach
 * later requests.
 */
package com.gallavan.core.net.interceptors;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's own headers to every request; a null or empty value is left out.
 */
public class HeaderInterceptor implements Interceptor {

    private final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // builder.header replaces any header already set under the same name instead of
                // adding a second one.
                if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}

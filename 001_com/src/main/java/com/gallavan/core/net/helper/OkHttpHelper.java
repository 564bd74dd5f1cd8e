/*
 * Contract for making the base OkHttp client builder and GET request builders.
 */
package com.gallavan.core.net.helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public interface OkHttpHelper {
    OkHttpClient.Builder initOkHttpBuilder();

    Request.Builder getRequestBuilder(String url);
}

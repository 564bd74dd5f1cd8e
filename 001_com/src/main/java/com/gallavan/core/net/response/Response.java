/*
 * Generic envelope that adds code, msg and a typed data payload to GWDResponse.
 */
package com.gallavan.core.net.response;

import androidx.annotation.Keep;

@Keep
public class Response<T> extends GWDResponse {
    public static final int SUCCESS = 1;

    public Integer code;
    public String msg;
    public T data;
}

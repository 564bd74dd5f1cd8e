/*
 * Asks the URL transfer endpoint for a converted link for a product and passes the parsed response
 * to a callback. transformUrl puts only the non-empty arguments into the query map and builds the
 * call with the caller's retry count. On a parsed body it calls onResult(data, null), while the
 * consumer passes a NetResponse as onResult(null, response).
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.u;

import java.util.HashMap;
import java.util.Map;

public class ProductUrlTransformProvider {
    @Keep
    public static class NetworkResult extends GWDResponse {
        public String _pid;
        public String link;
    }

    private interface UrlTransformApi {
        @f(a = "app/UrlTransfer")
        f_2<NetworkResult> fetchUrlTransform(@u Map<String, String> stringStringMap);
    }

    /**
     * The method has an empty default body, so an implementation that does not override it
     * receives nothing.
     */
    public interface UrlTransformCallback {
        default void onResult(NetworkResult result, NetResponse response) {
        }
    }

    public void transformUrl(String dpid, String surl, String p, String url, int retry, final Map<String, String> unionMaps, final UrlTransformCallback callback) {
        Map<String, String> params = new HashMap<>(4);
        if (!TextUtils.isEmpty(dpid)) {
            params.put("dp_id", dpid);
        }
        if (!TextUtils.isEmpty(surl)) {
            params.put("surl", surl);
        }
        if (!TextUtils.isEmpty(p)) {
            params.put("p", p);
        }
        if (!TextUtils.isEmpty(url)) {
            params.put("url", url);
        }
        // retry goes to withRetry. Unlike the other requests in this package, no cache option is
        // set.
        f_2<NetworkResult> call = new RequestBuilder.Builder()
                .withRetry(retry)
                .build()
                .create(UrlTransformApi.class)
                .fetchUrlTransform(params);
        ResponseConsumer consumer = new ResponseConsumer() {
            @Override
            public void accept(NetResponse response) {
                if (callback != null) {
                    callback.onResult(null, response);
                }
            }
        };
        ResponseHandler resourceHandler = new ResponseHandler() {
            @Override
            public void response(Object object) throws Exception {
                handle((NetworkResult) object);
            }

            // A null body is thrown as a PARSE_ERROR NetResponse. link and _pid are not checked,
            // so a response without a link still reaches onResult as a result.
            public void handle(NetworkResult data) throws Exception {
                if (data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(data, null);
                }
            }
        };
        // The tag embeds dpid with String.format, so a null dpid appears in the tag as the text
        // null.
        ApiClient.getInstance()
                .tag(String.format("transformCurrentProduct by %s", dpid))
                .request(call, resourceHandler, consumer);
    }
}

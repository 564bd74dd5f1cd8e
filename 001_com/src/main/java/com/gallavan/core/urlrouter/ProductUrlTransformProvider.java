/*
 * Requests a product link conversion from a server and reports the outcome through a
 * TransformCallback. Both public methods build a query map, create a request through
 * HttpRequest.RequestBuilder and UrlService, then hand it to NetworkManager with a handler for
 * results and a consumer for ApiResponse errors. transformProduct targets app/UrlTransfer with
 * whichever identifiers are non-empty. resolveProductLink targets app/RebateRedirect and also
 * rejects results that carry neither link nor deeplink. The callback may be null, in which case
 * the outcome is dropped.
 */
package com.gallavan.core.urlrouter;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.g_2;

import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.u;

import java.util.HashMap;
import java.util.Map;

class ProductUrlTransformProvider {

    public interface TransformCallback {
        /**
         * This is a no-op default, so implementers may omit it. These methods pass either a result
         * with a null error, or a null result with an error.
         */
        default void onTransformed(NetworkResult result, ApiResponse error) {}
    }

    public void transformProduct(String dpId,
                                 String surl,
                                 String p,
                                 String url,
                                 int siteId,
                                 Map<String, String> extraParams,
                                 TransformCallback callback) {
        // Only non-empty arguments become parameters. extraParams go in last, so an entry such as
        // "p" there replaces the p argument.
        final Map<String, String> params = new HashMap<>(4);

        if (!TextUtils.isEmpty(dpId)) {
            params.put("dp_id", dpId);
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
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }

        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
        // siteId is set unconditionally here, unlike in resolveProductLink.
        builder.setSiteId(siteId);
        g_2<ProductUrlTransformProvider.
                NetworkResult> request = builder.build().create(UrlService.class).transformUrl(params);

        ResponseConsumer consumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (callback != null) {
                    callback.onTransformed(null, error);
                }
            }
        };
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object object) throws Exception {
                handleResult((NetworkResult) object);
            }

            public void handleResult(NetworkResult result) throws Exception {
                // A null body is thrown as a PARSE_ERROR ApiResponse rather than reported as
                // success.
                if (result == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onTransformed(result, null);
                }
            }
        };
        // The tag includes dpId, for example "transformCurrentProduct by 42".
        NetworkManager.getInstance().setTag(String.format("transformCurrentProduct by %s", dpId)).request(request, handler, consumer);
    }

    public void resolveProductLink(String dpId, String p, Integer siteId, TransformCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        // dp_id is put even when null. p is skipped only when null, so an empty p is still sent.
        params.put("dp_id", dpId);
        if (p != null) {
            params.put("p", p);
        }

        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
        // A null, zero or negative siteId leaves the builder's own setting.
        if (siteId != null && siteId > 0) {
            builder.setSiteId(siteId);
        }
        g_2<ProductUrlTransformProvider.NetworkResult>
                request = builder.build().create(UrlService.class).rebateRedirect(params);

        ResponseConsumer consumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (callback != null) {
                    callback.onTransformed(null, error);
                }
            }
        };
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void response(Object object) throws Exception {
                handleResult((NetworkResult) object);
            }

            public void handleResult(NetworkResult result) throws Exception {
                if (result == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.UNCONNECTION, "");
                }
                // Success needs at least one of link or deeplink. A result with neither is thrown
                // as UNCONNECTION, the same status as a null body.
                if (TextUtils.isEmpty(result.link) && TextUtils.isEmpty(result.deeplink)) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.UNCONNECTION, "");
                }
                if (callback != null) {
                    callback.onTransformed(result, null);
                }
            }
        };
        NetworkManager.getInstance().setTag(ProductUrlTransformProvider.class.getCanonicalName()).request(request, handler, consumer);
    }

    /**
     * Carries the GWDResponse error fields besides the converted link, deeplink and _pid.
     */
    @Keep
    public static class NetworkResult extends GWDResponse {
        public String link;
        public String deeplink;
        public String _pid;
    }

    private interface UrlService {
        @f(a = "app/UrlTransfer")
        g_2<NetworkResult> transformUrl(@u Map<String, String> params);

        @f(a = "app/RebateRedirect")
        g_2<NetworkResult> rebateRedirect(@u Map<String, String> params);
    }
}

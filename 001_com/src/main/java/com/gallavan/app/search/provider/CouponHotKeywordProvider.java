/*
 * Requests a list of hot keyword strings from a labels endpoint and reports the outcome through a
 * ResultCallback. fetchHotKeywords builds the request with HttpRequest and gives it to
 * NetworkManager, tagged with this class, together with a success handler and a failure consumer.
 * A non-null result reaches the callback with a null error; the failure consumer passes a null
 * result with its ApiResponse.
 */
package com.gallavan.app.search.provider;

import android.support.annotation.Keep;

import b.a.g_2;

import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;

import java.util.List;

public class CouponHotKeywordProvider {
    public void fetchHotKeywords(final ResultCallback callback) {
        g_2<NetworkResult> result = new HttpRequest.RequestBuilder().build().create(LabelApi.class).fetchLabels();
        ResponseConsumer failConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse apiResponse) {
                // A null callback is allowed, and the outcome is then dropped.
                if (callback != null) {
                    callback.onResult(null, apiResponse);
                }
            }
        };
        ResponseHandler successConsumer = new ResponseHandler() {
            @Override
            public void response(Object o) throws Exception {
                // Delegates to the typed handler.
                handleResult((NetworkResult) o);
            }

            public void handleResult(NetworkResult networkResult) throws Exception {
                // A null body is not reported as success; it is thrown as a PARSE_ERROR
                // ApiResponse instead.
                if (networkResult == null) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                if (callback != null) {
                    callback.onResult(networkResult, null);
                }
            }
        };
        NetworkManager.getInstance().with(CouponHotKeywordProvider.class).request(result, successConsumer, failConsumer);
    }

    @Keep
    public static class NetworkResult extends GWDResponse {
        /**
         * The keyword strings.
         */
        public List<String> list;
    }

    private interface LabelApi {
        @f(a = "app/chaquanbao_label")
        g_2<NetworkResult> fetchLabels();
    }

    /**
     * Each call from this class passes null for the side that did not happen.
     */
    public interface ResultCallback {
        void onResult(NetworkResult result, ApiResponse error);
    }
}

/*
 * Sends follow requests for a product: addFollow creates a follow from product details, and
 * modifyFollow changes the threshold and site of an existing one. Each method packs its arguments
 * into a string map. A built RequestBuilder creates a FollowApi implementation, whose method turns
 * the map into a call object, and that call goes to the shared ApiClient together with a response
 * handler and an error consumer. The handler validates the response and throws a NetResponse or
 * NotLoginException when it is unusable. The class has no fields, so no state is kept between
 * calls.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import b.a.f_2;

import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.NotLoginException;
import com.gallavan.core.net.response.Response;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.d_2;
import d.c.e;
import d.c.k;
import d.c.o;

import java.util.HashMap;

public class ProductFollowProvider {

    /**
     * Receives either a result or an error, and errors always arrive with null data. modifyFollow
     * reports success with both arguments null, so callers can tell success from failure only by
     * the error argument.
     */
    public interface FollowPriceCallback<T> {
        void onResult(T data, @Nullable NetResponse error);
    }

    /**
     * The map carries collection_id, notifier_threshold and notifier_site. String.valueOf on the
     * boxed threshold sends a null threshold as the text null instead of leaving the key out,
     * unlike addFollow.
     */
    public void modifyFollow(String collection_id, String target_price, Double threshold, int site, final FollowPriceCallback callback) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("collection_id", collection_id);
        params.put("notifier_threshold", String.valueOf(threshold));
        params.put("notifier_site", String.valueOf(site));

        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        f_2<Response> networkCall = builder
                .build()
                .create(FollowApi.class)
                .modifyFollow(params);

        ResponseConsumer errConsumer = new ResponseConsumer() {
            @Override
            public void accept(@NonNull NetResponse error) {
                // With a null callback, errors are dropped silently.
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseHandler handler = new ResponseHandler<Response>() {
            @Override
            public void response(Response response) throws Exception {
                // A null response, a null code and any code other than 1 all become PARSE_ERROR
                // with an empty message. The code is null-checked before it is compared with 1, so
                // unboxing cannot fail.
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.code != 1) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (callback != null) {
                    callback.onResult(null, null);
                }
            }
        };

        ApiClient.getInstance().request(networkCall, handler, errConsumer);
    }

    /**
     * A null price or threshold leaves its key out, but a null promoPrice is sent as 0.0. For
     * example, price 19.9, promoPrice null and threshold null send price=19.9 and promo_price=0.0,
     * with no notifier_threshold.
     */
    public void addFollow(String dp_id, String title, String url, String image, Double price, Double promoPrice, Double threshold, int site, final FollowPriceCallback<FollowPriceResponse> callback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("dp_id", dp_id);
        params.put("title", title);
        params.put("url", url);
        params.put("img", image);
        if (price != null) {
            params.put("price", String.valueOf(price));
        }
        params.put("promo_price", String.valueOf(promoPrice == null ? 0.0D : promoPrice));
        if (threshold != null) {
            params.put("notifier_threshold", String.valueOf(threshold));
        }
        params.put("notifier_site", String.valueOf(site));

        RequestBuilder.Builder builder = new RequestBuilder.Builder();
        f_2<Response<FollowPriceResponse>> networkCall = builder
                .build()
                .create(FollowApi.class)
                .addFollow(params);

        ResponseConsumer errConsumer = new ResponseConsumer() {
            @Override
            public void accept(@NonNull NetResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };

        ResponseHandler handler = new ResponseHandler<Response<FollowPriceResponse>>() {
            @Override
            public void response(Response<FollowPriceResponse> response) throws Exception {
                if (response == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                // Checked before the code, so a logged-out user raises NotLoginException instead
                // of a generic PARSE_ERROR.
                if (response.isNotLogin()) {
                    throw new NotLoginException();
                }

                if (response.code == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                if (response.code != 1) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }
                // Success requires code 1 and non-null data, so the success path of the callback
                // always receives a non-null FollowPriceResponse.
                if (response.data == null) {
                    throw new NetResponse(NetResponse.ErrorCode.PARSE_ERROR, "");
                }

                if (callback != null) {
                    callback.onResult(response.data, null);
                }
            }
        };

        ApiClient.getInstance().request(networkCall, handler, errConsumer);
    }

    @Keep
    public static class FollowPriceResponse {
        public String id;
        public NotifierResponse notifier;
    }

    @Keep
    private class NotifierResponse {
        public Double threshold;
        public int site;
        public Integer type;
    }

    @Keep
    public static class NetworkResult extends GWDResponse {
        public Integer code;
        public String msg;
    }

    private interface FollowApi {

        @e
        @k(a = "base_url:user")
        @o(a = "UserCollection/Modify")
        f_2<Response> modifyFollow(@d_2 HashMap<String, String> params);

        @e
        @k(a = "base_url:user")
        @o(a = "UserCollection/Add")
        f_2<Response<FollowPriceResponse>> addFollow(@d_2 HashMap<String, String> params);
    }
}

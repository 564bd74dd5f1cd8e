/*
 * Fetches coupon and rebate data for a product. The product id, position, optional URL and any
 * extra query parameters are merged into one map and sent through CouponApi, with caching turned
 * on in the request builder. fetchCoupon is the public entry point and always passes no timeout to
 * requestCoupon. The parsed NetworkResult goes to CouponCallback.onResult with a null error. A
 * missing product id or a request failure goes to the same method with a null result.
 * NetworkResult and CouponData then convert the reply into Rebate and Coupon models.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.f_2;

import com.gallavan.app.detail.model.Coupon;
import com.gallavan.app.detail.model.Rebate;
import com.gallavan.core.base.BaseProvider;
import com.gallavan.core.net.ApiClient;
import com.gallavan.core.net.RequestBuilder;
import com.gallavan.core.net.response.GWDResponse;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.k;
import d.c.u;

import java.util.HashMap;
import java.util.Map;

public class ProductCouponProvider extends BaseProvider {

    public void fetchCoupon(String dpId,
                            String platformId,
                            String url,
                            Map<String, String> params,
                            CouponCallback callback) {
        requestCoupon(dpId, platformId, url, null, params, callback);
    }

    private void requestCoupon(String dpId,
                               String platformId,
                               String url, Integer timeout,
                               Map<String, String> params,
                               CouponCallback callback) {
        // A null or empty id fails fast with an UNCONNECTION error and a fixed message, and no
        // request is built.
        if (TextUtils.isEmpty(dpId)) {
            if (callback != null) {
                NetResponse error = new NetResponse(NetResponse.ErrorCode.UNCONNECTION, "商品Id不能为空");
                callback.onResult(null, error);
            }
            return;
        }

        Map<String, String> requestParams = new HashMap<>(3);
        requestParams.put("dp_id", dpId);
        // position is put even when platformId is null.
        requestParams.put("position", platformId);
        if (url != null) {
            requestParams.put("url", url);
        }
        // The extra entries go in last, so a key they share overrides the value above; an extra
        // "position" replaces platformId.
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }

        RequestBuilder.Builder builder = (new RequestBuilder.Builder()).setCache(true);
        // The timeout is applied only when one is given, and calls through fetchCoupon never give
        // one.
        if (timeout != null) {
            builder.setTimeout(timeout);
        }
        f_2<NetworkResult> o = builder
                .build()
                .create(CouponApi.class)
                .getCoupon(requestParams);
        ResponseConsumer err = new ResponseConsumer() {
            @Override
            public void accept(NetResponse error) {
                if (callback != null) {
                    callback.onResult(null, error);
                }
            }
        };
        // Unlike the other handlers here, this one is built with requestOwner, the call and the
        // error consumer.
        ResponseHandler handler = new ResponseHandler(requestOwner, o, err) {

            @Override
            public void response(Object obj) throws Exception {
                handle((NetworkResult) obj);
            }

            public void handle(NetworkResult response) throws Exception {
                // A null reply becomes PARSE_ERROR, with this class's fully qualified name as the
                // message.
                if (response == null) {
                    throw new NetResponse(
                            NetResponse.ErrorCode.PARSE_ERROR,
                            "com.gallavan.app.detail.provider.ProductCouponProvider");
                }

                if (callback != null) {
                    callback.onResult(response, null);
                }
            }
        };
        ApiClient.getInstance().execute(o, handler, err);
    }

    private interface CouponApi {
        @f(a = "app/v2/Coupon")
        @k(a = "base_url:app")
        f_2<NetworkResult> getCoupon(@u Map<String, String> params);
    }

    @Keep
    @SuppressWarnings("unused")
    public static class NetworkResult extends GWDResponse {
        public CouponData coupon;
        public RebateResult rebate;

        /**
         * A reply that carries a coupon gives no rebate; otherwise the rebate part is converted,
         * or null is returned when that part is absent.
         */
        public Rebate toRebate() {
            if (coupon != null) {
                return null;
            }
            if (rebate == null) {
                return null;
            }
            return rebate.toRebate();
        }
    }

    @Keep
    @SuppressWarnings("unused")
    public static class CouponData {
        public Double coupon;
        public Double price;
        public String click_url;

        /**
         * Copies only the coupon amount and the click URL into the Coupon.
         */
        public Coupon toCoupon() {
            Coupon coupon = new Coupon();
            coupon.couponValue = this.coupon;
            coupon.clickUrl = this.click_url;
            return coupon;
        }
    }

    @Keep
    @SuppressWarnings("unused")
    private class RebateResult {
        public Double value;
        public Boolean valid;
        public Boolean is_rebate;
        public String _pid;

        /**
         * Only value is carried into the Rebate.
         */
        public Rebate toRebate() {
            Rebate rebate = new Rebate();
            rebate.value = this.value;
            return rebate;
        }
    }

    public interface CouponCallback {
        /**
         * The empty default lets a caller implement the interface without overriding onResult.
         */
        default void onResult(NetworkResult response, NetResponse error) {}
    }
}

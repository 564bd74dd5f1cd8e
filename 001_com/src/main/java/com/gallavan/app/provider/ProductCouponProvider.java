package com.gallavan.app.provider;

import androidx.annotation.Keep;

import com.gallavan.app.enty.Coupon;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * Asks the server for the coupon of a product (or a shop link) on one platform: its value and the
 * converted link to take it.
 */
public class ProductCouponProvider {

    public interface GetCallback {
        void onGetCouponDone(NetworkResult result, Exception exception);
    }

    private interface Api {
        @Headers("base_url:app")
        @GET("app/v2/Coupon")
        Observable<NetworkResult> getCoupon(@QueryMap Map<String, String> params);
    }

    /**
     * dpId is the product (or site), position the platform; the converted link is asked for when
     * transform is "1". The caller's extras are sent too.
     */
    public void getCoupon(String dpId, String position, String url, String transform, Map<String, String> extras, GetCallback callback) {
        Map<String, String> params = new HashMap<>();
        if (dpId != null) params.put("dp_id", dpId);
        if (position != null) params.put("position", position);
        if (url != null) params.put("url", url);
        if (transform != null) params.put("transform", transform);
        if (extras != null) params.putAll(extras);
        Observable<NetworkResult> observable = new NetWorkManager.Build().builder().create(Api.class).getCoupon(params);
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<NetworkResult>() {
            @Override
            public void response(NetworkResult result) throws Exception {
                if (result == null || result.coupon == null) {
                    throw new DataException();
                }
                if (callback != null) callback.onGetCouponDone(result, null);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) callback.onGetCouponDone(null, e);
            }
        });
    }

    @Keep
    public static class NetworkResult extends GWDTResponse<Object> {
        public CouponResult coupon;

        /** The coupon to take, null when the server sent none. */
        public Coupon toCoupon() {
            if (coupon == null) {
                return null;
            }
            Coupon c = new Coupon();
            c.url = coupon.click_url;
            c.price = coupon.coupon;
            c.pid = coupon._pid;
            return c;
        }
    }

    @Keep
    public static class CouponResult {
        public Double coupon;
        public String click_url;
        public String _pid;
    }
}

package com.gallavan.app.provider;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;


public class ProductUrlTransformProvider {
    /**
     * Asks app/UrlTransfer for a converted link. Each argument is sent only when non-empty, with
     * specId as surl and sign as p.
     */
    public void transformUrl(String dpId, String specId, String sign, String href, final int timeout,
                             final Map<String, String> params, final TransformCallback callback) {
        Map<String, String> queries = new HashMap<>(4);
        if (!TextUtils.isEmpty(dpId)) {
            queries.put("dp_id", dpId);
        }
        if (!TextUtils.isEmpty(specId)) {
            queries.put("surl", specId);
        }
        if (!TextUtils.isEmpty(sign)) {
            queries.put("p", sign);
        }
        if (!TextUtils.isEmpty(href)) {
            queries.put("url", href);
        }
        // timeout is passed on as given, with no check that it is positive.
        Observable<NetworkResult> observable = new NetWorkManager.Build().setTimeOut(timeout)
                .builder()
                .create(UrlTransformApi.class)
                .getTransformedUrl(queries);

        // A null dpId formats as "null", so all calls without a dpId share one cancel tag.
        String cancelTag = String.format("transformCurrentProduct by %s", dpId);
        NetWorkClient.getInstance().tag(cancelTag)
                .call(observable, new GWDConsumerResponse<NetworkResult>() {
                    @Override
                    public void response(NetworkResult t) throws Exception {
                        // A null body becomes a parse error, so the callback always gets either a
                        // result or an error, with the other null.
                        if (t == null) {
                            throw new ApiException(ApiException.State.PARSE_ERROR, "");
                        }

                        if (callback != null) {
                            callback.onTransformed(t, null);
                        }
                    }
                }, new ConsumerError() {
                    @Override
                    public void accept(ApiException throwable) {
                        if (callback != null) {
                            callback.onTransformed(null, throwable);
                        }
                    }
                });
    }

    private interface UrlTransformApi {
        @GET("app/UrlTransfer")
        Observable<NetworkResult> getTransformedUrl(@QueryMap Map<String, String> queries);
    }

    @Keep
    public static class NetworkResult extends GWDTResponse {
        public String link;
        public String _pid;
    }

    public interface TransformCallback {
        void onTransformed(NetworkResult result, ApiException throwable);
    }
}

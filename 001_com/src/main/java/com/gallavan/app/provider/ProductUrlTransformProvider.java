package com.gallavan.app.provider;

import a8.l_2;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.gallavan.core.net.response.ErrorConsumer;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ResponseConsumer;

import java.util.HashMap;
import java.util.Map;

import lb.f_2;
import lb.u_2;

import o5.ApiException;

import r5.ApiClient;
import r5.RequestManager;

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
        l_2<NetworkResult> observable = new ApiClient.Builder().setTimeout(timeout)
                .build()
                .create(UrlTransformApi.class)
                .getTransformedUrl(queries);

        // A null dpId formats as "null", so all calls without a dpId share one cancel tag.
        String cancelTag = String.format("transformCurrentProduct by %s", dpId);
        RequestManager.getInstance().withTag(cancelTag)
                .subscribe(observable, new ResponseConsumer<NetworkResult>() {
                    @Override
                    public void onSuccess(NetworkResult t) throws Exception {
                        // A null body becomes a parse error, so the callback always gets either a
                        // result or an error, with the other null.
                        if (t == null) {
                            throw new ApiException(ApiException.Type.PARSE_ERROR, "");
                        }

                        if (callback != null) {
                            callback.onTransformed(t, null);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(ApiException throwable) {
                        if (callback != null) {
                            callback.onTransformed(null, throwable);
                        }
                    }
                });
    }

    private interface UrlTransformApi {
        @f_2("app/UrlTransfer")
        l_2<NetworkResult> getTransformedUrl(@u_2() Map<String, String> queries);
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

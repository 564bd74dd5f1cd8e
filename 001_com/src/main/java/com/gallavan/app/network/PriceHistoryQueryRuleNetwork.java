/*
 * Fetches the price-history query rules. request adds version 3 to the parameters and hands
 * NetworkManager a call built from Service, and the body text is passed on unparsed as
 * Result.rules. The registered Callback receives either that result or the error, along with the
 * map given to setUserInfo.
 */
package com.gallavan.app.network;

import android.text.TextUtils;

import b.a.g_2;

import com.gallavan.core.net.HttpRequest;
import com.gallavan.core.net.NetworkManager;
import com.gallavan.core.net.response.ApiResponse;
import com.gallavan.core.net.response.ResponseConsumer;
import com.gallavan.core.net.response.ResponseHandler;

import d.c.f;
import d.c.u;

import java.util.HashMap;
import java.util.Map;

public class PriceHistoryQueryRuleNetwork extends BaseNetwork {

    public static class Result extends BaseNetwork.Result {
        /**
         * Holds the whole response body text, with no parsing.
         */
        public String rules;
    }

    public interface Callback {
        default void onPriceHistoryQueryGetDone(Result result, ApiResponse error,Map<String, Object> userInfo) {}
    }

    private Callback callback;
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void request(Map<String, String> param) {
        if (param == null) {
            param = new HashMap<>();
        }
        // The version key is written into the caller's own map, replacing any version it already
        // held; a null map is first replaced by a new one.
        param.put("version", "3");
        g_2<String> g_2Response = new HttpRequest.RequestBuilder().build().create(Service.class).load(param);
        ResponseConsumer errorConsumer = new ResponseConsumer() {
            @Override
            public void accept(ApiResponse error) {
                if (callback != null) {
                    callback.onPriceHistoryQueryGetDone(null,error,mUserInfo);
                }
            }
        };

        ResponseHandler responseHandler = new ResponseHandler<String>() {
            @Override
            public void response(String response) throws Exception {
                // An empty or null body is reported as PARSE_ERROR rather than handed on as empty
                // rules.
                if (TextUtils.isEmpty(response)) {
                    throw new ApiResponse(ApiResponse.ResponseStatus.PARSE_ERROR, "");
                }
                Result result = new Result();
                result.rules = response;
                if (callback != null) {
                    callback.onPriceHistoryQueryGetDone(result,null,mUserInfo);
                }
            }
        };

        NetworkManager.getInstance().request(g_2Response, responseHandler,errorConsumer);
    }

    private interface Service {
        @f(a = "/app/config_regx")
        g_2<String> load(@u Map<String, String> param);
    }
}

/*
 * Builds, but does not start, a signed GET to UserUnion/AuthorizeCallback whose query holds utype,
 * tag, an optional code and any extra parameters.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDTResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public class VerificationProvider {


    public Observable<GWDTResponse> verificationT(int utype, String tag, String code, Map<String,String> param) {
        Map<String, String> map = new HashMap<>();
        map.put("utype", String.valueOf(utype));
        map.put("tag", tag);
        if (code != null) {
            map.put("code", code);
        }
        // Extra parameters are added last, so they replace utype, tag or code when a key clashes;
        // for example, param {"tag":"x"} sends tag x.
        if (param != null && !param.isEmpty()) {
            map.putAll(param);
        }

        return new NetWorkManager.Build().needSign(true).builder().create(Api.class).verificationT(map);
    }

    private interface Api {
        @GET("UserUnion/AuthorizeCallback")
        @Headers("base_url:user")
        Observable<GWDTResponse> verificationT(@QueryMap Map<String, String> map);
    }
}

/*
 * Fetches an Authorize object for a given utype and tag from the UserUnion/AuthorizeApp endpoint
 * and reports it through a CallBack. The request is built through NetWorkManager without signing
 * and is run by NetWorkClient, which hands the reply to the response consumer or the failure to
 * the NetWorkError.
 */
package com.gallavan.app.user.login.provider;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class AuthorizeProvider {
    private interface Api {
        @Headers("base_url:user")
        @GET("UserUnion/AuthorizeApp")
        Observable<GWDTResponse<Authorize>> loadAuthorizeApp(@Query("utype") String app, @Query("tag") String tag, @QueryMap Map<String,String> params);
    }
    /**
     * Receives either the authorize data with a null exception or null data with the exception; a
     * null CallBack is allowed and is simply not called.
     */
    public interface CallBack {
        void onAuthorizeGetDone(Authorize authorize, Exception e);
    }

    public void authorize(String app, String tag,Map<String,String> params, final CallBack callBack) {
        // Retrofit rejects a null @QueryMap, so a missing map becomes an empty one and only utype
        // and tag are sent.
        if (params == null) {
            params = new HashMap<>();
        }
        final Map<String,String> finalParams = params;
        Observable<GWDTResponse<Authorize>> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .loadAuthorizeApp(app, tag, finalParams);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onAuthorizeGetDone(null, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Authorize>>() {
            @Override
            public void response(GWDTResponse<Authorize> authorizeGWDTResponse) throws Exception {
                if (callBack != null) {
                    // Only data is forwarded; the reply's code and msg are not checked here.
                    callBack.onAuthorizeGetDone(authorizeGWDTResponse.data, null);
                }
            }
        }.hasConfig(), error);
    }
}

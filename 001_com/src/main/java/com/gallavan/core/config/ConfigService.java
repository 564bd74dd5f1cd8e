/*
 * Resolves a code through the app/interParse endpoint and passes the result to an
 * InterParseCallback. The original code is echoed on both success and failure so callers can match
 * replies to requests.
 */
package com.gallavan.core.config;

import android.text.TextUtils;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ConfigService {
    private static final String TAG = "ConfigService";
    /**
     * No base_url header is sent, and the body is converted straight to InterParseResponse instead
     * of a String.
     */
    private interface  Api {
        @GET("app/interParse")
        Observable<InterParseResponse> interParse(@Query("code") String code);
    }
    /**
     * Response body: link must be non-empty for a success, and ch is passed through unchecked.
     */
    public static class InterParseResponse    {
        public String ch;
        public String link;
    }
    public interface InterParseCallback {
        void onInterParseGetDone(String code,InterParseResponse response, Exception error);
    }
    public  void interParse(final String code,final InterParseCallback callback) {
        Observable<InterParseResponse> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .interParse(code);
       NetWorkClient.getInstance().call(
                observable,
                new GWDConsumerResponse<InterParseResponse>() {
                    @Override
                    public void response(InterParseResponse interParseResponse) throws Exception {
                        // A null body or an empty link throws DataException out of response, so no
                        // success callback is made.
                        if(interParseResponse==null){
                            throw new DataException();
                        }
                        if(TextUtils.isEmpty(interParseResponse.link)){
                            throw new DataException();
                        }
                        if(callback!=null){
                            callback.onInterParseGetDone(code,interParseResponse,null);
                        }
                    }
                },new NetWorkError() {
                    @Override
                    public void onFailer(Exception e) {
                        // Reports a null response with the exception, together with the code that
                        // was requested.
                        if(callback!=null){
                            callback.onInterParseGetDone(code,null,e);
                        }
                    }
                }
        );
    }
}

/*
 * Looks up a scanned bar code on the server. get rejects an empty code at once; otherwise it
 * builds an unsigned request to app/scanner with the code as its query and lets NetWorkClient run
 * it. The caller hears back through Callback.onGetDone with either the text or an exception, never
 * both, and a null callback is allowed at each step.
 */
package com.gallavan.camera.provider;

import android.text.TextUtils;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * Asks the server what a scanned bar code names; the callback gets the text to search for, or the
 * exception.
 */
public class BarCodeProvider {

    public void get(String code, Callback callback) {
        // TextUtils.isEmpty is true for null as well as "", so both reach the callback as a
        // DataException and no request is made.
        if (TextUtils.isEmpty(code)) {
            if (callback != null) {
                callback.onGetDone(null, new DataException());
            }
            return;
        }
        // Building the Observable sends nothing yet; the call starts only when NetWorkClient.call
        // takes it.
        Observable<Result> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder().create(Api.class).scanner(code);

        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<Result>() {
            @Override
            public void response(Result result) throws Exception {
                // An answer without a data part is thrown as a DataException instead of reaching
                // the callback as a null text.
                if (result == null || result.data == null) {
                    throw new DataException();
                }
                if (callback != null) {
                    callback.onGetDone(result.data.text, null);
                }
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) {
                    callback.onGetDone(null, e);
                }
            }
        });
    }

    public interface Callback {
        void onGetDone(String text, Exception e);
    }

    public static class Result extends GWDTResponse<Data> {
    }

    public static class Data {
        public String text;
    }

    private interface Api {
        @Headers({"base_url:app"})
        @GET("app/scanner")
        Observable<Result> scanner(@Query("code") String code);
    }
}

/*
 * Looks up the text for a scanned bar code through the app scanner endpoint and reports it, or the
 * failure, through ResultCallback. Each call builds a fresh service with caching disabled.
 * RequestManager then hands the response to a listener that checks it before calling back.
 */
package com.gallavan.app.zxing.provider;

import android.support.annotation.Keep;

import b.a.g_2;

import com.gallavan.core.exception.EmptyResultException;
import com.gallavan.core.net.RequestManager;
import com.gallavan.core.net.ApiServiceBuilder;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ErrorListener;
import com.gallavan.core.net.response.ResponseListener;

import d.c.f;
import d.c.k;
import d.c.t;

public class BarCodeProvider {

    public interface ResultCallback {
        void onResult(String barCode, Exception exception);
    }

    /**
     * Endpoint definition used by ApiServiceBuilder's create; the scanned code is sent as the
     * "code" parameter.
     */
    private interface BarCodeService {
        @f(a = "app/scanner")
        @k(a = "base_url:app")
        g_2<GWDTResponse<DataResponse>> scanCode(@t(a = "code") String code);
    }

    @Keep
    private class DataResponse {
        /**
         * Only text is read from the response.
         */
        String _p;
        String text;
    }

    public void searchBarCode(String barCode, final ResultCallback callback) {
        g_2<GWDTResponse<DataResponse>> observable = new ApiServiceBuilder.Builder()
                .setCacheEnabled(false)
                .build()
                .create(BarCodeService.class)
                .scanCode(barCode);

        RequestManager.getInstance()
                .request(observable, new ResponseListener() {
                    @Override
                    public void a_(Object o) throws Exception {
                        handleResponse((GWDTResponse) o);
                    }

                    // A missing response or missing data becomes an EmptyResultException instead
                    // of a callback with null text.
                    public void handleResponse(GWDTResponse<DataResponse> response) throws Exception {
                        if (response == null) {
                            throw new EmptyResultException();
                        } else if (response.data == null) {
                            throw new EmptyResultException();
                        }
                        callback.onResult(response.data.text, null);
                    }
                }, new ErrorListener() {
                    @Override
                    public void onError(Exception e) {
                        // The callback gets null text with the exception, and it is skipped when
                        // none was given.
                        if (callback != null) {
                            callback.onResult(null, e);
                        }
                    }
                });
    }
}

/*
 * Sends a form-encoded POST to /app/collect_add and turns the plain-text reply into a Result
 * holding only a result code. request passes the options and a converter to newCall from
 * BaseNetwork; the overridden success and failure forward the outcome to the registered Callback
 * along with mUserInfo. Without a callback set, outcomes are dropped.
 */
package com.gallavan.app.network;

import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AddCollectionNetwork extends BaseNetwork {

    private static final String TAG = "AddCollectionNetwork";
    /**
     * Receiver for outcomes; while it is null both handlers do nothing.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void addCollectionNetworkSuccess(Result result, Map<String, Object> userInfo);
        void addCollectionNetworkFailure(State state, Map<String, Object> userInfo);
    }

    @Override
    protected void success(State state, Result result) {
        // A null result, which the converter produces for an empty body, is reported to the
        // callback as ServerError rather than as a success.
        if (mCallback != null) {
            if (result != null) {
                mCallback.addCollectionNetworkSuccess(result, mUserInfo);
            } else {
                mCallback.addCollectionNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.addCollectionNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        // A fresh converter factory is built for each request; it holds no state.
        newCall(ResultConverter.create(), options);
    }

    //***********************************************************************************************
    //
    // Service
    //
    //***********************************************************************************************
    private interface Service {
        @FormUrlEncoded
        @POST("/app/collect_add")
        Call<Result> network(@FieldMap Map<String, String> options);
    }

    @Override
    protected Call<Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Retrofit builds the implementation of Service, whose method sends each option entry as a
        // form field.
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    //***********************************************************************************************
    //
    // ResultConverterFactory
    //
    //***********************************************************************************************
    private static class ResultConverter extends Converter.Factory {
        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);

                    Result result = null;
                    // The body must be a bare integer, so "1" gives resultCode 1; text such as
                    // JSON makes Integer.valueOf throw NumberFormatException instead of yielding
                    // null.
                    if (!body.isEmpty()) {
                        result = new Result();
                        result.resultCode = Integer.valueOf(body);
                    }

                    return result;
                }
            };
            return converter;
        }
    }
}

/*
 * Asks /app/collect_del to remove a collected item and turns the plain-text reply into a result
 * code. request passes the options and a fresh ResultConverter to the inherited newCall, and
 * requestService posts the options as form fields. The success and failure overrides hand the
 * outcome and mUserInfo to the one registered callback, reporting a null result as
 * State.ServerError.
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

public class RemoveCollectionNetwork extends BaseNetwork {
    private static final String TAG = "RemoveCollectionNetwork";

    public interface Callback {
        void removeCollectionNetworkSuccess(Result result, Map<String, Object> userInfo);
        void removeCollectionNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * Each option becomes a form-encoded field in the POST body.
     */
    private interface Service {
        @FormUrlEncoded
        @POST("/app/collect_del")
        Call<Result> network(@FieldMap Map<String, String> options);
    }

    private static class ResultConverter extends Converter.Factory {
        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            return new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    Result result = null;
                    // An empty body yields null. Otherwise the whole body must be a plain integer:
                    // "1" gives resultCode 1, but "1\n", " 1" or a JSON body makes Integer.valueOf
                    // throw NumberFormatException, because it does not trim or skip any
                    // characters.
                    if (!responseBody.isEmpty()) {
                        result = new Result();
                        result.resultCode = Integer.valueOf(responseBody);
                    }
                    return result;
                }
            };
        }
    }

    private Callback mCallback;

    /**
     * With no callback, the outcome is dropped; any non-null result reaches the success method,
     * whatever its resultCode.
     */
    @Override
    protected void success(State state, Result result) {
        if (mCallback != null) {
            if (result != null) {
                mCallback.removeCollectionNetworkSuccess(result, mUserInfo);
            } else {
                mCallback.removeCollectionNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.removeCollectionNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * A new converter factory is made for each call and passed with the options to newCall.
     */
    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    /**
     * Holds one callback; a later call replaces it, and null silences both outcomes.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}

/*
 * Sends a registration form to /app/reg and reduces the plain-text reply to a numeric result code.
 * request passes the options and a fresh ResultConverter to the inherited newCall, and
 * requestService posts the options as form-encoded fields. The success and failure overrides pass
 * the outcome and mUserInfo to the registered callback and report a null result as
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

public class RegisterNetwork extends BaseNetwork {
    private static final String TAG = "RegisterNetwork";

    public interface Callback {
        void registerNetworkSuccess(Result result, Map<String, Object> userInfo);
        void registerNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * FormUrlEncoded with FieldMap sends each option as a form field in the POST body rather than
     * in the URL.
     */
    private interface Service {
        @FormUrlEncoded
        @POST("/app/reg")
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
                    // An empty body yields a null result instead of a code.
                    if (!responseBody.isEmpty()) {
                        result = new Result();
                        // Only the first character is parsed: a body starting "1" gives resultCode
                        // 1 and "0" gives 0, while a body starting with a non-digit such as "-1"
                        // or "{" makes Integer.valueOf throw NumberFormatException out of convert.
                        String codeStr = responseBody.substring(0, 1);
                        result.resultCode = Integer.valueOf(codeStr);
                    }
                    return result;
                }
            };
        }
    }

    private Callback mCallback;

    /**
     * With no callback, the outcome is dropped; any non-null result, whatever its code, goes to
     * the success method.
     */
    @Override
    protected void success(State state, Result result) {
        if (mCallback != null) {
            if (result != null) {
                mCallback.registerNetworkSuccess(result, mUserInfo);
            } else {
                mCallback.registerNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.registerNetworkFailure(state, mUserInfo);
        }
    }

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

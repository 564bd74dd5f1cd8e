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

public class FeedbackNetwork extends BaseNetwork {
    private static final String TAG = "FeedbackNetwork";

    /**
     * Null until setCallback is called; outcomes are dropped while it is null.
     */
    private Callback mCallback;

    public FeedbackNetwork() {
        // Set in the constructor so it is in place before any request is made.
        mHost = Host.WWW;
    }

    @Override
    protected void success(State state, Result result) {
        if (mCallback != null) {
            // Any non-null result counts as success whatever its code. A body of "0" reaches
            // feedbackNetworkSuccess with resultCode 0, so the callback must check resultCode
            // itself.
            if (result != null) {
                mCallback.feedbackNetworkSuccess(result, mUserInfo);
            } else {
                mCallback.feedbackNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.feedbackNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        Converter.Factory factory = ResultConverter.create();

        newCall(factory, options);
    }

    @Override
    protected Call<Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    Result result = null;
                    // An empty body yields null, which success reports as ServerError.
                    if (!responseBody.isEmpty()) {
                        result = new Result();
                        // Expects the whole body to be an integer such as "1". Integer.valueOf
                        // rejects surrounding whitespace or other text with NumberFormatException,
                        // which is not caught here.
                        result.resultCode = Integer.valueOf(responseBody);
                    }
                    return result;
                }
            };
            return converter;
        }
    }

    public interface Callback {
        void feedbackNetworkSuccess(Result result, Map<String, Object> userInfo);
        void feedbackNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/app/android_feedback")
        Call<Result> network(@FieldMap Map<String, String> options);
    }
}

/*
 * Posts a forgotten-password form to /interface/forgetpw and turns the JSON reply into a Result
 * carrying the server's code and a nickname. request passes the options and a fresh
 * ResultConverter to the inherited newCall, and requestService sends them as form fields. The
 * converter lets Gson fill nickname, then copies the reply's code into resultCode. The success and
 * failure overrides pass the outcome and mUserInfo to the single registered callback.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ResetPasswdNetwork extends BaseNetwork {
    private static final String TAG = "ResetPasswdNetwork";

    /**
     * Adds nickname, which Gson fills from a nickname key in the reply and leaves null when that
     * key is absent.
     */
    public static class Result extends BaseNetwork.Result {
        public String nickname;
    }

    public interface Callback {
        void resetPasswdNetworkSuccess(Result result, Map<String, Object> userInfo);
        void resetPasswdNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * Each option becomes a form-encoded field in the POST body.
     */
    private interface Service {
        @FormUrlEncoded
        @POST("/interface/forgetpw")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
    }

    private static class ResultConverter extends Converter.Factory {
        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    try {
                        // An empty body or one that is not a JSON object throws JSONException
                        // here, and convert returns null.
                        JSONObject object = new JSONObject(responseBody);
                        Result result = null;
                        // A reply without code yields null. Unlike the product and search
                        // converters, resultCode here comes from the server's code value and is
                        // not set to 1.
                        if (!responseBody.isEmpty() && object.has("code")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseBody, Result.class);
                            // code must be numeric; a value that is not a number throws
                            // JSONException, and convert returns null through the catch.
                            result.resultCode = object.getInt("code");
                        }
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            };
        }
    }


    private Callback mCallback;

    /**
     * With no callback, the outcome is dropped; a null result, or one that is not this class's
     * Result, is reported as State.ServerError.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.resetPasswdNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.resetPasswdNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.resetPasswdNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * A new converter factory is made for each call and passed with the options to newCall.
     */
    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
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

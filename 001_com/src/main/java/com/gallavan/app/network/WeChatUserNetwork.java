/*
 * Fetches a user's profile from the /sns/userinfo endpoint on the WXOpen host and passes the
 * outcome to one registered callback. request hands the caller's query parameters and a new
 * ResultConverter to the inherited newCall, and requestService builds the Retrofit call from the
 * Service interface. The converter turns the raw body into a Result, and the inherited flow then
 * reaches success or failure. Both forward to the callback together with the inherited mUserInfo
 * map, so the callback must be set before the response arrives or the outcome is dropped.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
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
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class WeChatUserNetwork extends BaseNetwork {

    private static final String TAG = "WeChatUserNetwork";

    private Callback mCallback;

    public WeChatUserNetwork() {
        mHost = Host.WXOpen;
    }

    /**
     * A result that is null or is not this class's Result is reported to the callback as
     * State.ServerError instead of as a success, so success callers always receive a parsed
     * profile.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.wechatUserNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.wechatUserNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.wechatUserNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * A new converter is made for each request; it sets resultCode to the body's error code, or to
     * 1 when the profile parsed.
     */
    public void request(Map<String, String> parameter) {
        newCall(ResultConverter.create(), parameter);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> parameter) {
        Service service = retrofit.create(Service.class);
        return service.network(parameter);
    }

    /**
     * Only one callback is held; calling this again replaces the previous one.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private interface Service {
        @GET("/sns/userinfo")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> parameter);
    }

    public interface Callback {
        void wechatUserNetworkSuccess(Result result, Map<String, Object> userInfo);
        void wechatUserNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * Gson fills these fields from unionid, nickname and headimgurl, and the converter sets the
     * inherited resultCode afterwards.
     */
    public static class Result extends BaseNetwork.Result {
        @SerializedName("unionid")
        public String   userID;
        @SerializedName("nickname")
        public String   username;
        @SerializedName("headimgurl")
        public String   userHeader;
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
                    // A response body can be read only once, so the string is kept and reused for
                    // logging, JSONObject and Gson.
                    String responseString = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseString);
                    Result result;
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        // A body with errcode becomes an empty Result carrying that code, e.g.
                        // {"errcode":40001} gives resultCode 40001 and null profile fields.
                        if (responseString != null && !responseString.isEmpty() && responseObject.has("errcode")) {
                            result = new Result();
                            result.resultCode = responseObject.getInt("errcode");
                        } else if (responseString != null && !responseString.isEmpty()) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseString, Result.class);
                            // 1 marks a body that parsed as a profile without an error code.
                            result.resultCode = 1;
                        } else {
                            result = null;
                        }

                    } catch (JSONException e) {
                        // Malformed JSON, or an errcode that is not an int, produces a null result
                        // instead of propagating the exception.
                        e.printStackTrace();
                        result = null;
                    }

                    return result;
                }
            };
            return converter;
        }
    }
}

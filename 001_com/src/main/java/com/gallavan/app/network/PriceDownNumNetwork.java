/*
 * Refreshes the price-drop count by sending a GET to /app/collect_change_count with the caller's
 * parameters as the query string, then reading a count from the JSON reply. request gives a new
 * ResultConverter to the inherited newCall, which uses requestService to build the call. The
 * converter keeps the server's own result_code rather than forcing a value. success and failure
 * forward to the Callback set by setCallback together with mUserInfo, and do nothing if no
 * callback is set.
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
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 降价数量刷新
 */
public class PriceDownNumNetwork extends BaseNetwork {
    private static final String TAG = "PriceDownNumNetwork";

    /**
     * Gson fills count from the reply's count key; the converter sets resultCode afterwards.
     */
    public class Result extends BaseNetwork.Result {
        public int count;
    }

    public interface Callback {
        void priceDownNumNetworkSuccess(Result result, Map<String, Object> userInfo);
        void priceDownNumNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private Callback mCallback;

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // This method checks only the result's type, not its resultCode, so a reply with
            // result_code 0 still reaches the success callback from here.
            if (result != null && result instanceof Result) {
                mCallback.priceDownNumNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.priceDownNumNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.priceDownNumNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> params) {
        newCall(ResultConverter.create(), params);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> params) {
        Service service = retrofit.create(Service.class);
        return service.network(params);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {

                @Override
                public Result convert(ResponseBody value) throws IOException {
                    Result result = null;
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(responseBody);
                        // A reply without result_code, such as {"count":2}, yields null. An empty
                        // body throws in the JSONObject constructor before this check is reached.
                        if (!responseBody.isEmpty() && responseJson.has("result_code")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseBody, Result.class);
                            // optInt turns a non-numeric code into 0. For example,
                            // {"result_code":1,"count":4} gives resultCode 1 and count 4.
                            result.resultCode = responseJson.optInt("result_code", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }

                    return result;
                }
            };
            return converter;
        }

        public static ResultConverter create() {
            return new ResultConverter();
        }
    }

    private interface Service {
        @GET("/app/collect_change_count")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> params);
    }


}

/*
 * Fetches keyword suggestions from /app/promotion_keyword as four string arrays: keywords, brands,
 * coupon titles and promotion titles. request passes ResultConverter and the options to newCall.
 * The converter maps the whole JSON body onto Result with Gson. success or failure then passes the
 * outcome and mUserInfo to the Callback set through setCallback.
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

public class HotKeywordNetwork extends BaseNetwork {

    private static final String TAG = "HotKeywordNetwork";
    private Callback mCallback;

    /**
     * Gson fills the arrays straight from the top-level keyword, brand, quan_title and
     * promotion_title keys; a missing key leaves its array null.
     */
    public static class Result extends BaseNetwork.Result {
        @SerializedName("keyword")
        public String[] words;
        @SerializedName("brand")
        public String[] brands;
        @SerializedName("quan_title")
        public String[] coupons;
        @SerializedName("promotion_title")
        public String[] promos;
    }

    //Callback
    public interface Callback {
        void hotKeywordNetworkSuccess(HotKeywordNetwork.Result result, Map<String, Object> userInfo);
        void hotKeywordNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/promotion_keyword")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    public HotKeywordNetwork() {
        super();
    }

    @Override
    protected void success(BaseNetwork.State result, BaseNetwork.Result resultModel) {
        if (mCallback != null) {
            // Anything other than a non-null Result is reported as ServerError, including the null
            // the converter returns for an unusable body.
            if (resultModel != null && resultModel instanceof Result) {
                mCallback.hotKeywordNetworkSuccess((HotKeywordNetwork.Result)resultModel, mUserInfo);
            }
            else {
                mCallback.hotKeywordNetworkFailure(BaseNetwork.State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State result) {
        // With no callback set, failures are ignored just as successes are.
        if (mCallback != null) {
            mCallback.hotKeywordNetworkFailure(result, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Options are sent as query parameters of a GET. Unlike the signed requests, nothing is
        // added to them here.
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
            Converter<ResponseBody, BaseNetwork.Result> converter =
                    new Converter<ResponseBody, BaseNetwork.Result>() {

                        @Override
                        public BaseNetwork.Result convert(ResponseBody responseBody) throws IOException {
                            String body = responseBody.string();
                            GWDLog.i(TAG, "responseBody : " + body);

                            HotKeywordNetwork.Result result;
                            try {
                                JSONObject dataJson = new JSONObject(body);
                                // A reply counts only if it has result_code. An empty or non-JSON
                                // body throws in the JSONObject constructor and ends as null in
                                // the catch.
                                if (!body.isEmpty() && dataJson.has("result_code")) {
                                    Gson mGson = new Gson();
                                    result = mGson.fromJson(body, HotKeywordNetwork.Result.class);
                                    // getInt throws when result_code cannot be read as a number,
                                    // which also turns the reply into null.
                                    result.resultCode = dataJson.getInt("result_code");
                                }
                                else {
                                    result = null;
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
    }
}

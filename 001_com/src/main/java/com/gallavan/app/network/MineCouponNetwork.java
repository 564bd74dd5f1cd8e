/*
 * Fetches the personal-centre coupon list by form-POSTing the caller's parameters to
 * /interface/myquan and turning the JSON reply into a Result that holds a total and a list of
 * coupons. request hands a new ResultConverter and the parameters to the inherited newCall, whose
 * requestService override builds the Retrofit call. The converter yields a Result only when the
 * body has a total key. The success and failure overrides forward to the one Callback set through
 * setCallback, together with the inherited mUserInfo map, and do nothing while no callback is set.
 */
package com.gallavan.app.network;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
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

/**
 * 个人中心优惠券
 */
public class MineCouponNetwork extends BaseNetwork {
    private static final String TAG = "MineCouponNetwork";

    /**
     * Single listener; each setCallback call replaces it, and while it is null every outcome is
     * ignored.
     */
    private Callback mCallback;

    public static class Result extends BaseNetwork.Result {
        /**
         * Gson fills this from the reply's total key and coupons from its list key; total is also
         * the key the converter requires before it parses at all.
         */
        @SerializedName("total")
        public int totalCount;
        @SerializedName("list")
        public List<CouponNetwork.Coupon> coupons;
    }

    public interface Callback {
        void mineCouponNetworkSuccess(MineCouponNetwork.Result result, Map<String, Object> userInfo);
        void mineCouponNetworkFailure(State state, Map<String, Object> userInfo);
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null result or one of another type is reported as ServerError, so the listener
            // never receives a wrongly typed object.
            if (result != null && result instanceof MineCouponNetwork.Result) {
                mCallback.mineCouponNetworkSuccess((MineCouponNetwork.Result) result, mUserInfo);
            } else {
                mCallback.mineCouponNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.mineCouponNetworkFailure(state, mUserInfo);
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
            // The requested type and annotations are ignored, so every response body of this call
            // goes through the same parsing.
            Converter<ResponseBody, MineCouponNetwork.Result> converter = new Converter<ResponseBody, MineCouponNetwork.Result>() {

                @Override
                public Result convert(ResponseBody value) throws IOException {
                    MineCouponNetwork.Result result = null;
                    // string() reads the whole body at once, and an OkHttp body can be consumed
                    // only once, so the text is kept in this variable for logging and parsing.
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(responseBody);
                        // An empty body already throws in the JSONObject constructor and lands in
                        // the catch, so in practice the total key decides:
                        // {"total":3,"list":[...]} is parsed, while a body without total returns
                        // null.
                        if (!responseBody.isEmpty() && responseJson.has("total")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseBody, MineCouponNetwork.Result.class);
                            // resultCode is set to 1 by hand because this reply carries no status
                            // field of its own.
                            result.resultCode = 1;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // null means either the body was not a JSON object or it had no total key.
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
        @FormUrlEncoded
        @POST("/interface/myquan")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> params);
    }


}

/*
 * Fetches the coupons of a product by a GET whose query string is built from the caller's options,
 * and parses the answer with Gson into a list of CouponURL pairs. The converter copies result_code
 * from code into the base class's resultCode. success passes a Result to the callback together
 * with mUserInfo, and any other value becomes a ServerError failure.
 */
package com.gallavan.app.network;

import com.gallavan.app.tool.GWDLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The Taobao coupons known for a product (dp_id): for each, where its details are read (infoUrl)
 * and where it is taken (couponUrl). result_code 1 with data.
 */
public class TaobaoCouponURLNetwork extends BaseNetwork {
    private static final String TAG = "TaobaoCouponURLNetwork";

    public static class CouponURL {
        /**
         * Both URLs start as empty strings and keep that value when the answer omits them.
         */
        @SerializedName("coupon_url")
        public String couponUrl = "";
        @SerializedName("info_url")
        public String infoUrl = "";
    }

    public static class Result extends BaseNetwork.Result {
        @SerializedName("result_code")
        public int code;
        /**
         * One entry per coupon. The list is null when the answer has no data, and empty when data
         * is an empty array.
         */
        public List<CouponURL> data;
    }

    public interface Callback {
        void taobaoCouponURLNetworkSuccess(Result result, Map<String, Object> userInfo);
        void taobaoCouponURLNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null result fails this test as well, so it is reported as a server error rather
            // than as a success with nothing in it.
            if (result instanceof Result) {
                mCallback.taobaoCouponURLNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.taobaoCouponURLNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.taobaoCouponURLNetworkFailure(state, mUserInfo);
        }
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        return retrofit.create(Service.class).network(options);
    }

    private interface Service {
        /**
         * Unlike the detail request, the options go into the URL's query string rather than into a
         * form body.
         */
        @GET("/app/taobao_coupon_url")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    private static class ResultConverter extends Converter.Factory {
        static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Result>() {
                @Override
                public Result convert(ResponseBody value) throws IOException {
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);
                    try {
                        // Malformed JSON raises a JsonParseException subtype and ends in null. A
                        // body that parses but carries no result_code leaves code and resultCode
                        // at 0.
                        Result result = new Gson().fromJson(body, Result.class);
                        if (result != null) {
                            // Copies the answer's own code, for example 1 for
                            // {"result_code":1,"data":[...]}.
                            result.resultCode = result.code;
                        }
                        return result;
                    } catch (JsonParseException e) {
                        return null;
                    }
                }
            };
        }
    }
}

/*
 * Sends the caller's options as a form-encoded POST to the coupon-detail endpoint and parses the
 * whole JSON answer with Gson into Result, whose data holds one CouponDetail. The converter copies
 * the answer's result_code from code into the base class's resultCode. success passes a Result to
 * the callback along with mUserInfo. Anything else, including null, becomes a ServerError failure.
 */
package com.gallavan.app.network;

import com.gallavan.app.tool.GWDLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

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

/**
 * Reads a Taobao coupon's details out of the page text fetched from its infoUrl (content, dp_id):
 * amount and threshold in yuan, its message and validity. result_code 1 with data.
 */
public class TaobaoCouponDetailNetwork extends BaseNetwork {
    private static final String TAG = "TaobaoCouponDetailNetwork";

    public static class CouponDetail {
        /**
         * Gson keeps these initial values when the answer leaves a field out, because the class
         * has a no-argument constructor, so an absent amount reads as 0 and an absent msg as an
         * empty string.
         */
        public double amount = 0;
        @SerializedName("start_fee")
        public double startFee = 0;
        public String msg = "";
        @SerializedName("start_time")
        public String startTime = "";
        @SerializedName("end_time")
        public String endTime = "";
    }

    public static class Result extends BaseNetwork.Result {
        /**
         * Holds the answer's code under its own name; the converter copies it into resultCode, the
         * field the base class declares.
         */
        @SerializedName("result_code")
        public int code;
        /**
         * Stays null when the answer has no data, so callers must check it even on success.
         */
        public CouponDetail data;
    }

    public interface Callback {
        void taobaoCouponDetailNetworkSuccess(Result result, Map<String, Object> userInfo);
        void taobaoCouponDetailNetworkFailure(State state, Map<String, Object> userInfo);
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
            // instanceof is false for null, so a missing or unparsable answer takes the failure
            // branch too.
            if (result instanceof Result) {
                mCallback.taobaoCouponDetailNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.taobaoCouponDetailNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.taobaoCouponDetailNetworkFailure(state, mUserInfo);
        }
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        return retrofit.create(Service.class).network(options);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/app/taobao_coupon_detail")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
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
                        // JsonSyntaxException is a JsonParseException, so malformed JSON is caught
                        // and becomes null; fromJson may also return null itself, and that null
                        // passes straight through.
                        Result result = new Gson().fromJson(body, Result.class);
                        if (result != null) {
                            // For example, {"result_code":1,"data":{...}} leaves both code and
                            // resultCode at 1.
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

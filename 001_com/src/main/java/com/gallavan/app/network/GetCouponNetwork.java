/*
 * Claims a coupon with a form-encoded POST to /interface/getquan and reports the outcome through
 * Callback. request hands the caller's options and the converter factory to newCall, and
 * requestService builds the call from Service. The converter reads the JSON "code". On 1, Gson
 * maps the "msg" object to the card number, password and title; any other code yields a Result
 * carrying just that code.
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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class GetCouponNetwork extends BaseNetwork {
    private static final String TAG = "GetCouponNetwork";

    private Callback mCallback;

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                // A Result with a code other than 1 still arrives here as a success. For example,
                // {"code":-2} gives resultCode -2 and a null coupon; only a missing "code" or bad
                // JSON becomes ServerError.
                mCallback.getCouponNetworkSuccess((Result)result, mUserInfo);
            } else {
                mCallback.getCouponNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.getCouponNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        Converter.Factory factory = ResultConverter.create();

        newCall(factory, options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public static class Result extends BaseNetwork.Result {
        /**
         * Filled only when code is 1; null for every other code.
         */
        @SerializedName("msg") public CouponMsg coupon;

        /**
         * Holds the "card", "pass" and "info" values of the "msg" object under other field names.
         */
        public class CouponMsg {
            @SerializedName("card") public String code;
            @SerializedName("pass") public String passwd;
            @SerializedName("info") public String title;
        }
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, BaseNetwork.Result> converter = new Converter<ResponseBody, BaseNetwork.Result>() {
                @Override
                public BaseNetwork.Result convert(ResponseBody value) throws IOException {
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    Result result = null;
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(responseBody);
                        // Without a "code" key, result stays null. An empty body fails earlier in
                        // the JSONObject constructor and also gives null.
                        if (!responseBody.isEmpty() && dataJson.has("code")) {
                            if (dataJson.getInt("code") == 1) {
                                Gson gson = new Gson();
                                // Gson parses the full body again and maps only "msg", into
                                // coupon. If "msg" is absent, coupon stays null even though the
                                // code is 1.
                                result = gson.fromJson(responseBody, Result.class);
                                // Set explicitly after Gson so a successful claim always reports
                                // resultCode 1.
                                result.resultCode = 1;
                            } else {
                                result = new Result();
                                // Keeps the server's own code, for example 0, and leaves coupon
                                // null.
                                result.resultCode = dataJson.getInt("code");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            };
            return converter;
        }
    }

    public interface Callback {
        void getCouponNetworkSuccess(Result result, Map<String, Object> userInfo);
        void getCouponNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/interface/getquan")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
    }
}

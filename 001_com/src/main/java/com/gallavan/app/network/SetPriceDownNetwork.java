/*
 * Sends the caller's options as a form-encoded POST to the price-alert endpoint and reduces the
 * JSON answer to its result_code alone. request hands a new converter and the options to the base
 * class's newCall, and requestService builds the Retrofit call from the private Service. success
 * and failure forward the outcome, with the base class's mUserInfo, to the one registered
 * callback. A null result is reported as a ServerError failure, and nothing is reported while no
 * callback is set.
 */
package com.gallavan.app.network;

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

/**
 * Stores a price alert for a collected product (auth, email, dp_id, price_alert, limit_price);
 * the answer's result_code is 2 when the alert was set.
 */
public class SetPriceDownNetwork extends BaseNetwork {
    private static final String TAG = "SetPriceDownNetwork";

    public interface Callback {
        void setPriceDownNetworkSuccess(BaseNetwork.Result result, Map<String, Object> userInfo);
        void setPriceDownNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * A single listener: setCallback replaces any earlier one, and setting null makes every
     * outcome go unreported.
     */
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
            // resultCode is not checked here, so an answer whose code is not 2 still reaches the
            // success callback, which has to look at the code itself.
            if (result != null) {
                mCallback.setPriceDownNetworkSuccess(result, mUserInfo);
            } else {
                // The converter below yields null for a body that is not JSON or that lacks
                // result_code, and that case surfaces here as a server error.
                mCallback.setPriceDownNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.setPriceDownNetworkFailure(state, mUserInfo);
        }
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        return retrofit.create(Service.class).network(options);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/app/collect_price_alert")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
    }

    /**
     * Returns the same converter whatever type or annotations Retrofit asks about.
     */
    private static class ResultConverter extends Converter.Factory {
        static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, BaseNetwork.Result>() {
                @Override
                public BaseNetwork.Result convert(ResponseBody value) throws IOException {
                    // string() reads the whole body at once; the text is logged before it is
                    // parsed.
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);
                    try {
                        JSONObject json = new JSONObject(body);
                        // For example, {"msg":"x"} gives null, while {"result_code":2} gives a
                        // Result whose resultCode is 2.
                        if (!json.has("result_code")) {
                            return null;
                        }
                        BaseNetwork.Result result = new BaseNetwork.Result();
                        // org.json's getInt also accepts a numeric string such as "2"; a value
                        // that cannot be read as a number throws JSONException, which turns into
                        // null below.
                        result.resultCode = json.getInt("result_code");
                        return result;
                    } catch (JSONException e) {
                        return null;
                    }
                }
            };
        }
    }
}

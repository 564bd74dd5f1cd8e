/*
 * Asks the server whether a coupon has been claimed, using a form-encoded POST to
 * /interface/is_getquan, and reports the answer through Callback. request pairs the caller's
 * options with this file's converter factory and hands both to newCall. requestService builds the
 * Retrofit call from the private Service interface. The converter turns the JSON body into a
 * Result, and success or failure passes it, with mUserInfo, to the registered callback.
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

public class CouponCheckNetwork extends BaseNetwork {
    private static final String TAG = "CouponCheckNetwork";

    /**
     * Null until setCallback is called; while it is null, success and failure drop every outcome
     * without notice.
     */
    private Callback mCallback;

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null result is reported as ServerError rather than as a success. The converter
            // returns null for a non-JSON body or for one with no "code" key.
            if (result != null && result instanceof Result) {
                mCallback.couponCheckNetworkSuccess((Result)result, mUserInfo);
            } else {
                mCallback.couponCheckNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.couponCheckNetworkFailure(state, mUserInfo);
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
         * True only when the server's "code" is 1; any other integer code leaves it false.
         */
        public boolean gotted;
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
                    JSONObject dataJson;
                    try {
                        dataJson = new JSONObject(responseBody);
                        // An empty body already fails in the JSONObject constructor and lands in
                        // the catch, so both failures give a null result.
                        if (!responseBody.isEmpty() && dataJson.has("code")) {
                            result = new Result();
                            // resultCode is 1 whenever "code" exists, whatever its value. For
                            // example, {"code":0} gives resultCode 1 and gotted false, so callers
                            // read gotted, not resultCode, for the answer.
                            result.resultCode = 1;
                            result.gotted = (dataJson.getInt("code") == 1);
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
        void couponCheckNetworkSuccess(Result result, Map<String, Object> userInfo);
        void couponCheckNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/interface/is_getquan")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
    }
}

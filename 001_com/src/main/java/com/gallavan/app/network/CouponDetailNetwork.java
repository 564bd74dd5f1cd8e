/*
 * Fetches one coupon's details with a GET to /interface/quan and reports it through Callback. The
 * constructor adds format=json to the inherited mOptions before any request is made. request then
 * hands the caller's options and this file's converter factory to newCall, and requestService
 * builds the call from the private Service interface. The converter keeps only the first element
 * of the JSON "list" array and maps it onto CouponNetwork.Coupon, whose SerializedName keys decide
 * which fields are filled.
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

public class CouponDetailNetwork extends FilterNetwork {
    private static final String TAG = "CouponDetailNetwork";
    private Callback mCallback;

    public CouponDetailNetwork() {
        // Stored in the inherited options map at construction, ahead of any request call.
        mOptions.put("format", "json");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null from the converter becomes ServerError here. That happens for bad JSON or for
            // an empty or missing "list".
            if (result != null && result instanceof Result) {
                mCallback.couponDetailNetworkSuccess((Result)result, mUserInfo);
            } else {
                mCallback.couponDetailNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.couponDetailNetworkFailure(state, mUserInfo);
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
         * Holds only the first entry of the server's list; further entries are dropped.
         */
        public CouponNetwork.Coupon coupon;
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
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    Result result = null;
                    JSONObject dataJson = null;
                    try {
                        dataJson = new JSONObject(responseBody);
                        // All three conditions must hold. {"list":[]} has the key but length 0, so
                        // result stays null.
                        if (!responseBody.isEmpty() && dataJson.has("list") && dataJson.getJSONArray("list").length() > 0) {
                            // Takes index 0 only: {"list":[{"id":"7"},{"id":"8"}]} yields the
                            // coupon whose id is "7".
                            JSONObject itemJSON = dataJson.getJSONArray("list").getJSONObject(0);
                            Gson gson = new Gson();
                            result = new Result();
                            // Gson re-parses the entry's text, so JSON keys reach Coupon fields
                            // through their SerializedName names, for example "discount_info" into
                            // title.
                            result.coupon = gson.fromJson(itemJSON.toString(), CouponNetwork.Coupon.class);
                            // Set after the coupon is filled, so a returned Result always carries
                            // resultCode 1.
                            result.resultCode = 1;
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
        void couponDetailNetworkSuccess(Result result, Map<String, Object> userInfo);
        void couponDetailNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/interface/quan")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }
}

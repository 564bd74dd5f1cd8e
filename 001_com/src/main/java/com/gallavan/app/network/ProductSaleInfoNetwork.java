/*
 * Fetches the price and promotion text for one product from the promo_cal endpoint and reports
 * them through a Callback. request() passes the caller's options and a ResultConverter to the
 * inherited newCall, which calls requestService to build the Retrofit GET. The converter turns the
 * body into a Result, and success or failure forwards the outcome to mCallback along with
 * mUserInfo. A null mCallback drops both outcomes, so setCallback has to come before request for
 * anything to be delivered.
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
 网络请求促销信息
 */
public class ProductSaleInfoNetwork extends BaseNetwork {

    private static final String TAG = "ProductSaleInfoNetwork";

    public interface Callback {
        void productSaleInfoNetworkSuccess(ProductSaleInfoNetwork.Result result, Map<String, Object> userInfo);
        void productSaleInfoNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public ProductSaleInfoNetwork() {
        // Sets the inherited host to Browser. The GET path in Service is relative, so it is sent
        // to that host rather than to the default the other networks keep.
        mHost = Host.Browser;
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A result that is null or not this class's Result is reported as ServerError instead
            // of success. That includes the null the converter returns for a body without price.
            if (result != null && result instanceof ProductSaleInfoNetwork.Result) {
                mCallback.productSaleInfoNetworkSuccess((ProductSaleInfoNetwork.Result) result, mUserInfo);
            } else {
                mCallback.productSaleInfoNetworkFailure(State.ServerError, mUserInfo);
            }
        }

    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.productSaleInfoNetworkFailure(state, mUserInfo);
        }
    }

    // public

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    // protected

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Retrofit builds a Service proxy on each call, and the QueryMap sends every options entry
        // as a query parameter.
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    // private

    private Callback mCallback;

    private interface Service {

        @GET("/brwext/promo_cal")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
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
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);

                    Result result = null;
                    try {
                        JSONObject dataJson = new JSONObject(body);

                        // The empty check runs after the JSONObject constructor, which already
                        // throws on an empty body. That case therefore ends in the catch with a
                        // null result.
                        if (!body.isEmpty() && dataJson.has("price")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(body, Result.class);
                            // Any body with a price key counts as success, and resultCode 1 marks
                            // it.
                            result.resultCode = 1;
                            // isNull is true both for a missing promo and for a JSON null, and
                            // either case gives an empty string. A promo object without desc
                            // throws here after result is set; the catch keeps result, so it is
                            // returned with promo still null.
                            if (!dataJson.isNull("promo")) {
                                result.promo = dataJson.getJSONObject("promo").getString("desc");
                            } else {
                                result.promo = "";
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

    public static class Result extends BaseNetwork.Result {
        public double price;
        // The answer's promo is an object; Gson skips this field and the converter reads its desc.
        public transient String promo;
    }
}

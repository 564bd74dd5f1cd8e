/*
 * Loads a product's listings across several markets from /app/moremarket and reports them through
 * a Callback. The constructor puts format=json and version=2 into the inherited mOptions.
 * request() passes the caller's options and a ResultConverter to newCall, and requestService
 * builds the GET. When a market key exists, the converter maps the whole body onto Result with
 * Gson. success or failure then forwards the outcome to mCallback together with mUserInfo.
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
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 全网商品
 */
public class QWMarketProductNetwork extends BaseNetwork {

    private final static String TAG = "QWMarketProductNetwork";

    public interface Callback {
        void qwMarketProductNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qwMarketProductNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public QWMarketProductNetwork() {
        // These fixed query entries are added once per instance; the request path carries no
        // version of its own.
        mOptions.put("format", "json");
        mOptions.put("version", "2");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null result is reported as ServerError. It comes from a body without market or one
            // that fails JSON parsing.
            if (result != null && result instanceof QWMarketProductNetwork.Result) {
                mCallback.qwMarketProductNetworkSuccess((QWMarketProductNetwork.Result) result, mUserInfo);
            } else {
                mCallback.qwMarketProductNetworkFailure(State.ServerError, mUserInfo);
            }
        }

    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qwMarketProductNetworkFailure(state, mUserInfo);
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
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    // private

    private Callback mCallback;

    private interface Service {

        @GET("/app/moremarket")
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

                        // The presence of market is the only check. An empty market array still
                        // counts as success, with an empty products list.
                        if (!body.isEmpty() && dataJson.has("market")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(body, QWMarketProductNetwork.Result.class);
                            // resultCode is forced to 1 for every body that reaches Gson here.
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

    /**
     * One market's offer. Gson matches JSON keys through SerializedName, while price, mj and url
     * use their field names as keys.
     */
    public static class Product extends FilterNetwork.Data {
        @SerializedName("img_url")
        public String imageUrl;
        @SerializedName("dp_id")
        public String id;
        public double price;
        public String mj;
        public String url;
        @SerializedName("site_id")
        public int marketId;
        @SerializedName("dp_title")
        public String title;
        @SerializedName("quan")
        public String coupon;
        @SerializedName("site_icon")
        public String marketIcon;
        @SerializedName("market_name")
        public String marketName;

        // 价格趋势
        @SerializedName("price_min")
        public int lowest;
        /**
         * Both trend values are ints, unlike price, which is a double.
         */
        @SerializedName("price_status")
        public int priceTrend;
    }

    /**
     * Only the market array is mapped; other top-level keys in the body are dropped.
     */
    public class Result extends BaseNetwork.Result {
        @SerializedName("market")
        public List<Product> products;
    }
}

/*
 * Fetches Taobao items similar to a keyword by a GET with the caller's options as query
 * parameters, and parses the "items" array with Gson into Product rows. Product and Separate both
 * extend FilterNetwork.Data, so the separator row and these items can sit in one list with the
 * search results. The answer carries no result_code that the converter reads, so every parsed
 * answer is marked 1. success passes a Result to the callback, and any other value becomes a
 * ServerError failure.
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
 * Taobao items like a keyword (key, image width w), listed after the search results behind a
 * Separate row.
 */
public class TaobaoSimilarNetwork extends BaseNetwork {
    private static final String TAG = "TaobaoSimilarNetwork";

    /** The row between the search results and the Taobao items. */
    public static class Separate extends FilterNetwork.Data {
    }

    public static class Product extends FilterNetwork.Data {
        /**
         * Item fields stay null when the answer leaves them out, since no defaults are given.
         * price is kept as the text the server sent, not as a number.
         */
        @SerializedName("num_iid")
        public String id;
        public String title;
        public String price;
        @SerializedName("pic_url")
        public String imageUrl;
        @SerializedName("site_icon")
        public String marketIcon;
        @SerializedName("site_name")
        public String marketName;
    }

    public static class Result extends BaseNetwork.Result {
        /**
         * Read from the "items" key; the list is null when that key is absent.
         */
        @SerializedName("items")
        public List<Product> products;
    }

    public interface Callback {
        void taobaoSimilarNetworkSuccess(Result result, Map<String, Object> userInfo);
        void taobaoSimilarNetworkFailure(State state, Map<String, Object> userInfo);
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
            // A null result, from JSON that could not be parsed, is reported as a server error.
            if (result instanceof Result) {
                mCallback.taobaoSimilarNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.taobaoSimilarNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.taobaoSimilarNetworkFailure(state, mUserInfo);
        }
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        return retrofit.create(Service.class).network(options);
    }

    private interface Service {
        /**
         * The keyword and the image width go into the query string, not into a form body.
         */
        @GET("/app/taobao_similar")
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
                        // Malformed JSON throws a JsonParseException subtype, which is caught
                        // below and turned into null.
                        Result result = new Gson().fromJson(body, Result.class);
                        if (result != null) {
                            // Set to 1 for every body that parses, even one without items, because
                            // the answer's own code is never read.
                            result.resultCode = 1;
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

/*
 * Loads reviews for a product from /app/dp_review and reports them through a Callback. request()
 * passes the caller's options and a ResultConverter to newCall, which builds the GET through
 * requestService. The converter maps the body with Gson and copies result_code into resultCode.
 * success or failure then forwards the outcome to mCallback with mUserInfo. There is no
 * constructor, so mHost and mOptions keep whatever BaseNetwork sets.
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
 全网评论
 */
public class QWProductCommentNetwork extends BaseNetwork {

    public interface Callback {
        void qwProductCommentNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qwProductCommentNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private final static String TAG = "QWProductCommentNetwork";

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // Only a null or foreign result turns into ServerError. A parsed body reaches
            // qwProductCommentNetworkSuccess whatever its result_code, so resultCode is the only
            // sign of the server's code.
            if (result != null && result instanceof QWProductCommentNetwork.Result) {
                mCallback.qwProductCommentNetworkSuccess((QWProductCommentNetwork.Result) result, mUserInfo);
            } else {
                mCallback.qwProductCommentNetworkFailure(State.ServerError, mUserInfo);
            }
        }

    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qwProductCommentNetworkFailure(state, mUserInfo);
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

        @GET("/app/dp_review")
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

                        // result_code is the marker here instead of a data key, and a body without
                        // it returns null.
                        if (!body.isEmpty() && dataJson.has("result_code")) {
                            Gson gson = new Gson();
                            result = gson.fromJson(body, QWProductCommentNetwork.Result.class);
                            // Unlike the other converters, resultCode comes from the body. A
                            // result_code of 1 or "1" gives 1, and a non-numeric value falls back
                            // to 0 through optInt.
                            result.resultCode = dataJson.optInt("result_code", 0);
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
     * comments comes from list and totalCount from count. totalCount is read independently of the
     * list's size.
     */
    public class Result extends BaseNetwork.Result {

        @SerializedName("list")
        public List<Comment> comments;

        @SerializedName("count")
        public int totalCount;
    }

    /**
     * One review. Gson maps body to title and author to username, and time is matched by its own
     * name.
     */
    public class Comment extends FilterNetwork.Data {

        @SerializedName("author")
        public String username;
        @SerializedName("body")
        public String title;
        public String time;
        @SerializedName("site_name")
        public String marketName;
        @SerializedName("site_icon")
        public String marketIcon;
    }


}

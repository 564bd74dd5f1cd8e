/*
 * Fetches a user's profile from /2/users/show.json on the WBOpen host and passes the outcome to
 * one registered callback. request hands the caller's query parameters and a new ResultConverter
 * to the inherited newCall, and requestService builds the Retrofit call. The converter maps
 * error_code bodies to a coded Result and profile bodies to a filled one, picking the best
 * available avatar URL. success and failure then forward to the callback with the inherited
 * mUserInfo map, so the callback must be set before the response arrives.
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
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class WeiboUserNetwork extends BaseNetwork {

    private static final String TAG = "WeiboUserNetwork";

    private Callback mCallback;

    public WeiboUserNetwork() {
        mHost = Host.WBOpen;
    }

    /**
     * A null result or one of another type reaches the callback as State.ServerError, so
     * weiboUserNetworkSuccess only ever sees this class's Result.
     */
    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.weiboUserNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.weiboUserNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.weiboUserNetworkFailure(state, mUserInfo);
        }
    }

    /**
     * The converter is created per request and fixes resultCode: the body's error_code, or 1 for a
     * parsed profile.
     */
    public void request(Map<String, String> parameter) {
        newCall(ResultConverter.create(), parameter);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> parameter) {
        Service service = retrofit.create(Service.class);
        return service.network(parameter);
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private interface Service {
        @GET("/2/users/show.json")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> parameter);
    }

    public interface Callback {
        void weiboUserNetworkSuccess(Result result, Map<String, Object> userInfo);
        void weiboUserNetworkFailure(State state, Map<String, Object> userInfo);
    }

    /**
     * userID and username come from id and name through Gson; userHeaderImage has no JSON name and
     * is set by the converter.
     */
    public static class Result extends BaseNetwork.Result {
        @SerializedName("id")
        public String   userID;
        @SerializedName("name")
        public String   username;
        public String   userHeaderImage;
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
                    // The body can be consumed only once, so its string is reused for logging,
                    // JSONObject and Gson.
                    String responseString = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseString);
                    Result result;
                    try {
                        JSONObject responseObject = new JSONObject(responseString);
                        // A body with error_code becomes an otherwise empty Result, e.g.
                        // {"error_code":21327} gives resultCode 21327 and null profile fields.
                        if (responseString != null && !responseString.isEmpty() && responseObject.has("error_code")) {
                            result = new Result();
                            result.resultCode = responseObject.getInt("error_code");
                        } else if (responseString != null && !responseString.isEmpty()) {
                            Gson gson = new Gson();
                            result = gson.fromJson(responseString, Result.class);
                            result.resultCode = 1;
                            // The avatar falls back in order of size: avatar_hd if present and
                            // non-empty, else avatar_large if present and non-empty, else
                            // profile_image_url. For example, an empty avatar_hd and a set
                            // avatar_large selects avatar_large.
                            if (responseObject.has("avatar_hd") && !responseObject.getString("avatar_hd").isEmpty()) {
                                result.userHeaderImage = responseObject.getString("avatar_hd");
                            } else if (responseObject.has("avatar_large") && !responseObject.getString("avatar_large").isEmpty()) {
                                result.userHeaderImage = responseObject.getString("avatar_large");
                            } else {
                                // getString throws when profile_image_url is absent, and the catch
                                // below then turns the whole response into null, not just the
                                // avatar.
                                result.userHeaderImage = responseObject.getString("profile_image_url");
                            }
                        } else {
                            result = null;
                        }

                    } catch (JSONException e) {
                        // Malformed JSON or a non-int error_code yields null instead of an
                        // exception.
                        e.printStackTrace();
                        result = null;
                    }

                    return result;
                }
            };
            return converter;
        }
    }
}

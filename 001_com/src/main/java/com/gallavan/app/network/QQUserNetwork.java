/*
 * Reads a QQ user's nickname and avatar URL from the get_simple_userinfo endpoint on the QQOpen
 * host and reports them through a Callback. The constructor selects that host and puts
 * oauth_consumer_key into the inherited mOptions. request() passes further options to newCall,
 * which builds the GET through requestService. The converter's result then goes through success or
 * failure to mCallback with mUserInfo.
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

/**
 网络请求QQ用户信息
 */
public class QQUserNetwork extends BaseNetwork {

    private static final String TAG = "QQUserNetwork";

    public interface Callback {
        void qqUserNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qqUserNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public QQUserNetwork() {
        mHost = Host.QQOpen;
        mOptions.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // A null result is reported as ServerError. The converter returns null for any ret
            // other than 0 and for an unparsable body.
            if (result != null && result instanceof QQUserNetwork.Result) {
                mCallback.qqUserNetworkSuccess((QQUserNetwork.Result) result, mUserInfo);
            } else {
                mCallback.qqUserNetworkFailure(State.ServerError, mUserInfo);
            }
        }

    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qqUserNetworkFailure(state, mUserInfo);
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

        @GET("/user/get_simple_userinfo")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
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
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);

                    Result result = null;
                    try {
                        JSONObject dataJson = new JSONObject(body);

                        // ret is the success flag, and only ret 0 is parsed. A body with ret 1, or
                        // with no ret at all, gives null. A non-numeric ret makes getInt throw,
                        // and the catch also leaves null.
                        if (!body.isEmpty() && dataJson.has("ret") && dataJson.getInt("ret") == 0) {
                            Gson gson = new Gson();
                            result = gson.fromJson(body, Result.class);
                            // Set after Gson, so a parsed user always carries resultCode 1.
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
     * Gson fills username from nickname and userHeaderImage from figureurl_qq_2. Other keys in the
     * body are ignored.
     */
    public static class Result extends BaseNetwork.Result {
        @SerializedName("nickname")
        public String username;
        @SerializedName("figureurl_qq_2")
        public String userHeaderImage;
    }
}

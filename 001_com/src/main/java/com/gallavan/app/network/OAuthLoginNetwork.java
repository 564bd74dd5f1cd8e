/*
 * Performs third-party login by form-POSTing parameters to /app/user_oauth on the WWW host and
 * building a login Result from two sources. The body's result string gives the status, user ID and
 * user name, and the response's Set-Cookie headers give the auth token and email. The converter
 * parses the body first; success then reads the inherited mHeaders for the cookies and calls the
 * success callback only after both values are extracted. A missing cookie, a malformed cookie
 * value, or a null or wrongly typed result all become a ServerError failure.
 */
package com.gallavan.app.network;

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
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 第三方登录
 */
public class OAuthLoginNetwork extends BaseNetwork {
    private static final String TAG = "OAuthLoginNetwork";

    public static class Result extends LoginNetwork.Result {
        /**
         * Filled in success from the second Set-Cookie header, not from the body.
         */
        public String userEmail = "";
    }

    public interface Callback {
        void oauthLoginNetworkSuccess(Result result, Map<String, Object> userInfo);
        void oauthLoginNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private Callback mCallback;

    public OAuthLoginNetwork() {
        // Points every request of this class at Host.WWW through the inherited field.
        mHost = Host.WWW;
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                Result oauthResult = (Result) result;
                // Cookie order matters: the first Set-Cookie header supplies the auth token and
                // the second the email, each taken as the text after the first = and before the
                // next = or ; in that header.
                List<String> cookie = mHeaders.values("Set-Cookie");
                try {
                    // For example, auth=abc123; path=/ gives abc123. Fewer than two headers, or a
                    // pair with no =, throws an IndexOutOfBoundsException or a subclass of it,
                    // which is caught below.
                    oauthResult.userAuth = cookie.get(0).split(";")[0].split("=")[1];
                    oauthResult.userEmail = cookie.get(1).split(";")[0].split("=")[1];
                    mCallback.oauthLoginNetworkSuccess(oauthResult, mUserInfo);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mCallback.oauthLoginNetworkFailure(State.ServerError, mUserInfo);
                }
            } else {
                mCallback.oauthLoginNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.oauthLoginNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> params) {
        newCall(ResultConverter.create(), params);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> params) {
        Service service = retrofit.create(Service.class);
        return service.network(params);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static class ResultConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, BaseNetwork.Result> converter = new Converter<ResponseBody, BaseNetwork.Result>() {

                @Override
                public BaseNetwork.Result convert(ResponseBody value) throws IOException {
                    BaseNetwork.Result result = null;
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(responseBody);
                        // An empty body already throws in the JSONObject constructor. A JSON
                        // object without a result key yields null, which success reports as
                        // ServerError.
                        if (responseBody.isEmpty() || !responseJson.has("result")){
                            return null;
                        }
                        String text = responseJson.getString("result");
                        result = new Result();
                        // Any text beginning with 1 counts as success; anything else gets
                        // resultCode 0 and no user fields.
                        if (text.startsWith("1")) {
                            result.resultCode = 1;
                            // The limit of 3 keeps any further dashes inside the user name:
                            // 1-42-ann-lee gives userID 42 and username ann-lee, while a bare 1
                            // sets only the code.
                            String[] msgs = text.split("-", 3);
                            if (msgs.length >= 2) {
                                ((Result)result).userID = msgs[1];
                            }
                            if (msgs.length >= 3) {
                                ((Result)result).username = msgs[2];
                            }
                        } else {
                            result.resultCode = 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        result = null;
                    }

                    return result;
                }
            };
            return converter;
        }

        public static ResultConverter create() {
            return new ResultConverter();
        }
    }

    private interface Service {
        @FormUrlEncoded
        @POST("/app/user_oauth")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> params);
    }


}

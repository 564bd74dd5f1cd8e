/*
 * Sends the request options as a form-encoded POST to /app/login and reads a plain-text,
 * dash-separated reply rather than JSON. request passes ResultConverter and the options to
 * newCall. The converter decodes the bytes as GBK and fills userID, username and userAuth. success
 * or failure then passes the result and mUserInfo to the Callback set through setCallback.
 */
package com.gallavan.app.network;

import com.gallavan.app.tool.GWDLog;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LoginNetwork extends BaseNetwork {

    private static final String TAG = "LoginNetwork";
    private Callback mCallback;

    /**
     * Fields start as empty strings, so parts missing from the reply read as "" rather than null.
     */
    public static class Result extends BaseNetwork.Result {
        public String userID = "";
        public String username = "";
        public String userAuth = "";
    }

    //Callback
    public interface Callback {
        void loginNetworkSuccess(LoginNetwork.Result result, Map<String, Object> userInfo);
        void loginNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        /**
         * Form encoding sends each option as a body field instead of a query parameter.
         */
        @FormUrlEncoded
        @POST("/app/login")
        Call<BaseNetwork.Result> network(@FieldMap Map<String, String> options);
    }

    public LoginNetwork() {
        super();
    }

    @Override
    protected void success(BaseNetwork.State result, BaseNetwork.Result resultModel) {
        if (mCallback != null) {
            // A rejected login still arrives here, as a Result with resultCode 0. Only the null
            // from an empty body becomes ServerError.
            if (resultModel != null && resultModel instanceof Result) {
                mCallback.loginNetworkSuccess((Result)resultModel, mUserInfo);
            }
            else {
                mCallback.loginNetworkFailure(BaseNetwork.State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State result) {
        // Network and HTTP failures come through here, not through success, and are dropped when
        // no callback is set.
        if (mCallback != null) {
            mCallback.loginNetworkFailure(result, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {

        public static ResultConverter create() {
            return new ResultConverter();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, BaseNetwork.Result> converter =
                    new Converter<ResponseBody, BaseNetwork.Result>() {

                        @Override
                        public BaseNetwork.Result convert(ResponseBody responseBody) throws IOException {
                            // The bytes are decoded as GBK explicitly, not with the charset the
                            // body declares.
                            String body = new String(responseBody.bytes(), "GBK");
                            // Only the length is logged, so the reply's contents, which include
                            // userAuth, do not reach the log.
                            GWDLog.i(TAG, "responseBody length : " + body.length());

                            LoginNetwork.Result result;
                            // An empty body yields null, which success reports as ServerError.
                            if (!body.isEmpty()) {
                                result = new LoginNetwork.Result();

                                // Response format: "1-userID-username-userAuth" on success
                                if (body.startsWith("1")) {
                                    // Any body whose first character is 1 counts as success, so a
                                    // body starting with 10 also matches. Everything else gives
                                    // resultCode 0 with all three fields left empty.
                                    result.resultCode = 1;

                                    // Splits off the first two fields; the rest is split on its
                                    // last '-', so a username containing '-' stays whole:
                                    // "1-7-a-b-c" gives username "a-b" and userAuth "c".
                                    // Missing parts keep their "" defaults.
                                    String[] bodys = body.split("-", 3);
                                    if (bodys.length >= 2) {
                                        result.userID = bodys[1];
                                    }
                                    if (bodys.length >= 3) {
                                        int last = bodys[2].lastIndexOf('-');
                                        if (last >= 0) {
                                            result.username = bodys[2].substring(0, last);
                                            result.userAuth = bodys[2].substring(last + 1);
                                        }
                                        else {
                                            result.username = bodys[2];
                                        }
                                    }
                                }
                                else {
                                    result.resultCode = 0;
                                }
                            }
                            else {
                                result = null;
                            }
                            return result;
                        }
                    };
            return converter;
        }
    }
}

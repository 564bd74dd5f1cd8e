/*
 * Gets a QQ user's openid from the /oauth2.0/me endpoint on the QQGraph host and reports it
 * through a Callback. request() passes the caller's options to newCall, and requestService builds
 * the GET. The converter pulls the id out of the raw text by splitting on quotes instead of
 * parsing JSON. success and failure then forward to mCallback with mUserInfo, and a null mCallback
 * drops both.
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
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 网络请求QQ用户openId
 */
public class QQUserOpenIDNetwork extends BaseNetwork {

    private static final String TAG = "QQUserOpenIDNetwork";

    public interface Callback {
        void qqUserOpenIDNetworkSuccess(Result result, Map<String, Object> userInfo);
        void qqUserOpenIDNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public QQUserOpenIDNetwork() {
        mHost = Host.QQGraph;
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            // The converter returns null when openid is absent or there are too few quote marks,
            // and that null becomes ServerError here.
            if (result != null && result instanceof QQUserOpenIDNetwork.Result) {
                mCallback.qqUserOpenIDNetworkSuccess((QQUserOpenIDNetwork.Result) result, mUserInfo);
            } else {
                mCallback.qqUserOpenIDNetworkFailure(State.ServerError, mUserInfo);
            }
        }

    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.qqUserOpenIDNetworkFailure(state, mUserInfo);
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

        @GET("/oauth2.0/me")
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

                    // the openid value is the fourth quoted string in the response
                    if (body.contains("openid")) {
                        // Splitting on the quote character puts quoted text at odd indexes, so
                        // index 7 is the fourth quoted string. For a body such as callback(
                        // {"client_id":"A","openid":"B"} ); the pieces are callback( {, client_id,
                        // :, A, a comma, openid, :, B and } );, which makes vals[7] equal to B.
                        String[] vals = body.split("\"");
                        // At least eight pieces are needed for vals[7] to exist. Shorter splits
                        // fall through to the null at the end.
                        if (vals.length >= 8) {
                            // Only userID is filled, and the order of keys in the body decides
                            // which value lands there.
                            QQUserOpenIDNetwork.Result result = new QQUserOpenIDNetwork.Result();
                            result.userID = vals[7];
                            return result;
                        }
                    }

                    return null;
                }
            };
            return converter;
        }
    }

    public static class Result extends BaseNetwork.Result {
        public String userID;
    }
}

/*
 * Asks /app/icon_url for an image address and a link, and returns them in Result. request passes
 * ResultConverter and the options to newCall. The converter needs a top-level code and a data
 * object. success or failure then passes the outcome and mUserInfo to the Callback set through
 * setCallback.
 */
package com.gallavan.app.network;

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

public class LogoActivityNetwork extends BaseNetwork {

    private static final String TAG = "LogoActivityNetwork";
    private Callback mCallback;

    /**
     * Both fields default to "", and the converter keeps that default when data lacks img or url.
     */
    public static class Result extends BaseNetwork.Result {
        public String logo = "";
        public String url = "";
    }

    /*
     * Callback
     */
    public interface Callback {
        void logoActivityNetworkSuccess(LogoActivityNetwork.Result result, Map<String, Object> userInfo);
        void logoActivityNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo);
    }

    private interface Service {
        @GET("/app/icon_url")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    public LogoActivityNetwork() {
        super();
    }

    @Override
    protected void success(BaseNetwork.State result, BaseNetwork.Result resultModel) {
        if (mCallback != null) {
            if (resultModel != null && resultModel instanceof Result) {
                // A null result from the converter reaches the callback as ServerError, not as
                // success.
                mCallback.logoActivityNetworkSuccess((Result)resultModel, mUserInfo);
            }
            else {
                mCallback.logoActivityNetworkFailure(BaseNetwork.State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State result) {
        if (mCallback != null) {
            // With no callback set, the failure is dropped.
            mCallback.logoActivityNetworkFailure(result, mUserInfo);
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
            Converter<ResponseBody, LogoActivityNetwork.Result> converter =
                    new Converter<ResponseBody, LogoActivityNetwork.Result>() {

                        @Override
                        public LogoActivityNetwork.Result convert(ResponseBody responseBody) throws IOException {
                            String body = responseBody.string();
                            GWDLog.i(TAG, "responseBody : " + body);

                            LogoActivityNetwork.Result result;
                            try {
                                JSONObject dataJson = new JSONObject(body);
                                // code marks a usable reply. An empty or non-JSON body throws in
                                // the constructor above and becomes null in the catch.
                                if (!body.isEmpty() && dataJson.has("code")) {
                                    result = new LogoActivityNetwork.Result();

                                    // optInt gives 0 when code is not numeric; the key is known to
                                    // exist at this point.
                                    result.resultCode = dataJson.optInt("code", 0);
                                    // getJSONObject throws when data is missing or not an object,
                                    // so a reply with code but no data object ends as null.
                                    result.logo = dataJson.getJSONObject("data").optString("img", "");
                                    result.url = dataJson.getJSONObject("data").optString("url", "");
                                }
                                else {
                                    result = null;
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
    }
}

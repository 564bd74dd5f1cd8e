/*
 * Asks the server whether an item is collected with a GET to /app/dp and reduces the JSON reply to
 * a single collected flag. The constructor adds two fixed options to mOptions, and request hands
 * the caller's options and the converter to newCall from BaseNetwork. The overridden success and
 * failure forward to the registered Callback together with mUserInfo.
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

public class CollectCheckNetwork extends BaseNetwork {

    private static final String TAG = "CollectCheckNetwork";
    private Callback mCallback;

    public CollectCheckNetwork() {
        // Fixed options stored in BaseNetwork's mOptions when the object is created, before any
        // request.
        mOptions.put("format", "json");
        mOptions.put("show_taobao", "1");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            Result collectCheckResult = null;
            // A null or non-Result value, including the null the converter returns when
            // has_collected is absent, is reported as ServerError.
            if (result != null && result instanceof Result) {
                collectCheckResult = (Result) result;
                mCallback.collectCheckNetworkSuccess(collectCheckResult, mUserInfo);
            }else{
                mCallback.collectCheckNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        // Passes the State given by BaseNetwork on unchanged.
        if (mCallback != null) {
            mCallback.collectCheckNetworkFailure(state, mUserInfo);
        }
    }

    public void request(Map<String, String> options) {
        newCall(ResultConverter.create(), options);
    }

    //***********************************************************************************************
    //
    // Callback
    //
    //***********************************************************************************************
    public interface Callback {
        void collectCheckNetworkSuccess(Result result, Map<String, Object> userInfo);
        void collectCheckNetworkFailure(State state, Map<String, Object> userInfo);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    //***********************************************************************************************
    //
    // Result
    //
    //***********************************************************************************************
    public static class Result extends BaseNetwork.Result {
        /**
         * True only when the reply's has_collected equals 1.
         */
        public boolean collected;
    }

    //***********************************************************************************************
    //
    // Service
    //
    //***********************************************************************************************
    private interface Service {
        /**
         * Declared with the base Result to match the base requestService signature; the converter
         * supplies the subclass.
         */
        @GET("/app/dp")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Retrofit builds the Service implementation and sends each option entry as a query
        // parameter.
        Service service = retrofit.create(Service.class);
        return service.network(options);
    }

    //***********************************************************************************************
    //
    // ResultConverterFactory
    //
    //***********************************************************************************************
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
                        // An empty or non-JSON body makes the JSONObject constructor throw, and
                        // the catch turns that into a null result.
                        JSONObject dataJson = new JSONObject(body);
                        if (!body.isEmpty() && dataJson.has("has_collected")) {
                            result = new Result();
                            // The reply carries no result code of its own, so 1 is set whenever
                            // has_collected is present.
                            result.resultCode = 1;
                            // For {"has_collected":1} collected is true; 0 or any other integer
                            // gives false, and a non-integer value throws JSONException and yields
                            // null.
                            result.collected = dataJson.getInt("has_collected") == 1;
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

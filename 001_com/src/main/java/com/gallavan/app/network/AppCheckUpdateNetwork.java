/*
 * Asks the server for the latest app version with a GET to /app/version and parses the JSON reply
 * into a Result with a review flag, version code, name, update log and download URL. The
 * constructor seeds mOptions with a fixed type option, and request then hands the caller's options
 * and the JSON converter to newCall from BaseNetwork. The overridden success and failure forward
 * to the registered Callback together with mUserInfo.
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

public class AppCheckUpdateNetwork extends BaseNetwork {

    private static final String TAG = "AppCheckUpdateNetwork";
    private Callback mCallback;

    public AppCheckUpdateNetwork() {
        // Fixed option stored in BaseNetwork's mOptions as soon as the object exists, before any
        // request.
        mOptions.put("type", "2");
    }

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            Result checkUpdateResult = null;
            // The instanceof test turns a null or non-Result value into a ServerError failure, so
            // the success callback receives only this class's Result type.
            if (result != null && result instanceof Result) {
                checkUpdateResult = (Result) result;
                mCallback.appCheckUpdateNetworkSuccess(checkUpdateResult, mUserInfo);
            } else {
                mCallback.appCheckUpdateNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        // Passes the State given by BaseNetwork on unchanged.
        if (mCallback != null) {
            mCallback.appCheckUpdateNetworkFailure(state, mUserInfo);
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
        void appCheckUpdateNetworkSuccess(Result result, Map<String, Object> userInfo);
        void appCheckUpdateNetworkFailure(State state, Map<String, Object> userInfo);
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
         * This and the next four fields are filled from the nested "version" object keys InReview,
         * VersionCode, VersionName, UpdateLog and Url.
         */
        public int inReview;
        public int versionCode;
        public String versionName;
        public String updateLog;
        public String url;
    }

    //***********************************************************************************************
    //
    // Service
    //
    //***********************************************************************************************
    private interface Service {
        /**
         * Declared with the base Result so requestService matches the base signature; the
         * converter still returns the subclass.
         */
        @GET("/app/version")
        Call<BaseNetwork.Result> network(@QueryMap Map<String, String> options);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> options) {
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
                        // A body that is empty or not a JSON object makes the JSONObject
                        // constructor throw, and the catch returns null.
                        JSONObject dataJson = new JSONObject(body);
                        // A reply such as
                        // {"result_code":1,"version":{"InReview":0,"VersionCode":12,...}} yields
                        // resultCode 1 and versionCode 12; a reply without result_code yields
                        // null.
                        if (!body.isEmpty() && dataJson.has("result_code")) {
                            result = new Result();
                            result.resultCode = dataJson.getInt("result_code");
                            // If "version" or any of its five keys is missing or of the wrong
                            // type, a getter throws JSONException and the partly filled result is
                            // discarded.
                            JSONObject versionJSON = dataJson.getJSONObject("version");
                            result.inReview = versionJSON.getInt("InReview");
                            result.versionCode = versionJSON.getInt("VersionCode");
                            result.versionName = versionJSON.getString("VersionName");
                            result.updateLog = versionJSON.getString("UpdateLog");
                            result.url = versionJSON.getString("Url");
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

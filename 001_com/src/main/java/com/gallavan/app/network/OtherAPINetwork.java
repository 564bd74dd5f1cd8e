/*
 * Issues a GET to a base URL and path chosen by the caller and returns the raw body text without
 * parsing it. request passes the URL, path and query parameters to the inherited newCallByUrl.
 * requestService then takes the path out of the parameter map under the key PATH and substitutes
 * it into the {path} template. Every completed body becomes a Result with resultCode 1 and the
 * text in data, and success and failure forward to the Callback with mUserInfo.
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
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public class OtherAPINetwork extends BaseNetwork {
    private static final String TAG = "OtherAPINetwork";

    public static class Result extends BaseNetwork.Result {
        public String data = "";
    }

    public interface Callback {
        void otherApiNetworkSuccess(Result result, Map<String, Object> userInfo);
        void otherApiNetworkFailure(State state, Map<String, Object> userInfo);
    }

    private Callback mCallback;

    @Override
    protected void success(State state, BaseNetwork.Result result) {
        if (mCallback != null) {
            if (result != null && result instanceof Result) {
                mCallback.otherApiNetworkSuccess((Result) result, mUserInfo);
            } else {
                mCallback.otherApiNetworkFailure(State.ServerError, mUserInfo);
            }
        }
    }

    @Override
    protected void failure(State state) {
        if (mCallback != null) {
            mCallback.otherApiNetworkFailure(state, mUserInfo);
        }
    }

    public void request(String url, String pathUrl, Map<String, String> params) {
        newCallByUrl(ResultConverter.create(), url, pathUrl, params);
    }

    @Override
    protected Call<BaseNetwork.Result> requestService(Retrofit retrofit, Map<String, String> params) {
        // The path travels inside params under PATH and is removed so it is not also sent as a
        // query parameter; this changes the map that is passed in.
        String pathUrl = params.get("PATH");
        params.remove("PATH");
        Service service = retrofit.create(Service.class);
        return service.network(pathUrl, params);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private static class ResultConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, Result> converter = new Converter<ResponseBody, Result>() {

                @Override
                public Result convert(ResponseBody value) throws IOException {
                    Result result = new Result();
                    String responseBody = value.string();
                    GWDLog.i(TAG, "responseBody : " + responseBody);
                    result.resultCode = 1;
                    // There is no format check, so JSON, HTML or an empty body all count as
                    // success, and callers must validate data themselves.
                    result.data = responseBody;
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
        /**
         * encoded = true inserts the path as given, so slashes and already-escaped characters are
         * not escaped again; for example, api/v1/items stays a multi-segment path.
         */
        @GET("{path}")
        Call<BaseNetwork.Result> network(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, String> params);
    }


}

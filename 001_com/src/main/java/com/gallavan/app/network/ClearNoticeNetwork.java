/*
 * Sends a form-encoded POST to /app/clear_price_notice with the caller's options and logs the
 * reply. It overrides neither success nor failure and offers no callback, and its converter always
 * returns null, so callers learn nothing of the outcome from this class.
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

public class ClearNoticeNetwork extends BaseNetwork {

    private static final String TAG = "ClearNoticeNetwork";

    public void request(Map<String, String> options) {
        // Each call builds its own converter factory and passes it with the options to newCall
        // from BaseNetwork.
        newCall(ResultConverter.create(), options);
    }

    //***********************************************************************************************
    //
    // Service
    //
    //***********************************************************************************************
    private interface Service {
        @FormUrlEncoded
        @POST("/app/clear_price_notice")
        Call<Result> network(@FieldMap Map<String, String> options);
    }

    @Override
    protected Call<Result> requestService(Retrofit retrofit, Map<String, String> options) {
        // Retrofit builds the Service implementation, sending each option entry as a form field.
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
                    // The body is read to text only for the log line; its content never reaches a
                    // Result.
                    String body = value.string();
                    GWDLog.i(TAG, "responseBody : " + body);

                    return null;
                }
            };
            return converter;
        }
    }
}

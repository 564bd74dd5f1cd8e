/*
 * Drives a two-step QR-code login against UserHelper/ScanQrcode: check posts the caller's
 * parameters with step 1, and login posts them with step 2. Both use the same endpoint, the same
 * reply handling and the same CallBack. The callback receives true with a null error on success,
 * or false with the error otherwise. Nothing in this class makes login wait for check; the caller
 * decides the order.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ScanCodeProvider extends LoginProvider {


    /**
     * 检测登录
     *
     * @param map 请求参数，会加入 step = 1
     * @param callBack
     */
    public void check(Map<String,String> map,final  CallBack callBack) {
        // Writes step into the caller's map, so the map must be non-null and mutable, and any
        // existing step value is overwritten.
        map.put("step","1");
        Observable<GWDTResponse<Result>> resultObservable = new NetWorkManager.Build().builder().create(Api.class).login(map);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // Errors are not remapped here: a lost connection also reaches the callback as it
                // came, with success false.
                if (callBack != null) callBack.onScanCodeLoginGetDone(false, e);
            }
        };
        NetWorkClient.getInstance().call(resultObservable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> response) throws Exception {
                if (response == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                // Any code other than 1 raises a plain ApiException with the server code and
                // message, not a toast error.
                if (response.code != 1) {
                    throw new ApiException(response.code, response.msg);
                }
                if (callBack != null) callBack.onScanCodeLoginGetDone(true, null);
            }
        }, errorConsumer);

    }


    /**
     * 确认登录
     *
     * @param map 请求参数，会加入 step = 2
     * @param callBack
     */
    public void login(Map<String,String> map,final  CallBack callBack) {
        // Overwrites step in the caller's map with 2, so the map used for check can be passed
        // again here.
        map.put("step","2");
        Observable<GWDTResponse<Result>> resultObservable = new NetWorkManager.Build().builder().create(Api.class).login(map);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                if (callBack != null) callBack.onScanCodeLoginGetDone(false, e);
            }
        };
        NetWorkClient.getInstance().call(resultObservable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> response) throws Exception {
                if (response == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (response.code != 1) {
                    throw new ApiException(response.code, response.msg);
                }
                if (callBack != null) callBack.onScanCodeLoginGetDone(true, null);
            }
        }, errorConsumer);

    }

    private interface Api {

        @Headers("base_url:user")
        @POST("UserHelper/ScanQrcode")
        @FormUrlEncoded
        Observable<GWDTResponse<ScanCodeProvider.Result>> login(@FieldMap Map<String, String> map);
    }

    /**
     * Its only method is abstract, so every caller must implement it.
     */
    public interface CallBack {
        void onScanCodeLoginGetDone(boolean success, ApiException e);
    }

    /**
     * Has no fields; it serves only as the reply's data type, and the data itself is never read.
     */
    public static class Result {

    }
}

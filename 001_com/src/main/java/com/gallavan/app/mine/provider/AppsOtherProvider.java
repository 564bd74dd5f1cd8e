/*
 * Talks to the user service's union endpoints for linking third-party apps: unbinding, binding
 * through the inherited verificationT, and fetching authorization parameters. Each public request
 * builds a Retrofit Api and runs it through NetWorkClient with a response consumer that validates
 * the reply and an error consumer. Results go to a Callback whose three methods all default to
 * no-ops.
 */
package com.gallavan.app.mine.provider;

import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * App关联第三方
 */
public class AppsOtherProvider extends LoginProvider {

    /**
     * 解除绑定
     */
    public void unBind(String utype, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("utype", String.valueOf(utype));
        params.put("is_sure", String.valueOf(1));
        Observable<GWDTResponse> observable = new NetWorkManager.Build().builder().create(Api.class).unBind(params);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException exception) {
                // Failures report a null utype alongside the exception.
                if (callback != null) {
                    callback.onUnBindDone(null, exception);
                }
            }
        };

        GWDConsumerResponse responseConsumer = new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                // A null reply or code is raised as PARSE_ERROR, and any code other than 1 becomes
                // a ToastException with the server's message; only code 1 reports the unbound
                // utype with a null error.
                if (response == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");
                if (response.code == null) throw new ApiException(ApiException.State.PARSE_ERROR, "");
                if (response.code != 1) throw new ToastException(response.code, response.msg);
                if (callback != null)  callback.onUnBindDone(utype, null);
            }
        };

        NetWorkClient.getInstance().call(observable, responseConsumer, errorConsumer);
    }

    /**
     * 绑定
     */
    protected Observable<GWDTResponse> bind(int type, String code, Map<String, String> params, Callback callback) {

        // uid is put first, so a uid key inside params replaces the code; for example, params
        // {uid: x} sends x, not code.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("uid", code);
        if (params != null && !params.isEmpty()) {
            parameters.putAll(params);
        }
        // Delegates to verificationT with action bind and moves observers onto the Android main
        // thread, returning the Observable without subscribing to it.
        return verificationT(type, "bind", null, parameters)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 请求授权App
     * @param utype 授权方式标识符
     * @param state 客户端标签
     */
    public void requestAuthorizeApp(String utype, String state, Callback callback) {

        // A null utype returns without any request or callback.
        if (utype == null) return;

        Map<String, String> params = new HashMap<>(1);
        params.put("utype", utype);
        // state travels to the server as tag and is left out when null.
        if (state != null) params.put("tag", state);

        Observable<GWDTResponse<Result>> observable = new NetWorkManager.Build().builder().create(AppsOtherProvider.Api.class).authorizeApp(params);

        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException exception) {
                // Only UNCONNECTION is rewritten, into a ToastException with code -1001 and a
                // fixed network-trouble message; other states pass through unchanged.
                switch (exception.getState()) {
                    case UNCONNECTION:
                        exception = new ToastException(-1001, "网络状态不佳，请检查您的网络");
                        break;
                }
                if (callback != null) {
                    callback.onAuthorizeApp(null, exception);
                }
            }
        };

        GWDConsumerResponse responseConsumer = new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> response) throws Exception {
                // A missing reply, a null or non-positive code, or null data are all raised as
                // UNCONNECTION rather than a parse error. For example, code 0 with data present
                // still fails, while code 2 with data succeeds.
                if (response == null) throw new ApiException(ApiException.State.UNCONNECTION, "");

                if (response.code == null || response.code <= 0 || response.data == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }

                if (callback != null) {
                    callback.onAuthorizeApp(response.data, null);
                }

            }
        };

        NetWorkClient.getInstance().call(observable, responseConsumer, errorConsumer);
    }

    public interface Callback {
        /**
         * 当授权App完成
         */
        default void onAuthorizeApp(Result result, ApiException error) {}

        /**
         * 当绑定完成
         * @param utype 授权类型
         */
        default void onBindDone(Object utype, ApiException error) {}

        /**
         * 当解绑完成
         * @param utype 授权类型
         */
        default void onUnBindDone(Object utype, ApiException error) {}
    }

    public static class Result {
        public String appid;
        public String state;
        public String scope;
    }

    /**
     * Both calls carry the base_url:user header; unBind posts form fields, and authorizeApp sends
     * the map as query parameters.
     */
    protected interface Api {

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserUnion/Unbind")
        Observable<GWDTResponse> unBind(@FieldMap Map<String, String> parameter);

        @GET("UserUnion/AuthorizeApp")
        @Headers("base_url:user")
        Observable<GWDTResponse<Result>> authorizeApp(@QueryMap Map<String, String> parameter);
    }
}

/*
 * Requests an SMS verification code for a phone and tag, then sorts the server reply before
 * calling back. A reply with no code, or with a negative code, becomes a ToastException. A zero
 * code with a link becomes a VerificationException carrying that link, and anything else passes
 * its Result data to the CallBack. The returned Disposable lets the caller cancel the request.
 */
package com.gallavan.app.user.login.provider;

import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ToastException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SMSProvider {
    private interface Api {
        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserHelper/SmsCode")
        Observable<GWDTResponse<Result>> smsCode(@Field("phone") String phone, @Field("tag") String tag);
    }

    /**
     * Reply payload; a non-null link together with code 0 routes to verification instead of
     * success.
     */
    public static class Result {
        public String capi;
        public String link;
    }

    public interface CallBack {
        void onSMSCodeGetDone(Result result, Exception e);
    }

    public Disposable getSMScode(String phone, final String tag, final CallBack callBack) {
        Observable<GWDTResponse<Result>> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .smsCode(phone, tag);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSMSCodeGetDone(null, e);
                }
            }
        };
        return NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> result) throws Exception {
                if (result == null) {
                    throw new ToastException("发送验证码失败，请稍后重试");
                }
                if (result.code == null) {
                    throw new ToastException("发送验证码失败，请稍后重试");
                }
                // Example: code 0 with link set throws VerificationException; code 0 with no data
                // or no link falls through to success, as does any positive code.
                if (result.code == 0 && result.data != null && result.data.link != null) {
                    throw new VerificationException(result.code, tag + "需要滑块验证", result.data.link);
                }
                // Negative codes surface the server's own msg.
                if (result.code < 0) {
                    throw new ToastException(result.msg);
                }
                callBack.onSMSCodeGetDone(result.data, null);
            }
        }, error);
    }
}

/*
 * Sends SMS verification codes and submits phone codes to the server under a tag such as "forgot",
 * "change", "rechange" or "bind". requestMsgCode checks the number locally, posts to
 * UserHelper/SmsCode and maps the reply onto Callback.onGetPhoneMsgCodeDone. authorizeCallback
 * checks phone and code, posts them with the tag to UserUnion/AuthorizeCallback, and reports
 * through onAuthorizeGetDone. The remaining public methods fix the tag and adapt Callback to
 * PhoneCallback, so each older screen gets its own result method. A null error in any callback
 * means success.
 */
package com.gallavan.app.mine.provider;

import android.text.TextUtils;

import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;
import com.wg.module_core.R;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class PhoneProvider extends VerificationProvider {
    private static final String TAG = "PhoneProvider";

    /**
     * Only emptiness and a minimum length of 11 are checked locally: "1380013800" (10 characters)
     * is rejected, while any string of 11 or more characters, digits or not, is sent. Both
     * failures return at once with the same -1001 toast error.
     */
    public void requestMsgCode(String phoneNum, final String tag, final Callback callback) {
        if (TextUtils.isEmpty(phoneNum)) {
            if (callback != null)
                callback.onGetPhoneMsgCodeDone(null, new ToastException(-1001, "手机号格式非法"));
            return;
        }
        if (phoneNum.length() < 11) {
            if (callback != null)
                callback.onGetPhoneMsgCodeDone(null, new ToastException(-1001, "手机号格式非法"));
            return;
        }

        // The tag is posted unchanged alongside the phone number.
        Observable<GWDTResponse<MsgResponse>> resultObservable = new NetWorkManager.Build().builder().create(Apis.class).msgCode(phoneNum, tag);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // A lost connection becomes a -1001 toast with the network-error string; other
                // errors go to the callback unchanged.
                switch (e.getState()) {
                    case UNCONNECTION:
                        e = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                }
                if (callback != null)
                    callback.onGetPhoneMsgCodeDone(null, e);
            }
        };
        NetWorkClient.getInstance().call(resultObservable, new GWDConsumerResponse<GWDTResponse<MsgResponse>>() {
            @Override
            public void response(GWDTResponse<MsgResponse> response) throws Exception {
                // A missing reply or missing code yields a -1001 toast with a generic send-failure
                // message.
                if (response == null) {
                    throw new ToastException(-1001, "发送验证码失败，请稍后重试");
                }
                if (response.code == null) {
                    throw new ToastException(-1001, "发送验证码失败，请稍后重试");
                }
                // Code 0 with a link in data means the server asks for a slider check. The
                // VerificationException carries that link, and its message starts with the tag.
                if (response.code == 0 && response.data != null && response.data.link != null) {
                    throw new VerificationException(response.code, tag + "需要滑块验证", response.data.link);
                }

                // Only negative codes count as failure here, so code 0 without a link, code 1 and
                // any other positive code all reach the success call below.
                if (response.code < 0) {
                    throw new ToastException(response.code, response.msg);
                }
                // Success carries no result object.
                if (callback != null) callback.onGetPhoneMsgCodeDone(null, null);
            }
        }, errorConsumer);
    }


    /**
     * Same as authorizeCallback with the tag fixed to "forgot".
     */
    public void forgotCallback(String phone, String code, Callback callback) {
        authorizeCallback(phone, code, "forgot", callback);
    }

    /**
     * An empty phone fails with code -1 and an empty code with -2, both before any request is
     * made.
     */
    public void authorizeCallback(String phone, String code, String tag, final Callback callBack) {
        if (TextUtils.isEmpty(phone)) {
            if (callBack != null)
                callBack.onAuthorizeGetDone(null, new ToastException(-1, "请填写手机号"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            if (callBack != null)
                callBack.onAuthorizeGetDone(null, new ToastException(-2, "请填写短信验证码"));
            return;
        }

        Map<String, String> map = new HashMap<>();
        // utype is always sent as 4 from this class.
        map.put("utype", String.valueOf(4));
        map.put("tag", tag);
        map.put("code", code);
        map.put("phone", phone);
        // The map goes out as URL query parameters, and code is also sent as a form field, so the
        // code appears in both places.
        Observable<GWDTResponse> resultObservable = new NetWorkManager.Build().builder().create(Apis.class).authorizeCallbackPost(map, code);
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                switch (e.getState()) {
                    case UNCONNECTION:
                        e = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                }
                if (callBack != null)
                    callBack.onAuthorizeGetDone(null, e);
            }
        };
        NetWorkClient.getInstance().call(resultObservable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (response.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                // Only code 1 is success; any other code becomes a toast error with the server
                // message.
                if (response.code != 1) {
                    throw new ToastException(response.code, response.msg);
                }

                if (callBack != null) callBack.onAuthorizeGetDone(null, null);


            }
        }, errorConsumer);

    }


    /**
     * The older phone-binding screens' calls: a code sent to the phone (tag "change", "rechange" or
     * "bind"), the bound phone verified by its code, a new phone put in its place or bound.
     */
    public void sendMsgCode(String phoneNum, String tag, final PhoneCallback callback) {
        // Wraps the callback so onGetPhoneMsgCodeDone is forwarded to onSendCodeResult; the tag is
        // passed through as given.
        requestMsgCode(phoneNum, tag, new Callback() {
            @Override
            public void onGetPhoneMsgCodeDone(Object result, ApiException e) {
                if (callback != null) callback.onSendCodeResult(result, e);
            }
        });
    }

    public void verifyPhone(String phone, String code, final PhoneCallback callback) {
        // Tag "change" routes the result to onVerifyResult.
        authorizeCallback(phone, code, "change", new Callback() {
            @Override
            public void onAuthorizeGetDone(Object result, ApiException e) {
                if (callback != null) callback.onVerifyResult(result, e);
            }
        });
    }

    public void changePhone(String phone, String code, final PhoneCallback callback) {
        // Tag "rechange" routes the result to onUpdateResult.
        authorizeCallback(phone, code, "rechange", new Callback() {
            @Override
            public void onAuthorizeGetDone(Object result, ApiException e) {
                if (callback != null) callback.onUpdateResult(result, e);
            }
        });
    }

    public void bindPhone(String phone, String code, final PhoneCallback callback) {
        // Tag "bind" routes the result to onBindPhoneResult.
        authorizeCallback(phone, code, "bind", new Callback() {
            @Override
            public void onAuthorizeGetDone(Object result, ApiException e) {
                if (callback != null) callback.onBindPhoneResult(result, e);
            }
        });
    }

    /**
     * All four methods default to doing nothing, so a screen overrides only the result it needs.
     */
    public interface PhoneCallback {
        default void onSendCodeResult(Object model, ApiException error) {
        }

        default void onVerifyResult(Object model, ApiException error) {
        }

        default void onUpdateResult(Object model, ApiException error) {
        }

        default void onBindPhoneResult(Object model, ApiException error) {
        }
    }

    /**
     * Both methods default to doing nothing; each request method calls only one of them.
     */
    public interface Callback {
        /**
         * 获取手机验证码返回
         */
        default void onGetPhoneMsgCodeDone(Object result, ApiException e) {
        }

        /**
         * 网站授权提交回调
         */
        default void onAuthorizeGetDone(Object result, ApiException e) {
        }
    }


    public interface Apis {

        /**
         * phone and tag are posted as form fields.
         */
        @POST("UserHelper/SmsCode")
        @FormUrlEncoded
        @Headers("base_url:user")
        Observable<GWDTResponse<MsgResponse>> msgCode(@Field("phone") String phone, @Field("tag") String tag);


        @POST("UserUnion/AuthorizeCallback")
        @FormUrlEncoded
        @Headers("base_url:user")
        Observable<GWDTResponse> authorizeCallbackPost(@QueryMap Map<String, String> map, @Field("code") String code);
    }


    /**
     * Holds the slider-check link from the SMS-code reply; it is read only when the code is 0.
     */
    private class MsgResponse {
        public String link;
    }

}

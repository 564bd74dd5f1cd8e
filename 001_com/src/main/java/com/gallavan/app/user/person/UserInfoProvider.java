/*
 * Wraps three user-account HTTP calls built with NetWorkManager and run through NetWorkClient:
 * binding a phone with an SMS code, requesting an SMS code, and loading the profile. Each call
 * reports through its own callback interface and passes a null exception on success. Result and
 * Union mirror the profile JSON. Result.toUser copies them onto the user shared by IUserService,
 * or onto a new one, and turns each union's support list into a numeric flag.
 */
package com.gallavan.app.user.person;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class UserInfoProvider {

    public void bindPhone(@NonNull String phone,
                          @NonNull String code,
                          BindPhoneCallback callback) {
        // phone, tag "bind" and utype "4" go in the query string, while the code goes in the form
        // body.
        Observable<GWDTResponse> responseObservable = new NetWorkManager.Build()
                .needSign(true).builder()
                .create(Api.class)
                .bindPhone(phone, "bind", String.valueOf(4), code);
        NetWorkClient.getInstance().call(responseObservable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse data) throws Exception {
                // Any response delivered to this consumer counts as success; its body is not
                // inspected here.
                if (callback != null) callback.onBindPhoneGetDone(null);
            }
        }.hasConfig(), new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                if (callback != null) callback.onBindPhoneGetDone(exception);
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param tag      类型
     * @param phone    手机号
     * @param callback 结果回调
     */

    public void requestMsgCode(String phone, String tag, PhoneMsgCodeCallback callback) {

        // Only two local checks: the number must be non-empty and at least 11 characters long.
        // Anything else is left for the server to judge.
        if (TextUtils.isEmpty(phone)) {
            if (callback != null)
                callback.onGetPhoneMsgCodeDone(null, new ToastException(-1001, "手机号格式非法"));
            return;
        }

        if (phone.length() < 11) {
            if (callback != null)
                callback.onGetPhoneMsgCodeDone(null, new ToastException(-1001, "手机号格式非法"));
            return;
        }

        // Unlike the other two calls, this request is built without needSign(true).
        Observable<GWDTResponse<MsgResult>> responseObservable = new NetWorkManager.Build().builder()
                .create(Api.class).msgCode(phone, tag);
        NetWorkClient.getInstance().call(responseObservable, new GWDConsumerResponse<GWDTResponse<MsgResult>>() {
            @Override
            public void response(GWDTResponse<MsgResult> response) throws Exception {
                // Code 0 with a link is checked first, so a slider challenge is raised as a
                // VerificationException carrying that link instead of as a generic CodeException.
                if (response.code == 0 && response.data != null && response.data.link != null) {
                    throw new VerificationException(response.code, tag + "需要滑块验证", response.data.link);
                }
                if (response.code != 1) {
                    throw new CodeException(response.code, response.msg);
                }
                // On success, both the data and exception arguments are null; the MsgResult body
                // is not passed on.
                if (callback != null) callback.onGetPhoneMsgCodeDone(null, null);

            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callback != null) callback.onGetPhoneMsgCodeDone(null, e);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param callBack 结果回调
     */
    public void requestUserInfo(CallBack callBack) {
        Observable<GWDTResponse<Result>> userInfoObservable = new NetWorkManager.Build()
                .needSign(true).builder()
                .create(Api.class).loadPersionDetail();
        NetWorkError netWorkError = new NetWorkError() {

            @Override
            public void onFailer(Exception exception) {
                if (callBack != null) {
                    callBack.onUserInfoGetDone(null, exception);
                }
            }
        };

        NetWorkClient.getInstance().call(userInfoObservable, new GWDConsumerResponse<GWDTResponse<Result>>() {
            @Override
            public void response(GWDTResponse<Result> data) throws Exception {
                if (callBack != null) {
                    // Passes the data payload as it is, so the result can be null if the server
                    // returns no data.
                    callBack.onUserInfoGetDone(data.data, null);
                }
            }
        }.hasConfig(), netWorkError);
    }

    private interface Api {

        @Headers("base_url:user")
        @POST("UserUnion/AuthorizeCallback")
        @FormUrlEncoded
        Observable<GWDTResponse> bindPhone(@Query("phone") String phone,
                                           @Query("tag") String Stag,
                                           @Query("utype") String type,
                                           @Field("code") String verifyCode);

        @GET("User/Detail")
        @Headers("base_url:user")
        Observable<GWDTResponse<Result>> loadPersionDetail();

        @Headers("base_url:user")
        @FormUrlEncoded
        @POST("UserHelper/SmsCode")
        Observable<GWDTResponse<MsgResult>> msgCode(@Field("phone") String phone, @Field("tag") String tag);

    }

    public static class Result {
        public String uid;
        public String avatar;
        public String nickname;
        public String sex_type;
        public List<Union> unions;

        /**
         * When the user service supplies a shared user, that object is changed in place, so every
         * holder sees the new fields. auth is set to the fixed text "auth", and unions are
         * replaced only when the list is non-empty, so an empty or missing list keeps the previous
         * unions.
         */
        public com.gallavan.core.model.User toUser(int type) {
            IUserService userService = GoRouter.getInstance().getService(IUserService.class);
            com.gallavan.core.model.User user = null;
            if (userService != null) {
                user = (com.gallavan.core.model.User) userService.sharedUser();
            }
            if (user == null) {
                user = new com.gallavan.core.model.User();
            }
            user.name = nickname;
            user.auth = "auth";
            user.id = uid;
            user.headerImage = avatar;
            user.type = type;
            user.sex = sex_type;
            if (unions != null && !unions.isEmpty()) {
                List<com.gallavan.core.model.User.Union> temps = new ArrayList<>();
                for (Union theNic : unions) {
                    temps.add(theNic.toUnion());
                }
                user.unions = temps;
            }
            return user;
        }
    }

    private static class Union {

        public String utype;
        public String unick;
        public String status;
        /**
         * Maps the JSON key "_support" onto this field.
         */
        @SerializedName("_support")
        public List<String> support;

        public com.gallavan.core.model.User.Union toUnion() {
            com.gallavan.core.model.User.Union nick = new com.gallavan.core.model.User.Union();
            nick.utype = utype;
            nick.unick = unick;
            nick.status = status;
            nick.support = getSupportType();
            return nick;
        }

        /**
         * Returns 3 when both "bind" and "unbind" appear, 1 for "bind" only, and 2 otherwise,
         * which covers "unbind" alone, unknown items, an empty list and null. For example,
         * ["unbind","bind"] gives 3 and ["unbind"] gives 2.
         */
        private int getSupportType() {

            if (support == null || support.isEmpty()) {
                return 2;
            }
            boolean isSupportUnBind = false;
            boolean isSupportBind = false;
            for (String supportItem : support) {
                if (supportItem.equals("bind")) {
                    isSupportBind = true;
                } else if (supportItem.equals("unbind")) {
                    isSupportUnBind = true;
                }
            }
            if (isSupportUnBind && isSupportBind) {
                return 3;
            } else if (isSupportBind) {
                return 1;
            } else {
                return 2;
            }

        }
    }

    private class MsgResult {
        /**
         * Slider-verification link, read only when the SMS code response has code 0.
         */
        public String link;
    }

    public interface BindPhoneCallback {
        /**
         * @param exception null表示成功，反之失败
         */
        void onBindPhoneGetDone(Exception exception);
    }

    public interface PhoneMsgCodeCallback {
        /**
         * @param t         data
         * @param exception null表示成功，反之失败
         */
        void onGetPhoneMsgCodeDone(Object t, Exception exception);
    }

    public interface CallBack {
        /**
         * On every path, exactly one of result or exception comes from the request and the other
         * is null.
         */
        void onUserInfoGetDone(Result result, Exception exception);
    }
}

/*
 * Fetches the signed-in user's profile and Wx binding data, and asks the server to dispose of the
 * account, through the user service's REST endpoints, reporting each outcome to a caller-supplied
 * callback. Each request builds an Observable from the private Api interface via NetWorkManager,
 * pairs it with a success handler and an error handler, and hands both to NetWorkClient. Profile
 * responses pass null, not-logged-in and result-code checks before InfoResult is merged into the
 * shared User, saved through IUserService and returned. Nested types describe the JSON shapes and
 * the callback interfaces, and every request skips the callback when it is null.
 */
package com.gallavan.app.user.person.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ReSignInException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.util.GWDLoger;
import com.gallavan.router.user.IUserService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PersonInfoProvider {
    private static final String TAG = "PersonInfoProvider";
    /**
     * Looked up once when the provider is built and used to persist each fetched profile; may be
     * null if the router returns no service, in which case saving is skipped.
     */
    private IUserService iUserService;
    public PersonInfoProvider() {
        iUserService = GoRouter.getInstance().getService(IUserService.class);
    }

    /**
     * Same request as requestInfo, except that the user type comes from the caller's utype rather
     * than from the first union in the response.
     */
    public void requestInfos(final int utype, final OnPersonGet onPersonGet) {
        Observable<GWDTResponse<InfoResult>> observable = new NetWorkManager.Build().builder().create(Api.class).info();
        ConsumerError error = new ConsumerError() {
            @Override
            public void accept(ApiException apiException) {
                // A lost connection is turned into a ToastException with code -1001 and the
                // localized network error text; every other state reaches the callback unchanged.
                switch (apiException.getState()) {
                    case UNCONNECTION:
                        apiException = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                    default:
                        break;
                }
                if (null != onPersonGet) {
                    onPersonGet.onInfoGetDone(null, apiException);
                }
            }
        };

        GWDConsumerResponse<GWDTResponse<InfoResult>> response = new GWDConsumerResponse<GWDTResponse<InfoResult>>() {
            @Override
            public void response(GWDTResponse<InfoResult> infoResultGWDTResponse) throws Exception {
                // The checks run in a fixed order: a null body is a parse error, a not-logged-in
                // reply raises ReSignInException before the code is read, a missing code is a
                // parse error, and any code other than 1 becomes a ToastException carrying the
                // server's code and message (for example code 0 with its msg).
                if (infoResultGWDTResponse == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (infoResultGWDTResponse.isNotLogin()) {
                    throw new ReSignInException();
                }
                if (infoResultGWDTResponse.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (infoResultGWDTResponse.code != 1) {
                    throw new ToastException(infoResultGWDTResponse.code, infoResultGWDTResponse.msg);
                }
                // toUser changes the object returned by sharedUser() in place when there is one,
                // so the shared user already holds the new values before saveUser runs.
                User user = infoResultGWDTResponse.data.toUser(utype);
                if (iUserService != null) {
                    iUserService.saveUser(user);
                }
                if (onPersonGet != null) {
                    onPersonGet.onInfoGetDone(user, null);
                }

            }
        };
        // Nothing is returned; the result arrives only through onPersonGet, either as a user with
        // a null exception or as a null user with the exception.
        NetWorkClient.getInstance().call(observable, response, error);
    }

    /**
     * Profile request that takes the user type from the response itself, the first union's utype,
     * through the no-argument toUser.
     */
    public void requestInfo(final OnPersonGet onPersonGet) {
        Observable<GWDTResponse<InfoResult>> observable = new NetWorkManager.Build().builder().create(Api.class).info();
        ConsumerError error = new ConsumerError() {
            @Override
            public void accept(ApiException apiException) {
                switch (apiException.getState()) {
                    case UNCONNECTION:
                        apiException = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                    default:
                        break;
                }
                if (null != onPersonGet) {
                    onPersonGet.onInfoGetDone(null, apiException);
                }
            }
        };

        GWDConsumerResponse<GWDTResponse<InfoResult>> response = new GWDConsumerResponse<GWDTResponse<InfoResult>>() {
            @Override
            public void response(GWDTResponse<InfoResult> infoResultGWDTResponse) throws Exception {
                if (infoResultGWDTResponse == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (infoResultGWDTResponse.isNotLogin()) {
                    throw new ReSignInException();
                }
                if (infoResultGWDTResponse.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (infoResultGWDTResponse.code != 1) {
                    throw new ToastException(infoResultGWDTResponse.code, infoResultGWDTResponse.msg);
                }
                User user = infoResultGWDTResponse.data.toUser();
                if (iUserService != null) {
                    iUserService.saveUser(user);
                }
                if (onPersonGet != null) {
                    onPersonGet.onInfoGetDone(user, null);
                }

            }
        };
        NetWorkClient.getInstance().call(observable, response, error);
    }

    /**
     * Asks whether a Wx account is bound; the request is built with needSign(false), unlike the
     * profile requests.
     */
    public void requestHasBindWx(final UserWxCallBack callBack) {
        Observable<GWDTResponse<WxConfig>> observable = new NetWorkManager.Build().needSign(false).builder().create(Api.class).hasWx();
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onWxGetDone(null, e);
                }
            }
        };
        GWDConsumerResponse<GWDTResponse<WxConfig>> wxConfigGWDTResponse = new GWDConsumerResponse<GWDTResponse<WxConfig>>() {
            @Override
            public void response(GWDTResponse<WxConfig> data) throws Exception {
                if (callBack != null) {
                    // The body is not checked for a null data part here, so the callback may get a
                    // null WxConfig with a null exception.
                    callBack.onWxGetDone(data.data, null);
                }
            }
        };
        // The response handler is passed through hasConfig() rather than directly, as disposeUser
        // does.
        NetWorkClient.getInstance().call(observable, wxConfigGWDTResponse.hasConfig(), error);
    }

    /**
     * Fetches the Wx QR code image source with the same unsigned request and the same callback
     * shape as requestHasBindWx.
     */
    public void requestWxCode(final UserWxCallBack callBack) {
        Observable<GWDTResponse<WxConfig>> observable = new NetWorkManager.Build().needSign(false).builder().create(Api.class).wxQrCode();
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onWxGetDone(null, e);
                }
            }
        };
        GWDConsumerResponse<GWDTResponse<WxConfig>> wxConfigGWDTResponse = new GWDConsumerResponse<GWDTResponse<WxConfig>>() {
            @Override
            public void response(GWDTResponse<WxConfig> data) throws Exception {
                if (callBack != null) {
                    callBack.onWxGetDone(data.data, null);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, wxConfigGWDTResponse.hasConfig(), error);
    }

    public void disposeUser(final UserOperatCallBack callBack) {
        // Sends ensure "1" with phone and code both null.
        Observable<GWDTResponse> observable = new NetWorkManager.Build().needSign(false).builder().create(Api.class).dispose("1", null, null);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {

                if (callBack != null) {
                    callBack.onDisposeGetDone(null, e);
                }
            }
        };
        GWDConsumerResponse<GWDTResponse> wxConfigGWDTResponse = new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse data) throws Exception {
                // A null body or a null code raises DataException, and any code other than 1
                // raises a ToastException with the server's message.
                if (data == null) {
                    throw new DataException();
                }
                if (data.code == null) {
                    throw new DataException();
                }
                if (data.code != 1) {
                    throw new ToastException(data.code, data.msg);
                }
                // Success is reported only as isDispose true; the response carries nothing else
                // back to the caller.
                OperatResult operatResult = new OperatResult();
                operatResult.isDispose = true;
                if (callBack != null) {
                    callBack.onDisposeGetDone(operatResult, null);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, wxConfigGWDTResponse, error);
    }

    /**
     * JSON shape of the User/Detail data; each toUser call copies these fields onto a User.
     */
    public static class InfoResult {
        public String uid;
        public String nickname;
        public String sex_type;
        public String avatar;
        public List<Union> unions;

        /**
         * Filled in by each toUser call instead of being passed in, so it is null until the first
         * conversion.
         */
        private IUserService iUserService;

        /**
         * Starts from the shared user when one exists, otherwise a new User, so fields not set
         * below keep their earlier values.
         */
        public User toUser(int utype) {
            iUserService = GoRouter.getInstance().getService(IUserService.class);
            User temp = null;
            if (iUserService != null) {
                temp = (User) iUserService.sharedUser();
            }
            if (temp == null) {
                temp = new User();
            }
            temp.name = nickname;
            // auth is always set to the literal "auth", whatever the response holds.
            temp.auth = "auth";
            temp.id = uid;
            temp.headerImage = avatar;
            temp.type = utype;
            temp.sex = sex_type;
            // A null or empty unions list leaves the user's existing unions in place instead of
            // clearing them.
            if (unions != null && !unions.isEmpty()) {
                List<User.Union> unionList = new ArrayList<>();
                for (Union union : unions) {
                    unionList.add(union.toUnion());
                }
                temp.unions = unionList;
            }
            return temp;
        }

        /**
         * Like toUser(int), but the type is parsed from the first union's utype, so "3" gives type
         * 3.
         */
        public User toUser() {
            iUserService = GoRouter.getInstance().getService(IUserService.class);
            User temp = null;
            if (iUserService != null) {
                temp = (User) iUserService.sharedUser();
            }
            if (temp == null) {
                temp = new User();
            }
            temp.name = nickname;
            temp.auth = "auth";
            temp.id = uid;
            temp.headerImage = avatar;
            temp.sex = sex_type;
            if (unions != null && !unions.isEmpty()) {
                List<User.Union> unionList = new ArrayList<>();
                for (Union union : unions) {
                    unionList.add(union.toUnion());
                }
                temp.unions = unionList;
                // A non-numeric utype is only logged, and type keeps whatever value the reused or
                // new User already had.
                if (!TextUtils.isEmpty(unions.get(0).utype)) {
                    try {
                        temp.type = Integer.parseInt(unions.get(0).utype);
                    } catch (Exception e) {
                        GWDLoger.d(TAG, e.getMessage());
                    }
                }
            }
            return temp;
        }

    }

    /**
     * One linked account entry from the response, converted to User.Union with its support list
     * reduced to a single code.
     */
    private static class Union {

        public String utype;
        public String unick;
        public String status;
        /**
         * Maps the JSON key "_support", whose leading underscore rules out a same-named field.
         */
        @SerializedName("_support")
        public List<String> support;

        public User.Union toUnion() {
            User.Union temp = new User.Union();
            temp.utype = utype;
            temp.unick = unick;
            temp.status = status;
            temp.support = getSupportType();
            return temp;
        }

        /**
         * Returns 3 when the list holds both "bind" and "unbind", and 1 for "bind" only. An
         * "unbind"-only, empty or null list, or one holding neither word, returns 2, so
         * ["bind","unbind"] gives 3 and ["unbind"] gives 2.
         */
        private int getSupportType() {
            boolean bindFlag = false;
            boolean unbindFlag = false;
            if (support != null && !support.isEmpty()) {
                for (String type : support) {
                    if (type.equals("bind")) {
                        bindFlag = true;
                    } else if (type.equals("unbind")) {
                        unbindFlag = true;
                    }
                }
                if (bindFlag && unbindFlag) {
                    return 3;
                } else if (bindFlag) {
                    return 1;
                }
            }
            return 2;
        }

    }

    /**
     * The default body is empty, so callers override only if they need the result, and a lambda
     * cannot be used with it.
     */
    public interface OnPersonGet {

        default void onInfoGetDone(User user, ApiException apiException) {

        }
    }

    /**
     * Shared by the HasWx and WxQrcode replies; hsWx is boxed, so it can be null when the key is
     * missing.
     */
    public static class WxConfig {
        public Boolean hsWx;
        public String imgSrc;
    }

    private interface Api {
        @GET("User/Detail")
        @Headers({"base_url:user"})
        Observable<GWDTResponse<InfoResult>> info();

        @GET("UserUnion/HasWx")
        @Headers({"base_url:user"})
        Observable<GWDTResponse<WxConfig>> hasWx();

        @GET("UserHelper/WxQrcode")
        @Headers({"base_url:user"})
        Observable<GWDTResponse<WxConfig>> wxQrCode();

        @FormUrlEncoded
        @POST("User/Dispose")
        @Headers({"base_url:user"})
        Observable<GWDTResponse> dispose(@Field("ensure") String ensure, @Field("phone") String phone, @Field("code") String code);

        /**
         * Form variant of the same endpoint that takes any set of fields as a map instead of the
         * three fixed ones.
         */
        @FormUrlEncoded
        @POST("User/Dispose")
        @Headers({"base_url:user"})
        Observable<GWDTResponse> dispose(@FieldMap Map<String, String> map);
    }

    public interface UserWxCallBack {
        default void onWxGetDone(WxConfig wxConfig, Exception e) {
        }

    }

    /**
     * Unlike the other callbacks, this one is abstract, so every caller must handle the result.
     */
    public interface UserOperatCallBack {
        void onDisposeGetDone(OperatResult result, Exception e);
    }

    public static class OperatResult {
        public boolean isDispose;
    }
}

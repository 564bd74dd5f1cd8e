/*
 * Performs the login requests against the user service and folds the replies into one Result,
 * handed to a CallBack together with the Position that started the login. Third-party and phone
 * logins (sign, signBySMS, signByOneKey) return a LoginResult, which is stored in
 * Result.appsLogin. Account-password login fetches the profile in a second UserInfoProvider
 * request and stores a ready User, while QR-scan login only flags the Result. Each method builds
 * its Retrofit call through NetWorkManager, runs it on NetWorkClient, and reports network failures
 * through a NetWorkError with a null Result.
 */
package com.gallavan.app.user.login.provider;

import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.person.UserInfoProvider;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.net.response.ToastException;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public class SignProvider {
    /**
     * Both one-key and SMS logins post to AuthorizeCallback, with tag=login fixed in the path and
     * the login kind passed as utype.
     */
    private interface Api {
        @Headers("base_url:user")
        @GET("UserUnion/AuthorizeCallback")
        Observable<GWDTResponse<LoginResult>> authorizeCallback(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("User/Login")
        Observable<GWDTResponse> signByAccountPwd(@Field("account") String account, @Field("passwd") String password, @Field("remember_me") String remember_me);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserUnion/AuthorizeCallback?tag=login")
        Observable<GWDTResponse<LoginResult>> signByOneKey(@Query("utype") String utype, @Field("token") String token);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserUnion/AuthorizeCallback?tag=login")
        Observable<GWDTResponse<LoginResult>> signBySms(@Query("phone") String phone, @Query("utype") String key, @Field("code") String token);

        @FormUrlEncoded
        @Headers("base_url:user")
        @POST("UserHelper/ScanQrcode")
        Observable<GWDTResponse> scanQrCodeSign(@Field("step") String step,@FieldMap Map<String,String> params);
    }

    /**
     * Server shape of the signed-in user; toUser copies it into the app User, with auth always set
     * to the literal string auth.
     */
    private class UserResult {
        public String uid;
        public String avatar;
        public String nickname;
        public String sex_type;

        public User toUser(Integer type) {
            User user = new User();
            user.id = uid;
            user.type = type;
            user.auth = "auth";
            user.sex = sex_type;
            user.name = nickname;
            user.headerImage = avatar;
            return user;
        }
    }

    /**
     * Wraps the user block of an AuthorizeCallback reply; toUser yields null when that block is
     * absent.
     */
    public class LoginResult {
        public UserResult user;

        public User toUser(Integer type) {
            if (user == null) {
                return null;
            }
            return user.toUser(type);
        }
    }

    /**
     * Common payload for the sign-in paths: sign, signBySMS and signByOneKey set appsLogin,
     * signByAccountPwd sets user, and QR scans leave both null and set scan and isScanOperat
     * instead.
     */
    public static class Result {
        public LoginResult appsLogin;
        public User user;
        public boolean scan;
        public boolean isScanOperat;

        /**
         * Delegates from Result to LoginResult to UserResult; a missing appsLogin or user block
         * gives null, and a Result from account login returns null here even though user is set.
         */
        public User toUser(Integer type) {
            if (appsLogin == null) {
                return null;
            }
            return appsLogin.toUser(type);
        }

        public Result(LoginResult appsLogin, User user) {
            this.appsLogin = appsLogin;
            this.user = user;
        }
    }

    /**
     * In every call made by this class, exactly one of result and e is non-null.
     */
    public interface CallBack {
        void onSignGetDone(Result result, Position position, Exception e);
    }

    public void sign(final Position position, Map<String, String> params, final CallBack callBack) {
        // A null map becomes empty because Retrofit rejects a null @QueryMap.
        if (params == null) {
            params = new HashMap<>();
        }
        final Map<String, String> finalParams = params;
        Observable<GWDTResponse<LoginResult>> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(Api.class)
                .authorizeCallback(finalParams);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSignGetDone(null, position, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<LoginResult>>() {
            @Override
            public void response(GWDTResponse<LoginResult> loginResultGWDTResponse) throws Exception {
                // The reply's code is not checked here; its data is wrapped as appsLogin.
                Result result = new Result(loginResultGWDTResponse.data, null);
                if (callBack != null) {
                    callBack.onSignGetDone(result, position, null);
                }
            }
        }.hasConfig(), error);
    }

    /**
     * Completes in two network round trips: the password login, then
     * UserInfoProvider.requestUserInfo.
     */
    public void signByAccountPwd(final Position position, final String account, String passwd, final CallBack callBack) {
        Observable<GWDTResponse> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .signByAccountPwd(account, passwd, "1");
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSignGetDone(null, position, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                // Codes 1 and 2 count as success; any other code, such as 0 or -1, shows the
                // server msg as a ToastException, while a missing reply or code raises
                // DataException.
                if (response.code != 1 && response.code != 2) {
                    throw new ToastException(response.msg);
                }

                // The login reply carries no typed user data, so a second request loads the user
                // info, and the callback fires only after that request returns.
                new UserInfoProvider().requestUserInfo(new UserInfoProvider.CallBack() {
                    @Override
                    public void onUserInfoGetDone(UserInfoProvider.Result result, Exception e) {
                        // A user-info failure fails the whole login, even though the password step
                        // already succeeded.
                        if (e != null) {
                            callBack.onSignGetDone(null,position,e);
                            return;
                        }
                        Pattern pattern = Pattern.compile("@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+");

                        int type = 4;
                        switch (position) {
                            case Email:
                                type = 5;
                                break;
                            default:
                                break;
                        }

                        result.toUser(type);

                        Matcher m = pattern.matcher(account);  //模式匹配
                        // The user type follows the account text: an email-like account gives
                        // toUser(5), anything else gives toUser(4).
                        User user = m.find() ? result.toUser(5) : result.toUser(4);
                        Result result1 = new Result(null, user);
                        callBack.onSignGetDone(result1, position, null);
                    }
                });
            }
        }, error);
    }

    public void signBySMS(String phone, String token, final CallBack callBack) {
        Observable<GWDTResponse<LoginResult>> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .signBySms(phone, String.valueOf(4), token);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    // SMS and one-key logins both report Position.Phone, on success and on failure
                    // alike.
                    callBack.onSignGetDone(null, Position.Phone, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<LoginResult>>() {
            @Override
            public void response(GWDTResponse<LoginResult> loginResultGWDTResponse) throws Exception {
                Result result = new Result(loginResultGWDTResponse.data, null);
                if (callBack != null) {
                    callBack.onSignGetDone(result, Position.Phone, null);
                }
            }
        }.hasConfig(), error);
    }

    public void signByOneKey(String token, final CallBack callBack) {
        Observable<GWDTResponse<LoginResult>> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .signByOneKey(String.valueOf(9), token);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSignGetDone(null, Position.Phone, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<LoginResult>>() {
            @Override
            public void response(GWDTResponse<LoginResult> result) throws Exception {
                Result res = new Result(result.data, null);
                if (callBack != null) {
                    callBack.onSignGetDone(res, Position.Phone, null);
                }
            }
        }.hasConfig(), error);
    }

    public void signByScanQrCode(Map<String,String> params,final CallBack callBack) {
        // A null params map is replaced by an empty one so the @FieldMap is never null.
        if (params == null) {
            params = new HashMap<>();
        }

        final Map<String, String> finalParams = params;
        Observable<GWDTResponse> observable = new NetWorkManager.Build()
                .needSign(false)
                .builder()
                .create(Api.class)
                .scanQrCodeSign("2", finalParams);
        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onSignGetDone(null, null, e);
                }
            }
        };
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse response) throws Exception {
                if (response == null) {
                    throw new DataException();
                }
                if (response.code == null) {
                    throw new DataException();
                }
                // Only code 1 succeeds here, unlike account login, which also accepts 2.
                if (response.code != 1) {
                    throw new ToastException(response.msg);
                }
                // Success carries no user: both payload fields stay null, scan and isScanOperat
                // are set, and the position is null.
                Result result = new Result(null, null);
                result.isScanOperat = true;
                result.scan = true;
                if (callBack != null) {
                    callBack.onSignGetDone(result, null, null);
                }
            }
        },error);
    }
}

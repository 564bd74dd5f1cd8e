/*
 * Updates the signed-in user's nickname and sex on the server, then reloads the profile and stores
 * it through the user service. The constructor copies the nickname and sex from the routed
 * IUserService, and updateNickName may replace the nickname before updateData runs. updateData
 * posts the form to User/Modify; only when that reply carries code 1 does it chain the User/Detail
 * request. InfoResult.toUser turns the detail reply into a User by writing into the shared user
 * object, with Union mapping each linked account. The result and any failure both reach the caller
 * through CallBack.onUpdateInfoDone.
 */
package com.gallavan.app.mine.provider;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.router.user.IUserService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PersonInfoProvider {
    private static final String TAG = "PersonInfoProvider";

    /**
     * Resolved once in the constructor and may be null; every use below checks for that.
     */
    private IUserService iUserService;
    /**
     * Taken from the shared user at construction and never changed afterwards; updateData sends it
     * normalized.
     */
    private String sex;
    /**
     * Starts as the service's user name and is overwritten by updateNickName; it is both sent to
     * the server and applied again to the saved user.
     */
    private String nickName;


    public PersonInfoProvider() {
        iUserService = GoRouter.getInstance().getService(IUserService.class);
        if (iUserService != null) {
            nickName = iUserService.userName();
            if (iUserService.sharedUser() != null) {
                sex = ((User) iUserService.sharedUser()).sex;
            }
        }
    }


    /**
     * Only changes the value held here; nothing is sent until updateData is called.
     */
    public void updateNickName(String nickName) {
        this.nickName = nickName;
    }

    public void updateData(final CallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickName);
        // Any sex other than "1" or "2" is sent as "1": null, "" or "0" become "1", while "2"
        // stays "2".
        map.put("sex_type", TextUtils.isEmpty(sex) || (!sex.equals("1") && !sex.equals("2")) ? "1" : sex);
        // The comment field is always posted empty.
        map.put("comment", "");
        // The modify reply holds no profile, so flatMap replaces it with the User/Detail request.
        // A null reply or null code fails as a parse error, and any code other than 1 becomes a
        // ToastException carrying the server message, so the detail request is never made in those
        // cases.
        Observable<GWDTResponse<InfoResult>> resultObservable = new NetWorkManager.Build().builder().create(Api.class).updateData(map)
                .flatMap(new Function<GWDTResponse, ObservableSource<GWDTResponse<InfoResult>>>() {
                    @Override
                    public ObservableSource<GWDTResponse<InfoResult>> apply(GWDTResponse gwdtResponse) throws Exception {
                        if (gwdtResponse == null) {
                            throw new ApiException(ApiException.State.PARSE_ERROR, "");
                        }
                        if (gwdtResponse.code == null) {
                            throw new ApiException(ApiException.State.PARSE_ERROR, "");
                        }
                        if (gwdtResponse.code != 1) {
                            throw new ToastException(gwdtResponse.code, gwdtResponse.msg);
                        }
                        return requestInfo();
                    }
                });
        ConsumerError errorConsumer = new ConsumerError() {
            @Override
            public void accept(ApiException e) {
                // Only a lost connection is replaced, by a toast error with code -1001 and the
                // network-error string; every other ApiException reaches the callback as it came.
                switch (e.getState()) {
                    case UNCONNECTION:
                        e = new ToastException(-1001, AppManager.shared().sharedContext().getString(R.string.gwd_tip_error_net));
                        break;
                }
                if (callBack != null) callBack.onUpdateInfoDone(null, e);
            }
        };
        NetWorkClient.getInstance().call(resultObservable,
                new GWDConsumerResponse<GWDTResponse<InfoResult>>() {
                    @Override
                    public void response(GWDTResponse<InfoResult> response) throws Exception {
                        User user = null;
                        // A profile is built only from a detail reply with code 1 and non-null
                        // data.
                        if (response != null && response.code != null && response.code == 1 && response.data != null) {
                            // The type falls back to 4 when no user service or shared user is present.
                            int type = iUserService != null && iUserService.sharedUser() != null ? ((User) iUserService.sharedUser()).type : 4;
                            user = response.data.toUser(type);
                        }
                        // When the reply gave no user, the shared user as it stands is saved and
                        // returned instead, so the callback still gets a user unless the service
                        // holds none.
                        if (user == null && iUserService != null) {
                            user = (User) iUserService.sharedUser();
                        }
                        if (user != null && !TextUtils.isEmpty(nickName) && !nickName.equals(user.name)) {
                            // 本地修改的昵称优先
                            user.name = nickName;
                        }
                        // user may still be null here when the service has no shared user, and it
                        // is passed to saveUser as is.
                        if (iUserService != null) {
                            iUserService.saveUser(user);
                        }
                        // Success is reported with the user and a null error; failures come only
                        // through errorConsumer.
                        if (callBack != null) callBack.onUpdateInfoDone(user, null);
                    }
                }, errorConsumer);
    }

    /**
     * Returns the detail observable without subscribing; updateData relies on flatMap to subscribe
     * to it.
     */
    public Observable requestInfo() {
        return new NetWorkManager.Build().builder().create(Api.class).info();
    }

    private interface Api {
        @POST("User/Modify")
        @FormUrlEncoded
        @Headers("base_url:user")
        Observable<GWDTResponse> updateData(@FieldMap Map<String, String> map);

        @GET("User/Detail")
        @Headers("base_url:user")
        Observable<GWDTResponse<InfoResult>> info();
    }

    public interface CallBack {
        default void onUpdateInfoDone(Object result, ApiException e) {
        }
    }


    public static class InfoResult {

        public String uid;
        public String nickname;
        public String sex_type;
        public String avatar;
        public List<Union> unions;

        /**
         * Writes the reply's fields into the object returned by sharedUser rather than into a new
         * User, so the shared instance changes even before saveUser runs. With no user service or
         * no shared user it returns null. auth is always set to the literal "auth".
         */
        public User toUser(int type) {
            IUserService iUserService = GoRouter.getInstance().getService(IUserService.class);
            User user = iUserService != null ? (User) iUserService.sharedUser() : null;
            if (user == null) {
                return null;
            }
            user.name = nickname;
            user.auth = "auth";
            user.id = uid;
            user.headerImage = avatar;
            user.type = type;
            user.sex = sex_type;
            // A null or empty unions list leaves the user's existing unions untouched; otherwise
            // they are replaced by a newly mapped list.
            if (unions != null && !unions.isEmpty()) {
                List<User.Union> users = new ArrayList<>();
                for (Union union : unions) {
                    users.add(union.toUnion());
                }
                user.unions = users;
            }
            return user;
        }

    }

    private static class Union {
        /**
         * Read from the JSON key _support.
         */
        @SerializedName("_support")
        public List<String> support;
        public String utype;
        public String unick;
        public String status;

        public User.Union toUnion() {
            User.Union union = new User.Union();
            union.utype = utype;
            union.unick = unick;
            union.status = status;
            union.support = getSupportType();
            return union;
        }

        /**
         * Folds the support strings into one number: 3 when both "bind" and "unbind" appear, 1 for
         * "bind" alone, and 2 otherwise. For example ["bind"] gives 1, ["unbind"] gives 2, and a
         * null or empty list also gives 2. Other strings are ignored.
         */
        private int getSupportType() {
            if (support == null || support.isEmpty()) {
                return 2;
            }
            boolean bindSupport = false;
            boolean unBindSupport = false;
            for (String s : support) {
                if (s.equals("bind")) {
                    bindSupport = true;
                } else if (s.equals("unbind")) {
                    unBindSupport = true;
                }
            }

            if (bindSupport && unBindSupport) {
                return 3;
            } else if (bindSupport) {
                return 1;
            }
            return 2;
        }
    }

}

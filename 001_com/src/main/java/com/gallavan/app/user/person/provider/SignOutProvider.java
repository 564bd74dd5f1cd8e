/*
 * Logs the user out on the server and, on success, clears the session on the device. signOut posts
 * to User/Logout, checks the result code, notifies the callback and then runs signOutLocal.
 * signOutLocal is public and can also be called on its own to clear local state without the
 * request.
 */
package com.gallavan.app.user.person.provider;

import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.gallavan.app.user.person.UserManager;
import com.gallavan.core.AppManager;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.model.User;
import com.gallavan.core.net.CookieJarManager;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.push.PushHelper;
import com.gallavan.router.main.IMainService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public class SignOutProvider {

    private static final String TAG = "SignOutProvider";

    public void signOut(final Callback callback) {
        // Unlike the profile requests, this handler does not turn a lost connection into a toast,
        // so the raw ApiException reaches the callback.
        Observable<GWDTResponse> observable = new NetWorkManager.Build().builder().create(Api.class).signOut();
        ConsumerError error = new ConsumerError() {
            @Override
            public void accept(ApiException apiException) {
                if (callback != null) {
                    callback.onSignOutDone(apiException);
                }
            }
        };

        GWDConsumerResponse<GWDTResponse> response = new GWDConsumerResponse<GWDTResponse>() {
            @Override
            public void response(GWDTResponse gwdtResponse) throws Exception {
                if (gwdtResponse == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (gwdtResponse.code == null) {
                    throw new ApiException(ApiException.State.PARSE_ERROR, "");
                }
                if (gwdtResponse.code != 1) {
                    throw new ToastException(gwdtResponse.code, gwdtResponse.msg);
                }
                // The callback runs before signOutLocal, so during the callback the user, cookies
                // and push alias are still present; on the error path none of them are cleared.
                if (callback != null) {
                    callback.onSignOutDone(null);
                }
                signOutLocal();
            }
        };

        // The call is tagged with TAG.
        NetWorkClient.getInstance().tag(TAG).call(observable, response, error);
    }

    /**
     * Removes the push alias while the user id can still be read, clears both the persisted and
     * the in-memory cookies, logs out UserManager, and only then asks the main service to reload
     * the app config.
     */
    public void signOutLocal() {
        User user = UserManager.shared().sharedUser();
        if (user != null)
            PushHelper.removeUidAlia(user.id);
        CookiePersistor cookieJarPersistor = new SharedPrefsCookiePersistor(AppManager.shared().sharedContext());
        cookieJarPersistor.clear();
        CookieJarManager.shared().clear();
        UserManager.shared().logout();
        IMainService iMainService = GoRouter.getInstance().getService(IMainService.class);
        if (null != iMainService) {
            iMainService.onGetAppConfig();
        }
    }

    private interface Api {
        @POST("User/Logout")
        @Headers({"base_url:user"})
        Observable<GWDTResponse> signOut();
    }

    public interface Callback {

        /**
         * The default does nothing, so a caller that only needs sign-out to happen can pass an
         * empty implementation.
         */
        default void onSignOutDone(ApiException apiException) {

        }

    }

}

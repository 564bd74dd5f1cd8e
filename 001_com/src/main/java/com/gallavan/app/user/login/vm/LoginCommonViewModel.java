/*
 * Coordinates the login screen: it chooses which login mode to show, lists the third-party
 * authorizations on offer, and passes login requests and loading state to observers through lazily
 * created LiveData fields. Mode, loading, authorization and token changes go out with postValue,
 * so these methods can be called from any thread. When ConfigManager's needHWHide is true, one-key
 * login falls back to phone-number login and only WeChat authorization is listed. The nested
 * LoginData pairs a login Position with an Exception for the login channel.
 */
package com.gallavan.app.user.login.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.model.Auth;
import com.gallavan.core.ConfigManager;

import java.util.ArrayList;
import java.util.List;

public class LoginCommonViewModel extends ViewModel {
    private static final String TAG = "LoginCommonViewModel";

    /**
     * Login mode codes carried by the login-state LiveData; showOneKey may post
     * LOGIN_WITH_PHONE_NUM in place of LOGIN_WITH_ONE_KEY.
     */
    public static final int LOGIN_WITH_PHONE_NUM = 1;
    public static final int LOGIN_WITH_PSD = 3;
    public static final int LOGIN_WITH_ONE_KEY = 4;

    private MutableLiveData<Exception> loginExceptionLiveData;
    private MutableLiveData<Boolean> needQuitLoginLiveData;
    private MutableLiveData<Integer> loginStateLiveData;
    private MutableLiveData<Boolean> loginSuccessedLiveData;
    private MutableLiveData<String> toPwdLiveData;
    private MutableLiveData<LoginData> mLoginLiveData;
    private MutableLiveData<Auth> mAuthLiveData;
    private MutableLiveData<String> oneKeyTokenLiveData;
    private MutableLiveData<Boolean> showLoadingLiveData;

    public MutableLiveData<Exception> getLoginExceptionLiveData() {
        if (loginExceptionLiveData == null) {
            loginExceptionLiveData = new MutableLiveData<>();
        }
        return loginExceptionLiveData;
    }

    public MutableLiveData<Boolean> getNeedQuitLoginLiveData() {
        if (needQuitLoginLiveData == null) {
            needQuitLoginLiveData = new MutableLiveData<>();
        }
        return needQuitLoginLiveData;
    }

    public MutableLiveData<Boolean> getLoginSuccessedLiveData() {
        if (loginSuccessedLiveData == null) {
            loginSuccessedLiveData = new MutableLiveData<>();
        }
        return loginSuccessedLiveData;
    }

    /**
     * Lazily creates and returns the String channel stored in toPwdLiveData; the getter name and
     * the field name differ, but both refer to this one LiveData.
     */
    public MutableLiveData<String> getFromPageLiveData() {
        if (toPwdLiveData == null) {
            toPwdLiveData = new MutableLiveData<>();
        }
        return toPwdLiveData;
    }

    public MutableLiveData<LoginData> getLoginLiveData() {
        if (mLoginLiveData == null) {
            mLoginLiveData = new MutableLiveData<>();
        }
        return mLoginLiveData;
    }

    public MutableLiveData<Auth> getAuthLiveData() {
        if (mAuthLiveData == null) {
            mAuthLiveData = new MutableLiveData<>();
        }
        return mAuthLiveData;
    }

    public MutableLiveData<String> getOneKeyTokenLiveData() {
        if (oneKeyTokenLiveData == null) {
            oneKeyTokenLiveData = new MutableLiveData<>();
        }
        return oneKeyTokenLiveData;
    }

    public MutableLiveData<Boolean> getShowLoadingLiveData() {
        if (showLoadingLiveData == null) {
            showLoadingLiveData = new MutableLiveData<>();
        }
        return showLoadingLiveData;
    }

    /**
     * postValue rather than setValue, so calls made in quick succession before the main thread
     * runs can merge and observers see only the last value; for example, showLoading followed at
     * once by hideLoading may deliver only false.
     */
    public void showLoading() {
        this.getShowLoadingLiveData().postValue(true);
    }
    public void hideLoading() {
        this.getShowLoadingLiveData().postValue(false);
    }

    public MutableLiveData<Integer> getLoginStateLiveData() {
        if (loginStateLiveData == null) {
            loginStateLiveData = new MutableLiveData<>();
        }
        return loginStateLiveData;
    }

    public void showPhoneFragment() {
        this.getLoginStateLiveData().postValue(LOGIN_WITH_PHONE_NUM);
    }

    public void showPwdFragment() {
        this.getLoginStateLiveData().postValue(LOGIN_WITH_PSD);
    }

    /**
     * With needHWHide true this posts 1 (phone number) instead of 4, so one-key mode is never
     * requested in that configuration.
     */
    public void showOneKey() {
        this.getLoginStateLiveData().postValue(ConfigManager.shared().needHWHide() ? LOGIN_WITH_PHONE_NUM : LOGIN_WITH_ONE_KEY);
    }


    /**
     * Builds a new list on each call, with WeChat always first and Weibo and QQ added only when
     * needHWHide is false, giving either [WX] or [WX, WEIBO, QQ].
     */
    public List<Auth> getAuths() {
        List<Auth> auths = new ArrayList<>();
        auths.add(Auth.WX);
        if (!ConfigManager.shared().needHWHide()) {
            auths.add(Auth.WEIBO);
            auths.add(Auth.QQ);
        }
        return auths;
    }

    /**
     * Posts the chosen Auth before the null check, so observers are notified even when the request
     * is null.
     */
    public void login(Auth auth) {
        this.getAuthLiveData().postValue(auth);
        if (auth == null) {
            return;
        }

        switch (auth) {
            case WX:
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Passes the one-key token to observers of getOneKeyTokenLiveData; this class does not perform
     * the sign-in itself.
     */
    public void loginWithOneKey(String token) {
        this.getOneKeyTokenLiveData().postValue(token);
    }

    /**
     * Immutable pair of a login Position and an Exception, carried by getLoginLiveData; either
     * part may be null because the constructor does not check them.
     */
    public static class LoginData {
        private Position position;
        private Exception exception;

        public LoginData(Position position, Exception exception) {
            this.position = position;
            this.exception = exception;
        }

        public Position getPosition() {
            return position;
        }

        public Exception getException() {
            return exception;
        }
    }
}

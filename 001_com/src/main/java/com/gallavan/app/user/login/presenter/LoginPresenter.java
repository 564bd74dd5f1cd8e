/*
 * Three methods forward unchanged to SignPresenter. loginBySmsCode calls its own SignModel and
 * reports both outcomes through the view's onSign with Position.Phone.
 */
package com.gallavan.app.user.login.presenter;

import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.model.SignModel;
import com.gallavan.core.ui.mvp.MVPResultListener;

/**
 * The login presenter under the names the older login screens call; password, authorization and
 * third-party logins are SignPresenter's, the SMS-code login goes through SignModel.
 */
public class LoginPresenter extends SignPresenter {
    private final SignModel smsModel = new SignModel();

    public void requestAuthorize(Position platform, String tag) {
        authorize(platform, tag);
    }

    public void loginWithPassword(Position platform, String account, String password) {
        loginWithPwd(platform, account, password);
    }

    public void loginWithThirdParty(Position platform, String appid, String code, String state, String wxCode) {
        loginWithApps(platform, appid, code, state, wxCode);
    }

    public void loginBySmsCode(String phoneNum, String code) {
        // onStart is left empty, so no progress is reported for the SMS login.
        smsModel.loginWithSmsCode(phoneNum, code, new MVPResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                // Results that arrive after the view has detached are dropped.
                if (isViewAttached()) {
                    // Success is onSign with a null exception, so the view tells success from
                    // failure by that argument alone.
                    getMvpView().onSign(Position.Phone, null);
                }
            }

            @Override
            public void onFaile(Exception e) {
                if (isViewAttached()) {
                    getMvpView().onSign(Position.Phone, e);
                }
            }
        });
    }
}

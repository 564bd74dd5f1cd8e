/*
 * Turns each login request from the view into a model call and routes the outcome back to the view
 * through onSign or onAuthorizeGetDone, tagged with the Position that started it. Every login kind
 * shares WeakLoginResult, so success and failure differ only in whether an exception is passed.
 * Results that arrive after the view has detached are dropped.
 */
package com.gallavan.app.user.login.presenter;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.model.SignModel;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPResultListener;

import java.util.Map;

public class SignPresenter extends CommonBasePresenter<ILoginContract.View> implements ILoginContract.Presenter {
    private ILoginContract.Model model = new SignModel();

    @Override
    public void loginWithApps(Position app,String utype, String tag, String gud, String zfb) {
        model.loginWithApps(app,utype, tag, gud, zfb, new WeakLoginResult(app));
    }

    @Override
    public void loginWithPwd(Position app,String account, String pwd) {
        model.loginWithPwd(account, pwd, new WeakLoginResult(app));
    }

    @Override
    public void loginWithScan(Map<String,String> params) {
        // Scan logins carry no Position, so the view's onSign receives null for it.
        model.loginWithScan(params, new WeakLoginResult(null));
    }

    @Override
    public void loginWithOneKeyToken(String token) {
        // One-key logins are always reported under Position.OnKey.
        model.loginWithOneKeyToken(token, new WeakLoginResult(Position.OnKey));
    }

    @Override
    public void authorize(Position app, String tag) {
        model.authorize(app, tag, new MVPResultListener<Authorize>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Authorize authorize) {
                if (!isViewAttached()) {
                    return;
                }
                // Success passes the authorize data with a null exception; failure passes null
                // data with the exception.
                getMvpView().onAuthorizeGetDone(app, authorize, null);
            }

            @Override
            public void onFaile(Exception e) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().onAuthorizeGetDone(app, null, e);
            }
        });
    }

    /**
     * Raw listener shared by the login methods: it ignores the success payload and signals success
     * as onSign with a null exception, reporting the Position it was built with.
     */
    private class WeakLoginResult implements MVPResultListener {
        private Position app;

        public WeakLoginResult(Position app) {
            this.app = app;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object o) {
            if (!isViewAttached()) {
                return;
            }
            getMvpView().onSign(app, null);
        }

        @Override
        public void onFaile(Exception e) {
            if (!isViewAttached()) {
                return;
            }
            getMvpView().onSign(app, e);
        }
    }
}

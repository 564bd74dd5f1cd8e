/*
 * Runs a third-party login for WeChat, QQ or Weibo on a screen that shows only a loading layout.
 * startAuth launches it with an Auth value. onCreate marks the shared LoginAuthViewModel as
 * intercepting and asks SignPresenter for authorization parameters. onAuthorizeGetDone then
 * launches the platform app, authData passes the app's result to loginWithApps, and onSign
 * publishes the outcome on the shared view model before closing. Errors, platform failures and
 * back presses each push an exception to that view model, so its observers learn that the login
 * did not finish.
 */
package com.gallavan.app.user.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.model.Auth;
import com.gallavan.app.user.login.presenter.SignPresenter;
import com.gallavan.app.user.login.vm.LoginAuthViewModel;
import com.gallavan.core.AppManager;
import com.gallavan.core.AppPackageUtil;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.IOneKeyProvider;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDToast;
import com.dalrarix.router.GoRouter;

public class AuthTransparentActivity extends CommonBaseMVPActivity implements ILoginContract.View {
    private SignPresenter mSignPresenter;
    private static String AUTH = "_auth";
    /**
     * The activity is started from the shared application context rather than from an Activity,
     * which is why FLAG_ACTIVITY_NEW_TASK is set. The Auth value travels as a Serializable extra
     * under the _auth key.
     */
    public static void startAuth(Auth auth) {
        Intent intent = new Intent(AppManager.shared().sharedContext(), AuthTransparentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(AUTH, auth);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppManager.shared().sharedContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignPresenter = new SignPresenter();
        addPresenter(mSignPresenter);
        mLoadingLayout = new GWDLoadingLayout(this);
        mLoadingLayout.startLoading(this);

        Auth auth = (Auth) getIntent().getExtras().getSerializable(AUTH);
        LoginAuthViewModel viewModel = LoginAuthViewModel.getInstance();
        // Setting the interceptor flag makes LoginActivity.authData return early, so only this
        // activity handles the platform callback for this login.
        viewModel.setInterceptorAuth(true);
        mAuthViewModel = viewModel;
        // Without an Auth extra, no authorization request starts and the loading layout stays on
        // screen.
        if (auth == null) return;
        switch (auth) {
            case WX:
                mSignPresenter.authorize(Position.Wechat, "login");
                break;
            case QQ:
                mSignPresenter.authorize(Position.QQ, "login");
                break;
            case WEIBO:
                mSignPresenter.authorize(Position.Weibo, "login");
                break;
        }
    }

    private GWDLoadingLayout mLoadingLayout;
    private LoginAuthViewModel mAuthViewModel;

    @Override
    public void authData(AppPackageUtil.App app, String[] data) {
        super.authData(app, data);

        // Argument positions differ per platform. WeChat passes both result strings last, QQ
        // passes them third and fourth, and Weibo combines data[0] with the appid and state saved
        // in onAuthorizeGetDone.
        switch (app) {
            case WX:
                mSignPresenter.loginWithApps(Position.Wechat, null, null, data[0], data[1]);
                break;
            case QQ:
                mSignPresenter.loginWithApps(Position.QQ, null, data[0], data[1], null);
                break;
            case WEIBO:
                mSignPresenter.loginWithApps(Position.Weibo, appid, data[0], state, null);
                break;
        }
    }

    @Override
    public void authError(AppPackageUtil.App app, int errCode, String errMsg) {
        super.authError(app, errCode, errMsg);
        // The failure is reported as a new DataException, and the activity stays open here.
        mAuthViewModel.getAuthLoginExceptionLiveData().setValue(new DataException());
    }

    private String appid;
    private String state;

    @Override
    public void onAuthorizeGetDone(Position position, Authorize data, Exception exception) {
        if (exception != null) {
            mLoadingLayout.endLoading();
            if (ExceptionManager.isCode(exception)) {
                GWDToast.make(this, Toast.LENGTH_SHORT, -1, exception.getMessage()).show();
                // Only coded errors get a toast and a delayed close. Other errors go to the view
                // model and the activity closes at once.
                delayFinished(2000);
            } else {
                mAuthViewModel.getAuthLoginExceptionLiveData().setValue(exception);
                finish();
            }
            return;
        }
        // These values are kept for the Weibo branch of authData, which reads them after the
        // platform app returns, so they must be set before that callback arrives.
        appid = data.appid;
        state = data.state;
        switch (position) {
            case Wechat:
                // 微信授权登录
                authWechart(data.scope, data.state);
                break;
            case QQ:
                // 调起qq授权
                authQQ(data.scope, data.state);
                break;
            case Weibo:
                // 微博授权
                authWeiBo();
                break;
        }
    }

    @Override
    public void onSign(Position position, Exception exception) {
        if (exception != null) {
            mAuthViewModel.getAuthLoginExceptionLiveData().setValue(exception);
            mLoadingLayout.endLoading();
            finish();
        } else {
            // The exception is cleared before the position is posted, and LoginActivity observes
            // getAuthLoginLiveData to run its own onSign success path.
            mAuthViewModel.getAuthLoginExceptionLiveData().setValue(null);
            mAuthViewModel.getAuthLoginLiveData().setValue(position);
            IOneKeyProvider iOneKeyProvider = GoRouter.getInstance().getService(IOneKeyProvider.class);
            if (iOneKeyProvider != null)
                iOneKeyProvider.quitLoginPage();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        mLoadingLayout.dismiss();
        // A back press is reported as a failure so that observers of the shared view model are not
        // left waiting.
        mAuthViewModel.getAuthLoginExceptionLiveData().setValue(new DataException());
        super.onBackPressed();
    }
}

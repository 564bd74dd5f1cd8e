/*
 * Base activity for third-party login with QQ, Wechat and Weibo, built as a two-step flow. A
 * platform tap reaches onPlatformSelected, which checks that the platform app is installed and the
 * agreement is accepted, starts the loading indicator and asks LoginPresenter to authorize.
 * onAuthorizeResult keeps the returned state and appid and launches the platform's own
 * authorization (authQq, authWechat, authWeibo). onAuthSuccess then hands the platform tokens to
 * loginWithThirdParty, and onLoginResult ends loading. Subclasses supply the layout through
 * getLayoutId and may gate login by overriding isAgreementChecked.
 */
package com.gallavan.app.user.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.callback.LoginCallback;
import com.gallavan.app.user.login.presenter.LoginPresenter;
import com.gallavan.app.user.login.widget.OtherLoginView;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.AuthConstants;
import com.gallavan.core.ui.GWDAuthActivity;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.TipToast;
import com.wg.module_core.R;

public abstract class LoginBaseActivity extends GWDAuthActivity implements OtherLoginView.LoginClickListener, LoginCallback {

    /**
     * Both views are optional bindings, so a subclass layout without them leaves the fields null;
     * that is why most uses below check for null first.
     */
    @BindView(com.gallavan.app.user.R.id.loading_layout)
    @Nullable
    GWDLoadingLayout loadingLayout;
    @BindView(com.gallavan.app.user.R.id.other_login_view)
    @Nullable
    OtherLoginView otherLoginView;
    /**
     * Created in onCreate and registered with addPresenter; both the authorization request and the
     * third-party login request go through it.
     */
    private LoginPresenter loginPresenter;

    // Kept from the authorization result for the Weibo login request.
    private String authState;
    /**
     * App id from the authorization result; onAuthSuccess sends it with the Weibo login request,
     * together with authState.
     */
    private String appId;

    /**
     * Layout resource that onCreate inflates before ButterKnife binds the annotated fields.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.bind, or the optional views are not
        // found and stay null.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        // Registers this activity as the widget's click listener, so a platform tap arrives here.
        if (otherLoginView != null) {
            otherLoginView.setCallBack(this);
        }

        loginPresenter = new LoginPresenter();
        addPresenter(loginPresenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
    }

    /**
     * Ends any loading started in onPlatformSelected when this screen comes back to the front, for
     * example after the user returns from a platform app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
    }

    /**
     * Defaults to accepted. A subclass can override it to make onPlatformSelected stop with the
     * terms prompt until its checkbox is ticked.
     */
    protected boolean isAgreementChecked() {
        return true;
    }

    @Override
    public void onAuthError(AuthConstants.AuthPlatform target, int error, String errMsg) {
        super.onAuthError(target, error, errMsg);
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
    }

    /**
     * Checks run in order: platform app installed, then agreement, then loading starts and
     * authorization is requested with the purpose "login". Positions other than QQ, Wechat and
     * Weibo skip the install check. Example: Wechat is tapped while not installed, so a toast
     * shows and the method returns before loading starts.
     */
    @Override
    public void onPlatformSelected(Position platform) {
        switch (platform) {
            case QQ:
                if (!isQqInstalled()) {
                    TipToast.make(this, 0, R.mipmap.tip_cannot,
                            getString(R.string.qq_not_install))
                            .show();
                    return;
                }
                break;
            case Wechat:
                if (!isWechatInstalled()) {
                    TipToast.make(this, 0, R.mipmap.tip_cannot,
                            getString(R.string.wechat_not_install))
                            .show();
                    return;
                }
                break;
            case Weibo:
                if (!isWeiboInstalled()) {
                    TipToast.make(this, 0, R.mipmap.tip_cannot,
                            getString(R.string.weibo_not_install))
                            .show();
                    return;
                }
                break;
            default:
                break;
        }

        if (!isAgreementChecked()) {
            TipToast.make(this, 0, -1, "请先阅读并同意条款").show();
            if (loadingLayout != null) {
                loadingLayout.endLoading();
            }
            return;
        }

        if (loadingLayout != null) {
            loadingLayout.startLoading();
        }

        loginPresenter.requestAuthorize(platform, "login");
    }

    @Override
    public void onLoginResult(Position platform, Exception error) {
        if (loadingLayout != null) {
            loadingLayout.endLoading();
        }
    }

    /**
     * On error, loading ends and the toast shows the ApiException message or the generic login
     * error. On success, installation is checked again; if the app is missing, only the loading
     * ends and no toast shows.
     */
    @Override
    public void onAuthorizeResult(Position platform, Authorize authorize, Exception error) {
        if (error != null) {
            if (loadingLayout != null) {
                loadingLayout.endLoading();
            }
            if (error instanceof ApiException) {
                TipToast.make(this, 0, -1, error.getMessage()).show();
            } else {
                TipToast.make(this, 0, -1, getString(com.gallavan.app.user.R.string.user_login_err)).show();
            }
            return;
        }

        // onAuthSuccess reads these later to build the Weibo login request.
        this.authState = authorize.state;
        this.appId = authorize.appid;

        switch (platform) {
            case QQ:
                if (isQqInstalled()) {
                    authQq(authorize.scope, authorize.state);
                } else {
                    loadingLayout.endLoading();
                }
                break;
            case Wechat:
                if (isWechatInstalled()) {
                    authWechat(authorize.scope, authorize.state);
                } else {
                    loadingLayout.endLoading();
                }
                break;
            case Weibo:
                if (isWeiboInstalled()) {
                    // Weibo authorization takes no scope or state, unlike QQ and Wechat.
                    authWeibo();
                } else {
                    loadingLayout.endLoading();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps the SDK tokens onto the loginWithThirdParty arguments for each platform. WX sends
     * tokens[0] and tokens[1] in the last two slots, QQ sends them in the third and fourth, and
     * Weibo sends appId, tokens[0] and the saved authState. For WX and QQ the array must hold at
     * least two entries; for Weibo it must hold one. Any other platform only ends loading.
     */
    @Override
    public void onAuthSuccess(AuthConstants.AuthPlatform platform, String[] tokens) {
        super.onAuthSuccess(platform, tokens);
        switch (platform) {
            case WX:
                loginPresenter.loginWithThirdParty(Position.Wechat, null, null, tokens[0], tokens[1]);
                break;
            case QQ:
                loginPresenter.loginWithThirdParty(Position.QQ, null, tokens[0], tokens[1], null);
                break;
            case WEIBO:
                loginPresenter.loginWithThirdParty(Position.Weibo, appId, tokens[0], authState, null);
                break;
            default:
                loadingLayout.endLoading();
                break;
        }
    }
}

package com.gallavan.app.user.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.user.R$layout;
import com.gallavan.app.user.R$string;
import com.gallavan.app.user.login.bean.AuthorizeType;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.AppUtils;
import com.gallavan.core.view.GWDLoadingLayout;

import loginview.LoginView;
import loginpresenter.LoginPresenter;
import statusbar.StatusBarUtils;

import java.util.Map;

/**
 * 扫码登录页面
 */
@Deprecated
public class ScanLoginActivity extends CommonBaseMVPActivity implements LoginView {

    /**
     * 登录结果
     */
    public enum LoginState {
        SUCCESS,
        ERROR
    }

    @BindView
    View appBar;
    @BindView
    TextView tvLogin;
    @BindView
    GWDLoadingLayout loadingLayout;
    @BindView
    TextView tvTip;
    /**
     * 需要提交的参数
     */
    private Map<String, String> extraParams;
    private LoginPresenter presenter;
    private String url = null;
    private LoginState mState;
    private String errorMessage;
    private boolean showRetry;

    @Override
    public void onAuthorized(AuthorizeType type, Authorize authorize, Exception error) {

    }

    @Override
    public void onAuthError(AuthorizeType type, Exception error) {

    }

    private void applyLoginState() {
        // If the intent passed no state, the default views stay as they are.
        if (mState == null) {
            return;
        }
        // Only ERROR changes the screen; SUCCESS falls through with no effect.
        switch (mState) {
            case ERROR:
                tvTip.setTextColor(Color.parseColor("#F24343"));
                tvTip.setText(errorMessage);
                // Marks the button so the next tap closes the page instead of logging in.
                showRetry = true;
                tvLogin.setText("重新扫码登录");
                break;
        }
    }

    @OnClick
    void onClickBack() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R$layout.user_activity_scan_code_login);
        ButterKnife.bind(this);
        StatusBarUtils.setLightStatusBar(this, true);
        // Must run after ButterKnife.bind, since the override below moves appBar.
        if (needStatusBarPadding()) {
            setStatusBarTopMargin(AppUtils.getStatusBarHeight());
        }

        presenter = new LoginPresenter();
        addPresenter(presenter);

        url = getIntent().getStringExtra("_url");
        mState = (LoginState) getIntent().getSerializableExtra("_state");
        errorMessage = getIntent().getStringExtra("_error_msg");
        if (TextUtils.isEmpty(errorMessage)) {
            // A missing or empty error extra falls back to the generic network error text.
            errorMessage = getString(R$string.gwd_tip_error_net);
        }

        // Nothing to show without a state or a url, so the page closes at once.
        if (mState == null && TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        applyLoginState();
    }

    @OnClick
    void onSignInClick() {
        // Disabled first so repeated taps cannot start a second request.
        tvLogin.setClickable(false);
        if (showRetry) {
            finish();
            return;
        }
        // Without parameters to submit there is nothing to log in with.
        if (extraParams == null || extraParams.isEmpty()) {
            finish();
            return;
        }
        loadingLayout.showLoading();
        presenter.login(extraParams);
    }

    @Override
    protected void setStatusBarTopMargin(int height) {
        super.setStatusBarTopMargin(height);
        // The cast requires appBar to sit in a ConstraintLayout, or it throws ClassCastException.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        layoutParams.topMargin = height;
        appBar.setLayoutParams(layoutParams);
    }

}

/*
 * Shows the outcome of a scan-code login and lets the user confirm it. onCreate reads a url, a
 * LoginState and an error message from the intent, and turns the url's query into extraParams. The
 * confirm button sends these through LoginPresenter.loginWithScan. onSign then either closes the
 * page or shows the error, and after an error showRetry makes the same button simply close the
 * page.
 */
package com.gallavan.app.user.login;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.presenter.LoginPresenter;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码登录页面
 */
@Deprecated
public class ScanLoginActivity extends CommonBaseMVPActivity implements ILoginContract.View {

    /**
     * 登录结果
     */
    public enum LoginState {
        SUCCESS,
        ERROR
    }

    @BindView(R.id.app_bar)
    View appBar;
    @BindView(R.id.sure)
    TextView tvLogin;
    @BindView(R.id.loading_layout)
    GWDLoadingLayout loadingLayout;
    @BindView(R.id.tip)
    TextView tvTip;
    /**
     * 需要提交的参数
     */
    private Map<String, String> extraParams;
    private LoginPresenter presenter;
    private String url = null;
    /**
     * Holds the result state, taken from the intent or set by onSign; when it is null, the page
     * shows no result text.
     */
    private LoginState mState;
    private String errorMessage;
    /**
     * Set once an error is shown; from then on the confirm button closes the page instead of
     * logging in again.
     */
    private boolean showRetry;

    @Override
    public void onAuthorizeGetDone(Position type, Authorize authorize, Exception error) {

    }

    @Override
    public void onSign(Position type, Exception error) {
        loadingLayout.endLoading();
        // A confirmed login closes the page; a failed one shows the error and the rescan button.
        if (error == null) {
            finish();
            return;
        }
        mState = LoginState.ERROR;
        applyLoginState();
        // onSignInClick disabled the button; it is enabled again here so the retry label can be
        // tapped, and that tap then closes the page.
        tvLogin.setClickable(true);
    }

    private void applyLoginState() {
        if (mState == null) {
            return;
        }
        // Only ERROR changes the view; SUCCESS has no case here and leaves the layout as it was
        // inflated.
        switch (mState) {
            case ERROR:
                tvTip.setTextColor(Color.parseColor("#F24343"));
                tvTip.setText(errorMessage);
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
        setContentView(R.layout.user_activity_scan_code_login);
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        if (needMarginTop()) {
            onStatusBarHeightChanged(DensityUtil.getStatusBarHeight());
        }

        presenter = new LoginPresenter();
        addPresenter(presenter);

        url = getIntent().getStringExtra("_url");
        mState = (LoginState) getIntent().getSerializableExtra("_state");
        errorMessage = getIntent().getStringExtra("_error_msg");
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.gwd_tip_error_net);
        }

        // With neither a state nor a url there is nothing to show or submit, so the page closes at
        // once.
        if (mState == null && TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Every query parameter of the scanned url is submitted as is.
            Uri uri = Uri.parse(url);
            extraParams = new HashMap<>();
            // A url whose query is ?a=1&b=2 yields {a=1, b=2}. A repeated name keeps only its
            // first value, because getQueryParameter returns the first match.
            for (String key : uri.getQueryParameterNames()) {
                extraParams.put(key, uri.getQueryParameter(key));
            }
        }
        applyLoginState();
    }

    @OnClick
    void onSignInClick() {
        // Clicks are disabled at once. Each branch below either closes the page or starts a
        // request, and only onSign's failure path enables the button again.
        tvLogin.setClickable(false);
        if (showRetry) {
            finish();
            return;
        }
        if (extraParams == null || extraParams.isEmpty()) {
            finish();
            return;
        }
        loadingLayout.startLoading();
        presenter.loginWithScan(extraParams);
    }

    @Override
    protected void onStatusBarHeightChanged(int height) {
        super.onStatusBarHeightChanged(height);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) appBar.getLayoutParams();
        layoutParams.topMargin = height;
        appBar.setLayoutParams(layoutParams);
    }

}

/*
 * Lets the user enter the SMS code sent to one phone number and signs in with it, reporting to the
 * hosting activity only through the shared SignViewModel. The number comes from the arguments that
 * newInstance writes. The code view asks for resends through onReGetCode, and the SMS presenter
 * answers in onSmsCodeResult. The login button hands the typed code to the login presenter, whose
 * answer comes back in onLoginResult, where posting to signable closes the overlay and posting a
 * SignResult lets the activity report or finish.
 */
package com.gallavan.app.user.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.callback.EmailTipsCallback;
import com.gallavan.app.user.login.callback.LoginCallback;
import com.gallavan.app.user.login.callback.LoginErrorHelper;
import com.gallavan.app.user.login.presenter.AccountPresenter;
import com.gallavan.app.user.login.presenter.LoginPresenter;
import com.gallavan.app.user.login.vm.SignViewModel;
import com.gallavan.app.user.login.widget.GWDMsgCodeView;
import com.gallavan.app.user.login.widget.ToastHelper;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.VerificationView;

import java.util.List;

public class FastLoginCodeFragment extends CommonBaseMVPFragment implements EmailTipsCallback, LoginCallback,
        GWDMsgCodeView.CallBack {
    @BindView(R.id.gwd_msg_code_view)
    GWDMsgCodeView msgCodeView;
    @BindView(R.id.login)
    TextView tvLogin;

    private SignViewModel viewModel;

    private String phoneNum;

    private AccountPresenter smsPresenter;
    private LoginPresenter loginPresenter;

    private VerificationView verificationView;

    /**
     * Rejects a null or empty number with an ApiException, so callers must catch it; time is
     * stored under _time beside the number.
     */
    public static FastLoginCodeFragment newInstance(String phoneNum, int time) throws Exception {
        if (TextUtils.isEmpty(phoneNum)) {
            throw new ApiException(1, "手机号不能为空~");
        }

        FastLoginCodeFragment fragment = new FastLoginCodeFragment();
        Bundle args = new Bundle();
        args.putString("_phone_num", phoneNum);
        args.putInt("_time", time);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs both the bound view and phoneNum, so it runs from initView after binding.
     */
    private void initMsgCodeView() {
        msgCodeView.setPhoneNum(phoneNum);
        msgCodeView.setETFocusable(true);
    }

    @OnClick(R.id.back)
    void onClickBack() {
        // Asks the activity to hide the overlay and show the tabs again.
        viewModel.getSignable().postValue(true);
    }

    @OnClick(R.id.login)
    void onClickLogin() {
        // The button stays disabled until onLoginResult enables it again, which blocks repeated
        // submissions while a request is pending.
        KeyboardUtil.hideSoftInput(getActivity());
        tvLogin.setEnabled(false);
        viewModel.getSigningIn().postValue(true);
        loginPresenter.loginBySmsCode(phoneNum, msgCodeView.getCode());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phoneNum = getArguments().getString("_phone_num");
        }
        smsPresenter = new AccountPresenter();
        addPresenter(smsPresenter);

        loginPresenter = new LoginPresenter();
        addPresenter(loginPresenter);

        // Scoped to the activity, so the posts made here reach the observers that
        // FastLoginActivity registered.
        viewModel = ViewModelProviders.of(getActivity()).get(SignViewModel.class);
        verificationView = new VerificationView(getActivity());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_fast_login_code_layout;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        ButterKnife.bind(this, contentView);

        initMsgCodeView();
        msgCodeView.setCallBack(this);
    }

    @Override
    public void onReGetCode(String phoneNum) {
        smsPresenter.sendSmsCode(phoneNum);
    }

    @Override
    public void onSmsCodeResult(String phoneNum, Exception error) {
        // The tip is cleared first, so a success leaves none. An ApiException shows its message, a
        // VerificationException hides the keyboard and opens the verification view at its link,
        // and any other error shows a fixed tip. Every error resets the countdown so the user can
        // ask for a new code.
        msgCodeView.setTip(null);
        if (error != null) {
            if (error instanceof ApiException) {
                msgCodeView.setTip(error.getMessage());
            } else if (error instanceof VerificationException) {
                KeyboardUtil.hideSoftInput(getActivity());
                verificationView.attachToWindow(((VerificationException) error).getLink());
            } else {
                msgCodeView.setTip("验证码发送失败，请稍后重试");
            }
            msgCodeView.resetCount();
        }
    }

    @Override
    public void onAuthorizeResult(Position platform, Authorize authorize, Exception error) {

    }

    @Override
    public void onLoginResult(Position info, Exception error) {
        tvLogin.setEnabled(true);
        // On success, signable is posted first so the overlay closes; the result is posted in both
        // cases, and the activity chooses between a toast and finishing.
        if (error == null) {
            viewModel.getSignable().postValue(true);
        }
        viewModel.getSignResult().postValue(new SignViewModel.SignResult(info, error));
    }

    @Override
    public void showMessage(int message) {
        ToastHelper.show(this, message);
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        LoginErrorHelper.onPermissionsDenied(this, perms);
    }
}

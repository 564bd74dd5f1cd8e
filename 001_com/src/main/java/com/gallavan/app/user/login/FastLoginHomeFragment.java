/*
 * First tab of the login screen: it takes a phone number, checks the terms box and requests an SMS
 * code through the SMS presenter. onGetSMSCode starts the request and turns on loading in the
 * shared SignViewModel. onSmsCodeResult turns loading off and either shows an error under the
 * field or posts the number to the sign message, which makes the activity open the code-entry
 * overlay. The phone field is emptied when the view is set up and on each resume, and its watcher
 * switches the clear button and the text size.
 */
package com.gallavan.app.user.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.gallavan.app.user.R;
import com.gallavan.app.user.login.callback.EmailTipsCallback;
import com.gallavan.app.user.login.callback.LoginErrorHelper;
import com.gallavan.app.user.login.presenter.AccountPresenter;
import com.gallavan.app.user.login.helper.LicenseTextHelper;
import com.gallavan.app.user.login.vm.SignViewModel;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.TipToast;
import com.gallavan.core.view.VerificationView;

import java.util.List;

public class FastLoginHomeFragment extends LoginBaseFragment implements EmailTipsCallback {
    @BindView(R.id.license)
    TextView tvLicense;
    @BindView(R.id.get_code)
    TextView btnGetCode;
    @BindView(R.id.phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tip)
    TextView tvTip;
    @BindView(R.id.clear_btn)
    ImageView ivClear;
    @BindView(R.id.license_cb)
    CheckBox cbLicense;

    private SignViewModel viewModel;

    private AccountPresenter smsPresenter;

    private VerificationView verificationView;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_fast_login_home_layout;
    }

    @Override
    public boolean isLicenseChecked() {
        // Treats an unbound checkbox as checked, so the activity's agreement check passes before
        // the view exists.
        return cbLicense == null || cbLicense.isChecked();
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        ButterKnife.bind(this, contentView);

        LicenseTextHelper.setupLicenseText(tvLicense);
        // Clearing the field here fires the text watcher, so the clear button starts hidden and
        // the smaller text size applies.
        etPhoneNum.setText(null);
    }

    @OnClick
    void onClickClearBtn() {
        if (etPhoneNum != null) {
            etPhoneNum.setText(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(getActivity()).get(SignViewModel.class);
        smsPresenter = new AccountPresenter();
        addPresenter(smsPresenter);
        verificationView = new VerificationView(getActivity());
    }

    @OnClick
    void onGetSMSCode() {
        // Without agreement nothing is sent and only a toast is shown.
        if (!cbLicense.isChecked()) {
            TipToast toast = TipToast.make(getActivity(), 0, -1, "请先阅读并同意条款");
            toast.show();
            return;
        }
        // The button stays unclickable until onSmsCodeResult restores it, so only one request is
        // pending at a time. The number is trimmed here but not otherwise checked.
        btnGetCode.setClickable(false);
        tvTip.setText(null);
        String phoneNum = etPhoneNum.getText().toString().trim();
        viewModel.getSigningIn().postValue(true);
        smsPresenter.sendSmsCode(phoneNum);
    }

    @Override
    public void onSmsCodeResult(String phoneNum, Exception error) {
        // Loading is switched off on every outcome. On success the posted number is the one the
        // presenter returns, and the activity passes it to FastLoginCodeFragment.
        btnGetCode.setClickable(true);
        viewModel.getSigningIn().postValue(false);
        if (error != null) {
            if (error instanceof ApiException) {
                tvTip.setText(error.getMessage());
            } else if (error instanceof VerificationException) {
                KeyboardUtil.hideSoftInput(getActivity());
                verificationView.attachToWindow(((VerificationException) error).getLink());
            } else {
                tvTip.setText("发送验证码失败，请稍后重新发送");
            }
        } else {
            tvTip.setText(null);
            viewModel.getSignMessage().postValue(phoneNum);
        }
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        LoginErrorHelper.onPermissionsDenied(this, perms);
    }

    @OnTextChanged(value = R.id.phone_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onPhoneNumAfterChanged(Editable s) {
        // Empty text uses the qb_px_13 size and hides the clear button, and any text uses the
        // qb_px_18 size with the button shown; both sizes are applied in raw pixels.
        if (TextUtils.isEmpty(etPhoneNum.getText().toString())) {
            ivClear.setVisibility(View.GONE);
            etPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
        } else {
            ivClear.setVisibility(View.VISIBLE);
            etPhoneNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager resumes only the current page, so the number is cleared each time this tab
        // comes back to the front or the app returns to it.
        if (etPhoneNum != null) {
            etPhoneNum.setText(null);
        }
    }
}

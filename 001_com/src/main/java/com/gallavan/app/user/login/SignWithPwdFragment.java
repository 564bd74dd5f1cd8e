/*
 * Password login fragment. Each change to the account text resizes the text, toggles its clear
 * icon and asks AccountPresenter for email suggestions; the suggestions come back through
 * showEmailTips into EmailAdapter, and picking one fills the account field. The login button
 * requires the license checkbox, posts the signing-in state to a SignViewModel shared with the
 * host activity, and calls LoginPresenter.loginWithPassword. onLoginResult posts the outcome to
 * that view model or shows the error in the tip text.
 */
package com.gallavan.app.user.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;
import com.gallavan.app.user.R;
import com.gallavan.app.user.login.adapter.EmailAdapter;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.callback.EmailTipsCallback;
import com.gallavan.app.user.login.callback.LoginCallback;
import com.gallavan.app.user.login.callback.LoginErrorHelper;
import com.gallavan.app.user.login.helper.LicenseTextHelper;
import com.gallavan.app.user.login.presenter.AccountPresenter;
import com.gallavan.app.user.login.presenter.LoginPresenter;
import com.gallavan.app.user.login.vm.SignViewModel;
import com.gallavan.app.user.login.widget.PasswordTran;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.TipToast;

import java.util.ArrayList;
import java.util.List;

public class SignWithPwdFragment extends LoginBaseFragment implements EmailAdapter.Callback, EmailTipsCallback, LoginCallback {

    @BindView(R.id.password_edittext)
    EditText etPassword;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.edit_account_delete)
    ImageView ivAccountDelete;
    @BindView(R.id.password_show)
    ImageView ivPasswordShow;
    @BindView(R.id.password_delete)
    ImageView ivPasswordDelete;
    @BindView(R.id.license_cb)
    CheckBox cbLicense;
    @BindView(R.id.recycler_view)
    RecyclerView mEmailTipView;
    @BindView(R.id.license)
    TextView tvLicense;
    @BindView(R.id.tip)
    TextView tvTip;
    /**
     * passwordPresenter sends the login request; accountPresenter looks up email suggestions for
     * the account text.
     */
    private LoginPresenter passwordPresenter;
    private AccountPresenter accountPresenter;

    /**
     * Starts false, which matches the PasswordTran masking set in initView; only togglePassowrd
     * flips it.
     */
    private boolean passwordVisible;
    /**
     * Taken from the activity's ViewModelProviders scope, so other screens of the same activity
     * see the signing-in, signed and result values posted here.
     */
    private SignViewModel viewModel;
    private EmailAdapter emailAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_pass_login_layout;
    }

    /**
     * setTextSize with unit 0 (pixels) applies the getDimensionPixelSize value unchanged: qb_px_13
     * while the field is empty, qb_px_18 once it has text.
     */
    @OnTextChanged
    void onAccountTextChanged(Editable accountEditable) {
        String str = etAccount.getText().toString();

        if (TextUtils.isEmpty(str)) {
            etAccount.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            ivAccountDelete.setVisibility(View.GONE);
        } else {
            etAccount.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
            ivAccountDelete.setVisibility(View.VISIBLE);
        }

        // A request goes out for every change, including an empty string; an empty or null answer
        // makes showEmailTips hide the list.
        accountPresenter.requestEmailTips(str, false);
    }

    @OnClick
    void onClickForgetPassword() {
        Card card = GoRouter.getInstance().build("/app/forgetPwd/ui");
        RouterManager.shared().startActivity(getActivity(), card, null);
    }

    @OnClick
    void onClickAccountDelete() {
        // Setting null fires the text watcher, which hides the clear icon and shrinks the text
        // again.
        etAccount.setText(null);
    }

    @OnTextChanged
    void onPwdTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            etPassword.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.qb_px_13));
            ivPasswordDelete.setVisibility(View.GONE);
        } else {
            etPassword.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.qb_px_18));
            ivPasswordDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clear icon shows only while the field has focus and is not empty.
     */
    @OnFocusChange
    void onAccountFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            ivAccountDelete.setVisibility(View.GONE);
        } else {
            ivAccountDelete.setVisibility(TextUtils.isEmpty(etAccount.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * setText fires onAccountTextChanged, which sends a new suggestion request; the list is hidden
     * after that, and the cursor is moved to the end of the chosen address.
     */
    @Override
    public void onItemClick(int position) {
        etAccount.setText(emailAdapter.getEmail(position));
        etAccount.setSelection(etAccount.getText().toString().length());
        mEmailTipView.setVisibility(View.GONE);
    }

    @OnFocusChange
    void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            ivPasswordDelete.setVisibility(View.GONE);
        } else {
            ivPasswordDelete.setVisibility(TextUtils.isEmpty(etPassword.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick
    void onClickPasswordDelete() {
        etPassword.setText(null);
    }

    /**
     * Hides the keyboard and clears the last error before the license check, so a refused attempt
     * leaves no stale message. signingIn goes true just before the request, and onLoginResult sets
     * it false again.
     */
    @OnClick
    void onClickLogin() {
        KeyboardUtil.hideSoftInput(getActivity());

        tvTip.setVisibility(View.GONE);
        tvTip.setText(null);
        if (!cbLicense.isChecked()) {
            TipToast.make(getActivity(), 0, -1, "请先阅读并同意条款").show();
            return;
        }

        viewModel.getSigningIn().postValue(true);

        String strAccount = etAccount.getText().toString();
        String strPassword = etPassword.getText().toString();

        // The request is always sent as Position.Phone, whatever the account text is.
        passwordPresenter.loginWithPassword(Position.Phone, strAccount, strPassword);
    }

    /**
     * Does nothing on an empty password. Otherwise it switches between plain text and PasswordTran
     * masking, swaps the eye icon and puts the cursor back at the end of the text.
     */
    @OnClick
    void togglePassowrd() {
        String str = etPassword.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }

        passwordVisible = !passwordVisible;

        if (passwordVisible) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPasswordShow.setImageResource(R.mipmap.login_account_open);
        } else {
            etPassword.setTransformationMethod(new PasswordTran());
            ivPasswordShow.setImageResource(R.mipmap.login_account_close);
        }
        etPassword.setSelection(etPassword.getText().toString().length());
    }

    /**
     * Views are bound first, then both fields start empty and masked. The suggestion list gets its
     * adapter, with this fragment as the item-click callback.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        etPassword.setTransformationMethod(new PasswordTran());
        etAccount.setText(null);
        etPassword.setText(null);
        LicenseTextHelper.setupLicenseText(tvLicense);

        emailAdapter = new EmailAdapter();
        emailAdapter.setCallback(this);
        mEmailTipView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEmailTipView.setAdapter(emailAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountPresenter = new AccountPresenter();
        addPresenter(accountPresenter);

        passwordPresenter = new LoginPresenter();
        addPresenter(passwordPresenter);

        viewModel = ViewModelProviders.of(getActivity()).get(SignViewModel.class);
    }

    /**
     * Both fields are cleared on every resume, for example on return from the forget-password
     * screen; the null checks cover views that are not yet bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (etAccount != null) {
            etAccount.setText(null);
        }
        if (etPassword != null) {
            etPassword.setText(null);
        }
    }

    /**
     * Reports accepted when the checkbox is not bound.
     */
    @Override
    public boolean isLicenseChecked() {
        if (cbLicense == null) {
            return true;
        }
        return cbLicense.isChecked();
    }

    /**
     * Answers that arrive while the fragment is not resumed are dropped. The list height is 45dp
     * per row, capped at 180dp (four rows) for more than four tips; for example, 3 tips give 135dp
     * and 6 tips give 180dp with scrolling.
     */
    @Override
    public void showEmailTips(List<String> tips) {
        if (!isResumed()) {
            return;
        }

        if (tips == null || tips.isEmpty()) {
            emailAdapter.setData(new ArrayList<>());
            mEmailTipView.setVisibility(View.GONE);
            return;
        }
        emailAdapter.setData(tips);
        ViewGroup.LayoutParams layoutParams = mEmailTipView.getLayoutParams();
        if (tips.size() > 4) {
            layoutParams.height = DensityUtil.dip2px(getActivity(), 180.0F);
        } else {
            layoutParams.height = DensityUtil.dip2px(getActivity(), (tips.size() * 45));
        }

        mEmailTipView.setLayoutParams(layoutParams);
        mEmailTipView.setVisibility(View.VISIBLE);
    }

    /**
     * signingIn is always reset first. On error, signed is set to false and the message shows in
     * tvTip. On success, a SignResult with the platform and a null error is posted for the
     * activity to act on.
     */
    @Override
    public void onLoginResult(Position platform, Exception error) {
        viewModel.getSigningIn().postValue(false);
        if (error != null) {
            viewModel.getSigned().postValue(false);
            if (error instanceof ApiException) {
                tvTip.setText(error.getMessage());
            } else {
                tvTip.setText("登录失败，请稍后重试");
            }
            tvTip.setVisibility(View.VISIBLE);
            return;
        }
        viewModel.getSignResult().postValue(new SignViewModel.SignResult(platform, error));
    }

    /**
     * Password login makes no authorization step, so this callback has nothing to do.
     */
    @Override
    public void onAuthorizeResult(Position platform, Authorize authorize, Exception error) {

    }

    /**
     * Message errors are handed to LoginErrorHelper together with this fragment.
     */
    @Override
    public void onMessageError(String msg, Exception error) {
        LoginErrorHelper.handleMessageError(this, msg, error);
    }
}

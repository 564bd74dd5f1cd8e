/*
 * Runs the account-and-password login screen. onViewCreated wires the bound views to private
 * handlers, and those handlers enable the login button only while the account is non-empty and the
 * password has at least 6 characters. A password longer than 14 characters is cut back to 14. Each
 * account edit goes to OperatPresenter.checkEmail, whose answer arrives in onCheckEmail and fills
 * or hides the email suggestion list. A login click goes to SignPresenter.loginWithPwd, whose
 * answer arrives in onSign. A request is sent only once the license checkbox is ticked; otherwise
 * the privacy dialog opens, and confirming it ticks the box and retries.
 */
package com.gallavan.app.user.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gallavan.app.user.databinding.UserFragmentLoginWithPwdBinding;
import com.gallavan.app.user.login.adapter.EmailAdapter;
import com.gallavan.app.user.login.bean.Authorize;
import com.gallavan.app.user.login.bean.Position;
import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.presenter.OperatPresenter;
import com.gallavan.app.user.login.presenter.SignPresenter;
import com.gallavan.app.user.login.vm.LoginCommonViewModel;
import com.gallavan.app.user.login.widget.PasswordTran;
import com.gallavan.app.user.login.widget.PrivacyDialog;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.LayoutUtils;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.model.Card;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginWithPwdFragment extends LoginCommonFragment<UserFragmentLoginWithPwdBinding> implements EmailAdapter.Callback, ILoginContract.OperatView, ILoginContract.View {

    private OperatPresenter mOperatPresenter;
    private SignPresenter signPresenter;
    private EmailAdapter mEmailTipAdapter;
    private PrivacyDialog mPrivacyDialog;
    /**
     * Set by showKeybord and cleared in onResume once the keyboard has been requested, so the
     * request is carried out on the next resume.
     */
    private boolean showKeybord;

    @Override
    protected UserFragmentLoginWithPwdBinding createViewBinding(ViewGroup parent) {
        return UserFragmentLoginWithPwdBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected CheckBox getCheckBoxOfLicense() {
        return getViewBinding().userLoginBottomLayout.cbLicense;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are registered in onCreate, before any view listener that calls them is
        // attached in onViewCreated.
        mOperatPresenter = new OperatPresenter();
        addPresenter(mOperatPresenter);

        signPresenter = new SignPresenter();
        addPresenter(signPresenter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrivacyDialog = new PrivacyDialog(getActivity());
        // The dialog's callback reaches this fragment only through a WeakReference.
        mPrivacyDialog.setCallback(new WeakPrivacyDialogCallback(this));

        // The password starts masked; onPwdCheckedChanged swaps between this transformation and
        // plain text.
        getViewBinding().editPwd.setTransformationMethod(new PasswordTran());
        getViewBinding().emailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmailTipAdapter = new EmailAdapter();
        mEmailTipAdapter.setCallback(this);
        getViewBinding().emailRecyclerView.setAdapter(mEmailTipAdapter);

        // Limits which characters the account field accepts to the set returned by
        // WeakAccountDigitsKeyListener.getAcceptedChars.
        getViewBinding().editAccount.setKeyListener(new WeakAccountDigitsKeyListener());
        getViewBinding().tvLoginWithPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLoginWithPwd();
            }
        });
        getViewBinding().editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onAccountEditTextChanged();
            }
        });
        getViewBinding().editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPwdEditTextChanged();
            }
        });
        getViewBinding().cbPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPwdCheckedChanged(isChecked);
            }
        });
        getViewBinding().ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClearText();
            }
        });
        getViewBinding().loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLoginBtn();
            }
        });
        getViewBinding().forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickForgetPassword();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showKeybord) {
            KeyboardUtil.showKeyboard(getViewBinding().editAccount, 250);
            showKeybord = false;
        }
    }

    @Override
    protected void showKeybord() {
        super.showKeybord();
        showKeybord = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideSoftInput(getContext());
    }


    private void onClickLoginWithPwd() {
        if (mCommonViewModel != null) {
            mCommonViewModel.showOneKey();
        }
    }

    /**
     * Called after every account edit. An empty account hides the clear icon and disables login.
     * Otherwise the icon shows and login is enabled only if the password is at least 6 long. The
     * account text, even when empty, is then passed to checkEmail.
     */
    private void onAccountEditTextChanged() {
        String accout = getViewBinding().editAccount.getText().toString();
        if(TextUtils.isEmpty(accout)) {
            getViewBinding().ivClearText.setVisibility(View.GONE);
            checkLoginState(false);
        } else {
            getViewBinding().ivClearText.setVisibility(View.VISIBLE);
            String pwd = getViewBinding().editPwd.getText().toString();
            checkLoginState(!TextUtils.isEmpty(pwd) && pwd.length() >= 6);
        }
        mOperatPresenter.checkEmail(accout, false);
    }

    private void checkLoginState(boolean state) {
        getViewBinding().loginBtn.setEnabled(state);
    }

    /**
     * A password over 14 characters is trimmed with setText, which fires this watcher again. On
     * that second pass the 14-character text reaches the else branch, which updates the button.
     * For example, pasting 16 characters keeps the first 14 with the caret after the last one.
     */
    private void onPwdEditTextChanged() {
        String pwd = getViewBinding().editPwd.getText().toString();
        if(TextUtils.isEmpty(pwd)) {
            checkLoginState(false);
        } else if(pwd.length() > 14) {
            pwd = pwd.substring(0, 14);
            getViewBinding().editPwd.setText(pwd);
            getViewBinding().editPwd.setSelection(pwd.length());
        } else {
            String account = getViewBinding().editAccount.getText().toString();
            checkLoginState(!TextUtils.isEmpty(account) && pwd.length() >= 6);
        }
    }

    /**
     * After switching between plain and masked display, the caret is moved back to the end of the
     * password.
     */
    private void onPwdCheckedChanged(boolean isChecked) {
        if (isChecked) {
            getViewBinding().editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            getViewBinding().editPwd.setTransformationMethod(new PasswordTran());
        }
        getViewBinding().editPwd.setSelection(getViewBinding().editPwd.getText().toString().length());
    }

    private void onClickClearText() {
        // Clearing the text fires the account watcher, which hides this icon and disables the
        // login button.
        getViewBinding().editAccount.setText(null);
    }

    /**
     * Without a ticked license the dialog opens and no request is sent. Its confirm path ticks the
     * box and calls this method again.
     */
    private void onClickLoginBtn() {
        if(!isCheckedLicense()) {
            mPrivacyDialog.show();
            return;
        }
        // The button stays disabled after submitting, and onSign keeps it disabled. Only a later
        // edit re-enables it through checkLoginState.
        getViewBinding().loginBtn.setEnabled(false);
        getViewBinding().tip.setVisibility(View.GONE);
        getViewBinding().tip.setText(null);
        String account = getViewBinding().editAccount.getText().toString();
        String pwd = getViewBinding().editPwd.getText().toString();
        // The request is always tagged Position.Phone, whatever the account text contains.
        signPresenter.loginWithPwd(Position.Phone, account, pwd);
    }

    @Override
    public void onItemClick(int position) {
        // setText fires the account watcher, so checkEmail runs again with the chosen address.
        getViewBinding().editAccount.setText(mEmailTipAdapter.getEmail(position));
        getViewBinding().editAccount.setSelection(getViewBinding().editAccount.getText().toString().length());
        getViewBinding().emailRecyclerView.setVisibility(View.GONE);
    }


    // ILoginContract
    @Override
    public void onSign(Position position, Exception e) {
        // The button is disabled on both success and failure.
        getViewBinding().loginBtn.setEnabled(false);
        if (e != null) {
            // A ToastException's message is shown as is; any other exception shows a fixed
            // fallback text.
            if (e instanceof ToastException) {
                getViewBinding().tip.setText(e.getMessage());
            } else {
                getViewBinding().tip.setText("登录失败，请稍后重试");
            }
            getViewBinding().tip.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only when e is null, so the posted LoginData carries the position and a null
        // exception.
        mCommonViewModel.getLoginLiveData().postValue(new LoginCommonViewModel.LoginData(position, e));
    }

    @Override
    public void onCheckEmail(List<String> emails) {
        // Results that arrive while the fragment is not resumed are dropped, leaving the list as
        // it was.
        if (!isResumed()) {
            return;
        }
        if (emails != null && !emails.isEmpty()) {
            mEmailTipAdapter.setData(emails);
            ViewGroup.LayoutParams layoutParams = getViewBinding().emailRecyclerView.getLayoutParams();
            // Each row is given 45dp, with the height capped at four rows. Two emails give 90dp,
            // and seven give 180dp with the rest reached by scrolling.
            if (emails.size() > 4) {
                layoutParams.height = LayoutUtils.dpToPx(getActivity(), 45 * 4);
            } else {
                layoutParams.height = LayoutUtils.dpToPx(getActivity(), 45 * emails.size());
            }
            getViewBinding().emailRecyclerView.setLayoutParams(layoutParams);
            getViewBinding().emailRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // An empty list is set so the adapter holds no stale suggestions while the view is
            // hidden.
            mEmailTipAdapter.setData(new ArrayList<String>());
            getViewBinding().emailRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAuthorizeGetDone(Position position, Authorize authorize, Exception e) {

    }

    /**
     * Confirming the privacy dialog ticks the license checkbox and then runs the login click
     * again, provided the fragment is still reachable.
     */
    private class WeakPrivacyDialogCallback implements PrivacyDialog.Callback {

        private WeakReference<LoginWithPwdFragment> weakReference;

        public WeakPrivacyDialogCallback(LoginWithPwdFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickPrivacySubmit() {
            // Returns quietly if the fragment has already been garbage-collected.
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getCheckBoxOfLicense().setChecked(true);
            weakReference.get().onClickLoginBtn();
        }
    }

    /**
     * getAcceptedChars reads the AccountRule config each time it is called. When that value is
     * empty it falls back to the built-in character string, and every character in the chosen
     * string is accepted.
     */
    private class WeakAccountDigitsKeyListener extends DigitsKeyListener {

        private final static String TAG = "WeakAccountDigitsKeyLis";

        @Override
        protected char[] getAcceptedChars() {
            String accountRule = ConfigManager.shared().valueOfConfig(ConfigManager.Config.AccountRule);
            if (TextUtils.isEmpty(accountRule)) {
                accountRule = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ`@¬!\"£$%^*()~=#{}[];':,./?/*-_+&#060;&#062;&#064;&#038";
            }
            return accountRule.toCharArray();
        }

        @Override
        public int getInputType() {
            // Reports the password text variation as the field's input type.
            return InputType.TYPE_TEXT_VARIATION_PASSWORD;

        }
    }

    /**
     * Builds a route card for the forget-password path and starts it from this fragment's
     * activity, passing null as the third argument.
     */
    private void onClickForgetPassword() {
        Card card = GoRouter.getInstance().build("/app/forgetPwd/ui");
        RouterManager.shared().startActivity(getActivity(), card, null);
    }
}

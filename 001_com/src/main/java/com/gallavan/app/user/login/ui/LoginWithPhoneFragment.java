/*
 * Runs login by phone number and SMS code. A LoginViewModel scoped to this fragment holds the code
 * request, the countdown and the login call; observers registered in onCreate copy its state into
 * the code button, the countdown label and the tip line. Text watchers gate the buttons: getting a
 * code needs at least 11 characters of phone, and submitting also needs at least 4 characters of
 * code. Submitting requires the license box; otherwise a privacy dialog appears, and confirming it
 * ticks the box and submits again. On success the collect and price-protection services and the
 * app-wide login state are told, an analytics event is sent, and the activity is finished.
 */
package com.gallavan.app.user.login.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gallavan.app.router.ICollectService;
import com.gallavan.app.router.IPriceProtectionSevice;
import com.gallavan.app.user.databinding.UserFragmentLoginWithPhoneBinding;
import com.gallavan.app.user.login.vm.LoginViewModel;
import com.gallavan.app.user.login.widget.PrivacyDialog;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.VerificationView;
import com.gallavan.core.vm.AppConfigViewModel;
import com.dalrarix.router.GoRouter;

import java.lang.ref.WeakReference;

public class LoginWithPhoneFragment extends LoginCommonFragment<UserFragmentLoginWithPhoneBinding> {
    private LoginViewModel mLoginViewModel;
    private PrivacyDialog mPrivacyDialog;
    /**
     * Set by showKeybord and cleared in onResume, so the keyboard opens once, on the next resume
     * only.
     */
    private boolean showKeybord;

    @Override
    protected UserFragmentLoginWithPhoneBinding createViewBinding(ViewGroup viewGroup) {
        return UserFragmentLoginWithPhoneBinding.inflate(getLayoutInflater(), viewGroup, false);
    }

    @Override
    protected CheckBox getCheckBoxOfLicense() {
        return getViewBinding().userLoginBottomLayout.cbLicense;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, unlike the activity-wide mCommonViewModel, so its countdown and
        // errors live only as long as this fragment. Observers use the fragment as owner, so they
        // stay registered across view recreation.
        mLoginViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(
                this.getActivity().getApplication())).get(LoginViewModel.class);
        mLoginViewModel.getGetMsgCodeCanClickLiveData().observe(this, new WeakGetMsgCodeCanClickObserver(this));
        mLoginViewModel.getCountDownIntegerLiveData().observe(this, new WeakCountDonwIntegerObserver(this));
        mLoginViewModel.getGetMsgCodeExceptionLiveData().observe(this, new WeakGetMsgCodeExceptionObserver(this));
        mLoginViewModel.getLoginStateLiveData().observe(this, new WeakLoginStateObserver(this));
        mLoginViewModel.getLoginExceptionLiveData().observe(this, new WeakLoginExceptionObserver(this));
        
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrivacyDialog = new PrivacyDialog(getActivity());
        // A separate dialog from mAuthPrivacyDialog; its callback always resubmits the SMS login.
        mPrivacyDialog.setCallback(new WeakPrivacyDialogCallback(this));

        getViewBinding().tvLoginWithPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLoginWithPwd();
            }
        });

        getViewBinding().tvGetMsgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickGetMsgCode();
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

        getViewBinding().editMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onMsgCodeTextChanged();
            }
        });

        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSubmit();
            }
        });
        
        getViewBinding().ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickClearText();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (showKeybord) {
            // Focuses the phone field and opens the keyboard after the delay argument of 250, then
            // clears the flag so later resumes leave the keyboard alone.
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

    /**
     * 页面交互
     */

    private void onClickLoginWithPwd() {
        // Posts 3 to the shared login-state LiveData; the screen change is left to whatever
        // observes it.
        mCommonViewModel.getLoginStateLiveData().postValue(3);
    }

    private void onClickGetMsgCode() {
        String account = getViewBinding().editAccount.getText().toString();
        // The phone is not checked here; the button's enabled state guards normal taps, but the
        // verification callback calls this directly with whatever the field then holds.
        mLoginViewModel.requestLoginSMSCode(account);

    }

    private void onAccountEditTextChanged() {
        String account = getViewBinding().editAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            getViewBinding().ivClearText.setVisibility(View.GONE);
        } else {
            getViewBinding().ivClearText.setVisibility(View.VISIBLE);
        }
        // Only the length is checked, not the digits. Example: 10 characters give false and 11
        // give true. setValue delivers at once because watchers run on the main thread.
        mLoginViewModel.getGetMsgCodeCanClickLiveData().setValue(!TextUtils.isEmpty(account) && account.length() >= 11);

        verifyPhoneAndMsgCode();
    }

    void onMsgCodeTextChanged() {
        verifyPhoneAndMsgCode();
    }

    private void verifyPhoneAndMsgCode() {
        String account = getViewBinding().editAccount.getText().toString();
        String msgCode = getViewBinding().editMsgCode.getText().toString();

        // Example: an 11-character phone with "123" leaves submit disabled; "1234" enables it,
        // since more than 3 means at least 4.
        boolean canClick = !TextUtils.isEmpty(account) && account.length() >= 11 &&
                !TextUtils.isEmpty(msgCode) && msgCode.length() > 3;
        getViewBinding().submit.setEnabled(canClick);
    }

    /**短信登录*/
    private void onClickSubmit() {
        // The keyboard closes before either the dialog or the request, so neither is covered by
        // it.
        KeyboardUtil.hideSoftInput(getContext());
        if (!getCheckBoxOfLicense().isChecked()) {
            // Confirming the dialog ticks the box and calls this method again, which then takes
            // the else branch.
            mPrivacyDialog.show();
        } else {
            String account = getViewBinding().editAccount.getText().toString();
            String msgCode = getViewBinding().editMsgCode.getText().toString();

            mLoginViewModel.loginByMsgCode(account, msgCode);
        }
    }
    /**清除手机号*/
    private void onClickClearText(){
        // Clearing fires afterTextChanged, which hides the clear icon and disables both the code
        // button and submit.
        getViewBinding().editAccount.setText(null);
    }

    /**
     * Set on the VerificationView shown when a code request needs extra verification; on success
     * it repeats the code request with the current phone text.
     */
    private class WeakVerificationViewCallback implements VerificationView.CallBack {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakVerificationViewCallback(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccessed() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().onClickGetMsgCode();
        }
    }

    private class WeakPrivacyDialogCallback implements PrivacyDialog.Callback {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakPrivacyDialogCallback(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickPrivacySubmit() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().getCheckBoxOfLicense().setChecked(true);
            weakReference.get().onClickSubmit();
        }
    }

    private class WeakLoginStateObserver implements Observer<Boolean> {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakLoginStateObserver(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean isLogin) {
            if (weakReference.get() == null) {
                return;
            }
            // 登录成功
            if (isLogin != null && isLogin) {

                Log.d(TAG, "onViewCreated: AppConfigViewModel ${it} 手机验证码");
                // Either service may be missing from the router, so each is null-checked and
                // skipped when absent.
                ICollectService manager = GoRouter.getInstance().getService(ICollectService.class);
                if (manager != null) {
                    manager.loginAgain(true);
                }
                IPriceProtectionSevice sevice = GoRouter.getInstance().getService(IPriceProtectionSevice.class);
                if (sevice != null) {
                    sevice.loginAgain(true);
                }
                // Publishes the login to the app-wide config model, whose observers elsewhere
                // learn of it.
                AppConfigViewModel.getInstance().getLoginStateLiveData().setValue(true);

                //添加友盟事件监听
                UMengCodePush.pushEvent(weakReference.get().requireContext(), Event.PERSON_LOGIN_SUCCESS);

                // Finishing the host activity closes the whole login flow, not just this screen.
                weakReference.get().getActivity().finish();


            }
        }
    }

    private class WeakLoginExceptionObserver implements Observer<Exception> {
        private WeakReference<LoginWithPhoneFragment> weakReference;

        public WeakLoginExceptionObserver(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Exception exception) {
            if (weakReference.get() == null) {
                return;
            }
            // A null value clears the tip instead of showing an error.
            if (exception == null) {
                getViewBinding().tvTip.setText(null);
                return;
            }

            // Exceptions that carry a code show their own message; anything else shows the generic
            // failure text.
            if (ExceptionManager.isCode(exception)) {
                getViewBinding().tvTip.setText(exception.getMessage());
                return;
            }
            getViewBinding().tvTip.setText("登录失败，请稍后重试~");
        }
    }


    private class WeakGetMsgCodeExceptionObserver implements Observer<Exception> {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakGetMsgCodeExceptionObserver(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Exception exception) {
            if (weakReference.get() == null) {
                return;
            }
            if (exception == null) {
                weakReference.get().getViewBinding().tvTip.setText(null);
                return;
            }

            // Checked before the coded case so that a verification challenge opens the overlay at
            // its link instead of printing text. The cast depends on this check.
            if (ExceptionManager.isVerificationException(exception)) {
                VerificationView view = VerificationView.INSTANCE(weakReference.get().getContext());
                view.setCallBack(new WeakVerificationViewCallback(weakReference.get()));
                VerificationException e = (VerificationException) exception;
                view.attachToWindow(e.getLink());
                return;
            }

            if (ExceptionManager.isCode(exception)) {
                weakReference.get().getViewBinding().tvTip.setText(exception.getMessage());
                return;
            }

            weakReference.get().getViewBinding().tvTip.setText("发送验证码失败，请稍后重试~");
        }
    }

    private class WeakGetMsgCodeCanClickObserver implements Observer<Boolean> {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakGetMsgCodeCanClickObserver(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            if (weakReference.get() == null) {
                return;
            }
            if (aBoolean == null) {
                return;
            }

            // Enabled and disabled states also switch the text between two colors, the enabled one
            // matching the license links.
            weakReference.get().getViewBinding().tvGetMsgCode.setEnabled(aBoolean);
            weakReference.get().getViewBinding().tvGetMsgCode.setTextColor(Color.parseColor(aBoolean ? "#00B3BE" : "#BBBBBB"));
        }
    }


    private class WeakCountDonwIntegerObserver implements Observer<Integer> {
        private WeakReference<LoginWithPhoneFragment> weakReference;
        public WeakCountDonwIntegerObserver(LoginWithPhoneFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onChanged(Integer integer) {
            if (weakReference.get() == null) {
                return;
            }
            if (integer == null) {
                return;
            }

            // Zero or below restores the get-code label; a positive count such as 42 shows as "42"
            // followed by the retry suffix.
            if (integer <= 0) {
                weakReference.get().getViewBinding().tvGetMsgCode.setText("获取验证码");
            } else {
                GWDTextView tvGetMsgCode = weakReference.get().getViewBinding().tvGetMsgCode;
                tvGetMsgCode.setText(String.format("%ds后重新获取", integer));
            }

        }
    }
}

/*
 * Drives a screen that binds a phone number to the account or replaces the current one. onCreate
 * reads an optional current number from the intent. When one is present, the screen first shows
 * that number and reveals the entry step only after the update button is pressed, and code
 * requests use the update call instead of the bind call. User actions call into PersonViewModel,
 * and its LiveData results come back through static observers that hold the activity weakly and
 * update the send-code button, the submit button, the tip text and mCountingDown. A successful
 * bind shows BindPhoneDialog, whose callback sets RESULT_OK and finishes the activity.
 */
package com.gallavan.app.user.person.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.user.R;
import com.gallavan.app.user.databinding.UserActivityUpdateBindPhoneBinding;
import com.gallavan.app.user.person.vm.PersonViewModel;
import com.gallavan.app.user.person.widget.BindPhoneDialog;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.VerificationView;

import java.lang.ref.WeakReference;

public class UpdateBindPhoneActivity extends BaseActivity<UserActivityUpdateBindPhoneBinding> {

    /**
     * Created in onCreate and shown by the bind-state observer after a successful bind; its
     * callback closes the activity.
     */
    private BindPhoneDialog mBindPhoneDialog;
    private PersonViewModel mPersonViewModel;
    /**
     * Taken from the "_phone_num" extra. Null or empty means no number is bound yet, which selects
     * requestBindPhoneNumMsgCode in onClickGetMsgCode; otherwise requestUpdatePhoneNumMsgCode is
     * used.
     */
    private String mPhoneNum;
    /**
     * True while the last countdown value was above zero; onClickEditPhoneNum then leaves the
     * send-code button's color and enabled state alone so typing cannot re-enable it
     * mid-countdown.
     */
    private boolean mCountingDown;

    @Override
    public UserActivityUpdateBindPhoneBinding createViewBinding() {
        return UserActivityUpdateBindPhoneBinding.inflate(getLayoutInflater());
    }

    /**
     * Runs the base handling first, then gives the app bar the same top margin; the cast requires
     * appbar's parent to be a ConstraintLayout.
     */
    @Override
    protected void marginTopHeight(int topMargin) {
        super.marginTopHeight(topMargin);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appbar.getLayoutParams();
        layoutParams.topMargin = topMargin;
        getViewBinding().appbar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBindPhoneDialog = new BindPhoneDialog(this);
        mBindPhoneDialog.setCallback(new WeakBindPhoneDialogCallback(this));
        StatusBarUtil.isDarkFont(this, true);

        mPhoneNum = getIntent().getStringExtra("_phone_num");
        // With a current number, the title, the number and the bound-number layout are shown and
        // the entry step is hidden until onClickUpdatePhone runs; without one, the entry step
        // stays visible and the keyboard is opened on the phone field.
        if (!TextUtils.isEmpty(mPhoneNum)) {
            getViewBinding().title.setText("当前手机号");
            getViewBinding().phoneNum.setText(mPhoneNum);
            getViewBinding().stepTwoLayout.setVisibility(View.GONE);
            getViewBinding().hasBindedPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            KeyboardUtil.showKeyboard(getViewBinding().editPhoneNum, 200);
        }

        // The ViewModel is scoped to this activity, and each observer is tied to this lifecycle,
        // so results arrive only while the activity is active and the observers are dropped when
        // it is destroyed.
        PersonViewModel viewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(PersonViewModel.class);
        viewModel.getCountDownSecondLiveData().observe(this, new WeakMsgCodeCountDownSecondObserver(this));
        viewModel.getCountDownExceptionLiveData().observe(this, new WeakCountDownExceptionObserver(this));
        viewModel.getMsgCodeTakeCanClickLiveData().observe(this, new WeakTextViewGetMsgCodeTakeCanClickObserver(this));
        viewModel.getBindPhoneStateLiveData().observe(this, new WeakBindStateObserver(this));
        viewModel.getBindPhoneExceptionLiveData().observe(this, new WeakBindPhoneExceptionObserver(this));
        mPersonViewModel = viewModel;

        getViewBinding().updatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpdatePhone();
            }
        });
        getViewBinding().tvGetMsgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGetMsgCode();
            }
        });
        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });
        getViewBinding().ivPhoneNumClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickPhoneNumClear();
            }
        });
        // Every edit reruns the checks in onTextChanged, after the text has changed, so getText in
        // the handlers reads the new value and the button states always follow the current text.
        getViewBinding().editPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onClickEditPhoneNum();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getViewBinding().editMsgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onClickEditMsgCode();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Consumes clicks so they don't reach the views underneath
        getViewBinding().stepTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Only reachable while the bound-number layout is visible; it switches the title to "bind new
     * phone number" and reveals the entry step.
     */
    private void onClickUpdatePhone() {
        getViewBinding().title.setText("绑定新手机号");
        getViewBinding().hasBindedPhoneLayout.setVisibility(View.GONE);
        getViewBinding().stepTwoLayout.setVisibility(View.VISIBLE);
        KeyboardUtil.showKeyboard(getViewBinding().editPhoneNum);
    }

    /**
     * Sends the field text as is, with no length check here; the 11-character rule holds only
     * because tvGetMsgCode is disabled below it. WeakVerificationViewCallback also calls this
     * again after a verification succeeds.
     */
    private void onClickGetMsgCode() {
        String phoneNum = getViewBinding().editPhoneNum.getText().toString();
        if (!TextUtils.isEmpty(mPhoneNum)) {
            mPersonViewModel.requestUpdatePhoneNumMsgCode(phoneNum);
        } else {
            mPersonViewModel.requestBindPhoneNumMsgCode(phoneNum);
        }
    }

    /**
     * Submit is disabled first to block repeated taps and is re-enabled by WeakBindStateObserver
     * or WeakBindPhoneExceptionObserver when a result arrives; the tip is cleared so an earlier
     * error does not linger.
     */
    private void onClickSubmit() {
        getViewBinding().submit.setEnabled(false);
        getViewBinding().tvTip.setText(null);
        KeyboardUtil.hideSoftInput(UpdateBindPhoneActivity.this);

        String phoneNum = getViewBinding().editPhoneNum.getText().toString();
        String msgCode  = getViewBinding().editMsgCode.getText().toString();

        mPersonViewModel.bindPhone(phoneNum, msgCode);
    }

    private void onClickPhoneNumClear() {
        getViewBinding().editPhoneNum.setText(null);
    }

    /**
     * Example: with "1380013800" (10 characters) the send-code button stays disabled and #999999;
     * typing an 11th digit enables it and sets #00B3BE. During a countdown, only the clear icon
     * and the submit button are updated.
     */
    private void onClickEditPhoneNum() {
        inspectPhoneAndMsgCode();

        String phone = getViewBinding().editPhoneNum.getText().toString();
        getViewBinding().ivPhoneNumClear.setVisibility(TextUtils.isEmpty(phone)
                ? View.GONE : View.VISIBLE);
        if (mCountingDown) {
            return;
        }
        getViewBinding().tvGetMsgCode.setTextColor(
                Color.parseColor(!TextUtils.isEmpty(phone) && phone.length() >= 11 ? "#00B3BE" : "#999999"));
        getViewBinding().tvGetMsgCode.setEnabled(!TextUtils.isEmpty(phone) && phone.length() >= 11);
    }

    private void onClickEditMsgCode() {
        inspectPhoneAndMsgCode();
    }

    /**
     * Submit needs only two non-empty fields, with no length checks, so a one-digit phone and a
     * one-digit code already enable it and switch it to the enabled background.
     */
    private void inspectPhoneAndMsgCode() {
        String phone   = getViewBinding().editPhoneNum.getText().toString();
        String msgCode = getViewBinding().editMsgCode.getText().toString();
        boolean enabled = !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(msgCode);
        getViewBinding().submit.setEnabled(enabled);
        getViewBinding().submit.setBackgroundResource(enabled
                ? R.drawable.user_login_btn_shape : R.drawable.user_update_phone_btn_shape_unenable);
    }

    /**
     * Receives the remaining seconds of the code countdown; each positive value rewrites the label
     * as "Ns后重新获取" (for example, 42 gives "42s后重新获取") and uses #999999.
     */
    private static class WeakMsgCodeCountDownSecondObserver extends CommonBaseMVPActivity.WeakObserver<Integer, UpdateBindPhoneActivity> {


        public WeakMsgCodeCountDownSecondObserver(UpdateBindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void onChanged(Integer s) {
            // A null value or an already collected activity is ignored.
            if (weakReference.get() == null || s == null) {
                return;
            }
            weakReference.get().mCountingDown = s > 0;
            if (s > 0) {
                weakReference.get().getViewBinding().tvGetMsgCode.setText(String.format("%ds后重新获取", s));
                weakReference.get().getViewBinding().tvGetMsgCode.setTextColor(Color.parseColor("#999999"));
            } else {
                weakReference.get().getViewBinding().tvGetMsgCode.setText("获取验证码");
                String phone = weakReference.get().getViewBinding().editPhoneNum.getText().toString();
                weakReference.get().getViewBinding().tvGetMsgCode.setTextColor(
                        Color.parseColor(!TextUtils.isEmpty(phone) && phone.length() >= 11 ? "#00B3BE" : "#999999"));
                weakReference.get().getViewBinding().tvGetMsgCode.setEnabled(!TextUtils.isEmpty(phone) && phone.length() >= 11);
            }
        }
    }

    /**
     * Handles failures of the code request. Null clears the tip. The verification check comes
     * first, so a verification exception opens a VerificationView at its link instead of showing
     * text. ToastException and CodeException show their own message, and any other exception shows
     * a fixed retry message.
     */
    private static class WeakCountDownExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, UpdateBindPhoneActivity> {

        public WeakCountDownExceptionObserver(UpdateBindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) {
                return;
            }
            if (e == null) {
                weakReference.get().getViewBinding().tvTip.setText(null);
            } else if (ExceptionManager.isVerificationException(e)) {
                VerificationView verificationView = VerificationView.INSTANCE(weakReference.get().getContext());
                verificationView.setCallBack(new WeakVerificationViewCallback(weakReference.get()));
                verificationView.attachToWindow(((VerificationException) e).getLink());
            } else if (e instanceof ToastException) {
                weakReference.get().getViewBinding().tvTip.setText(e.getMessage());

            } else if (e instanceof CodeException) {
                weakReference.get().getViewBinding().tvTip.setText(e.getMessage());
            } else {
                weakReference.get().getViewBinding().tvTip.setText("未验证成功，请稍后重试");
            }
        }
    }

    /**
     * Holds the activity weakly so the verification view does not keep it alive; once the check
     * succeeds, the code request is repeated with whatever number is in the field then.
     */
    private static class WeakVerificationViewCallback implements VerificationView.CallBack {

        private WeakReference<UpdateBindPhoneActivity> weakReference;

        public WeakVerificationViewCallback(UpdateBindPhoneActivity bindPhoneActivity) {
            weakReference = new WeakReference<>(bindPhoneActivity);
        }

        @Override
        public void onSuccessed() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().onClickGetMsgCode();
        }
    }

    /**
     * False only disables the send-code button and leaves its label; true enables it and restores
     * the "获取验证码" label.
     */
    private static class WeakTextViewGetMsgCodeTakeCanClickObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, UpdateBindPhoneActivity> {

        public WeakTextViewGetMsgCodeTakeCanClickObserver(UpdateBindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            if (weakReference.get() != null && aBoolean != null) {
                weakReference.get().getViewBinding().tvGetMsgCode.setEnabled(aBoolean);
                if (aBoolean) {
                    weakReference.get().getViewBinding().tvGetMsgCode.setText("获取验证码");
                }
            }
        }
    }

    /**
     * Any non-null result re-enables submit, which balances the disable in onClickSubmit. Only
     * true runs the two success reports and shows the dialog; false leaves the error text to
     * WeakBindPhoneExceptionObserver.
     */
    private static class WeakBindStateObserver extends CommonBaseMVPActivity.WeakObserver<Boolean, UpdateBindPhoneActivity> {

        public WeakBindStateObserver(UpdateBindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void onChanged(Boolean aBoolean) {
            if (weakReference.get() != null && aBoolean != null) {
                weakReference.get().getViewBinding().submit.setEnabled(true);
                if (aBoolean) {
                    // Reports the success through UMengUtil with code "700022" and through
                    // UMengCodePush with the update-phone success event before the dialog opens.
                    UMengUtil.getInstance(weakReference.get()).commit("700022");
                    UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_ACCOUNT_UPDATE_PHONENUM_SUCCESS);
                    weakReference.get().mBindPhoneDialog.show();

                }
            }
        }
    }

    /**
     * Handles failures of the bind call. A non-null exception re-enables submit and picks the tip
     * text in the same order as the countdown observer, but without the verification branch. Null
     * only clears the tip and leaves submit as it is.
     */
    private static class WeakBindPhoneExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, UpdateBindPhoneActivity> {

        public WeakBindPhoneExceptionObserver(UpdateBindPhoneActivity bindPhoneActivity) {
            super(bindPhoneActivity);
        }

        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) {
                return;
            }
            if (e == null) {
                weakReference.get().getViewBinding().tvTip.setText(null);
            } else {
                weakReference.get().getViewBinding().submit.setEnabled(true);
                if (e instanceof ToastException) {
                    weakReference.get().getViewBinding().tvTip.setText(e.getMessage());
                } else if (e instanceof CodeException) {
                    weakReference.get().getViewBinding().tvTip.setText(e.getMessage());
                } else {
                    weakReference.get().getViewBinding().tvTip.setText("未验证成功，请稍后重试");
                }
            }
        }
    }

    /**
     * Holds the activity weakly. Confirming the dialog returns RESULT_OK to the caller and
     * finishes; if the activity is already gone, nothing happens.
     */
    private static class WeakBindPhoneDialogCallback implements BindPhoneDialog.Callback {

        private WeakReference<UpdateBindPhoneActivity> weakReference;

        public WeakBindPhoneDialogCallback(UpdateBindPhoneActivity bindPhoneActivity) {
            weakReference = new WeakReference<>(bindPhoneActivity);
        }

        @Override
        public void onClickSubmit() {
            if (weakReference.get() == null) {
                return;
            }
            weakReference.get().setResult(Activity.RESULT_OK);
            weakReference.get().finish();
        }
    }
}

/*
 * Password-change screen: it shows the user's bound phone, sends a message-code request, and
 * submits the code with the new password and its confirmation through PersonOperatViewModel. The
 * activity observes four LiveData streams: code-request errors, the update result, the countdown
 * label and the get-code clickability. Text watchers cut each password field to 14 characters and
 * run checkSubmit after every edit, so the submit button is enabled only when every field passes
 * the length rules. After a successful update the screen waits two seconds, signs the user out,
 * returns RESULT_OK and finishes.
 */
package com.gallavan.app.user.person.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.user.databinding.UserActivityUpdatePasswordBinding;
import com.gallavan.app.user.person.PersonOperatViewModel;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.exception.VerificationException;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.GWDBaseActivity;
import com.gallavan.core.view.GWDToast;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity<UserActivityUpdatePasswordBinding> {

    /**
     * Bound phone number, read once in onCreate from the user service; it is only displayed, and
     * stays null when the service is not registered.
     */
    private String mPhoneNum;
    /**
     * The same instance as the local viewModel in onCreate, kept in a field so the click handlers
     * can reach it.
     */
    private PersonOperatViewModel mOperatViewModel;

    @Override
    public UserActivityUpdatePasswordBinding createViewBinding() {
        return UserActivityUpdatePasswordBinding.inflate(getLayoutInflater());
    }

    /**
     * Adds the height given by the base class as the app bar's top margin; the cast requires the
     * app bar's parent to be a ConstraintLayout.
     */
    @Override
    protected void marginTopHeight(int height) {
        super.marginTopHeight(height);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = height;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.isDarkFont(this, true);

        // Scoped to this activity, so observers registered with this as owner stop when the
        // activity is destroyed.
        PersonOperatViewModel viewModel = new ViewModelProvider(this).get(PersonOperatViewModel.class);
        // A null value means no error and is ignored. A verification error opens the verification
        // flow with its link and repeats the code request once it succeeds; other errors become a
        // toast.
        viewModel.getMessageCodeExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                if (e != null) {
                    if (ExceptionManager.isVerificationException(e)) {
                        String link = ((VerificationException) e).getLink();
                        showVerification(link, new GWDBaseActivity.VerificationCallback() {
                            @Override
                            public void onVerificationSuccessed() {
                                viewModel.requestMessageCode();
                            }
                        });
                    }
                    else if(ExceptionManager.isCode(e)){
                        GWDToast.make(UpdatePasswordActivity.this,0,-1,e.getMessage()).show();
                    }
                    else {
                        GWDToast.make(UpdatePasswordActivity.this,0,-1, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                    }
                }
            }
        });
        viewModel.getUpdatePsdExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                // Null from the update stream means the password change succeeded; any exception
                // means it failed.
                if (e == null) {
                    UMengCodePush.pushEvent(UpdatePasswordActivity.this, Event.PERSON_ACCOUNT_UPDATE_PSD_SUCCESS);

                    GWDToast.make(UpdatePasswordActivity.this,0,-1,"修改密码成功，请重新登录").show();
                    // interval(2s).take(1) emits a single tick after two seconds, leaving the
                    // toast visible; observeOn puts the sign-out and finish on the main thread.
                    Observable.interval(2, TimeUnit.SECONDS).take(1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // Sign-out is skipped when the service is absent, but the
                                    // activity still returns RESULT_OK and finishes.
                                    IUserService userService = GoRouter.getInstance().getService(IUserService.class);
                                    if(userService != null){
                                        userService.signOut(null);
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }, new NetWorkError() {
                                @Override
                                public void onFailer(Exception errMsg) {
                                    Log.d(TAG, "PasswordActivity1 onFailer: -");
                                }
                            });
                }else {
                    // Toast-type errors carry a message meant for the user; everything else falls
                    // back to the generic network tip.
                    if (ExceptionManager.isToast(e)) {
                        GWDToast.make(UpdatePasswordActivity.this,0,-1, e.getMessage()).show();
                    }
                    else {
                        GWDToast.make(UpdatePasswordActivity.this,0,-1, getString(com.wg.module_core.R.string.gwd_tip_error_net)).show();
                    }
                }
            }
        });
        // The countdown label from the ViewModel replaces the get-code button text on each tick.
        viewModel.getDownInfoLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                getViewBinding().getCode.setText(s);
            }
        });
        viewModel.getCounDownFinishedLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean clickable) {
                // Null is treated as clickable, so the button is not left disabled before the
                // ViewModel publishes a value.
                if (clickable == null) {
                    clickable = true;
                }
                getViewBinding().getCode.setClickable(clickable);
            }
        });
        mOperatViewModel = viewModel;

        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        if(userService != null){
            mPhoneNum = userService.getUserBindPhone();
        }
        // If no phone was found, setText(null) leaves the field empty.
        getViewBinding().phoneNum.setText(mPhoneNum);
        getViewBinding().submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSubmit();
            }
        });
        // Runs after setOnClickListener, which makes the view clickable again, so the submit
        // button starts in the correct disabled state while all fields are empty.
        checkSubmit();
        getViewBinding().getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGetMsgCode();
            }
        });
        // Only the code field runs checkSubmit directly; the password fields go through helpers
        // that trim first.
        getViewBinding().msgCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmit();
            }
        });
        getViewBinding().newPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onPWDEditTextChaned(editable);
            }
        });
        getViewBinding().sureNewPsd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                onSurePWDEditTextChaned(editable);
            }
        });
    }

    /**
     * Sends the raw text of all three fields; this method does not compare the password with its
     * confirmation itself.
     */
    private void onClickSubmit() {
        String messageCode = getViewBinding().msgCode.getText().toString();
        String newPsd = getViewBinding().newPsd.getText().toString();
        String sureNewPws = getViewBinding().sureNewPsd.getText().toString();

        mOperatViewModel.updatePsd(messageCode, newPsd, sureNewPws);
    }

    /**
     * The result arrives through the message-code error, countdown and clickability observers
     * registered in onCreate.
     */
    private void onClickGetMsgCode() {
        mOperatViewModel.requestMessageCode();
    }

    /**
     * Caps the field at 14 characters. Pasting 16 characters sets the first 14 and moves the
     * cursor to position 14. That setText fires afterTextChanged again; the second pass sees 14
     * characters and skips the trim, so the recursion stops after one level.
     */
    private void onPWDEditTextChaned(Editable editable) {
        String psd = getViewBinding().newPsd.getText().toString();
        if (!TextUtils.isEmpty(psd) && psd.length() > 14) {
            getViewBinding().newPsd.setText(psd.substring(0, 14));
            getViewBinding().newPsd.setSelection(14);
        }
        checkSubmit();
    }

    /**
     * Same 14-character cap and revalidation as the new-password field, applied to the
     * confirmation.
     */
    private void onSurePWDEditTextChaned(Editable editable) {
        String psd = getViewBinding().sureNewPsd.getText().toString();
        if (!TextUtils.isEmpty(psd) && psd.length() > 14) {
            getViewBinding().sureNewPsd.setText(psd.substring(0, 14));
            getViewBinding().sureNewPsd.setSelection(14);
        }
        checkSubmit();
    }

    /**
     * 校验是否可以提交
     */
    private void checkSubmit() {
        // Rules, checked in order with an early return: the code must be exactly 4 characters, and
        // each password at least 6 (at most 14 after trimming). For example, code "123" fails at
        // the length check and disables the button.
        String code = getViewBinding().msgCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            submitClickable(false);
            return;
        }
        if (code.length() != 4) {
            submitClickable(false);
            return;
        }
        String psd = getViewBinding().newPsd.getText().toString();
        if (TextUtils.isEmpty(psd)) {
            submitClickable(false);
            return;
        }
        if (psd.length() < 6) {
            submitClickable(false);
            return;
        }
        String surePsd = getViewBinding().sureNewPsd.getText().toString();
        if (TextUtils.isEmpty(surePsd)) {
            submitClickable(false);
            return;
        }
        if (surePsd.length() < 6) {
            submitClickable(false);
            return;
        }
        submitClickable(true);
    }

    /**
     * Keeps the background in step with clickability; setClickable(false) blocks taps without
     * changing the view's enabled state.
     */
    private void submitClickable(boolean clickable) {
        getViewBinding().submit.setClickable(clickable);
        getViewBinding().submit.setBackgroundResource(clickable ? com.gallavan.app.user.R.drawable.user_update_password_background_clickable : com.gallavan.app.user.R.drawable.user_update_password_background_unclickable);
    }
}

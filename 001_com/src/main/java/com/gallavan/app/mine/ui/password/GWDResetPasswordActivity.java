/*
 * Lets a user set a new password by typing it twice and submitting both entries to
 * PasswordOperatProvider. onCreate wires each field's clear and show buttons to private handlers,
 * so that each clear icon appears only while its field has text and focus. onClickSure disables
 * the button and starts the request. The static WeakPasswordOperatCallback then re-enables the
 * button and either shows an error under the form or reports success and closes the screen after a
 * delay.
 */
package com.gallavan.app.mine.ui.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.databinding.ActivityGwdResetPasswordBinding;
import com.gallavan.app.mine.provider.PasswordOperatProvider;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.net.response.ToastException;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.view.GWDToast;

import java.lang.ref.WeakReference;

public class GWDResetPasswordActivity extends BaseActivity<ActivityGwdResetPasswordBinding> {

    /**
     * Started for a result when given an Activity, so the caller can read the RESULT_OK set on
     * success. From any other Context it is a plain start and no result is delivered.
     */
    public static void startResetPassword(Context context, int requestCode) {
        Intent intent = new Intent(context, GWDResetPasswordActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }else {
            context.startActivity(intent);
        }
    }

    @Override
    public ActivityGwdResetPasswordBinding createViewBinding() {
        return ActivityGwdResetPasswordBinding.inflate(getLayoutInflater());
    }

    /**
     * Pushes the back button below the status bar: its top margin becomes statusBarHeight plus the
     * qb_px_17 dimension. The cast requires back to sit inside a ConstraintLayout, or it throws
     * ClassCastException.
     */
    @Override
    protected void marginTopHeight(int statusBarHeight) {
        super.marginTopHeight(statusBarHeight);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().back.getLayoutParams();
        layoutParams.topMargin = statusBarHeight + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_17);
        getViewBinding().back.setLayoutParams(layoutParams);
    }

    /**
     * Created on the first submit and reused for later ones.
     */
    private PasswordOperatProvider passwordOperatProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.isDarkFont(this,true);
        // Shows the clear icon only while the field holds text, so clearing the field or typing
        // its last character away hides it.
        getViewBinding().newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getViewBinding().newPasswordDelete.setVisibility(TextUtils.isEmpty(getViewBinding().newPasswordEt.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        getViewBinding().surePasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getViewBinding().surePasswordDelete.setVisibility(TextUtils.isEmpty(getViewBinding().surePasswordEt.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });
        // Focus changes also drive the clear icon, so only the focused field can show one.
        getViewBinding().newPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onNewPasswordFocusChanged(v,hasFocus);
            }
        });
        getViewBinding().surePasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onSurePasswordFocusChanged(v,hasFocus);
            }
        });
        // Both clear buttons share onClickClear, which tells them apart by view id.
        getViewBinding().newPasswordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClear(v);
            }
        });
        getViewBinding().surePasswordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickClear(v);
            }
        });
        getViewBinding().newPasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleNewPasswordShow();
            }
        });
        getViewBinding().surePasswordShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSurePasswordShow();
            }
        });
        getViewBinding().sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSure();
            }
        });
    }

    /**
     * Losing focus always hides the icon. Gaining focus shows it only if text is already present.
     */
    private void onNewPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            getViewBinding().newPasswordDelete.setVisibility(View.GONE);
        }else {
            getViewBinding().newPasswordDelete.setVisibility(TextUtils.isEmpty(getViewBinding().newPasswordEt.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    private void onSurePasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            getViewBinding().surePasswordDelete.setVisibility(View.GONE);
        }else {
            getViewBinding().surePasswordDelete.setVisibility(TextUtils.isEmpty(getViewBinding().surePasswordEt.getText().toString()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Setting null empties the field, which fires the text watcher and hides the clear icon.
     */
    private void onClickClear(View v) {
        if (v.getId() == com.gallavan.app.R.id.new_password_delete) {
            getViewBinding().newPasswordEt.setText(null);
        }else if (v.getId() == com.gallavan.app.R.id.sure_password_delete) {
            getViewBinding().surePasswordEt.setText(null);
        }
    }

    /**
     * Anything other than the password mask, such as HideReturnsTransformationMethod, is switched
     * back to the mask with the closed-eye icon. A mask or a null method switches to plain text
     * with the open-eye icon, so the first tap on a masked field reveals it.
     */
    private void toggleNewPasswordShow() {
        TransformationMethod transformationMethod = getViewBinding().newPasswordEt.getTransformationMethod();
        if (transformationMethod != null && !transformationMethod.equals(PasswordTransformationMethod.getInstance())) {
            getViewBinding().newPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            getViewBinding().newPasswordShow.setImageResource(com.gallavan.app.R.mipmap.login_account_close);
        }else {
            getViewBinding().newPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            getViewBinding().newPasswordShow.setImageResource(com.gallavan.app.R.mipmap.login_account_open);
        }

        // Puts the cursor after the last character, e.g. position 8 for an 8-character entry. An
        // empty field gives 0.
        String content = getViewBinding().newPasswordEt.getText().toString();
        getViewBinding().newPasswordEt.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
    }

    /**
     * Same toggle as toggleNewPasswordShow, applied to the confirmation field and its icon.
     */
    private void toggleSurePasswordShow() {
        TransformationMethod transformationMethod = getViewBinding().surePasswordEt.getTransformationMethod();
        if (transformationMethod != null && !transformationMethod.equals(PasswordTransformationMethod.getInstance())) {
            getViewBinding().surePasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            getViewBinding().surePasswordShow.setImageResource(com.gallavan.app.R.mipmap.login_account_close);
        }else {
            getViewBinding().surePasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            getViewBinding().surePasswordShow.setImageResource(com.gallavan.app.R.mipmap.login_account_open);
        }

        String content = getViewBinding().surePasswordEt.getText().toString();
        getViewBinding().surePasswordEt.setSelection(TextUtils.isEmpty(content) ? 0 : content.length());
    }

    private void onClickSure() {
        // Disabled until the callback runs, so repeated taps cannot send overlapping requests. The
        // old error text is cleared first.
        getViewBinding().sure.setEnabled(false);
        getViewBinding().errorTip.setText(null);
        KeyboardUtil.hideSoftInput(this);
        if (passwordOperatProvider == null) {
            passwordOperatProvider = new PasswordOperatProvider();
        }
        // Both entries are sent as typed; no comparison is done here, so any mismatch message has
        // to come back through the callback as an error.
        passwordOperatProvider.updatePassword(getViewBinding().newPasswordEt.getText().toString(), getViewBinding().surePasswordEt.getText().toString(),"forgot",null,new WeakPasswordOperatCallback(this));
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a closed
     * activity alive. Results that arrive after it is gone are dropped.
     */
    private static class WeakPasswordOperatCallback implements PasswordOperatProvider.CallBack {

        private WeakReference<GWDResetPasswordActivity> weakReference;

        public WeakPasswordOperatCallback(GWDResetPasswordActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onUpdatePasswordDone(Object data, ApiException e) {
            if (weakReference == null || weakReference.get() == null) {
                return;
            }
            // The button is re-enabled on every result, success or failure, which undoes the
            // disable in onClickSure.
            weakReference.get().getViewBinding().errorTip.setText(null);
            weakReference.get().getViewBinding().sure.setEnabled(true);
            if (e != null) {
                // A ToastException's own message is shown as is. Any other failure shows the
                // generic network error string.
                if (e instanceof ToastException) {
                    weakReference.get().getViewBinding().errorTip.setText(e.getMessage());
                }else {
                    weakReference.get().getViewBinding().errorTip.setText(weakReference.get().getString(com.wg.module_core.R.string.gwd_tip_error_net));
                }
            }else {
                // On success it sets RESULT_OK, shows a success toast, then asks the base class to
                // finish after a 2000 delay so the toast can be seen.
                weakReference.get().setResult(RESULT_OK);
                GWDToast.make(weakReference.get(),0, -1,"已成功修改密码，请重新登录~").show();
                weakReference.get().delayFinished(2000);
            }
        }
    }
}

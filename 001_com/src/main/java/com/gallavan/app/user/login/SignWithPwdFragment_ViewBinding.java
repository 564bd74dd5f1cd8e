/*
 * Binds the views and listeners that SignWithPwdFragment declares. Each lookup uses
 * findRequiredView, so a layout missing one of these ids fails at bind time with the given
 * description in the message. The two edit texts get a focus listener and a TextWatcher. The
 * buttons and icons get DebouncingOnClickListener, which ignores further clicks on debounced views
 * until a re-enable posted to the main thread has run.
 */
package com.gallavan.app.user.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

public class SignWithPwdFragment_ViewBinding implements Unbinder {
    /**
     * Hold the watchers attached to the password and account fields.
     */
    private TextWatcher passwordWatcher;
    private TextWatcher accountWatcher;

    @UiThread
    public SignWithPwdFragment_ViewBinding(SignWithPwdFragment target, View source) {
        // One lookup serves the field, the focus listener and the text watcher. The description
        // string names all three for the missing-view error.
        View view = Utils.findRequiredView(source, R.id.password_edittext, "field 'etPassword', method 'onPasswordFocusChanged', and method 'onPwdTextChanged'");
        target.etPassword = Utils.castView(view, R.id.password_edittext, "field 'etPassword'", EditText.class);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onPasswordFocusChanged(p0, p1);
            }
        });
        // Only afterTextChanged forwards, passing the already-updated Editable, so
        // onPwdTextChanged runs once per edit.
        passwordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onPwdTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(passwordWatcher);

        view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount', method 'onAccountFocusChanged', and method 'onAccountTextChanged'");
        target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onAccountFocusChanged(p0, p1);
            }
        });
        // Same pattern as the password watcher: onAccountTextChanged runs once per edit, including
        // edits made by setText in the fragment.
        accountWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.onAccountTextChanged(p0);
            }
        };
        ((TextView) view).addTextChangedListener(accountWatcher);

        view = Utils.findRequiredView(source, R.id.password_show, "field 'ivPasswordShow' and method 'togglePassowrd'");
        target.ivPasswordShow = Utils.castView(view, R.id.password_show, "field 'ivPasswordShow'", ImageView.class);
        // Debouncing means a fast double tap on the eye icon toggles visibility only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.togglePassowrd();
            }
        });

        // These views are only assigned to fields and get no listeners.
        target.mEmailTipView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmailTipView'", RecyclerView.class);
        target.tvLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'tvLicense'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tvTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.edit_account_delete, "field 'ivAccountDelete' and method 'onClickAccountDelete'");
        target.ivAccountDelete = Utils.castView(view, R.id.edit_account_delete, "field 'ivAccountDelete'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAccountDelete();
            }
        });

        view = Utils.findRequiredView(source, R.id.password_delete, "field 'ivPasswordDelete' and method 'onClickPasswordDelete'");
        target.ivPasswordDelete = Utils.castView(view, R.id.password_delete, "field 'ivPasswordDelete'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPasswordDelete();
            }
        });

        // The checkbox has no listener; the fragment reads its state when login is clicked and in
        // isLicenseChecked.
        target.cbLicense = Utils.findRequiredViewAsType(source, R.id.license_cb, "field 'cbLicense'", CheckBox.class);

        // The login button and the forget-password link have no fields; only their click handlers
        // are bound.
        Utils.findRequiredView(source, R.id.login_btn, "method 'onClickLogin'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });

        Utils.findRequiredView(source, R.id.forget_password, "method 'onClickForgetPassword'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickForgetPassword();
            }
        });
    }

    /**
     * unbind does nothing here; the listeners and watchers stay attached to their views.
     */
    @Override
    public void unbind() {
    }
}

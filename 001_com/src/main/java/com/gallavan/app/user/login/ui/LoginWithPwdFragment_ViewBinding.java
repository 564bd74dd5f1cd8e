/*
 * Binds LoginWithPwdFragment on top of the common login fields. The views are a switch link,
 * account and password inputs, a clear button, a login button, an email RecyclerView, a tip text,
 * a password checkbox and a forgotten-password link. Clicks go to fragment methods through b_2
 * listeners, text changes go through two TextWatchers kept in fields, and the checkbox uses an
 * OnCheckedChangeListener.
 */
package com.gallavan.app.user.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.R$id;

import t.b_2;
import t.c_2;

public class LoginWithPwdFragment_ViewBinding extends LoginCommonFragment_ViewBinding {

    private TextWatcher accountWatcher;

    private TextWatcher pwdWatcher;

    @UiThread
    public LoginWithPwdFragment_ViewBinding(final LoginWithPwdFragment t, View view) {
        // Shared fields come first from LoginCommonFragment_ViewBinding, and the password-specific
        // ones follow.
        super(t, view);
        View view_tv_login_with_pwd = c_2.d(view, R$id.tv_login_with_pwd, "field 'mTVLoginWithPwd' and method 'onClickLoginWithPwd'");
        t.mTVLoginWithPwd = c_2.b(view_tv_login_with_pwd, R$id.tv_login_with_pwd, "field 'mTVLoginWithPwd'", TextView.class);
        view_tv_login_with_pwd.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickLoginWithPwd();
            }
        });
        View view_edit_account = c_2.d(view, R$id.edit_account, "field 'mEditAccount' and method 'onAccountEditTextChanged'");
        t.mEditAccount = c_2.b(view_edit_account, R$id.edit_account, "field 'mEditAccount'", EditText.class);
        // Only afterTextChanged reaches the fragment, with the full Editable, so each edit of the
        // account text causes a single call.
        accountWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
                t.onAccountEditTextChanged(p0);
            }
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view_edit_account).addTextChangedListener(accountWatcher);
        View view_edit_pwd = c_2.d(view, R$id.edit_pwd, "field 'mEditPwd' and method 'onPwdEditTextChanged'");
        t.mEditPwd = c_2.b(view_edit_pwd, R$id.edit_pwd, "field 'mEditPwd'", EditText.class);
        // Password edits take the same single-callback path into onPwdEditTextChanged.
        pwdWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
                t.onPwdEditTextChanged(p0);
            }
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view_edit_pwd).addTextChangedListener(pwdWatcher);
        View view_iv_clear_text = c_2.d(view, R$id.iv_clear_text, "field 'mIVClearText' and method 'onClickClearText'");
        t.mIVClearText = c_2.b(view_iv_clear_text, R$id.iv_clear_text, "field 'mIVClearText'", ImageView.class);
        view_iv_clear_text.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickClearText();
            }
        });
        // login_btn is bound as a TextView named mBtnLogin and sends its clicks to
        // onClickLoginBtn.
        View view_login_btn = c_2.d(view, R$id.login_btn, "field 'mBtnLogin' and method 'onClickLoginBtn'");
        t.mBtnLogin = c_2.b(view_login_btn, R$id.login_btn, "field 'mBtnLogin'", TextView.class);
        view_login_btn.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickLoginBtn();
            }
        });
        // These two views are looked up through c_2.e and get no listeners. The tip id here is
        // tip, not the tv_tip that the phone binding uses.
        t.mEmailRecyclerView = c_2.e(view, R$id.email_recycler_view, "field 'mEmailRecyclerView'", RecyclerView.class);
        t.mTVTip = c_2.e(view, R$id.tip, "field 'mTVTip'", TextView.class);
        ((CompoundButton) c_2.d(view, R$id.cb_pwd, "method 'onPwdCheckedChanged'")).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Only the new checked state is passed on and the CompoundButton is dropped, so
            // onPwdCheckedChanged receives just true or false.
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                t.onPwdCheckedChanged(p1);
            }
        });
        // forget_password has no field; the view is used only to attach the onClickForgetPassword
        // handler.
        c_2.d(view, R$id.forget_password, "method 'onClickForgetPassword'").setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickForgetPassword();
            }
        });
    }

}

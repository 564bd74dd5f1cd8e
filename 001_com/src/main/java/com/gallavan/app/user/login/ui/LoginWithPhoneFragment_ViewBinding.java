/*
 * Binds LoginWithPhoneFragment on top of the common login fields. The views are the switch to
 * password login, the account and message-code inputs, a clear button, the get-code and submit
 * buttons, and a tip text. Each click goes to a fragment method through a b_2 listener, and each
 * input passes its text on through a TextWatcher kept in a field of this binding.
 */
package com.gallavan.app.user.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.gallavan.app.user.R$id;

import t.b_2;
import t.c_2;

public class LoginWithPhoneFragment_ViewBinding extends LoginCommonFragment_ViewBinding {

    private TextWatcher accountWatcher;

    private TextWatcher msgCodeWatcher;

    @UiThread
    public LoginWithPhoneFragment_ViewBinding(final LoginWithPhoneFragment t, View view) {
        // The common fields are bound first, so mAuthView and the license views are already set
        // when this constructor continues.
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
        // Only afterTextChanged is forwarded, with the whole Editable. The before and on hooks
        // stay empty, so each edit reaches the fragment once, after the text has changed.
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
        View view_edit_msg_code = c_2.d(view, R$id.edit_msg_code, "field 'mEditMsgCode' and method 'onMsgCodeTextChanged'");
        t.mEditMsgCode = c_2.b(view_edit_msg_code, R$id.edit_msg_code, "field 'mEditMsgCode'", EditText.class);
        // This follows the account field's pattern: every message-code edit calls
        // onMsgCodeTextChanged with the current Editable.
        msgCodeWatcher = new TextWatcher() {
            public void afterTextChanged(Editable p0) {
                t.onMsgCodeTextChanged(p0);
            }
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
        };
        ((TextView) view_edit_msg_code).addTextChangedListener(msgCodeWatcher);
        // iv_clear_text only forwards the click; what gets cleared is decided in onClickClearText.
        View view_iv_clear_text = c_2.d(view, R$id.iv_clear_text, "field 'mIVClearText' and method 'onClickClearText'");
        t.mIVClearText = c_2.b(view_iv_clear_text, R$id.iv_clear_text, "field 'mIVClearText'", ImageView.class);
        view_iv_clear_text.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickClearText();
            }
        });
        View view_tv_get_msg_code = c_2.d(view, R$id.tv_get_msg_code, "field 'mTVGetMsgCode' and method 'onClickGetMsgCode'");
        t.mTVGetMsgCode = c_2.b(view_tv_get_msg_code, R$id.tv_get_msg_code, "field 'mTVGetMsgCode'", TextView.class);
        view_tv_get_msg_code.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickGetMsgCode();
            }
        });
        // The submit view serves both as the mTVSubmit field and as the onClickSubmit target.
        View view_submit = c_2.d(view, R$id.submit, "field 'mTVSubmit' and method 'onClickSubmit'");
        t.mTVSubmit = c_2.b(view_submit, R$id.submit, "field 'mTVSubmit'", TextView.class);
        view_submit.setOnClickListener(new b_2() {
            public void b(View p0) {
                t.onClickSubmit();
            }
        });
        // tv_tip gets no listener; it is only looked up through c_2.e and stored in mTVTip.
        t.mTVTip = c_2.e(view, R$id.tv_tip, "field 'mTVTip'", TextView.class);
    }

}

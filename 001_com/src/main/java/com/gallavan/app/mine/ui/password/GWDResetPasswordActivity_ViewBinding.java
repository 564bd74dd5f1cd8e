/*
 * Binds a reset-password activity's views: two password EditTexts, each with a show toggle and a
 * delete button, plus an error label, a confirm button and a back view. Clicks and focus changes
 * are forwarded to the activity's handlers. Both delete buttons call the same onClickClear with
 * the clicked view. unbind nulls all nine view fields once and returns early on later calls
 * because the target is cleared first. No listener is removed there.
 */
package com.gallavan.app.mine.ui.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.mine.R;

import binding.ClickAction;
import binding.ViewUtils;

public class GWDResetPasswordActivity_ViewBinding implements Unbinder {
    private GWDResetPasswordActivity target;

    @UiThread
    public GWDResetPasswordActivity_ViewBinding(final GWDResetPasswordActivity target, View source) {
        this.target = target;
        // back is stored as ivBack and also wired to onClickBack, whereas the other bindings give
        // back no field.
        View view = ViewUtils.findRequiredView(source, R.id.back, "field 'ivBack' and method 'onClickBack'");
        target.ivBack = ViewUtils.castView(view, R.id.back, "field 'ivBack'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // The focus listener passes the view and its new focus state straight through, so
        // onNewPasswordFocusChanged gets true when the field gains focus and false when it loses
        // it.
        view = ViewUtils.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword' and method 'onNewPasswordFocusChanged'");
        target.etNewPassword = ViewUtils.castView(view, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onNewPasswordFocusChanged(p0, p1);
            }
        });
        // Clicking the show icon calls toggleNewPasswordShow with no argument, so the handler
        // works only from the activity's own state.
        view = ViewUtils.findRequiredView(source, R.id.iv_new_password_show, "field 'ivNewPasswordShow' and method 'toggleNewPasswordShow'");
        target.ivNewPasswordShow = ViewUtils.castView(view, R.id.iv_new_password_show, "field 'ivNewPasswordShow'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.toggleNewPasswordShow();
            }
        });
        // The confirm-password field gets the same focus wiring, sent to
        // onSurePasswordFocusChanged.
        view = ViewUtils.findRequiredView(source, R.id.et_sure_password, "field 'etSurePassword' and method 'onSurePasswordFocusChanged'");
        target.etSurePassword = ViewUtils.castView(view, R.id.et_sure_password, "field 'etSurePassword'", EditText.class);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onSurePasswordFocusChanged(p0, p1);
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.iv_sure_password_show, "field 'ivSurePasswordShow' and method 'toggleSurePasswordShow'");
        target.ivSurePasswordShow = ViewUtils.castView(view, R.id.iv_sure_password_show, "field 'ivSurePasswordShow'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.toggleSurePasswordShow();
            }
        });
        // tvErrorTip is a field only and gets no listener.
        target.tvErrorTip = ViewUtils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'tvErrorTip'", TextView.class);
        view = ViewUtils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClickSure'");
        target.tvSure = ViewUtils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickSure();
            }
        });
        // Both delete buttons share onClickClear and pass p0, so the handler gets either
        // iv_new_password_delete or iv_sure_password_delete; that view is the only thing that
        // tells the two apart.
        view = ViewUtils.findRequiredView(source, R.id.iv_new_password_delete, "field 'ivNewPasswordDelete' and method 'onClickClear'");
        target.ivNewPasswordDelete = ViewUtils.castView(view, R.id.iv_new_password_delete, "field 'ivNewPasswordDelete'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickClear(p0);
            }
        });
        // Second caller of onClickClear, mirroring the new-password delete button.
        view = ViewUtils.findRequiredView(source, R.id.iv_sure_password_delete, "field 'ivSurePasswordDelete' and method 'onClickClear'");
        target.ivSurePasswordDelete = ViewUtils.castView(view, R.id.iv_sure_password_delete, "field 'ivSurePasswordDelete'", ImageView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickClear(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GWDResetPasswordActivity target = this.target;
        // The target is cleared before the fields, so a repeated call exits here without touching
        // them.
        if (target == null) return;
        this.target = null;
        target.ivBack = null;
        target.etNewPassword = null;
        target.ivNewPasswordShow = null;
        target.etSurePassword = null;
        target.ivSurePasswordShow = null;
        target.tvErrorTip = null;
        target.tvSure = null;
        target.ivNewPasswordDelete = null;
        target.ivSurePasswordDelete = null;
    }
}

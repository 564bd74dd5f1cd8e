/*
 * Connects GWDPassLoginFragment to its inflated layout: each id is looked up in source, cast to
 * the field's type and stored on the fragment. Focus and click listeners forward events to the
 * fragment's annotated methods. Each view that has a listener is also kept here, so unbind can
 * detach it. unbind clears everything once and throws if called again.
 */
package com.gallavan.app.mine.ui.login;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class GWDPassLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private GWDPassLoginFragment target;

    /**
     * Kept only so unbind can remove the listeners; forget_password and login_btn have no field on
     * the fragment, so these are their only references.
     */
    private View viewPassword;
    private View viewAccount;
    private View viewPasswordShow;

    private View viewAccountDelete;
    private View viewPasswordDelete;

    private View viewForgetPassword;
    private View viewLogin;

    public GWDPassLoginFragment_ViewBinding(final GWDPassLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException that includes this description when the
        // id is absent, so a layout missing any of these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.password_edittext, "field 'etPassword' and method 'onPasswordFocusChanged'");
        // castView checks that the found view really is an EditText and otherwise throws, naming
        // the field.
        target.etPassword = Utils.castView(view, R.id.password_edittext, "field 'etPassword'", EditText.class);
        viewPassword = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                target.onPasswordFocusChanged(focusedView, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'onAccountFocusChanged'");
        target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", EditText.class);
        viewAccount = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                target.onAccountFocusChanged(focusedView, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.password_show, "field 'ivPasswordShow' and method 'togglePassowrd'");
        target.ivPasswordShow = Utils.castView(view, R.id.password_show, "field 'ivPasswordShow'", ImageView.class);
        viewPasswordShow = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has posted back,
        // so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.togglePassowrd();
            }
        });
        // These three views have no handler, so they are only stored on the fragment and get no
        // listener or kept reference.
        target.mEmailTipView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mEmailTipView'", RecyclerView.class);
        target.tvLicense = Utils.findRequiredViewAsType(source, R.id.license, "field 'tvLicense'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_account_delete, "field 'ivAccountDelete' and method 'onClickAccountDelete'");
        target.ivAccountDelete = Utils.castView(view, R.id.edit_account_delete, "field 'ivAccountDelete'", ImageView.class);
        viewAccountDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickAccountDelete();
            }
        });
        view = Utils.findRequiredView(source, R.id.password_delete, "field 'ivPasswordDelete' and method 'onClickPasswordDelete'");
        target.ivPasswordDelete = Utils.castView(view, R.id.password_delete, "field 'ivPasswordDelete'", ImageView.class);
        viewPasswordDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPasswordDelete();
            }
        });
        // Bound only to a method, so no fragment field is set for this view.
        view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClickForgetPassword'");
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickForgetPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClickLogin'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLogin();
            }
        });
    }

    @Override
    public void unbind() {
        GWDPassLoginFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields lets it drop the old view tree, for example after its view
        // is destroyed.
        target.etPassword = null;
        target.etAccount = null;
        target.ivPasswordShow = null;
        target.mEmailTipView = null;
        target.tvLicense = null;
        target.tvTip = null;
        target.ivAccountDelete = null;
        target.ivPasswordDelete = null;

        // The anonymous listeners capture target, so removing them stops the views from holding on
        // to the fragment.
        viewPassword.setOnFocusChangeListener(null);
        viewPassword = null;
        viewAccount.setOnFocusChangeListener(null);
        viewAccount = null;
        viewPasswordShow.setOnClickListener(null);
        viewPasswordShow = null;
        viewAccountDelete.setOnClickListener(null);
        viewAccountDelete = null;
        viewPasswordDelete.setOnClickListener(null);
        viewPasswordDelete = null;
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}

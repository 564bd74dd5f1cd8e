/*
 * Looks up the views of a scan-code login screen inside a given root view and stores them in the
 * activity's fields. Clicks on three of those views are routed to the activity's handler methods.
 * The constructor does all binding at once. Later, unbind nulls the activity's view fields and
 * detaches the three click listeners through the view references kept in private fields. A second
 * unbind call throws, because the first call clears the target.
 */
package com.gallavan.app.mine.ui.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import binding.ClickAction;
import binding.ViewUtils;

import com.gallavan.app.mine.R;

public class ScanCodeLoginActivity_ViewBinding implements Unbinder {
    private ScanCodeLoginActivity target;

    /**
     * Holds the tv_sure view so unbind can remove its click listener; the activity's tvLogin field
     * points at the same view but is nulled separately.
     */
    private View view_tv_sure;

    private View view_come_back;

    private View view_btn_cancel;

    @UiThread
    public ScanCodeLoginActivity_ViewBinding(final ScanCodeLoginActivity target, View source) {
        this.target = target;

        target.appBar = ViewUtils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", RelativeLayout.class);
        target.tvTip = ViewUtils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // One lookup of tv_sure serves both the tvLogin field and the onSignInClick listener,
        // which is why the description text names both.
        View view = ViewUtils.findRequiredView(source, R.id.tv_sure, "field 'tvLogin' and method 'onSignInClick'");
        view_tv_sure = view;
        target.tvLogin = ViewUtils.castView(view, R.id.tv_sure, "field 'tvLogin'", TextView.class);
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onSignInClick();
            }
        });
        target.root = ViewUtils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
        // come_back has a click handler but no activity field, so view_come_back is the only
        // reference unbind has to reach it.
        view = ViewUtils.findRequiredView(source, R.id.come_back, "method 'onClickComeBack'");
        view_come_back = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickComeBack();
            }
        });
        view = ViewUtils.findRequiredView(source, R.id.btn_cancel, "method 'onClickCancel'");
        view_btn_cancel = view;
        view.setOnClickListener(new ClickAction() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @UiThread
    public void unbind() {
        ScanCodeLoginActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws IllegalStateException instead of touching the already-nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.tvTip = null;
        target.tvLogin = null;
        target.root = null;

        // Each listener is cleared before its reference is dropped, so the views stop holding
        // ClickAction objects that capture the activity.
        view_tv_sure.setOnClickListener(null);
        view_tv_sure = null;
        view_come_back.setOnClickListener(null);
        view_come_back = null;
        view_btn_cancel.setOnClickListener(null);
        view_btn_cancel = null;
    }
}

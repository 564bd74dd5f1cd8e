/*
 * Links the activity's four click targets (back, edit, notify setting, notify tip close) to its
 * @OnClick methods. The constructor finds each view by id with findRequiredView, which throws when
 * the view is missing, keeps a reference and sets a DebouncingOnClickListener that calls the
 * matching method on the target. unbind drops the target and removes each listener, so the views
 * no longer call into the activity.
 */
package com.gallavan.price.protection.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

public class PriceProtectionListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses null to spot a second call.
     */
    private PriceProtectionListActivity target;

    /**
     * Views are kept only so unbind can remove their listeners.
     */
    private View backView;
    private View editView;
    private View notifySettingView;
    private View notifyTipCloseView;

    public PriceProtectionListActivity_ViewBinding(PriceProtectionListActivity target, View source) {
        this.target = target;

        View view;
        // The message names the method so a missing view points to its handler.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.edit, "method 'onClickEdit'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
        view = Utils.findRequiredView(source, R.id.notify_setting, "method 'onClickNotifySetting'");
        notifySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNotifySetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.notify_tip_close, "method 'onClickNotifyTipClose'");
        notifyTipCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNotifyTipClose();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of hitting the already cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        backView.setOnClickListener(null);
        backView = null;
        editView.setOnClickListener(null);
        editView = null;
        notifySettingView.setOnClickListener(null);
        notifySettingView = null;
        notifyTipCloseView.setOnClickListener(null);
        notifyTipCloseView = null;
    }
}

/*
 * Binds SyncWorthHelperActivity's app bar field and routes taps on R.id.back to onClickBack.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

@SuppressWarnings("all")
public class SyncWorthHelperActivity_ViewBinding implements Unbinder {

    @UiThread
    public SyncWorthHelperActivity_ViewBinding(final SyncWorthHelperActivity target, View source) {

        View view;
        // Fails with an exception if R.id.app_bar is missing or is not a RelativeLayout, so the
        // layout and the field type must match.
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        // The listener is debounced, so a rapid repeat tap is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBack();
            }
        });

    }

    @Override
    public void unbind() {

    }

}

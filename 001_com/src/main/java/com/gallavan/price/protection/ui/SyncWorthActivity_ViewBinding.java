/*
 * Binds SyncWorthActivity's app bar, progress bar and state page view by id. Clicks on the back
 * view go to onClickBack through a debouncing listener. The target and the back view are kept so
 * that unbind can null the fields and detach the listener.
 */
package com.gallavan.price.protection.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.core.view.StatePageView;
import com.gallavan.price.protection.R;

public class SyncWorthActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses it to tell whether bindings
     * were already cleared.
     */
    private SyncWorthActivity target;

    private View viewBack;

    @UiThread
    public SyncWorthActivity_ViewBinding(final SyncWorthActivity target, View source) {
        this.target = target;
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        // The back view is kept so unbind can remove its listener.
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        SyncWorthActivity target = this.target;
        // A second call to unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppBar = null;
        target.mProgressBar = null;
        target.mStatePageView = null;

        // Removing the listener drops its reference to the target, so the back view no longer
        // holds the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

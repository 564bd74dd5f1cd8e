/*
 * Connects SyncWebActivity to its layout through ButterKnife. The constructor fills the app bar,
 * progress bar and state page fields and attaches debounced click handlers to two buttons. One
 * button calls onClickAddByPerson and the other calls onClickBack. unbind nulls the three fields
 * and drops the reference to the activity.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;
import com.gallavan.core.view.StatePageView;

public class SyncWebActivity_ViewBinding implements Unbinder {
    private SyncWebActivity target;

    @UiThread
    public SyncWebActivity_ViewBinding(final SyncWebActivity target, View source) {
        this.target = target;
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mStatePageView = Utils.findRequiredViewAsType(source, R.id.state_page_view, "field 'mStatePageView'", StatePageView.class);
        View view;
        // One local variable serves both buttons in turn. Neither button view is stored in a
        // field, and each listener calls the activity directly.
        view = Utils.findRequiredView(source, R.id.add_by_person, "method 'onClickAddByPerson'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAddByPerson();
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
        SyncWebActivity target = this.target;
        // A repeated call returns quietly, because target was set to null on the first call.
        if (target == null) return;
        this.target = null;
        target.mAppBar = null;
        target.mProgressBar = null;
        target.mStatePageView = null;
    }
}

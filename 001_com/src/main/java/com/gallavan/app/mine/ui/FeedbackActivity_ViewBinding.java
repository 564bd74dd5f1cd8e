/*
 * Binds a FeedbackActivity's progress bar from the source view and routes debounced taps on the
 * back control to the activity's onClickBack.
 */
package com.gallavan.app.mine.ui;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        target.mProgressBar = Utils.findRequiredViewAsType(source, 2131297359, "field 'mProgressBar'", ProgressBar.class);
        // The view is found only to attach the listener, and no field keeps it.
        Utils.findRequiredView(source, 2131296409, "method 'onClickBack'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

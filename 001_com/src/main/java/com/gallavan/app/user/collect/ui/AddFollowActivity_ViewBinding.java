/*
 * Connects an AddFollowActivity to views under a given root. The app bar, the edit field and the
 * demo text view are stored into the target's fields. Taps on the demo, submit and back views are
 * forwarded to the target's matching handler through debouncing click listeners. The constructor
 * runs on the UI thread once the layout exists, and a required view that cannot be found makes its
 * lookup throw. unbind does nothing, so the fields and listeners stay attached.
 */
package com.gallavan.app.user.collect.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.user.R;

/**
 * Failure messages name the field and method, so a missing id in the layout points straight at the
 * member that needs it.
 */
public class AddFollowActivity_ViewBinding implements Unbinder {
    @UiThread
    public AddFollowActivity_ViewBinding(final AddFollowActivity target, View source) {
        target.mAppBar = Utils.findRequiredView(source, R.id.app_bar, "field 'mAppBar'");
        target.mETContent = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mETContent'", EditText.class);
        View view;
        // The demo view is looked up once and used twice: cast to TextView for mTVDemo, and as the
        // click target for onClickDemo.
        view = Utils.findRequiredView(source, R.id.demo, "field 'mTVDemo' and method 'onClickDemo'");
        target.mTVDemo = Utils.castView(view, R.id.demo, "field 'mTVDemo'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDemo();
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "method 'onClickSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubmit();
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
    }
}

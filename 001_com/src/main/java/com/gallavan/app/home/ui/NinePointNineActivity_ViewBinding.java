/*
 * Sends clicks on NinePointNineActivity's back view to target.back() through a debouncing listener
 * and detaches that listener in unbind. No fields are filled here because the activity reaches its
 * views through data binding. A second unbind throws IllegalStateException.
 */
package com.gallavan.app.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;

public class NinePointNineActivity_ViewBinding implements Unbinder {

    private NinePointNineActivity target;

    private View viewBack;

    public NinePointNineActivity_ViewBinding(final NinePointNineActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        NinePointNineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listener ends the back view's reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

/*
 * Connects IndexTaoCouponHelpActivity to its views: it looks up the header and app bar into the
 * activity's fields and routes clicks on the back view to onBackButtonClick.
 */
package com.gallavan.app.coupon.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.coupon.R;

public class IndexTaoCouponHelpActivity_ViewBinding implements Unbinder {

    @UiThread
    public IndexTaoCouponHelpActivity_ViewBinding(final IndexTaoCouponHelpActivity target, View source) {

        View view;
        // findRequiredView throws an IllegalStateException that names the field when the layout
        // lacks this ID.
        view = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
        target.headerLayout = view;

        view = Utils.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = view;

        view = Utils.findRequiredView(source, R.id.back, "method 'onBackButtonClick'");
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap calls finish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

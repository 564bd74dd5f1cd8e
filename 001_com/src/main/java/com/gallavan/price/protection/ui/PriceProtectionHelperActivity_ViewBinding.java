/*
 * Binds PriceProtectionHelperActivity's R.id.back view to onClickBack through a debounced click
 * listener, which drops repeat taps that arrive before the previous one is handled.
 */
package com.gallavan.price.protection.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.price.protection.R;

public class PriceProtectionHelperActivity_ViewBinding implements Unbinder {

    @UiThread
    public PriceProtectionHelperActivity_ViewBinding(final PriceProtectionHelperActivity target, View source) {

        View view;
        // Throws if the layout has no R.id.back; the quoted text names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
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

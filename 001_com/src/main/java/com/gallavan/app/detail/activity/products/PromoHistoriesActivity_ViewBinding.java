/*
 * Attaches onClickBack to the required back view through a debouncing listener, so rapid repeat
 * taps do not call it twice. unbind has nothing to release because no view references are kept.
 */
package com.gallavan.app.detail.activity.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

public class PromoHistoriesActivity_ViewBinding implements Unbinder {
    @UiThread
    public PromoHistoriesActivity_ViewBinding(final PromoHistoriesActivity target, View source) {
        View view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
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

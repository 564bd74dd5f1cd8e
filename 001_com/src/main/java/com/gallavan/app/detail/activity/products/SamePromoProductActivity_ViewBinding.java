/*
 * Attaches the back view of a SamePromoProductActivity to onClickBack, which finishes the
 * activity. No fields are filled, because that activity gets its other views from the data binding
 * passed to onBindingInflated.
 */
package com.gallavan.app.detail.activity.products;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.gallavan.app.detail.R;

import viewbinding.ButterKnifeUtils;
import viewbinding.ClickListener;

public class SamePromoProductActivity_ViewBinding implements Unbinder {
    @UiThread
    public SamePromoProductActivity_ViewBinding(SamePromoProductActivity target, View source) {
        View view;
        view = ButterKnifeUtils.findRequiredView(source, R.id.back, "method 'onClickBack'");
        view.setOnClickListener(new ClickListener() {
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

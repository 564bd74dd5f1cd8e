package com.gallavan.app.detail.ui;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.detail.R;

/**
 * Binds clicks on R.id.tip to onTipImageClick. findRequiredView fails if the layout has no such
 * view, and the debouncing listener drops rapid repeat clicks.
 */
public class GWDUrlProductActivity_ViewBinding extends GWDProductActivity_ViewBinding {
    @UiThread
    public GWDUrlProductActivity_ViewBinding(GWDUrlProductActivity target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.tip, "method 'onTipImageClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTipImageClick();
            }
        });
    }
}
